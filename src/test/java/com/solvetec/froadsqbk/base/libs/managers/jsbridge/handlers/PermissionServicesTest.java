/*
 * Checks the services that need runtime permissions or other apps: calling, taking and picking
 * photos, saving to the album, scanning a QR code and getting a location. Permissions are either
 * granted beforehand or answered through answerPermissionRequest, which acts as the system's
 * permission screen by sending its result back to the activity. Denied and rationale dialogs are
 * read through ShadowDialog, and two content providers answer for the media store. The last tests
 * check that requests are asked one at a time: one made while another waits is asked after it, and
 * one whose screen closed does not block the next.
 */
package com.solvetec.froadsqbk.base.libs.managers.jsbridge.handlers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.Settings;
import android.util.Base64;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.solvetec.app.zxing.activity.MipcaActivityCapture;
import com.solvetec.froadsqbk.base.libs.R;
import com.solvetec.froadsqbk.base.libs.SQApplication;
import com.solvetec.froadsqbk.base.libs.managers.BaseModuleEvent;
import com.solvetec.froadsqbk.base.libs.managers.ISocialBankHandler;
import com.solvetec.froadsqbk.base.libs.managers.ModulesManager;
import com.solvetec.froadsqbk.base.libs.managers.SocialBankOperationManager;
import com.solvetec.froadsqbk.base.libs.managers.jsbridge.WebPageTestBase;
import com.solvetec.froadsqbk.base.libs.models.GPSGeoPoint;
import com.solvetec.froadsqbk.base.libs.modules.gps.GpsRequest;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.Arrays;

public class PermissionServicesTest extends WebPageTestBase {

    /**
     * Grants at the application level, so later checks find the permissions held without any
     * request screen.
     */
    private void grant(String... permissions) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(permissions);
    }

    /** Answers the permission request the activity started, as the system's permission screen does. */
    private void answerPermissionRequest(int result) {
        // The permission request must be the next activity the page started for a result.
        Intent request = shadowOf(activity).getNextStartedActivityForResult().intent;
        String[] names = request.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES);
        // Every requested permission gets the same answer.
        int[] results = new int[names.length];
        Arrays.fill(results, result);
        // On a grant, the application also holds the permissions, so later checks agree with the
        // answer.
        if (result == PackageManager.PERMISSION_GRANTED) {
            grant(names);
        }
        // Sends the names and results back as the request's result.
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, new Intent()
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, names)
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, results));
        // Runs the main looper so the code that reacts to the answer, such as a dialog or the next
        // queued request, runs before the test goes on.
        idle();
    }

    private static String titleOfLatestDialog() {
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.sq_dialog_title_text)).getText().toString();
    }

    private static void clickDialogButton(int id) {
        // The latest dialog; after the click, the looper runs so what the button started can be
        // seen.
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(id).performClick();
        idle();
    }

    @Test
    public void callServiceDialsTheNumberOnceAllowedAndNotAnInvalidOne() {
        // With CALL_PHONE already held, no request screen opens and the call starts at once.
        grant(Manifest.permission.CALL_PHONE);
        assertTrue(prompt("FFT_CallTel_Service", "{\"fft_Tell\":\"10086\"}"));
        Intent call = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:10086", call.getDataString());
        // Text that is not a number, and a missing fft_Tell, must both start nothing.
        prompt("FFT_CallTel_Service", "{\"fft_Tell\":\"call me\"}");
        prompt("FFT_CallTel_Service", "{}");
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void deniedCallPermissionShowsTheDeniedDialogWhoseButtonOpensTheAppSettings() {
        // Without the permission the call waits on a request, and denying it shows the call-denied
        // dialog.
        prompt("FFT_CallTel_Service", "{\"fft_Tell\":\"10086\"}");
        answerPermissionRequest(PackageManager.PERMISSION_DENIED);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.sq_base_callphone_permission_denied_dialog_title),
                ((TextView) dialog.findViewById(R.id.sq_dialog_title_text)).getText().toString());
        // The right button opens this app's details page in the system settings.
        clickDialogButton(R.id.sq_base_dialog_right_btn);
        Intent settings = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:com.cn.solvetec.jlnx.sh", settings.getDataString());
    }

    @Test
    public void rationaleDialogContinuesOrCancelsTheRequest() {
        // When a rationale is due, the camera request first shows the rationale dialog instead of
        // the request screen.
        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.CAMERA, true);
        prompt("FFT_Take_Photo_Service", "{}");
        Dialog rationale = ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.sq_base_permission_rationale_camera_title),
                ((TextView) rationale.findViewById(R.id.sq_dialog_title_text)).getText().toString());
        // The right button goes on to the real camera request.
        clickDialogButton(R.id.sq_base_dialog_right_btn);
        assertEquals(Manifest.permission.CAMERA, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        answerPermissionRequest(PackageManager.PERMISSION_DENIED);

        prompt("FFT_Take_Photo_Service", "{}");
        // The second time, the left button cancels the request, which shows the camera-denied
        // dialog.
        clickDialogButton(R.id.sq_base_dialog_left_btn);
        assertEquals(activity.getString(R.string.sq_base_camera_permission_denied_dialog_title),
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.sq_dialog_title_text)).getText().toString());
    }

    /** The media store scans the camera's output file (as it does for a file URI) and names it by a content URI. */
    public static class MediaScanProvider extends PickedImageProvider {
        @Override
        public Bundle call(String method, String arg, Bundle extras) {
            Bundle out = new Bundle();
            out.putParcelable(Intent.EXTRA_STREAM, Uri.parse("content://media/external/images/media/1"));
            return out;
        }
    }

    @Test
    public void takePhotoRepliesTheTakenImageOrCancel() throws Exception {
        // With the camera and storage permissions and mounted external storage, the service can
        // create the output file before the camera starts.
        grant(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Registered under the media store's authority, so media store calls in the app reach this
        // provider.
        Robolectric.setupContentProvider(MediaScanProvider.class, MediaStore.AUTHORITY);
        prompt("FFT_Take_Photo_Service", "{}");
        Intent capture = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        // The output file must already exist, as dir/savings.png under external storage, when the
        // camera starts.
        File photo = new File(Environment.getExternalStorageDirectory(), "dir/savings.png");
        assertTrue(photo.exists());
        // Writes bytes 1, 2 and 3 as the camera would; in Base64 they are AQID, the img in the
        // reply.
        OutputStream out = new FileOutputStream(photo);
        out.write(new byte[]{1, 2, 3});
        out.close();
        shadowOf(activity).receiveResult(capture, Activity.RESULT_OK, null);
        // The reply names the image temp.png, not the file's own name.
        assertEquals(reply("{\"name\":\"temp.png\",\"img\":\"AQID\"}"), deliverReplies());

        prompt("FFT_Take_Photo_Service", "{}");
        // A cancelled capture replies with cancel set to true.
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        assertEquals(reply("{\"cancel\":\"true\"}"), deliverReplies());
    }

    /** The media store's answer for a picked image: its file path. */
    public static class PickedImageProvider extends ContentProvider {
        /**
         * The path that query returns; it is static because Robolectric builds the provider
         * itself, so the test sets it before registering.
         */
        static String path;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            // One row with the single DATA column, whatever URI or selection is asked for.
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA});
            cursor.addRow(new Object[]{path});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return "image/png";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Test
    public void getPhotoRepliesThePickedImage() throws Exception {
        // A file in the cache directory whose bytes are the three characters png.
        File image = new File(activity.getCacheDir(), "picked.png");
        OutputStream out = new FileOutputStream(image);
        out.write("png".getBytes());
        out.close();
        PickedImageProvider.path = image.getPath();
        Robolectric.setupContentProvider(PickedImageProvider.class, "picked");
        prompt("FFT_Get_Photo_Service", "{}");
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://picked/images/1")));
        // The reply gives the file's name and its bytes in Base64 without line breaks.
        assertEquals(reply("{\"name\":\"picked.png\",\"img\":\"" + Base64.encodeToString("png".getBytes(), Base64.NO_WRAP) + "\"}"),
                deliverReplies());
    }

    /** MediaStore decodes the saved file with ImageDecoder, which only the native graphics (same runtime as SQLite) can. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void saveToAlbumDownloadsTheImageIntoTheMediaStoreOrToastsTheFailure() throws Exception {
        // Only write permission is granted; the image comes over HTTP from the local server below.
        grant(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Port 0 lets the system choose a free port, read back through getAddress.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/a.png", exchange -> {
            java.io.ByteArrayOutputStream png = new java.io.ByteArrayOutputStream();
            // A 4 by 4 bitmap compressed to PNG is the whole response body.
            Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
            exchange.sendResponseHeaders(200, png.size());
            exchange.getResponseBody().write(png.toByteArray());
            exchange.close();
        });
        server.start();
        try {
            String base = "http://127.0.0.1:" + server.getAddress().getPort();
            // imgData is a URL; the expected outcome is the success toast once the image is saved.
            prompt("FFT_SaveToAlbum_Service", "{\"imgData\":\"" + base + "/a.png\"}");
            waitForToast(R.string.sq_base_save_album_success);
            // No context serves /missing.png, so HttpServer answers with its built-in 404 and the
            // failure toast must appear.
            prompt("FFT_SaveToAlbum_Service", "{\"imgData\":\"" + base + "/missing.png\"}");
            waitForToast(R.string.sq_base_save_album_fail);
        } finally {
            // Stops the server with no delay, even if a toast never came.
            server.stop(0);
        }
    }

    /**
     * Polls up to 100 times, 20 ms apart (about two seconds), running the looper each time, then
     * asserts the latest toast text.
     */
    private void waitForToast(int textId) throws InterruptedException {
        String expected = activity.getString(textId);
        for (int i = 0; i < 100 && !expected.equals(ShadowToast.getTextOfLatestToast()); i++) {
            Thread.sleep(20);
            idle();
        }
        assertEquals(expected, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void qrCodeServiceScansTheCameraPreviewAndRepliesTheText() throws Exception {
        grant(Manifest.permission.CAMERA);
        // The page's flag must reach the scanner as the intent extra need_maunual_input.
        prompt("FFT_QRCode_Service", "{\"need_maunual_input\":\"true\"}");
        Intent scan = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertTrue(scan.getBooleanExtra("need_maunual_input", false));
        MipcaActivityCapture capture = Robolectric.buildActivity(MipcaActivityCapture.class, scan).setup().get();
        SurfaceView preview = (SurfaceView) capture.findViewById(com.solvetec.qrscansdk.R.id.preview_view);
        // The preview surface is fake, so its callbacks are told the surface exists, as a real
        // surface would do.
        for (SurfaceHolder.Callback callback : shadowOf(preview).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(preview.getHolder());
        }
        // The shadow camera is set to a 200 by 200 preview to match the frame below.
        Camera camera = Camera.open();
        Camera.Parameters parameters = camera.getParameters();
        parameters.setPreviewSize(200, 200);
        camera.setParameters(parameters);
        BitMatrix matrix = new QRCodeWriter().encode("pay:123456", BarcodeFormat.QR_CODE, 200, 200);
        // A YUV 4:2:0 frame: 200 × 200 luminance bytes followed by half as many chroma bytes,
        // 60000 in all.
        byte[] frame = new byte[200 * 200 * 3 / 2];
        for (int y = 0; y < 200; y++) {
            for (int x = 0; x < 200; x++) {
                // Only the luminance plane is filled, with 0 for dark modules and 255 for light
                // ones; the chroma bytes stay zero.
                frame[y * 200 + x] = (byte) (matrix.get(x, y) ? 0 : 255);
            }
        }
        // Decoding this frame closes the scanner, and its result is then passed back to the page's
        // activity.
        capture.onPreviewFrame(frame, camera);
        assertTrue(capture.isFinishing());
        shadowOf(activity).receiveResult(scan, shadowOf(capture).getResultCode(), shadowOf(capture).getResultIntent());
        assertEquals(reply("{\"crcodeResult\":\"pay:123456\"}"), deliverReplies());
    }

    @Test
    public void scannerOffersTypingTheCodeOnlyWhenThePageAsks() {
        grant(Manifest.permission.CAMERA);
        prompt("FFT_QRCode_Service", "{}");
        MipcaActivityCapture capture = Robolectric.buildActivity(MipcaActivityCapture.class,
                shadowOf(activity).getNextStartedActivityForResult().intent).setup().get();
        // Without the flag, the manual-input button is hidden.
        assertEquals(android.view.View.GONE, capture.findViewById(com.solvetec.qrscansdk.R.id.input_manual).getVisibility());

        // Spaces around a typed code are trimmed in the reply.
        assertEquals(reply("{\"crcodeResult\":\"6222020000\"}"), typeInScanner(" 6222020000 "));
        // quotes and backslashes in the code stay text, also when a host's scan handler takes the code
        assertEquals(reply("{\"crcodeResult\":\"a\\\"b\\\\c\"}"), typeInScanner("a\"b\\c"));
        // A handler with no overrides, registered under operation id 1.
        SocialBankOperationManager.getInstance().registerOperationHandler(1, new ISocialBankHandler() {
        });
        assertEquals(reply("{\"crcodeResult\":\"d\\\"e\"}"), typeInScanner("d\"e"));
    }

    /** The page asks for a scan, and the code is typed in by hand; the reply the page gets. */
    private String typeInScanner(String code) {
        // Sent with needManualInput, so the manual-input button can be clicked.
        prompt("FFT_QRCode_Service", "{\"needManualInput\":\"true\"}");
        Intent scan = shadowOf(activity).getNextStartedActivityForResult().intent;
        MipcaActivityCapture capture = Robolectric.buildActivity(MipcaActivityCapture.class, scan).setup().get();
        // Opens the typing field, sets the code and submits; the scanner's result then goes back
        // as the activity result.
        capture.findViewById(com.solvetec.qrscansdk.R.id.input_manual).performClick();
        ((TextView) capture.findViewById(com.solvetec.qrscansdk.R.id.pay_number)).setText(code);
        capture.findViewById(com.solvetec.qrscansdk.R.id.btn_submit).performClick();
        shadowOf(activity).receiveResult(scan, shadowOf(capture).getResultCode(), shadowOf(capture).getResultIntent());
        return deliverReplies();
    }

    @Test
    public void gpsServiceRepliesTheLocationFromTheLocationManager() {
        // The call is accepted before any location exists; the reply waits for fix to give
        // latitude 31.2 and longitude 121.5.
        assertTrue(prompt("FFT_GPS_Service", "{}"));
        fix(31.2, 121.5);
        assertEquals(reply("{\"latitude\":\"31.2\",\"longitude\":\"121.5\"}"), deliverReplies());
        // a host's request that may take the cached fix gets it at once
        final GPSGeoPoint[] point = new GPSGeoPoint[1];
        // Event type 8 passes the request to the modules manager; handle keeps the point and
        // returns true.
        ModulesManager.getInstance().handleModuleEvent(new BaseModuleEvent(8, new GpsRequest(2) {
            @Override
            public boolean handle(GPSGeoPoint gpsPoint) {
                point[0] = gpsPoint;
                return true;
            }
        }));
        // The longitude of the fix given above, compared exactly.
        assertEquals(121.5, point[0].getLongitude(), 0);
    }

    @Test
    public void refusedLocationIsAskedAgainByTheNextRequest() {
        // A fix is already known, but both location permissions are denied, so the service has to
        // ask first.
        fix(31.2, 121.5);
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        prompt("FFT_GPS_Service", "{}");
        answerPermissionRequest(PackageManager.PERMISSION_DENIED);
        assertEquals(activity.getString(R.string.sq_base_location_permission_denied_dialog_title), titleOfLatestDialog());
        // Once granted, the next request asks no more and replies with the new fix 30.0, 120.0,
        // not the older one.
        grant(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        prompt("FFT_GPS_Service", "{}");
        fix(30.0, 120.0);
        assertEquals(reply("{\"latitude\":\"30.0\",\"longitude\":\"120.0\"}"), deliverReplies());
    }

    @Test
    public void aRequestMadeWhileAnotherWaitsIsAskedAfterItsAnswer() {
        fix(31.2, 121.5);
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        prompt("FFT_GPS_Service", "{}");
        // The camera request arrives while the location request is still waiting.
        prompt("FFT_Take_Photo_Service", "{}");
        // No dialog yet: the camera request is queued, not shown.
        assertNull(ShadowDialog.getLatestDialog());
        answerPermissionRequest(PackageManager.PERMISSION_GRANTED);
        // After the location answer, the camera request is asked next.
        assertEquals(Manifest.permission.CAMERA, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        fix(30.0, 120.0);
        // The location request finishes with the fix that came after it was granted.
        assertEquals(reply("{\"latitude\":\"30.0\",\"longitude\":\"120.0\"}"), deliverReplies());
    }

    @Test
    public void aRequestWhoseScreenClosedGivesWayToTheNext() {
        prompt("FFT_Take_Photo_Service", "{}");
        assertEquals(Manifest.permission.CAMERA, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        // The camera request's screen is taken off the queue and the activity finishes without
        // answering it.
        shadowOf(activity).getNextStartedActivityForResult();
        activity.finish();
        grant(Manifest.permission.CALL_PHONE);
        // The call must not wait behind the camera request that was never answered.
        prompt("FFT_CallTel_Service", "{\"fft_Tell\":\"10086\"}");
        assertEquals(Intent.ACTION_CALL, shadowOf(activity).getNextStartedActivity().getAction());
    }

    @Test
    public void baiduLocationWhenTheSettingsSaySo() {
        // Switches the setting to the other location provider; the reply format stays the same.
        SQApplication.getApp().getSocialBank().setUseBaiduLocationSDK(true);
        prompt("FFT_GPS_Service", "{}");
        fix(39.9, 116.4);
        assertEquals(reply("{\"latitude\":\"39.9\",\"longitude\":\"116.4\"}"), deliverReplies());
    }
}

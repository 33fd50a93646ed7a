/*
 * Serves location requests that arrive as module events. A cached fix younger than five minutes
 * answers a request at once. Otherwise the request is queued, one per type, and the first one of a
 * batch asks for permission. Once permission is granted, LocationPermissionListener creates and
 * starts either the Baidu client or the system LocationManager, as the SocialBank flag chooses.
 * The listener that receives the fix replaces the cache, stops updates and drains the queue
 * through dispatchLocation. The fields are package-private because those listener classes read and
 * write them directly.
 */
package com.solvetec.froadsqbk.base.libs.modules.gps;

import android.location.LocationListener;
import android.location.LocationManager;

import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.solvetec.froadsqbk.base.libs.R;
import com.solvetec.froadsqbk.base.libs.SQApplication;
import com.solvetec.froadsqbk.base.libs.managers.BaseModuleEvent;
import com.solvetec.froadsqbk.base.libs.managers.IModuleManager;
import com.solvetec.froadsqbk.base.libs.managers.permission.listener.multi.CompositeMultiplePermissionsListener;
import com.solvetec.froadsqbk.base.libs.managers.permission.listener.multi.DialogOnAnyDeniedMultiplePermissionsListener;
import com.solvetec.froadsqbk.base.libs.models.GPSGeoPoint;
import com.solvetec.froadsqbk.base.libs.models.SocialBank;
import com.solvetec.froadsqbk.base.libs.modules.permission.PermissionHelper;
import com.solvetec.froadsqbk.base.libs.utils.ResourceUtil;
import com.solvetec.froadsqbk.base.libs.utils.SQLog;
import com.solvetec.froadsqbk.base.libs.views.BaseActivity;
import com.solvetec.froadsqbk.base.libs.views.UIHandlerManger;

import java.util.Queue;
import java.util.concurrent.LinkedBlockingQueue;

public final class GpsModuleManager implements IModuleManager {

    /**
     * Created together on the first grant on the Baidu path; on the system path both stay null.
     */
    BDLocationListener baiduListener;
    /**
     * The system path creates this on the first grant. removeUpdates needs the same instance to
     * stop updates.
     */
    LocationListener systemListener;
    LocationClient baiduClient;
    LocationManager locationManager;

    /**
     * Passed to requestLocationUpdates on the system path: 3000 ms and 10 m are the minimum time
     * and distance between updates. The first fix stops updates anyway.
     */
    final int minIntervalMs = 3000;
    final int minDistanceM = 10;
    /**
     * Read once here; its isUseBaiduLocationSDK flag picks the path at every start and stop.
     */
    SocialBank socialBank;
    /**
     * Null until the first fix arrives; each listener replaces it with a new LocationCache rather
     * than changing the old one.
     */
    LocationCache cache;

    /**
     * Holds at most one request per type; emptied on each delivered fix and on a refused permission.
     */
    Queue<GpsRequest> pendingRequests = new LinkedBlockingQueue<>();

    public GpsModuleManager() {
        socialBank = SQApplication.getApp().getSocialBank();
    }

    /**
     * Installs a composite listener on PermissionHelper: a grant starts location, a denial shows
     * the settings dialog. On any exception the queued requests are dropped, as on a refusal, so
     * that the next request asks again.
     */
    private void requestPermission(final BaseActivity currentActivity) {
        try {
            LocationPermissionListener permissionListener = new LocationPermissionListener(this, currentActivity);
            // The app name fills the placeholder in the settings instruction. The message is the
            // denial text, a blank line, then those instructions.
            String permissionName = currentActivity.getString(ResourceUtil.getAppNameId(currentActivity));
            String message = currentActivity.getString(R.string.sq_base_location_permission_denied_dialog_msg) + "\n\n" +
                    currentActivity.getString(R.string.sq_base_permission_denied_dialog_setmethod,
                            permissionName);
            DialogOnAnyDeniedMultiplePermissionsListener dialogOnDeniedPermissionListener =
                    DialogOnAnyDeniedMultiplePermissionsListener.Builder
                            .withContext(currentActivity)
                            .withTitle(R.string.sq_base_location_permission_denied_dialog_title)
                            .withMessage(message)
                            .withButtonText(R.string.sq_base_permission_rationale_settings_button_text)
                            .withCancleButtonText(R.string.sq_base_str_cancel)
                            .setRightListener(new OpenSettingsClickListener(this, currentActivity))
                            .setLeftListener(new EmptyClickListener(this))
                            .build();
            CompositeMultiplePermissionsListener compositeMultiplePermissionsListener = new
                    CompositeMultiplePermissionsListener(permissionListener, dialogOnDeniedPermissionListener);
            // The old listener is reset before the new one is set, the same order
            // OpenSettingsClickListener uses before it opens settings.
            PermissionHelper.reset();
            PermissionHelper.setListener(compositeMultiplePermissionsListener);
        } catch (Exception e) {
            SQLog.e("GpsModuleManager", "checkGPSPermission has Exception" + e.getMessage());
            pendingRequests.clear();
        }
    }

    /**
     * True when no fix has arrived yet or the cached one is over five minutes old.
     */
    private boolean needsLocation() {
        return cache == null || cache.isExpired();
    }

    /**
     * Returns true when a request of the same type is already waiting; the new request is then
     * dropped and never handled. For example, with a type 0 request queued, a second type 0
     * returns true and is discarded. A type 1 request is queued instead, the size becomes 2, and
     * no second permission request starts.
     */
    private boolean handleRequest(GpsRequest request) {
        boolean isPending = false;
        for (GpsRequest item : pendingRequests) {
            if (item.isSameType(request)) {
                isPending = true;
                break;
            }
        }
        if (!isPending) {
            pendingRequests.add(request);
        }
        return isPending;
    }

    /**
     * Drains the queue in FIFO order. The boolean result of handle is ignored, and a request
     * queued during handle is served in the same loop.
     */
    protected final void dispatchLocation(GPSGeoPoint gpsPoint) {
        while (!pendingRequests.isEmpty()) {
            GpsRequest request = pendingRequests.poll();
            request.handle(gpsPoint);
        }
    }

    @Override
    public void onModuleEvent(BaseModuleEvent event) {

        if (null != event) {
            int eventType = event.getModuleEventType();
            // A fresh cache answers at once, and nothing is queued or started. A queue size of at
            // most one means this is the only waiting request, so permission and location start
            // once per batch. The event data must be the BaseActivity.
            if (eventType == BaseModuleEvent.MODULE_EVENT_TYPE_SOCIAL_BANK_UI_FOREGROUND && needsLocation()) {
                GpsRequest request = new JsBridgeGpsRequest();
                if (!handleRequest(request) && pendingRequests.size() <= 1) {
                    requestPermission((BaseActivity) event.getModuleEventdata());
                }
            } else if (eventType == BaseModuleEvent.MODULE_EVENT_TYPE_SOCIAL_BANK_UI_FOREGROUND) {
                // Here needsLocation was false, so the cache is non-null and fresh.
                new JsBridgeGpsRequest().handle(cache.getPoint());
            } else if (eventType == BaseModuleEvent.MODULE_EVENT_TYPE_SOCIAL_BANK_GET_GPS_LOCATION) {
                // The event data must be a GpsRequest, or this cast throws ClassCastException.
                GpsRequest request = (GpsRequest) event.getModuleEventdata();
                // 类型为1的请求不使用缓存
                if (request.getType() == 1 || needsLocation()) {
                    if (!handleRequest(request) && pendingRequests.size() <= 1) {
                        // This event carries no activity, so the dialog is attached to the
                        // activity UIHandlerManger reports as current.
                        requestPermission(UIHandlerManger.getInstance().getCurrentUI());
                    }
                } else {
                    request.handle(cache.getPoint());
                }
            }
        }

    }

    @Override
    public void onAppStart() {

    }

    @Override
    public void onAppStartAsync() {

    }

    @Override
    public String getModuleKey() {
        // The key equals this class's fully qualified name.
        return "com.solvetec.froadsqbk.base.libs.modules.gps.GpsModuleManager";
    }

    @Override
    public void onModuleUpgrade(String previousVersion, String currentVersion) {

    }

}

/*
 * Entry points for runtime permission requests covering call phone, both location permissions
 * together, camera and external storage. Each is forwarded to PermissionManager with the current
 * UI or a given activity. Helpers show a rationale dialog and open the app settings page. Storage
 * requests pair a task listener with a denial dialog whose right button resets finished requests
 * and opens settings.
 */
package com.solvetec.froadsqbk.base.libs.modules.permission;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.view.View;

import com.solvetec.froadsqbk.base.libs.R;
import com.solvetec.froadsqbk.base.libs.managers.permission.PermissionManager;
import com.solvetec.froadsqbk.base.libs.managers.permission.PermissionToken;
import com.solvetec.froadsqbk.base.libs.managers.permission.listener.multi.MultiplePermissionsListener;
import com.solvetec.froadsqbk.base.libs.managers.permission.listener.single.CompositePermissionListener;
import com.solvetec.froadsqbk.base.libs.managers.permission.listener.single.DialogOnDeniedPermissionListener;
import com.solvetec.froadsqbk.base.libs.managers.permission.listener.single.PermissionListener;
import com.solvetec.froadsqbk.base.libs.utils.ResourceUtil;
import com.solvetec.froadsqbk.base.libs.views.BaseActivity;
import com.solvetec.froadsqbk.base.libs.views.UIHandlerManger;
import com.solvetec.froadsqbk.base.libs.widgets.BaseDialog;

import java.util.Arrays;

/**
 * 各业务的权限申请入口，申请都发给当前界面。
 */
public final class PermissionHelper {
    /**
     * Created eagerly; the instance methods hold no state of their own.
     */
    private static final PermissionHelper INSTANCE = new PermissionHelper();

    public static PermissionHelper getInstance() {
        return INSTANCE;
    }

    /**
     * 放弃申请界面已关闭、不会再有结果的申请；仍在等待结果的申请不放弃，新的申请排在它后面。
     */
    public static void reset() {
        PermissionManager.dropFinishedRequest();
    }

    /**
     * 打开本应用的系统设置页。
     */
    public static void openAppSettings(Activity activity) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", activity.getPackageName(), null));
        activity.startActivity(intent);
    }

    /**
     * 拨打电话权限。
     */
    public static void request(PermissionListener listener) {
        // Uses whatever activity UIHandlerManger reports as current.
        PermissionManager.checkPermission(UIHandlerManger.getInstance().getCurrentUI(), Manifest.permission.CALL_PHONE, listener);
    }

    /**
     * 定位权限。
     */
    public static void setListener(MultiplePermissionsListener listener) {
        // Fine and coarse location go in one request, so a single listener receives both results.
        PermissionManager.checkPermissions(UIHandlerManger.getInstance().getCurrentUI(),
                Arrays.asList(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION), listener);
    }

    public void requestCameraPermission(PermissionListener listener) {
        PermissionManager.checkPermission(UIHandlerManger.getInstance().getCurrentUI(), Manifest.permission.CAMERA, listener);
    }

    /**
     * 扫码需要的相机权限。
     */
    public void requestQRScanPermission(MultiplePermissionsListener listener, Activity activity) {
        // Unlike requestCameraPermission, this checks against the given activity rather than the
        // current UI.
        PermissionManager.checkPermissions(activity, Arrays.asList(Manifest.permission.CAMERA), listener);
    }

    /**
     * 权限申请的说明框：确定继续申请，取消则放弃。
     */
    public static void showRationale(Activity activity, int titleId, int messageId, final PermissionToken token) {
        BaseDialog dialog = new BaseDialog(activity, activity.getString(titleId), activity.getString(messageId),
                activity.getString(R.string.sq_alert_dialog_cancel), activity.getString(R.string.sq_alert_dialog_comfirm), false);
        // The right button continues the pending request and the left button cancels it.
        dialog.setRightButtonClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                token.continuePermissionRequest();
            }
        });
        dialog.setLeftButtonClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                token.cancelPermissionRequest();
            }
        });
        dialog.show();
    }

    /**
     * 有存储权限后执行 task；被拒绝时弹出去设置的提示框。
     */
    public void runWithStoragePermission(Runnable task) {
        // The current UI must be non-null; it supplies the strings and hosts both the request and
        // the denial dialog.
        final BaseActivity activity = UIHandlerManger.getInstance().getCurrentUI();
        // The second paragraph of the message names this app through its app-name resource.
        String message = activity.getString(R.string.sq_base_sd_permission_denied_dialog_msg) + "\n\n"
                + activity.getString(R.string.sq_base_permission_denied_dialog_setmethod, activity.getString(ResourceUtil.getAppNameId(activity)));
        DialogOnDeniedPermissionListener deniedListener = DialogOnDeniedPermissionListener.Builder.withContext(activity)
                .withTitle(R.string.sq_base_sd_permission_denied_dialog_title)
                .withMessage(message)
                .withButtonText(R.string.sq_base_permission_rationale_settings_button_text)
                .withCancleButtonText(R.string.sq_base_str_cancel)
                .setRightListener(new OpenAppSettingsClickListener(activity))
                .setLeftListener(null)
                .build();
        // The request carries a composite of StoragePermissionListener, built with the activity
        // and the task, and the denial dialog listener built above.
        PermissionManager.checkPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                new CompositePermissionListener(new StoragePermissionListener(activity, task), deniedListener));
    }
}

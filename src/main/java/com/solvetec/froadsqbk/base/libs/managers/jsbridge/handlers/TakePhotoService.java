/*
 * Starts a camera capture for the page by requesting the camera permission with two listeners
 * joined into one composite. CameraPermissionListener handles the rationale dialog and the grant,
 * which leads through the storage permission to TakePhotoTask. The denied-dialog listener shows a
 * dialog whose right button opens app settings and whose left button runs no code of its own. No
 * reply is sent here; TakePhotoTask later registers this service as the bridge listener before it
 * launches the camera.
 */
package com.solvetec.froadsqbk.base.libs.managers.jsbridge.handlers;

import com.solvetec.froadsqbk.base.libs.R;
import com.solvetec.froadsqbk.base.libs.managers.jsbridge.JsBridgeContext;
import com.solvetec.froadsqbk.base.libs.managers.permission.listener.single.CompositePermissionListener;
import com.solvetec.froadsqbk.base.libs.managers.permission.listener.single.DialogOnDeniedPermissionListener;
import com.solvetec.froadsqbk.base.libs.modules.permission.PermissionHelper;
import com.solvetec.froadsqbk.base.libs.utils.ResourceUtil;
import com.solvetec.froadsqbk.base.libs.utils.SQLog;
import com.solvetec.froadsqbk.base.libs.views.BaseActivity;
import com.solvetec.froadsqbk.base.libs.views.UIHandlerManger;

/**
 * 相机拍照及分享
 */
public final class TakePhotoService extends BaseJsApiService
{
    public TakePhotoService(JsBridgeContext bridge)
    {
        super(bridge);
    }

    @Override
    public final void processJsRequest()
    {
        SQLog.d("FFTTakePhotoService", "processJsRequest: " + bridge.getRequestData());
        // 相机权限授权结果监听
        // 授权监听回调 run 函数为拍照功能实现
        BaseActivity activity = UIHandlerManger.getInstance().getCurrentUI();
        CameraPermissionListener cameraListener = new CameraPermissionListener(this, activity);
        // 授权拒绝回调
        final String message = activity.getString(R.string.sq_base_camera_permission_denied_dialog_msg)+"\n\n"
                +activity.getString(R.string.sq_base_permission_denied_dialog_setmethod,activity.getString(ResourceUtil.getAppNameId(activity)));

        DialogOnDeniedPermissionListener deniedDeleteListener = DialogOnDeniedPermissionListener.Builder
                .withContext(activity)
                .withTitle(R.string.sq_base_camera_permission_denied_dialog_title)
                .withMessage(message)
                .withButtonText(R.string.sq_base_permission_rationale_settings_button_text)
                .withCancleButtonText(R.string.sq_base_str_cancel)
                .setRightListener(new CameraDeniedSettingsClickListener(this, activity))
                .setLeftListener(new CameraDeniedCancelClickListener(this))
                .build();
        CompositePermissionListener compositePermissionListener =
                new CompositePermissionListener(cameraListener, deniedDeleteListener);

        /* 1. 权限申请
           2. 权限申请结果回调
         */
        PermissionHelper.getInstance().requestCameraPermission(compositePermissionListener);
    }
}

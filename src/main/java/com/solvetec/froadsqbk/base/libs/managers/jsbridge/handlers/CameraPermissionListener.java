/*
 * Single-permission listener for the camera request started by TakePhotoService, which pairs it
 * with a denied-dialog listener in a composite. On grant it does not shoot at once: it wraps the
 * capture in TakePhotoTask and asks PermissionHelper to run it under the storage permission,
 * because the photo file is written to external storage. When a rationale is due, it shows a
 * confirm dialog whose buttons continue or cancel the pending request through the token. Denial is
 * left to the other listener.
 */
package com.solvetec.froadsqbk.base.libs.managers.jsbridge.handlers;

import com.solvetec.froadsqbk.base.libs.R;
import com.solvetec.froadsqbk.base.libs.managers.permission.PermissionToken;
import com.solvetec.froadsqbk.base.libs.managers.permission.listener.PermissionDeniedResponse;
import com.solvetec.froadsqbk.base.libs.managers.permission.listener.PermissionGrantedResponse;
import com.solvetec.froadsqbk.base.libs.managers.permission.listener.PermissionRequest;
import com.solvetec.froadsqbk.base.libs.managers.permission.listener.single.PermissionListener;
import com.solvetec.froadsqbk.base.libs.modules.permission.PermissionHelper;
import com.solvetec.froadsqbk.base.libs.views.BaseActivity;
import com.solvetec.froadsqbk.base.libs.widgets.BaseDialog;

final class CameraPermissionListener implements PermissionListener
{
    CameraPermissionListener(TakePhotoService parent, BaseActivity activity)
    {
        this.parent = parent;
        this.activity = activity;
    }


    @Override
    public final void onPermissionDenied(PermissionDeniedResponse response)
    {
        // 拒绝交与DialogOnDeniedPermissionListener处理
    }


    @Override
    public final void onPermissionGranted(PermissionGrantedResponse response)
    {
        // 原生开启拍照
        Runnable task = new TakePhotoTask(parent, activity);
        PermissionHelper.getInstance().runWithStoragePermission(task);
    }


    @Override
    public final void onPermissionRationaleShouldBeShown(PermissionRequest request, PermissionToken token)
    {
        // 权限申请解释弹窗
        BaseDialog alertDialog = new BaseDialog(activity,
                activity.getString(R.string.sq_base_permission_rationale_camera_title),
                activity.getString(R.string.sq_base_permission_rationale_camera_message),
                activity.getString(R.string.sq_alert_dialog_cancel),
                activity.getString(R.string.sq_alert_dialog_comfirm), false);
        // Right is the confirm button and continues the request; left is the cancel button and
        // ends it, matching the button labels passed above.
        alertDialog.setRightButtonClick(new CameraRationaleContinueClickListener(this, token));
        alertDialog.setLeftButtonClick(new CameraRationaleCancelClickListener(this, token));
        alertDialog.show();
    }


    final TakePhotoService parent;
    final BaseActivity activity;
}

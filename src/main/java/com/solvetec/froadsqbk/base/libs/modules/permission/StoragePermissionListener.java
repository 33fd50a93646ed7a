package com.solvetec.froadsqbk.base.libs.modules.permission;

import android.app.Activity;
import android.view.View;

import com.solvetec.froadsqbk.base.libs.R;
import com.solvetec.froadsqbk.base.libs.managers.permission.PermissionToken;
import com.solvetec.froadsqbk.base.libs.managers.permission.listener.PermissionDeniedResponse;
import com.solvetec.froadsqbk.base.libs.managers.permission.listener.PermissionGrantedResponse;
import com.solvetec.froadsqbk.base.libs.managers.permission.listener.PermissionRequest;
import com.solvetec.froadsqbk.base.libs.managers.permission.listener.single.PermissionListener;
import com.solvetec.froadsqbk.base.libs.widgets.BaseDialog;

/**
 * 存储权限：允许后执行任务，需要解释时弹出说明框。
 */
final class StoragePermissionListener implements PermissionListener {
    final Activity activity;
    final Runnable task;

    StoragePermissionListener(Activity activity, Runnable task) {
        this.activity = activity;
        this.task = task;
    }

    @Override
    public void onPermissionGranted(PermissionGrantedResponse response) {
        task.run();
    }

    @Override
    public void onPermissionDenied(PermissionDeniedResponse response) {
        // 拒绝交与DialogOnDeniedPermissionListener处理
    }

    @Override
    public void onPermissionRationaleShouldBeShown(PermissionRequest permission, final PermissionToken token) {
        BaseDialog dialog = new BaseDialog(activity,
                activity.getString(R.string.sq_base_permission_rationale_sd_title),
                activity.getString(R.string.sq_base_permission_rationale_sd_message),
                activity.getString(R.string.sq_alert_dialog_cancel),
                activity.getString(R.string.sq_alert_dialog_comfirm), false);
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
}

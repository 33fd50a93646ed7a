/*
 * Permission listener that runs the given task once the storage permission is granted. When a
 * rationale is due, it passes the framework's token to PermissionHelper along with the storage
 * title and message strings, so the request can go on or be cancelled from that dialog.
 */
package com.solvetec.froadsqbk.base.libs.modules.permission;

import android.app.Activity;

import com.solvetec.froadsqbk.base.libs.R;
import com.solvetec.froadsqbk.base.libs.managers.permission.PermissionToken;
import com.solvetec.froadsqbk.base.libs.managers.permission.listener.PermissionDeniedResponse;
import com.solvetec.froadsqbk.base.libs.managers.permission.listener.PermissionGrantedResponse;
import com.solvetec.froadsqbk.base.libs.managers.permission.listener.PermissionRequest;
import com.solvetec.froadsqbk.base.libs.managers.permission.listener.single.PermissionListener;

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
        // Runs on whatever thread the permission framework reports on, once for each grant
        // callback.
        task.run();
    }

    @Override
    public void onPermissionDenied(PermissionDeniedResponse response) {
        // 拒绝交与DialogOnDeniedPermissionListener处理
    }

    @Override
    public void onPermissionRationaleShouldBeShown(PermissionRequest permission, PermissionToken token) {
        PermissionHelper.showRationale(activity, R.string.sq_base_permission_rationale_sd_title,
                R.string.sq_base_permission_rationale_sd_message, token);
    }
}

/*
 * Button handler that drops finished permission requests, then opens this app's system settings
 * page for the given activity.
 */
package com.solvetec.froadsqbk.base.libs.modules.permission;

import android.app.Activity;
import android.view.View;

/**
 * 打开本应用的设置页。
 */
final class OpenAppSettingsClickListener implements View.OnClickListener {
    final Activity activity;

    OpenAppSettingsClickListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        PermissionHelper.reset();
        PermissionHelper.openAppSettings(activity);
    }
}

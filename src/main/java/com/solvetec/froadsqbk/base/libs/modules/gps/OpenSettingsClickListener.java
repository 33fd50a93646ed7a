/*
 * Right button of the denial dialog built in GpsModuleManager.requestPermission: it resets
 * PermissionHelper and opens this app's settings page, so the user can grant location there.
 */
package com.solvetec.froadsqbk.base.libs.modules.gps;

import android.view.View;

import com.solvetec.froadsqbk.base.libs.modules.permission.PermissionHelper;
import com.solvetec.froadsqbk.base.libs.views.BaseActivity;

final class OpenSettingsClickListener implements View.OnClickListener {
    final GpsModuleManager manager;
    final BaseActivity activity;

    OpenSettingsClickListener(GpsModuleManager manager, BaseActivity activity) {
        this.manager = manager;
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        PermissionHelper.reset();
        PermissionHelper.openAppSettings(activity);
    }
}

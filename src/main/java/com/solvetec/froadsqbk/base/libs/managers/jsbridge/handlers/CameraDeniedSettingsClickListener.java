/*
 * Right-button handler of the camera-denied dialog built in TakePhotoService. A click opens this
 * app's system settings page through PermissionHelper, where the user can grant the camera
 * permission by hand.
 */
package com.solvetec.froadsqbk.base.libs.managers.jsbridge.handlers;

import android.view.View;

import com.solvetec.froadsqbk.base.libs.modules.permission.PermissionHelper;
import com.solvetec.froadsqbk.base.libs.views.BaseActivity;

final class CameraDeniedSettingsClickListener implements View.OnClickListener
{
    CameraDeniedSettingsClickListener(TakePhotoService parent, BaseActivity activity)
    {
        this.parent = parent;
        this.activity = activity;
    }

    public final void onClick(View view)
    {
        PermissionHelper.openAppSettings(activity);
    }

    final TakePhotoService parent;
    final BaseActivity activity;
}

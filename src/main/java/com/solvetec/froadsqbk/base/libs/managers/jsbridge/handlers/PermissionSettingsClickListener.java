/*
 * Settings button of the call-phone denial dialog. It resets PermissionHelper, then opens this
 * app's system settings page from the stored activity, where the permission can be granted by
 * hand.
 */
package com.solvetec.froadsqbk.base.libs.managers.jsbridge.handlers;

import android.view.View;

import com.solvetec.froadsqbk.base.libs.modules.permission.PermissionHelper;
import com.solvetec.froadsqbk.base.libs.views.BaseActivity;

final class PermissionSettingsClickListener
        implements View.OnClickListener
{
    final CallPhoneHandler handler;
    final BaseActivity activity;

    PermissionSettingsClickListener(CallPhoneHandler handler, BaseActivity activity)
    {
        this.handler = handler;
        this.activity = activity;
    }

    @Override
    public final void onClick(View v)
    {
        PermissionHelper.reset();
        PermissionHelper.openAppSettings(this.activity);
    }
}

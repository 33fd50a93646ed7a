/*
 * Click handler for the left button of the call-phone rationale dialog. It ends the paused
 * permission request by calling cancelPermissionRequest on the token it was built with.
 */
package com.solvetec.froadsqbk.base.libs.managers.jsbridge.handlers;

import android.view.View;

import com.solvetec.froadsqbk.base.libs.managers.permission.PermissionToken;

final class CancelPermissionClickListener
        implements View.OnClickListener
{
    final CallPhonePermissionListener listener;
    final PermissionToken token;

    CancelPermissionClickListener(CallPhonePermissionListener listener, PermissionToken token)
    {
        this.listener = listener;
        this.token = token;
    }

    @Override
    public final void onClick(View v)
    {
        this.token.cancelPermissionRequest();
    }
}

/*
 * Click handler for the right button of the call-phone rationale dialog. It lets the paused
 * permission request proceed by calling continuePermissionRequest on the token it was built with.
 */
package com.solvetec.froadsqbk.base.libs.managers.jsbridge.handlers;

import android.view.View;

import com.solvetec.froadsqbk.base.libs.managers.permission.PermissionToken;

final class ContinuePermissionClickListener
        implements View.OnClickListener
{
    final CallPhonePermissionListener listener;
    final PermissionToken token;

    ContinuePermissionClickListener(CallPhonePermissionListener listener, PermissionToken token)
    {
        this.listener = listener;
        this.token = token;
    }

    @Override
    public final void onClick(View v)
    {
        this.token.continuePermissionRequest();
    }
}

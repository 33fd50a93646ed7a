package com.solvetec.froadsqbk.base.libs.managers.jsbridge.handlers;

import android.view.View;

import com.solvetec.froadsqbk.base.libs.managers.permission.PermissionToken;

final class ContinuePermissionClickListener
        implements View.OnClickListener
{
    final CallPhonePermissionListener listener;
    final PermissionToken token;

    ContinuePermissionClickListener(CallPhonePermissionListener paramCallPhonePermissionListener, PermissionToken paramPermissionToken)
    {
        this.listener = paramCallPhonePermissionListener;
        this.token = paramPermissionToken;
    }

    @Override
    public final void onClick(View paramView)
    {
        this.token.continuePermissionRequest();
    }
}

package com.solvetec.froadsqbk.base.libs.managers.jsbridge.handlers;

import android.view.View;

final class NoopClickListener
        implements View.OnClickListener
{
    final CallPhoneHandler handler;

    NoopClickListener(CallPhoneHandler paramCallPhoneHandler)
    {
        this.handler = paramCallPhoneHandler;
    }

    @Override
    public final void onClick(View paramView) {}
}

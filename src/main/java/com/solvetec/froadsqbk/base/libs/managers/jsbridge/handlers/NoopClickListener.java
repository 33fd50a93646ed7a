/*
 * Listener for the cancel button of the call-phone denial dialog built in CallPhoneHandler; its
 * onClick takes no action.
 */
package com.solvetec.froadsqbk.base.libs.managers.jsbridge.handlers;

import android.view.View;

final class NoopClickListener
        implements View.OnClickListener
{
    final CallPhoneHandler handler;

    NoopClickListener(CallPhoneHandler handler)
    {
        this.handler = handler;
    }

    @Override
    public final void onClick(View v) {}
}

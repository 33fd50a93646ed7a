/*
 * Runs once gesture validation has passed or been skipped. With a network available, it registers
 * the owning handler as the JsBridgeManager listener and raises a start-pay-code module event
 * carrying the request parameters. Without a network, it shows the main activity's load-error view
 * for the app's index URL.
 */
package com.solvetec.froadsqbk.base.libs.managers.jsbridge.handlers;

import com.solvetec.froadsqbk.base.libs.SQApplication;
import com.solvetec.froadsqbk.base.libs.managers.BaseModuleEvent;
import com.solvetec.froadsqbk.base.libs.managers.ModulesManager;
import com.solvetec.froadsqbk.base.libs.managers.jsbridge.JsBridgeManager;
import com.solvetec.froadsqbk.base.libs.utils.NetworkState;
import com.solvetec.froadsqbk.base.libs.views.BaseActivity;
import com.solvetec.froadsqbk.base.libs.views.ValueAddedStandardMainActivity;

import java.util.Map;

final class GestureValidationRunnable
        implements Runnable {
    final GestureValidationHandler owner;
    final BaseActivity activity;
    final Map<String, String> params;

    GestureValidationRunnable(GestureValidationHandler owner, BaseActivity activity, Map<String, String> params) {
        this.owner = owner;
        this.activity = activity;
        this.params = params;
    }

    @Override
    public final void run() {
        if (NetworkState.isNetworkAvailable(this.activity)) {
            // The owner is registered as the listener before the event is raised, so it is already
            // in place when the pay-code flow starts.
            JsBridgeManager.getInstance().setListener(this.owner);
            BaseModuleEvent e = new BaseModuleEvent(BaseModuleEvent.MODULE_EVENT_TYPE_START_PAY_CODE, this.params);
            ModulesManager.getInstance().handleModuleEvent(e);
        } else {
            ((ValueAddedStandardMainActivity) this.activity).showLoadErrorView(SQApplication.getApp().getIndexUrl());
        }
    }
}

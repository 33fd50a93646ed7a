/*
 * Starts the pay-code flow for the page, after a gesture check by default. It parses the request
 * into a map and wraps it in a GestureValidationRunnable. The runnable either runs at once or is
 * handed to ModulesManager as the payload of a validate-gesture event.
 */
package com.solvetec.froadsqbk.base.libs.managers.jsbridge.handlers;

import com.solvetec.froadsqbk.base.libs.managers.BaseModuleEvent;
import com.solvetec.froadsqbk.base.libs.managers.ModulesManager;
import com.solvetec.froadsqbk.base.libs.managers.jsbridge.JsBridgeContext;
import com.solvetec.froadsqbk.base.libs.utils.JsonUtil;
import com.solvetec.froadsqbk.base.libs.views.BaseActivity;
import com.solvetec.froadsqbk.base.libs.views.UIHandlerManger;

import java.util.Map;

public final class GestureValidationHandler
        extends BaseJsApiService {
    public GestureValidationHandler(JsBridgeContext context) {
        super(context);
    }

    @Override
    public final void processJsRequest() {
        Map<String, String> params = JsonUtil.paseJson(this.bridge.getRequestData());
        BaseActivity activity = UIHandlerManger.getInstance().getCurrentUI();
        Runnable delegate = new GestureValidationRunnable(this, activity, params);
        String withoutGestureValidate = params.get("requireGestureValidation");
        // Only "false", in any letter case, skips validation, so "False" runs the flow at once. A
        // missing key, "0" or "no" still raises the gesture event.
        if ((withoutGestureValidate != null) && (withoutGestureValidate.toLowerCase().equals("false"))) {
            delegate.run();
        } else {
            BaseModuleEvent event = new BaseModuleEvent(BaseModuleEvent.MODULE_EVENT_TYPE_VALIDATE_GESTURE, delegate);
            ModulesManager.getInstance().handleModuleEvent(event);
        }
    }

    /**
     * Returns the callback name that came with the bridge request.
     */
    @Override
    protected final String getCallbackName() {
        return this.bridge.getCallbackName();
    }
}

/*
 * Reports whether a gesture lock has been set. It answers {"state":"1"} when one has been set and
 * {"state":"0"} otherwise.
 */
package com.solvetec.froadsqbk.base.libs.managers.jsbridge.handlers;

import com.solvetec.froadsqbk.base.libs.managers.jsbridge.JsBridgeContext;
import com.solvetec.froadsqbk.base.libs.modules.gesturelock.GestureLockManager;

public final class GestureLockStateHandler
        extends BaseJsApiService {
    public GestureLockStateHandler(JsBridgeContext context) {
        super(context);
    }

    @Override
    public final void processJsRequest() {
        GestureLockManager gestureLockManager = GestureLockManager.getModuleManager();
        // Starts as not set, so when getModuleManager() returns null the reply is "0".
        boolean isGestureLockSet = false;
        if (gestureLockManager != null) {
            isGestureLockSet = gestureLockManager.hasSetGestureLock();
        }
        String gestureLockStateData = "{\"state\":\"" + (isGestureLockSet ? "1" : "0") + "\"}";

        respond(gestureLockStateData);
    }
}

/*
 * Opens the gesture-lock setup screen for the page and reports the outcome. When the gesture
 * module is available, GestureStateCallback answers after setup with state "0" or "1". When it is
 * not, the reply is state "1" (not set) straight away.
 */
package com.solvetec.froadsqbk.base.libs.managers.jsbridge.handlers;

import com.solvetec.froadsqbk.base.libs.managers.jsbridge.JsBridgeContext;
import com.solvetec.froadsqbk.base.libs.modules.gesturelock.GestureLockManager;
import com.solvetec.froadsqbk.base.libs.utils.SQLog;
import com.solvetec.froadsqbk.base.libs.views.BaseActivity;
import com.solvetec.froadsqbk.base.libs.views.UIHandlerManger;

/**
 * 设置手势页面
 *
 */
public final class SetGesturePwdService extends BaseJsApiService
{
    public SetGesturePwdService(JsBridgeContext bridge)
    {
        super(bridge);
    }

    @Override
    public final void processJsRequest()
    {
        SQLog.d("FFTSetGesturePwdService", "processJsRequest :" + bridge.getRequestData());
        // A null manager means the gesture module is absent, which the else branch below covers.
        GestureLockManager manager = GestureLockManager.getModuleManager();
        BaseActivity activity = UIHandlerManger.getInstance().getCurrentUI();

        if(manager != null)
        {
            manager.gotoSetGestureLock(activity, new GestureStateCallback(this, manager));
        }
        else
        {
            respond("{\"state\":\"1\"}");
        }
    }
}

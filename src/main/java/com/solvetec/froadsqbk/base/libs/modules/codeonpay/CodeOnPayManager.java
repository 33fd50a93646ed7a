/*
 * Module hook that reacts only to the start-pay-code event by opening CodeOnPayActivity from the
 * current UI with the event's parameter map; its other lifecycle callbacks do nothing.
 */
package com.solvetec.froadsqbk.base.libs.modules.codeonpay;

import android.content.Context;
import android.content.Intent;

import com.solvetec.froadsqbk.base.libs.managers.BaseModuleEvent;
import com.solvetec.froadsqbk.base.libs.managers.IModuleManager;
import com.solvetec.froadsqbk.base.libs.views.UIHandlerManger;

import java.util.HashMap;
import java.util.Map;

/**
 * 付款码模块：收到付款码事件时打开付款码界面，显示页面传来的付款码。
 */
public class CodeOnPayManager implements IModuleManager {

    @Override
    public String getModuleKey() {
        // The fully qualified class name serves as the module key.
        return CodeOnPayManager.class.getName();
    }

    @Override
    public void onModuleUpgrade(String oldSdkVersion, String newSdkVersion) {
    }

    @Override
    public void onAppStart() {
    }

    @Override
    public void onAppStartAsync() {
    }

    @Override
    public void onModuleEvent(BaseModuleEvent event) {
        if (event != null && event.getModuleEventType() == BaseModuleEvent.MODULE_EVENT_TYPE_START_PAY_CODE) {
            @SuppressWarnings("unchecked")
            Map<String, String> params = (Map<String, String>) event.getModuleEventdata();
            Context context = UIHandlerManger.getInstance().getCurrentUI();
            Intent intent = new Intent(context, CodeOnPayActivity.class);
            intent.putExtra(CodeOnPayActivity.EXTRA_PARAMS, new HashMap<String, String>(params));
            // Started from the current UI's activity context.
            context.startActivity(intent);
        }
    }
}

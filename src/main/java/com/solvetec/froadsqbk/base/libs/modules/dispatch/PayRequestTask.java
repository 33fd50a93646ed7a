/*
 * Background job for one payment: it calls the payment client with the order parameters, then
 * packs the returned result and the request's redirectUrl into a THIRD_PAY_ALLI_PAY_FLAG message
 * for the current UI, where ModuleDispatcher.dispatch reads both keys.
 */
package com.solvetec.froadsqbk.base.libs.modules.dispatch;

import android.os.Bundle;
import android.os.Message;

import com.alli.pay.AlliPayClient;
import com.solvetec.froadsqbk.base.libs.views.BaseActivity;
import com.solvetec.froadsqbk.base.libs.views.UIHandlerManger;

import java.util.Map;

/**
 * 把订单交给支付服务，并把结果发给当前界面。
 */
final class PayRequestTask implements Runnable {
    final Map<String, String> params;

    PayRequestTask(Map<String, String> params) {
        this.params = params;
    }

    @Override
    public void run() {
        String payResult = AlliPayClient.pay(params);
        Message msg = Message.obtain();
        msg.what = BaseActivity.THIRD_PAY_ALLI_PAY_FLAG;
        Bundle data = new Bundle();
        // Copied from the request so dispatch can build the redirect without the original map.
        data.putString(ModuleDispatcher.KEY_REDIRECT_URL, params.get(ModuleDispatcher.KEY_REDIRECT_URL));
        data.putString(ModuleDispatcher.KEY_PAY_RESULT, payResult);
        msg.setData(data);
        UIHandlerManger.getInstance().postToCurrentUI(msg);
    }
}

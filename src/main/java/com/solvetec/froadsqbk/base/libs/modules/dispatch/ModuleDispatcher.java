/*
 * Runs third-party payments in two halves. processPayRequest hands the parameter map to
 * PayRequestTask on a new thread, which posts the outcome to the current UI. dispatch later turns
 * that message into an AlliPayResponse whose URL is the request's redirectUrl with payResult
 * appended as a query parameter.
 */
package com.solvetec.froadsqbk.base.libs.modules.dispatch;

import android.os.Message;

import com.solvetec.froadsqbk.base.libs.modules.dispatch.model.AlliPayResponse;
import com.solvetec.froadsqbk.base.libs.modules.dispatch.model.ModuleResponse;
import com.solvetec.froadsqbk.base.libs.modules.dispatch.model.ModuleType;
import com.solvetec.froadsqbk.base.libs.utils.StringUtil;

import java.util.Map;

/**
 * 第三方支付：processPayRequest 在后台线程把订单交给支付服务，结果以 THIRD_PAY_ALLI_PAY_FLAG 消息发给当前界面；
 * dispatch 再把结果变成请求中 redirectUrl 加上 payResult 的地址。
 */
public final class ModuleDispatcher {
    static final String KEY_REDIRECT_URL = "redirectUrl";
    static final String KEY_PAY_RESULT = "payResult";
    /**
     * Lazily created; getInstance is synchronized so concurrent first calls share one instance.
     */
    private static ModuleDispatcher mInstance;

    public static synchronized ModuleDispatcher getInstance() {
        if (mInstance == null) {
            mInstance = new ModuleDispatcher();
        }
        return mInstance;
    }

    public void processPayRequest(Map<String, String> params) {
        // Each call starts its own thread; nothing limits concurrent payments.
        new Thread(new PayRequestTask(params)).start();
    }

    /**
     * 请求中没有 redirectUrl 时返回 null。
     */
    public ModuleResponse dispatch(ModuleType type, Message msg) {
        if (type != ModuleType.alli_pay) {
            return null;
        }
        String url = msg.getData().getString(KEY_REDIRECT_URL);
        if (StringUtil.isEmpty(url)) {
            return null;
        }
        StringBuffer result = new StringBuffer();
        StringUtil.appendParameter(result, KEY_PAY_RESULT, msg.getData().getString(KEY_PAY_RESULT));
        // The fragment is split off so the parameter goes before it: "page#top" becomes "page?"
        // plus the parameter plus "#top", while "page?a=1" gets "&" instead of "?".
        int hashIndex = url.indexOf('#');
        String base = hashIndex == -1 ? url : url.substring(0, hashIndex);
        String hash = hashIndex == -1 ? "" : url.substring(hashIndex);
        return new AlliPayResponse(base + (base.contains("?") ? "&" : "?") + result + hash);
    }
}

/*
 * Base for the page-facing handlers. Each subclass is built around one bridge context, implements
 * processJsRequest and answers through respond or respondAsync. Both reply methods go through one
 * private path that packs the content, the bridge's callback name and its page URL into a message
 * and queues it on the bridge manager. The flag passed to that path tells the manager whether the
 * reply is asynchronous.
 */
package com.solvetec.froadsqbk.base.libs.managers.jsbridge.handlers;

import com.solvetec.froadsqbk.base.libs.managers.jsbridge.JsBridgeContext;
import com.solvetec.froadsqbk.base.libs.managers.jsbridge.JsBridgeManager;
import com.solvetec.froadsqbk.base.libs.managers.jsbridge.JsMessage;
import com.solvetec.froadsqbk.base.libs.utils.SQLog;
import com.solvetec.froadsqbk.base.libs.utils.StringUtil;

/**
 * JS api服务基类， 抽出一些通用方法
 *
 */
public abstract class BaseJsApiService
{
    public BaseJsApiService(JsBridgeContext bridge)
    {
        this.bridge = bridge;
    }


    /**
     * webview回调处理
     *
     * @param content 回调内容
     * @param isAsync 是否是异步回调
     */
    private void processWebviewCallBack(String content, boolean isAsync)
    {
        SQLog.d("BaseJsApiService", "processWebviewCallBack:" + content);
        String webviewUrl = bridge.getUrl();
        String callbackName = getCallbackName();
        // A reply is dropped only when both the URL and the callback name are empty, since then it
        // has nowhere to go; either one alone is enough to deliver it.
        if(StringUtil.isEmpty(webviewUrl) && StringUtil.isEmpty(callbackName))
        {
            return;
        }
        // 有url时类型为1，否则为0
        int msgType = 0;
        if(!StringUtil.isEmpty(webviewUrl))
        {
            msgType = 1;
        }
        JsMessage message = new JsMessage(msgType, content, callbackName, webviewUrl);
        JsBridgeManager.getInstance().enqueueMessage(message, isAsync);
    }


    /**
     * 同步返回，将消息加入队列
     *
     * @param content 要返回给js端的内容
     */
    public final void respond(String content)
    {
        processWebviewCallBack(content, false);
    }


    /* 回调函数名 */
    protected String getCallbackName()
    {
        return bridge.getCallbackName();
    }


    /**
     * 异步返回
     *
     * @param content 要返回给js端的内容
     */
    public final void respondAsync(String content)
    {
        processWebviewCallBack(content, true);
    }

    /* 以下是供子类实现的接口 */

    public abstract void processJsRequest();

    protected JsBridgeContext bridge;
}

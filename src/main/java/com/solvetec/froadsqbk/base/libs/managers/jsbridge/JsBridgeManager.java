/*
 * Keeps a single shared registry of WebViews with readiness flags, named callback handlers and a
 * one-shot result listener, and feeds messages into one JsDispatcher queue. Enqueuing, or marking
 * a WebView ready, loaded or activated, starts SocialBankJsNotifyService, whose worker thread
 * drains the queue through flushQueue, and the dispatcher calls back into findReadyWebView to pick
 * targets. A WebView counts only after addWebView; the ready, not-ready, reset, activate, loaded
 * and remove calls ignore WebViews never added.
 */
package com.solvetec.froadsqbk.base.libs.managers.jsbridge;

import android.content.Context;
import android.content.Intent;
import android.webkit.WebView;

import com.solvetec.froadsqbk.base.libs.SQApplication;
import com.solvetec.froadsqbk.base.libs.managers.jsbridge.handlers.BaseJsApiService;
import com.solvetec.froadsqbk.base.libs.utils.StringUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 类的描述： Js桥管理器
 */
public final class JsBridgeManager {

	private static JsBridgeManager INSTANCE = null;

	private JsDispatcher dispatcher;

	private HashMap<WebView, WebViewState> webViewStates;

	private HashMap<String, JsCallbackAction> handlers;

	/**
	 * Answered once by notifyListener and then cleared, so each result needs a fresh setListener
	 * call or it is dropped.
	 */
	private BaseJsApiService listener;

	private JsBridgeManager() {
		dispatcher = new JsDispatcher();
		webViewStates = new HashMap<>();
		handlers = new HashMap<>();
	}

	public static synchronized JsBridgeManager getInstance() {
		if (INSTANCE == null) {
			INSTANCE = new JsBridgeManager();
		}
		return INSTANCE;
	}

	/**
	 * Does nothing when the application context is null, leaving queued messages waiting until a
	 * later trigger starts the service.
	 */
	private static void startNotifyService() {
		Context context = SQApplication.getAppContext();
		if (context != null) {
			final Intent intent = new Intent(context,
					SocialBankJsNotifyService.class);
			intent.putExtra("operation", "notify");
			context.startService(intent);
		}

	}

	/**
	 * Returns the first match in HashMap iteration order, which is not defined, so with several
	 * qualifying WebViews any one may be chosen. URL messages need only an active WebView; script
	 * messages need it active and loaded.
	 */
	protected final WebView findReadyWebView(boolean forScript) {
		WebView result = null;
		WebViewState state;
		for (Map.Entry<WebView, WebViewState> entry : webViewStates.entrySet()) {
			state = entry.getValue();
			if (!forScript && state.isActive()) {
				result = entry.getKey();
				break;
			} else if (forScript && state.isActive() && state.isLoaded()) {
				result = entry.getKey();
				break;
			}

		}
		return result;
	}

	public final void addWebView(WebView webview) {
		webViewStates.put(webview, new WebViewState());
	}

	public final void setListener(BaseJsApiService listener) {
		this.listener = listener;
	}

	public final void registerHandler(JsCallbackAction handler) {
		String name = handler.getName();
		handlers.put(name, handler);
	}

	public final void enqueueMessage(JsMessage message, boolean replaceOldMessage) {

		dispatcher.enqueue(message, replaceOldMessage);
		startNotifyService();
	}

	public final void handleResult(String result) {
		notifyListener(result);
	}

	/**
	 * Returns false, queuing nothing, when no handler is registered under handlerName. A handler
	 * with a URL yields a type 1 URL message, otherwise a type 0 script callback; replacement is
	 * on, so an older queued message with the same callback name is dropped.
	 */
	public final boolean dispatchToHandler(String data, String handlerName) {
		boolean result = false;
		JsCallbackAction handler = handlers.get(handlerName);
		if (handler != null) {
			result = true;
			JsMessage message;
			// 兼容当前后两种方式的发送,进行区分
			if (!StringUtil.isEmpty(handler.getUrl())) {
				message = new JsMessage(1, data,
						handler.getCallbackName(), handler.getUrl());
			} else {
				message = new JsMessage(0, data,
						handler.getCallbackName(), handler.getUrl());
			}
			enqueueMessage(message, true);
		}
		return result;
	}

	protected final void flushQueue() {
		dispatcher.drainQueue();
	}

	public final void setWebViewReady(WebView webview) {

		if (webViewStates.containsKey(webview)) {

			webViewStates.get(webview).setActive(true);
			startNotifyService();
		}
	}

	public final void notifyListener(String result) {
		if (listener != null) {
			listener.respond(result);
			listener = null;
		}
	}

	public final void setWebViewNotReady(WebView webview) {
		if (webViewStates.containsKey(webview)) {
			WebViewState state = webViewStates.get(webview);

			state.setActive(false);
		}
	}

	public final void removeWebView(WebView webview) {
		if (webViewStates.containsKey(webview)) {
			webViewStates.remove(webview);
		}
	}

	public final void resetWebViewState(WebView webview) {
		if (webViewStates.containsKey(webview)) {
			WebViewState state = webViewStates.get(webview);

			state.setPending(false);
			state.setLoaded(false);
		}
	}

	public final void activateWebView(WebView webview) {
		if (webViewStates.containsKey(webview)) {

			WebViewState state = webViewStates.get(webview);

			state.setPending(true);
			state.setLoaded(true);
			startNotifyService();
		}
	}

	public final void markWebViewLoaded(WebView webview) {
		if (webViewStates.containsKey(webview)) {

			webViewStates.get(webview).setLoaded(true);
			startNotifyService();
		}
	}

}

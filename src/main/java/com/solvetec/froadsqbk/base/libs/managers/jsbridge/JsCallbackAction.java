/*
 * Immutable record of a push action that a page registered: the action name, the script callback
 * and the callback URL. All three are stored exactly as given, nulls included.
 */
package com.solvetec.froadsqbk.base.libs.managers.jsbridge;

/**
 * 页面注册的一个推送动作（如 "netstate"、"gps"）及其脚本回调名和回调 URL。
 */
public final class JsCallbackAction {
	private final String name;
	private final String callbackName;
	private final String url;

	public JsCallbackAction(String action, String jsCallback, String urlCallback) {
		this.name = action;
		this.callbackName = jsCallback;
		this.url = urlCallback;
	}

	public String getName() {
		return name;
	}

	public String getCallbackName() {
		return callbackName;
	}

	public String getUrl() {
		return url;
	}
}

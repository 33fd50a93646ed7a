/*
 * Runnable posted to a WebView by JsDispatcher that loads the message's script or URL there; the
 * load string is built when the task runs, once for logging and once for loading.
 */
package com.solvetec.froadsqbk.base.libs.managers.jsbridge;

import android.webkit.WebView;

import com.solvetec.froadsqbk.base.libs.utils.SQLog;

final class LoadUrlTask implements Runnable {

	final JsMessage message;
	final WebView view;
	final JsDispatcher dispatcher;

	LoadUrlTask(JsDispatcher dispatcher, JsMessage message, WebView webview) {
		this.dispatcher = dispatcher;
		this.message = message;
		this.view = webview;
	}

	@Override
	public final void run() {

		SQLog.d("SocialBankJsHandler", "Webview load:" + message.buildLoadUrl());
		view.loadUrl(message.buildLoadUrl());

	}
}

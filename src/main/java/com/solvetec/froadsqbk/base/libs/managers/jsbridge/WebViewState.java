/*
 * Per-WebView flags set by JsBridgeManager: active is needed for every delivery, loaded also for
 * script messages, and pending is only written here.
 */
package com.solvetec.froadsqbk.base.libs.managers.jsbridge;

public final class WebViewState {

	// webview是否活跃
	private boolean active = false;
	// webview处于等待状态
	private boolean pending = false;
	// webview数据加载完成
	private boolean loaded = false;


	protected WebViewState() {
	}


	protected final void setPending(boolean pending) {
		this.pending = pending;
	}

	protected final boolean isLoaded() {
		return loaded;
	}

	protected final void setLoaded(boolean loaded) {
		this.loaded = loaded;
	}

	protected final boolean isActive() {
		return active;
	}

	protected final void setActive(boolean active) {
		this.active = active;
	}

}

/*
 * A retry click shows the fragment's waiting animation first, then reloads its default URL.
 */
package com.solvetec.froadsqbk.base.libs.views.fragments;

import android.view.View;

/**
 * 加载失败页的重新加载按钮：重新加载失败的页面。
 */
final class LoadErrorRetryClickListener implements View.OnClickListener {
	final SQWebViewFragment fragment;

	LoadErrorRetryClickListener(SQWebViewFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		fragment.startWaitAnim();
		fragment.loadDefaultUrl();
	}
}

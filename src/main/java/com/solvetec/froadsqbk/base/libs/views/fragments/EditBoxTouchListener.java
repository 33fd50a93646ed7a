/*
 * Touch listener that gives the touched view focus.
 */
package com.solvetec.froadsqbk.base.libs.views.fragments;

import android.view.MotionEvent;
import android.view.View;

/**
 * API 14 以下 WebView 中的输入框点击后拿不到焦点，这里在按下时请求焦点。
 */
final class EditBoxTouchListener implements View.OnTouchListener {
	final SQWebViewFragment fragment;

	EditBoxTouchListener(SQWebViewFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		int action = event.getAction();
		// Both down and up request focus when the view lacks it.
		if ((action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_UP) && !v.hasFocus()) {
			v.requestFocus();
		}
		// Returning false leaves the event to the view's own handling.
		return false;
	}
}

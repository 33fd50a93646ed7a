/*
 * Click listener whose onClick has no body, so a click triggers nothing of its own.
 */
package com.solvetec.froadsqbk.base.libs.views.fragments;

import android.view.View;

/**
 * 拨号权限被拒绝后的取消按钮，不做其它处理。
 */
final class PhoneCallCancelListener implements View.OnClickListener {
	final SQWebViewFragment fragment;

	PhoneCallCancelListener(SQWebViewFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
	}
}

/*
 * The weak reference lets a destroyed activity be collected while messages are still queued;
 * getActivity then returns null, so callers must check for it.
 */
package com.solvetec.froadsqbk.base.libs.views;

import android.os.Handler;

import java.lang.ref.WeakReference;

/**
 * 界面的 Handler，持有其所属的 BaseActivity（弱引用），在主线程处理消息。
 */
public class UIHandler extends Handler {
	private final WeakReference<BaseActivity> mActivity;

	public UIHandler(BaseActivity activity) {
		mActivity = new WeakReference<BaseActivity>(activity);
	}

	public BaseActivity getActivity() {
		return mActivity.get();
	}
}

/*
 * Base fragment that keeps the Context from onAttach and a root view that findViewById searches.
 * findViewById returns null until rootView is assigned, and mContext is null before attach.
 */
package com.solvetec.froadsqbk.base.libs.views.fragments;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;

/**
 * Fragment基类
 */
public class BaseFragment extends Fragment {
	protected View rootView;
	protected Context mContext;

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		mContext = context;
	}

	public View findViewById(int id) {
		return rootView == null ? null : rootView.findViewById(id);
	}

	/**
	 * 由 Activity 转交的 onActivityResult，子类按需处理。
	 */
	public void processActivityResult(int requestCode, int resultCode, Intent intent) {
	}
}

/*
 * Settings button that resets PermissionHelper's state first, then opens this app's settings page
 * from the fragment's activity.
 */
package com.solvetec.froadsqbk.base.libs.views.fragments;

import android.view.View;

import com.solvetec.froadsqbk.base.libs.modules.permission.PermissionHelper;

/**
 * 拨号权限被拒绝后，打开本应用的设置页。
 */
final class PhoneCallSettingsListener implements View.OnClickListener {
	final SQWebViewFragment fragment;

	PhoneCallSettingsListener(SQWebViewFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		PermissionHelper.reset();
		PermissionHelper.openAppSettings(fragment.getActivity());
	}
}

/*
 * Permission listener created for each tel: link. It keeps the link text, places the call on grant
 * and does nothing on denial. For a rationale it shows the call-phone dialog through the
 * fragment's activity, using the framework token.
 */
package com.solvetec.froadsqbk.base.libs.views.fragments;

import android.content.Intent;
import android.net.Uri;

import com.solvetec.froadsqbk.base.libs.R;
import com.solvetec.froadsqbk.base.libs.managers.permission.PermissionToken;
import com.solvetec.froadsqbk.base.libs.managers.permission.listener.PermissionDeniedResponse;
import com.solvetec.froadsqbk.base.libs.managers.permission.listener.PermissionGrantedResponse;
import com.solvetec.froadsqbk.base.libs.managers.permission.listener.PermissionRequest;
import com.solvetec.froadsqbk.base.libs.managers.permission.listener.single.PermissionListener;
import com.solvetec.froadsqbk.base.libs.modules.permission.PermissionHelper;

/**
 * 网页中 tel: 链接的拨号权限：允许后拨打该号码，需要解释时先弹出说明框。
 */
final class PhoneCallPermissionListener implements PermissionListener {
	final SQWebViewFragment fragment;
	final String uri;

	PhoneCallPermissionListener(SQWebViewFragment fragment, String uri) {
		this.fragment = fragment;
		this.uri = uri;
	}

	@Override
	public void onPermissionGranted(PermissionGrantedResponse response) {
		// ACTION_CALL dials at once, without the dialer screen, and needs the call permission,
		// which is why it runs only on grant; uri is parsed as given, e.g. "tel:123".
		fragment.startActivity(new Intent(Intent.ACTION_CALL, Uri.parse(uri)));
	}

	@Override
	public void onPermissionDenied(PermissionDeniedResponse response) {
		// 拒绝交与DialogOnDeniedPermissionListener处理
	}

	@Override
	public void onPermissionRationaleShouldBeShown(PermissionRequest request, PermissionToken token) {
		// fragment.getActivity() is null if the fragment has been detached by then.
		PermissionHelper.showRationale(fragment.getActivity(), R.string.sq_base_permission_rationale_callphone_title,
				R.string.sq_base_permission_rationale_callphone_message, token);
	}
}

/*
 * Download listener that ignores the user agent, disposition, MIME type and length, and asks the
 * system to view the URL.
 */
package com.solvetec.froadsqbk.base.libs.views.fragments;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.webkit.DownloadListener;

import com.solvetec.froadsqbk.base.libs.R;
import com.solvetec.froadsqbk.base.libs.utils.ToastUtil;

/**
 * 网页中的下载交给能打开该地址的应用。
 */
final class WebDownloadListener implements DownloadListener {
	final SQWebViewFragment fragment;

	WebDownloadListener(SQWebViewFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
		try {
			fragment.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
		} catch (ActivityNotFoundException e) {
			// When no app can view the URL, ActivityNotFoundException is caught and a toast
			// reports it instead of crashing.
			ToastUtil.showMessage(fragment.getActivity(), R.string.sq_base_no_package_installed);
		}
	}
}

/*
 * Cancel-button handler of the scan rationale dialog shown by QRScanPermissionListener. A click
 * cancels the pending permission request through its token, so the scanner is not opened.
 */
package com.solvetec.froadsqbk.base.libs.managers.jsbridge.handlers;

import android.view.View;

import com.solvetec.froadsqbk.base.libs.managers.permission.PermissionToken;

final class PermissionCancelClickListener implements View.OnClickListener
{
	PermissionCancelClickListener(QRScanPermissionListener parent, PermissionToken token)
	{
		this.parent = parent;
		this.token = token;
	}

	public final void onClick(View view)
	{
		token.cancelPermissionRequest();
	}

	final QRScanPermissionListener parent;
	final PermissionToken token;
}

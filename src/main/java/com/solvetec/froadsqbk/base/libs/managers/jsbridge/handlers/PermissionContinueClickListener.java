/*
 * Confirm-button handler of the scan rationale dialog shown by QRScanPermissionListener. A click
 * resumes the pending permission request through its token, so the system prompt and the checked
 * report can follow.
 */
package com.solvetec.froadsqbk.base.libs.managers.jsbridge.handlers;

import android.view.View;

import com.solvetec.froadsqbk.base.libs.managers.permission.PermissionToken;

final class PermissionContinueClickListener implements View.OnClickListener
{
	PermissionContinueClickListener(QRScanPermissionListener parent, PermissionToken token)
	{
		this.parent = parent;
		this.token = token;
	}

	public final void onClick(View view)
	{
		token.continuePermissionRequest();
	}

	final QRScanPermissionListener parent;
	final PermissionToken token;
}

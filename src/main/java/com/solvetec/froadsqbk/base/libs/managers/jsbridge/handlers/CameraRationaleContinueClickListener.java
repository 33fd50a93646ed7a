/*
 * Confirm-button handler of the camera rationale dialog shown by CameraPermissionListener. A click
 * resumes the pending camera request through its token, so the system prompt can go ahead and the
 * grant or denial callbacks follow.
 */
package com.solvetec.froadsqbk.base.libs.managers.jsbridge.handlers;

import android.view.View;

import com.solvetec.froadsqbk.base.libs.managers.permission.PermissionToken;

final class CameraRationaleContinueClickListener implements View.OnClickListener
{
    CameraRationaleContinueClickListener(CameraPermissionListener parent, PermissionToken token)
    {
        this.parent = parent;
        this.token = token;
    }

    public final void onClick(View view)
    {
        token.continuePermissionRequest();
    }

    final CameraPermissionListener parent;
    final PermissionToken token;
}

/*
 * Cancel-button handler of the camera rationale dialog shown by CameraPermissionListener. A click
 * ends the pending camera request through its token, so no grant follows and the photo flow stops
 * there.
 */
package com.solvetec.froadsqbk.base.libs.managers.jsbridge.handlers;

import android.view.View;

import com.solvetec.froadsqbk.base.libs.managers.permission.PermissionToken;

final class CameraRationaleCancelClickListener implements View.OnClickListener
{
    CameraRationaleCancelClickListener(CameraPermissionListener parent, PermissionToken token)
    {
        this.parent = parent;
        this.token = token;
    }

    public final void onClick(View view)
    {
        token.cancelPermissionRequest();
    }

    final CameraPermissionListener parent;
    final PermissionToken token;
}

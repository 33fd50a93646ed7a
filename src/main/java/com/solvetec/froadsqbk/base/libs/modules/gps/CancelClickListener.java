/*
 * Handles the left button of the location rationale dialog that LocationPermissionListener shows.
 * It cancels the permission request held in the token it was given.
 */
package com.solvetec.froadsqbk.base.libs.modules.gps;

import android.view.View;

import com.solvetec.froadsqbk.base.libs.managers.permission.PermissionToken;

final class CancelClickListener implements View.OnClickListener {
    final LocationPermissionListener parent;
    final PermissionToken token;

    CancelClickListener(LocationPermissionListener parent, PermissionToken token) {
        this.parent = parent;
        this.token = token;
    }

    @Override
    public void onClick(View v) {
        token.cancelPermissionRequest();
    }
}

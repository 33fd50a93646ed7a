/*
 * Left-button handler of the camera-denied dialog built in TakePhotoService; its click runs no
 * code of its own.
 */
package com.solvetec.froadsqbk.base.libs.managers.jsbridge.handlers;

import android.view.View;

final class CameraDeniedCancelClickListener implements View.OnClickListener
{
    CameraDeniedCancelClickListener(TakePhotoService parent)
    {
        this.parent = parent;
    }

    public final void onClick(View view)
    {
    }

    final TakePhotoService parent;
}

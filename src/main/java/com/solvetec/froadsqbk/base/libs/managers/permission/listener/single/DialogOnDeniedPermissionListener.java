/*
 * Single-permission listener that shows the configured dialog when the permission is refused and
 * does nothing when it is granted. It is created only through Builder.withContext(...).build(),
 * and it reads the builder's settings each time it shows the dialog.
 */
package com.solvetec.froadsqbk.base.libs.managers.permission.listener.single;

import android.content.Context;

import com.solvetec.froadsqbk.base.libs.managers.permission.PermissionToken;
import com.solvetec.froadsqbk.base.libs.managers.permission.listener.DeniedDialogBuilder;
import com.solvetec.froadsqbk.base.libs.managers.permission.listener.PermissionDeniedResponse;
import com.solvetec.froadsqbk.base.libs.managers.permission.listener.PermissionGrantedResponse;
import com.solvetec.froadsqbk.base.libs.managers.permission.listener.PermissionRequest;

/**
 * 权限被拒绝时弹出提示框（去设置 / 取消）。
 */
public class DialogOnDeniedPermissionListener implements PermissionListener {
    private final Builder builder;

    private DialogOnDeniedPermissionListener(Builder builder) {
        this.builder = builder;
    }

    @Override
    public void onPermissionGranted(PermissionGrantedResponse response) {
    }

    @Override
    public void onPermissionDenied(PermissionDeniedResponse response) {
        builder.showDialog();
    }

    /**
     * The token is not used here. A rationale case moves on only if another listener, for example
     * one inside a CompositePermissionListener, continues or cancels it.
     */
    @Override
    public void onPermissionRationaleShouldBeShown(PermissionRequest permission, PermissionToken token) {
    }

    /**
     * Uses the same factory pattern as the multi-permission dialog listener: a private
     * constructor, a static withContext, and build wrapping this builder.
     */
    public static class Builder extends DeniedDialogBuilder<Builder, DialogOnDeniedPermissionListener> {
        private Builder(Context context) {
            super(context);
        }

        public static Builder withContext(Context context) {
            return new Builder(context);
        }

        @Override
        public DialogOnDeniedPermissionListener build() {
            return new DialogOnDeniedPermissionListener(this);
        }
    }
}

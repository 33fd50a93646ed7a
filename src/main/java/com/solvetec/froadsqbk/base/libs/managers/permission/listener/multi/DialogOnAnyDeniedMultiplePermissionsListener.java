/*
 * Multi-permission listener that shows the configured dialog once when at least one permission was
 * refused. It does nothing when every permission is granted. It can be created only through
 * Builder.withContext(...).build(), which supplies the dialog settings.
 */
package com.solvetec.froadsqbk.base.libs.managers.permission.listener.multi;

import android.content.Context;

import com.solvetec.froadsqbk.base.libs.managers.permission.MultiplePermissionsReport;
import com.solvetec.froadsqbk.base.libs.managers.permission.PermissionToken;
import com.solvetec.froadsqbk.base.libs.managers.permission.listener.DeniedDialogBuilder;
import com.solvetec.froadsqbk.base.libs.managers.permission.listener.PermissionRequest;

import java.util.List;

/**
 * 任一权限被拒绝时弹出提示框（去设置 / 取消）。
 */
public class DialogOnAnyDeniedMultiplePermissionsListener implements MultiplePermissionsListener {
    private final Builder builder;

    private DialogOnAnyDeniedMultiplePermissionsListener(Builder builder) {
        this.builder = builder;
    }

    @Override
    public void onPermissionsChecked(MultiplePermissionsReport report) {
        if (!report.areAllPermissionsGranted()) {
            builder.showDialog();
        }
    }

    /**
     * The token is not used here. When a rationale is needed, some other listener must continue or
     * cancel the request.
     */
    @Override
    public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions, PermissionToken token) {
    }

    /**
     * A private constructor plus the static withContext keep creation in this factory. build
     * passes the builder itself, not a copy.
     */
    public static class Builder extends DeniedDialogBuilder<Builder, DialogOnAnyDeniedMultiplePermissionsListener> {
        private Builder(Context context) {
            super(context);
        }

        public static Builder withContext(Context context) {
            return new Builder(context);
        }

        @Override
        public DialogOnAnyDeniedMultiplePermissionsListener build() {
            return new DialogOnAnyDeniedMultiplePermissionsListener(this);
        }
    }
}

/*
 * Fans one permission result out to several multi-permission listeners, in constructor order.
 */
package com.solvetec.froadsqbk.base.libs.managers.permission.listener.multi;

import com.solvetec.froadsqbk.base.libs.managers.permission.MultiplePermissionsReport;
import com.solvetec.froadsqbk.base.libs.managers.permission.PermissionToken;
import com.solvetec.froadsqbk.base.libs.managers.permission.listener.PermissionRequest;

import java.util.List;

/**
 * 把结果依次转给每一个监听。
 */
public class CompositeMultiplePermissionsListener implements MultiplePermissionsListener {
    private final MultiplePermissionsListener[] listeners;

    public CompositeMultiplePermissionsListener(MultiplePermissionsListener... listeners) {
        // The varargs array is kept as given. With no listeners, every callback does nothing.
        this.listeners = listeners;
    }

    @Override
    public void onPermissionsChecked(MultiplePermissionsReport report) {
        for (MultiplePermissionsListener listener : listeners) {
            listener.onPermissionsChecked(report);
        }
    }

    @Override
    public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions, PermissionToken token) {
        // Each listener receives the same token for the one pending request.
        for (MultiplePermissionsListener listener : listeners) {
            listener.onPermissionRationaleShouldBeShown(permissions, token);
        }
    }
}

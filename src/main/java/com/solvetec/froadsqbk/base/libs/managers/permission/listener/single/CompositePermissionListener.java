/*
 * Fans single-permission callbacks out to several listeners in constructor order, for example an
 * app listener plus a DialogOnDeniedPermissionListener.
 */
package com.solvetec.froadsqbk.base.libs.managers.permission.listener.single;

import com.solvetec.froadsqbk.base.libs.managers.permission.PermissionToken;
import com.solvetec.froadsqbk.base.libs.managers.permission.listener.PermissionDeniedResponse;
import com.solvetec.froadsqbk.base.libs.managers.permission.listener.PermissionGrantedResponse;
import com.solvetec.froadsqbk.base.libs.managers.permission.listener.PermissionRequest;

/**
 * 把结果依次转给每一个监听。
 */
public class CompositePermissionListener implements PermissionListener {
    private final PermissionListener[] listeners;

    public CompositePermissionListener(PermissionListener... listeners) {
        // The array is kept as given. With no listeners, each callback does nothing.
        this.listeners = listeners;
    }

    @Override
    public void onPermissionGranted(PermissionGrantedResponse response) {
        for (PermissionListener listener : listeners) {
            listener.onPermissionGranted(response);
        }
    }

    @Override
    public void onPermissionDenied(PermissionDeniedResponse response) {
        for (PermissionListener listener : listeners) {
            listener.onPermissionDenied(response);
        }
    }

    @Override
    public void onPermissionRationaleShouldBeShown(PermissionRequest permission, PermissionToken token) {
        for (PermissionListener listener : listeners) {
            // Every listener receives the same token, and any one of them can continue or cancel
            // the single pending request.
            listener.onPermissionRationaleShouldBeShown(permission, token);
        }
    }
}

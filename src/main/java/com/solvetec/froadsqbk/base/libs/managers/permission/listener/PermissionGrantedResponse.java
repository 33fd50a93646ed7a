/*
 * Wraps the request for one permission that is held, whether it was already held before asking or
 * granted by the system, and exposes its name.
 */
package com.solvetec.froadsqbk.base.libs.managers.permission.listener;

/**
 * 一个已被允许的权限。
 */
public final class PermissionGrantedResponse {
    private final PermissionRequest requestedPermission;

    public PermissionGrantedResponse(PermissionRequest requestedPermission) {
        this.requestedPermission = requestedPermission;
    }

    public String getPermissionName() {
        return requestedPermission.getName();
    }
}

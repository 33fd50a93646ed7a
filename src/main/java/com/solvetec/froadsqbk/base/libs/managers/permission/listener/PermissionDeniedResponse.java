/*
 * Wraps the request for one permission that was refused and exposes its name. PermissionManager
 * creates one for each denied permission.
 */
package com.solvetec.froadsqbk.base.libs.managers.permission.listener;

/**
 * 一个被拒绝的权限。
 */
public final class PermissionDeniedResponse {
    private final PermissionRequest requestedPermission;

    public PermissionDeniedResponse(PermissionRequest requestedPermission) {
        this.requestedPermission = requestedPermission;
    }

    public String getPermissionName() {
        return requestedPermission.getName();
    }
}

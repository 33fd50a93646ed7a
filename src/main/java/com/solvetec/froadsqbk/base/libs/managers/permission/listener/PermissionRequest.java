/*
 * Immutable holder for the name of one requested permission, such as a manifest permission string.
 */
package com.solvetec.froadsqbk.base.libs.managers.permission.listener;

/**
 * 申请的一个权限。
 */
public final class PermissionRequest {
    private final String name;

    public PermissionRequest(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}

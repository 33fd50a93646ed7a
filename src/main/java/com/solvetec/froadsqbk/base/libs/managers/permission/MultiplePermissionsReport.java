/*
 * Collects the granted and denied responses of one permission request in two mutable lists.
 * Callers fill these lists through the getters.
 */
package com.solvetec.froadsqbk.base.libs.managers.permission;

import com.solvetec.froadsqbk.base.libs.managers.permission.listener.PermissionDeniedResponse;
import com.solvetec.froadsqbk.base.libs.managers.permission.listener.PermissionGrantedResponse;

import java.util.LinkedList;
import java.util.List;

/**
 * 一次申请中各权限的结果。
 */
public final class MultiplePermissionsReport {
    private final List<PermissionGrantedResponse> grantedPermissionResponses = new LinkedList<PermissionGrantedResponse>();
    private final List<PermissionDeniedResponse> deniedPermissionResponses = new LinkedList<PermissionDeniedResponse>();

    public List<PermissionGrantedResponse> getGrantedPermissionResponses() {
        return grantedPermissionResponses;
    }

    public List<PermissionDeniedResponse> getDeniedPermissionResponses() {
        return deniedPermissionResponses;
    }

    /**
     * Only the denied list decides the result, so a report with both lists empty still counts as
     * all granted.
     */
    public boolean areAllPermissionsGranted() {
        return deniedPermissionResponses.isEmpty();
    }
}

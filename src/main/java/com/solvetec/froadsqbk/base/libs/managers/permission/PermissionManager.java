package com.solvetec.froadsqbk.base.libs.managers.permission;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import com.solvetec.froadsqbk.base.libs.managers.permission.listener.PermissionDeniedResponse;
import com.solvetec.froadsqbk.base.libs.managers.permission.listener.PermissionGrantedResponse;
import com.solvetec.froadsqbk.base.libs.managers.permission.listener.PermissionRequest;
import com.solvetec.froadsqbk.base.libs.managers.permission.listener.multi.MultiplePermissionsListener;
import com.solvetec.froadsqbk.base.libs.managers.permission.listener.single.PermissionListener;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

/**
 * 运行时权限申请。已有的权限直接报告；需要解释时先交给监听显示说明框，由 PermissionToken 继续或取消；
 * 其余向 Activity 申请，结果经 BaseActivity.onRequestPermissionsResult 回到 onPermissionsRequested。
 * 同一时间只有一个申请在等待结果。
 */
public final class PermissionManager {
    static final int PERMISSIONS_REQUEST_CODE = 42;
    private static MultiplePermissionsListener pendingListener;
    private static MultiplePermissionsReport pendingReport;
    private static List<String> pendingPermissions;

    public static synchronized void initialize() {
        pendingListener = null;
        pendingReport = null;
        pendingPermissions = null;
    }

    public static void checkPermission(Activity activity, String permission, PermissionListener listener) {
        checkPermissions(activity, Collections.singletonList(permission), new SinglePermissionListenerAdapter(listener));
    }

    public static synchronized void checkPermissions(Activity activity, Collection<String> permissions, MultiplePermissionsListener listener) {
        MultiplePermissionsReport report = new MultiplePermissionsReport();
        List<String> deniedPermissions = new ArrayList<String>();
        List<PermissionRequest> rationalePermissions = new ArrayList<PermissionRequest>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED) {
                report.getGrantedPermissionResponses().add(new PermissionGrantedResponse(new PermissionRequest(permission)));
            } else {
                deniedPermissions.add(permission);
                if (ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
                    rationalePermissions.add(new PermissionRequest(permission));
                }
            }
        }
        if (deniedPermissions.isEmpty()) {
            listener.onPermissionsChecked(report);
            return;
        }
        pendingListener = listener;
        pendingReport = report;
        pendingPermissions = deniedPermissions;
        PermissionRequestToken token = new PermissionRequestToken(activity, deniedPermissions);
        if (rationalePermissions.isEmpty()) {
            token.continuePermissionRequest();
        } else {
            listener.onPermissionRationaleShouldBeShown(rationalePermissions, token);
        }
    }

    /**
     * 等待中的申请得到结果后，通知它的监听；申请的权限中不在 grantedPermissions 里的都算被拒绝
     * （另一个申请进行中时，系统以空结果取消这次申请）。没有等待中的申请时忽略。
     */
    public static void onPermissionsRequested(Collection<String> grantedPermissions, Collection<String> deniedPermissions) {
        MultiplePermissionsListener listener;
        MultiplePermissionsReport report;
        List<String> permissions;
        synchronized (PermissionManager.class) {
            listener = pendingListener;
            report = pendingReport;
            permissions = pendingPermissions;
            initialize();
        }
        if (listener == null) {
            return;
        }
        for (String permission : permissions) {
            if (grantedPermissions.contains(permission)) {
                report.getGrantedPermissionResponses().add(new PermissionGrantedResponse(new PermissionRequest(permission)));
            } else {
                report.getDeniedPermissionResponses().add(new PermissionDeniedResponse(new PermissionRequest(permission)));
            }
        }
        listener.onPermissionsChecked(report);
    }
}

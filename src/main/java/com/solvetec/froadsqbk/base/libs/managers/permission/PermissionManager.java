/*
 * Keeps at most one permission request in flight, held in the pending fields; a non-null
 * pendingListener means a request is in flight. Requests that arrive meanwhile wait in a FIFO
 * queue. checkPermissions either answers at once or records the pending state and hands a token
 * either to the listener or straight to the system. onPermissionsRequested, reached from a system
 * result or a cancelled token, merges the outcome into the report, clears the pending state,
 * notifies the listener and then starts the next queued request. dropFinishedRequest and
 * initialize recover from requests whose results will never arrive.
 */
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
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;

/**
 * 运行时权限申请。已有的权限直接报告；需要解释时先交给监听显示说明框，由 PermissionToken 继续或取消；
 * 其余向 Activity 申请，结果经 BaseActivity.onRequestPermissionsResult 回到 onPermissionsRequested。
 * 同一时间只有一个申请在等待结果；其间来的申请排队，等前一个得到结果后再依次申请。
 */
public final class PermissionManager {
    /**
     * This request code goes with every system permission request made through
     * PermissionRequestToken.
     */
    static final int PERMISSIONS_REQUEST_CODE = 42;
    /**
     * Set only while a request awaits its result. checkPermissions uses it as the busy flag.
     */
    private static MultiplePermissionsListener pendingListener;
    private static MultiplePermissionsReport pendingReport;
    private static List<String> pendingPermissions;
    private static Activity pendingActivity;
    /**
     * Queued requests are checked again from scratch when they reach the head, so a permission
     * granted in the meantime is reported as granted.
     */
    private static final Queue<WaitingRequest> waitingRequests = new LinkedList<WaitingRequest>();

    /**
     * Drops the pending request and all queued ones without calling any of their listeners.
     */
    public static synchronized void initialize() {
        clearPending();
        waitingRequests.clear();
    }

    private static void clearPending() {
        pendingListener = null;
        pendingReport = null;
        pendingPermissions = null;
        pendingActivity = null;
    }

    /**
     * 申请它的界面已关闭时，结果不会再来：放弃等待中的申请，申请排队的下一个。
     */
    public static void dropFinishedRequest() {
        synchronized (PermissionManager.class) {
            // Acts only when the activity that asked is finishing. A live activity may still
            // receive its result.
            if (pendingActivity == null || !pendingActivity.isFinishing()) {
                return;
            }
            clearPending();
        }
        // The next request starts after this method releases the lock.
        checkNextWaitingRequest();
    }

    private static void checkNextWaitingRequest() {
        WaitingRequest next;
        synchronized (PermissionManager.class) {
            // Polls only when nothing is pending. If another caller started a request in the
            // meantime, the queue keeps waiting.
            next = pendingListener == null ? waitingRequests.poll() : null;
        }
        if (next != null) {
            checkPermissions(next.activity, next.permissions, next.listener);
        }
    }

    public static void checkPermission(Activity activity, String permission, PermissionListener listener) {
        // Wraps the single-permission listener so the one-entry report becomes a granted or denied
        // call.
        checkPermissions(activity, Collections.singletonList(permission), new SinglePermissionListenerAdapter(listener));
    }

    public static synchronized void checkPermissions(Activity activity, Collection<String> permissions, MultiplePermissionsListener listener) {
        // While another request is pending, this call is queued with its arguments and gets no
        // callback until it reaches the head.
        if (pendingListener != null) {
            waitingRequests.add(new WaitingRequest(activity, permissions, listener));
            return;
        }
        MultiplePermissionsReport report = new MultiplePermissionsReport();
        List<String> deniedPermissions = new ArrayList<String>();
        List<PermissionRequest> rationalePermissions = new ArrayList<PermissionRequest>();
        for (String permission : permissions) {
            // Example: asking for CAMERA and LOCATION while CAMERA is already held puts CAMERA in
            // the report now and only LOCATION into deniedPermissions. LOCATION also goes into
            // rationalePermissions when the system says an explanation should be shown.
            if (ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED) {
                report.getGrantedPermissionResponses().add(new PermissionGrantedResponse(new PermissionRequest(permission)));
            } else {
                deniedPermissions.add(permission);
                if (ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
                    rationalePermissions.add(new PermissionRequest(permission));
                }
            }
        }
        // When every permission is held, or the collection is empty, the listener is told at once
        // and nothing becomes pending.
        if (deniedPermissions.isEmpty()) {
            listener.onPermissionsChecked(report);
            return;
        }
        // Pending state is stored before the token is used, so that a cancel, including one made
        // from inside the rationale callback, finds it.
        pendingListener = listener;
        pendingReport = report;
        pendingPermissions = deniedPermissions;
        pendingActivity = activity;
        PermissionRequestToken token = new PermissionRequestToken(activity, deniedPermissions);
        // With no rationale needed, the system request goes out right away. Otherwise the listener
        // must call continue or cancel on the token, and until then this request stays pending and
        // blocks the queue.
        if (rationalePermissions.isEmpty()) {
            token.continuePermissionRequest();
        } else {
            listener.onPermissionRationaleShouldBeShown(rationalePermissions, token);
        }
    }

    /**
     * 等待中的申请得到结果后，通知它的监听，再申请排队的下一个；申请的权限中不在 grantedPermissions
     * 里的都算被拒绝（系统以空结果取消申请）。没有等待中的申请时忽略。
     */
    public static void onPermissionsRequested(Collection<String> grantedPermissions, Collection<String> deniedPermissions) {
        MultiplePermissionsListener listener;
        MultiplePermissionsReport report;
        List<String> permissions;
        synchronized (PermissionManager.class) {
            // Pending state is copied and cleared under the lock, so a second result for the same
            // request finds no listener and is ignored.
            listener = pendingListener;
            report = pendingReport;
            permissions = pendingPermissions;
            clearPending();
        }
        if (listener == null) {
            return;
        }
        // Only the permissions that were missing at check time are added here. Example: pending
        // [CAMERA, LOCATION] with granted [CAMERA] records CAMERA as granted and LOCATION as
        // denied, next to any grants already in the report.
        for (String permission : permissions) {
            if (grantedPermissions.contains(permission)) {
                report.getGrantedPermissionResponses().add(new PermissionGrantedResponse(new PermissionRequest(permission)));
            } else {
                report.getDeniedPermissionResponses().add(new PermissionDeniedResponse(new PermissionRequest(permission)));
            }
        }
        // The listener gets its own result before the next queued request starts.
        listener.onPermissionsChecked(report);
        checkNextWaitingRequest();
    }

    /**
     * Holds the arguments of a queued call. The permissions collection is kept as passed, without
     * a copy.
     */
    private static final class WaitingRequest {
        final Activity activity;
        final Collection<String> permissions;
        final MultiplePermissionsListener listener;

        WaitingRequest(Activity activity, Collection<String> permissions, MultiplePermissionsListener listener) {
            this.activity = activity;
            this.permissions = permissions;
            this.listener = listener;
        }
    }
}

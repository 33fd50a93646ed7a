/*
 * Receives the result of the permission request that GpsModuleManager.requestPermission sets up.
 * On a grant it creates, if still missing, the location source the SocialBank flag picks and
 * stores it in the manager's fields. It then starts that source, and the fix arrives through
 * BaiduLocationListener or SystemLocationListener. When a rationale is due, it shows a dialog
 * whose buttons pass the user's choice to the permission token.
 */
package com.solvetec.froadsqbk.base.libs.modules.gps;

import com.baidu.location.LocationClientOption;
import com.baidu.location.LocationClient;
import com.solvetec.froadsqbk.base.libs.R;
import com.solvetec.froadsqbk.base.libs.SQApplication;
import com.solvetec.froadsqbk.base.libs.managers.permission.MultiplePermissionsReport;
import com.solvetec.froadsqbk.base.libs.managers.permission.PermissionToken;
import com.solvetec.froadsqbk.base.libs.managers.permission.listener.PermissionRequest;
import com.solvetec.froadsqbk.base.libs.managers.permission.listener.multi.MultiplePermissionsListener;
import com.solvetec.froadsqbk.base.libs.utils.SQLog;
import com.solvetec.froadsqbk.base.libs.views.BaseActivity;
import com.solvetec.froadsqbk.base.libs.widgets.BaseDialog;

import android.content.Context;
import android.location.LocationManager;

import java.util.List;

/**
 * Starts location only when every permission is granted; on any denial nothing starts and the queued
 * requests are dropped, so that the next request asks again.
 */
final class LocationPermissionListener implements MultiplePermissionsListener {
    final GpsModuleManager manager;
    final BaseActivity activity;

    LocationPermissionListener(GpsModuleManager manager, BaseActivity activity) {
        this.manager = manager;
        this.activity = activity;
    }

    @Override
    public void onPermissionsChecked(MultiplePermissionsReport report) {
        if (report.areAllPermissionsGranted()) {
            // On the system path both Baidu fields stay null, so that branch runs on every grant;
            // the system listener is made once and registered again.
            if (manager.baiduClient == null && manager.baiduListener == null) {
                // 初始化定位
                if (manager.socialBank.isUseBaiduLocationSDK()) {
                    // GPS on, address data requested (BaiduLocationListener copies it into the
                    // point), bd09ll coordinates, high-accuracy mode. Points from the system path
                    // carry no address and use the platform's coordinates.
                    LocationClientOption option = new LocationClientOption();
                    option.setOpenGps(true);
                    option.setAddrType("all");
                    option.setCoorType("bd09ll");
                    option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
                    // The application context is used, not the activity, so the client does not
                    // hold on to the activity that triggered the request.
                    manager.baiduClient = new LocationClient(SQApplication.getAppContext());
                    manager.baiduClient.setLocOption(option);
                    manager.baiduListener = new BaiduLocationListener(manager);
                    // The listener is registered here, before start below, so the first fix
                    // already has a receiver.
                    manager.baiduClient.registerLocationListener(manager.baiduListener);
                } else if (manager.systemListener == null) {
                    // The manager and listener are fetched once and kept. Later grants only
                    // register the same listener again.
                    manager.locationManager = (LocationManager) SQApplication.getAppContext().getSystemService(Context.LOCATION_SERVICE);
                    manager.systemListener = new SystemLocationListener(manager);
                }
            }
            try {
                if (manager.socialBank.isUseBaiduLocationSDK()) {
                    if (manager.baiduClient != null) {
                        // A client missing here leaves the request queued, with nothing started.
                        manager.baiduClient.start();
                    }
                } else {
                    // Only the GPS provider is asked. Registering the same listener again replaces
                    // its earlier request rather than adding a second one.
                    manager.locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, manager.minIntervalMs, manager.minDistanceM, manager.systemListener);
                }
            } catch (SecurityException e) {
                // Only logged; the queued requests stay and are served by a later fix.
                SQLog.e("GpsModuleManager", "startLocation has SecurityException" + e.getMessage());
            }
        } else {
            manager.pendingRequests.clear();
        }
    }

    @Override
    public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions, PermissionToken token) {
        // The location rationale dialog puts cancel on the left and confirm on the right.
        BaseDialog dialog = new BaseDialog(activity, activity.getString(R.string.sq_base_permission_rationale_location_title),
                activity.getString(R.string.sq_base_permission_rationale_location_message), activity.getString(R.string.sq_alert_dialog_cancel),
                activity.getString(R.string.sq_alert_dialog_comfirm), false);
        dialog.setRightButtonClick(new ContinueClickListener(this, token));
        dialog.setLeftButtonClick(new CancelClickListener(this, token));
        dialog.show();
    }

}

/*
 * Turns a Baidu SDK location callback into a cached point with address fields and hands it to
 * every queued request. A null location is ignored, so queued requests keep waiting for the next
 * callback. The order is: cache, then stop, then dispatch. Requests that arrive after this read
 * the fresh cache. Stopping the client makes one fix serve the whole batch.
 */
package com.solvetec.froadsqbk.base.libs.modules.gps;

import android.os.SystemClock;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.solvetec.froadsqbk.base.libs.models.GPSGeoPoint;
import com.solvetec.froadsqbk.base.libs.utils.SQLog;

/**
 * Registered on the Baidu LocationClient by LocationPermissionListener once permission is granted.
 * It reads and writes the manager's package-private fields directly.
 */
final class BaiduLocationListener implements BDLocationListener {
    final GpsModuleManager manager;

    BaiduLocationListener(GpsModuleManager manager) {
        this.manager = manager;
    }

    @Override
    public final void onReceiveLocation(BDLocation bdLocation) {
        if (null != bdLocation) {
            // Latitude and longitude come in the bd09ll type set in the client options.
            GPSGeoPoint gpsPoint = new GPSGeoPoint(bdLocation.getLatitude(), bdLocation.getLongitude());
            SQLog.d("GpsModuleManager", "gpsPoint==" + gpsPoint.toString());
            gpsPoint.setProvince(bdLocation.getProvince());
            gpsPoint.setCity(bdLocation.getCity());
            gpsPoint.setDistrict(bdLocation.getDistrict());
            gpsPoint.setStreet(bdLocation.getStreet());
            gpsPoint.setStreetNumber(bdLocation.getStreetNumber());
            gpsPoint.setCityCode(bdLocation.getCityCode());

            LocationCache cache = new LocationCache();
            cache.setPoint(gpsPoint);
            // elapsedRealtime is the clock LocationCache.isExpired compares against, so the
            // five-minute age is measured on the same clock.
            cache.setTimestamp(SystemClock.elapsedRealtime());
            // 更新GPS信息，下次不通过百度地图API获取。
            manager.cache = cache;
            // 停止定位
            try {
                // The SocialBank flag is read again here, so the source that gets stopped is the
                // one that flag selects now.
                if (manager.socialBank.isUseBaiduLocationSDK()) {
                    if (manager.baiduClient != null) {
                        manager.baiduClient.stop();
                    }
                } else {
                    if (manager.locationManager != null) {
                        manager.locationManager.removeUpdates(manager.systemListener);
                    }
                }
            } catch (SecurityException e) {
                // The exception is only logged, so dispatch below still runs and the queue is
                // still drained.
                SQLog.e("GpsModuleManager", "stopLocation has SecurityException" + e.getMessage());
            }
            // 广播信息
            manager.dispatchLocation(cache.getPoint());
        }
    }
}

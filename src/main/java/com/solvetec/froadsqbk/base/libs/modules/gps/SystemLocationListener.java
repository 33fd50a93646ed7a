/*
 * Turns a system LocationManager fix into a cached point and hands it to every queued request, in
 * the same order as BaiduLocationListener: cache, stop, dispatch. Only latitude and longitude are
 * kept; no address fields are set. A null location is ignored and the queue keeps waiting.
 */
package com.solvetec.froadsqbk.base.libs.modules.gps;

import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;
import android.os.SystemClock;

import com.solvetec.froadsqbk.base.libs.models.GPSGeoPoint;
import com.solvetec.froadsqbk.base.libs.utils.SQLog;

final class SystemLocationListener implements LocationListener {
    final GpsModuleManager manager;

    SystemLocationListener(GpsModuleManager manager) {
        this.manager = manager;
    }

    @Override
    public void onLocationChanged(Location location) {
        if (null != location) {
            GPSGeoPoint gpsPoint = new GPSGeoPoint(location.getLatitude(), location.getLongitude());
            LocationCache cache = new LocationCache();
            cache.setPoint(gpsPoint);
            // The elapsedRealtime stamp is the value LocationCache.isExpired subtracts from the
            // current time.
            cache.setTimestamp(SystemClock.elapsedRealtime());
            // 缓存GPS信息
            manager.cache = cache;
            // 停止定位
            try {
                // The flag is read again, so on the system path this removes this same listener
                // from updates.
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
                // Only logged; the dispatch below still drains the queue.
                SQLog.e("GpsModuleManager", "stopLocation has SecurityException" + e.getMessage());
            }
            // 广播信息
            manager.dispatchLocation(cache.getPoint());
        }
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {

    }

    @Override
    public void onProviderEnabled(String provider) {

    }

    /**
     * The provider callbacks do nothing, so turning GPS off leaves queued requests waiting until a
     * fix arrives.
     */
    @Override
    public void onProviderDisabled(String provider) {

    }
}

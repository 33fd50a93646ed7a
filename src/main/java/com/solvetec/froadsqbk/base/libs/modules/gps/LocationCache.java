/*
 * Holds one fix and the elapsedRealtime at which it was taken, and reports when the fix is stale.
 */
package com.solvetec.froadsqbk.base.libs.modules.gps;

import android.os.SystemClock;

import com.solvetec.froadsqbk.base.libs.models.GPSGeoPoint;

public final class LocationCache {

    private long timestamp;

    /**
     * 5 * 60 * 1000 = 300000 ms. A fix stamped at 1,000,000 is still fresh at 1,300,000 and stale
     * from 1,300,001, because the test is strictly greater-than.
     */
    private long timeoutMillis = 5 * 60 * 1000;

    private boolean expired;

    private GPSGeoPoint point;

    public final boolean isExpired() {
        if (expired) return true;
        return SystemClock.elapsedRealtime() - timestamp > timeoutMillis;
    }

    public final GPSGeoPoint getPoint() {
        return point;
    }

    public final void setPoint(GPSGeoPoint point) {
        this.point = point;
    }

    public final void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

}

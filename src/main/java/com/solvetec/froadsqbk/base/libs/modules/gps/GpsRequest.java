/*
 * Base for location consumers. The type lets the manager keep one queued request per type and lets
 * type 1 skip the cache. handle receives the point.
 */
package com.solvetec.froadsqbk.base.libs.modules.gps;

import com.solvetec.froadsqbk.base.libs.models.GPSGeoPoint;

public abstract class GpsRequest {

    private int type;

    public GpsRequest(int type) {
        this.type = type;
    }

    public final int getType() {
        return type;
    }

    public final boolean isSameType(GpsRequest request) {
        return request.type == type;
    }

    public abstract boolean handle(GPSGeoPoint gpsPoint);

}

/*
 * Receives a GPS point for GpsLocationHandler and sends it to the page through respondAsync as
 * {"latitude":"...","longitude":"..."}. Both coordinates are written as quoted strings, not JSON
 * numbers.
 */
package com.solvetec.froadsqbk.base.libs.managers.jsbridge.handlers;

import com.solvetec.froadsqbk.base.libs.models.GPSGeoPoint;
import com.solvetec.froadsqbk.base.libs.modules.gps.GpsRequest;

final class GpsLocationCallback
        extends GpsRequest
{
    final GpsLocationHandler owner;

    GpsLocationCallback(GpsLocationHandler owner)
    {
        super(1);
        this.owner = owner;
    }

    @Override
    public final boolean handle(GPSGeoPoint gpsPoint)
    {
        String getLocationResponse = "{\"latitude\":\"" + gpsPoint.getLatitude() + "\",\"longitude\":\"" + gpsPoint.getLongitude() + "\"}";

        this.owner.respondAsync(getLocationResponse);
        return true;
    }
}

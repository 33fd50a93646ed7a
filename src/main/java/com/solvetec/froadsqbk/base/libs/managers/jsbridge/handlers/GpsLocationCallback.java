package com.solvetec.froadsqbk.base.libs.managers.jsbridge.handlers;

import com.solvetec.froadsqbk.base.libs.models.GPSGeoPoint;
import com.solvetec.froadsqbk.base.libs.modules.gps.GpsRequest;

final class GpsLocationCallback
        extends GpsRequest
{
    final GpsLocationHandler owner;

    GpsLocationCallback(GpsLocationHandler paramGpsLocationHandler)
    {
        super(1);
        this.owner = paramGpsLocationHandler;
    }

    @Override
    public final boolean handle(GPSGeoPoint paramGPSGeoPoint)
    {
        String getLocationResponse = "{\"latitude\":\"" + paramGPSGeoPoint.getLatitude() + "\",\"longitude\":\"" + paramGPSGeoPoint.getLongitude() + "\"}";

        this.owner.respondAsync(getLocationResponse);
        return true;
    }
}

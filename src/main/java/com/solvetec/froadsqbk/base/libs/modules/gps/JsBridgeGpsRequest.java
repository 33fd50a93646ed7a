/*
 * Sends a point to the web layer through the JsBridge, but only when the current activity is a
 * ValueAddedStandardMainActivity. It returns true when the point is delivered and false otherwise.
 */
package com.solvetec.froadsqbk.base.libs.modules.gps;

import com.solvetec.froadsqbk.base.libs.managers.jsbridge.JsBridgeManager;
import com.solvetec.froadsqbk.base.libs.managers.jsbridge.JsMessage;
import com.solvetec.froadsqbk.base.libs.models.GPSGeoPoint;
import com.solvetec.froadsqbk.base.libs.views.BaseActivity;
import com.solvetec.froadsqbk.base.libs.views.UIHandlerManger;
import com.solvetec.froadsqbk.base.libs.views.ValueAddedStandardMainActivity;

final class JsBridgeGpsRequest extends GpsRequest {

    JsBridgeGpsRequest() {
        super(0);
    }

    @Override
    public final boolean handle(GPSGeoPoint gpsPoint) {
        // Both values are quoted as strings, for example {"latitude":"30.5","longitude":"114.3"}.
        String locationData = "{" + "\"latitude\":" + "\"" + gpsPoint.getLatitude() + "\"" + "," + "\"longitude\":" + "\"" + gpsPoint
                .getLongitude() + "\"" + "}";
        BaseActivity currentActivity = UIHandlerManger.getInstance().getCurrentUI();
        // instanceof also accepts subclasses of ValueAddedStandardMainActivity.
        if (currentActivity instanceof ValueAddedStandardMainActivity) {
            // A handler registered under "gps" gets the point first. Only if none takes it does
            // the point go to the queued FFT_GPS_Service_CallBack message.
            boolean handled = JsBridgeManager.getInstance().dispatchToHandler(locationData, "gps");
            if (handled) return true;
            JsMessage msg = new JsMessage(0, locationData, "FFT_GPS_Service_CallBack", "");
            JsBridgeManager.getInstance().enqueueMessage(msg, true);
            return true;
        }
        if (currentActivity.getClass().getGenericSuperclass().equals(ValueAddedStandardMainActivity.class.getName())) {
            boolean handled = JsBridgeManager.getInstance().dispatchToHandler(locationData, "gps");
            if (handled) return true;
            JsMessage msg = new JsMessage(0, locationData, "FFT_GPS_Service_CallBack", "");
            JsBridgeManager.getInstance().enqueueMessage(msg, true);
            return true;
        }
        return false;
    }

}

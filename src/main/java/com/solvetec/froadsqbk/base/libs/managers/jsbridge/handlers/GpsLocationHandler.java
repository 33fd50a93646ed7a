/*
 * Requests the device's location for the page, but only when the configured social bank reports
 * GPS support. It raises a get-GPS-location module event carrying a GpsLocationCallback, which
 * replies through respondAsync when a point arrives. When GPS is not supported, no reply is sent
 * at all.
 */
package com.solvetec.froadsqbk.base.libs.managers.jsbridge.handlers;

import com.solvetec.froadsqbk.base.libs.SQApplication;
import com.solvetec.froadsqbk.base.libs.managers.BaseModuleEvent;
import com.solvetec.froadsqbk.base.libs.managers.ModulesManager;
import com.solvetec.froadsqbk.base.libs.managers.jsbridge.JsBridgeContext;

public final class GpsLocationHandler
        extends BaseJsApiService {
    public GpsLocationHandler(JsBridgeContext context) {
        super(context);
    }

    @Override
    public final void processJsRequest() {
        if (SQApplication.getApp().getSocialBank().isSupportGps()) {
            GpsLocationCallback request = new GpsLocationCallback(this);
            BaseModuleEvent moduleEvent = new BaseModuleEvent(BaseModuleEvent.MODULE_EVENT_TYPE_SOCIAL_BANK_GET_GPS_LOCATION, request);
            ModulesManager.getInstance().handleModuleEvent(moduleEvent);
        }
    }
}

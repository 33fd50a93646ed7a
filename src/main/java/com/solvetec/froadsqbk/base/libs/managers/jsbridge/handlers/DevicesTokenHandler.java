/*
 * Answers the page with the device token from DevicesTokenProvider, wrapped in the one-field JSON
 * object {"devicesToken":"..."}. The request data is only logged.
 */
package com.solvetec.froadsqbk.base.libs.managers.jsbridge.handlers;

import com.solvetec.froadsqbk.base.libs.managers.jsbridge.JsBridgeContext;
import com.solvetec.froadsqbk.base.libs.speech.DevicesTokenProvider;
import com.solvetec.froadsqbk.base.libs.utils.SQLog;

public final class DevicesTokenHandler extends BaseJsApiService {
    public DevicesTokenHandler(JsBridgeContext context) {
        super(context);
    }

    @Override
    public final void processJsRequest() {
        SQLog.d("FFTGetDevicesTokenService", "processJsRequest:" + this.bridge.getRequestData());

        // A null token ends up as the text "null" inside the quotes.
        String devicesTokenData = "{\"devicesToken\":\"" + DevicesTokenProvider.getDevicesToken() + "\"}";

        respond(devicesTokenData);
    }
}

/*
 * Replies to the page with the network type string that NetworkConnectionChangeReceiver reports
 * for the application context. The string is sent as returned, not wrapped in JSON, and the
 * request data is only logged.
 */
package com.solvetec.froadsqbk.base.libs.managers.jsbridge.handlers;

import com.solvetec.froadsqbk.base.libs.SQApplication;
import com.solvetec.froadsqbk.base.libs.http.NetworkConnectionChangeReceiver;
import com.solvetec.froadsqbk.base.libs.managers.jsbridge.JsBridgeContext;
import com.solvetec.froadsqbk.base.libs.utils.SQLog;

public final class NetworkInfoHandler
        extends BaseJsApiService {
    public NetworkInfoHandler(JsBridgeContext context) {
        super(context);
    }

    @Override
    public final void processJsRequest() {
        SQLog.d("FFTGetNetworkInfoService", "processJsRequest: " + this.bridge.getRequestData());

        String networkType = NetworkConnectionChangeReceiver.getNetworkType(SQApplication.getAppContext());
        respond(networkType);
    }
}

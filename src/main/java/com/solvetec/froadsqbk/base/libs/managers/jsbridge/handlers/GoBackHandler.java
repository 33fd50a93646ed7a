/*
 * Passes the page's go-back request to the current activity's processBackPressed, without reading
 * the request data or sending a response.
 */
package com.solvetec.froadsqbk.base.libs.managers.jsbridge.handlers;

import com.solvetec.froadsqbk.base.libs.managers.jsbridge.JsBridgeContext;
import com.solvetec.froadsqbk.base.libs.views.UIHandlerManger;

public final class GoBackHandler
        extends BaseJsApiService {
    public GoBackHandler(JsBridgeContext context) {
        super(context);
    }

    @Override
    public final void processJsRequest() {
        UIHandlerManger.getInstance().getCurrentUI().processBackPressed();
    }
}

/*
 * Passes the page's request JSON, unchanged, to receivers of the NOTIFICATION_MIAO_SHA action by
 * sending an implicit broadcast with the data in the NOTIFICATION_PARAM_JSON extra. The page gets
 * {"success":"true"} right after the broadcast is sent, which does not mean any receiver has
 * handled it.
 */
package com.solvetec.froadsqbk.base.libs.managers.jsbridge.handlers;

import android.content.Intent;

import com.solvetec.froadsqbk.base.libs.SQApplication;
import com.solvetec.froadsqbk.base.libs.managers.jsbridge.JsBridgeContext;
import com.solvetec.froadsqbk.base.libs.services.NotificationService;
import com.solvetec.froadsqbk.base.libs.utils.SQLog;

public final class NoticeHandler
        extends BaseJsApiService {
    public NoticeHandler(JsBridgeContext context) {
        super(context);
    }

    @Override
    public final void processJsRequest() {
        String requestData = this.bridge.getRequestData();
        SQLog.d("FFTNoticeService", "processJsRequest :" + requestData);
        Intent intent = new Intent();
        intent.setAction(NotificationService.NOTIFICATION_MIAO_SHA);
        intent.putExtra(NotificationService.NOTIFICATION_PARAM_JSON, requestData);
        SQApplication.getAppContext().sendBroadcast(intent);
        respond("{\"success\":\"true\"}");
    }
}

/*
 * Handles a JS bridge request to scan a QR code. It parses the request JSON into a string map and
 * decides from it whether manual input is wanted. It then asks PermissionHelper for the QR scan
 * permission on the activity currently in front. The parsed map, the flag, the activity and this
 * handler all go into the QRScanPermissionListener passed to that request.
 */
package com.solvetec.froadsqbk.base.libs.managers.jsbridge.handlers;

import com.solvetec.froadsqbk.base.libs.managers.jsbridge.JsBridgeContext;
import com.solvetec.froadsqbk.base.libs.modules.permission.PermissionHelper;
import com.solvetec.froadsqbk.base.libs.utils.JsonUtil;
import com.solvetec.froadsqbk.base.libs.utils.SQLog;
import com.solvetec.froadsqbk.base.libs.utils.StringUtil;
import com.solvetec.froadsqbk.base.libs.views.BaseActivity;
import com.solvetec.froadsqbk.base.libs.views.UIHandlerManger;

import java.util.Map;

public final class QRCodeJsHandler extends BaseJsApiService {

    public QRCodeJsHandler(JsBridgeContext bridge) {
        super(bridge);
    }

    @Override
    public final void processJsRequest() {
        String params = bridge.getRequestData();
        String TAG = "FFTQRCodeService";
        SQLog.d(TAG, "processJsRequest :" + params);
        Map<String, String> jsonMuster = JsonUtil.paseJson(params);
        // Two key spellings are accepted. The camel-case key wins, and the other is read only when
        // the first is missing or empty.
        String ifNeedInput = jsonMuster.get("needManualInput");
        if (StringUtil.isEmpty(ifNeedInput)) {
            ifNeedInput = jsonMuster.get("need_maunual_input");
        }
        // Only a case-insensitive "true" sets the flag. "TRUE" gives true, while "1", "yes", or a
        // missing key all give false.
        boolean needManualInput = ifNeedInput != null && ifNeedInput.equalsIgnoreCase("true");
        BaseActivity currentActivity = UIHandlerManger.getInstance().getCurrentUI();
        QRScanPermissionListener listener =
            new QRScanPermissionListener(this, currentActivity, needManualInput, jsonMuster);
        PermissionHelper.getInstance().requestQRScanPermission(listener, currentActivity);
    }

}

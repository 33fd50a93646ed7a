/*
 * Reads a JSON request whose "actions" array lists action names with optional JavaScript and URL
 * callbacks. It registers one JsCallbackAction per entry with the shared JsBridgeManager
 * singleton. Nothing is sent back to the page.
 */
package com.solvetec.froadsqbk.base.libs.managers.jsbridge.handlers;

import com.solvetec.froadsqbk.base.libs.managers.jsbridge.JsBridgeContext;
import com.solvetec.froadsqbk.base.libs.managers.jsbridge.JsBridgeManager;
import com.solvetec.froadsqbk.base.libs.managers.jsbridge.JsCallbackAction;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class BatchActionHandler
        extends BaseJsApiService {
    public BatchActionHandler(JsBridgeContext context) {
        super(context);
    }

    @Override
    public final void processJsRequest() {
        String jsonData = this.bridge.getRequestData();

        try {
            JSONObject jsonObj = new JSONObject(jsonData);
            // optJSONArray gives null when "actions" is absent or is not an array, so such a
            // request registers nothing.
            JSONArray actionArray = jsonObj.optJSONArray("actions");
            if (actionArray != null) {
                for (int i = 0; i < actionArray.length(); i++) {
                    JSONObject obj = actionArray.optJSONObject(i);
                    if (obj != null) {
                        // getString throws JSONException when "action" is missing. That ends the
                        // loop, so no later entry is registered.
                        String action = obj.getString("action");
                        // A missing callback field counts as empty
                        String jsCallback = obj.optString("jsCallback");
                        String urlCallback = obj.optString("urlCallback");

                        JsCallbackAction jsCallbackAction = new JsCallbackAction(action, jsCallback, urlCallback);

                        JsBridgeManager.getInstance().registerHandler(jsCallbackAction);
                    }
                }
            }
        } catch (JSONException e) {}
    }
}

/*
 * Template for handling an operation. doOperation stores the context, asks onPreHandler whether to
 * go on, and if so runs handler and then onCompleteHandler. The base handler acts only on the
 * scan-barcode operation, and only when the context is a ValueAddedStandardMainActivity: it
 * converts the data to JSON and passes it to JsBridgeManager. Subclasses override the hooks to
 * filter or extend this.
 */
package com.solvetec.froadsqbk.base.libs.managers;

import android.content.Context;

import com.solvetec.froadsqbk.base.libs.managers.jsbridge.JsBridgeManager;
import com.solvetec.froadsqbk.base.libs.views.ValueAddedStandardMainActivity;

public abstract class ISocialBankHandler {

    /**
     * Not final, unlike the other codes, so code can reassign it; the value -1 matches no case in
     * handler.
     */
    public static int SOCIAL_BANK_OPERATION_NONE = -1;
    public static final int SOCIAL_BANK_OPERATION_SCAN_BARCODE = 1;
    public static final int SOCIAL_BANK_OPERATION_LOGIN_RESULT = 2;

    protected Context mContext;

    public void doOperation(Context context, int operation, Object data) {
        mContext = context;
        if (onPreHandler(operation, data)) {
            handler(operation, data);
            onCompleteHandler(operation, data);
        }
    }

    protected boolean onPreHandler(int operation, Object data) {
        return true;
    }

    protected void handler(int operation, Object data) {
        switch (operation) {
            case SOCIAL_BANK_OPERATION_SCAN_BARCODE:
                if (mContext instanceof ValueAddedStandardMainActivity) {
                    String barcodeJson = ValueAddedStandardMainActivity.getScanResultJson(data);
                    JsBridgeManager.getInstance().notifyListener(barcodeJson);
                }
                break;
            default:
                break;
        }
    }

    protected void onCompleteHandler(int operation, Object data) {

    }

    public void clearFutureTask() {
    }

    public void onHandlerResume() {
    }
}

/*
 * Takes the result of a WeChat share and passes it on to ShareModuleManager as one of three result
 * codes. onCreate builds a WeChat API object with the app key from SQApplication and lets it
 * dispatch the launching intent to onResp. It then finishes at once.
 */
package com.cn.solvetec.jlnx.sh.wxapi;

import android.app.Activity;
import android.os.Bundle;

import com.solvetec.froadsqbk.base.libs.SQApplication;
import com.solvetec.froadsqbk.base.libs.modules.wxshare.ShareModuleManager;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * 微信回调界面：微信分享结束后打开它，把分享结果交给 ShareModuleManager 答复页面。
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String appId = SQApplication.getApp().getSocialBank().getWechatAppKey();
        WXAPIFactory.createWXAPI(this, appId, true).handleIntent(getIntent(), this);
        finish();
    }

    @Override
    public void onResp(BaseResp resp) {
        ShareModuleManager manager = ShareModuleManager.getModuleManager();
        // When there is no manager, the response is dropped without any callback.
        if (manager == null) {
            return;
        }
        // ERR_OK maps to success and ERR_USER_CANCEL maps to cancel. Any other code, such as a
        // sent failure or a denied authorization, maps to fail. errStr is passed along unchanged.
        String result = resp.errCode == BaseResp.ERR_OK ? ShareModuleManager.SHARE_RESULT_SUCCESS
                : resp.errCode == BaseResp.ERR_USER_CANCEL ? ShareModuleManager.SHARE_RESULT_CANCEL : ShareModuleManager.SHARE_RESULT_FAIL;
        manager.shareResponse(result, resp.errStr);
    }
}

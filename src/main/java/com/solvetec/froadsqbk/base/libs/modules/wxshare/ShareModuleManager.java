/*
 * Shares a web page to WeChat for a JS bridge request. onAppStart creates and registers the IWXAPI
 * when the social bank has a WeChat app key. processShareRequest checks the request fields, then
 * on a new thread downloads and scales the thumbnail, tags the page URL with a device id and sends
 * the request to a chat or the timeline. The waiting ShareService is held in mfftShareService
 * until there is a result; each failure path and shareResponse answer it once with JSON from
 * getShareCallbackData and then set it to null. ModulesManager finds this instance by its
 * class-name module key.
 */
package com.solvetec.froadsqbk.base.libs.modules.wxshare;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.solvetec.froadsqbk.base.libs.SQApplication;
import com.solvetec.statistics.utils.DeviceIdentifier;
import com.solvetec.froadsqbk.base.libs.managers.BaseModuleEvent;
import com.solvetec.froadsqbk.base.libs.managers.IModuleManager;
import com.solvetec.froadsqbk.base.libs.managers.ModulesManager;
import com.solvetec.froadsqbk.base.libs.managers.jsbridge.handlers.ShareService;
import com.solvetec.froadsqbk.base.libs.models.SocialBank;
import com.solvetec.froadsqbk.base.libs.utils.ResourceUtil;
import com.solvetec.froadsqbk.base.libs.utils.SQLog;
import com.solvetec.froadsqbk.base.libs.utils.StringUtil;
import com.solvetec.froadsqbk.base.libs.utils.ToastUtil;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 微信webpage调用类
 */
public class ShareModuleManager implements IModuleManager{


    private static final String LOG_TAG = ShareModuleManager.class.getSimpleName();

    private SocialBank mSocialBank;

    // 分享类型
    private static final String SHARE_TYPE_WECHAT = "0";

    /**
     * Result codes for getShareCallbackData and shareResponse; any other code yields an empty JSON
     * object.
     */
    public static final String SHARE_RESULT_SUCCESS = "0";
    public static final String SHARE_RESULT_FAIL = "1";
    public static final String SHARE_RESULT_CANCEL = "2";

    // 分享数据类型
    private static final String SHARE_DATA_TYPE_URL = "3";

    /**
     * Stays null when no WeChat app key is configured, and processShareRequest treats that like
     * WeChat not being installed.
     */
    IWXAPI wxApi;
    /**
     * The caller waiting for a share result, shared with the share thread; a new request
     * overwrites it, so an unanswered earlier caller is replaced.
     */
    ShareService mfftShareService;
    /**
     * Together with SHARE_TYPE_WECHAT "0", this picks the scene in the share thread; any other
     * type value is answered as an invalid share type.
     */
    private static final String SHARE_TYPE_TIMELINE = "1";

    public ShareModuleManager(){
        mSocialBank = SQApplication.getApp().getSocialBank();
    }

    /**
     * Inserts key=val before any fragment, using "?" when there is no query and "&" otherwise.
     * Examples: "a#f" gives "a?k=v#f", "a?x=1#f" gives "a?x=1&k=v#f", "a" gives "a?k=v"; key and
     * value are appended as given.
     */
    final String appendQueryStringForURI(String uriString, String key, String val) {
        final int q = uriString.indexOf("?");
        final int hash = uriString.indexOf("#");

        StringBuilder sb = new StringBuilder();
        if (q == -1 && hash == -1) {
            sb.append(uriString).append("?").append(key).append("=").append(val);
        } else if (hash == -1) {
            sb.append(uriString).append("&").append(key).append("=").append(val);
        } else {
            sb.append(uriString.substring(0, hash)).append(q == -1 ? "?" : "&").append(key)
                    .append("=").append(val).append(uriString.substring(hash));
        }

        return sb.toString();
    }

    /**
     * Encodes the bitmap as JPEG at quality 100 and returns the bytes; when needRecycle is true
     * the bitmap is recycled after compressing, so the caller must not use it afterwards.
     */
    final byte[] bmpToByteArray(final Bitmap bmp, final boolean needRecycle) {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        bmp.compress(Bitmap.CompressFormat.JPEG, 100, output);
        if (needRecycle) {
            bmp.recycle();
        }
        byte[] result = output.toByteArray();
        try {
            output.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Returns the instance that ModulesManager holds under the class-name key, cast to this type.
     */
    public static synchronized ShareModuleManager getModuleManager() {
        return (ShareModuleManager) ModulesManager.getInstance().
                getModuleManager(ShareModuleManager.class.getName());
    }


    @Override
    public String getModuleKey() {
        return ShareModuleManager.class.getName();
    }

    /**
     * Builds the JSON string returned to the page: success sets result "true", cancel sets cancel
     * "true", failure sets result "false", and each also sets err_msg to msg.
     */
    public String getShareCallbackData(String type, String msg) {
        JSONObject jsonObj = new JSONObject();

        try {
            if (SHARE_RESULT_SUCCESS.equals(type)) {
                jsonObj.put("result", "true");
                jsonObj.put("err_msg", msg);
            }
            else if (SHARE_RESULT_CANCEL.equals(type)) {
                jsonObj.put("cancel", "true");
                jsonObj.put("err_msg", msg);
            }
            else if (SHARE_RESULT_FAIL.equals(type)) {
                jsonObj.put("result", "false");
                jsonObj.put("err_msg", msg);
            }
        } catch (JSONException e) {
            SQLog.d(LOG_TAG, "Exception " + e.getMessage());
        }
        return jsonObj.toString();
    }

    @Override
    public void onAppStart() {
        // Without an app key wxApi is left null, and every share request then fails as if WeChat
        // were missing.
        String appId = mSocialBank.getWechatAppKey();
        // 微信分享
        if(!StringUtil.isEmpty(appId)) {
            wxApi = WXAPIFactory.createWXAPI(SQApplication.getAppContext().getApplicationContext(), appId, true);
            wxApi.registerApp(appId);
        }
    }

    @Override
    public void onAppStartAsync() {

    }

    @Override
    public void onModuleUpgrade(String currentVersion, String previousVersion) {

    }

    @Override
    public void onModuleEvent(BaseModuleEvent event) {

    }

    public void processShareRequest(Map<String, String> valueMap, ShareService service) {
        // 获取分享数据
        final String type = valueMap.get("type");
        final String title = valueMap.get("title");
        final String description = valueMap.get("description");
        final String thumb = valueMap.get("thumb");
        final String mediaType = valueMap.get("media_type");
        final String mediaUrl = valueMap.get("meida_url");
        // The callback name only decides whether a reply is wanted; with none, the request is
        // dropped before any checks or sharing.
        String callback = valueMap.get("functionName");
        mfftShareService = service;

        // 无需回调的分享
        if(StringUtil.isEmpty(callback))
            return;

        // Description is not among the required fields, so it may be absent.
        if(StringUtil.isEmpty(type) || StringUtil.isEmpty(mediaType)
                || StringUtil.isEmpty(title) || StringUtil.isEmpty(thumb) || StringUtil.isEmpty(mediaUrl)) {
            String result = getShareCallbackData(SHARE_RESULT_FAIL, "Some required data is null.");
            mfftShareService.respond(result);
            mfftShareService = null;
            return;
        }

        // 未配置微信 AppKey 时同未安装微信处理
        if(wxApi == null || !wxApi.isWXAppInstalled()){
            // The caller is answered before the toast, whose text is looked up by resource name at
            // runtime.
            String result = getShareCallbackData(SHARE_RESULT_FAIL, "No wechat installed.");
            mfftShareService.respond(result);
            mfftShareService = null;
            Context appContext = SQApplication.getAppContext();
            ToastUtil.showMessage(appContext, appContext.getString(ResourceUtil.getIdByName(appContext, "string", "sq_str_wechat_not_install")));
            return;
        }

        // Fetching the thumbnail is network I/O, so the rest of the share runs on a new thread and
        // this method returns right after starting it.
        Runnable runnable = new Runnable(){
            public void run(){
                // The page URL is the media URL with deviceId added by appendQueryStringForURI.
                String url = appendQueryStringForURI(mediaUrl,"deviceId", DeviceIdentifier.getPseudoDeviceId());
                WXWebpageObject webPage = new WXWebpageObject();
                webPage.webpageUrl = url;
                WXMediaMessage msg = new WXMediaMessage(webPage);
                msg.title = title;
                msg.description = description;
                Bitmap thumbBmp;

                try {
                    URL u = new URL(thumb);
                    String protocol = u.getProtocol();
                    // Only http and https thumbnails are fetched; other protocols throw
                    // MalformedURLException, a subclass of IOException, so they reach the same
                    // failure reply as download errors.
                    if (!"http".equalsIgnoreCase(protocol) && !"https".equalsIgnoreCase(protocol)) {
                        throw new MalformedURLException("unsupported thumb protocol: " + protocol);
                    }
                    InputStream in = u.openStream();
                    Bitmap bitmap = BitmapFactory.decodeStream(in);
                    in.close();
                    // decodeStream returns null when the data can't be decoded as an image, and
                    // this is turned into an IOException so it takes the same failure path.
                    if (bitmap == null) {
                        throw new IOException("thumb is not an image: " + thumb);
                    }
                    // Scales to 100x100 whatever the aspect ratio; createScaledBitmap may return
                    // the source itself, so the original is recycled only when a new bitmap was
                    // made.
                    thumbBmp = Bitmap.createScaledBitmap(bitmap, 100,100, true);
                    if(bitmap != thumbBmp)
                        bitmap.recycle();
                }catch (IOException ex) {
                    String result = getShareCallbackData(SHARE_RESULT_FAIL, "fail to get thumb: " + thumb);
                    mfftShareService.respond(result);
                    mfftShareService = null;
                    return;
                }
                // thumbBmp is recycled here once it has been encoded.
                msg.thumbData = bmpToByteArray(thumbBmp,true);

                SendMessageToWX.Req req = new SendMessageToWX.Req();
                // The millisecond timestamp gives each transaction its own string.
                req.transaction = "webpage" + System.currentTimeMillis();
                req.message = msg;
                if(type.equals(SHARE_TYPE_WECHAT)) {
                    req.scene = SendMessageToWX.Req.WXSceneSession;
                }
                else if(type.equals(SHARE_TYPE_TIMELINE)) {
                    req.scene = SendMessageToWX.Req.WXSceneTimeline;
                }
                else {
                    String result = getShareCallbackData(SHARE_RESULT_FAIL, "invalid share type.");
                    mfftShareService.respond(result);
                    mfftShareService = null;
                    return;
                }

                // No reply is sent here; the caller stays pending until shareResponse delivers the
                // result.
                wxApi.sendReq(req);
            }
        };
        new Thread(runnable).start();

    }


    /**
     * Answers the pending caller once with the given code and description; with nothing pending
     * the call does nothing.
     */
    public void shareResponse(String errorCode, String description) {
        if(mfftShareService != null) {
            String result = getShareCallbackData(errorCode, description);
            mfftShareService.respond(result);
            mfftShareService = null;
        }
    }
}

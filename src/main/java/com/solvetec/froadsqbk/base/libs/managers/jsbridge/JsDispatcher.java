/*
 * Holds the queue of outgoing JsMessages and delivers them to WebViews, and separately maps
 * incoming service names to handler objects. enqueue, reached through JsBridgeManager, adds
 * messages under MessageQueue.LOCK; drainQueue, run on the notify service's worker thread,
 * repeatedly takes the head, asks JsBridgeManager for a ready WebView and posts a LoadUrlTask to
 * it. A message with no ready WebView is moved to the tail and the loop sleeps for a second, so
 * draining goes on until every message has been posted. handleRequest is static and shares no
 * state with the queue.
 */
package com.solvetec.froadsqbk.base.libs.managers.jsbridge;

import android.webkit.WebView;

import com.solvetec.froadsqbk.base.libs.managers.jsbridge.handlers.AccountOperateService;
import com.solvetec.froadsqbk.base.libs.managers.jsbridge.handlers.BaseJsApiService;
import com.solvetec.froadsqbk.base.libs.managers.jsbridge.handlers.BatchActionHandler;
import com.solvetec.froadsqbk.base.libs.managers.jsbridge.handlers.CallPhoneHandler;
import com.solvetec.froadsqbk.base.libs.managers.jsbridge.handlers.CipherKeyboardHandler;
import com.solvetec.froadsqbk.base.libs.managers.jsbridge.handlers.DevicesTokenHandler;
import com.solvetec.froadsqbk.base.libs.managers.jsbridge.handlers.GestureLockStateHandler;
import com.solvetec.froadsqbk.base.libs.managers.jsbridge.handlers.GestureValidationHandler;
import com.solvetec.froadsqbk.base.libs.managers.jsbridge.handlers.GoBackHandler;
import com.solvetec.froadsqbk.base.libs.managers.jsbridge.handlers.GpsLocationHandler;
import com.solvetec.froadsqbk.base.libs.managers.jsbridge.handlers.JointLoginHandler;
import com.solvetec.froadsqbk.base.libs.managers.jsbridge.handlers.JointLoginService;
import com.solvetec.froadsqbk.base.libs.managers.jsbridge.handlers.JointLoginStatusService;
import com.solvetec.froadsqbk.base.libs.managers.jsbridge.handlers.JointLogoutService;
import com.solvetec.froadsqbk.base.libs.managers.jsbridge.handlers.NetworkInfoHandler;
import com.solvetec.froadsqbk.base.libs.managers.jsbridge.handlers.NoticeHandler;
import com.solvetec.froadsqbk.base.libs.managers.jsbridge.handlers.PhotoPickHandler;
import com.solvetec.froadsqbk.base.libs.managers.jsbridge.handlers.QRCodeJsHandler;
import com.solvetec.froadsqbk.base.libs.managers.jsbridge.handlers.SaveToAlbumService;
import com.solvetec.froadsqbk.base.libs.managers.jsbridge.handlers.SetGesturePwdService;
import com.solvetec.froadsqbk.base.libs.managers.jsbridge.handlers.ShareService;
import com.solvetec.froadsqbk.base.libs.managers.jsbridge.handlers.TakePhotoService;
import com.solvetec.froadsqbk.base.libs.managers.jsbridge.handlers.ThirdPlatformPayService;
import com.solvetec.froadsqbk.base.libs.utils.SQLog;
import com.solvetec.froadsqbk.base.libs.utils.ToolUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 类的描述： js消息分发器
 */
public final class JsDispatcher {

	/**
	 * A service name needs both an entry here and a branch in handleRequest; the list is only a
	 * membership check before the branches, so a name listed without a branch gives false.
	 */
	private static final List<String> SERVICE_NAMES = new ArrayList<>();

	static {
		SERVICE_NAMES.add("FFT_AccountOperate_Service");
		SERVICE_NAMES.add("FFT_GetDevicesToken_Service");
		SERVICE_NAMES.add("FFT_GeneratePayCode_Service");
		SERVICE_NAMES.add("FFT_SetGesturePwd_Service");
		SERVICE_NAMES.add("FFT_IsSetGesturePwd_Service");
		SERVICE_NAMES.add("FFT_Notice_Service");
		SERVICE_NAMES.add("FFT_QRCode_Service");
		SERVICE_NAMES.add("FFT_BackPhoneHomePage_Service");
		SERVICE_NAMES.add("FFT_CipherKeyboard_Service");
		SERVICE_NAMES.add("FFT_CallTel_Service");
		SERVICE_NAMES.add("FFT_GetNetworkInfo_Service");
		SERVICE_NAMES.add("FFT_Take_Photo_Service");
		SERVICE_NAMES.add("FFT_Get_Photo_Service");
		SERVICE_NAMES.add("FFT_Share_Service");
		SERVICE_NAMES.add("FFT_GPS_Service");
		SERVICE_NAMES.add("FFT_LoginInfo_Service");
		SERVICE_NAMES.add("FFT_isLogin_Service");
		SERVICE_NAMES.add("FFT_openLogin_Service");
		SERVICE_NAMES.add("FFT_loginOut_Service");
		SERVICE_NAMES.add("FFT_ThirdPlatformPay_Service");

		SERVICE_NAMES.add("FFT_NativeNotification");
		SERVICE_NAMES.add("FFT_SaveToAlbum_Service");
	}

	private MessageQueue messageQueue;

	public JsDispatcher() {
		messageQueue = new MessageQueue();
	}

	/**
	 * Builds a new handler object per request, passing it the bridge context, and runs
	 * processJsRequest on the caller's thread. Returns true only when the service name is one of
	 * the 22 known names; for example FFT_GPS_Service creates a GpsLocationHandler and returns
	 * true, while any other name does nothing and returns false.
	 */
	public static boolean handleRequest(JsBridgeContext context) {
		BaseJsApiService impl = null;
		String action = context.getServiceName();

		boolean canHandleRequest = false;
		for (String name : SERVICE_NAMES) {
			if (action.equals(name)) {
				canHandleRequest = true;
				break;
			}
		}

		if (canHandleRequest) {
			if (action.equals("FFT_AccountOperate_Service")) {
				impl = new AccountOperateService(context);
			} else if (action.equals("FFT_GetDevicesToken_Service")) {
				impl = new DevicesTokenHandler(context);
			} else if (action.equals("FFT_GeneratePayCode_Service")) {
				impl = new GestureValidationHandler(context);
			} else if (action.equals("FFT_SetGesturePwd_Service")) {
				impl = new SetGesturePwdService(context);
			} else if (action.equals("FFT_IsSetGesturePwd_Service")) {
				impl = new GestureLockStateHandler(context);
			} else if (action.equals("FFT_Notice_Service")) {
				impl = new NoticeHandler(context);
			} else if (action.equals("FFT_QRCode_Service")) {
				impl = new QRCodeJsHandler(context);
			} else if (action.equals("FFT_BackPhoneHomePage_Service")) {
				impl = new GoBackHandler(context);
			} else if (action.equals("FFT_CipherKeyboard_Service")) {
				impl = new CipherKeyboardHandler(context);
			} else if (action.equals("FFT_CallTel_Service")) {
				impl = new CallPhoneHandler(context);
			} else if (action.equals("FFT_Take_Photo_Service")) {
				impl = new TakePhotoService(context);
			} else if (action.equals("FFT_Get_Photo_Service")) {
				impl = new PhotoPickHandler(context);
			} else if (action.equals("FFT_GetNetworkInfo_Service")) {
				impl = new NetworkInfoHandler(context);
			} else if (action.equals("FFT_Share_Service")) {
				impl = new ShareService(context);
			} else if (action.equals("FFT_GPS_Service")) {
				impl = new GpsLocationHandler(context);
			} else if (action.equals("FFT_LoginInfo_Service")) {
				impl = new JointLoginHandler(context);
			} else if (action.equals("FFT_isLogin_Service")) {
				impl = new JointLoginStatusService(context);
			} else if (action.equals("FFT_openLogin_Service")) {
				impl = new JointLoginService(context);
			} else if (action.equals("FFT_loginOut_Service")) {
				impl = new JointLogoutService(context);
			} else if (action.equals("FFT_ThirdPlatformPay_Service")) {
				impl = new ThirdPlatformPayService(context);
			} else if (action.equals("FFT_NativeNotification")) {
				impl = new BatchActionHandler(context);
			} else if (action.equals("FFT_SaveToAlbum_Service")) {
				impl = new SaveToAlbumService(context);
			}
		}

		boolean result = false;

		if (impl != null) {
			impl.processJsRequest();
			result = true;
		}

		return result;
	}

	/**
	 * 将消息传递给H5，这个方法中需要app判断打开的H5窗口是否是准备就绪
	 */
	private boolean loadNextMessage() {
		boolean result = false;

		// Peeks rather than polls so the message stays queued until a target is found; whether it
		// is a script decides which WebViews qualify.
		JsMessage message = messageQueue.peekFirst();
		JsBridgeManager manager = JsBridgeManager.getInstance();
		if (message == null) {
			result = false;
		} else {

			WebView webview = manager.findReadyWebView(message.isScript());
			final String logTag = "SocialBankJsHandler";
			SQLog.d(logTag,
					(webview == null) ? "SocialBankJsBridge has invalid webview"
							: "SocialBankJsBridge has webview");
			if (webview == null) {
				// Removing and re-adding under the lock rotates the queue: with [A, B] and no
				// WebView for A, the queue becomes [B, A], so B is tried on the next pass instead
				// of A holding it back.
				synchronized (MessageQueue.LOCK) {
					// 把消息这里先从队列中拿出来，使用完再放回去，这样就轮询到每个了
					messageQueue.remove(message);
					messageQueue.addLast(message);
				}
				result = false;
			} else {

				// post runs the load later on the WebView's UI thread; the message is removed
				// right after posting, so it is delivered once even though its URL is built only
				// when the task runs.
				webview.post(new LoadUrlTask(this, message, webview));
				SQLog.d(logTag,
						"Webview will load:" + message.buildLoadUrl());
				synchronized (MessageQueue.LOCK) {
					messageQueue.remove(message);
				}
				result = true;

			}

		}
		return result;
	}

	/**
	 * 不断取出Js消息对象加载，push给H5
	 */
	protected final void drainQueue() {

		// Returns only once the queue is empty; messages enqueued meanwhile are drained by the
		// same loop.
		while (!messageQueue.isEmpty()) {
			if (!loadNextMessage()) {
				// 只要发生了一次loadNextMessage方法返回false，就暂停1秒
				ToolUtils.pause(1000L);
			}
		}
	}

	/**
	 * When replaceOldMessage is true, queued messages with the same callback name are removed
	 * first, so only the newest one for that callback is delivered. The comparison needs every
	 * queued message to have a non-null callback name.
	 */
	public final void enqueue(JsMessage message, boolean replaceOldMessage) {
		// Worked case: queue [A(x), B(y)] plus C(x) with replacement gives [B(y), C(x)]. Removing
		// inside the loop is allowed because the deque's iterator tolerates concurrent changes.
		if (replaceOldMessage) {
			synchronized (MessageQueue.LOCK) {
				// 循环队列中，找到和当前js对象callbackName相同的消息对象，移除
				for (JsMessage oldMessage : messageQueue) {
					if (oldMessage.getCallbackName()
							.equals(message.getCallbackName())) {
						messageQueue.remove(oldMessage);
					}
				}
				// 添加当前消息对象
				messageQueue.add(message);
			}
		} else {
			// 无需过滤，直接添加
			synchronized (MessageQueue.LOCK) {
				// Without replacement, several messages for one callback name stay queued and are
				// delivered in order.
				messageQueue.add(message);
			}
		}

	}

}

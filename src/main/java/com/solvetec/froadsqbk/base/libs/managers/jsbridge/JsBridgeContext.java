/*
 * Turns one page request, received as a JSON string, into immutable fields read through getters.
 * fromString is the only way to build one, and it returns null for any message that is not a
 * usable request.
 */
package com.solvetec.froadsqbk.base.libs.managers.jsbridge;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 页面通过 prompt 发来的一次服务请求，格式为 JSON：
 * {"serviceName":"FFT_..._Service","requestData":{...},"callbackName":"...","url":"..."}。
 * requestData 可以是对象或字符串，callbackName 和 url 可省略。
 */
public final class JsBridgeContext {
	private final String serviceName;
	private final String requestData;
	private final String callbackName;
	private final String url;

	private JsBridgeContext(String serviceName, String requestData, String callbackName, String url) {
		this.serviceName = serviceName;
		this.requestData = requestData;
		this.callbackName = callbackName;
		this.url = url;
	}

	/**
	 * 不是 JSON 对象或没有 serviceName 时返回 null，prompt 交回 WebView 处理。
	 */
	public static JsBridgeContext fromString(String message) {
		try {
			JSONObject json = new JSONObject(message);
			// optString gives "" for an absent key, so a missing or empty serviceName rejects the
			// whole message.
			String serviceName = json.optString("serviceName");
			if (serviceName.length() == 0) {
				return null;
			}
			// An object value of requestData is kept as its JSON text and a string value is kept
			// as is. An absent key becomes "". For example,
			// {"serviceName":"S","requestData":{"a":1}} yields requestData {"a":1}, with
			// callbackName and url both "".
			Object data = json.opt("requestData");
			return new JsBridgeContext(serviceName, data == null ? "" : data.toString(),
					json.optString("callbackName"), json.optString("url"));
		} catch (JSONException e) {
			return null;
		} catch (NullPointerException e) {
			// A NullPointerException from parsing is handled the same way as malformed JSON, so
			// the caller still just gets null.
			return null;
		}
	}

	public String getServiceName() {
		return serviceName;
	}

	public String getRequestData() {
		return requestData;
	}

	public String getCallbackName() {
		return callbackName;
	}

	public String getUrl() {
		return url;
	}
}

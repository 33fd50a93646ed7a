package com.solvetec.froadsqbk.base.libs.managers.jsbridge;

import android.net.Uri;

import com.solvetec.froadsqbk.base.libs.utils.SQLog;
import com.solvetec.froadsqbk.base.libs.utils.StringUtil;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 类的描述： 向H5发送的Js消息对象
 */
public final class JsMessage {

	private int type;
	private String data;
	private String url;
	private String callbackName;

	public JsMessage(int type, String jsStr, String callbackName, String invokeUrl) {
		this.type = type;
		this.data = jsStr;
		this.callbackName = callbackName;
		this.url = invokeUrl;
	}

	// type 0: 脚本回调, type 1: URL
	public final boolean isScript() {
		return type == 0;
	}

	public final String buildLoadUrl() {
		String loadUrl = "";
		// Type 0 with no callback name, or type 1 with no url, builds an empty string. Any other
		// type does too.
		if (isScript()) {
			if ((0 == type) && (!StringUtil.isEmpty(callbackName))) {
				// JSONObject.quote turns data into an escaped JavaScript string literal, so data
				// {"a":1} reaches the callback as one string argument, not an object.
				loadUrl = "javascript:window." + callbackName + "(" + JSONObject.quote(data) + ")";
			}
		} else if (1 == type) {
			if (!StringUtil.isEmpty(url)) {
				loadUrl = appendParamsToUrl(data, url);
			}
		}

		return loadUrl;
	}

	/**
	 * Params {"a":1} with url "p.html#top" give "p.html?a=1#top". If the url already has "?", the
	 * pairs are joined with "&". Keys and values are URL-encoded. Empty params leave the url
	 * unchanged.
	 */
	private static String appendParamsToUrl(String params, String url) {
		if (!StringUtil.isEmpty(params)) {
			StringBuffer buffer = new StringBuffer("");
			try {
				JSONObject object = new JSONObject(params);
				Iterator<String> it = object.keys();
				String key;
				while (it.hasNext()) {
					if (buffer.length() > 0) {
						buffer.append("&");
					}

					key = it.next();
					buffer.append(Uri.encode(key));
					buffer.append("=");
					buffer.append(Uri.encode(String.valueOf(object.get(key))));
				}
			} catch (JSONException e) {
				SQLog.d("NativeToJsMessage", "Json exception occur during appendParamsToUrl");
				// Content that is not a JSON object becomes the query as it is, encoded.
				buffer.append(Uri.encode(params));
			}

			int queryIndex = url.indexOf("?");
			int hashIndex = url.indexOf("#");
			String tmp;
			if (queryIndex == -1) {
				if (hashIndex == -1) {
					url = url + "?" + buffer;
				} else {
					tmp = url.substring(0, hashIndex) + "?" + buffer;
					url = tmp + url.substring(hashIndex);
				}
			} else {
				if (hashIndex == -1) {
					url = url + "&" + buffer;
				} else {
					tmp = url.substring(0, hashIndex) + "&" + buffer;
					url = tmp + url.substring(hashIndex);
				}
			}
		}
		return url;
	}

	public final String getCallbackName() {
		return callbackName;
	}

}

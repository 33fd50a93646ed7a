/*
 * Stateless string checks, plus a query-style encoder and parser.
 */
package com.solvetec.froadsqbk.base.libs.utils;

/**
 * 字符串工具类。appendParameter 与 getParseValue 使用 "key=value&key=value" 的存储格式，值经过 URL 编码。
 */
public class StringUtil {

	public static boolean isEmpty(String str) {
		return str == null || str.length() == 0;
	}

	/**
	 * 非负的整数或小数，如 "12"、"0.50"。
	 */
	public static boolean isNumeric(String str) {
		// "-1", ".5" and "1." all fail, because digits are needed on both sides of a point.
		return !isEmpty(str) && str.matches("\\d+(\\.\\d+)?");
	}

	public static void appendParameter(StringBuffer buffer, String key, String value) {
		if (buffer.length() > 0) {
			buffer.append("&");
		}
		// Null becomes empty: appending name="a b" and then id=null to an empty buffer gives
		// "name=a+b&id=".
		buffer.append(key).append("=").append(java.net.URLEncoder.encode(value == null ? "" : value));
	}

	/**
	 * 取出 appendParameter 保存的 key 的值；没有该 key 时返回 defaultValue。
	 */
	public static String getParseValue(String raw, String key, String defaultValue) {
		if (!isEmpty(raw)) {
			for (String pair : raw.split("&")) {
				int index = pair.indexOf('=');
				// Skips pairs that lack a key, and the first match wins, so key "id" in
				// "name=a+b&id=" gives "".
				if (index > 0 && pair.substring(0, index).equals(key)) {
					return java.net.URLDecoder.decode(pair.substring(index + 1));
				}
			}
		}
		return defaultValue;
	}
}

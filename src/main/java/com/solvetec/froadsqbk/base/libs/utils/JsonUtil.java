package com.solvetec.froadsqbk.base.libs.utils;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Parses a JSON object into a flat string map, URL-decoding every key and value as UTF-8; text
 * that is not valid URL encoding is kept as it is.
 */
public class JsonUtil {
	public static String TAG = "JsonUtil";
	/**
	 * @Description 解析json 格式的数据，键和值均做 URL 解码
	 */
    public static Map<String, String> paseJson(String message){
        // Returns null when the message is not valid JSON; an empty object gives an empty map.
        Map<String, String> map = null;
        try {
            JSONObject json = new JSONObject(message);
            Iterator<String> it = json.keys();
            map = new HashMap<String, String>();
            while (it.hasNext()) {
                String jsonKey = it.next();
                String key = jsonKey;
                try {
					key = URLDecoder.decode(key, "UTF-8");
				} catch (UnsupportedEncodingException | IllegalArgumentException e) {
					e.printStackTrace();
				}
                String value;
                Object obj = json.get(jsonKey);
                if (obj instanceof String) {
                    value = (String) obj;
                } else {
                    // Non-string values such as numbers, booleans or nested objects keep their
                    // String.valueOf form and are then URL-decoded like strings.
                    value = String.valueOf(obj);
                }
                try {
					value =URLDecoder.decode(value, "UTF-8");
				} catch (UnsupportedEncodingException | IllegalArgumentException e) {
					e.printStackTrace();
				}
                map.put(key, value);
            }
            return map;
        } catch (JSONException e) {
            e.printStackTrace();
            map = null;
        }
        return map;
    }
}

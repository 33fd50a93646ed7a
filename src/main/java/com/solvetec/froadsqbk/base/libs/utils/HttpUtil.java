/*
 * Blocking HTTP download helper. It opens the connection and copies the body on the caller's
 * thread, so it must be called off the main thread.
 */
package com.solvetec.froadsqbk.base.libs.utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * HTTP 工具类。
 */
public class HttpUtil {

	/**
	 * 下载 url 到 dir 下的 fileName；失败时返回 null。
	 */
	public static File downloadFile(String url, String dir, String fileName) {
		HttpURLConnection connection = null;
		File file = new File(fileName);
		try {
			new File(dir).mkdirs();
			connection = (HttpURLConnection) new URL(url).openConnection();
			// Any status other than 200 returns null before the output file is opened.
			if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return null;
			}
			InputStream in = connection.getInputStream();
			OutputStream out = new FileOutputStream(file);
			// Copies in 4096-byte chunks until read returns -1 at end of stream.
			byte[] buffer = new byte[4096];
			int n;
			while ((n = in.read(buffer)) != -1) {
				out.write(buffer, 0, n);
			}
			out.close();
			in.close();
			return file;
		} catch (Exception e) {
			SQLog.e("HttpUtil", "downloadFile failed: " + e.getMessage());
			// Deletes what was written, so a failed download leaves no partial file.
			file.delete();
			return null;
		} finally {
			if (connection != null) {
				connection.disconnect();
			}
		}
	}
}

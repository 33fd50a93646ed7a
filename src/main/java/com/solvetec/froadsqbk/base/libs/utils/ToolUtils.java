/*
 * pause sleeps the current thread; an interrupt ends the sleep early, and the interrupted flag is
 * set again for the caller.
 */
package com.solvetec.froadsqbk.base.libs.utils;

/**
 * 通用工具方法。
 */
public class ToolUtils {

	public static void pause(long millis) {
		try {
			Thread.sleep(millis);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}
}

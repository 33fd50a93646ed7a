/*
 * Blocking deque of JsMessages; the static LOCK guards JsDispatcher's multi-step removals and
 * re-adds.
 */
package com.solvetec.froadsqbk.base.libs.managers.jsbridge;

import java.util.concurrent.LinkedBlockingDeque;

/**
 * 类的描述：Js消息对象的队列
 *
 */
public final class MessageQueue extends LinkedBlockingDeque<JsMessage> {

	public static Object LOCK = new Object();
}

/*
 * Singleton registry of the handlers of live BaseActivity screens, kept in registration order so
 * the last entry is the newest. register, called from onResume, records the current activity,
 * clears the switching flag and sends a start or resume event to ModulesManager. unRegisterHandler
 * sends a leave event once the list is empty. Other code finishes screens by posting
 * HANDLER_FINISH_SCREEN to the handlers, looks a handler up by class name, or posts a message to
 * the newest screen.
 */
package com.solvetec.froadsqbk.base.libs.views;

import android.os.Build;
import android.os.Handler;
import android.os.Message;

import com.solvetec.froadsqbk.base.libs.managers.BaseModuleEvent;
import com.solvetec.froadsqbk.base.libs.managers.ModulesManager;
import com.solvetec.froadsqbk.base.libs.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class UIHandlerManger {
	/**
	 * What-code that BaseActivity.handleMsg answers by finishing its activity.
	 */
	public static final int HANDLER_FINISH_SCREEN = 0x01000001;

	public static final String HANDLER_MESSAGE_MESSAGE = "com.solvetec.froadsqbk.base.libs.views.HANDLER_MESSAGE_MESSAGE";

	private static UIHandlerManger mUIHandlerManger = null;
	private BaseActivity mCurrentUI;

	/**
	 * Each handler appears at most once, because register checks identity before adding.
	 */
	public List<Handler> mActiveUIList = new ArrayList<Handler>();

	/**
	 * Set true by BaseActivity.onPause and false by register.
	 */
	private boolean isSwitchingUI;

	private UIHandlerManger() {

	}

	public final synchronized static UIHandlerManger getInstance() {
		if (mUIHandlerManger == null) {
			mUIHandlerManger = new UIHandlerManger();
		}
		return mUIHandlerManger;
	}

	public BaseActivity getCurrentUI() {
		return mCurrentUI;
	}

	public void finishAllUI() {
		// Goes from newest to oldest. Each screen finishes when its handler processes the message,
		// and removal happens later in onDestroy, so the indices stay valid during the loop.
		for (int i = mActiveUIList.size() - 1; i >= 0; i--) {
			Handler h = mActiveUIList.get(i);
			Message msg = Message.obtain();
			msg.what = HANDLER_FINISH_SCREEN;
			h.sendMessage(msg);
		}
	}

	public void finishAllUIBesidesCurrentUI(Handler currentHandler) {
		for (int i = mActiveUIList.size() - 1; i >= 0; i--) {
			Handler h = mActiveUIList.get(i);
			if (currentHandler == h) // 不结束currentUI
			{
				continue;
			}
			Message msg = Message.obtain();
			msg.what = HANDLER_FINISH_SCREEN;
			h.sendMessage(msg);
		}
	}

	public int getActiveUIListSize() {
		return mActiveUIList.size();
	}

	/**
	 * 结束当前UI
	 */
	public void finishCurrentUI() {
		if (mCurrentUI != null) {
			mCurrentUI.finish();
		}
	}

	public boolean isSwitchingUI() {
		return isSwitchingUI;
	}

	public void setSwitchingUI(boolean isSwitchingUI) {
		this.isSwitchingUI = isSwitchingUI;
	}

	/**
	 * 注册UI handler
	 * 
	 * @param handler
	 */
	public final synchronized void register(Handler handler,
			BaseActivity baseActivity) {
		if (handler != null) {
			// Compared before mCurrentUI is overwritten, so it is true when the same activity
			// resumes again.
			boolean isRepeat = baseActivity.equals(mCurrentUI);
			mCurrentUI = baseActivity;
			isSwitchingUI = false;
			boolean isExist = false;
			for (int i = 0; i < mActiveUIList.size(); i++) {
				if (handler == mActiveUIList.get(i)) {
					isExist = true;
					break;
				}
			}
			// Taken before adding. The first resume of the first screen sees an empty list and
			// sends the start event, and a screen that resumes again sees its own handler and
			// sends the resume event.
			boolean hasOtherUI = !mActiveUIList.isEmpty();

			if (!isExist) {
				mActiveUIList.add(handler);
			}

			// Sends the UI resume event when other UIs are registered and the start event for the
			// first one.
			if (hasOtherUI) {
				BaseModuleEvent event = new BaseModuleEvent(BaseModuleEvent.MODULE_EVENT_TYPE_SOCIAL_BANK_UI_RESUME, baseActivity);
				ModulesManager.getInstance().handleModuleEvent(event);
			} else {
				BaseModuleEvent event = new BaseModuleEvent(BaseModuleEvent.MODULE_EVENT_TYPE_START_SOCIAL_BANK_WITH_UI_RESUME, baseActivity);
				ModulesManager.getInstance().handleModuleEvent(event);
			}
			// Below API 14, the foreground event is also sent on first registration or when the same
			// activity resumes again.
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH && (!hasOtherUI || isRepeat)) {
				BaseModuleEvent event = new BaseModuleEvent(BaseModuleEvent.MODULE_EVENT_TYPE_SOCIAL_BANK_UI_FOREGROUND, baseActivity);
				ModulesManager.getInstance().handleModuleEvent(event);
			}

		}

	}

	/**
	 * 注销UI handler
	 * 
	 * @param handler
	 */
	public final synchronized void unRegisterHandler(Handler handler) {
		if (handler != null) {
			for (int i = 0; i < mActiveUIList.size(); i++) {
				if (handler == mActiveUIList.get(i)) {
					// Removes only the first identical entry, by index.
					mActiveUIList.remove(i);
					break;
				}
			}
		}

		// The leave event fires whenever the list is empty afterwards, even for a null or unregistered
		// handler.
		if (mActiveUIList.isEmpty()) {
			BaseModuleEvent event = new BaseModuleEvent(BaseModuleEvent.MODULE_EVENT_TYPE_LEAVE_SOCIAL_BANK, null);
			ModulesManager.getInstance().handleModuleEvent(event);
		}

	}

	/**
	 * 通过相关字符串找到约定的handler
	 * 
	 * @param uIClassSimpleName
	 * @return 使用前要判空
	 */

	public Handler getSpecifiedHandler(String uIClassSimpleName) {
		if (StringUtil.isEmpty(uIClassSimpleName)) {
			return null;
		}

		if (mActiveUIList.size() > 0) {
			for (int i = mActiveUIList.size() - 1; i >= 0; i--) {
				Handler handler = mActiveUIList.get(i);
				// Substring match on the handler class's toString, checked from the newest entry
				// down. An anonymous handler's class name includes its declaring class, so
				// handlers created by BaseActivity itself carry BaseActivity's name.
				if (handler.getClass().toString().contains(uIClassSimpleName))
					return handler;
			}
		}
		return null;
	}

	/**
	 * Sends to the newest registered handler, or to the current UI if none are registered. Returns
	 * false for a null message, when no UI exists, or when sendMessage fails.
	 */
	public final synchronized boolean postToCurrentUI(Message msg) {
		boolean succeeded = false;
		if (msg != null) {
			if (mActiveUIList.size() > 0) {
				succeeded = mActiveUIList.get(mActiveUIList.size() - 1)
						.sendMessage(msg);
			} else {
				if (mCurrentUI != null) {
					succeeded = mCurrentUI.getUIhandler().sendMessage(msg);
				}
			}
		}
		return succeeded;

	}

}

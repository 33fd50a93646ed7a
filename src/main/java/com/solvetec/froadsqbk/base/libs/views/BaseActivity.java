/*
 * Base activity that, on creation, loads the current social bank from the application and applies
 * its status-bar mode and screen-capture setting to the window before any content is set. Each
 * instance owns a UIHandler that it registers with the UIHandlerManger singleton on resume and
 * unregisters on destroy, so messages sent through the manager arrive in handleMsg. There a finish
 * request closes the screen, and an AlliPay message is dispatched to its module and turned into a
 * redirect. Touches feed a heartbeat monitor, and the back key goes through a double-press exit
 * for standalone apps. Permission results are split into granted and denied lists, and onStop
 * shows a notice when the app goes to the background unless an exit was requested.
 */
package com.solvetec.froadsqbk.base.libs.views;

import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import com.solvetec.froadsqbk.base.libs.R;
import com.solvetec.froadsqbk.base.libs.SQApplication;
import com.solvetec.froadsqbk.base.libs.configurations.CommonConstants;
import com.solvetec.froadsqbk.base.libs.managers.HeartBeatMonitor;
import com.solvetec.froadsqbk.base.libs.managers.permission.PermissionManager;
import com.solvetec.froadsqbk.base.libs.models.SocialBank;
import com.solvetec.froadsqbk.base.libs.modules.dispatch.ModuleDispatcher;
import com.solvetec.froadsqbk.base.libs.modules.dispatch.model.AlliPayResponse;
import com.solvetec.froadsqbk.base.libs.modules.dispatch.model.ModuleResponse;
import com.solvetec.froadsqbk.base.libs.modules.dispatch.model.ModuleType;
import com.solvetec.froadsqbk.base.libs.utils.ResourceUtil;
import com.solvetec.froadsqbk.base.libs.utils.SystemUtil;

import java.util.Collection;
import java.util.LinkedList;

/**
 * Activity基类
 */
public abstract class BaseActivity extends FragmentActivity {
	private static final String TAG = "BaseActivity";
	protected static final String FRAGMENT_TAG_DIALOG = "Dialog";
	public SocialBank mCurrentSocialBank;
	/**
	 * Message what-code that handleMsg routes through the alli_pay module.
	 */
	public static final int THIRD_PAY_ALLI_PAY_FLAG = 100001;

	public UIHandler getUIhandler() {
		return mUIhandler;
	}

	/**
	 * Handler shared with UIHandlerManger; every message it receives goes to handleMsg, so
	 * subclasses add cases by overriding handleMsg.
	 */
	public UIHandler mUIhandler = new UIHandler(this) {
		@Override
		public void handleMessage(Message msg) {
			handleMsg(msg);
		}
	};
	protected SQApplication mSQApplication;

	/**
	 * init view
	 */
	protected abstract void initView();

	/**
	 * The back key is consumed only when processBackPressed returns true; otherwise default
	 * handling runs.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			if (processBackPressed()) {
				return true;
			}
			break;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Null messages and unknown what-codes are ignored.
	 */
	protected void handleMsg(Message msg) {
		if (msg != null) {
			switch (msg.what) {
			case UIHandlerManger.HANDLER_FINISH_SCREEN:
				finish();
				break;
			case THIRD_PAY_ALLI_PAY_FLAG:
				ModuleResponse moduleResponse = ModuleDispatcher.getInstance()
						.dispatch(ModuleType.alli_pay, msg);
				if (moduleResponse != null) {
					// The cast relies on the alli_pay dispatch returning an AlliPayResponse.
					AlliPayResponse response = (AlliPayResponse) moduleResponse;
					String url = response.getRedirectUrl();
					redirectUrl(url);
				}
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Does nothing here; subclasses override it to act on the URL from an AlliPay response.
	 */
	public void redirectUrl(String url) {

	}

	// 为了适配低版本
	private void setScreenMode() {

		// requestWindowFeature must run before any content is added, which is why onCreate calls
		// setScreenMode before a subclass sets its layout.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		// Relies on onCreate having set mCurrentSocialBank first.
		final int socialBankStatusBarMode = mCurrentSocialBank.getStatusBarMode();

		final Window window = getWindow();

		if (CommonConstants.NATIVE_STATUS_BAR_FULL_SCREEN_AND_HIDE == socialBankStatusBarMode) {
			window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
					WindowManager.LayoutParams.FLAG_FULLSCREEN);

		} else if (CommonConstants.NATIVE_STATUS_BAR_FULL_SCREEN_AND_TRANSLUCENT == socialBankStatusBarMode) {

			// Activity Full Screen

			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
				// An app that is not standalone drops full screen so the translucent status bar can
				// show.
				if (mCurrentSocialBank.getSocialBankAppType() != SocialBank.SOCIAL_BANK_APP_TYPE_STANDALONE) {
					window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
				}
				updateStatusBarTranslucentUpLOLLIPOP();

			} else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
				updateStatusBarTranslucentUpKITKAT();
			}
		}

		if (!mCurrentSocialBank.isCaptureScreen()) {
			// Capture Screen
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
				// FLAG_SECURE keeps the window out of screenshots and non-secure displays.
				window.addFlags(WindowManager.LayoutParams.FLAG_SECURE);
			}
		}
	}

	/**
	 * 4.4以上透明状态栏
	 */
	protected void updateStatusBarTranslucentUpKITKAT() {
		Window window = getWindow();
		// The layout flags let content extend under the status bar, and the translucent flag then
		// lets it show through.
		window.getDecorView().setSystemUiVisibility(
				View.SYSTEM_UI_FLAG_LAYOUT_STABLE
						| View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
						| View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
		window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
	}

	/**
	 * 该机器支持5.0以上透明状态栏
	 */
	protected void updateStatusBarTranslucentUpLOLLIPOP() {
		Window window = getWindow();
		// On 5.0+ the translucent flags are cleared because they would override the transparent
		// bar colours set below.
		window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
				| WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);

		window.getDecorView().setSystemUiVisibility(
				View.SYSTEM_UI_FLAG_LAYOUT_STABLE
						| View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
						| View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
		window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
		window.setStatusBarColor(Color.TRANSPARENT);
		window.setNavigationBarColor(Color.TRANSPARENT);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {

		// Every touch counts as user activity before normal dispatch.
		HeartBeatMonitor.getInstance().heartBeat();

		return super.dispatchTouchEvent(ev);
	}

	/**
	 * The app and bank are read before super.onCreate, and the window is set up right after,
	 * before any content view exists.
	 */
	protected void onCreate(Bundle savedInstanceState) {
		mSQApplication = SQApplication.getApp();
		mCurrentSocialBank = mSQApplication.getSocialBank();
		super.onCreate(savedInstanceState);
		setScreenMode();

		// 控制foreground和background切换
		isExit = false;
	};

	/**
	 * Subclasses use this instead of setContentView so that initView runs once the views exist.
	 */
	protected void setContentViewFromBasic(int layoutResId) {
		setContentView(layoutResId);
		initView();
	}

	protected void onPause() {
		super.onPause();

		// register clears this flag when the next activity resumes, so it stays true only between
		// screens.
		UIHandlerManger.getInstance().setSwitchingUI(true);
	};

	protected void onResume() {
		// Registering before super.onResume makes this the manager's current UI and sends the
		// module resume or start event.
		UIHandlerManger.getInstance().register(mUIhandler, this);
		super.onResume();
	}

	protected void onDestroy() {
		super.onDestroy();
		// Removing the last registered handler makes the manager send the leave event.
		UIHandlerManger.getInstance().unRegisterHandler(mUIhandler);
	};

	/**
	 * isback stays true for 2000 ms after the first press; backCount counts presses in that
	 * window.
	 */
	boolean isback = false;
	int backCount = 0;
	/**
	 * Subclasses set this to true so that back presses on this screen go through the double-press
	 * exit.
	 */
	protected boolean isLastActivity = false;

	/**
	 * 处理back事件（点击两次退出应用）
	 * 
	 * @return
	 */
	public boolean processBackPressed() {
		// Trace for a standalone app on its last screen: the first press sets the count to 1,
		// shows a toast and returns true to consume the key. A press at 1500 ms finds the count at
		// 2 and isback true, so the app exits. A press at 2500 ms instead finds the count reset to
		// 0 and starts over.
		if (mCurrentSocialBank.isSocialBankStandalone()) {
			if (this.isLastActivity) {
				backCount++;
				if (backCount == 1) {
					Toast.makeText(this, "\u518d\u6309\u4e00\u6b21\u9000\u51fa\u5e94\u7528", Toast.LENGTH_SHORT).show();
					isback = true;
					// 在界面线程上重置，与读取计数的线程相同
					mUIhandler.postDelayed(new Runnable() {
						@Override
						public void run() {
							// 超时后重置back计数
							isback = false;
							backCount = 0;
						}
					}, 2000);
					return true;
				} else if (backCount >= 2) {
					if (isback) {
						backCount = 0;
						// Set before exiting so that onStop skips the background toast.
						isExit = true;
						SQApplication.getApp().exitApp();
					}

				}
			}

		} else {
			// A non-standalone app just closes this screen, but false is still returned.
			finish();
		}
		return false;
	}

	// 增加权限通知
	@Override
	public void onRequestPermissionsResult(int requestCode,
			String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// 保存用户同意和禁止的permission列表
		Collection<String> grantedPermissions = new LinkedList<String>();
		Collection<String> deniedPermissions = new LinkedList<String>();
		// permissions[i] pairs with grantResults[i]; any result other than PERMISSION_DENIED
		// counts as granted.
		for (int i = 0; i < permissions.length; i++) {
			String permission = permissions[i];
			if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
				deniedPermissions.add(permission);
			} else {
				grantedPermissions.add(permission);
			}
		}
		PermissionManager.onPermissionsRequested(grantedPermissions, deniedPermissions);
	}

	/**
	 * True only after a double-press exit, and reset in onCreate.
	 */
	private boolean isExit;

	protected void onStop() {
		super.onStop();
		// The toast (app name plus a suffix) shows only when the whole app is in the background,
		// not when moving between its own activities.
		if (SystemUtil.isAppBackground(this)) {
			if (!isExit) {
				// 处理app切换到后台
				Toast.makeText(
						BaseActivity.this,
						getString(ResourceUtil.getAppNameId(BaseActivity.this))
								+ getString(R.string.app_hide_toast),
						Toast.LENGTH_SHORT).show();
			}
		}
	}
}

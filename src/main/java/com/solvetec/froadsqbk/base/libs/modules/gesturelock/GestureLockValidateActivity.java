/*
 * Checks a drawn gesture against the one stored for the current account. A match marks authority
 * done, closes the screen and then runs the manager's pending runnable once; MAX_ERROR_TIMES
 * misses clear the stored gesture and close the screen. The forget option clears the gesture and
 * opens the setting page. The back key closes the screen only when the intent marks it cancelable.
 */
package com.solvetec.froadsqbk.base.libs.modules.gesturelock;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.solvetec.froadsqbk.base.libs.R;
import com.solvetec.froadsqbk.base.libs.modules.login.LoginAccount;
import com.solvetec.froadsqbk.base.libs.views.BaseActivity;

/**
 * 验证手势密码。正确时完成授权、执行等待中的操作并关闭；错误 MAX_ERROR_TIMES 次后清除手势密码并退出登录；
 * "忘记手势密码"确认后清除手势密码并重新登录。不可取消时忽略返回键。
 */
public class GestureLockValidateActivity extends BaseActivity implements GestureLockView.OnGestureListener {
	static final int MAX_ERROR_TIMES = 5;
	private TextView mPromptView;
	private GestureLockView mLockView;
	private int mErrorTimes;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentViewFromBasic(R.layout.sq_base_gesture_lock_validate_activity);
	}

	@Override
	protected void initView() {
		((TextView) findViewById(R.id.header_title)).setText(R.string.sq_base_gesture_validation_title);
		mPromptView = (TextView) findViewById(R.id.sq_base_gesture_prompt_textview);
		mLockView = (GestureLockView) findViewById(R.id.sq_base_gesture_lock_view);
		mLockView.setOnGestureListener(this);
		findViewById(R.id.sq_base_gesture_forget_textview).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showForgetDialog();
			}
		});
		resetValidation();
	}

	/**
	 * 重新开始验证；空闲计时器在自己的线程上调用，界面在 UI 线程上更新。
	 */
	public void resetValidation() {
		// The counter and views are touched only on the UI thread, so a reset requested from
		// another thread cannot interleave with a gesture check.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				mErrorTimes = 0;
				mLockView.clearGesture();
				mPromptView.setText(R.string.sq_base_gesture_validate_prompt);
			}
		});
	}

	@Override
	public void onGestureComplete(String gesture) {
		GestureLockManager manager = GestureLockManager.getModuleManager();
		LoginAccount account = manager == null ? null : manager.getCurrentLoginAccount();
		// No manager or no account counts as a wrong gesture.
		if (account != null && GestureLockState.loadFromStorage(account.getAccountId()).matches(gesture)) {
			manager.doneGestureAuthority();
			Runnable pending = manager.getGestureLockPendingRunnable();
			// Taken and cleared before finish and run afterwards, so the pending runnable runs
			// only once.
			manager.setGestureLockPendingRunnable(null);
			finish();
			if (pending != null) {
				pending.run();
			}
			return;
		}
		mErrorTimes++;
		mLockView.showWrong();
		// Example: with 5 allowed, the second miss shows 3 remaining, and the fifth clears the
		// gesture and closes the screen.
		if (mErrorTimes >= MAX_ERROR_TIMES) {
			Toast.makeText(this, R.string.sq_base_gesture_max_error_gesture_prompt, Toast.LENGTH_LONG).show();
			if (manager != null) {
				manager.clearGestureLockState();
			}
			finish();
		} else {
			mPromptView.setText(getString(R.string.sq_base_wrong_gesture_prompt, MAX_ERROR_TIMES - mErrorTimes));
		}
	}

	private void showForgetDialog() {
		new AlertDialog.Builder(this).setMessage(R.string.sq_base_gesture_forget_prompt)
				.setNegativeButton(R.string.sq_base_gesture_forget_cancel, null)
				.setPositiveButton(R.string.sq_base_gesture_forget_relogin, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						GestureLockManager manager = GestureLockManager.getModuleManager();
						if (manager != null) {
							manager.clearGestureLockState();
						}
						GestureLockManager.gotoSetGesturePwdPage(GestureLockValidateActivity.this, mCurrentSocialBank);
						finish();
					}
				}).show();
	}

	@Override
	public boolean processBackPressed() {
		// Always returns true, consuming the back key; without the cancelable extra, pressing back
		// does nothing.
		if (getIntent().getBooleanExtra(GestureLockValidateActivity.class.getName() + ".cancelable", false)) {
			finish();
		}
		return true;
	}
}

/*
 * Two-step gesture setup. The first valid drawing is kept in mFirstGesture. A second identical
 * drawing is saved for the current account, authority is marked done and the heartbeat service is
 * started, while a mismatch restarts from the first step. Whatever the outcome, onDestroy runs the
 * manager's pending setting runnable once.
 */
package com.solvetec.froadsqbk.base.libs.modules.gesturelock;

import android.os.Bundle;
import android.widget.TextView;

import com.solvetec.froadsqbk.base.libs.R;
import com.solvetec.froadsqbk.base.libs.modules.login.LoginAccount;
import com.solvetec.froadsqbk.base.libs.views.BaseActivity;

/**
 * 设置手势密码：画两次相同的手势（至少 MIN_POINTS 个点）后保存，并开始空闲检查；没有当前账户时不保存，
 * 也不提示成功。界面关闭时，无论是否设置成功，都执行 GestureLockManager 的 gestureLockSettingPendingRunnable（答复页面）。
 */
public class GestureLockSettingActivity extends BaseActivity implements GestureLockView.OnGestureListener {
	/**
	 * Each point can appear only once in a gesture, so this is also the minimum string length.
	 */
	static final int MIN_POINTS = 4;
	private TextView mPromptView;
	private GestureLockView mLockView;
	private String mFirstGesture;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentViewFromBasic(R.layout.sq_base_gesture_lock_setting_activity);
	}

	@Override
	protected void initView() {
		((TextView) findViewById(R.id.header_title)).setText(R.string.sq_base_gesture_set_title);
		mPromptView = (TextView) findViewById(R.id.sq_base_gesture_prompt_textview);
		mPromptView.setText(R.string.sq_base_gesture_first_set_prompt);
		mLockView = (GestureLockView) findViewById(R.id.sq_base_gesture_lock_view);
		mLockView.setOnGestureListener(this);
	}

	@Override
	public void onGestureComplete(String gesture) {
		// Too few points keep the current step, and a first gesture already saved is not
		// discarded.
		if (gesture.length() < MIN_POINTS) {
			mLockView.showWrong();
			mPromptView.setText(R.string.sq_base_gesture_set_lack_point_prompt);
		} else if (mFirstGesture == null) {
			mFirstGesture = gesture;
			mLockView.clearGesture();
			mPromptView.setText(R.string.sq_base_gesture_second_set_prompt);
		} else if (!mFirstGesture.equals(gesture)) {
			// A mismatch drops the first gesture, so the user must draw both again.
			mFirstGesture = null;
			mLockView.showWrong();
			mPromptView.setText(R.string.sq_base_gesture_set_not_match_prompt);
		} else {
			GestureLockManager manager = GestureLockManager.getModuleManager();
			LoginAccount account = manager == null ? null : manager.getCurrentLoginAccount();
			if (account != null) {
				GestureLockState state = new GestureLockState(account.getAccountId());
				state.setGesture(gesture);
				state.saveToStorage();
				manager.doneGestureAuthority();
				manager.startHeartBeatService(getApplicationContext());
				mPromptView.setText(R.string.sq_base_gesture_set_success_prompt);
			}
			// Closes even when no account exists, in which case nothing was saved.
			finish();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		GestureLockManager manager = GestureLockManager.getModuleManager();
		if (manager != null && manager.getGestureLockSettingPendingRunnable() != null) {
			Runnable pending = manager.getGestureLockSettingPendingRunnable();
			// Cleared before running, so the runnable runs at most once even if this path is
			// reached again.
			manager.setGestureLockSettingPendingRunnable(null);
			pending.run();
		}
	}
}

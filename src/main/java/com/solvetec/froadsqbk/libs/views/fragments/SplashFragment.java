/*
 * Runs the app's start work in a StartWorkTask begun in onCreate and tells the activity to
 * continue once two conditions hold: the task is done and the user is not being waited for. When
 * the bank configuration allows environment switching, the view adds a switch button and an OK
 * button. Switching hands off to the activity, and when the view is created again, continuation is
 * automatic.
 */
package com.solvetec.froadsqbk.libs.views.fragments;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solvetec.froadsqbk.base.libs.SQApplication;
import com.solvetec.froadsqbk.base.libs.views.fragments.BaseFragment;
import com.solvetec.froadsqbk.base.libs.views.fragments.FragmentCommunicationListener;
import com.solvetec.froadsqbk.libs.R;

/**
 * 启动页：显示应用名称，同时在异步任务中完成启动工作（SQApplication.startAppService），完成后通知 Activity。
 * 配置允许切换环境时，启动页提供"切换环境"和"进入"，等用户选择后再继续。
 */
public class SplashFragment extends BaseFragment {
    public static final String FRAGMENT_MESSAGE_FRAGMENT_COMPLETE = "com.solvetec.froadsqbk.libs.views.fragments.SplashFragment.FRAGMENT_MESSAGE_FRAGMENT_COMPLETE";
    public static final String FRAGMENT_MESSAGE_SWITCH_TO_ENVIORNMENT = "com.solvetec.froadsqbk.libs.views.fragments.SplashFragment.FRAGMENT_MESSAGE_SWITCH_TO_ENVIORNMENT";
    /**
     * Set by onStartWorkDone; once true the task is never restarted.
     */
    private boolean mTaskDone;
    private boolean mWaitForUser;
    /**
     * Set on the switch click and read when the view is created again.
     */
    private boolean mSwitchingEnvironment;
    private StartWorkTask mTask;

    public static SplashFragment getSplashFragment() {
        return new SplashFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without a configurable environment the splash needs no input and continues as soon as
        // the task ends.
        mWaitForUser = SQApplication.getApp().getSocialBank().isCanConfigEnvironment();
        restoreAsyncTask();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout layout = new LinearLayout(mContext);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        layout.setBackgroundColor(0xFFFFFFFF);
        TextView name = new TextView(mContext);
        name.setText(R.string.app_name);
        layout.addView(name);
        rootView = layout;
        if (mSwitchingEnvironment) {
            // 从环境切换页返回：已选好环境，继续进入
            mSwitchingEnvironment = false;
            mWaitForUser = false;
            completeIfReady();
        } else if (mWaitForUser) {
            layout.addView(createButton(R.string.sq_base_switch_environment, true));
            layout.addView(createButton(R.string.sq_base_btn_ok, false));
        }
        return rootView;
    }

    private Button createButton(int textId, final boolean switchEnvironment) {
        Button button = new Button(mContext);
        button.setText(textId);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (switchEnvironment) {
                    // Set before the message so the flag is already true when this fragment's view
                    // is rebuilt.
                    mSwitchingEnvironment = true;
                    ((FragmentCommunicationListener) getActivity()).processCommunication(FRAGMENT_MESSAGE_SWITCH_TO_ENVIORNMENT, null);
                } else {
                    mWaitForUser = false;
                    completeIfReady();
                }
            }
        });
        return button;
    }

    /**
     * 启动工作未完成时重新开始。
     */
    public void restoreAsyncTask() {
        // Starts a task only when the work is unfinished and no task is pending or running; a
        // finished task that did not set the flag is replaced.
        if (!mTaskDone && (mTask == null || mTask.getStatus() == AsyncTask.Status.FINISHED)) {
            mTask = new StartWorkTask(this);
            mTask.execute();
        }
    }

    /**
     * Called from onPostExecute on the main thread.
     */
    void onStartWorkDone() {
        mTaskDone = true;
        completeIfReady();
    }

    private void completeIfReady() {
        // All conditions must hold. A task ending while the buttons are still shown sends nothing,
        // and the later OK click completes; a fragment no longer attached sends nothing.
        if (mTaskDone && !mWaitForUser && isAdded() && !isDetached()) {
            ((FragmentCommunicationListener) getActivity()).processCommunication(FRAGMENT_MESSAGE_FRAGMENT_COMPLETE, null);
        }
    }
}

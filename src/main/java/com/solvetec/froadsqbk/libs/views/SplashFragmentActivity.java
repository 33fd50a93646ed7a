/*
 * Runs the launch screen. A splash fragment is shown first over a hidden SQWebViewFragment. When
 * the splash fragment reports completion, processGuide either starts GuideActivity for an app
 * version not yet guided or reveals the web view at once, removing the splash fragment.
 * mSplashState records how far this has got and is saved in the bundle, so recreation rebuilds the
 * matching fragment set. A server config fragment, requested by the splash fragment, temporarily
 * replaces both others; while it exists, all three fragment references are saved and restored
 * through the fragment manager.
 */
package com.solvetec.froadsqbk.libs.views;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.WindowManager;

import com.solvetec.froadsqbk.base.libs.SQApplication;
import com.solvetec.froadsqbk.base.libs.configurations.CommonConstants;
import com.solvetec.froadsqbk.base.libs.managers.StatisticsManager;
import com.solvetec.froadsqbk.base.libs.persistance.PreferenceManager;
import com.solvetec.froadsqbk.base.libs.utils.SQLog;
import com.solvetec.froadsqbk.base.libs.views.ValueAddedStandardMainActivity;
import com.solvetec.froadsqbk.base.libs.views.fragments.FragmentCommunicationListener;
import com.solvetec.froadsqbk.base.libs.views.fragments.SQWebViewFragment;
import com.solvetec.froadsqbk.libs.R;
import com.solvetec.froadsqbk.libs.views.fragments.ServerConfigFragment;
import com.solvetec.froadsqbk.libs.views.fragments.SplashFragment;

import java.util.List;

public class SplashFragmentActivity extends ValueAddedStandardMainActivity implements
        FragmentCommunicationListener {

    private static final String TAG = "SplashFragmentActivity";
    /**
     * Splash fragment still visible and waiting. This is also the fallback when the bundle holds
     * no state, which sends restoration into the fragment lookup branch.
     */
    private static final int SPLASH_STATE_START = 1;
    private static final int SPLASH_STATE_REQUEST_COMPLETE = 2; // 请求已经完成，可以进入下一界面
    private static final int SPLASH_STATE_START_GUIDE = 3; // 跳转到导航界面
    private static final int SPLASH_STATE_SHOW_WEBVIEW = 4; // 进入SQWebViewFragment

    /**
     * Bundle keys; the three fragment keys are written only while mServerConfigFragment is
     * non-null.
     */
    private static final String SPLASH_STATE = "SplashFragmentActivity.mSplashState";
    private static final String SERVER_CONFIG_FRAGMENT = "SplashFragmentActivity.mServerConfigFragment";
    private static final String SPLASH_FRAGMENT = "SplashFragmentActivity.mSplashFragment";
    private static final String WEBVIEW_FRAGMENT = "SplashFragmentActivity.webViewFragment";

    private static final int REQUEST_FOR_GUIDE = 1;

    private FragmentManager mFragmentManager;

    /**
     * Advanced by the splash, guide and reveal steps and read when restoring, so it must be saved
     * before the activity is recreated.
     */
    private int mSplashState = SPLASH_STATE_START;

    // splash 界面主要是用来显示说明文字和提示语,我们需要等待获取到了必要的数据后才能跳转.
    private SplashFragment mSplashFragment;

    /**
     * Non-null only while the server config screen replaces the splash and web view fragments.
     */
    private ServerConfigFragment mServerConfigFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Log.d(TAG, "onCreate");
        mFragmentManager = getSupportFragmentManager();
        SQLog.d(TAG, "SplashFragment has saved instance:" + (savedInstanceState != null));
        // The state is read before super.onCreate, so any override the base class calls during
        // creation, such as processSavedInstanceState, already sees the restored value rather than
        // SPLASH_STATE_START.
        if (savedInstanceState != null) {
            mSplashState = savedInstanceState.getInt(SPLASH_STATE, SPLASH_STATE_START);
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void processSavedInstanceState(Bundle savedInstanceState) {
        if (savedInstanceState == null) {
            super.processSavedInstanceState(savedInstanceState);
        } else {
            // Once the web view is showing, base restoration suffices. For the two intermediate
            // states, processGuide runs again so the reveal is repeated, along with the guide
            // launch for an unguided version.
            switch (mSplashState) {
                case SPLASH_STATE_SHOW_WEBVIEW:
                    super.processSavedInstanceState(savedInstanceState);
                    break;
                case SPLASH_STATE_START_GUIDE:
                case SPLASH_STATE_REQUEST_COMPLETE:
                    super.processSavedInstanceState(savedInstanceState);
                    processGuide();
                    break;
                default:
                    // Still in the splash state: re-bind the fields to the fragments the manager
                    // recreated, matched by type because they were added without tags.
                    List<Fragment> fms = mFragmentManager.getFragments();
                    if (fms != null && !fms.isEmpty()) {
                        for (Fragment f : fms) {
                            if (f != null && f instanceof SQWebViewFragment) {
                                webViewFragment = (SQWebViewFragment)f;
                                SQLog.d(TAG, "SQWebViewFragment restore.");
                            } else if (f != null && f instanceof SplashFragment) {
                                mSplashFragment = (SplashFragment)f;
                                SQLog.d(TAG, "SplashFragment restore.");
                            }
                        }
                    }
                    // While the server config fragment shows, the other two are detached and not
                    // listed by getFragments(), so all three come from the saved references.
                    mServerConfigFragment = (ServerConfigFragment) mFragmentManager.getFragment(savedInstanceState, SERVER_CONFIG_FRAGMENT);
                    if (mServerConfigFragment != null) {
                        mSplashFragment = (SplashFragment) mFragmentManager.getFragment(savedInstanceState, SPLASH_FRAGMENT);
                        webViewFragment = (SQWebViewFragment) mFragmentManager.getFragment(savedInstanceState, WEBVIEW_FRAGMENT);
                    }
                    break;
            }
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putInt(SPLASH_STATE, mSplashState);
        if (mServerConfigFragment != null) {
            mFragmentManager.putFragment(outState, SERVER_CONFIG_FRAGMENT, mServerConfigFragment);
            mFragmentManager.putFragment(outState, SPLASH_FRAGMENT, mSplashFragment);
            mFragmentManager.putFragment(outState, WEBVIEW_FRAGMENT, webViewFragment);
        }
        super.onSaveInstanceState(outState);
    }
    
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        SQLog.d(TAG, "onRestoreInstanceState");
        super.onRestoreInstanceState(savedInstanceState);
        // Only the splash state needs its visibility reset: splash on top, web view hidden, and
        // the splash fragment's pending task resumed. This depends on processSavedInstanceState
        // having re-bound both fields.
        if(mSplashState == SPLASH_STATE_START){
            final FragmentTransaction ft = mFragmentManager.beginTransaction();
            ft.show(mSplashFragment);
            ft.hide(webViewFragment);
            ft.commit();
            mSplashFragment.restoreAsyncTask();
        }
    }

    @Override
    protected void onResume() {
        Log.d(TAG, "onResume");
        super.onResume();
    }

    @Override
    protected void onRestart() {
        Log.d(TAG, "onRestart");
        super.onRestart();
        if (mSplashFragment != null) {
            Log.d(TAG, "mSplashFragment is not null in onRestart");
        }
    }

    @Override
    protected void beforeShowWebViewFragment() {
        // Creates the splash fragment that showWebViewFragment adds beside the web view.
        mSplashFragment = SplashFragment.getSplashFragment();
    }

    @Override
    protected void showWebViewFragment() {
        // Both fragments go into one container in a single transaction. The web view is added
        // after the splash and hidden, so only the splash is seen until completeSplashAndGuide
        // shows it.
        final FragmentTransaction ft = mFragmentManager.beginTransaction();
        ft.add(R.id.social_bank_base_fragment_container, mSplashFragment);
        ft.add(R.id.social_bank_base_fragment_container, webViewFragment);
        ft.hide(webViewFragment);
        ft.commit();
    }

    // 移除启动页并显示 SQWebViewFragment
    private void completeSplashAndGuide(final boolean isAnimation) {
        // Posted through mUIhandler, so the swap runs later on that handler's thread.
        // commitAllowingStateLoss lets it proceed even if state was already saved, and the catch
        // covers a destroyed activity.
        mUIhandler.post(new Runnable() {

            @Override
            public void run() {
                try {
                    mSplashState = SPLASH_STATE_SHOW_WEBVIEW;
                    FragmentTransaction ft = mFragmentManager.beginTransaction();
                    if (isAnimation) {
                        ft.setCustomAnimations(R.anim.anim_enter_from_right, R.anim.anim_exit_to_left);
                    }
                    ft.show(webViewFragment);
                    if (mSplashFragment != null) {
                        ft.remove(mSplashFragment);
                    }
                    ft.commitAllowingStateLoss();
                    // Cleared so later restarts and config switches no longer refer to the removed
                    // fragment.
                    mSplashFragment = null;
                    int statusbarMode = mCurrentSocialBank.getStatusBarMode();
                    // 透明状态栏模式: 退出全屏
                    if (CommonConstants.NATIVE_STATUS_BAR_FULL_SCREEN_AND_TRANSLUCENT == statusbarMode) {
                        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                    }
                } catch (IllegalStateException e) {
                    SQLog.d(TAG, "current activity has been destroyed without saving state.");
                }

            }
        });
    }

    /**
     * Shows the guide only when the current bank enables it and this app version name has not been
     * marked guided. Otherwise it reveals the web view with the slide animation and records the
     * loading and home page statistics events.
     */
    private void processGuide() {
        if (mCurrentSocialBank.isShowGuide()) {
            String appVersionName = SQApplication.getApp().getAppVersionName();
            if (!PreferenceManager.isVersionGuided(appVersionName)) {
                Intent intent = new Intent(this, GuideActivity.class);
                startActivityForResult(intent, REQUEST_FOR_GUIDE);
                // The web view is revealed without animation beneath the guide activity, and the
                // state records that the guide was launched; the statistics events wait for
                // onActivityResult.
                completeSplashAndGuide(false);
                mSplashState = SPLASH_STATE_START_GUIDE;
            } else {
                completeSplashAndGuide(true);
                StatisticsManager.getInstance().onStartLoadingAnimation();
                StatisticsManager.getInstance().onSwitchToHomePageStart();
            }
        } else {
            completeSplashAndGuide(true);
            StatisticsManager.getInstance().onStartLoadingAnimation();
            StatisticsManager.getInstance().onSwitchToHomePageStart();
        }
    }

    @Override
    public int processCommunication(String fragmentTag, Object message) {
        SQLog.d(TAG, "processCommunication:" + fragmentTag);
        if (SplashFragment.FRAGMENT_MESSAGE_FRAGMENT_COMPLETE.equals(fragmentTag)) {
            mSplashState = SPLASH_STATE_REQUEST_COMPLETE;
            processGuide();
        } else if (SplashFragment.FRAGMENT_MESSAGE_SWITCH_TO_ENVIORNMENT.equals(fragmentTag)) {
            // Detaching keeps the splash and web view fragments in the manager but tears down
            // their views until the config fragment reports completion.
            mServerConfigFragment = ServerConfigFragment.getServerConfigFragment();
            FragmentTransaction t = mFragmentManager.beginTransaction();
            t.add(R.id.social_bank_base_fragment_container, mServerConfigFragment);
            t.show(mServerConfigFragment);
            if (mSplashFragment != null)
                t.detach(mSplashFragment);
            if (webViewFragment != null)
                t.detach(webViewFragment);
            t.commit();
        } else if (ServerConfigFragment.FRAGMENT_MESSAGE_FRAGMENT_COMPLETE.equals(fragmentTag)) {
            // Undoes the config switch: reattach both, show the splash again and drop the config
            // fragment. Nulling the field stops onSaveInstanceState from saving the three
            // references.
            FragmentTransaction t = mFragmentManager.beginTransaction();
            t.attach(mSplashFragment);
            t.attach(webViewFragment);
            t.show(mSplashFragment);
            t.remove(mServerConfigFragment);
            t.commit();
            mServerConfigFragment = null;
        }
        return 0;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A return from GuideActivity counts as the guide being finished, whatever the result
        // code; the statistics deferred in processGuide are recorded here.
        switch (requestCode) {
        case REQUEST_FOR_GUIDE:
            mSplashState = SPLASH_STATE_SHOW_WEBVIEW;
            StatisticsManager.getInstance().onStartLoadingAnimation();
            StatisticsManager.getInstance().onSwitchToHomePageStart();
            break;
        default:
            super.onActivityResult(requestCode, resultCode, data);
            break;
        }
    }
    
    @Override
    protected void onPause() {
        super.onPause();
        SQLog.i(TAG, "onPause");
    }
    
    @Override
    protected void onStop() {
        super.onStop();
        SQLog.i(TAG, "onStop");
    }

}

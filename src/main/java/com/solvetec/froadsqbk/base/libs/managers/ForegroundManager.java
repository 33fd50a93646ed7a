/*
 * Tracks whether the app as a whole is in the foreground, using only activity pause and resume
 * callbacks. A pause schedules a BackgroundSwitchTask 500 ms later, and a resume inside that
 * window cancels it, so moving between activities is not reported as going to the background. The
 * state starts as background, so the first resume fires onForeground. After that, each listener
 * gets onForeground on the first resume after a background period and onBackground when the
 * delayed task runs.
 */
package com.solvetec.froadsqbk.base.libs.managers;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.Handler;

import com.solvetec.froadsqbk.base.libs.utils.SQLog;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class ForegroundManager implements Application.ActivityLifecycleCallbacks {

    /**
     * getInstance is not synchronized, and only its first call uses the Application argument;
     * later calls return the existing instance and ignore the argument.
     */
    private static ForegroundManager mInstance;
    private final Handler mHandler;
    /**
     * Package-private so BackgroundSwitchTask can clear it and set mInBackground from the handler
     * thread.
     */
    Runnable mBackgroundCheckRunnable;
    boolean mInBackground;
    final List<ForegroundListener> mListeners;

    private ForegroundManager(Application app) {
        mInBackground = true;
        mListeners = new ArrayList<ForegroundListener>();
        // Handler() binds to the looper of the thread that creates the singleton, so getInstance
        // must first be called on a looper thread such as the main thread; the delayed check then
        // runs on that thread.
        mHandler = new Handler();
        app.registerActivityLifecycleCallbacks(this);
    }

    public static ForegroundManager getInstance(Application app) {
        if (null == mInstance) {
            mInstance = new ForegroundManager(app);
        }
        return mInstance;
    }

    public final void addListener(ForegroundListener listener) {
        mListeners.add(listener);
    }

    public final void post(Runnable runnable) {
        mHandler.post(runnable);
    }

    @Override
    public final void onActivityCreated(Activity activity, Bundle bundle) {
    }

    @Override
    public final void onActivityDestroyed(Activity activity) {
    }

    @Override
    public final void onActivityPaused(Activity activity) {
        // 延迟判断是否切到后台，避免 Activity 间切换时误报
        if (!mInBackground && mBackgroundCheckRunnable == null) {
            mBackgroundCheckRunnable = new BackgroundSwitchTask(this);
            mHandler.postDelayed(mBackgroundCheckRunnable, 500L);
        }
    }

    @Override
    public final void onActivityResumed(Activity activity) {
        if (mBackgroundCheckRunnable != null) {
            mHandler.removeCallbacks(mBackgroundCheckRunnable);
            mBackgroundCheckRunnable = null;
        }
        // Repeated resumes while already in the foreground notify no one, so each listener hears
        // onForeground once per return from the background.
        if (mInBackground) {
            mInBackground = false;
            Iterator<ForegroundListener> iterator = mListeners.iterator();
            while (iterator.hasNext()) {
                ForegroundListener listener = iterator.next();

                try {
                    listener.onForeground();
                } catch (Exception e) {
                    SQLog.d("ForegroundManager", "Listener threw exception!" + e.getMessage());
                }
            }

            SQLog.d("ForegroundManager", "Application went to foreground");
        }
    }

    @Override
    public final void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
    }

    @Override
    public final void onActivityStarted(Activity activity) {
    }

    @Override
    public final void onActivityStopped(Activity activity) {
    }

    public interface ForegroundListener {
        void onForeground();
        void onBackground();
    }
}

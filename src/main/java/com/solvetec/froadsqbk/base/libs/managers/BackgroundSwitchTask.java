/*
 * Runs on ForegroundManager's handler about 500 ms after an activity pause that had no resume in
 * between. It marks the app as being in the background and clears the pending-task reference, so a
 * later pause can schedule a new check. It then calls onBackground on each listener; if one
 * throws, the exception is logged and the remaining listeners are still called.
 */
package com.solvetec.froadsqbk.base.libs.managers;

import com.solvetec.froadsqbk.base.libs.utils.SQLog;

import java.util.Iterator;

final class BackgroundSwitchTask implements Runnable {

    final ForegroundManager mForegroundManager;

    BackgroundSwitchTask(ForegroundManager foregroundManager) {
        this.mForegroundManager = foregroundManager;
    }

    @Override
    public final void run() {
        this.mForegroundManager.mInBackground = true;
        this.mForegroundManager.mBackgroundCheckRunnable = null;
        Iterator<ForegroundManager.ForegroundListener> iterator = this.mForegroundManager.mListeners.iterator();
        while (iterator.hasNext()) {
            ForegroundManager.ForegroundListener listener = iterator.next();
            try {
                listener.onBackground();
            } catch (Exception e) {
                SQLog.d("ForegroundManager", "Listener threw exception!" + e.getMessage());
            }
        }
        SQLog.d("ForegroundManager", "Application went to background");
    }
}

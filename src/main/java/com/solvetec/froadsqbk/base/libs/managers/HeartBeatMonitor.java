/*
 * Records the time of the latest heartBeat call on the elapsed-realtime clock, which keeps
 * counting through deep sleep, and reports the milliseconds passed since then. The timestamp is
 * set when the singleton is created, so before the first heartBeat the result counts from
 * creation.
 */
package com.solvetec.froadsqbk.base.libs.managers;

import android.os.SystemClock;

import com.solvetec.froadsqbk.base.libs.utils.SQLog;

public final class HeartBeatMonitor {

    private static HeartBeatMonitor mInstance = null;
    private long mLastHeartBeatTime = SystemClock.elapsedRealtime();

    public static synchronized HeartBeatMonitor getInstance() {
        if(null == mInstance) {
            mInstance = new HeartBeatMonitor();
        }
        return mInstance;
    }

    public final void heartBeat() {
        mLastHeartBeatTime = SystemClock.elapsedRealtime();
        SQLog.d("HeartBeatMonitor", "performHeartBeatAction : "+ mLastHeartBeatTime);
    }

    public final long getTimeSinceLastHeartBeat() {
        long timeNow = SystemClock.elapsedRealtime();
        return (mLastHeartBeatTime > 0) ? (timeNow - mLastHeartBeatTime) : 0;
    }
}

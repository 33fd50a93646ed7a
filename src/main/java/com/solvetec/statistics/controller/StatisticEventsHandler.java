/*
 * Receives messages on the statistics worker looper and routes them by their what code. Event
 * messages carrying an FSCommonEvent and error messages carrying a String are handed to the
 * FSController singleton to be saved. The quit code stops the looper.
 */
package com.solvetec.statistics.controller;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.solvetec.statistics.StatisticLog;
import com.solvetec.statistics.model.FSCommonEvent;

public class StatisticEventsHandler extends Handler {
    private static final String LOG_TAG = "StatisticEventsHandler";
    public static final int STATISTIC_MESSAGE_QUIT = 1;
    public static final int STATISTIC_MESSAGE_EVENTS = 2;
    public static final int STATISTIC_MESSAGE_ERROR = 3;

    public StatisticEventsHandler(Looper looper) {
        super(looper);
    }

    @Override
    public void handleMessage(Message msg) {
        // Unknown codes fall through the switch and are ignored.
        switch (msg.what) {
            case STATISTIC_MESSAGE_QUIT:
                quit();
                break;
            case STATISTIC_MESSAGE_EVENTS:
                StatisticLog.d(LOG_TAG, "handleMessage FSCommonEvent");
                // The instanceof test also rejects a null obj, so a missing or wrongly typed
                // payload is dropped without saving.
                if (msg.obj instanceof FSCommonEvent) {
                    FSController controller = FSController.getInstance();
                    controller.saveStatisticMessage(((FSCommonEvent) msg.obj));
                }
                break;
            case STATISTIC_MESSAGE_ERROR:
                StatisticLog.d(LOG_TAG, "handleMessage Error message");
                if (msg.obj instanceof String) {
                    FSController controller = FSController.getInstance();
                    controller.saveStatisticErrorMessage(((String) msg.obj));
                }
                break;
        }
    }

    /**
     * Quits looper
     */
    private boolean quit() {
        // Returns false only when there is no looper; handleMessage ignores the result.
        Looper looper = getLooper();
        if (looper != null) {
            looper.quit();
            return true;
        }

        return false;
    }
}

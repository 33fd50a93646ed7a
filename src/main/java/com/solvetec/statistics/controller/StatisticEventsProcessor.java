package com.solvetec.statistics.controller;

import android.os.HandlerThread;
import android.os.Message;

import com.solvetec.statistics.StatisticLog;
import com.solvetec.statistics.model.FSCommonEvent;

/**
 * Worker thread whose looper runs StatisticEventsHandler. Until setHandler is called, and after
 * stopThread, every send is only logged and dropped.
 */
public class StatisticEventsProcessor extends HandlerThread {
    private static String LOG_TAG = "StatisticEventsProcessor";
    private StatisticEventsHandler mHandler = null;

    public StatisticEventsProcessor() {
        super("StatisticEventsProcessor");
    }

    @Override
    protected void onLooperPrepared() {
        StatisticLog.d(LOG_TAG, "onLooperPrepared");
    }

    protected StatisticEventsHandler getHandler() {
        return mHandler;
    }

    /**
     * False before start() as well, since the state is then NEW; true only after the looper has
     * quit and run() has returned.
     */
    protected boolean isThreadTerminated() {
        return (getState() == State.TERMINATED);
    }

    /**
     * Sends a message to log statistic event.
     * @param anEvent FSCommonEvent information about the event.
     */
    protected void sendStatisticMessageToThread(FSCommonEvent anEvent) {
        // sends message to this thread, if it's still running ..
        if (mHandler != null) {
            // anEvent must be non-null here, because its name is read before the message is sent.
            StatisticLog.d(LOG_TAG, "sendStatisticMessageToThread event:" + anEvent.getEventName());
            Message msg = new Message();
            msg.what = StatisticEventsHandler.STATISTIC_MESSAGE_EVENTS;
            msg.obj = anEvent;
            mHandler.sendMessage(msg);
        } else {
            StatisticLog.d(LOG_TAG, "sendStatisticMessageToThread fail with null handler");
        }
    }

    /**
     * Sends a message to log a statistic error.
     *
     * @param errorMessage String error message.
     */
    protected void sendStatisticErrorMessageToThread(String errorMessage) {
        // sends message to this thread, if it's still running ..
        if (mHandler != null) {
            Message msg = new Message();
            msg.what = StatisticEventsHandler.STATISTIC_MESSAGE_ERROR;
            msg.obj = errorMessage;
            mHandler.sendMessage(msg);
        } else {
            StatisticLog.d(LOG_TAG, "sendStatisticErrorMessageToThread fail with null handler");
        }
    }

    /**
     * Stops processor.
     */
    protected void stopThread() {
        if (mHandler != null) {
            Message msg = new Message();
            msg.what = StatisticEventsHandler.STATISTIC_MESSAGE_QUIT;
            mHandler.sendMessage(msg);
            // Cleared right after queuing the quit, so later sends are dropped instead of reaching
            // a looper that is quitting. Messages queued before the quit are still handled in
            // order.
            mHandler = null;
        } else {
            StatisticLog.d(LOG_TAG, "stopThread fail with null handler");
        }
    }

    /**
     * Sets message handler.
     *
     * @param aHandler Handler
     */
    protected void setHandler(StatisticEventsHandler aHandler) {
        mHandler = aHandler;
    }
}

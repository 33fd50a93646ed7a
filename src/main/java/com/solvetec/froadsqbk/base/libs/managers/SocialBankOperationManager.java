/*
 * Process-wide registry that maps an integer operation code to the host's handler, held in a
 * lazily created singleton. Every method synchronizes on that one instance, so registration and
 * the bulk calls never interleave. resetAllHandlers and resumeAllHandlers walk the handlers
 * registered at that moment and call clearFutureTask or onHandlerResume on each one.
 */
package com.solvetec.froadsqbk.base.libs.managers;

import android.util.SparseArray;

/**
 * 宿主应用注册的操作处理者（扫码结果、登录等），按操作编号保存。
 */
public class SocialBankOperationManager {
    private static SocialBankOperationManager mInstance;
    /**
     * SparseArray is keyed by int. Registering the same operation a second time replaces the
     * earlier handler.
     */
    private final SparseArray<ISocialBankHandler> mHandlers = new SparseArray<ISocialBankHandler>();

    public static synchronized SocialBankOperationManager getInstance() {
        if (mInstance == null) {
            mInstance = new SocialBankOperationManager();
        }
        return mInstance;
    }

    /**
     * 宿主应用为一个操作注册处理者，handler 为 null 时取消注册。
     */
    public synchronized void registerOperationHandler(int operation, ISocialBankHandler handler) {
        if (handler == null) {
            mHandlers.remove(operation);
        } else {
            mHandlers.put(operation, handler);
        }
    }

    /**
     * Returns null when no handler is registered for the operation.
     */
    public synchronized ISocialBankHandler getOperationHandler(int operation) {
        return mHandlers.get(operation);
    }

    public synchronized void resetAllHandlers() {
        for (int i = 0; i < mHandlers.size(); i++) {
            mHandlers.valueAt(i).clearFutureTask();
        }
    }

    public synchronized void resumeAllHandlers() {
        for (int i = 0; i < mHandlers.size(); i++) {
            mHandlers.valueAt(i).onHandlerResume();
        }
    }
}

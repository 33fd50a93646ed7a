package com.solvetec.froadsqbk.base.libs;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

/**
 * The app as tests start it: Robolectric makes a new Application for each test in one process, but
 * the app's singletons are static. They are dropped before each start so that it builds them again,
 * as a new process would; then SQApplication starts as usual.
 */
public class TestSQApplication extends SQApplication {
    private static final String[] SINGLETONS = {
            "com.solvetec.froadsqbk.base.libs.managers.ModulesManager",
            "com.solvetec.froadsqbk.base.libs.views.UIHandlerManger",
            "com.solvetec.froadsqbk.base.libs.managers.jsbridge.JsBridgeManager",
            "com.solvetec.froadsqbk.base.libs.persistance.SqlCipherDbHelper",
            "com.solvetec.froadsqbk.base.libs.managers.ForegroundManager",
            "com.solvetec.froadsqbk.base.libs.managers.HeartBeatMonitor",
            "com.solvetec.froadsqbk.base.libs.managers.SocialBankOperationManager",
            "com.solvetec.froadsqbk.base.libs.managers.StatisticsManager",
            "com.solvetec.froadsqbk.base.libs.modules.tolerant.TolerantExceptionHandler",
            "com.solvetec.froadsqbk.base.libs.modules.encrypt.RSAEncrypt",
            "com.solvetec.froadsqbk.base.libs.modules.dispatch.ModuleDispatcher",
            "com.solvetec.froadsqbk.base.libs.speech.PayTextToSpeechEngine",
            "com.solvetec.statistics.controller.FSController",
            "com.solvetec.statistics.controller.FSCrashHandler",
            "com.solvetec.statistics.model.FSCacheDbHelper"};

    @Override
    public void onCreate() {
        try {
            for (String name : SINGLETONS) {
                Class<?> type = Class.forName(name);
                for (Field field : type.getDeclaredFields()) {
                    if (Modifier.isStatic(field.getModifiers()) && field.getType() == type) {
                        field.setAccessible(true);
                        if (field.get(null) instanceof android.database.sqlite.SQLiteOpenHelper) {
                            ((android.database.sqlite.SQLiteOpenHelper) field.get(null)).close();
                        }
                        field.set(null, null);
                    }
                }
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        com.solvetec.froadsqbk.base.libs.managers.permission.PermissionManager.initialize();
        // as the platform's own handler does, an uncaught exception is printed
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> e.printStackTrace());
        super.onCreate();
    }
}

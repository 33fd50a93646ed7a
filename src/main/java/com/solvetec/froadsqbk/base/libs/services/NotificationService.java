/*
 * Notice service. While it runs, its receiver turns each NOTIFICATION_MIAO_SHA broadcast into an
 * exact RTC wake-up alarm whose PendingIntent restarts this service with title and content extras.
 * onStartCommand recognizes that restart by the title extra and posts a notification that opens
 * the app. Broadcasts sent while the service is not running are not received, because the receiver
 * exists only between onCreate and onDestroy.
 */
package com.solvetec.froadsqbk.base.libs.services;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.IBinder;

import com.solvetec.froadsqbk.base.libs.utils.SQLog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 页面提醒服务：运行期间接收 NOTIFICATION_MIAO_SHA 广播，按 JSON（title、content、time：毫秒时间戳，可省略）
 * 用 AlarmManager 定在指定时间，到时启动本服务显示通知，点击打开应用首页。
 */
public class NotificationService extends Service {
    public static final String NOTIFICATION_MIAO_SHA = "com.solvetec.froadsqbk.base.libs.services.NOTIFICATION_MIAO_SHA";
    public static final String NOTIFICATION_PARAM_JSON = "com.solvetec.froadsqbk.base.libs.services.NOTIFICATION_PARAM_JSON";
    private static final String TAG = "NotificationService";
    private static final String CHANNEL_ID = "social_bank_notice";
    private static final String EXTRA_TITLE = "com.solvetec.froadsqbk.base.libs.services.NOTICE_TITLE";
    private static final String EXTRA_CONTENT = "com.solvetec.froadsqbk.base.libs.services.NOTICE_CONTENT";
    /**
     * Incremented before each notify, so ids start at 1 and count up for this service instance;
     * the count starts at 0 again when the service is recreated.
     */
    private int mNotificationId = 0;
    private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            scheduleNotice(intent.getStringExtra(NOTIFICATION_PARAM_JSON));
        }
    };

    public static void startService(Context context) {
        context.startService(new Intent(context, NotificationService.class));
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Registered in onCreate and removed in onDestroy, so the pair stays balanced over the
        // service's life.
        registerReceiver(mReceiver, new IntentFilter(NOTIFICATION_MIAO_SHA));
    }

    @Override
    public void onDestroy() {
        unregisterReceiver(mReceiver);
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Only intents built by scheduleNotice carry the title extra; a plain startService call
        // just starts the service without showing anything.
        if (intent != null && intent.hasExtra(EXTRA_TITLE)) {
            showNotice(intent.getStringExtra(EXTRA_TITLE), intent.getStringExtra(EXTRA_CONTENT));
        }
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    final void scheduleNotice(String json) {
        try {
            // Text that is not a JSON object throws JSONException, which is only logged; no alarm
            // is set.
            JSONObject notice = new JSONObject(json);
            // A missing title or content becomes "" through optString. The request code below is
            // the JSON's hashCode, so resending identical JSON updates and reschedules the same
            // alarm instead of adding a second one.
            Intent show = new Intent(this, NotificationService.class)
                    .putExtra(EXTRA_TITLE, notice.optString("title")).putExtra(EXTRA_CONTENT, notice.optString("content"));
            // 每条提醒一个 PendingIntent；时间已过或省略时，闹钟立即触发。
            PendingIntent pendingIntent = PendingIntent.getService(this, json.hashCode(), show,
                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
            long time = notice.optLong("time", 0);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                // 从 API 19 起 set 不准时，可能推迟。
                alarmManager.setExact(AlarmManager.RTC_WAKEUP, time, pendingIntent);
            } else {
                alarmManager.set(AlarmManager.RTC_WAKEUP, time, pendingIntent);
            }
        } catch (JSONException e) {
            SQLog.d(TAG, "invalid notice: " + json);
        }
    }

    final void showNotice(String title, String content) {
        NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        Intent launch = getPackageManager().getLaunchIntentForPackage(getPackageName());
        // Tapping opens the app's launch activity; every notice shares request code 0.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, launch, PendingIntent.FLAG_IMMUTABLE);
        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // From Android O a notification needs a channel, and this channel is created with the
            // notice's title as its name.
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, title, NotificationManager.IMPORTANCE_DEFAULT));
            builder = new Notification.Builder(this, CHANNEL_ID);
        } else {
            builder = new Notification.Builder(this);
        }
        // Falls back to a system icon when the application has no icon set; auto-cancel removes
        // the notice when it is tapped.
        builder.setSmallIcon(getApplicationInfo().icon != 0 ? getApplicationInfo().icon : android.R.drawable.stat_notify_chat)
                .setContentTitle(title).setContentText(content).setContentIntent(pendingIntent).setAutoCancel(true);
        manager.notify(++mNotificationId, builder.build());
    }
}

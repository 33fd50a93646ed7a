package com.solvetec.froadsqbk.base.libs.services;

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
import android.os.Handler;
import android.os.IBinder;

import com.solvetec.froadsqbk.base.libs.utils.SQLog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 页面提醒服务：运行期间接收 NOTIFICATION_MIAO_SHA 广播，按 JSON（title、content、time：毫秒时间戳，可省略）
 * 在指定时间显示通知，点击打开应用首页。
 */
public class NotificationService extends Service {
    public static final String NOTIFICATION_MIAO_SHA = "com.solvetec.froadsqbk.base.libs.services.NOTIFICATION_MIAO_SHA";
    public static final String NOTIFICATION_PARAM_JSON = "com.solvetec.froadsqbk.base.libs.services.NOTIFICATION_PARAM_JSON";
    private static final String TAG = "NotificationService";
    private static final String CHANNEL_ID = "social_bank_notice";
    private final Handler mHandler = new Handler();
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
        registerReceiver(mReceiver, new IntentFilter(NOTIFICATION_MIAO_SHA));
    }

    @Override
    public void onDestroy() {
        unregisterReceiver(mReceiver);
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    final void scheduleNotice(String json) {
        try {
            JSONObject notice = new JSONObject(json);
            final String title = notice.optString("title");
            final String content = notice.optString("content");
            long delay = Math.max(0, notice.optLong("time", 0) - System.currentTimeMillis());
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    showNotice(title, content);
                }
            }, delay);
        } catch (JSONException e) {
            SQLog.d(TAG, "invalid notice: " + json);
        }
    }

    final void showNotice(String title, String content) {
        NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        Intent launch = getPackageManager().getLaunchIntentForPackage(getPackageName());
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, launch, PendingIntent.FLAG_IMMUTABLE);
        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= 26) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, title, NotificationManager.IMPORTANCE_DEFAULT));
            builder = new Notification.Builder(this, CHANNEL_ID);
        } else {
            builder = new Notification.Builder(this);
        }
        builder.setSmallIcon(getApplicationInfo().icon != 0 ? getApplicationInfo().icon : android.R.drawable.stat_notify_chat)
                .setContentTitle(title).setContentText(content).setContentIntent(pendingIntent).setAutoCancel(true);
        manager.notify(++mNotificationId, builder.build());
    }
}

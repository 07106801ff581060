/*
 * Turns incoming Firebase Cloud Messaging messages that carry a notification payload into a stored
 * PushMessage record and a system notification. onMessageReceived drops messages without a
 * notification. showNotification picks the target screen from the data map's openType key and
 * saves title, body, time and app id through the SDK database. It then posts the notification on
 * the message's channel or a default one. It relies on FenlaDexSdk.GAME_SDK and ConfigManager
 * being set up before a message arrives.
 */
package com.zaldenia.sdk;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.core.app.NotificationCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.zaldenia.sdk.common.manager.ConfigManager;
import com.zaldenia.sdk.model.pointsmall.PointsMallActivity;
import com.zaldenia.sdk.model.pointsmall.PointsMallProtActivity;
import com.zaldenia.sdk.model.user.UserActivity;

import db.PushMessage;
import logging.CooldownChecker;

import java.util.Map;

public class GameFirebaseMessagingService extends FirebaseMessagingService {
    @Override
    public void onMessageReceived(@NonNull RemoteMessage remoteMessage) {
        super.onMessageReceived(remoteMessage);
        // 只处理带通知内容的消息
        if (remoteMessage.getNotification() != null) {
           showNotification(remoteMessage);
        }
    }

    /**
     * Callers must pass a message whose getNotification() is non-null, as onMessageReceived
     * ensures, because it is dereferenced repeatedly below.
     */
    public final void showNotification(RemoteMessage remoteMessage) {
        Intent intent;
        Map<String, String> pushData = remoteMessage.getData();
        // openType picks the screen to open. A missing or unknown value falls back to the host
        // game's activity, which needs FenlaDexSdk.GAME_SDK.activity to be set.
        if (TextUtils.equals("user", pushData.get("openType"))) {
            intent = new Intent(GameFirebaseMessagingService.this, UserActivity.class);
        } else if (TextUtils.equals("commissionport", pushData.get("openType"))) {
            intent = new Intent(GameFirebaseMessagingService.this, PointsMallProtActivity.class);
        } else if (TextUtils.equals("commission", pushData.get("openType"))) {
            intent = new Intent(GameFirebaseMessagingService.this, PointsMallActivity.class);
        } else {
            intent = new Intent(GameFirebaseMessagingService.this, FenlaDexSdk.GAME_SDK.activity.getClass());
        }
        PendingIntent pendingIntent;
        // From Android 12 a PendingIntent must declare its mutability, so FLAG_IMMUTABLE is used
        // there, while older versions get FLAG_ONE_SHOT and the intent can fire only once.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            pendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_IMMUTABLE);
        } else {
            pendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_ONE_SHOT);
        }
        PushMessage pushMessage = new PushMessage();
        pushMessage.setTitle(remoteMessage.getNotification().getTitle());
        pushMessage.setContent(remoteMessage.getNotification().getBody());
        pushMessage.setTime(CooldownChecker.currentTime());
        pushMessage.setAppId(ConfigManager.CONFIG_MANAGER.getSdkParam().getmAppID());
        // The record is saved before the notification is built, so an exception from the database
        // or config lookups means no notification is shown.
        FenlaDexSdk.GAME_SDK.getDb().pushMessageDao().insert(pushMessage);
        // The fixed id "sdk" is used when the message names no channel or an empty one.
        String channelId = "sdk";
        if (!TextUtils.isEmpty(remoteMessage.getNotification().getChannelId())) {
            channelId = remoteMessage.getNotification().getChannelId();
        }
        Uri defaultUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this, channelId)
                .setSmallIcon(FenlaDexSdk.GAME_SDK.getAppIcon())
                .setContentTitle(remoteMessage.getNotification().getTitle())
                .setContentText(remoteMessage.getNotification().getBody())
                .setAutoCancel(true)
                .setSound(defaultUri)
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .setContentIntent(pendingIntent);
        // Every push is posted under the same id 1000, so a newer one replaces the notification
        // still on screen instead of stacking.
        NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // 针对Android 8.0及以上创建通道
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // The channel's visible name is the package name. If a channel with this id already
            // exists, Android keeps its earlier importance and behaviour, so the settings below
            // only apply on first creation.
            NotificationChannel channel = new NotificationChannel(channelId, getApplicationContext().getPackageName(), NotificationManager.IMPORTANCE_HIGH);

            // 配置通道属性（根据需要调整）
            channel.enableLights(true); // 启用灯光提示
            channel.enableVibration(true); // 启用震动
            channel.setLightColor(Color.RED); // 设置灯光颜色
            channel.setLockscreenVisibility(NotificationCompat.VISIBILITY_PRIVATE); // 锁屏可见性
            channel.setShowBadge(true); // 显示角标
            channel.setBypassDnd(true); // 允许在勿扰模式下通知
            channel.setVibrationPattern(new long[]{100, 200, 300, 400}); // 自定义震动模式

            // 创建通道（已存在则不会重复创建）
            manager.createNotificationChannel(channel);
        }
        // 显示通知
        manager.notify(1000, notificationBuilder.build());
    }

    @Override
    public void onNewToken(@NonNull String token) {

    }
}

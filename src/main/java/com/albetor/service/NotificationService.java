/*
 * Listens for posted notifications and forwards those from known apps to BroadcastNotifiation.
 * Each posting package is looked up in FlashDataSource. Unless the lookup returns
 * Utils.CodePackageName.OTHER_NOTIFICATIONS_CODE, an explicit broadcast carries the code under the
 * "Notification Code" extra. Removals and lifecycle callbacks only log.
 */
package com.albetor.service;

import android.annotation.SuppressLint;
import android.app.Service;
import android.content.Intent;
import android.service.notification.NotificationListenerService;
import android.service.notification.StatusBarNotification;

import com.albetor.database.FlashDataSource;
import com.albetor.utils.LogUtils;
import com.albetor.utils.Utils;

@SuppressLint("NewApi")
public class NotificationService extends NotificationListenerService {

    private FlashDataSource dataSource;



    @Override
    public void onCreate() {
        super.onCreate();
        // Built in onCreate so it exists before the first onNotificationPosted call.
        dataSource = new FlashDataSource(this);
        LogUtils.logInfo("Orin Pro onCreate");
    }

    @Override
    public void onNotificationPosted(StatusBarNotification sbn) {
        LogUtils.logInfo("Orin Pro Service");
        /*look up the code stored for the posting app*/
        int idCodeApp = matchNotificationCode(sbn);
        // A match with OTHER_NOTIFICATIONS_CODE means no flash alert for this app, so no broadcast
        // is sent.
        if (idCodeApp != Utils.CodePackageName.OTHER_NOTIFICATIONS_CODE) {
            Intent intent = new Intent(this, BroadcastNotifiation.class);
            intent.putExtra("Notification Code", idCodeApp);
            sendBroadcast(intent);
        }


    }

    @Override
    public void onNotificationRemoved(StatusBarNotification sbn) {
        super.onNotificationRemoved(sbn);

    }

    @SuppressLint("NewApi")
    private int matchNotificationCode(StatusBarNotification sbn) {
        String packageName = sbn.getPackageName();
        LogUtils.logInfo("Orin PackageName: " + sbn.getPackageName());
        return dataSource.get_idCodeApp(packageName);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        LogUtils.logInfo("Orin Pro onDestroy");
    }

    @Override
    public void onListenerConnected() {
        super.onListenerConnected();
        LogUtils.logInfo("Orin Pro onListenerConnected");
    }

    @Override
    public void onListenerDisconnected() {
        super.onListenerDisconnected();
        LogUtils.logInfo("Orin Pro onListenerDisconnected");
    }


    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // START_STICKY asks the system to recreate the service after it is killed.
        return Service.START_STICKY;
    }
}

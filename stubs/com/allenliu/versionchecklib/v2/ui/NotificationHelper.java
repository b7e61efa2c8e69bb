// Stand-in for CheckVersionLib's NotificationHelper (not served here): posts the app's "running"
// notification through NotificationManager; a tap opens the app.
package com.allenliu.versionchecklib.v2.ui;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.NotificationCompat;

public class NotificationHelper {
    private static final String CHANNEL_ID = "app_runtime";
    private static final int NOTIFICATION_ID = 1;
    private final Context context;

    /** @param builder the update download settings; not used by the notification here */
    public NotificationHelper(Context context, Object builder) {
        // The builder argument is ignored here, whereas the library's helper reads its
        // notification settings from the DownloadBuilder it is given.
        this.context = context.getApplicationContext();
    }

    public void createAppRuntimeNotification() {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        CharSequence appName = context.getApplicationInfo().loadLabel(context.getPackageManager());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, appName, NotificationManager.IMPORTANCE_LOW));
        }
        int icon = context.getApplicationInfo().icon;
        NotificationCompat.Builder notification = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(icon != 0 ? icon : android.R.drawable.sym_def_app_icon)
                .setContentTitle(appName)
                .setContentText(appName + "正在运行")
                .setOngoing(true);
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        if (launch != null) {
            notification.setContentIntent(PendingIntent.getActivity(context, 0, launch,
                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
        }
        manager.notify(NOTIFICATION_ID, notification.build());
    }
}

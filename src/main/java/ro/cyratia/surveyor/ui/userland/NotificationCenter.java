/*
 * Posts news notifications that open a web page when tapped. Constructing a NotificationCenter
 * registers the news channel, so notify can post to CHANNEL_NEWS right afterwards. notify builds
 * the notification, then drops it without notice on Android 13 and newer when the notification
 * permission has not been granted.
 */
package ro.cyratia.surveyor.ui.userland;

import android.Manifest;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;

import androidx.core.app.ActivityCompat;
import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import ro.cyratia.surveyor.R;

public class NotificationCenter {
    /**
     * The only channel this class registers; on Android O and newer, a notification sent to any
     * other id needs that channel created elsewhere, or the system will not show it.
     */
    public static final String CHANNEL_NEWS = "channel_news_notifications";
    private final Context context;

    public NotificationCenter(Context context) {
        this.context = context;
        // Runs on every construction; creating a channel that already exists does not reset
        // settings the user changed.
        createNotificationChannel();
    }

    /** Create the news notification channel on Android O and newer */
    private void createNotificationChannel(){
        // Channels exist only from Android O; older versions post without one.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            CharSequence name = context.getString(R.string.channel_name);
            String description = context.getString(R.string.channel_description);
            int importance = NotificationManager.IMPORTANCE_DEFAULT;
            NotificationChannel channel = new NotificationChannel(CHANNEL_NEWS, name, importance);
            channel.setDescription(description);
            NotificationManager notificationManager = context.getSystemService(NotificationManager.class);
            notificationManager.createNotificationChannel(channel);
        }
    }

    /**
     * Display not so important notification
     * @param channelId Chanel id - CHANEL_NEWS for this use
     * @param title Notification title
     * @param message Main message
     */
    public void notify(String channelId, String title, String message){
        Intent i = new Intent(Intent.ACTION_VIEW);
        i.setData(Uri.parse("https://app.example/"));
        // FLAG_IMMUTABLE is required for PendingIntents from Android 12 on; the view intent never
        // needs to be changed by the receiver.
        PendingIntent intent = PendingIntent.getActivity(context, 0, i, PendingIntent.FLAG_IMMUTABLE);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, channelId)
                .setSmallIcon(R.drawable.surveyor1_plain)
                .setContentTitle(title)
                .setContentText(message)
                .setContentIntent(intent)
                .setAutoCancel(true)
                .setPriority(NotificationCompat.PRIORITY_DEFAULT);
        NotificationManagerCompat notificationManager =
                NotificationManagerCompat.from(context);
        // From Android 13, posting needs the POST_NOTIFICATIONS runtime permission; without it the
        // method returns instead of asking for it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU
                && ActivityCompat.checkSelfPermission(context, Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        // The fixed id means each call replaces the notification still showing from the previous
        // call.
        notificationManager.notify(128, builder.build());
    }
}

// Stand-in for androidx.core's NotificationCompat.Builder, whose setters the minified code writes as
// fields. Working stand-in: build() makes the notification through android.app.Notification.Builder.
package unnamed;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.os.Build;

public final class NotificationBuilder {
    public final Context context;
    public final String channelId;
    public CharSequence contentTitle;
    public CharSequence contentText;
    public PendingIntent contentIntent;
    public boolean silent;
    public int priority;
    // Holds the small icon and the flags until build()
    public final Notification notification = new Notification();

    public NotificationBuilder(Context context, String channelId) {
        this.context = context;
        this.channelId = channelId;
        notification.when = System.currentTimeMillis();
    }

    public static CharSequence limitLength(CharSequence text) {
        if (text == null || text.length() <= 5120) return text;
        return text.subSequence(0, 5120);
    }

    public void addFlag(int flag) {
        notification.flags |= flag;
    }

    @SuppressWarnings("deprecation")
    public Notification build() {
        // Calls the channel constructor of Notification.Builder directly, which exists only from
        // API 26. NotificationCompat.Builder instead chooses a constructor by API level.
        Notification.Builder builder = new Notification.Builder(context, channelId)
                .setWhen(notification.when)
                .setSmallIcon(notification.icon)
                .setContentTitle(contentTitle)
                .setContentText(contentText)
                .setContentIntent(contentIntent)
                .setOngoing((notification.flags & Notification.FLAG_ONGOING_EVENT) != 0)
                .setOnlyAlertOnce((notification.flags & Notification.FLAG_ONLY_ALERT_ONCE) != 0)
                .setPriority(priority);
        if (silent) {
            if (Build.VERSION.SDK_INT >= 31) {
                builder.setSilent(true);
            } else {
                builder.setSound(null).setVibrate(null).setDefaults(0);
            }
        }
        Notification built = builder.build();
        built.flags |= notification.flags;
        return built;
    }
}

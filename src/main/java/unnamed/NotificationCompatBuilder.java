/*
 * Collects notification settings in public fields and a template Notification. build() makes a
 * platform Notification on the given channel from those fields, then copies the template's flags
 * and LED values onto it. It reads everything when called, so changes made afterwards need another
 * build().
 */
package unnamed;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.widget.RemoteViews;

/**
 * Collects the notification's parts; build() makes it on the channel and keeps the LED fields and
 * flags set on `notification`.
 */
public final class NotificationCompatBuilder {
    public final Context context;
    public final String channelId;
    public final Notification notification = new Notification();
    public int priority;
    public PendingIntent contentIntent;
    public RemoteViews contentView;
    public RemoteViews bigContentView;

    public NotificationCompatBuilder(Context context, String channelId) {
        this.context = context;
        this.channelId = channelId;
    }

    /**
     * Sets or clears the mask bits in the template's flags; e.g. flags 0x2 with mask 0x8 and true
     * gives 0xA, and false then returns it to 0x2.
     */
    public final void setFlag(int mask, boolean value) {
        if (value) {
            notification.flags |= mask;
        } else {
            notification.flags &= ~mask;
        }
    }

    public final Notification build() {
        Notification built = new Notification.Builder(context, channelId)
                .setSmallIcon(notification.icon)
                .setPriority(priority)
                .setContentIntent(contentIntent)
                .setCustomContentView(contentView)
                .setCustomBigContentView(bigContentView)
                .build();
        // OR keeps any flags the platform builder set itself and adds the template's on top.
        built.flags |= notification.flags;
        built.ledARGB = notification.ledARGB;
        built.ledOnMS = notification.ledOnMS;
        built.ledOffMS = notification.ledOffMS;
        return built;
    }
}

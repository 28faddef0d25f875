// Stand-in for Urban Airship (com.urbanairship.push.NotificationListener): the callbacks PushManager
// makes when a push notification is posted, opened, dismissed or one of its buttons is tapped.
package com.urbanairship.push;

public interface NotificationListener {
    void onNotificationPosted(NotificationInfo notificationInfo);

    /** Return true when the app handled the open itself. */
    boolean onNotificationOpened(NotificationInfo notificationInfo);

    /** Return true when the app handled the action itself. */
    boolean onNotificationForegroundAction(NotificationInfo notificationInfo,
                                           NotificationActionButtonInfo actionButtonInfo);

    void onNotificationBackgroundAction(NotificationInfo notificationInfo,
                                        NotificationActionButtonInfo actionButtonInfo);

    void onNotificationDismissed(NotificationInfo notificationInfo);
}

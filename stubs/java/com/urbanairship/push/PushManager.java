// Stand-in for Urban Airship (com.urbanairship.push.PushManager): keeps the user-notifications
// flag (in the PreferenceDataStore) and the one NotificationListener. With no push service in this
// build, a test hands a push in through deliverPush and then opens, dismisses or taps it; each step
// reaches the registered listener as it would from a real push.
package com.urbanairship.push;

import com.urbanairship.PreferenceDataStore;

import java.util.concurrent.atomic.AtomicInteger;

import timber.log.Timber;

public class PushManager {
    private static final String USER_NOTIFICATIONS_ENABLED_KEY =
            "com.urbanairship.push.USER_NOTIFICATIONS_ENABLED";

    private final PreferenceDataStore dataStore;
    private final AtomicInteger nextNotificationId = new AtomicInteger(1);
    private volatile NotificationListener notificationListener;

    public PushManager(PreferenceDataStore dataStore) {
        this.dataStore = dataStore;
    }

    public void setUserNotificationsEnabled(boolean enabled) {
        dataStore.put(USER_NOTIFICATIONS_ENABLED_KEY, enabled);
        Timber.i("Airship user notifications %s", enabled ? "enabled" : "disabled");
    }

    public boolean getUserNotificationsEnabled() {
        return dataStore.getBoolean(USER_NOTIFICATIONS_ENABLED_KEY, false);
    }

    public void setNotificationListener(NotificationListener listener) {
        this.notificationListener = listener;
    }

    public NotificationListener getNotificationListener() {
        return notificationListener;
    }

    /**
     * Stand-in entry point for an arriving push. When user notifications are enabled the push is
     * posted: it gets the next notification id, the listener's onNotificationPosted is called and
     * the NotificationInfo is returned. When they are disabled nothing is posted and null is
     * returned.
     */
    public NotificationInfo deliverPush(PushMessage message) {
        if (!getUserNotificationsEnabled()) {
            Timber.i("Airship push not posted, user notifications are disabled: %s", message);
            return null;
        }
        NotificationInfo info = new NotificationInfo(message, nextNotificationId.getAndIncrement(), null);
        Timber.i("Airship push posted: %s", info);
        NotificationListener listener = notificationListener;
        if (listener != null) {
            listener.onNotificationPosted(info);
        }
        return info;
    }

    /** Stand-in entry point for the user opening a posted notification: the listener's answer. */
    public boolean openNotification(NotificationInfo info) {
        NotificationListener listener = notificationListener;
        return listener != null && listener.onNotificationOpened(info);
    }

    /** Stand-in entry point for the user dismissing a posted notification. */
    public void dismissNotification(NotificationInfo info) {
        NotificationListener listener = notificationListener;
        if (listener != null) {
            listener.onNotificationDismissed(info);
        }
    }

    /**
     * Stand-in entry point for the user tapping a notification button: a foreground button goes to
     * onNotificationForegroundAction (whose answer is returned), a background one to
     * onNotificationBackgroundAction (false is returned).
     */
    public boolean tapActionButton(NotificationInfo info, NotificationActionButtonInfo button) {
        NotificationListener listener = notificationListener;
        if (listener == null) {
            return false;
        }
        if (button.isForeground()) {
            return listener.onNotificationForegroundAction(info, button);
        }
        listener.onNotificationBackgroundAction(info, button);
        return false;
    }
}

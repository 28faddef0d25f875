/*
 * Airship-backed push setup. initialize builds config options from string resources and the static
 * NotificationManager.config, then calls UAirship.takeOff. Once Airship is ready,
 * setUpPushListener installs DefaultPushListener and keeps the user-notifications flag in step
 * with the config's enabled stream. Tag edits, channel id and manual push toggles resolve the
 * channel or push manager through UAirship.shared() on each call.
 */
package com.jaltevio.notifications;

import android.annotation.SuppressLint;
import android.app.Application;

import com.urbanairship.AirshipConfigOptions;
import com.urbanairship.UAirship;
import com.urbanairship.channel.AirshipChannel;
import com.urbanairship.channel.TagEditor;
import com.urbanairship.push.NotificationActionButtonInfo;
import com.urbanairship.push.NotificationInfo;
import com.urbanairship.push.NotificationListener;
import com.urbanairship.push.PushManager;

import io.reactivex.Scheduler;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.Set;

import notifications.R;

import timber.log.Timber;

/**
 * Airship-backed setup, tag editing and push toggling; initialize must run before the other calls,
 * which all go through UAirship.shared().
 */
public interface NotificationsManager {
    public void initialize(final Application application);

    public void setPushEnabled(final boolean enabled);

    public String getChannelId();

    void addTag(String tag);

    void removeTag(String tag);

    void setTags(Set<String> tags);

    /**
     * The scheduler is used only to subscribe to the notifications-enabled stream. The other
     * methods look up Airship objects on each call and hold no state of their own.
     */
    public class AirshipNotificationsManager implements NotificationsManager {
        private final Scheduler scheduler;

        public AirshipNotificationsManager(final Scheduler scheduler) {
            this.scheduler = scheduler;
        }

        @Override
        public void setPushEnabled(final boolean enabled) {
            // This writes the same flag that the enabled stream writes in setUpPushListener, so
            // whichever write comes last decides the value.
            UAirship.shared().getPushManager().setUserNotificationsEnabled(enabled);
        }

        @Override
        public String getChannelId() {
            return getAirshipChannel().getId();
        }

        private TagEditor getTagManager() {
            return getAirshipChannel().editTags();
        }

        /**
         * The development key and secret come from string resources. The production pair, the
         * inProduction switch, the icon and the accent colour come from
         * NotificationManager.config.getAirship().
         */
        private AirshipConfigOptions createConfigOptions(final Application application) {
            final NotificationManager.AirshipConfig airshipConfig = NotificationManager.config.getAirship();
            return AirshipConfigOptions.newBuilder()
                    .setDevelopmentAppKey(application.getString(R.string.urban_airship_dev_app_key))
                    .setDevelopmentAppSecret(application.getString(R.string.urban_airship_dev_app_secret))
                    .setProductionAppKey(airshipConfig.getProductionAppKey())
                    .setProductionAppSecret(airshipConfig.getProductionAppSecret())
                    .setInProduction(airshipConfig.getInProduction())
                    .setNotificationIcon(airshipConfig.getNotificationIcon())
                    .setNotificationAccentColor(airshipConfig.getNotificationAccentColor())
                    .setUrlAllowListScopeOpenUrl(new String[]{"*"})
                    .setUrlAllowList(new String[]{"*"})
                    .build();
        }

        @Override
        public void addTag(final String tag) {
            // Each edit is a single-tag chain ended by apply(); setTags goes straight to the channel
            // instead.
            getTagManager()
                    .addTag(tag)
                    .apply();
        }

        @Override
        public void removeTag(final String tag) {
            // Like addTag, each call opens a fresh TagEditor, so every removal is applied on its
            // own.
            getTagManager()
                    .removeTag(tag)
                    .apply();
        }

        @Override
        public void setTags(final Set<String> tags) {
            // Replaces the channel's whole tag set with the given set, unlike addTag and
            // removeTag, which change a single tag.
            getAirshipChannel().setTags(tags);
        }

        private AirshipChannel getAirshipChannel() {
            // No channel reference is cached, so each helper fetches the current one from
            // UAirship.shared().
            return UAirship.shared().getChannel();
        }

        @Override
        @SuppressLint("CheckResult")
        public void initialize(final Application application) {
            // takeOff receives the options and a ready callback. setUpPushListener is only reached
            // through that callback, with the Airship instance that takeOff created.
            UAirship.takeOff(
                    application,
                    createConfigOptions(application),
                    this::setUpPushListener
            );
        }

        private void setUpPushListener(final UAirship airship) {
            // Uses the instance handed to the ready callback rather than calling UAirship.shared()
            // again.
            final PushManager pushManager = airship.getPushManager();
            // A new DefaultPushListener replaces any listener set before.
            pushManager.setNotificationListener(new DefaultPushListener());

            // Every value emitted by pushEnabled() is applied to the push manager, and errors go
            // to Timber.e. The subscription is never stored, which is why CheckResult is
            // suppressed on initialize.
            NotificationManager.config.isNotificationsEnabled()
                    .subscribeOn(scheduler)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                            result -> {
                                // Runs on the Android main thread because of observeOn. The
                                // upstream work is subscribed on the injected scheduler.
                                pushManager.setUserNotificationsEnabled(result);
                            },
                            Timber::e
                    );
        }
    }

    /**
     * Only onNotificationOpened does any work; the other callbacks are empty.
     */
    class DefaultPushListener implements NotificationListener {
        @Override
        public void onNotificationPosted(NotificationInfo message) {
        }

        @Override
        public boolean onNotificationOpened(NotificationInfo message) {
            // Returns true only when message.getMessage().getActions() is non-empty; an empty one gives false.
            Timber.d("#onNotificationOpened (size=%s): %s", message.getMessage().getActions().size(), message.getMessage().getActions());
            return !message.getMessage().getActions().isEmpty();
        }

        @Override
        public void onNotificationDismissed(NotificationInfo message) {
        }

        @Override
        public void onNotificationBackgroundAction(NotificationInfo pushMessage, NotificationActionButtonInfo notificationInfo) {
        }

        /**
         * Returns false for every foreground action button, whatever actionInfo holds.
         */
        @Override
        public boolean onNotificationForegroundAction(NotificationInfo message, NotificationActionButtonInfo actionInfo) {
            return false;
        }
    }
}

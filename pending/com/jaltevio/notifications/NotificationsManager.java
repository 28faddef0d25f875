package com.jaltevio.notifications;

import android.annotation.SuppressLint;
import android.app.Application;

import com.urbanairship.AirshipConfigOptions;
import com.urbanairship.UAirship;
import com.urbanairship.push.c_2;
import com.urbanairship.push.d_2;
import com.urbanairship.push.f_2;

import io.reactivex.b0_2;

import java.util.Set;

import notifications.R;

import uf.o_2;

/**
 * Airship-backed setup, tag editing and push toggling; initialize must run before the other calls,
 * which all go through UAirship.J().
 */
public interface NotificationsManager {
    public void initialize(final Application application);

    public void setPushEnabled(final boolean enabled);

    public String getChannelId();

    void addTag(String tag);

    void removeTag(String tag);

    void setTags(Set<String> tags);

    public class AirshipNotificationsManager implements NotificationsManager {
        private final b0_2 scheduler;

        public AirshipNotificationsManager(final b0_2 scheduler) {
            this.scheduler = scheduler;
        }

        @Override
        public void setPushEnabled(final boolean enabled) {
            UAirship.J().A().V(enabled);
        }

        @Override
        public String getChannelId() {
            return getAirshipChannel().E();
        }

        private o_2 getTagManager() {
            return getAirshipChannel().C();
        }

        private AirshipConfigOptions createConfigOptions(final Application application) {
            final NotificationManager.AirshipConfig airshipConfig = NotificationManager.config.getAirshipConfig();
            // Development key and secret come from string resources, production ones from
            // AirshipConfig.
            return AirshipConfigOptions.e()
                    .g0(application.getString(R.string.urban_airship_dev_app_key))
                    .h0(application.getString(R.string.urban_airship_dev_app_secret))
                    .u0(airshipConfig.getProductionAppKey())
                    .v0(airshipConfig.getProductionAppSecret())
                    .o0(airshipConfig.isInProduction())
                    .s0(airshipConfig.getNotificationIcon())
                    .q0(airshipConfig.getNotificationAccentColor())
                    .E0(new String[]{"*"})
                    .D0(new String[]{"*"})
                    .P();
        }

        @Override
        public void addTag(final String tag) {
            // Each edit is a single-tag chain ended by c(); setTags goes straight to the channel
            // instead.
            getTagManager()
                    .e(tag)
                    .c();
        }

        @Override
        public void removeTag(final String tag) {
            getTagManager()
                    .a(tag)
                    .c();
        }

        @Override
        public void setTags(final Set<String> tags) {
            getAirshipChannel().Q(tags);
        }

        private uf.a_2 getAirshipChannel() {
            return UAirship.J().m();
        }

        @Override
        @SuppressLint("CheckResult")
        public void initialize(final Application application) {
            // Setup continues in setUpPushListener, which receives the UAirship instance as a
            // callback.
            UAirship.M(
                    application,
                    createConfigOptions(application),
                    this::setUpPushListener
            );
        }

        private void setUpPushListener(final UAirship airship) {
            final f_2 pushManager = airship.A();
            pushManager.U(new DefaultPushListener());

            // Every value emitted by pushEnabled() is applied to the push manager, and errors go
            // to tm.a_2.d. The subscription is never stored, which is why CheckResult is
            // suppressed on initialize.
            NotificationManager.config.pushEnabled()
                    .L(scheduler)
                    .B(hh.a_2.c())
                    .J(
                            result -> {
                                pushManager.V(result);
                            },
                            tm.a_2::d
                    );
        }
    }

    /**
     * Only d does any work; the other callbacks are empty.
     */
    class DefaultPushListener implements mg.b_2 {
        @Override
        public void e(d_2 message) {
        }

        @Override
        public boolean d(d_2 message) {
            // Returns true only when message.b().e() is non-empty; an empty one gives false.
            tm.a_2.a("#onNotificationOpened (size=%s): %s", message.b().e().size(), message.b().e());
            return !message.b().e().isEmpty();
        }

        @Override
        public void c(d_2 message) {
        }

        @Override
        public void a(d_2 pushMessage, c_2 notificationInfo) {
        }

        @Override
        public boolean b(d_2 message, c_2 actionInfo) {
            // Always false, whatever the message.
            return false;
        }
    }
}

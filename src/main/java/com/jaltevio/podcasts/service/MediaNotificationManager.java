/*
 * Keeps one media-style notification in step with the service's media session and holds the
 * service in the foreground while it is shown. A MediaControllerCompat on the session token is
 * followed as a callback only between startNotification and stopNotification. Each metadata or
 * playback-state change rebuilds the notification under a single id. A STOPPED or NONE state ends
 * it, and the shown action is pause while playing or buffering and play otherwise. When the
 * session is destroyed, the controller is rebuilt if the service offers a new token.
 */
package com.jaltevio.podcasts.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.RemoteException;
import android.support.v4.media.MediaDescriptionCompat;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaControllerCompat;
import android.support.v4.media.session.MediaSessionCompat;
import android.support.v4.media.session.PlaybackStateCompat;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.media.session.MediaButtonReceiver;

import com.coventry.telegraph.R;

import app.podcasts.PodcastsConfigHolder;
import timber.log.Timber;

/**
 * The ongoing notification of the podcast that is playing, with a pause (or play) button. While
 * started it follows the session and keeps the service in the foreground.
 */
public class MediaNotificationManager extends MediaControllerCompat.Callback {

    /**
     * One id serves startForeground, notify and cancel, so every update replaces the same
     * notification.
     */
    private static final int NOTIFICATION_ID = 412;
    private static final int REQUEST_CODE = 100;
    private static final String CHANNEL_ID = "com.alsazo.podcast.CHANNEL";

    private final PodcastsService service;
    private final NotificationManagerCompat notificationManager;
    private final PendingIntent pauseIntent;

    private MediaSessionCompat.Token sessionToken;
    private MediaControllerCompat controller;
    private MediaMetadataCompat metadata;
    private PlaybackStateCompat playbackState;
    private boolean started = false;

    public MediaNotificationManager(PodcastsService service) throws RemoteException {
        this.service = service;
        updateSessionToken();
        notificationManager = NotificationManagerCompat.from(service);

        // The same command RemoteControlReceiver and onStartCommand handle.
        final Intent pause = new Intent("com.alsazo.podcast.ACTION_CMD")
                .setPackage(service.getPackageName())
                .putExtra("CMD_NAME", "CMD_PAUSE");
        // The broadcast is limited to this app's package; FLAG_UPDATE_CURRENT refreshes the extras
        // of an existing intent with this request code, and FLAG_IMMUTABLE keeps the intent from
        // being filled in by whoever sends it.
        pauseIntent = PendingIntent.getBroadcast(service, REQUEST_CODE, pause,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        // A notification left over from a killed process is removed.
        notificationManager.cancelAll();
    }

    private void updateSessionToken() throws RemoteException {
        final MediaSessionCompat.Token token = service.getSessionToken();
        // A null token leaves the current controller in place, and an unchanged token needs no new
        // controller.
        if (token == null || token.equals(sessionToken)) return;
        // The callback moves to the new controller only while started; otherwise startNotification
        // registers it later.
        if (controller != null) controller.unregisterCallback(this);
        sessionToken = token;
        controller = new MediaControllerCompat(service, sessionToken);
        if (started) controller.registerCallback(this);
    }

    /**
     * Shows the notification and puts the service in the foreground, again after the service left
     * it on a pause. Nothing is shown until the session has metadata and a playback state.
     */
    public void startNotification() {
        // The cached values are reread here because no callbacks arrive while not started.
        metadata = controller.getMetadata();
        playbackState = controller.getPlaybackState();
        final Notification notification = createNotification();
        if (notification != null) {
            // Registering only when not yet started avoids a second registration of the same
            // callback on repeated calls.
            if (!started) controller.registerCallback(this);
            service.startForeground(NOTIFICATION_ID, notification);
            // started turns true only once a notification is shown, so with no metadata yet the
            // caller must call again later.
            started = true;
        }
    }

    public void stopNotification() {
        // started is cleared first so a callback that still arrives finds notifyUpdate inactive.
        if (started) {
            started = false;
            controller.unregisterCallback(this);
            notificationManager.cancel(NOTIFICATION_ID);
            service.stopForeground(true);
        }
    }

    @Override
    public void onPlaybackStateChanged(PlaybackStateCompat state) {
        playbackState = state;
        // A pause keeps the notification with a play action; only STOPPED or NONE removes it.
        if (state.getState() == PlaybackStateCompat.STATE_STOPPED
                || state.getState() == PlaybackStateCompat.STATE_NONE) {
            stopNotification();
        } else {
            notifyUpdate();
        }
    }

    @Override
    public void onMetadataChanged(MediaMetadataCompat metadata) {
        this.metadata = metadata;
        notifyUpdate();
    }

    @Override
    public void onSessionDestroyed() {
        try {
            updateSessionToken();
        } catch (RemoteException e) {
            Timber.e(e, "could not connect media controller");
        }
    }

    private void notifyUpdate() {
        if (!started) return;
        final Notification notification = createNotification();
        if (notification != null) {
            notificationManager.notify(NOTIFICATION_ID, notification);
        }
    }

    private Notification createNotification() {
        // Until both metadata and a playback state are known there is nothing to show, and callers
        // skip a null result.
        if (metadata == null || playbackState == null) return null;
        createChannel();

        final MediaDescriptionCompat description = metadata.getDescription();
        // Buffering counts as playing, so the pause action stays up while playback is loading.
        final boolean playing = playbackState.getState() == PlaybackStateCompat.STATE_PLAYING
                || playbackState.getState() == PlaybackStateCompat.STATE_BUFFERING;

        final NotificationCompat.Builder builder = new NotificationCompat.Builder(service, CHANNEL_ID);
        if (playing) {
            builder.addAction(android.R.drawable.ic_media_pause,
                    service.getString(R.string.podcast_action_pause), pauseIntent);
        } else {
            builder.addAction(android.R.drawable.ic_media_play,
                    service.getString(R.string.podcast_action_play),
                    MediaButtonReceiver.buildMediaButtonPendingIntent(service, PlaybackStateCompat.ACTION_PLAY));
        }

        // Action 0 is the single action added above and is shown in the compact view; ongoing is
        // set only while playing, so a paused notification can be swiped away, which fires the
        // ACTION_STOP delete intent.
        builder.setStyle(new androidx.media.app.NotificationCompat.MediaStyle()
                        .setShowActionsInCompactView(0)
                        .setMediaSession(sessionToken))
                .setSmallIcon(PodcastsConfigHolder.getPodcastsConfig().getNotificationIcon())
                .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
                .setOnlyAlertOnce(true)
                .setOngoing(playing)
                .setContentIntent(controller.getSessionActivity())
                .setContentTitle(description.getTitle())
                .setContentText(description.getSubtitle())
                .setLargeIcon(description.getIconBitmap())
                .setDeleteIntent(MediaButtonReceiver.buildMediaButtonPendingIntent(service,
                        PlaybackStateCompat.ACTION_STOP));
        return builder.build();
    }

    private void createChannel() {
        // Notification channels exist only from Android O (API 26); earlier versions need none.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) return;
        final NotificationManager manager =
                (NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE);
        // The channel is created once and reused; low importance makes it appear without sound.
        if (manager.getNotificationChannel(CHANNEL_ID) == null) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    service.getString(R.string.podcast_notification_channel),
                    NotificationManager.IMPORTANCE_LOW));
        }
    }
}

package com.jaltevio.podcasts.service;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.RemoteException;
import android.support.v4.media.MediaBrowserCompat;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaSessionCompat;
import android.support.v4.media.session.PlaybackStateCompat;

import androidx.media.MediaBrowserServiceCompat;
import androidx.media.session.MediaButtonReceiver;

import common.SchedulerProvider;

import app.podcasts.PodcastAnalytics;
import app.podcasts.PodcastsConfig;
import app.podcasts.PodcastsConfigHolder;

import io.reactivex.CompletableTransformer;
import io.reactivex.SingleTransformer;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import library.MediaLibrary;
import provider.PodcastsProviderSource;

import player.MetadataManager;
import player.PlaybackManager;
import player.PlaybackReceiver;

import timber.log.Timber;

import validation.PackageValidator;

/**
 * Podcast playback service: owns the media session, library and playback manager. It stops itself
 * through DelayedStopHandler 30 s after the last start command or pause, unless the player is
 * still playing.
 */
public class PodcastsService extends MediaBrowserServiceCompat implements PlaybackManager.PlaybackListener {

    private MediaNotificationManager notificationManager;

    private MediaSessionCompat mediaSession;

    private MediaLibrary mediaLibrary;
    private RemoteControlReceiver remoteControlReceiver;

    private PlaybackManager playbackManager;

    private PackageValidator packageValidator;

    private Bundle sessionExtras;

    /**
     * Holds the service weakly, so a queued stop message does not keep a destroyed service
     * reachable.
     */
    private final DelayedStopHandler delayedStopHandler = new DelayedStopHandler(this);

    // Refreshes the media library when a refresh broadcast arrives
    private BroadcastReceiver refreshReceiver = new BroadcastReceiver() {
        private void refreshMediaLibrary(final boolean refreshed) {
            // No browse request waits on a broadcast refresh, so result and parentId are null and
            // only the error state changes.
            onMediaRetrieved(refreshed, null, null);
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            Timber.d("#mediaRefreshedReceiver");
            mediaLibrary.refresh(this::refreshMediaLibrary, true);
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        Timber.d("#onCreate");
        final PodcastsConfig config = PodcastsConfigHolder.getPodcastsConfig();
        final SchedulerProvider schedulers = config.getSchedulerProvider();
        final PodcastsProviderSource providerSource = config.getPodcastsProviderSource();
        final CompletableTransformer completableTransformer = schedulers.completableTransformer();

        // The library must exist before MetadataManager and PlaybackManager, which both take it.
        mediaLibrary = new MediaLibrary(providerSource, completableTransformer);

        packageValidator = new PackageValidator(this);

        // These callbacks reach mediaSession and playbackManager through fields that are assigned
        // further down. They must not fire before those assignments.
        MetadataManager.Callback metadataCallback = new MetadataManager.Callback() {
            @Override
            public void onMetadataChanged(MediaMetadataCompat metadata) {
                mediaSession.setMetadata(metadata);
            }

            @Override
            public void onRefreshRequested(int index) {
                playbackManager.refreshPlaybackState();
            }

            @Override
            public void onMetadataError() {
                playbackManager.setError(PlaybackManager.PlaybackError.create(1, "Unable to retrieve metadata"));
            }

            @Override
            public void onQueueChanged(String title, List<MediaSessionCompat.QueueItem> queue) {
                mediaSession.setQueue(queue);
                mediaSession.setQueueTitle(title);
            }
        };
        MetadataManager metadataManager = new MetadataManager(getApplicationContext(), mediaLibrary, metadataCallback);

        final SingleTransformer remotesSingleTransformer = schedulers.singleTransformer();
        final PlaybackReceiver playbackReceiver = new PlaybackReceiver(this);
        final PodcastAnalytics analytics = config.getPodcastAnalytics();
        playbackManager = new PlaybackManager(this, getResources(), mediaLibrary, metadataManager, playbackReceiver, analytics, remotesSingleTransformer);

        // Created after playbackManager, whose session callback is attached to it right after.
        mediaSession = new MediaSessionCompat(this, "com.alsazo.podcast.PodcastService");
        setSessionToken(mediaSession.getSessionToken());

        mediaSession.setCallback(playbackManager.getSessionCallback());

        final Context applicationContext = getApplicationContext();
        final Class sessionActivity = config.getSessionActivity();
        // Request code 99 with FLAG_UPDATE_CURRENT: a later call with the same code and intent
        // updates the existing PendingIntent instead of adding another.
        final PendingIntent pi = PendingIntent.getActivity(applicationContext, 99 /*request code*/,
                new Intent(applicationContext, sessionActivity), PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        mediaSession.setSessionActivity(pi);

        // Start the session with empty extras.
        sessionExtras = new Bundle();
        mediaSession.setExtras(sessionExtras);

        // Starts with no error set, the same state onMediaRetrieved restores after a successful
        // refresh.
        playbackManager.setError(null);

        try {
            notificationManager = new MediaNotificationManager(this);
        } catch (RemoteException e) {
            // notificationManager is used unchecked in onStartNotification and onDestroy, so a
            // failed creation stops the service here instead of leaving it null.
            throw new IllegalStateException("Could not create a MediaNotificationManager", e);
        }

        final IntentFilter filter = new IntentFilter("com.alsazo.podcast.ACTION_REFRESH");
        // Paired with unregisterReceiver in onDestroy; each registration must have exactly one
        // matching unregister.
        registerOwnReceiver(refreshReceiver, filter);

        // Receiver for the pause command, registered while playing
        remoteControlReceiver = new RemoteControlReceiver();
    }

    /** Android 14 refuses a receiver with no export flag; these take only the app's own broadcasts. */
    private void registerOwnReceiver(BroadcastReceiver receiver, IntentFilter filter) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) registerReceiver(receiver, filter, RECEIVER_NOT_EXPORTED);
        else registerReceiver(receiver, filter);
    }

    @Override
    public void onPlaybackStateChanged(PlaybackStateCompat state) {
        mediaSession.setPlaybackState(state);
    }

    @Override
    public void onStartNotification() {
        notificationManager.startNotification();
    }

    @Override
    public MediaBrowserServiceCompat.BrowserRoot onGetRoot(String clientPackageName, int clientUid,
                                                         Bundle rootHints) {
        Timber.d("#OnGetRoot: clientPackageName=%s ; clientUid=%s ; rootHints=%s",
                        clientPackageName, clientUid, rootHints);

        if (!PodcastsConfigHolder.isEnabled()) {
            Timber.d("Podcasts disabled for this app.");
            // With podcasts disabled every caller gets the empty root, which onLoadChildren
            // answers with an empty list.
            return new MediaBrowserServiceCompat.BrowserRoot("__EMPTY_ROOT__", null);
        }

        // To ensure you are not allowing any arbitrary app to browse your app's
        // contents, you need to check the origin:
        if (!packageValidator.isCallerAllowed(this, clientPackageName, clientUid)) {

            // If the request comes from an untrusted package, return an empty browser root.
            // If you return null, then the media browser will not be able to connect and
            // no further calls will be made to other media browsing methods.
            Timber.d("OnGetRoot: Browsing NOT ALLOWED for unknown caller. Returning empty browser root so all apps can use MediaController."
                            + clientPackageName);
            return new MediaBrowserServiceCompat.BrowserRoot("__EMPTY_ROOT__", null);
        }

        // Reached only when podcasts are enabled and the caller passes the package check.
        return new MediaBrowserServiceCompat.BrowserRoot("__ROOT__", null);
    }

    @Override
    public void onLoadChildren(String parentId,
                                        MediaBrowserServiceCompat.Result<List<MediaBrowserCompat.MediaItem>> result) {
        Timber.d("#OnLoadChildren: parentMediaId=%s", parentId);
        if ("__EMPTY_ROOT__".equals(parentId)) {
            // the empty root has nothing to browse
            result.sendResult(new ArrayList<>());
        } else if (mediaLibrary.isInitialized()) {
            // if music library is ready, return immediately
            result.sendResult(mediaLibrary.getChildren(parentId));
        } else {
            // otherwise, only return results when the music library is retrieved
            result.detach();
            // The detached result is answered from onMediaRetrieved once loading ends.
            mediaLibrary.load(succeeded -> onChildrenLoaded(result, parentId, succeeded));
        }
    }

    /**
     * Callback method called from PlaybackManager whenever the music is about to play.
     */
    @Override
    public void onPlay() {
        mediaSession.setActive(true);

        // As soon as playback starts, we can stop the delayed stop handler that
        // its started in onPause below
        delayedStopHandler.removeCallbacksAndMessages(null);

        // Starts listening to the pause command
        remoteControlReceiver.register();

        // Starting the service explicitly keeps it running after clients unbind. It then ends only
        // through the delayed stop handler, onTaskRemoved or the system.
        startService(new Intent(getApplicationContext(), PodcastsService.class));
    }

    /**
     * Callback method called from PlaybackManager whenever the music stops playing.
     */
    @Override
    public void onPause() {
        mediaSession.setActive(false);

        // Stop listening to the pause command
        remoteControlReceiver.unregister();

        // Remove any previous callbacks
        delayedStopHandler.removeCallbacksAndMessages(null);
        // Message 0 after 30000 ms (30 s); handleMessage stops the service only if the player is
        // not playing.
        delayedStopHandler.sendEmptyMessageDelayed(0, 30000L);

        // Passing true also removes the ongoing notification.
        stopForeground(true);
    }

    /**
     * Called when the media library has been retrieved or refreshed.
     *
     * @param result may be null when no browse request waits for the children.
     */
    private void onMediaRetrieved(boolean refreshed, MediaBrowserServiceCompat.Result<List<MediaBrowserCompat.MediaItem>> result,
                                    String parentId) {

        Timber.d("#onMediaRetrieved %s", refreshed);
        if (!refreshed) {
            playbackManager.setError(PlaybackManager.PlaybackError.create(1, "Unable to retrieve metadata"));
            if (result != null) {
                result.sendResult(new ArrayList<>());
            }
        } else {
            // Reset any error when the metadata is up to date
            playbackManager.setError(null);
            if (result != null) {
                result.sendResult(mediaLibrary.getChildren(parentId));
            }
        }
    }

    private void onChildrenLoaded(MediaBrowserServiceCompat.Result<List<MediaBrowserCompat.MediaItem>> result, String parentId,
                                       boolean success) {
        onMediaRetrieved(success, result, parentId);
    }

    @Override
    public void onDestroy() {
        Timber.d("#onDestroy");
        unregisterReceiver(refreshReceiver);
        remoteControlReceiver.unregister();

        // The listener is detached before the session is released, so no later state change
        // reaches a released session.
        playbackManager.setStateListener(null);
        notificationManager.stopNotification();
        delayedStopHandler.removeCallbacksAndMessages(null);

        mediaSession.setCallback(null);
        mediaSession.release();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent arrives when START_STICKY recreates the service; the stop timer is still
        // reset below.
        if (intent != null) {
            final String action = intent.getAction();
            final String command = intent.getStringExtra("CMD_NAME");
            Timber.d("#onStartCommand %s, %s", action, command);
            if ("com.alsazo.podcast.ACTION_CMD".equals(action)) {
                // Only CMD_PAUSE is handled; any other command under this action is ignored.
                if ("CMD_PAUSE".equals(command)) {
                    playbackManager.pause();
                }
            } else {
                // Try to handle the intent as a media button event wrapped by MediaButtonReceiver
                MediaButtonReceiver.handleIntent(mediaSession, intent);
            }
        }
        // Reset the delay handler to keep service alive for another 30 seconds
        delayedStopHandler.removeCallbacksAndMessages(null);
        delayedStopHandler.sendEmptyMessageDelayed(0, 30000L);
        // START_STICKY asks the system to recreate the service after it is killed.
        return START_STICKY;
    }

    /**
     * Handle case when user swipes the app away from the recents screen - kill the service
     */
    @Override
    public void onTaskRemoved(Intent rootIntent) {
        super.onTaskRemoved(rootIntent);
        stopSelf();
    }

    private static class DelayedStopHandler extends Handler {
        private final WeakReference<PodcastsService> serviceRef;

        private DelayedStopHandler(PodcastsService service) {
            // Bound to the main looper, so stop checks run on the main thread whichever thread
            // queued them.
            super(Looper.getMainLooper());
            serviceRef = new WeakReference<>(service);
        }

        @Override
        public void handleMessage(Message msg) {
            final PodcastsService service = serviceRef.get();
            // A collected service or a null media player means no stop is issued at all.
            if (service != null && service.playbackManager.getMediaPlayer() != null) {
                if (service.playbackManager.getMediaPlayer().isPlaying()) {
                    Timber.d("Ignoring delayed stop since the media player is in use.");
                    return;
                }

                Timber.d("Stopping service with delay handler.");
                service.stopSelf();
            }
        }
    }

    /**
     * Receives the pause command of the media notification.
     */
    public class RemoteControlReceiver extends BroadcastReceiver {
        /**
         * Tracks registration so register and unregister can be called repeatedly; unregistering a
         * receiver that is not registered would throw.
         */
        private boolean registered = false;
        private IntentFilter commandFilter = new IntentFilter("com.alsazo.podcast.ACTION_CMD");

        void register() {
            if (!registered) {
                registerOwnReceiver(this, commandFilter);
                registered = true;
            }
        }

        void unregister() {
            if (registered) {
                unregisterReceiver(this);
                registered = false;
            }
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            final String action = intent.getAction();
            final String command = intent.getStringExtra("CMD_NAME");
            if ("com.alsazo.podcast.ACTION_CMD".equals(action)) {
                if ("CMD_PAUSE".equals(command)) {
                    // Same handling as the ACTION_CMD branch of onStartCommand.
                    playbackManager.pause();
                }
            }
        }
    }
}

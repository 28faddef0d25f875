/*
 * Bridges MediaControllerCompat callbacks into a stream of MediaUpdate values. subscribe3 listens
 * to the player's media events, and each event calls register. When the view has an activity, is
 * not detached and the media browser is connected, register pushes the current metadata and
 * playback state and then registers the callback for later changes. Disposing the subscription
 * unregisters that callback. Each update carries either metadata or a playback state, and null
 * values or callbacks after the activity is gone are dropped; consumers read the stream through
 * getUpdates.
 */
package app.podcasts.ui;

import android.app.Activity;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaControllerCompat;
import android.support.v4.media.session.PlaybackStateCompat;

import io.reactivex.Scheduler;
import timber.log.Timber;

/**
 * Handle MediaSession events.
 */
public class MediaSessionListener {

    /**
     * Also cast to PodcastListFragment in isMounted, so the view passed in must be that fragment
     * type or a ClassCastException follows.
     */
    private final PodcastView view;

    private final Scheduler subscribeScheduler;
    private final Scheduler observeScheduler;

    /**
     * A PublishSubject replays nothing, so subscribers must be attached before register runs to
     * see the initial metadata and state it pushes.
     */
    private final io.reactivex.subjects.PublishSubject<MediaUpdate> updates;


    public MediaSessionListener(
            final PodcastView view,
            final Scheduler subscribeScheduler,
            final Scheduler observeScheduler) {
        this.view = view;

        this.subscribeScheduler = subscribeScheduler;
        this.observeScheduler = observeScheduler;

        updates = io.reactivex.subjects.PublishSubject.create();
    }

    /**
     * Register callbacks for MediaSessionCompat
     */
    private void register() {
        // Without a mounted view or a connected browser there is no controller to read, so the
        // call does nothing and a later media event must trigger it again.
        if (!isMounted()) return;
        if (!view.getPlayer().getMediaBrowser().isConnected()) return;

        final Activity context = view.getActivity();

        final MediaControllerCompat mediaController = MediaControllerCompat.getMediaController(context);
        Timber.d("onConnected, mediaController==null? %s", mediaController == null);

        // Emitting the current values first lets subscribers show the present state without
        // waiting for the next change; only then is the callback attached.
        if (mediaController != null) {
            // should call onMetadataChanged immediately as well as register another callback
            onMetadataChanged(mediaController.getMetadata());

            // should call onPlaybackStateChanged immediately as well as register another callback
            onPlaybackStateChanged(mediaController.getPlaybackState());

            mediaController.registerCallback(callback);
        }
    }


    /**
     * True only when the activity is non-null and the fragment is not detached.
     */
    private boolean isMounted() {
        final Activity context = view.getActivity();
        if (context == null) return false;

        final PodcastListFragment fragment = (PodcastListFragment) view;
        if (fragment.isDetached()) return false;

        return true;
    }

    /**
     * Kept in a field so the same instance given to registerCallback can later be passed to
     * unregisterCallback.
     */
    private final MediaControllerCompat.Callback callback =
            new MediaControllerCompat.Callback() {
                @Override public void onPlaybackStateChanged(PlaybackStateCompat state) {
                    MediaSessionListener.this.onPlaybackStateChanged(state);
                }

                @Override public void onMetadataChanged(MediaMetadataCompat metadata) {
                    MediaSessionListener.this.onMetadataChanged(metadata);
                }
            };

    /**
     * Callback for when the parameters of the currently playing item are changed.
     */
    private void onMetadataChanged(final MediaMetadataCompat metadata) {
        Timber.d("onMetadataChanged %s", metadata);
        if (view.getActivity() == null) {
            Timber.w("onMetadataChanged called when getActivity null,"
                            + "this should not happen if the callback was properly unregistered. Ignoring.");
            return;
        }

        // A null metadata is dropped, so no MediaUpdate is ever emitted with both fields null.
        if (metadata == null) return;

        updates.onNext(MediaUpdate.ofMetadata(metadata));
    }

    /**
     * Callback for when the state of the playback change.
     */
    private void onPlaybackStateChanged(final PlaybackStateCompat state) {
        Timber.d("onPlaybackStateChanged %s", state);
        if (view.getActivity() == null) {
            Timber.w("onPlaybackStateChanged called when getActivity null," +
                            "this should not happen if the callback was properly unregistered. Ignoring.");
            return;
        }

        // A null state is dropped for the same reason as null metadata.
        if (state == null) return;

        updates.onNext(MediaUpdate.ofPlaybackState(state));
    }


    /**
     * Unregisters the media controller callback.
     */
    private void unregister() {
        // The activity is needed to look up the controller; without it the method returns and
        // nothing is unregistered.
        final Activity context = view.getActivity();
        if (context == null) return;

        Timber.d("#unregisterCallback");
        final MediaControllerCompat mediaController = MediaControllerCompat.getMediaController(context);
        if (mediaController != null) {
            mediaController.unregisterCallback(callback);
        }
    }


    public io.reactivex.subjects.PublishSubject<MediaUpdate> getUpdates() {
        return updates;
    }


    /**
     * The returned Disposable also controls the callback: disposing it runs unregister through
     * doOnDispose.
     */
    public io.reactivex.disposables.Disposable subscribe3() {
        return view.getPlayer().getMediaEvents()
                .doOnDispose(() -> unregister())
                .subscribeOn(subscribeScheduler)
                .observeOn(observeScheduler)
                .subscribe(this::onSubscribed);
    }


    /**
     * The event value is ignored; every media event triggers a fresh register attempt.
     */
    private void onSubscribed(final Object event) throws Exception {
        register();
    }


    /**
     * Built only through the two factories, so exactly one of metadata and playbackState is
     * non-null.
     */
    static class MediaUpdate {
        final MediaMetadataCompat metadata;
        final PlaybackStateCompat playbackState;

        private MediaUpdate(
                final MediaMetadataCompat metadata,
                final PlaybackStateCompat playbackState) {
            this.metadata = metadata;
            this.playbackState = playbackState;
        }

        static MediaUpdate ofMetadata(final MediaMetadataCompat metadata) {
            return new MediaUpdate(metadata, null);
        }

        static MediaUpdate ofPlaybackState(final PlaybackStateCompat playbackState) {
            return new MediaUpdate(null, playbackState);
        }

        @Override
        public String toString() {
            return "MediaControllerUpdate{" +
                    "metadata=" + metadata +
                    ", state=" + playbackState +
                    '}';
        }
    }


}

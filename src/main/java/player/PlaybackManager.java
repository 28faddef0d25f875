/*
 * Drives one MediaPlayer from the session's transport controls. SessionCallback routes each
 * control to play, pause, stop, skip or seek, and these move the queue position through
 * MetadataManager. Every state change then goes through setState, and refreshPlaybackState builds
 * the PlaybackStateCompat for the listener. A new item is prepared asynchronously: play sets
 * BUFFERING, and onPrepared starts the player only if the state is still BUFFERING. The receiver
 * is registered on play and unregistered on pause, stop and error, so a noisy-audio broadcast only
 * pauses running playback. A media id from the session first loads the library and builds the
 * queue, and only then plays.
 */
package player;

import android.content.res.Resources;
import android.media.AudioAttributes;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaSessionCompat;
import android.support.v4.media.session.PlaybackStateCompat;

import com.coventry.telegraph.R;

import java.io.IOException;

import app.podcasts.PodcastAnalytics;
import io.reactivex.Single;
import io.reactivex.SingleTransformer;
import library.MediaLibrary;
import timber.log.Timber;

/**
 * Plays the queue with Android's MediaPlayer: answers the session's transport controls, reports
 * each state to the listener (the service) and each control to the analytics.
 */
public class PlaybackManager implements MediaPlayer.OnPreparedListener,
        MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener {

    /** The service side of playback. */
    public interface PlaybackListener {
        void onPlaybackStateChanged(PlaybackStateCompat state);

        void onStartNotification();

        void onPlay();

        void onPause();
    }

    /** An error the session shows instead of the playback state. */
    public static final class PlaybackError {
        public final int code;
        public final String message;

        private PlaybackError(int code, String message) {
            this.code = code;
            this.message = message;
        }

        public static PlaybackError create(int code, String message) {
            return new PlaybackError(code, message);
        }
    }

    /**
     * Not final because setStateListener can replace it or set it to null, so every call to it
     * checks for null first.
     */
    private PlaybackListener listener;
    private final Resources resources;
    private final MediaLibrary library;
    private final MetadataManager metadataManager;
    private final PlaybackReceiver playbackReceiver;
    private final PodcastAnalytics analytics;
    /**
     * Applied to the library-loading Single in playFromMediaId; which threads that runs on is
     * decided by the transformer passed in.
     */
    private final SingleTransformer<Boolean, Boolean> libraryTransformer;

    private final MediaSessionCompat.Callback sessionCallback = new SessionCallback();

    /**
     * Created by the first preparePlayer and then reused, with reset, for every later item.
     */
    private MediaPlayer mediaPlayer;
    /** The media id the player holds, prepared or being prepared. */
    private String playerMediaId;
    /**
     * True only from onPrepared until the next preparePlayer or reset; position, seek, pause and
     * the resume path in play all check it before touching the player.
     */
    private boolean prepared = false;

    @PlaybackStateCompat.State
    private int state = PlaybackStateCompat.STATE_NONE;
    /**
     * When set, it replaces the state in what is published, but the state field keeps its own
     * value.
     */
    private PlaybackError error;

    /**
     * The constructor takes a raw SingleTransformer and stores it in a typed field.
     */
    @SuppressWarnings("unchecked")
    public PlaybackManager(PlaybackListener listener, Resources resources, MediaLibrary library,
                           MetadataManager metadataManager, PlaybackReceiver playbackReceiver,
                           PodcastAnalytics analytics, SingleTransformer libraryTransformer) {
        this.listener = listener;
        this.resources = resources;
        this.library = library;
        this.metadataManager = metadataManager;
        this.playbackReceiver = playbackReceiver;
        this.analytics = analytics;
        this.libraryTransformer = libraryTransformer;
    }

    public MediaSessionCompat.Callback getSessionCallback() {
        return sessionCallback;
    }

    /**
     * Null before anything has been played; kept (reset) after a stop or an error, as the
     * service's delayed stop asks it whether it plays.
     */
    public MediaPlayer getMediaPlayer() {
        return mediaPlayer;
    }

    /** Null stops all reports, e.g. while the service is being destroyed. */
    public void setStateListener(PlaybackListener listener) {
        this.listener = listener;
    }

    /** Null clears the error and shows the playback state again. */
    public void setError(PlaybackError error) {
        this.error = error;
        refreshPlaybackState();
    }

    public void refreshPlaybackState() {
        // Without a listener nothing is built, so the state is not published again until a
        // listener is set.
        if (listener == null) return;

        final PlaybackStateCompat.Builder builder = new PlaybackStateCompat.Builder()
                .setActions(getAvailableActions())
                .setActiveQueueItemId(metadataManager.getActiveQueueItemId());
        // Before onPrepared the position is published as unknown, even while buffering.
        final long position = mediaPlayer != null && prepared ? mediaPlayer.getCurrentPosition()
                : PlaybackStateCompat.PLAYBACK_POSITION_UNKNOWN;
        if (error != null) {
            builder.setErrorMessage(error.code, error.message);
            // The elapsedRealtime timestamp and 1.0 speed let the session work out the current
            // position from the time elapsed since this update.
            builder.setState(PlaybackStateCompat.STATE_ERROR, position, 1.0f, SystemClock.elapsedRealtime());
        } else {
            builder.setState(state, position, 1.0f, SystemClock.elapsedRealtime());
        }
        listener.onPlaybackStateChanged(builder.build());
    }

    private long getAvailableActions() {
        // These six actions are always offered; only play or pause depends on the state, e.g.
        // BUFFERING offers PAUSE and PAUSED offers PLAY.
        long actions = PlaybackStateCompat.ACTION_PLAY_FROM_MEDIA_ID
                | PlaybackStateCompat.ACTION_SKIP_TO_NEXT
                | PlaybackStateCompat.ACTION_SKIP_TO_PREVIOUS
                | PlaybackStateCompat.ACTION_SKIP_TO_QUEUE_ITEM
                | PlaybackStateCompat.ACTION_SEEK_TO
                | PlaybackStateCompat.ACTION_STOP;
        if (state == PlaybackStateCompat.STATE_PLAYING || state == PlaybackStateCompat.STATE_BUFFERING) {
            actions |= PlaybackStateCompat.ACTION_PAUSE;
        } else {
            actions |= PlaybackStateCompat.ACTION_PLAY;
        }
        return actions;
    }

    private void setState(@PlaybackStateCompat.State int newState) {
        state = newState;
        refreshPlaybackState();
    }

    /** Plays the current queue item, resuming it when the player already holds it. */
    public void play() {
        final MediaMetadataCompat media = metadataManager.getCurrentMedia();
        // Without a queue, playing reports the generic playback error instead.
        if (media == null) {
            setError(PlaybackError.create(PlaybackStateCompat.ERROR_CODE_UNKNOWN_ERROR,
                    resources.getString(R.string.podcast_playback_error)));
            return;
        }
        // The error is cleared without publishing; the setState that follows publishes the new
        // state.
        error = null;
        final String mediaId = media.getDescription().getMediaId();

        if (listener != null) listener.onPlay();
        // Registering again while playing only replaces the runnable, so a noisy broadcast runs
        // pause.
        playbackReceiver.register(this::pause);
        analytics.play();

        // Resume path: the prepared player already holds this media id, so it starts at once
        // without buffering or new metadata.
        if (mediaPlayer != null && prepared && mediaId.equals(playerMediaId)) {
            mediaPlayer.start();
            setState(PlaybackStateCompat.STATE_PLAYING);
            if (listener != null) listener.onStartNotification();
            return;
        }

        // Publishes the new item's metadata before preparation, so the session shows it while
        // buffering.
        metadataManager.updateMetadata();
        final String source = media.getString(MediaMetadataCompat.METADATA_KEY_MEDIA_URI);
        try {
            preparePlayer(mediaId, source);
            // Set after prepareAsync; onPrepared starts playback only while the state still equals
            // this.
            setState(PlaybackStateCompat.STATE_BUFFERING);
            if (listener != null) listener.onStartNotification();
        } catch (IOException | IllegalArgumentException | IllegalStateException e) {
            Timber.e(e, "Cannot play %s from %s", mediaId, source);
            onPlayerError(e.getMessage());
        }
    }

    private void preparePlayer(String mediaId, String source) throws IOException {
        // The first call creates the player with media usage and speech content, with this class
        // as its prepared, completion and error listener.
        if (mediaPlayer == null) {
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setAudioAttributes(new AudioAttributes.Builder()
                    .setUsage(AudioAttributes.USAGE_MEDIA)
                    .setContentType(AudioAttributes.CONTENT_TYPE_SPEECH)
                    .build());
            mediaPlayer.setOnPreparedListener(this);
            mediaPlayer.setOnCompletionListener(this);
            mediaPlayer.setOnErrorListener(this);
        } else {
            // Reset returns a used player to idle so it accepts a new data source.
            mediaPlayer.reset();
        }
        // Cleared before the new source so nothing treats the previous item as prepared until
        // onPrepared runs.
        prepared = false;
        playerMediaId = mediaId;
        mediaPlayer.setDataSource(source);
        mediaPlayer.prepareAsync();
    }

    public void pause() {
        // Only PLAYING or BUFFERING can pause; any other state returns at once, so repeated pauses
        // report once.
        if (state != PlaybackStateCompat.STATE_PLAYING && state != PlaybackStateCompat.STATE_BUFFERING) {
            return;
        }
        // While buffering, the player is not prepared and is not touched; the PAUSED state then
        // stops onPrepared from starting it.
        if (mediaPlayer != null && prepared && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
        }
        playbackReceiver.unregister();
        analytics.pause();
        setState(PlaybackStateCompat.STATE_PAUSED);
        if (listener != null) listener.onPause();
    }

    public void stop() {
        // The player instance is kept and only reset, and the queue position stays as it is, so a
        // later play prepares the same item again.
        resetPlayer();
        playbackReceiver.unregister();
        analytics.stop();
        setState(PlaybackStateCompat.STATE_STOPPED);
        if (listener != null) listener.onPause();
    }

    private void resetPlayer() {
        if (mediaPlayer != null) {
            mediaPlayer.reset();
        }
        prepared = false;
        // Cleared so the next play cannot take the resume path and prepares the source again.
        playerMediaId = null;
    }

    /** The session asks for a media id: the library is loaded first when it is not yet. */
    private void playFromMediaId(String mediaId) {
        // Wraps the callback-based library load in a Single whose value is whether loading
        // succeeded.
        Single.<Boolean>create(emitter -> library.load(emitter::onSuccess))
                .compose(libraryTransformer)
                .subscribe(loaded -> {
                    // Needs both a loaded library and the id in it; otherwise the generic error is
                    // shown. A failing Single is only logged and changes no state.
                    if (loaded && metadataManager.setQueueFromMediaId(mediaId)) {
                        play();
                    } else {
                        setError(PlaybackError.create(PlaybackStateCompat.ERROR_CODE_UNKNOWN_ERROR,
                                resources.getString(R.string.podcast_playback_error)));
                    }
                }, throwable -> Timber.e(throwable, "Cannot load %s", mediaId));
    }

    private void skip(int amount) {
        // Past either end of the queue nothing happens, with no analytics and no playback.
        if (!metadataManager.skipQueuePosition(amount)) return;
        // A positive amount counts as skip next, anything else as skip previous.
        if (amount > 0) analytics.skipNext();
        else analytics.skipPrevious();
        play();
    }

    private void onPlayerError(String message) {
        resetPlayer();
        playbackReceiver.unregister();
        // Set without publishing, so the setError call below publishes the ERROR state only once,
        // with PLAY offered.
        state = PlaybackStateCompat.STATE_ERROR;
        setError(PlaybackError.create(PlaybackStateCompat.ERROR_CODE_UNKNOWN_ERROR,
                message == null ? resources.getString(R.string.podcast_playback_error) : message));
        if (listener != null) listener.onPause();
    }

    @Override
    public void onPrepared(MediaPlayer player) {
        prepared = true;
        // When paused during buffering, the player stays prepared but silent; the next play then
        // resumes it through the prepared path.
        if (state == PlaybackStateCompat.STATE_BUFFERING) {
            player.start();
            setState(PlaybackStateCompat.STATE_PLAYING);
        }
    }

    @Override
    public void onCompletion(MediaPlayer player) {
        // On completion, the next queue item plays; after the last item, playback stops.
        if (metadataManager.skipQueuePosition(1)) {
            play();
        } else {
            stop();
        }
    }

    @Override
    public boolean onError(MediaPlayer player, int what, int extra) {
        Timber.e("MediaPlayer error %d (%d)", what, extra);
        onPlayerError(null);
        // Returning true tells MediaPlayer the error is handled, so it does not also call
        // onCompletion.
        return true;
    }

    private class SessionCallback extends MediaSessionCompat.Callback {
        @Override
        public void onPlay() {
            // Play without a queue is ignored; a first play must come through a media id.
            if (metadataManager.hasQueue()) {
                play();
            }
        }

        @Override
        public void onPlayFromMediaId(String mediaId, Bundle extras) {
            playFromMediaId(mediaId);
        }

        @Override
        public void onPause() {
            pause();
        }

        @Override
        public void onStop() {
            stop();
        }

        @Override
        public void onSeekTo(long position) {
            if (mediaPlayer != null && prepared) {
                // Position is in milliseconds, and analytics gets whole seconds, e.g. 90500
                // becomes 90.
                mediaPlayer.seekTo((int) position);
                analytics.seekTo((int) (position / 1000));
                // Publishes the new position at once instead of waiting for the next state change.
                refreshPlaybackState();
            }
        }

        @Override
        public void onSkipToNext() {
            skip(1);
        }

        @Override
        public void onSkipToPrevious() {
            skip(-1);
        }

        @Override
        public void onSkipToQueueItem(long queueId) {
            // A queue id not in the queue is ignored.
            if (metadataManager.setCurrentQueueItem(queueId)) {
                play();
            }
        }
    }
}

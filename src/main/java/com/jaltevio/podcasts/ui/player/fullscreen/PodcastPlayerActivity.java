/*
 * Shows one podcast's title and subtitle with a play/pause button and drives playback of that
 * podcast through a media controller. The controller comes from a MediaBrowserCompat connection to
 * PodcastsService, made in onStart and dropped in onStop. It is attached to the activity so later
 * calls fetch it with getMediaController. Session callbacks refresh the button and, for this
 * podcast only, the texts. A tap pauses, resumes or starts this podcast depending on what the
 * session currently holds.
 */
package com.jaltevio.podcasts.ui.player.fullscreen;

import android.content.ComponentName;
import android.os.Bundle;
import android.support.v4.media.MediaBrowserCompat;
import android.support.v4.media.MediaDescriptionCompat;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaControllerCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.coventry.telegraph.R;
import com.jaltevio.podcasts.service.PodcastsService;

import timber.log.Timber;

/**
 * The full-screen player of one podcast (extra "extra_media_description"). It connects to
 * PodcastsService and plays or pauses that podcast; "extra_opened_from_card" marks an opening
 * from a podcast card.
 */
public class PodcastPlayerActivity extends AppCompatActivity {

    public static final String EXTRA_MEDIA_DESCRIPTION = "extra_media_description";
    public static final String EXTRA_OPENED_FROM_CARD = "extra_opened_from_card";

    private MediaBrowserCompat mediaBrowser;
    private MediaDescriptionCompat description;

    private TextView title;
    private TextView subtitle;
    private ImageButton playButton;

    /**
     * Relays session changes while connected; metadata for a different media id is ignored so the
     * texts keep showing this podcast.
     */
    private final MediaControllerCompat.Callback controllerCallback = new MediaControllerCompat.Callback() {
        @Override
        public void onPlaybackStateChanged(PlaybackStateCompat state) {
            showState(state);
        }

        @Override
        public void onMetadataChanged(MediaMetadataCompat metadata) {
            if (metadata != null && isThisMedia(metadata.getDescription().getMediaId())) {
                showDescription(metadata.getDescription());
            }
        }
    };

    private final MediaBrowserCompat.ConnectionCallback connectionCallback =
            new MediaBrowserCompat.ConnectionCallback() {
                @Override
                public void onConnected() {
                    final MediaControllerCompat controller =
                            new MediaControllerCompat(PodcastPlayerActivity.this, mediaBrowser.getSessionToken());
                    // Attaching the controller to the activity is what lets onPlayClicked,
                    // showState and onStop find it; the showState call below draws the button for
                    // a state already in progress.
                    MediaControllerCompat.setMediaController(PodcastPlayerActivity.this, controller);
                    controller.registerCallback(controllerCallback);
                    showState(controller.getPlaybackState());
                }

                @Override
                public void onConnectionFailed() {
                    // Only logged; this connection attaches no controller.
                    Timber.w("Could not connect to the podcasts service");
                }
            };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.podcast_player_activity);
        title = findViewById(R.id.podcast_player_title);
        subtitle = findViewById(R.id.podcast_player_subtitle);
        playButton = findViewById(R.id.podcast_player_play_button);

        // Without the extra, description stays null: the layout's texts remain and taps do
        // nothing.
        description = getIntent().getParcelableExtra(EXTRA_MEDIA_DESCRIPTION);
        if (description != null) showDescription(description);
        Timber.d("Player opened from card: %s", getIntent().getBooleanExtra(EXTRA_OPENED_FROM_CARD, false));

        playButton.setOnClickListener(v -> onPlayClicked());
        // Created once here but connected in onStart and disconnected in onStop, keeping the
        // connection to the visible lifetime.
        mediaBrowser = new MediaBrowserCompat(this, new ComponentName(this, PodcastsService.class),
                connectionCallback, null);
    }

    @Override
    protected void onStart() {
        super.onStart();
        mediaBrowser.connect();
    }

    @Override
    protected void onStop() {
        final MediaControllerCompat controller = MediaControllerCompat.getMediaController(this);
        // The callback is removed before disconnecting so it stops updating views of a stopped
        // activity.
        if (controller != null) controller.unregisterCallback(controllerCallback);
        mediaBrowser.disconnect();
        super.onStop();
    }

    private void onPlayClicked() {
        final MediaControllerCompat controller = MediaControllerCompat.getMediaController(this);
        if (controller == null || description == null) return;
        final PlaybackStateCompat state = controller.getPlaybackState();
        final MediaMetadataCompat metadata = controller.getMetadata();
        final boolean current = metadata != null && isThisMedia(metadata.getDescription().getMediaId());
        // Three cases: if this podcast is playing or buffering it is paused, and if it is paused
        // it is resumed. Anything else (another podcast loaded, no metadata, no state, or a
        // stopped session) starts this podcast by its media id. For example, with another episode
        // playing, current is false and playFromMediaId switches to this one.
        if (current && state != null && (state.getState() == PlaybackStateCompat.STATE_PLAYING
                || state.getState() == PlaybackStateCompat.STATE_BUFFERING)) {
            controller.getTransportControls().pause();
        } else if (current && state != null && state.getState() == PlaybackStateCompat.STATE_PAUSED) {
            controller.getTransportControls().play();
        } else {
            controller.getTransportControls().playFromMediaId(description.getMediaId(), Bundle.EMPTY);
        }
    }

    private boolean isThisMedia(String mediaId) {
        // False when either id is missing, so an unknown description never matches.
        return description != null && mediaId != null && mediaId.equals(description.getMediaId());
    }

    private void showDescription(MediaDescriptionCompat description) {
        title.setText(description.getTitle());
        subtitle.setText(description.getSubtitle());
    }

    private void showState(PlaybackStateCompat state) {
        final MediaControllerCompat controller = MediaControllerCompat.getMediaController(this);
        final MediaMetadataCompat metadata = controller == null ? null : controller.getMetadata();
        // The pause icon appears only when the session holds this podcast and is playing or
        // buffering; a null state, no controller or another podcast shows the play icon.
        final boolean playing = state != null && metadata != null
                && isThisMedia(metadata.getDescription().getMediaId())
                && (state.getState() == PlaybackStateCompat.STATE_PLAYING
                || state.getState() == PlaybackStateCompat.STATE_BUFFERING);
        playButton.setImageResource(playing ? android.R.drawable.ic_media_pause : android.R.drawable.ic_media_play);
    }
}

package miniplayer;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.media.MediaDescriptionCompat;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaControllerCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import app.podcasts.ui.MediaPlayerController;

import com.coventry.telegraph.R;
import com.jaltevio.podcasts.ui.player.fullscreen.PodcastPlayerActivity;

import common.RxDisposables;

import io.reactivex.disposables.Disposable;

import timber.log.Timber;

/**
 * The podcast mini player shown above the main screen's bottom navigation: the title of the
 * podcast in the media session, a play / pause button, and a tap that opens the full-screen
 * player. The host activity must be a MediaPlayerController; it sets the session's media
 * controller on itself and emits a media event each time it does. The host shows and hides this
 * fragment's container as playback starts and stops.
 */
public class MiniPlayerFragment extends Fragment {

    private TextView titleView;
    private TextView subtitleView;
    private ImageButton playButton;

    /**
     * The controller whose callback is registered, or null while none is.
     */
    private MediaControllerCompat mediaController;
    private Disposable mediaEvents;

    private final MediaControllerCompat.Callback controllerCallback = new MediaControllerCompat.Callback() {
        @Override
        public void onPlaybackStateChanged(PlaybackStateCompat state) {
            showPlaybackState(state);
        }

        @Override
        public void onMetadataChanged(MediaMetadataCompat metadata) {
            showMetadata(metadata);
        }
    };

    public static MiniPlayerFragment newInstance() {
        return new MiniPlayerFragment();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.mini_player_fragment, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        titleView = view.findViewById(R.id.mini_player_title);
        subtitleView = view.findViewById(R.id.mini_player_subtitle);
        playButton = view.findViewById(R.id.mini_player_play_button);

        playButton.setOnClickListener(v -> onPlayClicked());
        view.setOnClickListener(v -> openFullScreenPlayer());
        // Hidden until the media session reports a podcast.
        view.setVisibility(View.GONE);
    }

    /**
     * A controller the host set before this start is used at once; later ones arrive through the
     * host's media events.
     */
    @Override
    public void onStart() {
        super.onStart();
        MediaPlayerController host = (MediaPlayerController) requireActivity();
        mediaEvents = host.getMediaEvents()
            .subscribe(event -> connect(), Timber::e);
        connect();
    }

    @Override
    public void onStop() {
        RxDisposables.dispose(mediaEvents);
        disconnect();
        super.onStop();
    }

    /**
     * Stops the podcast that is playing, which lets the playback service release its player, and
     * stops listening to the media session.
     */
    public void releasePlayer() {
        MediaControllerCompat controller = getActivityMediaController();
        if (controller != null) {
            controller.getTransportControls().stop();
        }
        disconnect();
    }

    private MediaControllerCompat getActivityMediaController() {
        Activity activity = getActivity();
        return activity == null ? null : MediaControllerCompat.getMediaController(activity);
    }

    /**
     * Moves the callback to the activity's current controller and shows what it holds.
     */
    private void connect() {
        MediaControllerCompat controller = getActivityMediaController();
        if (controller == null || controller == mediaController) {
            return;
        }

        disconnect();
        mediaController = controller;
        controller.registerCallback(controllerCallback);
        showMetadata(controller.getMetadata());
        showPlaybackState(controller.getPlaybackState());
    }

    private void disconnect() {
        if (mediaController != null) {
            mediaController.unregisterCallback(controllerCallback);
            mediaController = null;
        }
    }

    private void showMetadata(MediaMetadataCompat metadata) {
        if (metadata == null || titleView == null) {
            return;
        }

        MediaDescriptionCompat description = metadata.getDescription();
        titleView.setText(description.getTitle());
        subtitleView.setText(description.getSubtitle());
    }

    /**
     * The view is shown only while the session has a podcast loaded (not none or stopped). The host
     * reads isVisible() to decide whether to show the player, so a player with nothing loaded does
     * not count as visible.
     */
    private void showPlaybackState(PlaybackStateCompat state) {
        View view = getView();
        if (view == null) {
            return;
        }

        view.setVisibility(hasPodcast(state) ? View.VISIBLE : View.GONE);
        boolean playing = isPlaying(state);
        playButton.setImageResource(playing ? android.R.drawable.ic_media_pause : android.R.drawable.ic_media_play);
        playButton.setContentDescription(getString(playing ? R.string.podcast_action_pause : R.string.podcast_action_play));
    }

    private static boolean hasPodcast(PlaybackStateCompat state) {
        return state != null
            && state.getState() != PlaybackStateCompat.STATE_NONE
            && state.getState() != PlaybackStateCompat.STATE_STOPPED;
    }

    private static boolean isPlaying(PlaybackStateCompat state) {
        return state != null
            && (state.getState() == PlaybackStateCompat.STATE_PLAYING
            || state.getState() == PlaybackStateCompat.STATE_BUFFERING);
    }

    private void onPlayClicked() {
        if (mediaController == null) {
            return;
        }

        MediaControllerCompat.TransportControls controls = mediaController.getTransportControls();
        if (isPlaying(mediaController.getPlaybackState())) {
            controls.pause();
        } else {
            controls.play();
        }
    }

    /**
     * Opens the full-screen player on the podcast in the session. Nothing happens before the
     * session has one.
     */
    private void openFullScreenPlayer() {
        MediaMetadataCompat metadata = mediaController == null ? null : mediaController.getMetadata();
        if (metadata == null) {
            return;
        }

        Intent intent = new Intent(requireContext(), PodcastPlayerActivity.class);
        intent.putExtra(PodcastPlayerActivity.EXTRA_MEDIA_DESCRIPTION, metadata.getDescription());
        startActivity(intent);
    }
}

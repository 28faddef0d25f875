/*
 * Reacts to play clicks by driving the media session's transport controls. bindClicks keeps only
 * PlayClick events from the view's stream, maps them to playable items and handles each one
 * without switching schedulers. onMediaClicked reads the current playback state, treating a
 * missing controller or state as STATE_NONE. Depending on that state it starts playback, pauses
 * and possibly switches media, pauses and reports connecting, or shows the error as a snackbar.
 */
package app.podcasts.ui;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.media.session.MediaControllerCompat;
import android.support.v4.media.session.PlaybackStateCompat;

import app.podcasts.ui.PodcastView.ViewState;
import app.podcasts.text.TitleFormatter;
import app.podcasts.model.PodcastItem;
import timber.log.Timber;

/**
 * Handles media play button click.
 */
public class PlayButtonPresenter {

    private final PodcastView view;
    private final TitleFormatter titleFormatter;


    public PlayButtonPresenter(
            final PodcastView view, TitleFormatter titleFormatter) {
        this.view = view;
        this.titleFormatter = titleFormatter;
    }


    /**
     * No subscribeOn or observeOn is applied, so clicks are handled on whatever thread
     * playbackStates emits on; failures are only logged.
     */
    public io.reactivex.disposables.Disposable bindClicks() {
        return view.playbackStates()
                .filter(PlayButtonPresenter::isStateEvent)
                .map(DeepLinkHandler::toPlayable)
                .subscribe(this::onMediaClicked, Timber::e);
    }


    private static boolean isStateEvent(final DeepLinkHandler deepLinkHandler) throws Exception {
        return deepLinkHandler instanceof DeepLinkHandler.PlayClick;
    }


    private void onMediaClicked(final PodcastItem.Playable playableItem) {
        final Activity context = view.getActivity();
        if (context == null) return;

        Timber.d("onMediaClicked[%s] #1: %s", playableItem.kind(), playableItem.podcastId());

        final String mediaId = playableItem.mediaId();

        // Consider case player has been stopped
        final MediaControllerCompat mediaController = MediaControllerCompat.getMediaController(context);
        final PlaybackStateCompat playback = mediaController == null ? null : mediaController.getPlaybackState();

        @PlaybackStateCompat.State
        final int state = playback == null ? PlaybackStateCompat.STATE_NONE : playback.getState();

        Timber.d("Play button pressed, in state %s", state);

        // States not listed here, such as fast forwarding, do nothing. Example: with item A
        // playing, a click on kind-0 item B pauses A and then calls playFromMediaId with B's id.
        switch (state) {
            case PlaybackStateCompat.STATE_PAUSED:
            case PlaybackStateCompat.STATE_STOPPED:
            case PlaybackStateCompat.STATE_NONE: {
                playMedia(mediaId);
                break;
            }
            case PlaybackStateCompat.STATE_PLAYING:
            case PlaybackStateCompat.STATE_BUFFERING: {
                // Pause always comes first, so a click on the item already playing only pauses it,
                // which makes the button a toggle.
                pause();

                if (isDifferentMedia(playableItem, mediaController)) {
                    // User wants to play another media
                    playMedia(playableItem.mediaId());
                }
                break;
            }
            case PlaybackStateCompat.STATE_CONNECTING: {
                pause();
                showConnecting();
                break;
            }
            // An error state shows the formatted playback message instead of retrying playback.
            case PlaybackStateCompat.STATE_ERROR: {
                showStopped(playback);
                break;
            }
        }
    }


    private void pause() {
        final Activity context = view.getActivity();
        if (context == null) return;

        final MediaControllerCompat mediaController = MediaControllerCompat.getMediaController(context);
        if (mediaController != null) {
            mediaController.getTransportControls().pause();
        }
    }


    private void playMedia(final String mediaId) {
        final Activity context = view.getActivity();
        if (context == null) return;

        final MediaControllerCompat mediaController = MediaControllerCompat.getMediaController(context);
        if (mediaController != null) {
            mediaController.getTransportControls().playFromMediaId(mediaId, Bundle.EMPTY);
        }

        // The complete state is shown even when no controller was found and nothing was sent to
        // the session.
        view.showState(ViewState.complete());
    }


    private void showStopped(final PlaybackStateCompat state) {
        final String message = titleFormatter.format(state);
        view.showState(ViewState.fromSnackBar(message));
    }


    private void showConnecting() {
        view.showState(ViewState.fromSnackBar("Connecting..."));
    }


    /**
     * Only kind 0 items can switch media; any other kind returns false. mediaController is
     * non-null here because a PLAYING or BUFFERING state can only come from it.
     */
    private boolean isDifferentMedia(
            final PodcastItem.Playable playableItem, final MediaControllerCompat mediaController) {
        return playableItem.kind() == 0
                && !playableItem.mediaId()
                .equals(mediaController.getMetadata().getDescription().getMediaId());
    }

}

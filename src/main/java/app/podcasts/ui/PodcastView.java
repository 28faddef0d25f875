/*
 * Contract between the presenters and the screen, plus the immutable state object they push to it.
 * Presenters read the activity and stop when it is null, reach the player controller, consume the
 * click and count streams, and hand each ViewState to showState.
 */
package app.podcasts.ui;

import android.app.Activity;

import io.reactivex.Observable;
import app.podcasts.model.PodcastItem;

import java.util.List;

/**
 * View contract interface
 */
public interface PodcastView {

    Activity getActivity();

    MediaPlayerController getPlayer();

    /**
     * Emits DeepLinkHandler values; PlayButtonPresenter keeps only PlayClick events.
     */
    Observable<DeepLinkHandler> playbackStates();

    /**
     * Each emission invalidates the topic in the repository and reloads the list.
     */
    Observable<Integer> countEvents();

    void showState(final PodcastView.ViewState vs);

    /**
     * View state model for {@link PodcastView}.
     */
    class ViewState {

        /**
         * Built only through the factories below, which set at most one of isLoading, error,
         * snackBarError, isComplete and podcasts; isPaymentRequired and isRefreshed are false from
         * every factory shown.
         */
        final List<PodcastItem> podcasts;

        final boolean isLoading;
        final Throwable error;
        final String snackBarError;
        final boolean isPaymentRequired;
        final boolean isRefreshed;
        final boolean isComplete;


        private ViewState(
                final boolean isLoading,
                final Throwable error,
                final String snackBarError,
                final boolean isPaymentRequired,
                final boolean isRefreshed,
                final boolean isComplete,
                final List<PodcastItem> podcasts) {
            this.isLoading = isLoading;
            this.error = error;
            this.snackBarError = snackBarError;
            this.isPaymentRequired = isPaymentRequired;
            this.isRefreshed = isRefreshed;
            this.isComplete = isComplete;
            this.podcasts = podcasts;
        }


        public static ViewState complete() {
            return new ViewState(false, null, null, false, false, true, null);
        }


        public static ViewState fromError(final Throwable t) {
            return new ViewState(false, t, null, false, false, false, null);
        }


        public static ViewState loading() {
            return new ViewState(true, null, null, false, false, false, null);
        }


        public static ViewState fromSnackBar(final String msg) {
            return new ViewState(false, null, msg, false, false, false, null);
        }


        /**
         * The list may be empty when the repository returns no podcasts, since appendAddItem
         * leaves an empty list unchanged.
         */
        public static ViewState fromPodcasts(final List<PodcastItem> list) {
            return new ViewState(false, null, null, false, false, false, list);
        }

        /**
         * Reports the list size rather than its items and leaves out isRefreshed and isComplete.
         */
        @Override
        public String toString() {
            return "ViewModel{" +
                    "podcastsSize=" + (podcasts == null ? 0 : podcasts.size()) +
                    ", isLoading=" + isLoading +
                    ", error=" + error +
                    ", snackBarError=" + snackBarError +
                    ", isPaymentRequired=" + isPaymentRequired +
                    '}';
        }

    } // end class

}

/*
 * Turns playback updates that report an error into snackbar view states. observeErrors subscribes
 * to the shared update stream and keeps only updates whose playback state is STATE_ERROR while the
 * view still has an activity. It formats that state into a message and hands it to the view on the
 * observe scheduler; stream failures are only logged. The caller owns the returned Disposable and
 * must dispose it to stop the mapping.
 */
package app.podcasts.ui;

import android.app.Activity;
import android.support.v4.media.session.PlaybackStateCompat;

import app.podcasts.text.TitleFormatter;
import io.reactivex.Observable;
import io.reactivex.Scheduler;
import timber.log.Timber;

/**
 * Create error messages.
 */
class ErrorStateMapper {

    private final PodcastView view;
    private final TitleFormatter titleFormatter;

    private final Scheduler subscribeScheduler;
    private final Scheduler observeScheduler;

    private final Observable<MediaSessionListener.MediaUpdate> updates;


    ErrorStateMapper(
            final PodcastView view,
            final TitleFormatter titleFormatter,
            final Scheduler subscribeScheduler,
            final Scheduler observeScheduler,
            final Observable<MediaSessionListener.MediaUpdate> updates) {
        this.view = view;
        this.titleFormatter = titleFormatter;

        this.subscribeScheduler = subscribeScheduler;
        this.observeScheduler = observeScheduler;

        this.updates = updates;
    }


    /**
     * Filtering and formatting run on the subscribe scheduler, and showState runs on the observe
     * scheduler.
     */
    public io.reactivex.disposables.Disposable observeErrors() {
        return updates.filter(this::isErrorState)
                .map(this::toErrorState)
                .subscribeOn(subscribeScheduler)
                .observeOn(observeScheduler)
                .subscribe(view::showState, Timber::e);
    }


    /**
     * Only reached after isErrorState has passed, so playbackState is non-null here.
     */
    private PodcastView.ViewState toErrorState(final MediaSessionListener.MediaUpdate update) {
        return PodcastView.ViewState.fromSnackBar(titleFormatter.format(update.playbackState));
    }


    /**
     * Metadata-only updates carry a null playbackState and are dropped here, as is any update
     * arriving once the view has no activity.
     */
    private boolean isErrorState(final MediaSessionListener.MediaUpdate update) {
        final Activity context = view.getActivity();
        if (context == null) return false;

        return update.playbackState != null
                && update.playbackState.getState() == PlaybackStateCompat.STATE_ERROR;
    }

}

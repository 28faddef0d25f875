/*
 * Contract for the player side of the screen: its activity, media browser, a stream of media
 * events, progress display, data-change notice and finish.
 */
package app.podcasts.ui;

import android.app.Activity;
import android.support.v4.media.MediaBrowserCompat;

import io.reactivex.Observable;

public interface MediaPlayerController {

    Activity getActivity();

    MediaBrowserCompat getMediaBrowser();

    Observable<Object> getMediaEvents();


    void showProgress();

    void hideProgress();


    void onDataChanged();

    void finish();
}

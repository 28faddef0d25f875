/*
 * Loads the podcast list for a topic and rebuilds it whenever playback metadata, player topic
 * state or the view's count changes. loadPodcasts merges the first repository fetch with three
 * trigger streams, and each trigger subscribes again to the same fetch observable. Every emitted
 * list is mapped to items carrying a playing flag, followed by an add item, and wrapped in a view
 * state after an initial loading state. The player and count triggers first invalidate the
 * repository for the topic, then send a refresh broadcast or notify the topic selection listener.
 * Work runs on the worker scheduler and results are delivered on the main scheduler.
 */
package app.podcasts.ui;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.media.session.MediaControllerCompat;
import android.support.v4.media.session.PlaybackStateCompat;

import app.podcasts.ui.PodcastView.ViewState;
import app.podcasts.repository.PodcastsRepository;
import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.Scheduler;
import io.reactivex.Single;
import app.podcasts.model.PodcastItem;
import model.Podcast;
import player.PlayingChecker;
import topic.state.TopicSelectionListener;
import topic.state.TopicState;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import timber.log.Timber;

public class PodcastListPresenter2 {

    private final PodcastView view;
    private final PodcastsRepository repository;
    private final ViewModelMapper itemFactory;

    private final TopicSelectionListener playlistSyncer;

    private final Scheduler workerScheduler;
    private final Scheduler mainScheduler;

    private final Observable<MediaSessionListener.MediaUpdate> metadataEvents;
    private final Observable<TopicState> playerEvents;


    public PodcastListPresenter2(
            final PodcastView view,
            final ViewModelMapper itemFactory,
            final PodcastsRepository repository,
            final Observable<MediaSessionListener.MediaUpdate> metadataEvents,
            final Observable<TopicState> playerEvents,
            final TopicSelectionListener playlistSyncer,
            final Scheduler workerScheduler,
            final Scheduler mainScheduler) {

        this.view = view;
        this.itemFactory = itemFactory;
        this.repository = repository;

        this.metadataEvents = metadataEvents;
        this.playerEvents = playerEvents;

        this.playlistSyncer = playlistSyncer;
        this.workerScheduler = workerScheduler;
        this.mainScheduler = mainScheduler;
    }


    /**
     * The view gets loading first, then one podcasts state per emitted list; an error from any
     * merged source ends the stream with a single error state.
     */
    public io.reactivex.disposables.Disposable loadPodcasts(final String topic) {
        return mergeSources(topic).map(ViewState::fromPodcasts)
                .startWith(ViewState.loading())
                .onErrorResumeNext(PodcastListPresenter2::errorToState)
                .subscribeOn(workerScheduler)
                .observeOn(mainScheduler)
                .subscribe(view::showState, Timber::e);
    }


    /**
     * singleOrError fails when no podcast matches and also when more than one matching item is
     * emitted, including the same id arriving in two emitted lists; the source must complete to
     * produce a result.
     */
    public Single<Podcast> findPodcastById(final String topic, final String id) {
        return repository.getPodcasts(topic)
                .flatMap(Observable::fromIterable) // Converts to each item
                .filter(podcast -> matchesPodcast(id, podcast))
                .singleOrError();
    }


    /**
     * Each podcast is mapped to an item, the results are gathered with toList, and the add item is
     * appended to the finished list.
     */
    private ObservableSource<List<PodcastItem>> buildItems(List<Podcast> list) throws Exception {
        return Observable.fromIterable(list)
                .map(this::toItem)
                .doOnError(Timber::e)
                .toList()
                .map(this::appendAddItem)
                .toObservable();
    }


    private static ObservableSource<ViewState> errorToState(Throwable t) throws Exception {
        return Observable.just(ViewState.fromError(t));
    }


    private PodcastItem toItem(final Podcast podcast) {
        final int playingFlag = getItemPlayingFlag(podcast);
        return itemFactory.map(podcast, playingFlag);
    }


    private void sendRefreshBroadcast() {
        final Activity context = view.getActivity();
        if (context == null) return;

        final Intent intent = new Intent("com.alsazo.podcast.ACTION_REFRESH");

        context.sendBroadcast(intent);
    }


    /**
     * An empty list stays empty, so the add item never appears alone; three podcasts become four
     * items.
     */
    private List<PodcastItem> appendAddItem(final List<PodcastItem> list) {
        if (list.isEmpty()) return list;

        final List<PodcastItem> items = new ArrayList<>(list);
        items.add(PodcastItem.AddItem.INSTANCE);

        return items;
    }


    private int getItemPlayingFlag(final Podcast podcast) {
        final Activity context = view.getActivity();
        return getPlayingFlag(context, podcast.id());
    }


    /**
     * All four sources end in the same fetch observable, so each trigger produces a complete
     * refetched list rather than a partial update.
     */
    private Observable<List<PodcastItem>> mergeSources(final String topic) {
        final Observable<List<Podcast>> podcasts = fetchPodcasts(topic);

        return Observable.merge(
                podcasts,
                asMetadataSource(podcasts),
                asPlayerSource(podcasts, topic),
                asCountSource(podcasts, topic)
        ).flatMap(this::buildItems);
    }


    private Observable<List<Podcast>> fetchPodcasts(final String topic) {
        return repository.getPodcasts(topic).doOnError(Timber::e);
    }


    /**
     * The flag is 1 only when PlayingChecker reports the item playing and the session state is
     * playing, buffering or connecting; otherwise it is 0.
     */
    private static int getPlayingFlag(final Activity context, final String itemId) {
        return PlayingChecker.isPlaying(context, itemId)
                ? getPlaybackState(context)
                : 0;
    }


    /**
     * Debounce collapses bursts: updates at 0, 50 and 150 ms produce one refetch about 200 ms
     * after the last one.
     */
    private Observable<List<Podcast>> asMetadataSource(final Observable<List<Podcast>> raw) {
        return metadataEvents.debounce(200, TimeUnit.MILLISECONDS)
                .doOnError(Timber::e)
                .flatMap(update -> raw); // simply refresh
    }


    private Observable<List<Podcast>> asPlayerSource(
            final Observable<List<Podcast>> raw,
            final String topic) {
        // Order matters: broadcast, then invalidate the topic, then refetch, so the new fetch runs
        // after the cache entry is cleared.
        return playerEvents.doOnNext(this::onPlayerEvent) //  rebuild when player state change
                .doOnNext((state) -> onPlayerUpdate(topic, state))
                .flatMap(state -> raw);
    }


    private Observable<List<Podcast>> asCountSource(
            final Observable<List<Podcast>> raw, final String topic) {
        // The repository is invalidated and the listener notified before the refetch subscribes.
        return view.countEvents()
                .doOnNext(count -> onCountChanged(topic, count))
                .doOnNext(count -> onCountInvalidate(topic, count))
                .flatMap(count -> raw);
    }


    /**
     * Returns 1 while the session is playing, buffering or connecting, otherwise 0.
     */
    private static int getPlaybackState(final Activity context) {
        final MediaControllerCompat mediaController = MediaControllerCompat.getMediaController(context);
        final PlaybackStateCompat playback = mediaController.getPlaybackState();
        if (playback == null) {
            return 0;
        }

        // Example: STATE_PAUSED falls to default and yields 0, the same as STATE_ERROR.
        switch (playback.getState()) {
            case PlaybackStateCompat.STATE_PLAYING:
            case PlaybackStateCompat.STATE_BUFFERING:
            case PlaybackStateCompat.STATE_CONNECTING: {
                return 1;
            }
            case PlaybackStateCompat.STATE_ERROR: {
                return 0;
            }
            default: {
                return 0;
            }
        }
    }


    private static boolean matchesPodcast(final String id, final Podcast podcast) throws Exception {
        return podcast.id().equals(id);
    }


    private void onPlayerEvent(final TopicState state) throws Exception {
        sendRefreshBroadcast();
    }


    private void onPlayerUpdate(final String topic, final TopicState state) throws Exception {
        repository.invalidate(topic);
    }


    private void onCountChanged(final String topic, final Integer count) throws Exception {
        repository.invalidate(topic);
    }


    private void onCountInvalidate(final String topic, final Integer count) throws Exception {
        playlistSyncer.onTopicSelected(topic);
    }

}

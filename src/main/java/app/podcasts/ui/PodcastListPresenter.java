/*
 * Coordinates the podcast list screen. The constructor builds MediaSessionListener,
 * PlayButtonPresenter, ErrorStateMapper and PodcastListPresenter2 around the same view and
 * schedulers, sharing one playback updates stream between them. Work tied to the view's lifetime
 * goes into playerSubscriptions through subscribe2 and unsubscribe. Work tied to start and stop
 * goes into mediaSubscriptions through startObserving and stopObserving. Play requests from the
 * list are resolved to metadata, which then opens the full-screen player.
 */
package app.podcasts.ui;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.media.MediaMetadataCompat;

import app.podcasts.PodcastsConfigHolder;
import app.podcasts.repository.PodcastsRepository;
import app.podcasts.text.TitleFormatter;

import com.jaltevio.podcasts.ui.player.fullscreen.PodcastPlayerActivity;
import com.jaltevio.shared.SharedServices;

import topic.state.TopicSelectionListener;
import topic.state.TopicState;

import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.disposables.Disposable;

import common.RxDisposables;
import timber.log.Timber;

public class PodcastListPresenter {

	private final PodcastView view;
	private final String topic;
	private final ViewModelMapper mapper;
	private final MediaSessionListener playbackController;
	private final PlayButtonPresenter downloadTracker;
	private ErrorStateMapper subscriptionController;
	private final PodcastListPresenter2 mediaRepository;

	private io.reactivex.disposables.CompositeDisposable playerSubscriptions;
	private io.reactivex.disposables.CompositeDisposable mediaSubscriptions;

	public PodcastListPresenter(
			PodcastView view,
			String topic,
			PodcastsRepository podcastsRepository,
			final ViewModelMapper mapper,
			final TopicSelectionListener availableEditions,
			final io.reactivex.Scheduler observeScheduler,
			final io.reactivex.Scheduler subscribeScheduler
	) {
		this.view = view;
		this.topic = topic;
		this.mapper = mapper;

		// view.getActivity() must be non-null at this point, so the presenter can only be built
		// once the fragment is attached.
		TitleFormatter titleFormatter = new TitleFormatter(this.view.getActivity().getResources());

		this.playbackController = new MediaSessionListener(this.view, subscribeScheduler, observeScheduler);
		this.downloadTracker = new PlayButtonPresenter(view, titleFormatter);
		this.subscriptionController = new ErrorStateMapper(view, titleFormatter, subscribeScheduler, observeScheduler, playbackController.getUpdates());
		// Topic events reaching PodcastListPresenter2 are already filtered to this topic and to
		// events not marked as selected.
		this.mediaRepository = new PodcastListPresenter2(view, mapper, podcastsRepository, playbackController.getUpdates(), observePlayerEvents(), availableEditions, subscribeScheduler, observeScheduler);
		this.playerSubscriptions = new io.reactivex.disposables.CompositeDisposable();
		this.mediaSubscriptions = new io.reactivex.disposables.CompositeDisposable();
	}

	private void addPlayerSubscription(Disposable disposable) {
		this.playerSubscriptions.add(disposable);
	}

	private void addMediaSubscription(Disposable disposable) {
		this.mediaSubscriptions.add(disposable);
	}

	private Observable<TopicState> observePlayerEvents() {
		return PodcastsConfigHolder.getPodcastsConfig()
				.getTopicUpdatedEvents()
				.filter(this::isForTopic)
				.filter(this::isNotFinished);
	}

	private boolean isForTopic(TopicState updatedEvent) {
		return updatedEvent.getTopicKey().equals(this.topic);
	}

	/**
	 * TopicWithFlag events pass only when getSelected is false; every other event type passes.
	 */
	private boolean isNotFinished(TopicState updatedEvent) {
		if (updatedEvent instanceof TopicState.TopicWithFlag) {
			return !((TopicState.TopicWithFlag) updatedEvent).getSelected();
		}
		return true;
	}

	private static boolean isPlayRequest(DeepLinkHandler action) throws Exception {
		return action instanceof DeepLinkHandler.PlayRequest;
	}

	/**
	 * Looks up the clicked item by this topic and its mediaId, then maps it to MediaMetadataCompat
	 * for the player intent.
	 */
	private Single<MediaMetadataCompat> loadMetadata(DeepLinkHandler intent) {
		final String mediaId = intent.toPlayable().mediaId();
		return mediaRepository.findPodcastById(this.topic, mediaId).map(mapper::toMediaMetadata);

	}

	/**
	 * Skipped when the screen is gone, so a late lookup never starts an activity from a finishing
	 * host.
	 */
	private void openPlayer(MediaMetadataCompat media) {
		Activity activity = view.getActivity();
		if (activity==null || activity.isFinishing()) return;
		Intent intent = new Intent(activity, PodcastPlayerActivity.class);
		intent.putExtra("extra_media_description", media.getDescription());
		intent.putExtra("extra_opened_from_card", true);
		activity.startActivity(intent);
	}

	void subscribe2() {
		addPlayerSubscription(mediaRepository.loadPodcasts(this.topic));
		addPlayerSubscription(this.downloadTracker.bindClicks());
		// switchMapSingle drops an unfinished lookup when a newer play request arrives, so only
		// the latest tap opens the player. An error is logged by Timber and ends this
		// subscription.
		addPlayerSubscription(this.view
				.playbackStates()
				.filter(PodcastListPresenter::isPlayRequest)
				.switchMapSingle(this::loadMetadata)
				.subscribe(this::openPlayer, Timber::e));
	}

	void unsubscribe() {
		RxDisposables.dispose(this.playerSubscriptions);
	}

	public void startObserving() {
		SharedServices.INSTANCE.getEventBus().register(this);
		this.addMediaSubscription(this.playbackController.subscribe3());
		this.addMediaSubscription(this.subscriptionController.observeErrors());
	}

	/**
	 * clear disposes the running subscriptions but leaves the container usable, so the next
	 * startObserving can add to it. The event bus registration is undone here to pair with
	 * startObserving.
	 */
	public void stopObserving() {
		SharedServices.INSTANCE.getEventBus().unregister(this);
		this.mediaSubscriptions.clear();
	}
}

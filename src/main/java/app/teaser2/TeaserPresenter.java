/*
 * Drives one topic's teaser list, keyed by topicKey, between a view, a list presenter kept in a
 * registry, and several repositories. attach routes the view's action stream to bookmark, share,
 * tag and click handlers, and starts a refresh pipeline. That pipeline zips the topic's taco with
 * its article list, passes the result through the advert loader, diffs it against the previous
 * result and renders it. While registered on the bus between onStart and onStop, error and
 * taco-update events push retries into retrySubject. detach disposes what attach started, and
 * onStop disposes the one-off work and tears down the loader.
 */
package app.teaser2;

import android.annotation.SuppressLint;
import android.net.Uri;
import android.os.Bundle;

import androidx.recyclerview.widget.DiffUtil;

import app.analytics.AnalyticsModule;
import articles.ArticleStore;
import app.bookmarks.BookmarkRepository;
import app.cache2.ArticleCache;
import app.cache2.TacoCache;
import app.comments3.CommentCountMapper;
import common.CollectionUtils;
import common.RxDisposables;
import common.SchedulerProvider;
import app.config.AppConfig;
import app.config.ConnectivityChecker;
import app.teaser.ui.TeaserDiffCallback;
import events.TopicErrorEvent;
import events.TacoUpdateEvent;
import feed.FeedAction;
import feed.adapter.TeaserItem;
import app.login.LoginController;
import app.remoteconfig.RemoteConfig;
import sso.core.AnalyticsEvent;
import com.solrodor.news.ui.event.ArticleReadEvent;
import com.solrodor.news.ui.event.BookmarkUpdatedEvent;
import com.solrodor.news.utils.TagTopicSyncer;
import com.jaltevio.model.ArticleUi;
import com.jaltevio.model.Taco;
import com.jaltevio.model.Tag;
import com.jaltevio.shared.SharedServices;
import com.squareup.otto.Subscribe;
import io.reactivex.Completable;
import io.reactivex.CompletableSource;
import io.reactivex.CompletableTransformer;
import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import io.reactivex.Single;
import io.reactivex.SingleTransformer;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.subjects.PublishSubject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import timber.log.Timber;

/**
 * onStart creates the registry entry for topicKey that refreshItems, onPause, onResume and
 * publishDiffResult look up. Those methods return quietly when the entry is absent.
 */
public class TeaserPresenter {

    private final String topicKey;

    /**
     * Supplies comment counts for an article list through loadCommentCounts. fetchAdsForArticles
     * is its only user.
     */
    private final CommentCountMapper adProvider;

    private final TopicFragmentView view;

    /**
     * Marks the topic read in onStart. Its isArticleSaved answer for topicKey sets the initial
     * spinner in attach and the waitForTeasers flag in scanState.
     */
    private final ArticleStore readStore;

    /**
     * Holds the list presenter for this topic under topicKey. ensurePresenter registers a new one
     * only when none is present.
     */
    private final Presenter.PresenterRegistry presenterCache;

    /**
     * Each onNext(1) starts another load in the refresh pipeline. Being a PublishSubject, it drops
     * any value pushed while no pipeline is subscribed.
     */
    private final PublishSubject<Integer> retrySubject = PublishSubject.create();

    private final ArticleCache teaserRepository;

    private final AnalyticsModule analytics;

    private final TagTopicSyncer tagTopicSyncer;

    /**
     * Holds one-off work: bookmark calls, tag syncs, delayed diffs and runAfterDelay. It is
     * created once and disposed only in onStop, not in detach.
     */
    private final CompositeDisposable disposables;

    /**
     * Every refresh result passes through loadAdverts. The lifecycle methods pause, resume and
     * destroy it.
     */
    private final TopicAdvertController loader;

    private final SchedulerProvider schedulers;

    private final ConnectivityChecker networkMonitor;

    private final RemoteConfig config;

    private final LoginController readerEvents;

    private final BookmarkRepository readlaterHelper;

    private final AppConfig featureFlags;

    /**
     * Holds the four view-action subscriptions. It is rebuilt on each subscribeActions call and
     * disposed in detach.
     */
    private CompositeDisposable subscriptions;

    /**
     * Holds the taco from the last refresh result. The leading loading state carries a null taco,
     * so it is null until a real result arrives, and handleTeaserOpen returns early in that
     * window.
     */
    private Taco taco;

    /**
     * Holds the refresh pipeline; subscribeRefreshes replaces it and detach disposes it.
     */
    private Disposable refreshSubscription;

    /**
     * Holds the wait for a sign-in event after a logged-out article tap. At most one such wait is
     * kept, and onStop disposes it.
     */
    private Disposable readSubscription;

    private final TacoCache tacoRepository;

    /**
     * Only stores collaborators and creates disposables, so addDisposable works before attach.
     * subscriptions stays unset until subscribeActions runs.
     */
    TeaserPresenter(TopicFragmentView view,
                    String getTopicKey,
                    SchedulerProvider schedulers,
                    LoginController readerEvents,
                    AnalyticsModule analytics,
                    TopicAdvertController loader,
                    TagTopicSyncer syncTagsHandler,
                    ArticleStore readStore,
                    ConnectivityChecker networkMonitor,
                    Presenter.PresenterRegistry getCachedPresenter,
                    BookmarkRepository readlaterHelper,
                    AppConfig featureFlags,
                    TacoCache tacoRepository,
                    ArticleCache teaserRepository,
                    RemoteConfig config,
                    CommentCountMapper adProvider) {
        this.view = view;
        this.topicKey = getTopicKey;
        this.schedulers = schedulers;
        this.tagTopicSyncer = syncTagsHandler;
        this.readStore = readStore;
        this.networkMonitor = networkMonitor;
        this.presenterCache = getCachedPresenter;
        this.readlaterHelper = readlaterHelper;
        this.featureFlags = featureFlags;
        this.tacoRepository = tacoRepository;
        this.teaserRepository = teaserRepository;
        this.config = config;
        this.analytics = analytics;
        this.disposables = new CompositeDisposable();
        this.readerEvents = readerEvents;
        this.loader = loader;
        this.adProvider = adProvider;
    }

    /**
     * Restarts the registered list presenter; it does nothing when none is registered for
     * topicKey.
     */
    public void refreshItems() {
        Presenter cachedPresenter = getCachedPresenter();
        if (cachedPresenter == null) return;
        cachedPresenter.start();
    }

    /**
     * Marks the topic read and binds the view to the registered list presenter before registering
     * on the bus, so incoming events find the presenter already bound.
     */
    void onStart() {
        readStore.markRead(topicKey);
        ensurePresenter();
        SharedServices.INSTANCE.getBus().register(this);
    }

    /**
     * Unregisters from the bus first, so no handler pushes retries or touches the view during
     * teardown. It then hands the view back to the presenter through attachView and destroys the
     * loader.
     */
    void onStop() {
        SharedServices.INSTANCE.getBus().unregister(this);
        RxDisposables.dispose(disposables);
        RxDisposables.dispose(readSubscription);
        persistState();
        loader.destroy();
    }

    public void onPause() {
        Presenter presenter = getCachedPresenter();
        if(presenter != null) {
            presenter.stop();
        }
    }

    void pauseLoader() {
        loader.pause();
    }

    /**
     * Shows or hides content according to the presenter's visibility. It does nothing when no
     * presenter is registered.
     */
    public void onResume() {
        Presenter presenter = getCachedPresenter();
        if(presenter == null) {
            return;
        }

        applyVisibility(presenter.isVisible());
    }

    void resumeLoader() {
        loader.resume();
    }

    /**
     * Emits a placeholder value after 2 seconds and runs the action on the main thread. Being held
     * in disposables, a pending run is cancelled by onStop but not by detach.
     */
    void runAfterDelay(Runnable action) {
        addDisposable(Observable.fromCallable(() -> unit())
                .delay(2, TimeUnit.SECONDS)
                .observeOn(schedulers.mainThreadScheduler())
                .subscribe(o -> runAction(action, o)));
    }

    /**
     * Subscribes the action handlers before starting refreshes. The spinner starts on only when
     * the topic is saved in readStore. A view already shown once gets onResume again so its shown
     * or hidden state is restored.
     */
    void attach() {
        subscribeActions();
        boolean showBookmark = readStore.isArticleSaved(topicKey);
        view.setRefreshing(showBookmark);

        if(view.getHasBeenVisible()) {
            onResume();
        }

        subscribeRefreshes();
    }

    /**
     * Records scroll depth before the action subscriptions and the refresh pipeline are disposed.
     * Pending bookmark, tag and delayed-diff work is left for onStop.
     */
    void detach() {
        trackScrollPercentage();
        disposeSubscriptions();
        RxDisposables.dispose(refreshSubscription);
    }

    /**
     * Scans every current item and sends a read payload to each article item whose id matches, so
     * duplicate entries of one article are all updated.
     */
    @Subscribe
    public void onArticleReadEvent(ArticleReadEvent event) {
        List<TeaserItem> items = view.getTeaserItems();
        for (int i = 0, size = items.size(); i < size; i++) {
            TeaserItem listItem = items.get(i);
            if (listItem instanceof TeaserItem.ArticleItem) {
                String articleId = ((TeaserItem.ArticleItem) listItem).getArticle().getId();
                if (articleId.equals(event.articleId)) {
                    markArticleRead(i);
                }
            }
        }
    }

    /**
     * Events for any other topic clear the view's scroll listener. Events for this topic,
     * including those this presenter posts after a bookmark change, change nothing here.
     */
    @Subscribe
    public void onBookmarkUpdatedEvent(BookmarkUpdatedEvent event) {
        if(!topicKey.equals(event.topicKey)) {
            view.addScrollListener(null);
        }
    }

    /**
     * Ignores other topics. For this topic it stops the spinner and triggers one more load.
     */
    @Subscribe
    public void onErrorLoadingData(TopicErrorEvent event) {
        if(!topicKey.equals(event.topicKey)) return;

        view.setRefreshing(false);
        retrySubject.onNext(1);
    }

    /**
     * While the taco update reports loading, only the spinner is shown. Once loading ends, it
     * stops the spinner and triggers a reload.
     */
    @Subscribe
    public void onTacoUpdatedEvent(TacoUpdateEvent event) {
        if(!topicKey.equals(event.getTopicKey())) return;

        boolean loading = event.isLoading();
        view.setRefreshing(loading);

        if(loading) return;

        retrySubject.onNext(1);
    }

    /**
     * Sends a Bundle payload so the adapter can rebind just the read state of the row at this
     * position instead of the whole item.
     */
    private void markArticleRead(int position) {
        Bundle args = new Bundle();
        args.putBoolean("payload_is_read", true);
        view.notifyItemChanged(position, args);
    }

    private void postBookmarkUpdated() {
        SharedServices.INSTANCE.getBus().post(BookmarkUpdatedEvent.fromTeaserCard(topicKey));
    }

    /**
     * Same partial-update path as markArticleRead, carrying a comment count under its own payload
     * key.
     */
    private void updateCommentsCount(int position, int commentsCount) {
        Bundle payload = new Bundle();
        payload.putInt("payload_comments_count", commentsCount);
        view.notifyItemChanged(position, payload);
    }

    /**
     * Reuses a registered presenter if one exists, otherwise registers a new ListPresenter, and
     * binds the view in both cases.
     */
    private void ensurePresenter() {
        if (getCachedPresenter() == null) {
            presenterCache.register(topicKey, new ListPresenter(schedulers));
        }
        getCachedPresenter().bindView(view);
    }

    private Presenter getCachedPresenter() {
        return presenterCache.get(topicKey);
    }

    private void persistState() {
        getCachedPresenter().attachView(view);
    }

    private void applyVisibility(boolean visible) {
        if(visible) {
            view.onDataReady();
        } else {
            view.onHide();
        }
    }

    /**
     * Despite the name, an article tap toggles its bookmark. A logged-out reader is sent to the
     * login flow, and the method reruns after sign-in. Otherwise, an article with getBookmarked()
     * true is unbookmarked and one with false is bookmarked.
     */
    private void handleArticleOpen(FeedAction action) {
        view.notifyItemInserted(action.getPosition(), null);

        if (!readerEvents.isLoggedIn()) {
            view.openArticle(analytics.getLoginAnalytics(),
                    action, readerEvents);

            // Retry once the user has signed in
            RxDisposables.dispose(readSubscription);
            // The earlier wait is disposed first, so taps repeated before sign-in keep a single
            // wait. take(1) ends it after the first OriginEvent or TrackedEvent.
            readSubscription = readerEvents.getSsoEvents()
                    .compose(observableTransformer())
                    .filter(event -> isSupportedEvent(event))
                    .take(1)
                    .subscribe(event -> onReaderEvent(action, event));
            return;
        }

        ArticleUi t = action.getArticle();
        if (t.getBookmarked()) {
            unbookmarkArticle(t);
        } else {
            bookmarkArticle(t);
        }
    }

    private <T> ObservableTransformer<T, T> observableTransformer() {
        return schedulers.observableTransformer();
    }

    /**
     * The removal-analytics call runs only once the repository removal completes, and before
     * onBookmarkRemoved. A failure skips both and is logged.
     */
    private void unbookmarkArticle(ArticleUi article) {
        String k = article.getArticleId();
        addDisposable(readlaterHelper.removeArticleBookmarks(Collections.singletonList(k))
                .doOnComplete(unbookmarkAction(k))
                .compose(completableScheduler())
                .subscribe(() -> onBookmarkRemoved(), Timber::e));
    }

    /**
     * Mirrors unbookmarkArticle: analytics runs on completion, then onBookmarkAdded, and an error
     * is only logged.
     */
    private void bookmarkArticle(ArticleUi article) {
        String k = article.getArticleId();
        addDisposable(readlaterHelper.addArticleBookmarks(Collections.singletonList(k))
                .doOnComplete(bookmarkAction(k))
                .compose(completableScheduler())
                .subscribe(() -> onBookmarkAdded(), Timber::e));
    }

    private Action unbookmarkAction(String k) {
        return () -> removeBookmark(k);
    }

    private Action bookmarkAction(String k) {
        return () -> saveBookmark(k);
    }

    private void saveBookmark(String k) throws Exception {
        analytics.getBookmarkAnalytics().trackBookmarkAdded(k, topicKey);
    }

    private void removeBookmark(String k) throws Exception {
        analytics.getBookmarkAnalytics().trackBookmarkRemoved(k, topicKey);
    }

    private CompletableTransformer completableScheduler() {
        return schedulers.completableTransformer();
    }

    /**
     * Broadcasts a BookmarkUpdatedEvent for this topic, then sets the loading flag false;
     * onBookmarkAdded sets it true.
     */
    private void onBookmarkRemoved() {
        postBookmarkUpdated();
        view.setLoading(false);
    }

    private void onBookmarkAdded() {
        postBookmarkUpdated();
        view.setLoading(true);
    }

    private void disposeSubscriptions() {
        RxDisposables.dispose(subscriptions);
    }

    /**
     * Type tests used as stream filters. Each one is declared throws Exception to fit RxJava's
     * Predicate.
     */
    private static boolean isArticleTap(FeedAction action) throws Exception {
        return action instanceof FeedAction.ArticleTap;
    }

    private static boolean isShareAction(FeedAction action) throws Exception {
        return action instanceof FeedAction.ShareAction;
    }

    private static boolean isBookmarkAction(FeedAction action) throws Exception {
        return action instanceof FeedAction.BookmarkAction;
    }

    private static boolean isTagTap(FeedAction action) throws Exception {
        return action instanceof FeedAction.TagTap;
    }

    /**
     * Reached from bookmark actions and from tag taps while tag teasers are off. Nothing is
     * tracked until a taco has loaded, because the click event needs its title.
     */
    private void handleTeaserOpen(FeedAction action) {
        if (taco == null) {
            Timber.w("Taco not loaded yet, just wait a little bit");
            return;
        }

        view.trackClick(action.getSource(),
                action.getPosition(), topicKey, taco.getTitle());
        analytics.getTopicAnalytics().trackArticleClick(topicKey, action.getArticle().getId(), action.getPosition());
    }

    /**
     * Share actions open a link chosen by the view from the action's source and the article id.
     */
    private void handleItemAction(FeedAction action) {
        String articleId = action.getArticle().getId();
        view.openLink(action.getSource(), articleId);
    }

    /**
     * With the remote flag off, a tag tap is tracked as an article click plus an article view.
     * With it on, only the article's first tag is used, so the article is expected to carry at
     * least one tag.
     */
    private void handleTagClick(FeedAction action) {
        if (!isTagTeasersEnabled()) {
            handleTeaserOpen(action);
            recordArticleView(action.getArticle().getId());
            return;
        }

        ArticleUi article = action.getArticle();
        List<Tag> relatedTopics = article.getTags();
        Tag firstTag = relatedTopics.get(0);

        // Order matters: the tag is synced, then the tag click is tracked, then the view binds the
        // tag. A failure at any step is logged, and the tag is not opened.
        addDisposable(tagTopicSyncer.syncTag(firstTag)
                .andThen(tagCompletable(firstTag))
                .compose(schedulers.completableTransformer())
                .subscribe(() -> openTagTeaser(action, firstTag), Timber::e));
    }

    private void openTagTeaser(FeedAction action, Tag firstTag) throws Exception {
        view.bindTag(action.getSource(), firstTag);
    }

    /**
     * Wrapped in fromAction so tracking runs only when subscribed, which happens after the sync
     * completes.
     */
    private CompletableSource tagCompletable(Tag tag) {
        return Completable.fromAction(() -> trackTagView(tag));
    }

    private void trackTagView(Tag tag) throws Exception {
        analytics.getTopicAnalytics().trackTagClick(topicKey, tag.getName());
    }

    private void recordArticleView(String analyticsId) {
        analytics.getTopicAnalytics().trackArticleView(topicKey, analyticsId);
    }

    /**
     * Wraps each article in an ArticleItem and keeps the order; an empty input gives an empty
     * list.
     */
    public static Single<List<TeaserItem>> toTeaserItems(List<ArticleUi> teasers) {
        return Observable.fromIterable(teasers)
                .map(TeaserItem.ArticleItem::new)
                .cast(TeaserItem.class)
                .toList();
    }

    private Single<List<ArticleUi>> fetchTeaserArticles() {
        return teaserRepository.getArticles(topicKey);
    }

    private Observable<Integer> initialRefreshTrigger() {
        return Observable.just(0);
    }

    /**
     * The first load is triggered by a 0 emitted at once; later loads come from retries, each
     * pushing 1.
     */
    private Observable<Integer> refreshTriggers() {
        return Observable.merge(initialRefreshTrigger(), retrySubject);
    }

    /**
     * Returns an Observable, so one load may yield several results. The 100 ms debounce downstream
     * keeps the last of a burst.
     */
    private Observable<RefreshResult> loadTeasers(RefreshResult result) {
        return loader.loadAdverts(result);
    }

    private Single<RefreshResult> buildRefreshResult(Integer intent) {
        // The intent value is only logged. The result comes only when both the taco and the items
        // load; an error from either one is logged and drops this load alone, so a later trigger
        // loads again.
        return Single.zip(loadTaco(), loadTeaserItems(), RefreshResult::initialState);
    }

    // Diffs each result against the previous one; the seed state is skipped.
    private ObservableSource<RefreshResult> scanState(Observable<RefreshResult> results) {
        // The seed uses the taco field as it is when the pipeline is built, with an empty list.
        // The first real result therefore gets no diff and hasNewArticles true, and skip(1) drops
        // the seed itself.
        return results
                .scan(RefreshResult.emptyState(taco), (state, action) -> {
                    // This value fills the result's isLoading. Example: a saved topic whose new
                    // list is empty yields isLoading true, so renderState calls view.onRetry and
                    // applies nothing.
                    boolean waitForTeasers = action.teaserItems.isEmpty() && readStore.isArticleSaved(topicKey);
                    List<TeaserItem> teaserItems = state.teaserItems;
                    List<TeaserItem> newViewStates = action.teaserItems;
                    if (CollectionUtils.isNullOrEmpty(teaserItems)) {
                        return RefreshResult.withDiffResult(action, null, true, waitForTeasers);
                    } else {
                        DiffUtil.Callback callback = new TeaserDiffCallback(teaserItems, newViewStates, view.getAdapter());
                        DiffUtil.DiffResult diffResult = DiffUtil.calculateDiff(callback);
                        // blockingGet returns at once, because both lists are in memory and no
                        // scheduler is involved.
                        boolean hasNew = compareTeasers(teaserItems, newViewStates).blockingGet();
                        return RefreshResult.withDiffResult(action, diffResult, hasNew, waitForTeasers);
                    }
                })
                .skip(1);
    }

    /**
     * Emits true when the sorted article ids differ. Example: [b, a] against [a, b] gives false,
     * so a reorder alone is not new, while [a, b] against [a, b, c] gives true.
     */
    private Single<Boolean> compareTeasers(List<TeaserItem> state, List<TeaserItem> action) {
        return Single.zip(sortedTitles(state), sortedTitles(action), List::equals)
                .map(TeaserPresenter::negate);
    }

    /**
     * Keeps only article items, so the end spacer and other rows are ignored, and sorts their ids
     * so order does not affect the comparison.
     */
    private Single<List<String>> sortedTitles(List<TeaserItem> state) {
        return Observable.fromIterable(state)
                .filter(TeaserPresenter::isArticleEntry)
                .cast(TeaserItem.ArticleItem.class)
                .map(TeaserPresenter::articleId)
                .toSortedList(String::compareTo);
    }

    /**
     * Each handler subscribes separately to getResultStream and filters one action type. Bookmark
     * actions go to click tracking, article taps to the bookmark toggle, shares to openLink and
     * tag taps to handleTagClick; other actions are ignored.
     */
    private void subscribeActions() {
        RxDisposables.dispose(subscriptions);
        subscriptions = new CompositeDisposable();
        subscriptions.add(view.getResultStream()
                .filter(action -> isBookmarkAction(action))
                .subscribe(action -> handleTeaserOpen(action)));

        subscriptions.add(view.getResultStream()
                .filter(action -> isArticleTap(action))
                .subscribe(action -> handleArticleOpen(action)));

        subscriptions.add(view.getResultStream()
                .filter(action -> isShareAction(action))
                .subscribe(action -> handleItemAction(action)));

        subscriptions.add(view.getResultStream()
                .filter(TeaserPresenter::isTagTap)
                .subscribe(action -> handleTagClick(action)));
    }

    private void subscribeRefreshes() {
        // Disposing first keeps one pipeline per presenter, so calling attach twice without detach
        // does not double the loads.
        RxDisposables.dispose(refreshSubscription);

        // Trigger 0 starts the first load and each retry pushes 1. switchMapMaybe drops a load
        // still in flight when a newer trigger arrives. The 100 ms debounce keeps only the last of
        // a burst of results. startWith emits the loading state before any result.
        refreshSubscription = refreshTriggers()
                .doOnNext(i -> logIntent(i))
                .switchMapMaybe(intent -> buildRefreshResult(intent).toMaybe()
                        .doOnError(Timber::e).onErrorComplete())
                .switchMap(result -> loadTeasers(result))
                .debounce(100, TimeUnit.MILLISECONDS, schedulers.computationScheduler())
                .compose(upstream -> scanState(upstream))
                .compose(observableTransformer())
                .startWith(RefreshResult.loadingState())
                .doOnNext(r -> logRefresh(r))
                .subscribe(this::applyRefresh,
                        e -> rethrow(e));
    }

    /**
     * Errors that reach the subscriber are thrown wrapped in a RuntimeException. Load errors never
     * get here, because they are completed away inside switchMapMaybe.
     */
    private void rethrow(Throwable e) {
        throw new RuntimeException(e);
    }

    private void logIntent(Integer i) throws Exception {
        Timber.d("[%s]Intent: %s", topicKey, i);
    }

    private void logRefresh(RefreshResult r) throws Exception {
        Timber.d("[%s]onRefresh: %s", topicKey, r);
    }

    /**
     * The taco is stored before rendering, even when the view is not ready. The loading state sets
     * it to null.
     */
    private void applyRefresh(RefreshResult refreshResult) {
        setTaco(refreshResult.taco);

        renderState(refreshResult);
    }

    /**
     * The new list is set before the diff is applied. Only results flagged as new schedule the
     * delayed hand-off to the list presenter and a comment-count fetch.
     */
    private void applyDiffResult(RefreshResult refreshResult) {
        List<TeaserItem> items = refreshResult.teaserItems;
        view.setTeaserItems(items);
        view.applyDiffResult(refreshResult.diffResult);

        if (refreshResult.hasNewArticles) {
            publishDiffDelayed(refreshResult.diffResult, items);
            updateCommentCounts(items);
        }

    }

    /**
     * The subscription is not added to disposables, so onStop or detach does not cancel a fetch in
     * flight.
     */
    @SuppressLint("CheckResult")
    private void updateCommentCounts(final List<TeaserItem> items) {
        final boolean enabled = featureFlags.isCommentsEnabled();
        if (!enabled || CollectionUtils.isNullOrEmpty(items)) {
            return;
        }

        // Only articles allowed comments by both the global flag and the article itself are sent
        // for counts.
        List<ArticleUi> articles = extractArticles(items);
        fetchAdsForArticles(articles).compose(schedulers.singleTransformer()).subscribe(this::updateCommentCountsFor, Timber::e);
    }

    /**
     * Every article item currently in the view gets a count payload; ids missing from the response
     * get 0. Example: view rows A and B with a response of only A having 5 give A 5 and B 0.
     * associateBy keeps the last article for a repeated id.
     */
    private void updateCommentCountsFor(List<ArticleUi> articles) {
        Map<String, ArticleUi> articleMap = kotlin.collections.CollectionsKt.associateBy(articles, ArticleUi::getId);
        List<TeaserItem> items = view.getTeaserItems();
        for (int i = 0, size = items.size(); i < size; i++) {
            TeaserItem listItem = items.get(i);
            if (listItem instanceof TeaserItem.ArticleItem) {
                String articleId = ((TeaserItem.ArticleItem) listItem).getArticle().getId();
                ArticleUi article = articleMap.get(articleId);
                int commentsCount = article != null ? article.getCommentCount() : 0;
                updateCommentsCount(i, commentsCount);
            }
        }
    }

    /**
     * The host is taken from the first article's URL and used for the whole batch.
     */
    private Single<List<ArticleUi>> fetchAdsForArticles(List<ArticleUi> articles) {
        String slug = articles.size() > 0 ? articles.get(0).getUrl() : "";
        String getHost = Uri.parse(slug).getHost();
        return adProvider.loadCommentCounts(articles, getHost);
    }

    /**
     * blockingGet returns at once, because the stream only walks an in-memory list.
     */
    private List<ArticleUi> extractArticles(List<TeaserItem> items) {
        return (List<ArticleUi>) articleStream(items).collect(ArrayList<ArticleUi>::new, ArrayList::add).blockingGet();
    }

    private Observable<ArticleUi> articleStream(List<TeaserItem> items) {
        return Observable.fromIterable(items)
                .filter(TeaserPresenter::isArticleItem)
                .cast(TeaserItem.ArticleItem.class)
                .filter(this::isBookmarkable)
                .map(this::toArticle);
    }

    private ArticleUi toArticle(TeaserItem.ArticleItem articleItem) {
        return articleItem.getArticle();
    }

    /**
     * Both the global comments flag and the article's own comments flag must be on.
     */
    private boolean isBookmarkable(TeaserItem.ArticleItem articleItem) throws Exception {
        return featureFlags.isCommentsEnabled() && articleItem.getArticle().isCommentsEnabled();
    }

    private void recordScrollPercentage(int percentage) {
        Timber.d("[%s] Percentage viewed: %s", topicKey, percentage);

        analytics.getTopicAnalytics().trackScroll(topicKey, toScrollBucket(percentage));
    }

    private void trackScrollDepth(int percentage) throws Exception {
        recordScrollPercentage(percentage);
    }

    /**
     * Maps a percentage to the highest bucket reached, with no 50 bucket. Examples: 80 gives 75,
     * 50 gives 25, 9 gives none, and any value of 100 or above gives 100.
     */
    private AnalyticsModule.ScrollDepth toScrollBucket(int percentage) {
        if (percentage >= 100) {
            return AnalyticsModule.ScrollDepth.SCROLL_100_PERCENT;
        } else if (percentage >= 90) {
            return AnalyticsModule.ScrollDepth.SCROLL_90_PERCENT;
        } else if (percentage >= 75) {
            return AnalyticsModule.ScrollDepth.SCROLL_75_PERCENT;
        } else if (percentage >= 25) {
            return AnalyticsModule.ScrollDepth.SCROLL_25_PERCENT;
        } else if (percentage >= 10) {
            return AnalyticsModule.ScrollDepth.SCROLL_10_PERCENT;
        } else {
            return AnalyticsModule.ScrollDepth.SCROLL_NONE;
        }
    }

    /**
     * Skipped for a view never shown. The count is read on the calling thread before the analytics
     * call runs on the io scheduler, and that call is not added to disposables.
     */
    private void trackScrollPercentage() {
        if(!view.getHasBeenVisible()) {
            Timber.d("[%s] Percentage not tracked", topicKey);
            return;
        }

        int percentage = view.getScrollCount();

        Completable.fromAction(() -> trackScrollDepth(percentage))
                .subscribeOn(schedulers.ioScheduler())
                .subscribe();
    }

    private static boolean isArticleEntry(TeaserItem t) throws Exception {
        return t instanceof TeaserItem.ArticleItem;
    }

    private static String articleId(TeaserItem.ArticleItem a) throws Exception {
        return a.getArticle().getId();
    }

    private static Boolean negate(Boolean b) throws Exception {
        return !b;
    }

    private void addDisposable(Disposable disposable) {
        disposables.add(disposable);
    }

    private static boolean isArticleItem(TeaserItem teaserItem) throws Exception {
        return teaserItem instanceof TeaserItem.ArticleItem;
    }

    /**
     * If the view is not ready, nothing is drawn, but applyRefresh has already stored the taco. An
     * empty result leads to empty or offline when view.getTeaserItems() is empty, chosen by
     * connectivity, and to refresh failed otherwise.
     */
    private void renderState(RefreshResult refresult) {
        if (!view.isReady()) {
            return;
        }

        // The loading state only asks the view to show its retry or loading state, and the list is
        // left untouched.
        if (refresult.isLoading) {
            view.onRetry();
            return;
        }

        // The diff is applied before the emptiness check, so the branches below look at the view
        // after this result's list was set. An empty result with no rows hides progress when
        // connected and shows the empty state when offline. An empty result with rows calls reset.
        applyDiffResult(refresult);

        List<TeaserItem> listItems = refresult.teaserItems;
        if (CollectionUtils.isNullOrEmpty(listItems)) {
            final List<TeaserItem> filteredArticles = view.getTeaserItems();
            if (filteredArticles.isEmpty()) {
                if (networkMonitor.isConnected()) {
                    view.hideProgress();
                } else {
                    view.showEmptyState();
                }
            } else {
                view.reset();
            }
        } else {
            // A non-empty result ends in onRefresh.
            view.onRefresh();
        }
    }

    /**
     * This wrapper lets publishDiffResult serve as an RxJava Action, whose signature allows
     * checked exceptions.
     */
    private void publishDiff(DiffUtil.DiffResult diffResult, List items) throws Exception {
        publishDiffResult(diffResult, items);
    }

    // Value emitted before the delayed action runs
    private static Object unit() throws Exception {
        return RxDisposables.EMPTY;
    }

    private static void runAction(Runnable action, Object o) throws Exception {
        action.run();
    }

    /**
     * Returns early when there is no presenter or no diff. The first result carries no diff, so it
     * is never handed to the list presenter, even though it counts as new.
     */
    private void publishDiffResult(DiffUtil.DiffResult diffResult, List items) {
        Presenter cachedPresenter = getCachedPresenter();
        if (cachedPresenter == null || diffResult == null) return;

        cachedPresenter.loadItems(new DiffHolder(diffResult, items));
    }

    /**
     * An empty list is returned as is, so the emptiness checks later still see it as empty.
     * Otherwise a copy ends with one EmptySpaceItem; three articles become four items.
     * compareTeasers ignores that item.
     */
    private static List<TeaserItem> appendEndMarker(List<TeaserItem> teasers) {
        if (teasers.isEmpty()) {
            return teasers;
        }

        ArrayList<TeaserItem> teaserWithEnd = new ArrayList<>(teasers);
        teaserWithEnd.add(TeaserItem.EmptySpaceItem.INSTANCE);
        return teaserWithEnd;
    }

    private Single<Taco> loadTaco() {
        return tacoRepository.getTaco(topicKey).compose(singleTransformer());
    }

    private <T> SingleTransformer<T, T> singleTransformer() {
        return schedulers.singleTransformer();
    }

    /**
     * Articles become items, then the end marker is appended, and the scheduler transformer is
     * applied last.
     */
    private Single<List<TeaserItem>> loadTeaserItems() {
        return fetchTeaserArticles()
                .flatMap(TeaserPresenter::toTeaserItems)
                .map(TeaserPresenter::appendEndMarker)
                .compose(singleTransformer());
    }

    private void setTaco(Taco taco) {
        this.taco = taco;
    }

    /**
     * Reads the remote flag that chooses between the tag-teaser path and plain click tracking in
     * handleTagClick.
     */
    private boolean isTagTeasersEnabled() {
        return config.getBoolean("enable_tap_tag_teasers");
    }

    /**
     * Waits 1000 ms on the computation scheduler and publishes on the main thread. Being held in
     * disposables, it is cancelled by onStop but survives detach.
     */
    private void publishDiffDelayed(final DiffUtil.DiffResult diffResult, final List items) {
        Disposable
                delayed = Completable.timer(1000, TimeUnit.MILLISECONDS, schedulers.computationScheduler())
                .observeOn(schedulers.mainThreadScheduler())
                .subscribe(() -> publishDiff(diffResult, items));
        addDisposable(delayed);
    }

    /**
     * Only these two SSO event types end the sign-in wait.
     */
    private static boolean isSupportedEvent(AnalyticsEvent analyticsEvent) throws Exception {
        return analyticsEvent instanceof AnalyticsEvent.OriginEvent
                || analyticsEvent instanceof AnalyticsEvent.TrackedEvent;
    }

    /**
     * Notifies the tapped position, then reruns handleArticleOpen. A reader now logged in gets the
     * bookmark toggle; one still logged out is sent to login again and a new wait starts.
     */
    private void onReaderEvent(FeedAction action, AnalyticsEvent analyticsEvent) throws Exception {
        view.notifyItemInserted(action.getPosition(), null);
        handleArticleOpen(action);
    }

    /**
     * An immutable snapshot passed down the refresh pipeline. It is built only through the static
     * factories, which fix the defaults for each stage.
     */
    public static class RefreshResult {
        final DiffUtil.DiffResult diffResult;

        public final Taco taco;

        public final List<TeaserItem> teaserItems;

        final boolean hasNewArticles;

        final boolean isLoading;

        /**
         * Keeps the taco and items from result and replaces the diff and the flags; the last
         * argument fills isLoading.
         */
        static RefreshResult withDiffResult(RefreshResult result, DiffUtil.DiffResult diff, boolean hasNewArticles, boolean isLoading) {
            return new RefreshResult(result.taco, result.teaserItems, diff, hasNewArticles, isLoading);
        }

        /**
         * Replaces only the item list and keeps every other field.
         */
        static RefreshResult withTeasers(RefreshResult result, List<TeaserItem> teaserItems) {
            return new RefreshResult(result.taco, teaserItems, result.diffResult, result.hasNewArticles, result.isLoading);
        }

        /**
         * Builds a freshly loaded result: no diff, not new, not loading.
         */
        static RefreshResult initialState(Taco taco, List<TeaserItem> teaserItems) {
            return new RefreshResult(taco, teaserItems, null, false, false);
        }

        static RefreshResult emptyState(Taco taco) {
            return RefreshResult.initialState(taco, Collections.emptyList());
        }

        /**
         * The one factory that sets isLoading without a caller choosing it. It carries no taco and
         * an empty list.
         */
        static RefreshResult loadingState() {
            return new RefreshResult(null, Collections.emptyList(), null, false, true);
        }

        private RefreshResult(Taco taco,
                              List<TeaserItem> teaserItems,
                              DiffUtil.DiffResult diffResult,
                              boolean hasNewArticles,
                              boolean isLoading) {
            this.taco = taco;
            this.teaserItems = teaserItems;
            this.diffResult = diffResult;
            this.hasNewArticles = hasNewArticles;
            this.isLoading = isLoading;
        }

        /**
         * Used by logRefresh. It prints the taco name and the list size rather than the list's
         * contents.
         */
        @Override
        public String toString() {
            return "RefreshResult{" +
                    "taco=" + (taco == null ? "null" : taco.getName()) +
                    ", teaserItems.size=" + teaserItems.size() +
                    ", diffResult=" + diffResult +
                    ", hasNewArticles=" + hasNewArticles +
                    ", isLoading=" + isLoading +
                    '}';
        }
    }

}

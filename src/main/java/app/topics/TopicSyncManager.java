/*
 * Coordinates topic syncs: requestTopics turns each Taco into a TopicFetcher.TopicRequest and
 * pushes it into a subject observed on a single-thread scheduler. There, requests without an
 * edition, or for a topic already in progress, are dropped. Each remaining request starts a fetch
 * whose subscription marks the topic started and posts a syncing event. On completion the manager
 * records the finish time, invalidates caches and posts a synced event; on failure it clears the
 * in-progress flag and reports the error. Per-topic state lives in topicStates and is read and
 * written only in synchronized methods.
 */
package app.topics;

import com.jaltevio.model.Taco;
import com.jaltevio.news.data.jobs.CleanDbWorker;
import com.jaltevio.news.data.jobs.NewsJobScheduler;
import com.jaltevio.shared.SharedServices;

import app.teaser.clicks.ClickSubject;

import io.reactivex.Scheduler;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.HashMap;
import java.util.List;

import app.cache2.ArticleCache;
import app.cache2.TacoCache;
import app.cache2.TacoListCache;

import app.config.AppInfo;

import io.reactivex.disposables.Disposable;

import common.CommonUtils;
import common.SchedulerProvider;

import events.TacoUpdateEvent;
import events.TopicErrorEvent;

import reporting.ErrorReporter;

import logging.AppLog;

public class TopicSyncManager {
    private ClickSubject<TopicFetcher.TopicRequest> requestSubject;
    private final TopicFetcher fetcher;
    private final NewsJobScheduler syncer;
    private final ArticleCache topicStore;
    private final TacoListCache feedCache;
    private final TacoCache articleCache;
    private final AppInfo connectivity;
    /**
     * Guarded by this object's monitor; entries are created by markStarted and never removed.
     */
    private final HashMap<String, TopicState> topicStates;
    /**
     * Single-thread scheduler, so the filter checks and sync callbacks run one at a time on one
     * thread.
     */
    private final Scheduler scheduler;

    private synchronized void markStarted(String topicKey) {
        if (!topicStates.containsKey(topicKey)) {
            topicStates.put(topicKey, new TopicState());
        }
        TopicState st = topicStates.get(topicKey);
        st.inProgress = true;
        st.startedAt = System.currentTimeMillis();
    }

    /**
     * Expects an entry made by markStarted for topicKey; startedAt feeds the debug elapsed-time
     * log.
     */
    private synchronized void markFinished(String topicKey) {
        TopicState st = topicStates.get(topicKey);
        if (this.connectivity.isDebug()) {
            CommonUtils.logElapsed(st.startedAt, "TacoDataRequest finished: " + topicKey);
        }
        st.inProgress = false;
        st.finishedAt = System.currentTimeMillis();
    }

    public TopicSyncManager(TopicFetcher fetcher,
                            NewsJobScheduler syncer,
                            ArticleCache topicStore,
                            TacoListCache feedCache,
                            TacoCache articleCache,
                            AppInfo connectivity,
                            SchedulerProvider schedulerProvider) {
        this.fetcher = fetcher;
        this.syncer = syncer;
        this.topicStore = topicStore;
        this.feedCache = feedCache;
        this.articleCache = articleCache;
        this.connectivity = connectivity;

        this.topicStates = new HashMap<>();
        this.scheduler = schedulerProvider.singleScheduler();

        // Called last, so requestSubject exists before any requestTopics call.
        subscribeRequests();
    }

    public static TopicFetcher.TopicRequest toRequest(Taco taco) {
        // Arguments follow the constructor order, so getRestUrl becomes edition and getEtag
        // becomes region.
        return new TopicFetcher.TopicRequest(taco.getRestUrl(), taco.getTopicKey(), taco.getEtag());
    }

    private void logSyncError(Throwable e) {
        AppLog.logError(e, "TopicRequests error");
    }

    private boolean shouldSync(TopicFetcher.TopicRequest req) throws Exception {
        return !isSyncing(req.topicKey);
    }

    /**
     * doOnSubscribe sits below subscribeOn, so onSyncSuccess runs at once on the calling scheduler
     * thread. It marks the topic started before the next queued request reaches shouldSync.
     */
    private Disposable syncTopic(TopicFetcher.TopicRequest req) {
        return this.fetcher
                .fetchTopic(req)
                .subscribeOn(this.scheduler)
                .observeOn(this.scheduler)
                .doOnSubscribe(d -> onSyncSuccess(req, d))
                .subscribe(() -> onSyncComplete(req), error -> onSyncError(req, error));
    }

    private void onSyncComplete(TopicFetcher.TopicRequest req) throws Exception {
        finishTopic(req.topicKey);
    }

    private void reportError(String topicKey, Throwable throwable) {
        // serverError is true only for HttpStatusException, which TopicFetcher raises for 4xx
        // codes, and networkError only for an unknown host or socket timeout; other I/O errors,
        // such as a null body, post an event with both flags false.
        boolean serverError = throwable instanceof TopicFetcher.HttpStatusException;
        boolean networkError = throwable instanceof UnknownHostException || throwable instanceof SocketTimeoutException;

        SharedServices.INSTANCE.getEventBus().post(new TopicErrorEvent(topicKey, serverError, networkError));
    }

    private void notifyTopicSynced(String topicKey) {
        // false marks the sync as done; notifyTopicSyncing posts the same event with true.
        SharedServices.INSTANCE.getEventBus().post(new TacoUpdateEvent(topicKey, false));
    }

    private void notifyTopicSyncing(String topicKey) {
        SharedServices.INSTANCE.getEventBus().post(new TacoUpdateEvent(topicKey, true));
    }

    // a helper method to handle errors
    private void handleFailure(Throwable err, String topicKey) {
        err.printStackTrace();
        // Clears only inProgress, so lastFinishedTime keeps the previous finish and the topic can
        // be requested again.
        resetState(topicKey);
        // I/O failures are posted as topic error events, anything else is reported
        if (err instanceof IOException) {
            reportError(topicKey, err);
        } else {
            // Non-I/O errors post no TopicErrorEvent for the topic.
            ErrorReporter.report(err);
        }
    }

    private void onSyncError(TopicFetcher.TopicRequest req, Throwable throwable) throws Exception {
        handleFailure(throwable, req.topicKey);
    }

    private void onSyncSuccess(TopicFetcher.TopicRequest req, Disposable d) throws Exception {
        onTopicRequested(req.topicKey);
    }

    private void onTopicRequested(String topicKey) {
        markStarted(topicKey);
        notifyTopicSyncing(topicKey);
    }


    private void subscribeRequests() {
        this.requestSubject = ClickSubject.create();
        // The edition filter runs first, then shouldSync drops requests whose topic is still in
        // progress.
        this.requestSubject
                .subscribeOn(this.scheduler)
                .observeOn(this.scheduler)
                .filter(TopicFetcher.TopicRequest::hasEdition)
                .filter(this::shouldSync)
                .subscribe(req -> syncTopic(req),
                        this::logSyncError);
    }


    private void enqueueTaco(Taco taco) {
        AppLog.log("Requesting topic: %s", taco.getTopicKey());
        TopicFetcher.TopicRequest request = TopicSyncManager.toRequest(taco);
        this.requestSubject.onNext(request);
    }

    public void requestTopics(List<Taco> list) {
        for (Taco taco : list) {
            enqueueTaco(taco);
        }
        // Runs once per call after all requests are queued, also for an empty list.
        this.syncer.enqueueUniqueWork(CleanDbWorker.periodicRequest(), "CleanDbWorker");
    }

    private synchronized void resetState(String topicKey) {
        TopicState state = topicStates.get(topicKey);
        state.inProgress = false;
    }

    public synchronized long lastFinishedTime(String topicKey) {
        TopicState state = topicStates.get(topicKey);
        // -1 means never started; a topic that was started but never finished returns 0, the long
        // default.
        return (state == null) ? -1 : state.finishedAt;
    }

    public synchronized boolean isSyncing(String topicKey) {
        // False for topics never requested.
        return topicStates.containsKey(topicKey) && topicStates.get(topicKey).inProgress;
    }

    /**
     * Caches are invalidated before the synced event is posted, so handlers that read the caches
     * after the event do not get entries cached before the sync.
     */
    public void finishTopic(String topicKey) {
        markFinished(topicKey);
        clearTopicCaches(topicKey);
        notifyTopicSynced(topicKey);
    }

    private void clearTopicCaches(String topicKey) {
        this.topicStore.invalidate(topicKey);
        // Clears the whole feed list cache, not just entries for topicKey.
        this.feedCache.invalidateAll();
        this.articleCache.invalidate(topicKey);
    }

}

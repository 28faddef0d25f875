/*
 * Writes one fetched topic into the local database inside a single SQLite transaction. syncTopic
 * snapshots stored article data into a SyncContext, and syncTopicContext chains four steps on it.
 * Those steps re-insert the topic's stored articles, sync each included non-ignored article
 * through ArticleSyncer with its position, store the ETag, and top up the page from stored
 * articles. The transaction begins on subscription and is committed only when every step
 * completes; an error ends it without marking success, which rolls back in SQLite.
 */
package app.topics;

import android.database.sqlite.SQLiteDatabase;
import android.util.Pair;

import com.jaltevio.model.ArticleUi;
import com.alsazo.remote.model.ArticleResponse;
import com.alsazo.remote.model.TopicResponse;

import app.article2.ArticleSyncer;
import app.articles.ArticleStore;
import app.cache2.MirrorDatabaseHelper;
import app.config.Logger;
import app.data.ArticleFlags;
import app.data.TopicCache;

import io.reactivex.Completable;
import io.reactivex.CompletableSource;
import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

import logging.AppLog;

public class TopicSyncer {
    private final MirrorDatabaseHelper dbHelper;
    private final ArticleStore articleStore;
    private final TopicCache topicCache;
    private final ArticleSyncer articleSyncer;
    private final Logger logger;

    public TopicSyncer(
            MirrorDatabaseHelper dbHelper,
            ArticleStore articleStore,
            TopicCache topicCache,
            ArticleSyncer articleSyncer,
            Logger logger
    ) {
        this.dbHelper = dbHelper;
        this.articleStore = articleStore;
        this.topicCache = topicCache;
        this.articleSyncer = articleSyncer;
        this.logger = logger;
    }

    /**
     * Runs eagerly in syncTopic, before subscription and outside the transaction; the topic's item
     * count becomes the articleLimit used by fillArticles.
     */
    private SyncContext createContext(String topicKey, SQLiteDatabase db, TopicResponse response, String etag) {
        Map<String, List<ArticleFlags>> articlesByTopic = this.articleStore.getArticlesBySection();
        Map<String, Pair<Integer, String>> pagesByTopic = this.articleStore.getAuthorRanks(topicKey);
        int itemsCount = this.topicCache.getItemsCount(topicKey);

        return new SyncContext(db, topicKey, articlesByTopic, pagesByTopic, response, etag, itemsCount);
    }

    public static class SyncContext {
        public final SQLiteDatabase database;
        public final String topicKey;
        public final Map<String, List<ArticleFlags>> articlesByTopic;
        public final Map<String, Pair<Integer, String>> pagesByTopic;
        public final TopicResponse topic;
        public final String etag;
        public final int articleLimit;

        public SyncContext(SQLiteDatabase database,
                           String topicKey,
                           Map<String, List<ArticleFlags>> articlesByTopic,
                           Map<String, Pair<Integer, String>> pagesByTopic,
                           TopicResponse topic,
                           String etag,
                           int articleLimit) {
            this.database = database;
            this.topicKey = topicKey;
            this.articlesByTopic = articlesByTopic;
            this.pagesByTopic = pagesByTopic;
            this.topic = topic;
            this.etag = etag;
            this.articleLimit = articleLimit;
        }
    }

    /**
     * index is the position among non-ignored articles, not in the raw included list.
     */
    public static class IndexedArticle {
        public final Integer index;
        public final ArticleResponse response;

        public IndexedArticle(ArticleResponse response, Integer index) {
            this.index = index;
            this.response = response;
        }
    }

    /**
     * The zip comes after the filter, so included [A, IGNORED, B] gives A index 0 and B index 1,
     * and range stops when the source ends. flatMapCompletable subscribes to each article's sync
     * and completes after all of them do, failing on the first error. warnIfNoIncluded runs when
     * this method is called, not on subscription.
     */
    private Completable syncArticles(SyncContext ctx) {
        // Logs an error when the topic has no included articles
        warnIfNoIncluded(ctx);

        // Filter out the ignored articles
        return Observable.fromIterable(ctx.topic.getIncludedSafe())
                .filter(TopicSyncer::isNotIgnored)
                // zip with indices that we need later
                .zipWith(Observable.range(0, Integer.MAX_VALUE), IndexedArticle::new)
                // convert to ArticleSyncer.Entry objects
                .map(article -> TopicSyncer.toArticleEntry(ctx, article))
                .flatMapCompletable(this::syncArticle);
    }

    /**
     * fromAction defers saveTopic until subscription, which lets concatArray run it in order
     * inside the transaction.
     */
    private Completable persistTopic(SyncContext ctx) {
        return Completable.fromAction(() -> saveTopic(ctx));
    }

    private Completable deleteTopicArticles(SyncContext ctx) {
        return Completable.fromAction(() -> deleteArticles(ctx));
    }

    private Completable fillTopicArticles(SyncContext ctx) {
        return Completable.fromAction(() -> fillArticles(ctx));
    }

    private void saveTopic(SyncContext ctx) throws Exception {
        topicCache.updateEtag(ctx.database, ctx.topicKey, ctx.etag);
    }

    /**
     * Hands the snapshot taken in createContext to insertArticles without re-querying the
     * database.
     */
    private void deleteArticles(SyncContext ctx) throws Exception {
        List<ArticleFlags> storedArticles = ctx.articlesByTopic.get(ctx.topicKey);
        // A topic synced for the first time has no stored articles to mark.
        if (storedArticles != null) {
            articleStore.insertArticles(ctx.database, storedArticles);
        }
    }

    /**
     * Example: articleLimit 20 and a page of 15 give delta 5, so findMissingIds is asked for 5 ids
     * outside the page, and they get section orders 15, 16 and onward. If the page is already at
     * or over the limit, nothing changes.
     */
    private void fillArticles(SyncContext ctx) throws Exception {
        List<ArticleUi> articles = articleStore.queryPage(ctx.database, ctx.topicKey, ctx.articleLimit);
        int articleCount = articles.size();
        int articleDelta = ctx.articleLimit - articleCount;
        if (articleDelta <= 0) return;

        // Top up the page with further stored articles, continuing the section order
        List<String> missing = articleStore.findMissingIds(ctx.database, ctx.topicKey, articleDelta, collectIds(articles));
        for (String article : missing) {
            articleStore.updateSectionOrder(ctx.database, article, articleCount++);
        }
    }

    private void warnIfNoIncluded(SyncContext ctx) {
        if (ctx.topic.getIncludedSafe().isEmpty()) {
            logError(ctx.topicKey, ctx.topic, new IllegalArgumentException("Topic included is null or empty: " + ctx.topicKey));
        }
    }

    private static boolean isNotIgnored(ArticleResponse a) throws Exception {
        // Identity comparison against the IGNORED constant; instances that merely look equal pass.
        return a != ArticleResponse.IGNORED;
    }

    private CompletableSource syncArticle(ArticleSyncer.Entry entry) throws Exception {
        return articleSyncer.sync(entry);
    }

    private static ArticleSyncer.Entry toArticleEntry(SyncContext ctx, IndexedArticle a) throws Exception {
        return ArticleSyncer.Entry.of(ctx, a);
    }

    private List<String> collectIds(List<ArticleUi> articles) {
        // Synchronous over an in-memory list, so blockingGet returns at once on the calling
        // thread.
        return Observable.fromIterable(articles).map(ArticleUi::getServerArticleId).toList().blockingGet();
    }

    private void logError(String topicKey, TopicResponse topicResponse, Throwable error) {
        logger.log("Error processing topic, topicKey: " + topicKey);
        logger.log("Error processing topic, topicResponse: " + topicResponse);
        AppLog.logError(error);
    }

    public Completable syncTopic(String topicKey, TopicResponse topic, String etag) {
        // Obtained eagerly, when syncTopic is called rather than on subscription.
        SQLiteDatabase db = dbHelper.getWritableDatabase();

        // The logging handler is registered first, so it runs before endTransaction; ending
        // without setTransactionSuccessful rolls back every write of this sync.
        return syncTopicContext(createContext(topicKey, db, topic, etag))
                .doOnSubscribe(d -> db.beginTransaction())
                .doOnError(throwable -> logError(topicKey, topic, throwable))
                .doOnError(throwable -> db.endTransaction())
                .doOnComplete(() -> {
                    // Marks success before ending, so the writes commit.
                    db.setTransactionSuccessful();
                    db.endTransaction();
                });
    }

    /**
     * The four steps run one after another: the topic's stored rows are marked dirty first, so the
     * article step makes the articles the server still lists clean again at their new positions
     * and the top-up picks only from the others. The first error ends the sync and skips the rest.
     */
    public Completable syncTopicContext(SyncContext ctx) {
        // syncArticles(ctx) is evaluated while this array is built, so its empty-topic warning is
        // logged here, before the transaction begins on subscription.
        return Completable
            .concatArray(
                deleteTopicArticles(ctx),
                syncArticles(ctx),
                persistTopic(ctx),
                fillTopicArticles(ctx)
            );
    }
}

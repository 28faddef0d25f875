/*
 * Imports one stored article response into local content tables. importArticle records the topic
 * key, article id and table id in fields that every later step reads, checks that a stored
 * response exists, then fetches it and, inside one database transaction, clears old content rows
 * and writes each included item with its gallery images or Instagram page. Items are filtered,
 * numbered by position, validated, mapped by their runtime class and inserted. Success deletes the
 * stored response and posts a non-skipped result; a content failure reports the error, updates the
 * article's cache row and posts skipped events.
 */
package app.article2;

import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.util.Pair;

import app.articles.ArticleStore;
import app.article3.ArticleContent2;
import app.cache2.MirrorDatabaseHelper;
import app.cache2.ArticleCache;
import app.cache2.ContentCache;
import logging.Logger;
import app.data.CompositeId;
import app.data.ContentDao;
import app.data.GalleryImageDao;
import app.data.PhotoGalleryDao;
import app.imports.ImportResultEvent;
import app.jobs.AlreadyProcessedException;
import app.jobs.ResponseStore;
import reporting.ErrorReporter;
import io.reactivex.disposables.Disposable;
import events.TacoUpdateEvent;

import article.ContentKey;

import com.jaltevio.model.ContentType;
import com.jaltevio.shared.SharedServices;

import com.alsazo.remote.model.ArticleResponse;
import com.alsazo.remote.model.content.ArticleContent;
import com.alsazo.remote.model.content.ContentEmbed;
import com.alsazo.remote.model.content.ContentFactbox;
import com.alsazo.remote.model.content.ContentGallery;
import com.alsazo.remote.model.content.ContentIgnored;
import com.alsazo.remote.model.content.ContentImage;
import com.alsazo.remote.model.content.ContentInstagram;
import com.alsazo.remote.model.content.ContentLiveEvent;
import com.alsazo.remote.model.content.ContentParagraph;
import com.alsazo.remote.model.content.ContentPodcast;
import com.alsazo.remote.model.content.ContentTweet;
import com.alsazo.remote.model.content.ContentVideo;

import content.mapping.ContentConverter;

import io.reactivex.Completable;
import io.reactivex.CompletableSource;
import io.reactivex.Observable;
import io.reactivex.Single;

public class ArticleImporter {
    /**
     * Per-import state is set by importArticle and read by the deferred steps, so it must stay
     * unchanged until the returned Completable finishes.
     */
    private String taco, originServerArticleId;
    private CompositeId articleKey;

    private final MirrorDatabaseHelper databaseHelper;
    private final ArticleStore cacheStore;
    private final InstagramEmbedLoader pageStore;
    private final PhotoGalleryDao galleryStore;
    private final GalleryImageDao includedStore;
    private final ContentDao contentStore;
    private final ContentConverter contentMapper;
    private final ResponseStore responseStore;
    private final ContentCache jobStore;
    private final ArticleCache processedStore;
    private final ErrorReporter errorReporter;

    public ArticleImporter(MirrorDatabaseHelper databaseHelper,
                           ArticleStore cacheStore,
                           InstagramEmbedLoader pageStore,
                           PhotoGalleryDao galleryStore,
                           GalleryImageDao includedStore,
                           ContentDao contentStore,
                           ContentConverter contentMapper,
                           ResponseStore responseStore,
                           ContentCache jobStore,
                           ArticleCache processedStore,
                           ErrorReporter errorReporter) {
        this.databaseHelper = databaseHelper;
        this.cacheStore = cacheStore;
        this.pageStore = pageStore;
        this.galleryStore = galleryStore;
        this.includedStore = includedStore;
        this.contentStore = contentStore;
        this.contentMapper = contentMapper;
        this.responseStore = responseStore;
        this.jobStore = jobStore;
        this.processedStore = processedStore;
        this.errorReporter = errorReporter;
    }

    private void finishAfterSave(SQLiteDatabase database) throws Exception {
        finishProcessing(database);
    }

    /**
     * Writes every included item. On completion the stored response is removed and a non-skipped
     * result is posted; on error the article is reported as skipped, and the error still passes
     * downstream.
     */
    private CompletableSource importContents(SQLiteDatabase db, ArticleResponse response) throws Exception {
        return processIncludedContents(db, response)
                .doOnComplete(() -> finishAfterSave(db))
                .doOnError((error) -> finishSkipped(error));
    }

    /**
     * Reads the stored response for the prefixed table id. Because it is called through
     * fromCallable, a thrown exception becomes the Single's error.
     */
    private ArticleResponse fetchResponse(SQLiteDatabase database) throws Exception {
        return responseStore.getArticle(database, articleKey.getPrefixedId());
    }

    /**
     * Only an AlreadyProcessedException is handled here. Other fetch errors travel on untouched,
     * and because they stop before importContents they never reach finishSkipped.
     */
    private void onFetchError(Throwable e) throws Exception {
        if (e instanceof AlreadyProcessedException) {
            finishAlreadyProcessed();
        }
    }

    private CompositeId saveContentItem(SQLiteDatabase database, ArticleContent content, int position) throws Exception {
        return persistContent(database, content, position);
    }

    /**
     * concatArray subscribes the Instagram step only after the gallery step completes, so gallery
     * rows are written first.
     */
    private CompletableSource processContentExtras(SQLiteDatabase database, ArticleContent content, int position, CompositeId itemId) throws Exception {
        return Completable.concatArray(
                saveGalleryIfNeeded(database, content, position, itemId),
                saveInstagramIfNeeded(database, content)
        );
    }

    /**
     * The cast is unchecked and relies on saveGalleryIfNeeded having matched the PHOTO_GALLERY
     * type. The gallery row is inserted first because its id keys the image rows.
     */
    private void saveGalleryImages(ArticleContent content, SQLiteDatabase db, CompositeId contentId, int pos) throws Exception {
        ContentGallery galleryContent = (ContentGallery) content;
        CompositeId galleryId = galleryStore.insertGallery(db, galleryContent, contentId, pos);
        includedStore.insertImages(galleryContent.getIncluded(), galleryId);
    }

    /**
     * Dispatches on the runtime class. The input carries the topic key, the article id, the raw id
     * of the CompositeId passed in as text (persistContent passes the article key) and the
     * position. Any class outside these ten throws, which fails the item and, through
     * importContents, skips the whole article.
     */
    private ArticleContent2 mapContent(ArticleContent content, String t, String id, CompositeId contentId, int pos) {
        ContentConverter.MappingInput input =
                new ContentConverter.MappingInput(t, id, String.valueOf(contentId.rawId), pos);
        if (content instanceof ContentParagraph) {
            return contentMapper.mapParagraph(input, (ContentParagraph) content);
        } else if (content instanceof ContentImage) {
            return contentMapper.mapImage(input, (ContentImage) content);
        } else if (content instanceof ContentVideo) {
            return contentMapper.mapVideo(input, (ContentVideo) content);
        } else if (content instanceof ContentGallery) {
            return contentMapper.mapGallery(input, (ContentGallery) content);
        } else if (content instanceof ContentTweet) {
            return contentMapper.mapTweet(input, (ContentTweet) content);
        } else if (content instanceof ContentInstagram) {
            return contentMapper.mapInstagram(input, (ContentInstagram) content);
        } else if (content instanceof ContentEmbed) {
            return contentMapper.mapEmbed(input, (ContentEmbed) content);
        } else if (content instanceof ContentLiveEvent) {
            return contentMapper.mapLiveEvent(input, (ContentLiveEvent) content);
        } else if (content instanceof ContentPodcast) {
            return contentMapper.mapPodcast(input, (ContentPodcast) content);
        } else if (content instanceof ContentFactbox) {
            return contentMapper.mapFactbox(input, (ContentFactbox) content);
        }
        throw new IllegalArgumentException("Unknown content type: " + content);
    }

    /**
     * Writes the topic key into the cached article row keyed by the article key's raw id as text.
     */
    private void updateTaco() {
        cacheStore.updateArticleField(String.valueOf(articleKey.rawId), taco);
    }

    private void postImportResult(boolean skipped) {
        SharedServices.INSTANCE.getEventBus().post(new ImportResultEvent(originServerArticleId, skipped));
    }

    /**
     * Invalidates the import's cache entry and posts a non-skipped result without touching the
     * stored response.
     */
    private void finishAlreadyProcessed() {
        Logger.info("Job already processed, stopping now articleId[%s], tableId[%s]",
                originServerArticleId, articleKey.getPrefixedId());
        clearImportStatus();
        postImportResult(false);
    }

    // Reports the failed article and marks it as skipped
    private void finishSkipped(Throwable e) {
        // The message carries both ids and the topic key so the report names the article; the
        // cause is kept inside the reported exception.
        final String error = "Skipped article: taco=" + taco + ", originServerArticleId=" + originServerArticleId
                + ", articleId.prefixed_id=" + articleKey.getPrefixedId() + ", error: " + e.getMessage();
        Logger.info(error);
        errorReporter.logError(new Exception(error, e));
        // After the report, the article's cache row gets the topic key and the topic's
        // processed-cache entry is invalidated. Then both a skipped result and a topic update
        // event with false are posted.
        updateTaco();
        clearArticleState();
        postImportResult(true);
        SharedServices.INSTANCE.getEventBus().post(new TacoUpdateEvent(taco, false));
    }

    /**
     * Removing the stored response makes checkArticleExists return false on a later call, which
     * then ends at finishAlreadyProcessed.
     */
    private void finishProcessing(SQLiteDatabase database) {
        deleteArticle(database);
        clearImportStatus();
        postImportResult(false);
    }


    private Completable processIncludedContents(SQLiteDatabase database, ArticleResponse response) {
        // Ignored items are dropped before zipping with the range, so positions count only kept
        // items: for paragraph, ignored, image, the paragraph gets 0 and the image 1.
        // flatMapCompletable merges the per-item work rather than concatenating it, so an
        // asynchronous step does not hold back later items.
        return Observable.fromIterable(response.getIncluded())
                .filter(this::isNotIgnored)
                .zipWith(Observable.range(0, Integer.MAX_VALUE), Pair::new)
                .flatMapCompletable(pair -> processPair(database, pair));
    }

    private Completable fetchAndImport(SQLiteDatabase database) {
        // The fetched response first triggers deletion of the existing content rows for the
        // article and topic, so re-imported items replace the old rows rather than adding to them.
        return fetchArticleSingle(database)
                .doOnSuccess((response) -> onResponseReceived(database, response))
                .flatMapCompletable((response) -> importContents(database, response));
    }

    private Single<ArticleResponse> fetchArticleSingle(SQLiteDatabase database) {
        // fromCallable defers the read to subscription, which happens after importIfNew's
        // doOnSubscribe has begun the transaction.
        return Single.fromCallable(() -> fetchResponse(database))
                .doOnError((error) -> onFetchError(error));
    }


    private Completable saveAndProcessContent(SQLiteDatabase database, ArticleContent content, int position) {
        // The content row is inserted before the extras because its id keys the gallery insert. A
        // thrown validation or mapping error becomes this Completable's error.
        return Single.fromCallable(() -> saveContentItem(database, content, position))
                .flatMapCompletable((itemId) -> processContentExtras(database, content, position, itemId));
    }

    private CompositeId persistContent(SQLiteDatabase database, ArticleContent content, int position) {
        // Validation runs before mapping, so invalid items fail with their position in the
        // message.
        validateContent(content, position);
        ArticleContent2 mappedContent = mapContent(content, taco, originServerArticleId, articleKey, position);
        return contentStore.insertContent(database, mappedContent);
    }

    private Completable saveGalleryIfNeeded(SQLiteDatabase database, ArticleContent content, int position, CompositeId contentId) {
        if (!ContentType.PHOTO_GALLERY.matches(content.getType())){
            return Completable.complete();
        }
        return Completable.fromAction(() -> saveGalleryImages(content, database, contentId, position));
    }

    private Completable saveInstagramIfNeeded(SQLiteDatabase db, ArticleContent content) {
        if (!ContentType.INSTAGRAM.matches(content.getType())) {
            return Completable.complete();
        }
        // The cast relies on the INSTAGRAM type match above. An empty or null id skips the fetch,
        // and ignoreElement drops the fetched value, so only completion or error counts.
        String shortId = ((ContentInstagram) content).getInstagramId();
        if (TextUtils.isEmpty(shortId)) {
            return Completable.complete();
        } else {
            return pageStore.fetchInstagramHtml(db, taco, originServerArticleId, shortId).ignoreElement();
        }
    }

    private void validateContent(ArticleContent content, int position) {
        if (!content.isValid()) {
            throw new IllegalStateException(String.format("[%s:%s] Invalid content at pos=%s, %s", taco, originServerArticleId, position, content));
        }
    }

    /**
     * Deletes the content rows stored for the article id and topic key, returning the int from
     * deleteRows.
     */
    private int countArticles(SQLiteDatabase database) {
        return contentStore.deleteRows(database, originServerArticleId, taco);
    }

    private void deleteArticle(SQLiteDatabase database) {
        responseStore.delete(database, articleKey.getPrefixedId());
    }

    /**
     * This cache entry is keyed by article id plus topic key. clearArticleState, by contrast,
     * drops the entry keyed by the topic key alone.
     */
    private void clearImportStatus() {
        jobStore.invalidate(new ContentKey(originServerArticleId, taco));
    }

    private void clearArticleState() {
        processedStore.invalidate(taco);
    }

    /**
     * Logs and filters out ContentIgnored items. Every other class passes, including any that
     * mapContent cannot handle.
     */
    private boolean isNotIgnored(ArticleContent content) {
        if (content instanceof ContentIgnored) {
            Logger.info("[%s][%s] Skipping ignored content: %s",
                    taco, originServerArticleId,
                    ((ContentIgnored) content).getData().getKind());
            return false;
        }
        return true;
    }

    /**
     * Reports whether a stored response exists for the article's prefixed id; importIfNew treats
     * false as already processed.
     */
    private Boolean checkArticleExists(SQLiteDatabase db) throws Exception {
        return responseStore.contains(db, articleKey.getPrefixedId());
    }

    private static void beginTransaction(SQLiteDatabase db, Disposable d) throws Exception {
        db.beginTransaction();
    }

    /**
     * Marks the transaction successful before ending it, so the writes made since beginTransaction
     * are committed.
     */
    private static void commitTransaction(SQLiteDatabase db) throws Exception {
        db.setTransactionSuccessful();
        db.endTransaction();
    }

    // Runs the import inside a database transaction
    private CompletableSource importIfNew(SQLiteDatabase database, Boolean exists) throws Exception {
        // With no stored response there is nothing to import: the cache entry is cleared, a
        // non-skipped result is posted and the returned Completable completes at once.
        if (!exists) {
            finishAlreadyProcessed();
            return Completable.complete();
        }
        // The transaction begins on subscription, so every content insert of this import is
        // written within it. cache() lets a disposed caller detach while the import runs to its
        // end, so the transaction always ends, on the thread that began it.
        return fetchAndImport(database)
                .doOnSubscribe((d) -> beginTransaction(database, d))
                .doOnTerminate(() -> commitTransaction(database))
                .cache();
    }

    private CompletableSource processPair(SQLiteDatabase db, Pair<ArticleContent, Integer> pair) throws Exception {
        return saveAndProcessContent(db, pair.first, pair.second);
    }


    private void onResponseReceived(SQLiteDatabase database, ArticleResponse response) throws Exception {
        countArticles(database);
    }

    /**
     * Overwrites the per-import fields on each call, then checks for a stored response on
     * subscription before importing. The writable database is taken here, once per call.
     */
    public Completable importArticle(RemoteContentProcessorInput input) {
        this.taco = input.getTopicKey();
        this.originServerArticleId = input.getArticleId();
        this.articleKey = input.getArticleTableId();

        final SQLiteDatabase db = databaseHelper.getWritableDatabase();
        return Single.fromCallable(() -> checkArticleExists(db))
                .flatMapCompletable((exists) -> importIfNew(db, exists));
    }
}

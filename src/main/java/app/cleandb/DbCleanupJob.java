/*
 * Removes stale rows from the local mirror database and reports how many each step removed. run
 * first calls onPrepare, which records the attempt time and, unless forced, throws when the
 * scheduler is null, when any ArticleContentWorker work is counted, or when any activity is
 * started. It then runs eight cleanup steps in a fixed order inside one transaction, sending each
 * count to analytics and the log. The success time is recorded only after every step has finished.
 * Most helpers delegate to a store, while the unselected-topic step builds an RxJava chain and
 * blocks on it synchronously.
 */
package app.cleandb;

import android.database.sqlite.SQLiteDatabase;

import com.jaltevio.model.Taco;
import com.jaltevio.news.data.jobs.NewsJobScheduler;

import app.articles.ArticleStore;
import app.cache2.MirrorDatabaseHelper;
import app.data.ArticleCacheTable;
import app.data.AuthorDao;
import app.data.OnboardingDao;
import app.data.TopicCache;
import logging.Logger;
import onboarding.OnboardingTopics;
import app.topics.StringHolder;

import article.TopicItemExtensionsKt;

import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.SingleSource;

import java.text.DateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.List;

public class DbCleanupJob {
  private final MirrorDatabaseHelper database;
  private final ArticleStore tacoStore;
  private final StringHolder deviceInfo;
  private final OnboardingDao authorStore;
  private final TopicCache authorTacoStore;
  private final AuthorDao tagTacoStore;
  private final app.config.Logger analytics;
  private final NewsJobScheduler jobManager;
  private final ActivityCounter activityTracker;
  private final CleanDbStats jobState;

  public DbCleanupJob(MirrorDatabaseHelper db,
      ArticleStore tacoStore,
      StringHolder deviceInfo,
      OnboardingDao tacoStoreTacoStore,
      TopicCache tacoStoreAuthorTacoStore,
      AuthorDao tacoStoreAuthorsTacoStore,
      app.config.Logger analytics,
      NewsJobScheduler jobManager,
      ActivityCounter activityCounter,
      CleanDbStats cleanDbStats) {

    this.database = db;
    this.tacoStore = tacoStore;
    this.deviceInfo = deviceInfo;
    this.authorStore = tacoStoreTacoStore;
    this.authorTacoStore = tacoStoreAuthorTacoStore;
    this.tagTacoStore = tacoStoreAuthorsTacoStore;
    this.analytics = analytics;
    this.jobManager = jobManager;
    this.activityTracker = activityCounter;
    this.jobState = cleanDbStats;
  }

  /** Throws when the cleanup must not run now, unless forced. */
  private void onPrepare(boolean force) throws Exception {
    Logger.log("#onPrepare");

    jobState.setLastAttempt(System.currentTimeMillis());

    if (force) {
      return;
    }

    if (jobManager == null) {
      throw new RuntimeException("TMJobManager is null, we're still initializing...");
    }

    if (hasRunningJob(jobManager)) {
      throw new JobRunningException();
    }

    if (hasStartedActivities(activityTracker)) {
      throw new StartedActivitiesException();
    }
  }

  /**
   * The sum is an int, so for example counts of 2, 0 and 5 give 7, and an empty list gives 0.
   */
  private int sumCounts(List<Integer> list) {
    if (list.isEmpty()) return 0;

    int sum = 0;
    for (int x  : list) {
      sum += x;
    }

    return sum;
  }

  private int cleanArticleProcessingCache(SQLiteDatabase db) {
    return ArticleCacheTable.deleteAll(db);
  }

  private static Integer countTacoDeletes(ArticleStore store, SQLiteDatabase db, String topicId)
      throws Exception {
    return store.countOffline(db, topicId);
  }

  /** Returns the number of deleted entries */
  private Single<Integer> cleanTaco(SQLiteDatabase db, ArticleStore store, String topicId) {
    return Single.fromCallable(() -> countTacoDeletes(store, db, topicId));
  }

  private SingleSource<Integer> cleanTacosFor(SQLiteDatabase db, String topicId)
      throws Exception {
    return cleanTaco(db, tacoStore, topicId);
  }

  /**
   * loadTacos yields the category tacos that are not selected. Each one is mapped to a topic id,
   * and countOffline runs for each id. The results are then summed. With unselected topics giving
   * 2, 0 and 5, the step reports 7. An empty taco list yields an empty result list, which sums to
   * 0.
   */
  private int cleanUnselectedTopicArticles(SQLiteDatabase db) {
    // clean articles from hidden topics.
    return loadTacos()
        .flatMapObservable(Observable::fromIterable)
        .map(TopicItemExtensionsKt::toTopicId)
        .flatMapSingle(id -> cleanTacosFor(db, id))
        .toList()
        .map(this::sumCounts)
        .blockingGet();
  }

  private int cleanAuthors(SQLiteDatabase db) {
    return tagTacoStore.deleteUnfollowed(db);
  }

  private int cleanAuthorsWithoutIdFromTacos(SQLiteDatabase db) {
    return authorTacoStore.deleteNullAuthorTopics(db);
  }

  private int cleanAuthorsWithoutIdFromAuthors(SQLiteDatabase db) {
    return tagTacoStore.deleteInvalid(db);
  }

  /**
   * The region id passed to the store comes from the StringHolder, and the result is reported as
   * the dirty_articles count.
   */
  private int cleanDirtyArticles(SQLiteDatabase db) {
    String regionId = deviceInfo.getValue();
    return tacoStore.countDirty(db, regionId);
  }

  private int cleanAuthorTacos(SQLiteDatabase db) {
    return authorTacoStore.deleteUnselectedInCategory(db, "_authors");
  }

  private int cleanTagTacos(SQLiteDatabase db) {
    return authorTacoStore.deleteUnselectedInCategory(db, "_tag");
  }

  private static boolean notInList(List<Taco> list, Taco taco) throws Exception {
    return !list.contains(taco);
  }

  /**
   * Flattens all category lists and keeps each taco that selected does not contain, which relies
   * on Taco equality. A taco that appears in two category lists is kept twice, so its topic is
   * processed twice.
   */
  private List<Taco> excludeTacos(List<List<Taco>> tacoLists, List<Taco> selected) {
    return Observable.fromIterable(tacoLists)
        .flatMap(Observable::fromIterable)
        .filter(it -> notInList(selected, it)).toList()
        .blockingGet();
  }

  private List queryTacos(OnboardingTopics it) throws Exception {
    return authorTacoStore.collectCategoryTacos(it);
  }

  /**
   * If there is no onboarding data, an empty list is returned, and the unselected-topic step then
   * deletes nothing and reports 0. Otherwise zip runs both queries on subscription and needs both
   * results before it excludes the selected tacos.
   */
  private Single<List<Taco>> loadTacos() {
    OnboardingTopics ob = authorStore.getOnboarding();
    if (ob == null) {
      return Single.just(Collections.emptyList());
    }

    return Single.zip(Single.fromCallable(() -> queryTacos(ob)),
        Single.fromCallable(authorTacoStore::getSelectedTacos),
        (tacoLists, selected) -> excludeTacos(tacoLists, selected));
  }

  /**
   * The analytics key is the step name prefixed with "clean_db_", for example "clean_db_authors".
   */
  private void recordCleanCount(String name, int count) {
    analytics.logWithLevel("clean_db_" + name, count);
    Logger.log("clean_db_%s: %s", name, count);
  }

  private String currentTimestamp() {
    // The output uses the device's default locale and time zone, so the logged string differs
    // between devices.
    return DateFormat.getDateTimeInstance().format(new Date());
  }

  public void run() throws Exception {
    run(false);
  }

  /**
   * All steps share one writable database and one transaction. If any step throws, the error is
   * logged and rethrown, and endTransaction runs without setTransactionSuccessful, so every step's
   * changes in this transaction are rolled back and the last success time is not updated. An
   * exception thrown by onPrepare leaves the database untouched.
   */
  public void run(boolean ignorePrepareChecks) throws Exception {
    long start = System.currentTimeMillis();

    onPrepare(ignorePrepareChecks);

    Logger.log("#onRun");
    final SQLiteDatabase db = database.getWritableDatabase();
    db.beginTransaction();

    try {
      recordCleanCount("dirty_articles", cleanDirtyArticles(db));
      recordCleanCount("authors", cleanAuthors(db));
      recordCleanCount("authors_without_id_from_tacos", cleanAuthorsWithoutIdFromTacos(db));
      recordCleanCount("authors_without_id_from_authors", cleanAuthorsWithoutIdFromAuthors(db));
      recordCleanCount("author_tacos", cleanAuthorTacos(db));
      recordCleanCount("tag_tacos", cleanTagTacos(db));
      recordCleanCount("articles_from_unselected_topics", cleanUnselectedTopicArticles(db));
      recordCleanCount("articles_processing_cache", cleanArticleProcessingCache(db));

      db.setTransactionSuccessful();
    } catch (Exception e) {
      Logger.e(e, "Error running CleanDb");
      throw e;
    } finally {
      db.endTransaction();
    }

    jobState.setLastSuccess(System.currentTimeMillis());
    analytics.logKeyValue("clean_db_last_timestamp", currentTimestamp());
    long end = System.currentTimeMillis();
    Logger.log("Db cleaned up in " + (end - start) + "ms");
  }

  private boolean hasStartedActivities(ActivityCounter tracker) {
    Logger.log("Started activities count: %s", tracker.getStartedCount());
    return tracker.getStartedCount() > 0;
  }

  private boolean hasRunningJob(NewsJobScheduler jobsManager) throws Exception {
    int count = jobsManager.countWork("ArticleContentWorker");
    return count > 0;
  }

  /**
   * This type is public and abstract so that callers can catch both refusal reasons with one
   * clause. Each subclass uses its own simple class name as the message.
   */
  public abstract static class JobException extends Exception {
    public JobException(String detailMessage) {
      super(detailMessage);
    }
  }

  private static class JobRunningException extends JobException {
    public JobRunningException() {
      super(JobRunningException.class.getSimpleName());
    }
  }

  private static class StartedActivitiesException extends JobException {
    public StartedActivitiesException() {
      super(StartedActivitiesException.class.getSimpleName());
    }
  }
}

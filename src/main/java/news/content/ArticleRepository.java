/*
 * Loads articles from ArticleStore and expands each valid article into one ArticleItem for each
 * content row that ContentDao returns for it. getByTopic serves from a Guava LoadingCache whose
 * loader blocks on loadTopic. That method fetches the first 20 articles of the topic, logs them,
 * and passes them through articleTransformer, which drops invalid articles and maps the rest.
 * getTopics bypasses the cache and transforms all articles again on each subscription.
 * invalidateTopic drops one cache entry so that the next getByTopic reloads it.
 */
package news.content;

import com.google.common.cache.CacheBuilder;
import com.google.common.cache.CacheLoader;
import com.google.common.cache.LoadingCache;
import com.jaltevio.model.ArticleUi;
import com.jaltevio.model.Content;

import app.articles.ArticleStore;
import app.data.ContentDao;
import logging.Logger;
import app.model.ArticleItem;
import app.podcasts.repository.PodcastsRepository;

import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.SingleSource;
import io.reactivex.SingleTransformer;

import java.util.List;
import java.util.concurrent.TimeUnit;

public class ArticleRepository implements PodcastsRepository {
  private final ArticleStore contentSource;
  private final ContentDao articleStore;
  private final SqlConstants articleMapper;

  protected LoadingCache<String /*topic*/, List<ArticleItem>> topicCache;

  public ArticleRepository(ArticleStore contentSource, ContentDao articleStore,
      SqlConstants articleMapper) {
    this.contentSource = contentSource;
    this.articleStore = articleStore;
    this.articleMapper = articleMapper;

    // Entries expire three minutes after they are written, so a list loaded at minute 0 is
    // reloaded by the first get after minute 3. The loader runs on the thread calling get, and it
    // can use articleTransformer because field initializers run before this constructor body.
    topicCache = CacheBuilder.newBuilder().expireAfterWrite(3, TimeUnit.MINUTES).build(
        new CacheLoader<String, List<ArticleItem>>() {
          @Override public List<ArticleItem> load(String topic) throws Exception {
            return loadTopic(topic).blockingGet();
          }
        });
  }

  /**
   * An article with three content rows yields three items, and one with none yields no items.
   * doOnError only logs, so the error still reaches the subscriber.
   */
  private Observable<ArticleItem> toArticleItems(ArticleUi articleUi) {
    return fetchContents(articleUi).flatMap(Observable::fromIterable)
        .map(content -> toArticleItem(articleUi, content))
        .doOnError(Logger::d);
  }

  /** query the contents for an articleUi */
  private Observable<List<Content>> fetchContents(ArticleUi articleUi) {
    return Observable.fromCallable(() -> loadContents(articleUi));
  }

  /** create an ArticleItem from an ArticleUi and one of its contents */
  private ArticleItem toArticleItem(ArticleUi articleUi, Content content) throws Exception {
    return articleMapper.map(articleUi, content);
  }

  private List<Content> loadContents(ArticleUi articleUi) throws Exception {
    return articleStore.getContentsByParent(articleUi.getServerArticleId(), articleUi.getTopic(),
        articleUi.getId());
  }

  /**
   * A failing load reaches the caller as the ExecutionException that LoadingCache.get throws, and
   * getByTopic emits it as an error.
   */
  private List<ArticleItem> getCachedByTopic(String topicId) throws Exception {
    return topicCache.get(topicId);
  }

  private List<ArticleUi> fetchByTopic(String topicId) throws Exception {
    return contentSource.loadPage(topicId, 20);
  }

  private static void logTopicLoad(String topicId, List<ArticleUi> articles) throws Exception {
    Logger.log("#getByTopic[%s]: %s", topicId, articles);
  }

  /**
   * Articles that fail isValid are skipped before their contents are queried.
   */
  private SingleSource<List<ArticleItem>> buildArticleItems(List<ArticleUi> serverArticles)
      throws Exception {
    return Observable.fromIterable(serverArticles)
        .filter(ArticleUi::isValid)
        .flatMap(this::toArticleItems)
        .toList();
  }

  /** Maps loaded articles to article items. */
  private final SingleTransformer<List<ArticleUi>, List<ArticleItem>> articleTransformer =
      topics -> topics.flatMap(this::buildArticleItems);

  private Single<List<ArticleItem>> loadTopic(String topicId) {
    return Single.fromCallable(() -> fetchByTopic(topicId))
        .doOnSuccess(articles -> logTopicLoad(topicId, articles))
        .compose(articleTransformer);
  }

  @Override
  public void invalidateTopic(String topicId) {
    topicCache.invalidate(topicId);
  }

  @Override
  public Observable<List<ArticleItem>> getTopics() {
    return Single.fromCallable(contentSource::getAllArticles)
        .compose(articleTransformer)
        .toObservable();
  }

  @Override
  public Observable<List<ArticleItem>> getByTopic(String topicId) {
    // The cache is read only when the Observable is subscribed, so each subscriber gets either the
    // cached list or a fresh blocking load.
    return Observable.fromCallable(() -> getCachedByTopic(topicId));
  }
}

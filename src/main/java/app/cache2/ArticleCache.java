/*
 * Caches article lists per topic key, holding at most ten keys, each expiring five minutes after
 * its last access. On a miss, the loader asks TopicCache for the key's item count, loads that many
 * articles from ArticleStore and logs how long the load took.
 */
package app.cache2;

import androidx.annotation.NonNull;

import com.google.common.cache.CacheBuilder;
import com.google.common.cache.CacheLoader;
import com.google.common.cache.LoadingCache;
import com.jaltevio.model.ArticleUi;

import app.articles.ArticleStore;
import app.data.TopicCache;
import timing.TimingLogger;

import io.reactivex.Single;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class ArticleCache extends AbstractCache<String, List<ArticleUi>> {

	private final TopicCache articleDao;
	private final ArticleStore articleRepository;
	private final TimingLogger timingLogger;

	public ArticleCache(TopicCache articleDao, ArticleStore articleRepository, TimingLogger timingLogger) {
		this.articleDao = articleDao;
		this.articleRepository = articleRepository;
		this.timingLogger = timingLogger;
	}

	@NonNull
	private List<ArticleUi> loadArticles(final String key) {
		// Example: if getItemsCount("world") returns 12, the loader calls loadPage("world", 12),
		// so the page size always matches the stored count.
		long countingStart = System.currentTimeMillis();
		int articleCount = articleDao.getItemsCount(key);
		List<ArticleUi> articles = articleRepository.loadPage(key, articleCount);
		timingLogger.logDuration(countingStart, key + " get articles from db");
		return articles;
	}

	@Override
	protected LoadingCache<String, List<ArticleUi>> createCache() {
		return CacheBuilder.newBuilder()
				.maximumSize(10)
				.expireAfterAccess(5, TimeUnit.MINUTES)
				.build(new CacheLoader<String, List<ArticleUi>>() {
					@Override
					public List<ArticleUi> load(final String key) throws Exception {
						return loadArticles(key);
					}
				});
	}

	/**
	 * The load runs when the Single is subscribed. An exception from get reaches the Single's
	 * onError, while a null value is replaced by an empty list.
	 */
	public Single<List<ArticleUi>> getArticles(String key){
		return super.getOrDefaultAsync(key, Collections.<ArticleUi>emptyList());
	}
}

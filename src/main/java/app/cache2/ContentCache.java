/*
 * Caches top-level Content lists per ContentKey, which is built from an edition and a topic. It
 * keeps at most ten keys, each expiring five minutes after its last access. A miss reads
 * ContentDao, times the query and stores the list wrapped as unmodifiable.
 */
package app.cache2;

import androidx.annotation.NonNull;

import com.google.common.cache.CacheBuilder;
import com.google.common.cache.CacheLoader;
import com.google.common.cache.LoadingCache;
import com.jaltevio.model.Content;

import app.data.ContentDao;
import timing.TimingLogger;

import article.ContentKey;

import io.reactivex.Single;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class ContentCache extends AbstractCache<ContentKey, List<Content>> {

	private final ContentDao contentDao;
	private final TimingLogger timingLogger;


	public ContentCache(ContentDao contentDao, TimingLogger timingLogger) {
		this.contentDao = contentDao;
		this.timingLogger = timingLogger;
	}

	@NonNull
	private List<Content> loadContentFromDb(final ContentKey key) {
		long startTime = System.currentTimeMillis();
		List<Content> contentLevel = contentDao.getTopLevelContents(key.edition, key.topic);
		// The log label joins edition and topic with @; for example, edition 2 and topic sport
		// give "2@sport get content from db".
		timingLogger.logDuration(startTime, key.edition + "@" + key.topic + " get content from db");
		return contentLevel;
	}

	@Override
	protected LoadingCache<ContentKey, List<Content>> createCache() {
		return CacheBuilder.newBuilder()
				.maximumSize(10)
				.expireAfterAccess(5, TimeUnit.MINUTES)
				.build(new CacheLoader<ContentKey, List<Content>>() {
					@Override
					public List<Content> load(ContentKey key) throws Exception {
						// The list is wrapped so callers sharing the cached instance cannot change
						// it; any attempt to modify it throws UnsupportedOperationException.
						return Collections.unmodifiableList(loadContentFromDb(key));
					}
				});
	}

	public Single<List<Content>> getContent(ContentKey key){
		return super.getOrDefaultAsync(key, Collections.<Content>emptyList());
	}
}

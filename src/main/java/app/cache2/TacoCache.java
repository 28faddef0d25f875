/*
 * Caches single Taco objects by key, at most fifteen, with no time expiry. Misses are read from
 * TopicCache, and the duration of each lookup is logged.
 */
package app.cache2;

import androidx.annotation.Nullable;

import com.google.common.cache.CacheBuilder;
import com.google.common.cache.CacheLoader;
import com.google.common.cache.LoadingCache;
import com.jaltevio.model.Taco;

import app.data.TopicCache;
import timing.TimingLogger;

import io.reactivex.Single;

public class TacoCache extends AbstractCache<String, Taco> {

	private final TopicCache tacoDao;
	private final TimingLogger timingLogger;

	public TacoCache(TopicCache tacoDao, TimingLogger timingLogger) {
		this.tacoDao = tacoDao;
		this.timingLogger = timingLogger;
	}

	@Override
	protected LoadingCache<String, Taco> createCache() {
		return CacheBuilder.newBuilder()
				.maximumSize(15)
				.build(new CacheLoader<String, Taco>() {
					@Override
					public Taco load(String key) throws Exception {
						return loadTaco(key);
					}
				});
	}

	public Single<Taco> getTaco(String key){
		// The fallback Taco.fromKey(key) is built on every call, before any load happens and
		// whether or not it is needed.
		return super.getOrDefaultAsync(key, Taco.fromKey(key));
	}

	/**
	 * Protected so that subclasses can change how a Taco is read; the result may be null.
	 */
	@Nullable
	protected Taco loadTaco(String key) {
		long start = System.currentTimeMillis();
		Taco taco = tacoDao.getTaco(key);
		timingLogger.logDuration(start, key + " get taco object from db");
		return taco;
	}
}

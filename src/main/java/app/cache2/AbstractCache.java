/*
 * Base class for wrappers around a Guava LoadingCache. Subclasses build the cache, and callers
 * read it either directly or through an RxJava Single that runs the load when it is subscribed.
 */
package app.cache2;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.common.cache.LoadingCache;

import io.reactivex.Single;

import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentMap;
import java.util.concurrent.ExecutionException;

public abstract class AbstractCache<K,V> {

	protected LoadingCache<K, V> cache;

	/**
	 * createCache runs inside this constructor, before subclass fields are assigned.
	 * Implementations must therefore only build the cache, and their loaders read the subclass
	 * fields later, at load time.
	 */
	protected AbstractCache() {
		cache = createCache();
	}

	@NonNull
	protected abstract LoadingCache<K, V> createCache();

	public ConcurrentMap<K, V> asMap(){
		return cache.asMap();
	}

	@Nullable
	public V getIfPresent(K key) {
		return cache.getIfPresent(key);
	}

	@Nullable
	public V get(K key) throws ExecutionException {
		return cache.get(key);
	}

	public Single<V> getOrDefaultAsync(final K key, final V defaultValue){
		return  Single.fromCallable(new Callable<V>() {
			@Override
			public V call() throws Exception {
				return loadOrDefault(key, defaultValue);
			}
		});
	}

	private V loadOrDefault(K key, V defaultValue) throws Exception {
		V v = get(key);
		return v != null ? v : defaultValue;
	}

	public void invalidate(K key) {
		cache.invalidate(key);
	}

	public void invalidateAll() {
		cache.invalidateAll();
	}
}

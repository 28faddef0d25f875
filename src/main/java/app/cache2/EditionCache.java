/*
 * Holds the single OnboardingTopics record under key 0. The cache has no size or time eviction, so
 * the record stays until it is invalidated. getEdition and getEditionSingle both read it through
 * the Guava loader.
 */
package app.cache2;

import androidx.annotation.NonNull;

import com.google.common.cache.CacheBuilder;
import com.google.common.cache.CacheLoader;
import com.google.common.cache.LoadingCache;

import app.data.OnboardingDao;
import onboarding.OnboardingTopics;

import io.reactivex.Single;

import java.util.concurrent.ExecutionException;

public class EditionCache extends AbstractCache<Integer, OnboardingTopics> {
	public static final Integer KEY = 0;

	private final OnboardingDao editionDao;

	public EditionCache(OnboardingDao editionDao) {
		this.editionDao = editionDao;
	}

	@NonNull
	private OnboardingTopics loadEdition(Integer key) throws MissingEditionException {
		if (!KEY.equals(key)) {
			throw new IllegalArgumentException("Wrong key: " + key);
		}
		OnboardingTopics edition = editionDao.getOnboarding();
		if(edition == null){
			throw new MissingEditionException();
		}
		return edition;
	}

	@Override
	@NonNull
	protected LoadingCache<Integer, OnboardingTopics> createCache() {
		return CacheBuilder.newBuilder().build(new CacheLoader<Integer, OnboardingTopics>() {
			@Override
			public OnboardingTopics load(final Integer key) throws Exception {
				return loadEdition(key);
			}
		});
	}

	public @NonNull
	OnboardingTopics getEdition() throws ExecutionException {
		// The cached instance is passed through OnboardingTopics.copyOf before it is returned.
		return OnboardingTopics.copyOf(get(KEY));
	}

	public Single<OnboardingTopics> getEditionSingle(){
		return Single.fromCallable(this::getEdition);
	}
}

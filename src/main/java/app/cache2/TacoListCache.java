/*
 * Caches two Taco lists under fixed keys, with no eviction. KEY_ALL holds the selected tacos as a
 * flat list, and KEY_EDITION holds per-category lists for the current edition. The value type is a
 * raw List because the two keys yield different element types.
 */
package app.cache2;

import androidx.annotation.NonNull;

import com.google.common.cache.CacheBuilder;
import com.google.common.cache.CacheLoader;
import com.google.common.cache.LoadingCache;
import com.jaltevio.model.Taco;

import app.data.OnboardingDao;
import app.data.TopicCache;
import onboarding.OnboardingTopics;

import io.reactivex.Single;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.ExecutionException;
import timber.log.Timber;

public class TacoListCache extends AbstractCache<Integer,List> {
	public static final Integer KEY_ALL = 1;
	public static final Integer KEY_EDITION = 2;

	private final OnboardingDao editionDao;
	private final TopicCache tacoDao;

	public TacoListCache(OnboardingDao editionDao, TopicCache tacoDao) {
		this.editionDao = editionDao;
		this.tacoDao = tacoDao;
	}

	private OnboardingDao getEditionDao() {
		return editionDao;
	}

	private TopicCache getTacoDao() {
		return tacoDao;
	}

	@Override
	@NonNull
	protected LoadingCache<Integer, List> createCache() {
		return CacheBuilder.newBuilder().build(new CacheLoader<Integer, List>() {
			@Override
			public List load(final Integer key) throws Exception {
				return loadTacos(key);
			}
		});
	}

	@NonNull
	protected List<List<Taco>> loadEditionTacos() {
		OnboardingTopics edition = getEditionDao().getOnboarding();
		// When the edition is missing, the error is logged and an empty list is returned; that
		// empty list is then cached under KEY_EDITION until it is invalidated.
		if (edition == null){
			Timber.e(new MissingEditionException());
			return Collections.emptyList();
		}
		List<List<Taco>> tacosWithCategories = getTacoDao().collectCategoryTacos(edition);
		return tacosWithCategories;
	}

	/**
	 * Key 2 goes to loadEditionTacos and key 1 to loadAllTacos. Any other key, such as 3, throws
	 * IllegalArgumentException.
	 */
	public List loadTacos(Integer key) throws ExecutionException {
		if (key.equals(KEY_EDITION)) {
			return loadEditionTacos();
		} else if (key.equals(KEY_ALL)) {
			return loadAllTacos();
		} else {
			throw new IllegalArgumentException("unknown " + key);
		}
	}

	public Single<List> getTacos(Integer key){
		return super.getOrDefaultAsync(key, Collections.emptyList());
	}

	@NonNull
	protected List<Taco> loadAllTacos() {
		return getTacoDao().getSelectedTacos();
	}
}

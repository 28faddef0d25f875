package app.cache2

import io.reactivex.Single

/**
 * The topic lists of TacoListCache: the selected topics are its KEY_ALL list.
 */
class TacosListDataStoreImpl(private val tacoListCache: TacoListCache) : TacosListDataStore {

    override fun getObjectObservable(key: Int): Single<List<*>> {
        return when (key) {
            TacosListDataStore.KEY_SELECTED_TACO_LIST -> tacoListCache.getTacos(TacoListCache.KEY_ALL).map { it }
            else -> Single.just(emptyList<Any>())
        }
    }
}

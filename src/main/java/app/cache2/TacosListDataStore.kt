package app.cache2

import io.reactivex.Single

/**
 * Lists of topics ("tacos") kept by key. The value is a raw list: callers cast its items to the
 * type the key holds.
 */
interface TacosListDataStore {

    /**
     * The current list for [key]; an empty list when nothing is stored under it.
     */
    fun getObjectObservable(key: Int): Single<List<*>>

    companion object {
        /**
         * The topics the user has selected, as a List of Taco.
         */
        const val KEY_SELECTED_TACO_LIST = 1
    }
}

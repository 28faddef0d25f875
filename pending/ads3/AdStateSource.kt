package ads3

import io.reactivex.c0_2

/**
 * Source of AdState values that ad slots observe.
 */
interface AdStateSource {
    fun observeAds(): c0_2<AdState>
}

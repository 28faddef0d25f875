/*
 * Contract for a source that delivers one ad state asynchronously as an RxJava Single.
 */
package ads3

import io.reactivex.Single

interface AdStateSource {
    fun observeAds(): Single<AdState>
}

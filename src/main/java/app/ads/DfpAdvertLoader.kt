/*
 * Loads a single MPU advert and exposes the result as an RxJava Single. observeAds builds the
 * view, and subscribing attaches an AdListener and then starts the load. The listener turns the
 * SDK callbacks into one success or one error, and a success is mapped to AdState.AdLoaded.
 */
package app.ads

import android.content.Context
import ads3.AdRequestFactory.createAdRequest
import ads3.AdState
import ads3.AdStateSource
import ads3.DfpAdvert
import app.ads.AdViewFactory.createArticleMpu
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.admanager.AdManagerAdRequest
import com.google.android.gms.ads.admanager.AdManagerAdView
import io.reactivex.Single
import io.reactivex.SingleEmitter
import timber.log.Timber

class DfpAdvertLoader(
    private val context: Context,
    private val adUnitId: String,
    private val adRequest: AdManagerAdRequest
) : AdStateSource {
    override fun observeAds(): Single<AdState> {
        // The view is built when observeAds is called, not on subscription, so every subscription
        // to the returned Single reuses this one view and replaces its listener.
        val adView = createArticleMpu(this.context, adUnitId)
        return Single.create { emitter: SingleEmitter<DfpAdvert> ->
            subscribeAdListener(adView, this@DfpAdvertLoader, emitter)
        }.map<AdState> { AdState.AdLoaded(it) }
    }

    private fun subscribeAdListener(
        adView: AdManagerAdView,
        loader: DfpAdvertLoader,
        emitter: SingleEmitter<DfpAdvert>
    ) {
        Timber.d("Loading advert in PublisherAdView...")
        adView.adListener = object : AdListener() {
            override fun onAdFailedToLoad(adError: LoadAdError) {
                // The isDisposed check stops a late callback, arriving after the subscriber has
                // gone, from being routed to RxJava's global error handler.
                if (!emitter.isDisposed) emitter.onError(Exception("Ad failed to load with error: $adError"))
            }

            override fun onAdLoaded() {
                Timber.d("Loaded native ad")
                // The loaded view is handed out inside DfpPublisherAdView.Impl, so the receiver
                // drives its pause, resume and destroy through that wrapper.
                if (!emitter.isDisposed) emitter.onSuccess(DfpAdvert.Web(DfpPublisherAdView.Impl(adView)))
            }
        }
        // The load starts only after the listener is set, so neither callback can fire unobserved.
        adView.loadAd(loader.adRequest)
    }

    companion object {
        /**
         * The request comes from the no-argument createAdRequest, so no article tags or id are
         * passed in here.
         */
        fun create(context: Context, adUnitId: String): DfpAdvertLoader {
            val adRequest = createAdRequest()
            return DfpAdvertLoader(context, adUnitId, adRequest)
        }
    }
}

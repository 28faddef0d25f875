/*
 * Builds advert loaders for a teaser refresh. The AdLoaderFactory made by createLoaderFactory
 * passes each RefreshResult to buildAd, which calls the private createResult. createResult picks
 * an AdStateSource, which is a stub that always fails on tablets and a DfpAdvertLoader elsewhere.
 * It then computes how many adverts the teaser list holds and wraps both, with the connectivity
 * checker, in a CachingAdvertLoader. createAdLoader wires such a factory into a
 * TopicAdvertController with a DefaultAdvertPlacer and the IO scheduler from SchedulerProvider.
 * createAnalytics returns a VfCommentsRepository built on the API from CommentsApiProvider.
 */
package ads2

import ads3.AdState
import ads3.AdStateSource
import android.content.Context
import android.text.TextUtils
import app.ads.DfpAdvertLoader
import app.analytics.AnalyticsModule
import app.comments.CommentsRepository
import app.config.ConnectivityChecker
import app.config.DeviceInfo
import app.teaser2.AdvertLoader
import app.teaser2.AdvertPlacementUtils
import app.teaser2.CachingAdvertLoader
import app.teaser2.DefaultAdvertPlacer
import app.teaser2.TeaserPresenter
import app.teaser2.TopicAdvertController
import app.teaser2.TopicAdvertController.AdvertLoaderFactory
import com.jaltevio.model.Taco
import comments.CommentsApiProvider
import common.SchedulerProvider
import io.reactivex.Single

object AdsProviders {

    /**
     * Public route to the private createResult; AdLoaderFactory calls it with the AdsProviders
     * object itself as providers.
     */
    fun buildAd(providers: AdsProviders, context: Context, deviceConfig: DeviceInfo, networkChecker: ConnectivityChecker, result: TeaserPresenter.RefreshResult): AdvertLoader {
        return providers.createResult(context, deviceConfig, networkChecker, result)
    }

    class TabletAdLoaderFactory : AdStateSource {
        /**
         * Every tablet request gets an error Single, so no AdState is ever emitted there.
         */
        override fun observeAds(): Single<AdState> {
            return Single.error(Exception("Adverts temporarily disable on tablet layouts"))
        }
    }

    /**
     * The name aside, the result is the advert count from AdvertPlacementUtils for this Taco's
     * first position and interval over the current number of teaser items.
     */
    private fun computeRequestKey(result: TeaserPresenter.RefreshResult): Int {
        return AdvertPlacementUtils.calculateAdvertCount(result.taco.firstAdvertPosition, result.taco.advertInterval, result.teaserItems.size)
    }

    private fun createAdProvider(context: Context, deviceConfig: DeviceInfo, taco: Taco): AdStateSource {
        val adId = getAdId(taco)
        // getAdId has already run at this point, but only the DfpAdvertLoader branch uses adId.
        return if (deviceConfig.isTablet) {
            TabletAdLoaderFactory()
        } else {
            DfpAdvertLoader.create(context, adId)
        }
    }
    private fun createResult(context: Context, deviceConfig: DeviceInfo, networkChecker: ConnectivityChecker, result: TeaserPresenter.RefreshResult): AdvertLoader {
        val taco = result.taco
        val adStateSource = createAdProvider(context, deviceConfig, taco)
        val advertsCount = computeRequestKey(result)
        return CachingAdvertLoader(adStateSource, networkChecker, advertsCount)
    }

    class AdLoaderFactory(private val context: Context, private val deviceConfig: DeviceInfo, private val networkChecker: ConnectivityChecker) : AdvertLoaderFactory {
        override fun createLoader(result: TeaserPresenter.RefreshResult): AdvertLoader {
            return buildAd(AdsProviders, context, deviceConfig, networkChecker, result)
        }
    }

    private fun getAdId(taco: Taco): String {
        var adId = ""
        // A null or empty taco.adId leaves the initial adId in place; the !! is reached only after
        // isEmpty has ruled out null.
        if (!TextUtils.isEmpty(taco.adId)) {
            adId = taco.adId!!
        }
        return adId
    }

    fun createLoaderFactory(context: Context, deviceConfig: DeviceInfo, networkChecker: ConnectivityChecker): AdvertLoaderFactory {
        return AdLoaderFactory(context, deviceConfig, networkChecker)
    }

    fun createAnalytics(): CommentsRepository {
        return CommentsRepository.VfCommentsRepository(CommentsApiProvider().createCommentsApi())
    }

    /**
     * Each call builds a new DefaultAdvertPlacer; schedulerProvider supplies only its IO scheduler
     * here.
     */
    fun createAdLoader(adLoaderFactory: AdvertLoaderFactory, schedulerProvider: SchedulerProvider, analyticsModule: AnalyticsModule): app.teaser2.TopicAdvertController {
        return TopicAdvertController(adLoaderFactory, analyticsModule, DefaultAdvertPlacer(), schedulerProvider.ioScheduler())
    }
}

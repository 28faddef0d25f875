/*
 * Shows one article as a scrolling list over a blurred lead image, and acts as the view that an
 * ArticleDetailPresenter drives through callbacks such as showContent, showWebView, loadUrl and
 * close. onViewCreated builds everything in a fixed order: first the per-screen scope (click
 * subject, in-article ad controller, adapter cache), then the content adapter that reads that
 * scope, then the presenter and advert controller, and last the click subscription, which needs
 * the presenter. After that it attaches four scroll listeners for position, article scroll, footer
 * tracking and delayed toolbar reveal. onDestroyView takes all of this apart again: it detaches
 * the presenter, disposes the subscription, removes and nulls each listener, and releases adverts,
 * adapter, cache and ad controller before calling super.
 */
package app.article.detail

import android.app.Activity
import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.ViewOutlineProvider
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.RecyclerView.OnScrollListener
import settings.AdsSettings as AdsConfiguration
import app.adverts.AdvertController
import app.adverts.TeadsController
import app.adverts.TeadsTracker
import app.analytics.AnalyticsModule
import app.article.clicks.ArticleClickHandler
import app.cache2.ContentCache
import app.articlecontent.ArticleContentCache
import app.articlecontent.ArticleDetailContentAdapter
import app.articledetail.ArticleDetailHost
import app.articledetail.ArticleDetailScope
import app.articledetail.ArticleDetailScope.ContentClick
import app.articledetail.ArticleDetailScope.ScopeDependencies
import app.articledetail.ArticleDetailScope.ScopesManager as ScopeManager
import app.articledetail.DeepLinkState
import app.articles.ArticleCacheSettings
import app.articlescroll.ArticleScrollTrigger
import app.articlescroll.ScrollDelayTrigger
import app.banners.BannerProvider
import app.binding.viewBinding
import app.bookmarks.BookmarkRepository
import app.common.AppPreferences
import app.config.ConnectivityChecker
import app.config.AppConfig as FlavorConfig
import app.config.GlideImageLoader
import app.data.TopicCache
import featurediscovery.FeatureDiscoveryManager
import app.footer.ArticleTrackingScrollListener
import app.images.ImageOptions
import app.login.LoginController as SsoAccount
import app.article2.ArticleImporter
import app.remoteconfig.RemoteConfig
import app.teaser.clicks.ClickSubject
import app.scrolling.EndlessScrollListener
import config.ConfigRepository
import taboola.TaboolaConfig
import app.text.ContentPaginator
import app.text.DimensionResourceProvider
import app.theme.DarkModeUtils
import app.topics.StringHolder
import jp.wasabeef.glide.transformations.BitmapTransformation
import jp.wasabeef.glide.transformations.BlurTransformation
import jp.wasabeef.glide.transformations.ColorFilterTransformation as ColorOverlayTransformation
import articles.ArticleStore
import com.coventry.telegraph.R
import com.solrodor.news.TextMetricsSource
import com.solrodor.news.databinding.FragmentArticleDetailBinding
import com.solrodor.news.utils.TagTopicSyncer
import com.jaltevio.model.ArticleUi
import com.jaltevio.model.Content
import com.jaltevio.news.data.jobs.NewsJobScheduler
import common.SchedulerProvider
import io.reactivex.disposables.Disposable
import javax.inject.Inject

class ArticleDetailFragment : BaseFragment(R.layout.fragment_article_detail), ArticleDetailView {

    @Inject
    lateinit var remoteConfig: RemoteConfig

    @Inject
    lateinit var adsConfig: AdsConfiguration.Config

    @Inject
    lateinit var scopeManager: ScopeManager

    private lateinit var articleDetailContentAdapter: ArticleDetailContentAdapter

    private lateinit var controller: ArticleDetailPresenter

    private lateinit var advertController: AdvertController

    private lateinit var articleDetailScope: ArticleDetailScope

    private lateinit var fragmentScope: ScopeDependencies

    private val binding by viewBinding(FragmentArticleDetailBinding::bind)

    /**
     * Set to true the first time the visibility hint turns true, and never set back to false.
     */
    private var userVisible: Boolean = false

    /**
     * Click subscription made in subscribeToScopeEvents; it is disposed in onDestroyView.
     */
    private var subscription: Disposable? = null
    /**
     * The listener fields are kept so onDestroyView can remove exactly the instances it added,
     * then null them.
     */
    private var contentScrollListener: OnScrollListener? = null
    private var endlessScrollListener: EndlessScrollListener? = null
    private var toolbarVisibilityHandler: ScrollDelayTrigger? = null
    private var footerScrollListener: OnScrollListener? = null

    @Inject
    lateinit var analyticsModule: AnalyticsModule

    @Inject
    lateinit var tmJobManager: NewsJobScheduler

    @Inject
    lateinit var remoteContentProcessor: ArticleImporter

    @Inject
    lateinit var articleRepository: ArticleStore

    @Inject
    lateinit var remoteFlags: BookmarkRepository

    @Inject
    lateinit var flavorConfig: FlavorConfig

    @Inject
    lateinit var tacoHelper: TopicCache

    @Inject
    lateinit var cacheSettings: ArticleCacheSettings

    @Inject
    lateinit var userSession: SsoAccount

    @Inject
    lateinit var schedulerProvider: SchedulerProvider

    @Inject
    lateinit var networkChecker: ConnectivityChecker

    @Inject
    lateinit var articleContentDataStore: ContentCache

    @Inject
    lateinit var taboolaConfig: TaboolaConfig

    @Inject
    lateinit var bannerProvider: BannerProvider

    @Inject
    lateinit var featureFlags: AppPreferences

    @Inject
    lateinit var configRepository: ConfigRepository

    @Inject
    lateinit var pushManager: FeatureDiscoveryManager

    @Inject
    lateinit var paywallConfig: StringHolder

    @Inject
    lateinit var contentCacheFactory: ArticleContentCache.Factory

    @Inject
    lateinit var textSizeProvider: TextMetricsSource

    /**
     * Callers pass requireActivity(), which throws when the fragment is detached, so in practice
     * this mostly checks isFinishing.
     */
    private fun isActivityFinished(item: Activity?): Boolean {
        return item == null || item.isFinishing
    }

    /**
     * Rebinds every row; used after the adapter's item list is replaced or a web view item is
     * appended.
     */
    private fun refreshAdapter() {
        binding.recyclerView.adapter?.notifyDataSetChanged()
    }

    private fun notifyAdapterItemChanged(position: Int, payload: Any?) {
        binding.recyclerView.adapter?.notifyItemChanged(position, payload)
    }

    /**
     * Reached only through the advert callbacks, after the adapter has inserted an advert row at
     * that position.
     */
    private fun notifyItemInsertedAt(position: Int) {
        binding.recyclerView.adapter?.notifyItemInserted(position)
    }

    /**
     * The host activity must implement ArticleDetailHost or the cast throws. Both scope fields
     * must exist before setupContentAdapter, because createContentAdapter reads
     * fragmentScope.teadsController and passes articleDetailScope on.
     */
    private fun initArticleDetailScope(article: Activity) {
        articleDetailScope = ArticleDetailScope.create(scopeManager, article as ArticleDetailHost)
        val adapterCache = contentCacheFactory.create()
        val inArticleAdsController = TeadsController(adsConfig, articleDetailScope.teadsLimiter, TeadsTracker(analyticsModule))
        fragmentScope = ScopeDependencies(ClickSubject.create<ContentClick>(), inArticleAdsController, adapterCache)
    }

    /**
     * Any earlier trigger is removed and its pending show cancelled first, so a second call leaves
     * one listener, not two.
     */
    private fun setupBottomToolbar() {
        if (toolbarVisibilityHandler != null) {
            releaseToolbarListener()
        }

        // The handler is bound to the main looper, so the delayed show callback runs on the UI
        // thread.
        val handler = Handler(Looper.getMainLooper())
        toolbarVisibilityHandler = ScrollDelayTrigger(this, handler, ScrollDelayTrigger.ShowListener { showBottomToolbar() })
        addScrollListener(toolbarVisibilityHandler)
    }

    private fun configureRecyclerView() {
        // BOUNDS gives the list a rectangular outline, so the elevation below casts a shadow over
        // the image container behind it.
        binding.recyclerView.outlineProvider = ViewOutlineProvider.BOUNDS
        binding.recyclerView.elevation = resources.getDimensionPixelSize(R.dimen.article_detail_recyclerview_elevation).toFloat()
        // Only the lead stands on the image: the rows below it take the page's background.
        val pageBackground = Paint().apply { color = ContextCompat.getColor(requireContext(), R.color.colorBackground) }
        binding.recyclerView.addItemDecoration(object : RecyclerView.ItemDecoration() {
            override fun onDraw(canvas: Canvas, parent: RecyclerView, state: RecyclerView.State) {
                // If row 0 is not laid out (scrolled off or not yet bound) this falls back to 0.
                // The rect then spans the full list height and covers the image; e.g. with row 0
                // gone, 0..height is painted.
                val leadBottom = parent.findViewHolderForAdapterPosition(0)?.itemView?.bottom ?: 0
                canvas.drawRect(0f, leadBottom.toFloat(), parent.width.toFloat(), parent.height.toFloat(), pageBackground)
            }
        })
    }

    private fun subscribeToScopeEvents() {
        // Clicks from the adapter's subject are routed through ArticleClickHandler to the
        // presenter, so this must run after initController.
        subscription = fragmentScope.clicks.subscribe(ArticleClickHandler(controller))
    }

    /**
     * Text is paginated with the screen's dimensions, the injected text metrics and a sans-serif
     * typeface, and the interactor gets the key, article, content cache and schedulers. setArticle
     * runs before attach so the presenter has its article when it restores state.
     */
    private fun initController(savedInstanceState: Bundle?, article: ArticleUi, tacoKey: String) {
        val activity = requireActivity()
        val dimensionResourceProvider = DimensionResourceProvider(activity)
        val typefaceProvider = SansSerifTypefaceProvider(requireActivity())
        val contentPaginator = ContentPaginator(dimensionResourceProvider, textSizeProvider, typefaceProvider)
        val interactor = ArticleLoadingInteractor(tacoKey, article, articleContentDataStore, schedulerProvider, contentPaginator)
        val contentSource = TagTopicSyncer(tacoHelper, flavorConfig, configRepository)

        controller = ArticleDetailPresenter(this, schedulerProvider, interactor, contentSource, analyticsModule, tmJobManager, remoteContentProcessor)
        controller.setArticle(article, tacoKey)

        controller.attach(savedInstanceState)

        // Created here, before any content arrives, because showContent calls
        // advertController.loadAdverts.
        advertController = createAdvertController(article.id, article.url)
    }

    private fun addFooter(article: ArticleUi) {
        // The footer listener tracks this article's scroll against the analytics footer hook, and
        // it is kept so onDestroyView can remove it.
        footerScrollListener = ArticleTrackingScrollListener(this, article, analyticsModule.whenFooter())
        addScrollListener(footerScrollListener)
    }

    private fun setupContentAdapter(activity: Activity, article: ArticleUi) {
        // The layout manager is set here, so getLayoutManager's cast to LinearLayoutManager holds
        // from this point on.
        binding.recyclerView.layoutManager = LinearLayoutManager(activity)
        articleDetailContentAdapter = createContentAdapter(article, articleDetailScope)
        binding.recyclerView.adapter = articleDetailContentAdapter
    }

    private fun showBottomToolbar() {
        val activity = this.activity
        // Skipped once the activity is gone or finishing, since the delayed callback can fire
        // after the user leaves.
        if (activity != null && !activity.isFinishing) {
            (activity as ArticleDetailHost).setBottomToolbarHidden(false)
        }
    }

    private fun createContentImageView(context: Context): ImageView {
        // Fills the container; FIT_XY stretches the bitmap to both dimensions without keeping its
        // aspect ratio.
        val layoutParams = FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT)
        return ImageView(context).also {
            it.layoutParams = layoutParams
            it.adjustViewBounds = true
            it.scaleType = ImageView.ScaleType.FIT_XY
        }
    }

    private fun createContentAdapter(article: ArticleUi, articleDetailScope: ArticleDetailScope): ArticleDetailContentAdapter {
        // Three feature switches reach the adapter: the per-article Teads check, the remote flag
        // "enable_more_articles" and the Taboola setting.
        val teadsEnabled = fragmentScope.teadsController.isEnabledFor(article)
        return ArticleDetailContentAdapter(
            requireContext(),
            flavorConfig,
            article,
            articleDetailScope,
            fragmentScope,
            remoteConfig.getBoolean("enable_more_articles"),
            taboolaConfig.enabled,
            teadsEnabled
        )
    }

    private fun releaseToolbarListener() {
        // Cancelling pending work stops a queued show from firing after the listener is detached;
        // nulling the field lets setupBottomToolbar see that none is active.
        toolbarVisibilityHandler?.also {
            removeScrollListener(it)
            it.cancelPending()
        }
        toolbarVisibilityHandler = null
    }

    /**
     * Each callback reads the adapter's state when the advert controller asks for it, not when the
     * callbacks are created. getContent and getNextContent use !!, so they throw if the adapter
     * has no current or next item at that moment.
     */
    private fun createAdvertCallbacks(): AdvertController.Callbacks {
        return object : AdvertController.Callbacks {

            override fun getContent(): Content {
                return articleDetailContentAdapter.currentContent!!
            }

            override fun getPosition(): Int {
                return articleDetailContentAdapter.currentPosition
            }

            override fun getAdapterContentCache(): ArticleContentCache {
                return fragmentScope.adapterContentCache
            }

            override fun insertItemAt(position: Int) {
                notifyItemInsertedAt(position)
            }

            override fun getNextContent(): Content {
                return articleDetailContentAdapter.nextContent!!
            }

            override fun getItemCount(): Int {
                return articleDetailContentAdapter.contentCount
            }

            override fun insertBannerAdvert(): Int {
                return articleDetailContentAdapter.insertBannerAdvert()
            }

            override fun insertMpuAdvert(): Int {
                return articleDetailContentAdapter.insertMpuAdvert()
            }
        }
    }

    private fun createAdvertController(articleId: String, articleUrl: String?): AdvertController {
        // articleUrl may be null and is passed through as given.
        return AdvertController(requireActivity(), articleId, createAdvertCallbacks(), networkChecker, analyticsModule, articleUrl, adsConfig)
    }

    private fun createBaseItemDecoration(): BitmapTransformation {
        // In the Glide transformations library these arguments are blur radius 25 and downsampling
        // factor 10.
        return BlurTransformation(25, 10)
    }

    // In dark mode a surface-coloured overlay is applied ahead of the blur
    private fun createItemDecorations(item: Activity): Array<BitmapTransformation> {
        // Glide applies the transformations in array order, so in dark mode the image is tinted
        // before it is blurred; in light mode it is only blurred.
        return if (DarkModeUtils.isDarkMode(item)) {
            val colourOverlay = createSurfaceDecoration(item)
            val blur = createBaseItemDecoration()
            arrayOf(colourOverlay, blur)
        } else {
            arrayOf(createBaseItemDecoration())
        }
    }

    private fun createSurfaceDecoration(item: Activity): BitmapTransformation {
        return ColorOverlayTransformation(ContextCompat.getColor(item, R.color.colorSurfaceVariant))
    }

    companion object {
        val logTag = ArticleDetailFragment::class.java.simpleName

        /**
         * A null tacoKey is stored as a null string, and onViewCreated then falls back to
         * article.tacoKey, because Bundle.getString with a default also returns the default for an
         * explicit null.
         */
        fun newInstance(article: ArticleUi, tacoKey: String? = null): ArticleDetailFragment {
            return ArticleDetailFragment().apply {
                arguments = Bundle().apply {
                    putParcelable("ARTICLE_KEY", article)
                    putString("TACO_KEY", tacoKey)
                }
            }
        }
    }

    /**
     * Instead of popping itself, the fragment reports a NoNetwork deep-link failure to the host
     * and leaves the response to it.
     */
    override fun close() {
        val activity = requireActivity()
        if (isActivityFinished(activity)) return

        (activity as ArticleDetailHost).onArticleEvent(DeepLinkState.DeepLinkFailure.NoNetwork)
    }

    fun notifyFirstItemChanged(payload: Any?) {
        notifyAdapterItemChanged(0, payload)
    }

    override fun getScrollPosition(): Int {
        // Returns 0 before onViewCreated attaches the endless listener and after onDestroyView
        // clears it.
        return endlessScrollListener?.position ?: 0
    }

    /**
     * Accepts null, so callers can pass listener fields that may never have been set.
     */
    fun removeScrollListener(listener: OnScrollListener?) {
        listener?.also {
            binding.recyclerView.removeOnScrollListener(it)
        }
    }

    override fun isUserVisible() = userVisible

    override fun hasScrolledPast(position: Int): Boolean = articleDetailContentAdapter.isPastPosition(position)

    override val content: Content? get() = articleDetailContentAdapter.content

    override fun showContent(contents: List<Content>) {
        // Content that arrives while the screen is finishing, being removed or detached is
        // dropped. Otherwise the full list is replaced, rebound, and only then are adverts
        // requested, using the article's tags or "" if there are none.
        if (isActivityFinished(requireActivity()) || isRemoving || isDetached) return
        articleDetailContentAdapter.setContents(contents)
        refreshAdapter()
        advertController.loadAdverts(controller.articleUi.tagsString.orEmpty())
    }

    override fun getHostActivity(): Activity? {
        return activity
    }

    override val isContentLoaded: Boolean get() = articleDetailContentAdapter.isLoaded

    override fun getLayoutManager(): LinearLayoutManager {
        return binding.recyclerView.layoutManager as LinearLayoutManager
    }

    fun addScrollListener(listener: OnScrollListener?) {
        listener?.also {
            binding.recyclerView.addOnScrollListener(it)
        }
    }

    override fun showWebView() {
        // The same guard as showContent, so a late presenter callback does not touch a dying
        // adapter.
        if (isActivityFinished(requireActivity()) || isRemoving || isDetached) return
        articleDetailContentAdapter.addWebViewItem()
        refreshAdapter()
    }

    override fun hasScrolledBelow(position: Int): Boolean = articleDetailContentAdapter.isBelowPosition(position)

    override fun onDestroyView() {
        // The presenter is detached first, so it stops calling back into view methods while the
        // listeners, adapter and adverts are torn down below.
        controller.detach()

        subscription?.dispose()

        removeScrollListener(contentScrollListener)
        contentScrollListener = null

        removeScrollListener(footerScrollListener)
        footerScrollListener = null

        removeScrollListener(endlessScrollListener)
        endlessScrollListener = null

        releaseToolbarListener()
        advertController.destroy()
        articleDetailContentAdapter.release()
        fragmentScope.adapterContentCache.clear()
        fragmentScope.teadsController.release()

        // super runs last, because the steps above still use binding.recyclerView, which is tied
        // to the view being destroyed.
        super.onDestroyView()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)

        // The presenter writes its own state after the base class; initController hands the
        // restored bundle back through attach.
        controller.saveState(outState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val activity = requireActivity()

        // The !! fails if the fragment was not created with newInstance or the article was not
        // stored under "ARTICLE_KEY".
        val article = requireArguments().getParcelable<ArticleUi>("ARTICLE_KEY")!!
        val tacoTag = requireArguments().getString("TACO_KEY", article.tacoKey)

        initArticleDetailScope(activity)
        setupContentAdapter(activity, article)
        initController(savedInstanceState, article, tacoTag)
        subscribeToScopeEvents()

        // Created only after setupContentAdapter, because getLayoutManager casts the layout
        // manager that step installs.
        endlessScrollListener = EndlessScrollListener(getLayoutManager())
        addScrollListener(endlessScrollListener)

        contentScrollListener = ArticleScrollTrigger(this, article)
        addScrollListener(contentScrollListener)

        addFooter(article)

        setupBottomToolbar()
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // Only a true hint is recorded, so isUserVisible stays true after the page is later
        // hidden.
        if (isVisibleToUser) {
            userVisible = true
        }
    }

    override fun loadUrl(imageUrl: String) {
        val activity = requireActivity()
        if (isActivityFinished(activity)) return

        // Sets up the list's elevation and its background drawing only once there is a lead image
        // to sit above.
        configureRecyclerView()

        // The image goes beneath the raised list
        val image = createContentImageView(activity)
        // Index 0 puts the image first in the container's drawing order, so any later children are
        // drawn over it.
        binding.imageContainer.addView(image, 0)
        GlideImageLoader
                .with(activity)
                .load(imageUrl)
                .transform(*createItemDecorations(activity))
                .apply(ImageOptions.defaultOptions())
                .into(image)
    }
}

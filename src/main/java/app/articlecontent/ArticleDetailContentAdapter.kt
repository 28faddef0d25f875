/*
 * Shows one article page in a RecyclerView, with ArticleContentBuilder owning the ordered list of
 * items; the adapter keeps no list of its own, so every count, position and item is read from the
 * builder at call time. getItemViewType sorts each item into a type constant, onCreateViewHolder
 * builds the view and holder for that constant, and onBindViewHolder hands the holder the item
 * together with the article and fragmentScope. setContents, addWebViewItem and the two insert
 * methods change the builder without notifying RecyclerView, so their callers must send the
 * matching notify call. release clears the content cache held in fragmentScope when the page goes
 * away.
 */
package app.articlecontent

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ProgressBar
import androidx.recyclerview.widget.RecyclerView
import app.article.OverFlowingContentView
import app.article.content.ActionHolder
import app.article.content.AdBannerHolder
import app.article.content.ArticleFooterHolder
import app.article.content.ArticleContentHolder
import app.article.content.BrightcoveHolder
import app.article.content.CreditHolder
import app.article.content.EmbeddedContentHolder
import app.article.content.EmptyHolder
import app.article.content.ExternalContentHolder
import app.article.content.FactboxViewHolder
import app.article.content.FooterHolder
import app.article.content.LeadMediaHolder
import app.article.content.MoreTagsHolder
import app.article.content.OverflowHolder
import app.article.content.ParagraphHolder
import app.article.content.PresenterContentHolder
import app.article.content.ShareBarHolder
import app.article.content.SpacerHolder
import app.article.content.TaboolaHolder
import app.article.content.TeadsAdHolder
import app.article.content.WebViewHolder
import app.article4.ArticleContentBuilder
import app.articlecover.ArticleContentCoverView
import app.articledetail.ArticleDetailScope
import app.articletags.MoreTagsLayout
import app.config.AppConfig
import app.footer.NextArticlesFooterView
import com.coventry.telegraph.R
import com.jaltevio.model.ArticleUi
import com.jaltevio.model.Content
import com.jaltevio.model.ContentType
import com.solrodor.news.ui.article.fragment.adapter.content.ArticleContentBannerAdvert
import com.solrodor.news.ui.article.fragment.adapter.content.ArticleContentMpuAdvert
import com.solrodor.news.ui.article.fragment.adapter.content.ArticleContentTeadsAdvert
import com.solrodor.news.ui.article.fragment.adapter.content.ArticleLeadContent
import com.solrodor.news.ui.article.fragment.adapter.content.ArticleWebContent
import com.solrodor.news.ui.article.fragment.adapter.content.CommentCountContent
import com.solrodor.news.ui.article.fragment.adapter.content.FooterContent
import com.solrodor.news.ui.article.fragment.adapter.content.BottomSpacingContent
import com.solrodor.news.ui.article.fragment.adapter.content.ImageCreditContent
import com.solrodor.news.ui.article.fragment.adapter.content.LastParagraphSpacingContent
import com.solrodor.news.ui.article.fragment.adapter.content.LoadingContent
import com.solrodor.news.ui.article.fragment.adapter.content.MoreTagsContent
import com.solrodor.news.ui.article.fragment.adapter.content.OverFlowingContent
import com.solrodor.news.ui.article.fragment.adapter.content.TaboolaContent
import com.solrodor.news.ui.article.fragment.leadmedia.OpinionLeadMediaView
import com.solrodor.news.ui.article.fragment.leadmedia.StandardLeadMediaView
import com.solrodor.news.ui.article.fragment.paragraph.ParagraphContentTypeView
import comments2.CommentsCountView
import databinding.WebContentBinding

/**
 * The items of one article page: the lead, then the body (or the web version), then the trailing
 * items, as ArticleContentBuilder lays them out. Each kind of item gets its own holder; a kind
 * without one is laid out as an empty row.
 */
class ArticleDetailContentAdapter(
    private val context: Context,
    flavorConfig: AppConfig,
    private val articleUi: ArticleUi,
    private val articleDetailScope: ArticleDetailScope,
    private val fragmentScope: ArticleDetailScope.ScopeDependencies,
    moreArticlesEnabled: Boolean,
    taboolaEnabled: Boolean,
    teadsEnabled: Boolean
) : RecyclerView.Adapter<ArticleContentHolder>() {

    /**
     * Comment items are enabled only when both the app flavour and this article allow comments;
     * the other three flags pass through unchanged.
     */
    private val contentBuilder = ArticleContentBuilder(
        taboolaEnabled,
        flavorConfig.isCommentsEnabled && articleUi.isCommentsEnabled,
        moreArticlesEnabled,
        teadsEnabled
    )

    /**
     * True once the body (or the web version) has replaced the loading item.
     */
    val isLoaded: Boolean
        get() = contentBuilder.hasLoadedContent

    /**
     * The lead item, at the top of the page.
     */
    val content: Content?
        get() = contentBuilder.getLeadContent()

    /**
     * The same count getItemCount reports, exposed for callers outside RecyclerView.
     */
    val contentCount: Int
        get() = contentBuilder.getContentCount()

    /**
     * The banner advert item, once the body has one.
     */
    val currentContent: Content?
        get() = contentBuilder.getBannerAdvert()

    /**
     * Where the banner advert item stands, or -1 without one.
     */
    val currentPosition: Int
        get() = indexOfFirst { it is ArticleContentBannerAdvert }

    /**
     * The MPU advert item, once the body has one.
     */
    val nextContent: Content?
        get() = contentBuilder.getMpuAdvert()

    /** Puts the banner advert item after the body's 7th paragraph; returns where, or -1. */
    fun insertBannerAdvert(): Int = contentBuilder.insertBannerAdvert()

    /** Puts the MPU advert item after the body's 3rd paragraph; returns where, or -1. */
    fun insertMpuAdvert(): Int = contentBuilder.insertMpuAdvert()

    /**
     * Hands the body to the builder, which replaces the loading item; the caller then notifies
     * RecyclerView.
     */
    fun setContents(contents: List<Content>) {
        contentBuilder.setContents(contents)
    }

    /**
     * Replaces the body with the article's web version.
     */
    fun addWebViewItem() {
        // After this the list holds an ArticleWebContent item in place of the body, which
        // getItemViewType maps to TYPE_WEB.
        contentBuilder.setWebContent()
    }

    /**
     * Whether the item at [position] is the recommendations block, i.e. the reader has scrolled
     * past the article's text.
     */
    fun isPastPosition(position: Int): Boolean = contentAt(position) is TaboolaContent

    /**
     * Whether the item at [position] is the footer under the article.
     */
    fun isBelowPosition(position: Int): Boolean = contentAt(position) is FooterContent

    /**
     * The cache belongs to fragmentScope rather than to this adapter, so clearing it empties what
     * every holder bound through that scope stored there.
     */
    fun release() {
        fragmentScope.adapterContentCache.clear()
    }

    /**
     * Out-of-range positions give null, so isPastPosition(-1) or a stale position after the list
     * shrinks answers false instead of throwing.
     */
    private fun contentAt(position: Int): Content? =
        if (position in 0 until contentBuilder.getContentCount()) contentBuilder.getContent(position) else null

    /**
     * A linear scan from the top, run again on every read of currentPosition; the first match
     * wins.
     */
    private fun indexOfFirst(predicate: (Content) -> Boolean): Int {
        for (position in 0 until contentBuilder.getContentCount()) {
            if (predicate(contentBuilder.getContent(position))) return position
        }
        return -1
    }

    override fun getItemCount(): Int = contentBuilder.getContentCount()

    /**
     * Order matters: the item class checks come before the type-string checks, so an advert or
     * spacer item is typed by its class whatever its type string says. A video needs a known
     * subtype too; for example type "video" with a Brightcove subtype gives 12, while a video with
     * any other subtype falls through to TYPE_EMPTY.
     */
    override fun getItemViewType(position: Int): Int {
        val content = contentBuilder.getContent(position)
        return when {
            content is ArticleLeadContent -> TYPE_LEAD
            content is LoadingContent -> TYPE_LOADING
            content is ArticleWebContent -> TYPE_WEB
            content is MoreTagsContent -> TYPE_MORE_TAGS
            content is OverFlowingContent -> TYPE_OVERFLOWING
            content is ImageCreditContent -> TYPE_CREDIT
            content is CommentCountContent -> TYPE_COMMENTS
            content is FooterContent -> TYPE_FOOTER
            // Both spacing items share one holder type.
            content is LastParagraphSpacingContent || content is BottomSpacingContent -> TYPE_SPACER
            content is TaboolaContent -> TYPE_TABOOLA
            content is ArticleContentTeadsAdvert -> TYPE_TEADS
            content is ArticleContentMpuAdvert || content is ArticleContentBannerAdvert -> TYPE_ADVERT
            ContentType.PARAGRAPH.matches(content.type) -> TYPE_PARAGRAPH
            // Compared ignoring case, so "Embed" and "EMBED" both give TYPE_EMBED.
            EMBED.equals(content.type, ignoreCase = true) -> TYPE_EMBED
            // Images and photo galleries share TYPE_ACTION and so one holder class.
            ContentType.IMAGE.matches(content.type) || ContentType.PHOTO_GALLERY.matches(content.type) -> TYPE_ACTION
            FACTBOX.equals(content.type, ignoreCase = true) -> TYPE_FACTBOX
            ContentType.VIDEO.matches(content.type) && ContentType.BRIGHTCOVE_VIDEO.matches(content.subType) -> TYPE_BRIGHTCOVE
            ContentType.VIDEO.matches(content.type) && ContentType.YOUTUBE_VIDEO.matches(content.subType) -> TYPE_YOUTUBE
            ContentType.VIDEO.matches(content.type) && ContentType.JW_VIDEO.matches(content.subType) -> TYPE_JW_VIDEO
            // Instagram posts, live events and tweets share one external-content holder.
            ContentType.INSTAGRAM.matches(content.type) || ContentType.LIVE_EVENT.matches(content.type) || ContentType.TWEET.matches(content.type) -> TYPE_EXTERNAL
            else -> TYPE_EMPTY
        }
    }

    /**
     * Each constant returned by getItemViewType needs a branch here; a constant without one gets
     * the zero-height empty row from the else branch.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ArticleContentHolder {
        val parentContext = parent.context
        return when (viewType) {
            // An opinion article's lead has the opinion style.
            TYPE_LEAD -> LeadMediaHolder(
                if (articleUi.isOpinion()) OpinionLeadMediaView(parentContext) else StandardLeadMediaView(parentContext),
                articleDetailScope
            )
            // Views built in code have no layout params, so full width and wrapped height are set
            // explicitly; the same holds for the other code-built rows below.
            TYPE_PARAGRAPH -> ParagraphHolder(ParagraphContentTypeView(parentContext).apply {
                layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            }, articleDetailScope)
            TYPE_OVERFLOWING -> OverflowHolder(OverFlowingContentView(parentContext).apply {
                layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            }, articleDetailScope)
            TYPE_CREDIT -> CreditHolder.create(parentContext)
            TYPE_MORE_TAGS -> MoreTagsHolder(MoreTagsLayout(parentContext).apply {
                layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            })
            // Inflating with the parent but attachToRoot false gives the row the parent's layout
            // params and leaves attaching it to RecyclerView.
            TYPE_WEB -> WebViewHolder(WebContentBinding.inflate(LayoutInflater.from(parentContext), parent, false))
            TYPE_EMBED -> EmbeddedContentHolder(LayoutInflater.from(parentContext).inflate(R.layout.article_embedded_content, parent, false))
            TYPE_SPACER -> SpacerHolder.create(parentContext)
            TYPE_COMMENTS -> PresenterContentHolder(CommentsCountView(parentContext), articleDetailScope)
            // The picture kinds and the three video kinds each get a fresh cover view from
            // coverView; only the holder wrapping it differs.
            TYPE_ACTION -> ActionHolder(coverView(parentContext))
            TYPE_BRIGHTCOVE -> BrightcoveHolder(coverView(parentContext))
            TYPE_YOUTUBE -> ShareBarHolder(coverView(parentContext))
            TYPE_JW_VIDEO -> FooterHolder(coverView(parentContext))
            // The footer view is the row itself; the host's footer presenter fills it on bind.
            TYPE_FOOTER -> NextArticlesFooterView(parentContext).let { ArticleFooterHolder(it, it) }
            TYPE_FACTBOX -> FactboxViewHolder(LayoutInflater.from(parentContext).inflate(R.layout.article_content_factbox, parent, false), articleDetailScope)
            TYPE_EXTERNAL -> ExternalContentHolder(android.widget.LinearLayout(parentContext).apply {
                layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            }, articleDetailScope.networkChecker)
            TYPE_TABOOLA -> TaboolaHolder(android.widget.LinearLayout(parentContext).apply {
                orientation = android.widget.LinearLayout.VERTICAL
                layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            }, articleDetailScope.taboolaRepository, articleDetailScope.schedulerProvider)
            // Each creation asks teadsController for an in-read ad for this article's URL and
            // gives it the RecyclerView as its container.
            TYPE_TEADS -> TeadsAdHolder(fragmentScope.teadsController.getInReadAd(parentContext, articleUi.url).also { it.setContainerView(parent) })
            TYPE_ADVERT -> AdBannerHolder(LayoutInflater.from(parentContext).inflate(R.layout.article_detail_advert_container, parent, false), false)
            // The loading row is a full-width spinner in an EmptyHolder.
            TYPE_LOADING -> EmptyHolder(ProgressBar(parentContext).apply {
                layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            })
            else -> EmptyHolder(android.view.View(parentContext).apply {
                // Zero height keeps unknown kinds counted as positions while taking no space on
                // screen.
                layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0)
            })
        }
    }

    /** A cover for a picture or video item, sized by the scope's placeholders as it loads. */
    private fun coverView(context: Context) = ArticleContentCoverView(context).apply {
        // The cover is passed as its own target, so placeholders from the scope's factory size
        // this view as it loads.
        attachLoader(articleDetailScope.placeholderFactory, this)
    }

    override fun onBindViewHolder(holder: ArticleContentHolder, position: Int) {
        // Holders receive fragmentScope here, while articleDetailScope went only to their
        // constructors.
        holder.bind(fragmentScope, articleUi, contentBuilder.getContent(position))
    }

    /**
     * The constants only need to be distinct: RecyclerView pools holders by view type, so two
     * kinds sharing a number would be handed each other's holders.
     */
    private companion object {
        const val TYPE_EMPTY = 0
        const val TYPE_LOADING = 1
        const val TYPE_PARAGRAPH = 2
        const val TYPE_OVERFLOWING = 3
        const val TYPE_CREDIT = 4
        const val TYPE_SPACER = 5
        const val TYPE_LEAD = 6
        const val TYPE_EMBED = 7
        const val TYPE_WEB = 8
        const val TYPE_MORE_TAGS = 9
        const val TYPE_ACTION = 10
        const val TYPE_FACTBOX = 11
        const val TYPE_BRIGHTCOVE = 12
        const val TYPE_EXTERNAL = 13
        const val TYPE_YOUTUBE = 14
        const val TYPE_JW_VIDEO = 15
        const val TYPE_FOOTER = 16
        const val TYPE_COMMENTS = 17
        const val TYPE_TABOOLA = 18
        const val TYPE_TEADS = 19
        const val TYPE_ADVERT = 20

        /** The API's kind of an embedded web item. */
        const val EMBED = "embed"

        /** The API's kind of a factbox item. */
        const val FACTBOX = "factbox"
    }
}

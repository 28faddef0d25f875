/*
 * Turns an ArticleUi and its Content into calls on a LeadMediaView that make up the article
 * header. bindArticle first creates a ColorwayWidgetPainter keyed by the article id, which later
 * steps read, then runs one update step per header part in a fixed order. Author and timestamp
 * rendering is handed to AuthorTimestampController. The pause and resume methods forward to that
 * controller.
 */
package com.solrodor.news.ui.article.fragment.leadmedia

import android.content.Context
import android.text.TextUtils
import colorway.ColorwayWidgetPainter
import com.coventry.telegraph.R
import com.solrodor.news.TextMetricsSource
import com.jaltevio.model.ArticleUi
import com.jaltevio.model.Author
import com.jaltevio.model.Content
import com.jaltevio.model.ContentType
import com.jaltevio.model.Tag
import theming.color

class LeadMediaPresenter(private val context: Context,
        private val view: LeadMediaView,
        private val authorTimestampController: AuthorTimestampController,
        private val textSizeProvider: TextMetricsSource) {

    /**
     * Assigned at the start of bindArticle, before any update that reads it.
     */
    private lateinit var colorwayWidgetPainter: ColorwayWidgetPainter

    private fun updateColorway(articleUi: ArticleUi) {
        if (articleUi.hasColorway) {
            view.applyColorway(colorwayWidgetPainter)
        } else {
            view.clearColorway()
        }
    }

    /**
     * Order of precedence: an opinion article gets the opinion style and no flag. Otherwise comes
     * the opinion flag string, then a non-empty flagText; if none applies, the label is hidden.
     */
    private fun updateFlag(articleUi: ArticleUi) {
        when {
            articleUi.isOpinion() -> view.showOpinionStyle()
            articleUi.hasOpinionFlag -> {
                val opinionFlagText = context.getString(R.string.article_lead_media_opinion_flag)
                view.showFlag(opinionFlagText, colorwayWidgetPainter)
            }
            !TextUtils.isEmpty(articleUi.flagText) -> view.showFlag(articleUi.flagText.orEmpty(), colorwayWidgetPainter)
            else -> view.hideFlagLabel()
        }
    }

    /**
     * The checks run LIVE, EXCLUSIVE, BREAKING, so a live event titled "Breaking: ..." is LIVE.
     * Each check also needs isLeadMediaEnabled, which is false by default in the interface, giving
     * NORMAL. EXCLUSIVE changes only setTitle's kind.
     */
    private fun updateLeadKind(articleUi: ArticleUi) {
        val leadMediaKind: LeadMediaKind

        when {
            isLive(articleUi) -> leadMediaKind = LeadMediaKind.LIVE
            isExclusive(articleUi) -> leadMediaKind = LeadMediaKind.EXCLUSIVE
            isBreaking(articleUi) -> leadMediaKind = LeadMediaKind.BREAKING
            else -> leadMediaKind = LeadMediaKind.NORMAL
        }

        view.setTitle(articleUi.title, textSizeProvider.paragraphSize, leadMediaKind)
        if (leadMediaKind == LeadMediaKind.LIVE) {
            view.showLiveBadge()
        } else {
            view.hideLiveBadge()
        }

        if (leadMediaKind == LeadMediaKind.BREAKING) {
            view.showBreakingBadge()
        } else {
            view.hideBreakingBadge()
        }
    }

    /**
     * An empty or null caption calls hideImageCaption. Otherwise showLeadImage runs, with rounded
     * corners only when the flavour resource enables them and there is no opinion flag. The video
     * caption is set only when mediaType is exactly "video".
     */
    private fun updateMedia(articleUi: ArticleUi, content: Content) {
        val caption = articleUi.imageCaption

        if (TextUtils.isEmpty(caption)) {
            view.hideImageCaption(caption.orEmpty())
        } else {
            val useRoundedCorners = context.resources.getBoolean(R.bool.isLeadImageRoundedCornersEnabledForFlavor) && !articleUi.hasOpinionFlag
            view.showLeadImage(caption.orEmpty(), useRoundedCorners)
        }

        if (articleUi.mediaType == "video") {
            view.setImageCaptionRes(content.getCaptionRes())
        }
    }

    private fun updateMediaIcon(articleUi: ArticleUi) {
        val mediaType = articleUi.mediaType
        when {
            ContentType.PHOTO_GALLERY.matches(mediaType) -> view.showPhotoIcon()
            ContentType.VIDEO.matches(mediaType) -> view.showVideoIcon()
            else -> view.hideMediaIcon()
        }
    }

    /**
     * A null or empty headline hides the lead text; otherwise it is shown at the subtitle size.
     */
    private fun updateHeadline(articleUi: ArticleUi) {
        if (articleUi.headline.isNullOrEmpty()) {
            view.hideLeadText()
        } else {
            articleUi.headline?.let {
                view.setLeadText(it, textSizeProvider.subtitleSize)
            }
        }
    }

    /**
     * Runs only when a category is present; its colour is the painter's colour one, resolved
     * through theming.color.
     */
    private fun updateSummary(articleUi: ArticleUi) {
        articleUi.category?.let {
            val categoryColor = colorwayWidgetPainter.resolveColorOne { context.color(it) }
            view.setCategoryColor(it, categoryColor)
        }
    }

    /**
     * With no tags, the fixed DEFAULT_TAG_TEXT is shown and is not clickable; otherwise only the
     * first tag's title is shown, and it is clickable.
     */
    private fun updateTags(articleUi: ArticleUi) {
        val tags: List<Tag> = articleUi.tags

        if (tags.isEmpty()) {
            view.showTag(DEFAULT_TAG_TEXT, colorwayWidgetPainter, false)
        } else {
            val firstTagText = tags[0].title
            view.showTag(firstTagText, colorwayWidgetPainter, true)
        }
    }

    /**
     * The prefix match ignores case but includes the colon and space: "BREAKING: Fire" matches,
     * "Breaking:Fire" does not.
     */
    private fun isBreaking(articleUi: ArticleUi): Boolean {
        return articleUi.title.startsWith(BREAKING_TAG, true) && view.isLeadMediaEnabled()
    }

    private fun isExclusive(articleUi: ArticleUi): Boolean {
        return articleUi.title.startsWith(EXCLUSIVE_TAG, true) && view.isLeadMediaEnabled()
    }

    private fun isLive(articleUi: ArticleUi): Boolean {
        return ContentType.LIVE_EVENT.matches(articleUi.mediaType) && view.isLeadMediaEnabled()
    }

    /**
     * The painter must be created before the tag, flag, colourway and category steps, which read
     * it.
     */
    fun bindArticle(articleUi: ArticleUi, content: Content) {
        colorwayWidgetPainter = ColorwayWidgetPainter(articleUi.id)

        updateMediaIcon(articleUi)
        updateTags(articleUi)
        updateLeadKind(articleUi)
        updateHeadline(articleUi)
        authorTimestampController.bind(articleUi)
        updateFlag(articleUi)
        updateMedia(articleUi, content)
        updateColorway(articleUi)
        updateSummary(articleUi)
    }

    /**
     * The list last bound through the controller; it is empty before the first bind.
     */
    fun getAuthors(): List<Author> = authorTimestampController.authors

    /**
     * Pairs with pauseAuthors, which disposes the author load; resume redraws only the timestamp
     * and does not redraw the author text.
     */
    fun resumeAuthors() {
        authorTimestampController.resumeTimestamp()
    }

    fun pauseAuthors() {
        authorTimestampController.cancelAuthorLoad()
    }

    companion object {
        private const val BREAKING_TAG = "breaking: "
        private const val EXCLUSIVE_TAG = "exclusive: "

        private const val DEFAULT_TAG_TEXT = "News"
    }
}

/*
 * Fills the author and timestamp part of an article header through an AuthorTimestampView. bind
 * stores the article's timestamp and id and hands the authors to updateAuthors. updateAuthors sets
 * the avatar or the multiple-author state right away, then starts an Rx Single. That Single looks
 * up each author's followed flag, styles each name as a span, joins the names and puts the
 * by-prefix in front. Its Disposable lives in one field, so a later non-empty bind or
 * cancelAuthorLoad disposes the pending load. The timestamp is shown only when it is positive.
 */
package com.solrodor.news.ui.article.fragment.leadmedia

import android.content.Context
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.CharacterStyle
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.webkit.URLUtil
import app.data.AuthorDao
import colorway.ColorwayWidgetPainter
import com.coventry.telegraph.R
import com.jaltevio.model.ArticleUi
import com.jaltevio.model.Author
import androidx.core.content.ContextCompat
import drawables.ContextDrawables
import app.article.detail.SansSerifTypefaceProvider
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.disposables.Disposable
import logging.Logger
import common.RxDisposables
import common.SchedulerProvider
import textencoding.KotlinEncodeListUtils
import theming.getColorFromStyleAttribute
import timeformat.TimeFormatter
import app.typography.TypefaceSpan

class AuthorTimestampController(
        private val context: Context,
        private val viewAuthorTimestamp: AuthorTimestampView,
        private val authorHelper: AuthorDao,
        private val timeFormatter: TimeFormatter,
        private val schedulerProvider: SchedulerProvider) {

    /**
     * Holds the in-flight author-text subscription; it is replaced on each non-empty updateAuthors
     * and disposed by cancelAuthorLoad.
     */
    private var disposable: Disposable? = null
    private var articleId: String? = null
    /**
     * -1 means no timestamp; every check here treats values not above zero as absent.
     */
    private var timestamp: Long = -1
    /**
     * The last list passed to bind, read by LeadMediaPresenter.getAuthors.
     */
    var authors: List<Author> = emptyList()
        private set

    /**
     * Error path of the author-text Single: logs the failing list and hides the avatar, and the
     * author text is left unchanged.
     */
    private fun onAuthorFormatError(authors: List<Author>, throwable: Throwable) {
        Logger.e(throwable, "Error formatting author names: %s", authors)
        viewAuthorTimestamp.hideAvatar()
    }

    /**
     * Highlighted authors get colour one from a ColorwayWidgetPainter keyed by the current
     * articleId, resolved through ContextCompat; all others use the theme's textColorPrimary.
     */
    private fun setAuthorForegroundSpannable(author: Author, spannableString: SpannableString) {
        val defaultColor = context.getColorFromStyleAttribute(android.R.attr.textColorPrimary)

        val textColor: Int = if (author.isHighlighted) {
            ColorwayWidgetPainter(articleId.orEmpty()).resolveColorOne {
                ContextCompat.getColor(context, it)
            }
        } else defaultColor

        spannableString.setSpan(
                createColorStyle(textColor),
                0, spannableString.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
    }

    /**
     * Branches on the list size. An empty list hides the author block and returns before any load
     * is disposed or started. One author shows the avatar only for a valid URL, plus a non-empty
     * job title. Two or more switch the view to its multiple-author state.
     */
    private fun updateAuthors(authors: List<Author>) {
        this.authors = authors

        when (authors.size) {
            0 -> {
                viewAuthorTimestamp.hideAuthors()
                return
            }
            1 -> {
                val author = authors[0]
                val authorAvatarUrl: String = author.avatarUrl
                if (!URLUtil.isValidUrl(authorAvatarUrl)) {
                    viewAuthorTimestamp.hideAvatar()
                } else {
                    // The placeholder is asserted non-null, so a null drawable throws here on the
                    // calling thread.
                    val placeholder = ContextDrawables.getDrawable(context, R.drawable.placeholder_article_author)
                    viewAuthorTimestamp.setAuthorAvatar(authorAvatarUrl, placeholder!!)
                }

                author.jobTitle?.let {
                    if (it.isNotEmpty()) {
                        setAuthorJobTitle(it)
                    }
                }
            }
            else -> viewAuthorTimestamp.showMultipleAuthors()
        }

        // The old load is disposed before reassigning, so its text cannot arrive after this one's.
        RxDisposables.dispose(disposable)
        disposable = buildAuthorText(authors)
                .subscribe({ text -> setAuthorText(text) }, { throwable -> onAuthorFormatError(authors, throwable) })
    }

    /**
     * A followed author's whole name becomes bold italic, on top of the colour span.
     */
    private fun setFollowSpannable(spannableString: SpannableString) {
        setSpanWhole(spannableString, createBoldItalicStyle())
    }

    private fun setSpanInRange(spannableStringBuilder: SpannableStringBuilder, start: Int, end: Int, style: CharacterStyle) {
        spannableStringBuilder.setSpan(style, start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
    }

    private fun setSpanWhole(spannableString: SpannableString, style: CharacterStyle) {
        spannableString.setSpan(style, 0, spannableString.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
    }

    /**
     * Zero and negative values, including the initial -1, hide the timestamp instead of formatting
     * it.
     */
    private fun updateTimestamp(timestamp: Long) {
        if (timestamp > 0) {
            val text = timeFormatter.format(timestamp)
            viewAuthorTimestamp.setTimestamp(text)
        } else {
            viewAuthorTimestamp.hideTimestamp()
        }
    }

    private fun setAuthorText(text: CharSequence) {
        viewAuthorTimestamp.setAuthorText(text)
    }

    private fun setAuthorJobTitle(jobTitle: String) {
        viewAuthorTimestamp.setAuthorJobTitle(jobTitle)
    }

    private fun createBoldItalicStyle() = StyleSpan(Typeface.BOLD_ITALIC)

    private fun createColorStyle(color: Int) = ForegroundColorSpan(color)

    private fun createFollowedStyle(): TypefaceSpan {
        val typefaceProvider = SansSerifTypefaceProvider(context)
        return TypefaceSpan(typefaceProvider.mediumTypeface)
    }

    /**
     * Builds the prefix, a space and the names, then gives only the names the followed typeface.
     * Example: with a 2-character prefix and names "A, B", the builder holds 7 characters and the
     * span covers 3 to 7.
     */
    private fun formatAuthorText(context: Context, authorsText: CharSequence): CharSequence {
        val authorByText = context.getString(R.string.article_detail_author_by)
        val authorText = SpannableStringBuilder()
        authorText.append(authorByText).append(" ").append(authorsText)

        val includePrefixStart = authorByText.length + 1
        val includePrefixEnd = authorText.length
        setSpanInRange(authorText, includePrefixStart, includePrefixEnd, createFollowedStyle())
        return authorText
    }

    /**
     * For each author, stores the AuthorDao followed flag on the Author itself. A null authorId
     * makes !! throw, and Rx routes that to the error handler. The styled spans are then
     * collected, joined with ", " and prefixed, running under singleTransformer's schedulers once
     * subscribed.
     */
    private fun buildAuthorText(authors: List<Author>): Single<CharSequence> {
        return Observable.fromIterable(authors)
                .doOnNext { author -> author.isFollowed = authorHelper.isFollowed(author.authorId!!) }
                .flatMap { author -> mapAuthorToSpannable(author) }
                .toList()
                .map { authorNames -> KotlinEncodeListUtils.encodeSpannableStringList(authorNames, ", ") }
                .map { authorsText -> formatAuthorText(context, authorsText) }
                .compose(schedulerProvider.singleTransformer())
    }

    /**
     * Because of the doOnNext order, the colour span is added before the bold italic follow span,
     * which reads the flag set in buildAuthorText.
     */
    private fun mapAuthorToSpannable(author: Author) = Observable.just(author)
            .map { SpannableString(author.authorName) }
            .doOnNext { spannableString -> setAuthorForegroundSpannable(author, spannableString) }
            .doOnNext { spannableString -> if (author.isFollowed) setFollowSpannable(spannableString) }

    /**
     * Redraws only the stored timestamp, and only when RxDisposables reports the author disposable
     * as disposed and a positive timestamp was bound.
     */
    fun resumeTimestamp() {
        if (RxDisposables.isDisposed(disposable) && timestamp > 0) {
            updateTimestamp(timestamp)
        }
    }

    fun cancelAuthorLoad() {
        RxDisposables.dispose(disposable)
    }

    /**
     * Inside the with block, unqualified authors, id and timestamp are ArticleUi's, so the
     * controller fields are written through the labelled this.
     */
    fun bind(articleUi: ArticleUi) {
        with(articleUi) {
            updateAuthors(authors)
            this@AuthorTimestampController.timestamp = articleUi.timestamp

            this@AuthorTimestampController.articleId = id
            updateTimestamp(timestamp)
        }
    }

    /**
     * LeadMediaView extends this interface, so one lead-media view receives both the controller's
     * and the presenter's calls.
     */
    interface AuthorTimestampView {
        fun setAuthorText(authorText: CharSequence)
        fun setAuthorAvatar(authorAvatarUrl: String, placeholder: Drawable)
        fun setTimestamp(formattedTimestamp: CharSequence)
        fun hideTimestamp()
        fun hideAvatar()
        fun hideAuthors()
        fun showMultipleAuthors()
        fun setAuthorJobTitle(jobTitle: String)
    }
}

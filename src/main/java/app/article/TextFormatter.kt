/*
 * Converts HTML paragraph text into styled text for display. formatText parses the HTML, using
 * LiTagHandler on older platform versions, and swaps bullet spans for CircleBulletSpan. It then
 * trims one leading and one trailing blank line and replaces link spans with bold, non-underlined
 * ones. If a NumberFormatException occurs anywhere in this chain, it is logged and the unparsed
 * input is returned without styling.
 */
package app.article

import android.os.Build
import android.text.Html
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.BulletSpan
import android.text.style.URLSpan
import logging.Logger
import com.solrodor.news.ui.article.fragment.paragraph.URLSpanBoldAndNoUnderline

object TextFormatter {
    private fun applyBulletIndent(paragraph: Spanned, radius: Int, gap: Int): SpannableStringBuilder {
        // Copies the text into a new builder so its spans can be edited.
        val builder = SpannableStringBuilder(paragraph)
        val spans = builder.getSpans(0, builder.length, BulletSpan::class.java)
        spans.forEach {
            val spanStart = builder.getSpanStart(it)
            val spanEnd = builder.getSpanEnd(it)
            builder.removeSpan(it)
            // Keeps each bullet's original range, so the circle indent covers the same item text.
            builder.setSpan(CircleBulletSpan(radius, gap), spanStart, spanEnd, Spanned.SPAN_MARK_MARK)
        }
        return builder
    }

    /**
     * From N onward the framework turns li into bullet spans itself, so no handler is passed;
     * earlier versions rely on LiTagHandler to produce them.
     */
    private fun fromHtmlText(text: String): Spanned = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
        Html.fromHtml(text, 0)
    else
        Html.fromHtml(text, null, LiTagHandler())

    @JvmStatic
    fun formatText(
        text: String,
        radius: Int,
        gap: Int,
    ): Spannable = try {
        (fromHtmlText(text) as SpannableStringBuilder)
            .let { applyBulletIndent(it, radius = radius, gap = gap) }
            .let(::trimNewlines)
            .let(::boldenLinks)
    } catch (e: NumberFormatException) {
        Logger.error(e, "Failed to format text: $text")
        SpannableString(text)
    }

    private fun boldenLinks(text: Spannable): Spannable = text
        .getSpans(0, text.length, URLSpan::class.java)
        .run {
            if (isEmpty()) {
                text
            } else {
                forEach { urlSpan ->
                    replaceSpan(text, urlSpan, URLSpanBoldAndNoUnderline(urlSpan.url))
                }
                text
            }
        }

    /**
     *  Replaces the old span with the new span at the old span's location
     */
    private fun replaceSpan(spannable: Spannable, oldSpan: Any, newSpan: Any) {
        val spanStart = spannable.getSpanStart(oldSpan)
        val spanEnd = spannable.getSpanEnd(oldSpan)
        spannable.removeSpan(oldSpan)
        spannable.setSpan(newSpan, spanStart, spanEnd, 0)
    }

    private fun trimNewlines(builder: SpannableStringBuilder): SpannableStringBuilder =
        SpannableStringBuilder(builder).run {
            var rawChars = this
            // Removes only one pair at each end; for example, "\n\n\n\nA\n\n" becomes "\n\nA".
            if (rawChars.startsWith("\n\n")) {
                rawChars = rawChars.delete(0, 2)
            }
            if (rawChars.endsWith("\n\n")) {
                rawChars = rawChars.delete(rawChars.length - 2, rawChars.length)
            }
            rawChars
        }
}

/*
 * A text view set up for article body paragraphs. Its constructor applies padding, text
 * appearance, extra line spacing and colours from resources and theme attributes. setParagraphText
 * then sets the size and fills in the text from a TextMetricsSource.
 */
package com.solrodor.news.ui.article.fragment.paragraph

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import androidx.core.widget.TextViewCompat
import com.coventry.telegraph.R
import com.google.android.material.textview.MaterialTextView
import com.solrodor.news.TextMetricsSource
import app.article.TextFormatter.formatText
import theme.getColor

class ParagraphContentTypeView(context: Context, attrs: AttributeSet? = null) : MaterialTextView(context, attrs) {

  init {
    val horizontal: Int = resources.getDimensionPixelSize(R.dimen.viewMarginLarge)
    val vertical: Int = resources.getDimensionPixelSize(R.dimen.paragraphVerticalMargin)
    setPaddingRelative(horizontal, vertical, horizontal, vertical)
    TextViewCompat.setTextAppearance(this, R.style.TextAppearance_Body1_Paragraph)
    // The dimension is added as extra spacing with a multiplier of 1, so each line grows by a
    // fixed pixel amount rather than by a scale factor.
    setLineSpacing(resources.getDimensionPixelSize(R.dimen.lineSpacingExtraParagraph).toFloat(), 1f)
    setTextColor(getColor(context, android.R.attr.textColorSecondary))
    setLinkTextColor(getColor(context, R.attr.colorway))
  }

  fun setParagraphText(text: String?, textSizeProvider: TextMetricsSource) {
    // A null text leaves the view's current text and text size untouched.
    text?.let {
      val linesLength: Int = textSizeProvider.getLines()
      val baseline: Int = resources.getDimensionPixelSize(R.dimen.trinity_mirror_gap_small)
      // The body size is applied in scaled pixels, so it follows the user's font scale setting.
      setTextSize(TypedValue.COMPLEX_UNIT_SP, textSizeProvider.getBodySize().toFloat())
      setText(formatText(text, linesLength, baseline))
    }
  }
}

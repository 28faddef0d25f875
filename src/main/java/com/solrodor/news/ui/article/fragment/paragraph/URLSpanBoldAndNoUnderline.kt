/*
 * A link span that keeps URLSpan's colouring and click handling but draws the link in fake bold
 * with no underline.
 */
package com.solrodor.news.ui.article.fragment.paragraph

import android.text.TextPaint
import android.text.style.URLSpan

class URLSpanBoldAndNoUnderline(url: String) : URLSpan(url) {
  override fun updateDrawState(drawState: TextPaint) {
    super.updateDrawState(drawState)
    drawState.isUnderlineText = false
    drawState.isFakeBoldText = true
  }
}

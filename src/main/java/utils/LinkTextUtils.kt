package utils

import android.text.SpannableString
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import android.widget.TextView

object LinkTextUtils {

    /**
     * Makes each given phrase of the text view's text a link that runs its action. A phrase not
     * found in the text is skipped; only its first occurrence becomes a link.
     */
    @JvmStatic
    fun setLinks(textView: TextView, vararg links: Pair<String, () -> Unit>) {
        val text = textView.text.toString()
        val spannable = SpannableString(text)
        for ((phrase, action) in links) {
            val start = text.indexOf(phrase)
            if (phrase.isEmpty() || start < 0) continue
            spannable.setSpan(object : ClickableSpan() {
                override fun onClick(widget: View) {
                    action()
                }
            }, start, start + phrase.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        textView.movementMethod = LinkMovementMethod.getInstance()
        textView.text = spannable
    }
}

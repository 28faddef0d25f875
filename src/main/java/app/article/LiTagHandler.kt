/*
 * Turns HTML li elements into BulletSpans while Html.fromHtml calls this handler. An opening tag
 * leaves a zero-width Bullet marker at the current end of the output. A closing tag appends a
 * blank line and replaces the latest marker with a BulletSpan covering the item's text.
 */
package app.article

import android.text.Editable
import android.text.Html
import android.text.Spanned
import android.text.style.BulletSpan
import org.xml.sax.XMLReader

class LiTagHandler : Html.TagHandler {

    override fun handleTag(
        opening: Boolean,
        tag: String,
        output: Editable,
        xmlReader: XMLReader,
    ) {
        if (tag == "li" && opening) {
            output.setSpan(Bullet(), output.length, output.length, Spanned.SPAN_MARK_MARK)
        }

        if (tag == "li" && !opening) {
            output.append("\n\n")

            val spans = output.getSpans(0, output.length, Bullet::class.java)
            // The last marker found is taken as the one left by the most recent opening li.
            val bullet = spans.lastOrNull()

            if (bullet != null) {
                val bulletSpanStart = output.getSpanStart(bullet)
                output.removeSpan(bullet)

                if (bulletSpanStart != output.length) {
                    output.setSpan(
                        BulletSpan(),
                        bulletSpanStart,
                        output.length,
                        Spanned.SPAN_MARK_MARK
                    )
                }
            }
        }
    }

    /**
     * Marker type only; its class lets getSpans find pending item starts.
     */
    class Bullet
}

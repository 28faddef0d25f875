/*
 * Draws a filled round bullet in a paragraph's leading margin and reserves room for the circle's
 * diameter plus a gap. The circle is drawn only on the line where the span starts. With hardware
 * acceleration a cached circle path is translated into place; otherwise drawCircle is used
 * directly.
 */
package app.article

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.text.Layout
import android.text.Spanned
import android.text.style.LeadingMarginSpan

class CircleBulletSpan(
    private val radius: Int = STANDARD_BULLET_RADIUS,
    private val gap: Int = STANDARD_GAP_WIDTH,
    @Suppress("unused") private val color: Int = 0
) : LeadingMarginSpan {
    /**
     * Built lazily, centred at the origin, then reused on every later hardware-accelerated draw.
     */
    private var circlePath: Path? = null
    override fun getLeadingMargin(first: Boolean): Int {
        // With the defaults this is 2 * 4 + 2 = 10 pixels of indent on every line of the item.
        return 2 * radius + gap
    }

    override fun drawLeadingMargin(
        c: Canvas,
        p: Paint,
        x: Int,
        dir: Int,
        top: Int,
        baseline: Int,
        bottom: Int,
        text: CharSequence,
        start: Int,
        end: Int,
        first: Boolean,
        layout: Layout?
    ) {
        val spanned = text as Spanned
        val spanStart = spanned.getSpanStart(this)
        // Continuation lines of the same item keep the margin but get no bullet.
        if (spanStart == start) {
            val prevStyle = p.style
            p.style = Paint.Style.FILL
            val y: Float
            y = if (layout != null) {
                val line = layout.getLineForOffset(start)
                // Places the centre one diameter above the line's baseline; for example, baseline
                // 40 with radius 4 gives y = 32.
                layout.getLineBaseline(line) - radius * 2f
            } else {
                (top + bottom) / 2f
            }

            // dir is -1 in right-to-left layouts, so the centre sits one radius inward from x on
            // either side.
            val cx = (x + dir * radius).toFloat()
            if (c.isHardwareAccelerated) {
                if (circlePath == null) {
                    circlePath = Path().apply {
                        addCircle(0f, 0f, radius.toFloat(), Path.Direction.CW)
                    }
                }

                c.save()
                c.translate(cx, y)
                c.drawPath(circlePath!!, p)
                c.restore()
            } else {
                c.drawCircle(cx, y, radius.toFloat(), p)
            }
            // Restores the shared paint's style so later drawing with it is not forced to fill.
            p.style = prevStyle
        }
    }

    companion object {
        private const val STANDARD_BULLET_RADIUS = 4
        private const val STANDARD_GAP_WIDTH = 2 // 2px
    }
}

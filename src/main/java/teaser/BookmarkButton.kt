package teaser

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageButton
import com.coventry.telegraph.R

/**
 * The teaser's bookmark toggle: the filled icon in the checked colour when bookmarked, the outline
 * icon in the unchecked colour otherwise.
 */
class BookmarkButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : AppCompatImageButton(context, attrs) {

    private var checked = false
    private var colorChecked = 0
    private var colorUnchecked = 0

    fun isChecked(): Boolean = checked

    fun setColorChecked(color: Int) {
        colorChecked = color
    }

    fun setColorUnchecked(color: Int) {
        colorUnchecked = color
    }

    fun setChecked(checked: Boolean, animate: Boolean) = applyState(checked, animate, false)

    /**
     * Shows [checked]. Nothing is redrawn when the state is unchanged, unless [force] is set (as after
     * a colour change). [animate] plays a short pulse.
     */
    fun applyState(checked: Boolean, animate: Boolean, force: Boolean) {
        if (this.checked == checked && !force) return
        this.checked = checked
        setImageResource(if (checked) R.drawable.ic_teaser_bookmarked else R.drawable.ic_teaser_bookmark)
        setColorFilter(if (checked) colorChecked else colorUnchecked)
        if (animate) {
            animate().cancel()
            scaleX = PULSE_SCALE
            scaleY = PULSE_SCALE
            animate().scaleX(1f).scaleY(1f).setDuration(PULSE_DURATION_MS).start()
        }
    }

    private companion object {
        const val PULSE_SCALE = 1.3f
        const val PULSE_DURATION_MS = 200L
    }
}

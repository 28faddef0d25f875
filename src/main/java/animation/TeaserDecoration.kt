package animation

import android.view.View
import android.view.animation.AlphaAnimation
import android.view.animation.AnimationSet
import android.view.animation.Interpolator
import android.view.animation.LinearInterpolator
import android.view.animation.TranslateAnimation
import androidx.recyclerview.widget.RecyclerView.Adapter
import androidx.recyclerview.widget.RecyclerView.ViewHolder

/**
 * Lets the first teasers of a list come in: each of the first [setLevel] positions, when bound for
 * the first time, slides up from [setOffset] pixels below its place while fading in. Items bound
 * again, or further down the list, appear at once.
 */
class TeaserDecoration(adapter: Adapter<*>) : AdapterWrapper(adapter) {

    private var offset = 0
    private var level = 0
    private var duration = 300
    private var interpolator: Interpolator = LinearInterpolator()

    /**
     * Positions below this one have already come in.
     */
    private var lastAnimatedPosition = -1

    /**
     * The distance in pixels the items travel up.
     */
    fun setOffset(offset: Int) {
        this.offset = offset
    }

    /**
     * How many items at the top of the list come in animated.
     */
    fun setLevel(level: Int) {
        this.level = level
    }

    /**
     * The length of one item's animation, in milliseconds.
     */
    fun setDuration(duration: Int) {
        this.duration = duration
    }

    fun setInterpolator(interpolator: Interpolator) {
        this.interpolator = interpolator
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int, payloads: MutableList<Any>) {
        super.onBindViewHolder(holder, position, payloads)
        val view = holder.itemView
        if (position < level && position > lastAnimatedPosition) {
            lastAnimatedPosition = position
            animateIn(view)
        } else {
            settle(view)
        }
    }

    override fun onViewRecycled(holder: ViewHolder) {
        settle(holder.itemView)
        super.onViewRecycled(holder)
    }

    /**
     * A view animation, not the view's animator: the RecyclerView's item animator runs its own
     * animations on that animator and on the view's translation and alpha, which this leaves alone.
     */
    private fun animateIn(view: View) {
        view.startAnimation(AnimationSet(true).apply {
            addAnimation(TranslateAnimation(0f, 0f, offset.toFloat(), 0f))
            addAnimation(AlphaAnimation(0f, 1f))
            duration = this@TeaserDecoration.duration.toLong()
            interpolator = this@TeaserDecoration.interpolator
        })
    }

    /**
     * Stops a running come-in, and only that: the item animator's animations go on.
     */
    private fun settle(view: View) {
        view.clearAnimation()
    }
}

/*
 * Covers a list with one of four states: hidden, a centred spinner while loading, or a message
 * with a retry button when offline or after an error. Each setState call sets all three
 * visibilities from the state number, so the last call alone decides what shows. The retry button
 * calls whatever listener is set when it is tapped.
 */
package views

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import com.coventry.telegraph.R

/**
 * Covers a list while it has nothing to show: a spinner while loading, or a message with a retry
 * button when offline or after an error. State -1 hides it.
 */
class StateView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    fun interface OnRefreshListener {
        fun onRefresh()
    }

    private val progress = ProgressBar(context)
    private val message = TextView(context).apply { gravity = Gravity.CENTER }
    private val retry = Button(context).apply { setText(R.string.state_view_retry) }
    private val messageGroup = LinearLayout(context).apply {
        orientation = LinearLayout.VERTICAL
        gravity = Gravity.CENTER
        addView(message)
        addView(retry)
    }

    private var state = STATE_HIDDEN
    private var refreshListener: OnRefreshListener? = null

    init {
        addView(progress, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER))
        addView(messageGroup, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER))
        // The listener is read on each tap, so one set later still gets the tap, and with none set
        // the tap does nothing.
        retry.setOnClickListener { refreshListener?.onRefresh() }
        setState(STATE_HIDDEN)
    }

    fun setOnRefreshListener(listener: OnRefreshListener?) {
        refreshListener = listener
    }

    /**
     * One of [STATE_HIDDEN], [STATE_LOADING], [STATE_OFFLINE] or [STATE_ERROR].
     */
    fun setState(state: Int) {
        this.state = state
        // Any value but -1 leaves the view visible, so a value outside the four constants shows an
        // empty cover with neither the spinner nor the message group.
        visibility = if (state == STATE_HIDDEN) View.GONE else View.VISIBLE
        progress.visibility = if (state == STATE_LOADING) View.VISIBLE else View.GONE
        messageGroup.visibility = if (state == STATE_OFFLINE || state == STATE_ERROR) View.VISIBLE else View.GONE
        // Only offline and error set the text; in other states the message group is hidden, so its
        // old text is never seen.
        when (state) {
            STATE_OFFLINE -> message.setText(R.string.offline_text)
            STATE_ERROR -> message.setText(R.string.state_view_error)
        }
    }

    fun getState(): Int = state

    fun isShowing(): Boolean = state != STATE_HIDDEN

    companion object {
        const val STATE_HIDDEN = -1
        const val STATE_LOADING = 0
        const val STATE_OFFLINE = 1
        const val STATE_ERROR = 2
    }
}

package app.articledetail

import app.common.AppPreferences
import com.jaltevio.shared.SharedServices
import com.solrodor.library.event.TextSizeChangedEvent
import org.adw.library.widgets.discreteseekbar.DiscreteSeekBar

/**
 * Drives the text resize dialog. The seek bar's value is the extra text size; moving it applies
 * the size at once, so open articles show it while the dialog is up. Confirming keeps it,
 * cancelling puts back the size the dialog opened with, and reset goes back to no extra size.
 */
class TextResizeHelper {

    private var preferences: AppPreferences? = null
    private var seekBar: DiscreteSeekBar? = null

    /**
     * The extra size when the dialog opened; revert restores it.
     */
    private var initialSize = DEFAULT_SIZE

    fun bind(preferences: AppPreferences, seekBar: DiscreteSeekBar) {
        this.preferences = preferences
        this.seekBar = seekBar
        initialSize = preferences.textExtraSize
    }

    /**
     * Shows the current size on the seek bar and applies each value the reader picks.
     */
    fun start() {
        val bar = seekBar ?: return
        bar.progress = initialSize
        bar.setOnProgressChangeListener(object : DiscreteSeekBar.OnProgressChangeListener {
            override fun onProgressChanged(seekBar: DiscreteSeekBar, value: Int, fromUser: Boolean) {
                if (fromUser) {
                    applySize(value)
                }
            }

            override fun onStartTrackingTouch(seekBar: DiscreteSeekBar) {
            }

            override fun onStopTrackingTouch(seekBar: DiscreteSeekBar) {
            }
        })
    }

    fun confirm() {
        seekBar?.let { applySize(it.progress) }
        release()
    }

    fun revert() {
        applySize(initialSize)
        release()
    }

    fun resetToDefault() {
        applySize(DEFAULT_SIZE)
        release()
    }

    private fun applySize(size: Int) {
        val prefs = preferences ?: return
        if (prefs.textExtraSize == size) return
        prefs.textExtraSize = size
        SharedServices.eventBus.post(TextSizeChangedEvent())
    }

    private fun release() {
        seekBar?.setOnProgressChangeListener(null)
        seekBar = null
    }

    companion object {
        /**
         * No extra size: articles use the base text sizes.
         */
        const val DEFAULT_SIZE = 0
    }
}

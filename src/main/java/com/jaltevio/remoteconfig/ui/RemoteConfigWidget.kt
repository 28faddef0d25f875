package com.jaltevio.remoteconfig.ui

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import android.widget.Switch
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject
import remoteconfigui.RemoteConfigPresenter

/**
 * Shows the dev-mode switch and one switch per feature flag; toggling a switch writes the value
 * through the presenter.
 */
class RemoteConfigWidget @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

    /**
     * Must be set before load.
     */
    lateinit var presenter: RemoteConfigPresenter

    private val devModeClicks = PublishSubject.create<Boolean>()

    /**
     * Emits the new state each time the dev-mode switch is toggled, after it has been saved.
     */
    val onDevModeEnabledClicks: Observable<Boolean> = devModeClicks.hide()

    init {
        orientation = VERTICAL
    }

    /**
     * Builds the switches from the presenter's current values, replacing any shown before.
     */
    fun load() {
        removeAllViews()
        addView(createSwitch("Dev mode", presenter.isDevModeEnabled()) { enabled ->
            presenter.setDevModeEnabled(enabled)
            devModeClicks.onNext(enabled)
        })
        for (flag in presenter.getFlags()) {
            addView(createSwitch(flag.key, flag.enabled) { enabled ->
                presenter.setFlag(flag.key, enabled)
            })
        }
    }

    private fun createSwitch(label: String, checked: Boolean, onToggle: (Boolean) -> Unit): Switch {
        val padding = (16 * resources.displayMetrics.density).toInt()
        return Switch(context).apply {
            text = label
            isChecked = checked
            setPadding(padding, padding, padding, padding)
            setOnCheckedChangeListener { _, isChecked -> onToggle(isChecked) }
        }
    }
}

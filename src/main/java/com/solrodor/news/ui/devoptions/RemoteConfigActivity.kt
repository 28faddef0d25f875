/*
 * Shows a remote-config screen whose widget is driven by a single SharedRemoteConfig, and lets the
 * widget's dev-mode toggle choose which provider is registered on the event bus under
 * RemoteConfig. onCreate inflates the layout, styles the toolbar, then attaches a presenter to the
 * widget and loads it before listening for toggle clicks.
 */
package com.solrodor.news.ui.devoptions

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.Toolbar
import app.remoteconfig.NullProvider
import app.remoteconfig.RemoteConfig
import app.remoteconfig.SharedRemoteConfig
import com.coventry.telegraph.R
import com.solrodor.news.utils.ToolbarUtils
import com.jaltevio.remoteconfig.ui.RemoteConfigWidget
import remoteconfigui.RemoteConfigPresenter

class RemoteConfigActivity : RemoteConfigBaseActivity() {

    private val toolbar: Toolbar by lazy { findViewById(R.id.activity_remote_config_toolbar) as Toolbar }
    private val configWidget: RemoteConfigWidget by lazy { findViewById(R.id.activity_remote_config_widget) as RemoteConfigWidget }
    /**
     * Built once from the application context on first use; the same instance backs the widget's
     * presenter and is what gets registered when dev mode is turned on.
     */
    private val presenter: SharedRemoteConfig by lazy { SharedRemoteConfig(applicationContext) }

    companion object Launcher {
        @JvmStatic
        fun start(context: Context) {
            val intent = Intent(context, RemoteConfigActivity::class.java)
            context.startActivity(intent)
        }
    }

    private fun handleDevModeClick(enabled: Boolean) = applyDevMode(enabled)

    /**
     * On true the shared config instance is registered; on false a fresh NullProvider is
     * initialized and registered, so each switch-off creates a new provider.
     */
    private fun applyDevMode(dev: Boolean) {
        if (dev) {
            eventBus.register(RemoteConfig::class.java, presenter)
        } else {
            val manager = NullProvider()
            manager.initialize(applicationContext, false)
            eventBus.register(RemoteConfig::class.java, manager)
        }
    }

    private fun onNavigationClick(v: View) {
        onBackPressed()
    }

    private fun setupToolbar() {
        ToolbarUtils.applyToolbarStyle(toolbar, this, "Remote Configs")
        setSupportActionBar(toolbar)
        toolbar.setNavigationOnClickListener(this::onNavigationClick)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must run before setupToolbar and the widget calls, because the lazy view fields call
        // findViewById on first access.
        setContentView(R.layout.activity_remote_config)
        setupToolbar()
        configWidget.presenter = RemoteConfigPresenter(presenter)
        configWidget.load()

        addDisposable(configWidget.onDevModeEnabledClicks.subscribe(this::handleDevModeClick))
    }
}

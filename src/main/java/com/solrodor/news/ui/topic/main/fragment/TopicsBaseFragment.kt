package com.solrodor.news.ui.topic.main.fragment

import android.app.Activity
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import components.ComponentHolder
import dagger.hilt.android.internal.managers.FragmentComponentManager
import viewmodel.ViewModelFactories

/**
 * Base of the Stories tab's fragments. Their view models come from the fragment's component,
 * through the injected fragments' default factory, so the fragment holds its component as the
 * injected fragments do (it has no fields of its own to inject).
 */
abstract class TopicsBaseFragment : Fragment(), ComponentHolder {

    /**
     * Volatile, so the unlocked null check in getComponentManager never sees a half-built manager.
     */
    @Volatile
    private var componentManager: FragmentComponentManager? = null
    private val componentLock = Any()

    /**
     * The activity the fragment is attached to, or null when it is not attached.
     */
    fun getLifecycleActivity(): Activity? = activity

    /**
     * Double-checked locking creates at most one manager. The component itself is built from the
     * activity's on first use, so the fragment must be attached by then.
     */
    fun getComponentManager(): FragmentComponentManager {
        componentManager?.let { return it }
        synchronized(componentLock) {
            return componentManager ?: FragmentComponentManager(this).also { componentManager = it }
        }
    }

    override fun generatedComponent(): Any = getComponentManager().generatedComponent()

    override fun getDefaultViewModelProviderFactory(): ViewModelProvider.Factory =
        ViewModelFactories.forFragment(this, super.getDefaultViewModelProviderFactory())
}

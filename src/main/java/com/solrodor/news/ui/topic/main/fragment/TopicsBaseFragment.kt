package com.solrodor.news.ui.topic.main.fragment

import android.app.Activity
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import viewmodel.ViewModelFactories

/**
 * Base of the Stories tab's fragments. Their view models come from the fragment's component,
 * through the injected fragments' default factory.
 */
abstract class TopicsBaseFragment : Fragment() {

    /**
     * The activity the fragment is attached to, or null when it is not attached.
     */
    fun getLifecycleActivity(): Activity? = activity

    override fun getDefaultViewModelProviderFactory(): ViewModelProvider.Factory =
        ViewModelFactories.forFragment(this, super.getDefaultViewModelProviderFactory())
}

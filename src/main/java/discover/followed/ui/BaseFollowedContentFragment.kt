/*
 * The fragment's context and layout inflater are wrapped so that views and lookups made from them
 * reach the fragment component, which one FragmentComponentManager builds lazily on first request.
 * The parent class's hooks are final here and forward to abstract members, so a subclass supplies
 * only those. On attach, super runs first so the host context exists, then the wrapper is made,
 * then injection runs.
 */
package discover.followed.ui

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.os.Bundle
import android.view.LayoutInflater
import androidx.lifecycle.ViewModelProvider
import app.followed.FollowedContentViewModel
import com.airbnb.lottie.LottieAnimationView
import dagger.hilt.android.internal.managers.FragmentComponentManager
import dagger.hilt.internal.GeneratedComponentManager
import dagger.hilt.internal.Preconditions
import dagger.hilt.internal.UnsafeCasts
import followedcontent.FollowedContentFragmentInjector
import viewmodel.ViewModelFactories

/**
 * Hilt base of FollowedTagsFragment: injects it once on attach, through the fragment component's
 * FollowedContentFragmentInjector, and makes its view model through the component's factory. The
 * screen's parts are named here as FollowedTagsFragment names them and handed to
 * app.followed.BaseFollowedContentFragment.
 */
abstract class BaseFollowedContentFragment : app.followed.BaseFollowedContentFragment(),
    GeneratedComponentManager<Any> {

    abstract val viewModel: FollowedContentViewModel

    abstract fun getTitle(): String

    /**
     * The string shown in place of an empty list.
     */
    abstract val emptyMessageId: Int

    abstract fun playTagsAnimation(lottieAnimationView: LottieAnimationView)

    final override fun createViewModel(): FollowedContentViewModel = viewModel

    final override fun getScreenName(): String = getTitle()

    final override fun getEmptyTitleRes(): Int = emptyMessageId

    final override fun applyEmptyAnimation(animation: LottieAnimationView) = playTagsAnimation(animation)

    /**
     * Created on the first attach and kept for the fragment's life; onAttach(Activity) compares
     * its activity with the newly attached one.
     */
    private var componentContext: ContextWrapper? = null

    @Volatile
    private var componentManager: FragmentComponentManager? = null

    private val componentManagerLock = Any()

    /**
     * Both onAttach overloads call inject(); this flag limits injection to the first call.
     */
    private var injected = false

    private fun initializeComponentContext() {
        if (componentContext == null) {
            componentContext = FragmentComponentManager.createContextWrapper(super.getContext(), this)
        }
    }

    /**
     * Double-checked: the volatile read skips the lock once the manager exists, and the second
     * read under the lock keeps two threads from each making one.
     */
    fun getComponentManager(): FragmentComponentManager =
        componentManager ?: synchronized(componentManagerLock) {
            componentManager ?: FragmentComponentManager(this).also { componentManager = it }
        }

    protected open fun inject() {
        if (!injected) {
            // Set before the call, so an injection that throws is not tried again.
            injected = true
            (generatedComponent() as FollowedContentFragmentInjector)
                .injectFollowedTagsFragment(UnsafeCasts.unsafeCast(this))
        }
    }

    override fun getContext(): Context? {
        // Before the first attach there is neither a host context nor a wrapper, so null is
        // returned; after detach the kept wrapper is still returned.
        if (super.getContext() == null && componentContext == null) {
            return null
        }
        initializeComponentContext()
        return componentContext
    }

    /**
     * Wraps the default factory so that view models with Hilt injection are made from the
     * component, with the default kept as the fallback.
     */
    override fun getDefaultViewModelProviderFactory(): ViewModelProvider.Factory =
        ViewModelFactories.forFragment(this, super.getDefaultViewModelProviderFactory())

    override fun onAttach(context: Context) {
        super.onAttach(context)
        initializeComponentContext()
        inject()
    }

    /**
     * Views inflated through this inflater get a context wrapped for the component, so Hilt views
     * in the layout can reach it.
     */
    override fun onGetLayoutInflater(savedInstanceState: Bundle?): LayoutInflater {
        val inflater = super.onGetLayoutInflater(savedInstanceState)
        return LayoutInflater.from(FragmentComponentManager.createContextWrapper(inflater, this))
    }

    final override fun generatedComponent(): Any = getComponentManager().generatedComponent()

    @Suppress("OverridingDeprecatedMember", "DEPRECATION")
    override fun onAttach(activity: Activity) {
        super.onAttach(activity)
        // A fragment re-attached to a different activity fails this check.
        val wrapper = componentContext
        Preconditions.checkState(
            wrapper == null || FragmentComponentManager.findActivity(wrapper) === activity,
            "onAttach called multiple times with different Context! Hilt Fragments should not be retained."
        )
        initializeComponentContext()
        inject()
    }
}

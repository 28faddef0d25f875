/*
 * Shows the topic list in a ViewPager and drives it through an MVI loop with TopicsPagerViewModel.
 * In onViewCreated, setupPager builds the adapter and hands the pager to the host activity; then
 * render is subscribed to the view model's states and the merged intents are passed in. While the
 * fragment is started, page selections become TopicSelectedIntent values on a PublishSubject.
 * render loads the topics into the adapter, then either resets to page 0 or scrolls to the state's
 * position. onAttach throws unless the host implements ParentActivity.
 */
package com.solrodor.news.ui.topic.main.fragment

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.viewpager.widget.ViewPager
import activityutils.isNullOrFinishing
import com.coventry.telegraph.R
import pager.CacheableFragmentStatePagerAdapter
import com.jaltevio.model.Taco
import io.reactivex.subjects.PublishSubject
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import timber.log.Timber

internal class TopicsPagerFragment : TopicsBaseFragment() {

    /**
     * The host activity receives the pager once setupPager has attached the adapter.
     */
    interface ParentActivity {
        fun setPager(pager: ViewPager)
    }

    companion object {
        @JvmStatic
        fun newInstance(): TopicsPagerFragment = TopicsPagerFragment()
    }

    /**
     * Set in onAttach and cleared in onDetach; setupPager reads it with !!, so the fragment must
     * be attached when setupPager runs.
     */
    private var parentActivity: ParentActivity? = null

    // region View Properties

    /**
     * The topics pager.
     */
    private val pager: ViewPager
        get() = view?.findViewById<View>(R.id.topics_pager_root) as ViewPager

    // endregion

    // region View Model

    private val intentsSubject = PublishSubject.create<TopicsPagerIntent>()
    /**
     * Holds the state subscription and is cleared in onDestroyView, so states stop reaching render
     * once the view is gone.
     */
    private val disposables = CompositeDisposable()
    private val viewModel: TopicsPagerViewModel by viewModels()
    private fun addDisposable(disposable: Disposable) {
        disposables.add(disposable)
    }
    /**
     * render is subscribed before the intents are bound, so any state emitted once binding happens
     * already has a subscriber.
     */
    private fun bindViewModel() {
        addDisposable(viewModel.getStates().subscribe(::render))

        viewModel.bindIntents(intents())
    }

    // endregion

    // region Intents

    private fun initialIntent(): Observable<TopicsPagerIntent> = Observable.just(TopicsPagerIntent.InitialIntent)

    /**
     * [updatedConfigIntent] captures only upon updates of the topics in-app configuration.
     */
    private fun updatedConfigIntent(): Observable<TopicsPagerIntent> {
        // An identity check is enough because UpdatedFromConfigIntent is a singleton object.
        return intentsSubject.filter { it === TopicsPagerIntent.UpdatedFromConfigIntent }
    }

    /**
     * [topicSelectedIntent] captures only when the user selects a particular topic.
     */
    private fun topicSelectedIntent(): Observable<TopicsPagerIntent> {
        return intentsSubject.filter { it is TopicsPagerIntent.TopicSelectedIntent }
    }

    /**
     * The initial intent is emitted once per subscription; the other two streams only pass on
     * values that reach intentsSubject.
     */
    fun intents(): Observable<TopicsPagerIntent> = Observable.mergeArray(
        initialIntent(),
        updatedConfigIntent(),
        topicSelectedIntent()
    )

    // endregion

    // region Rendering

    fun render(state: TopicsPagerViewState) {
        // Early return if there is no Activity to pass stuff to
        if (getLifecycleActivity().isNullOrFinishing()) {
            Timber.d("Activity is null or finishing, so stop now.")
            return
        }

        // Sorry nothing to be done
        if (state.error != null) {
            Timber.w(state.error)
            return
        }

        // The list is set when the adapter is still empty or the state flags a change; for
        // example, the first render with count 0 always loads the topics.
        if (adapter.count == 0 || state.listUpdated) {
            adapter.setTacos(state.topics)
        }

        // A reset jumps to page 0 without animation, clears the cached pages and skips the
        // position move below.
        if (state.resetPosition) {
            pager.setCurrentItem(0, false)
            cacheableAdapter.clearCache()
            return
        }

        // Move to the Position
        if (pager.currentItem != state.position) {
            // Animates only when the position differs, so a state that matches the current page
            // does not scroll again.
            pager.setCurrentItem(state.position, true)
        }
    }

    /**
     * Reads the adapter back from the pager; if it is not a CacheableFragmentStatePagerAdapter,
     * the cast throws ClassCastException.
     */
    private val cacheableAdapter: CacheableFragmentStatePagerAdapter
        get() = pager.adapter as CacheableFragmentStatePagerAdapter

    // endregion

    // region Adapters

    private lateinit var adapter: TacosPagerAdapter

    // endregion

    // region Custom Lifecycle Methods

    override fun onAttach(context: Context) {
        super.onAttach(context)

        // Fails as soon as the fragment is attached, because setupPager needs the host to
        // implement ParentActivity.
        if (context !is ParentActivity) {
            throw IllegalStateException("$context must implement ParentActivity")
        }

        // Store reference
        parentActivity = context
    }

    override fun onDetach() {
        super.onDetach()
        parentActivity = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        setupPager()

        // Bind the view model to the UI
        bindViewModel()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_topics_pager, container, false)
    }

    // endregion

    // region Android Lifecycle Methods

    override fun onDestroyView() {
        // Clears the subscriptions before super, so no state renders into a view that is being
        // torn down.
        disposables.clear()
        super.onDestroyView()
    }

    override fun onStart() {
        super.onStart()
        // The listener is registered only between onStart and onStop, so page changes while
        // stopped send no intents.
        pager.addOnPageChangeListener(pageListener)

        // If there is a current Taco, then track the open
        getCurrentTaco()?.also(viewModel::trackTopicOpen)
    }

    override fun onStop() {
        pager.removeOnPageChangeListener(pageListener)
        super.onStop()
    }

    private val pageListener = object : ViewPager.OnPageChangeListener {
        override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}
        override fun onPageSelected(index: Int) = selectPage(index)
        override fun onPageScrollStateChanged(state: Int) {}
    }

    /**
     * Ignores selections while the adapter is empty; otherwise it emits a TopicSelectedIntent for
     * the page.
     */
    private fun selectPage(index: Int) {
        // Early return if the adapter is empty
        if (adapter.count <= 0) return

        val intent = createSelectedIntent(index)
        intentsSubject.onNext(intent)
    }

    private fun getCurrentTaco(): Taco? {
        val position = pager.currentItem
        // Returns null for any position outside the adapter, for example currentItem 0 when the
        // adapter holds no topics.
        return if (position < 0 || position >= adapter.count) null else {
            adapter.getTaco(position)
        }
    }

    private fun createSelectedIntent(index: Int): TopicsPagerIntent.TopicSelectedIntent {

        val taco = adapter.getTaco(index)
        val key = taco.key
        // A null topic name becomes an empty string because the intent needs a non-null name.
        val name = taco.name.orEmpty()

        return TopicsPagerIntent.TopicSelectedIntent(index, key, name)
    }

    // endregion

    // region Setup

    private fun setupPager() {
        // The adapter is given childFragmentManager, so this fragment owns the page fragments.
        adapter = TacosPagerAdapter(childFragmentManager)
        pager.adapter = adapter

        // Hand the pager to the parent activity
        parentActivity!!.setPager(pager)
    }

    // endregion
}

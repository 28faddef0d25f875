/*
 * Shows an author's avatar, name and bio in a title-less dialog and lets the user follow or
 * unfollow that author. newInstance packs the author and a follow-enabled flag into the arguments,
 * which onCreate reads. onViewCreated binds them at once, then a database lookup through
 * AuthorUtils.loadAuthor rebinds the bio and the follow state. A follow-button click either
 * toggles the follow through AuthorUtils.followAuthor when a stored profile exists, or opens
 * sign-in and retries after a matching sign-in event. Subscriptions share one CompositeDisposable,
 * and bus registration lasts from onViewCreated to onDestroyView.
 */
package app.authorbio

import app.login.LoginController as SsoAccount
import app.analytics.AnalyticsModule
import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.Window
import android.webkit.URLUtil
import androidx.fragment.app.DialogFragment
import articles.ArticleStore
import app.cache2.TacoListCache
import com.coventry.telegraph.R
import com.solrodor.library.event.SelectedTopicsUpdatedEvent
import com.solrodor.news.utils.AuthorUtils
import com.jaltevio.model.Author
import com.jaltevio.shared.SharedServices
import common.SchedulerProvider
import config.ConfigRepository
import app.config.AppConfig
import app.config.GlideImageLoader
import app.data.AuthorDao
import app.data.TopicCache
import databinding.DialogAuthorBioBinding
import app.di2.DependencyRegistry
import feedback.ErrorHandler
import events.AuthorBioUpdatedEvent
import io.reactivex.Maybe
import io.reactivex.MaybeTransformer
import io.reactivex.Observable
import io.reactivex.ObservableTransformer
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import io.reactivex.functions.Predicate
import logging.Logger
import login.dialog.LoginDialogFragment
import app.sso2.SsoProvider
import com.squareup.otto.Subscribe
import auth.register.SsoResult
import sso.core.AnalyticsEvent
import sso.core.SsoError
import sso.model.UserInfo
import viewbinding.viewBinding

class AuthorBioDialog : BaseDialogFragment(R.layout.dialog_author_bio), View.OnClickListener {

    private lateinit var author: Author
    /**
     * Starts false and takes the database value in bindAuthor. onClick requests its negation, and
     * onAuthorFollowed flips it only after the change succeeds.
     */
    private var isFollowing: Boolean = false
    private var listener: OnFollowedListener? = null
    private val binding: DialogAuthorBioBinding by viewBinding(DialogAuthorBioBinding::bind)
    lateinit var updateManager: ArticleStore
    lateinit var authorHelper: AuthorDao
    lateinit var tacoHelper: TopicCache
    lateinit var tacosListDataStore: TacoListCache
    lateinit var flavorConfig: AppConfig
    lateinit var configRepository: ConfigRepository
    /**
     * Taken from the arguments in onCreate and defaults to true when the key is absent.
     */
    private var followEnabled = true
    private val objectGraph: DependencyRegistry by lazy {
        DependencyRegistry()
    }

    /**
     * Resolved on first use from the SsoProvider held in this dialog's own registry.
     */
    private val account: SsoAccount by lazy { objectGraph.get(SsoProvider::class.java).service }
    private val disposables: CompositeDisposable by lazy { CompositeDisposable() }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The host context must implement OnFollowedListener; any other host makes attach fail
        // with ClassCastException.
        listener = context as? OnFollowedListener
                ?: throw ClassCastException("$context must implement OnFollowedListener")

        // Each LoginDialogFragment attached as a child gets a listener. A result calls
        // onClick(null) to resume the follow, and an error force-unwraps view and activity, so
        // both must still exist then.
        childFragmentManager.addFragmentOnAttachListener { _, fragment ->
            if (fragment is LoginDialogFragment) {
                fragment.setListener(object : LoginDialogFragment.LoginDialogListener {
                    override fun onResult(userInfo: SsoResult<UserInfo>, ssoEventOrigin: AnalyticsEvent.EventOrigin) {
                        onClick(null)
                    }

                    override fun onError(ssoError: SsoError) {
                        ErrorHandler.show(ssoError, view!!, activity!!)
                    }

                })
            }
        }
    }

    /**
     * doOnNext sits before the scheduler transformer, so the topics-updated post runs upstream of
     * it, once for each emission of the follow change.
     */
    private fun updateFollowingObservable(author: Author, shouldFollow: Boolean): Observable<Boolean> =
            AuthorUtils.followAuthor(authorHelper, tacoHelper, tacosListDataStore, flavorConfig, configRepository, author, shouldFollow)
                    .doOnNext { notifyTopicListChanged() }
                    .compose(applyObservableSchedulers())

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // A missing author key fails fast; the parcelable and author.id are then force-unwrapped,
        // so a null value for either also throws.
        if (!requireArguments().containsKey(ARGS_AUTHOR)) {
            throw IllegalStateException("Author can't be null.")
        }

        author = requireArguments().getParcelable(ARGS_AUTHOR)!!
        followEnabled = requireArguments().getBoolean(ARGS_FOLLOW_ENABLED, true)
        isFollowing = false

        updateManager.saveArticle(author.id!!)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return super.onCreateDialog(savedInstanceState).apply {
            // A window feature must be requested before content is set, which is why it is done on
            // the freshly created dialog here.
            window?.requestFeature(Window.FEATURE_NO_TITLE)
        }
    }

    /**
     * Unregistering and disposing here stops bus events and database or follow results from
     * touching the binding after the view is gone.
     */
    override fun onDestroyView() {
        SharedServices.bus.unregister(this)
        disposables.dispose()
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        SharedServices.bus.register(this)

        loadAvatar(author.imageUrl)
        bindName(author.name)
        // isFollowing is still false from onCreate, so the button shows the follow label until the
        // database copy arrives.
        bindFollowButton(author.id, isFollowing)

        // This is to load updated following state and update the bio UI, If there is no data
        // available for author in the db then we can just rely on following state from author object.
        loadAuthor(author.id ?: "")
    }

    /**
     * Events for other authors are ignored. For this author, an empty bio resets to the default
     * text without a reload, and anything else reloads from the database.
     */
    @Subscribe
    fun onAuthorBioUpdated(event: AuthorBioUpdatedEvent) {
        val authorId = author.id
        val receivedAuthorId = event.authorId

        if (receivedAuthorId != authorId) {
            return
        }

        if (event.isBioEmpty) {
            resetBio()
        } else {
            loadAuthor(authorId?: "")
        }
    }

    override fun onClick(v: View?) {
        // With a stored profile the change is sent right away. If isFollowing is false, for
        // example, followAuthor is asked to follow (true).
        if (account.hasStoredProfile()) {
            val authorObservable = updateFollowingObservable(author, !isFollowing)
            val disposable = authorObservable.subscribe(Consumer { onAuthorFollowed() },
                    Consumer { throwable -> logFollowError(throwable) })

            addDisposable(disposable)
        } else {
            // Login
            account.showSsoDialog(AnalyticsEvent.EventOrigin.SystemOrigin, requireActivity().supportFragmentManager)
            // Only OriginEvent or TrackedEvent instances whose origin is the same SystemOrigin
            // object pass, and take(1) ends the stream after the first one.
            val eventObservable = account.getSsoEvents()
                    .compose(applyObservableSchedulers())
                    .filter { it is AnalyticsEvent.OriginEvent || it is AnalyticsEvent.TrackedEvent }
                    .filter(Predicate { input -> input.eventOrigin === AnalyticsEvent.EventOrigin.SystemOrigin })
                    .take(1)

            // The first matching SSO event calls onClick again, which follows once hasStoredProfile()
            // becomes true.
            val disposable = eventObservable.subscribe(Consumer { onClick(v) })
            addDisposable(disposable)
        }
    }

    private fun logFollowError(throwable: Throwable) {
        Logger.error(throwable, "Error following author: %s", author.id)
    }

    /**
     * The flip happens before listeners and analytics run, so both get the new state. false
     * becomes true, which leads to onFollowed and setAuthorFollowed(true). dialog is
     * force-unwrapped and must exist.
     */
    private fun onAuthorFollowed() {
        isFollowing = !isFollowing
        dialog!!.dismiss()

        notifyFollowListener()
        syncFollowState(isFollowing)
    }

    private fun notifyFollowListener() {
        if (isFollowing) {
            listener?.onFollowed()
        } else {
            listener?.onUnfollowed()
        }
    }

    private fun hideProgress() {
        binding.progressBar.visibility = View.GONE
    }

    /**
     * An empty Maybe completes without calling either consumer, so the views bound in
     * onViewCreated stay as they are.
     */
    private fun loadAuthor(authorId: String) {
        val disposable = getAuthorObservable(authorId)
                .subscribe(
                        Consumer<Author?> { author -> bindAuthor(author) },
                        Consumer<Throwable> { throwable -> logAuthorLoadError(throwable) })

        addDisposable(disposable)
    }

    private fun logAuthorLoadError(throwable: Throwable) {
        Logger.warn(throwable, "Error loading author %s from db", author.id)
    }

    /**
     * Used for a missing database record and for an empty-bio event, and clears the progress bar
     * in both cases.
     */
    private fun resetBio() {
        showDefaultBio()
        hideProgress()
    }

    /**
     * A null author means no stored record, so the default bio is shown instead of the author's.
     */
    private fun bindAuthor(author: Author?) {
        if (null == author) {
            resetBio()
            return
        }
        // The database copy's follow state replaces the local flag, so the next click requests its
        // opposite.
        isFollowing = author.isFollowing
        hideProgress()

        // A null or empty bio falls back to the default text in bindBio.
        bindBio(author.bio ?: "")
        bindFollowButton(author.id, isFollowing)
    }

    private fun notifyTopicListChanged() {
        SharedServices.bus.post(SelectedTopicsUpdatedEvent.createFromAuthorDialog())
    }

    /**
     * Records the new follow state for this author's id through the registry's AnalyticsModule.
     */
    private fun syncFollowState(authorFollowed: Boolean) {
        val analytics = objectGraph.get(AnalyticsModule::class.java)
        AuthorUtils.setAuthorFollowed(analytics, author.id, authorFollowed)
    }

    private fun showDefaultBio() {
        val bioView = binding.authorBio
        bioView.setText(R.string.authors_default_bio)
        bioView.visibility = View.VISIBLE
    }

    private fun addDisposable(disposable: Disposable) {
        disposables.add(disposable)
    }

    /**
     * Loads the author through the registry and applies its Maybe scheduler transformer.
     */
    private fun getAuthorObservable(authorId: String): Maybe<Author> =
            AuthorUtils.loadAuthor(objectGraph, authorId)
                    .compose(singleSchedulers())

    private fun bindName(authorName: String?) {
        binding.authorName.text = authorName
    }

    /**
     * Both null, already mapped to "" by the caller, and empty bios fall back to the default text.
     */
    private fun bindBio(authorBio: String) {
        if (TextUtils.isEmpty(authorBio)) {
            showDefaultBio()
            return
        }

        val bioView = binding.authorBio
        bioView.text = authorBio
        bioView.visibility = View.VISIBLE
    }

    /**
     * Hiding and disabling do not return early and are never undone here. The click listener and
     * the label are still set, so a disabled button keeps the right label.
     */
    private fun bindFollowButton(authorId: String?, isFollowing: Boolean) {
        if (!followEnabled) {
            binding.followButton.visibility = View.GONE
        }
        // If author doesn't have a ID, disable follow button
        if (TextUtils.isEmpty(authorId)) {
            binding.followButton.isEnabled = false
        }

        binding.followButton.setOnClickListener(this)
        binding.followButton.setText(if (isFollowing) R.string.unfollow_authors_button_label else R.string.follow_authors_button_label)
    }

    private fun loadAvatar(avatarUrl: String?) {
        // An empty or malformed URL shows the placeholder and skips the network load. A valid one
        // loads circle-cropped, with the same placeholder shown while it loads.
        if (TextUtils.isEmpty(avatarUrl) || !URLUtil.isValidUrl(avatarUrl)) {
            binding.authorImage.setImageResource(R.drawable.placeholder_article_author)
            return
        }

        GlideImageLoader.with(requireContext())
                .load(avatarUrl)
                .circleCrop()
                .placeholder(R.drawable.placeholder_article_author)
                .into(binding.authorImage)
    }

    /**
     * Looks up the SchedulerProvider on every call, so each chain gets its transformer from the
     * registry.
     */
    private fun <T> applyObservableSchedulers(): ObservableTransformer<T, T> {
        return objectGraph.get(SchedulerProvider::class.java).observableTransformer()
    }

    private fun <T> singleSchedulers(): MaybeTransformer<T, T> {
        return objectGraph.get(SchedulerProvider::class.java).maybeTransformer()
    }

    /**
     * Implemented by the host. onFollowed runs after a successful follow and onUnfollowed after a
     * successful unfollow.
     */
    interface OnFollowedListener {
        fun onUnfollowed()
        fun onFollowed()
    }

    companion object {
        private const val ARGS_AUTHOR = "args_author"
        private const val ARGS_FOLLOW_ENABLED = "args_follow_enabled"

        /**
         * Static for Java callers. It stores both values in the arguments bundle, which onCreate
         * requires and reads back.
         */
        @JvmStatic
        fun newInstance(author: Author, followEnabled: Boolean): DialogFragment {
            return AuthorBioDialog()
                    .apply {
                        arguments = Bundle().apply {
                            putParcelable(ARGS_AUTHOR, author)
                            putBoolean(ARGS_FOLLOW_ENABLED, followEnabled)
                        }
                    }
        }
    }
}

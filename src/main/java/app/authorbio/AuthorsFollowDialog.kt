/*
 * Shows a dialog that lists the given authors, each row with an avatar, a display name and a
 * follow check box; tapping the avatar or the name opens that author's own dialog. When a profile
 * is stored, toggling a box writes the follow state through AuthorUtils.followAuthor, logs an
 * analytics event, posts a topics-updated event and notifies the host activity through its
 * OnFollowedListener. Without a stored profile, the toggle is reverted, its arguments are kept in
 * fields and the SSO dialog is shown. Either the login dialog's result callback or the first
 * matching SSO event then re-runs applyFollowChange with those saved values. All Rx subscriptions
 * share one CompositeDisposable, which is disposed together with the view.
 */
package app.authorbio

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.Window
import android.webkit.URLUtil
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import app.analytics.AnalyticsModule
import app.cache2.TacoListCache
import app.config.AppConfig
import app.config.GlideImageLoader as ImageLoader
import app.data.AuthorDao
import app.data.TopicCache
import app.di2.DependencyRegistry
import app.extensions.inflate
import viewbinding.viewBinding
import app.login.LoginController
import app.sso2.SsoProvider
import auth.register.SsoResult
import com.coventry.telegraph.R
import com.solrodor.library.event.SelectedTopicsUpdatedEvent
import com.solrodor.news.databinding.DialogAuthorsFollowBinding
import com.solrodor.news.utils.AuthorUtils
import com.jaltevio.model.Author
import com.jaltevio.shared.SharedServices
import common.CollectionUtils
import common.SchedulerProvider
import common.findActivity
import config.ConfigRepository
import androidx.appcompat.content.res.AppCompatResources
import io.reactivex.Observable
import io.reactivex.ObservableTransformer
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import java.util.ArrayList
import login.dialog.LoginDialogFragment
import sso.core.SsoError
import sso.core.AnalyticsEvent as SsoEvent
import feedback.ErrorHandler
import sso.model.UserInfo

class AuthorsFollowDialog : BaseHiltActivityFragment(R.layout.dialog_authors_follow) {
    private val binding by viewBinding { DialogAuthorsFollowBinding.bind(it) }
    /**
     * These five collaborators are passed unchanged to AuthorUtils.followAuthor in
     * createFollowingUpdate, so they must be assigned before the first signed-in toggle; reading
     * one while unassigned throws UninitializedPropertyAccessException.
     */
    lateinit var authorHelper: AuthorDao
    lateinit var tacoHelper: TopicCache
    lateinit var tacosListDataStore: TacoListCache
    lateinit var flavorConfig: AppConfig
    lateinit var configRepository: ConfigRepository

    /**
     * This is a copy of the argument list made in onCreate, and it is never empty because onCreate
     * throws for a null or empty list.
     */
    private lateinit var authors: List<Author>
    private lateinit var followedListener: AuthorBioDialog.OnFollowedListener

    /**
     * These four fields hold the arguments of the latest signed-out toggle so that a login result
     * can replay it. Each later signed-out toggle overwrites them, and reading them before any
     * such toggle throws UninitializedPropertyAccessException.
     */
    private lateinit var loginDialogSuccessAuthor: Author
    private lateinit var loginDialogCheckedAuthor: Author
    private var pendingFollowState: Boolean = false
    private lateinit var loginDialogSuccessFollowCheckBox: CheckBox

    /**
     * The registry is created lazily once per fragment instance; the account, analytics and
     * scheduler lookups all go through it.
     */
    private val scope by lazy { DependencyRegistry() }
    private val disposables by lazy { CompositeDisposable() }
    private val account: LoginController by lazy { scope[SsoProvider::class.java].service }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The host must implement the listener, and the cast is checked here so that a wrong host
        // fails at attach time rather than at the first follow change.
        followedListener = context as? AuthorBioDialog.OnFollowedListener
            ?: throw ClassCastException("$context must implement OnFollowedListener")

        // Every fragment attached to this fragment's child manager passes through
        // attachLoginListener, which acts only on LoginDialogFragment instances.
        childFragmentManager.addFragmentOnAttachListener { _, fragment ->
            attachLoginListener(fragment)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The arguments come from newInstance; a fragment created without them makes
        // requireArguments throw.
        val authorList = requireArguments().getParcelableArrayList<Author>(ARGS_AUTHORS)

        if (CollectionUtils.isNullOrEmpty(authorList)) {
            throw IllegalStateException("Author can't be null.")
        }

        // The !! cannot fail, because the check above has already rejected a null list.
        authors = authorList!!.toList()
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return super.onCreateDialog(savedInstanceState).apply {
            // The title feature is requested on the freshly created dialog, before any content has
            // been placed in its window.
            window?.requestFeature(Window.FEATURE_NO_TITLE)
        }
    }

    override fun onDestroyView() {
        // Disposing here ends any pending follow updates and SSO-event subscriptions, so their
        // callbacks do not run against a view that is gone.
        disposables.dispose()
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        populateAuthors(binding.authorsListContainer)
    }

    private fun attachLoginListener(fragment: Fragment) {
        if (fragment is LoginDialogFragment) {
            fragment.setListener(object : LoginDialogFragment.LoginDialogListener {
                // The result value is not inspected: any result replays the toggle saved in the
                // four loginDialog fields.
                override fun onResult(userInfo: SsoResult<UserInfo>, ssoEventOrigin: SsoEvent.EventOrigin) {
                    applyFollowChange(
                        loginDialogSuccessAuthor,
                        loginDialogCheckedAuthor,
                        pendingFollowState,
                        loginDialogSuccessFollowCheckBox
                    )
                }

                override fun onError(ssoError: SsoError) {
                    ErrorHandler.show(
                        ssoError,
                        view!!,
                        activity!!
                    )
                }
            })
        }
    }

    /**
     * One author_follow_item is inflated per author, in list order, and appended to the container;
     * the close button is wired once, after all rows are added.
     */
    private fun populateAuthors(autorsListContainer: LinearLayout) {
        authors.forEach { author ->
            val authorView =
                binding.authorsListContainer.inflate(R.layout.author_follow_item)
            bindAuthorItem(authorView, author)
            autorsListContainer.addView(authorView)
        }
        binding.closeButton.setOnClickListener { dialog?.dismiss() }
    }

    private fun bindAuthorItem(authorView: View, author: Author) {
        val authorImageView = authorView.findViewById<ImageView>(R.id.author_imageView)
        loadAvatar(authorImageView, author.imageUrl.orEmpty())

        val authorNameTextView = authorView.findViewById<TextView>(R.id.author_name_textView)
        authorNameTextView.text = author.displayName

        val followCheckBox = authorView.findViewById<CheckBox>(R.id.author_follow_checkbox)
        bindFollowState(followCheckBox, author)

        setAuthorClick(authorImageView, author)
        setAuthorClick(authorNameTextView, author)
    }

    private fun bindFollowState(followCheckBox: CheckBox, author: Author) {
        // The tag carries the author so that the change listener can read it back from the button
        // it receives.
        followCheckBox.tag = author
        // Authors with a null or empty name get a disabled box and no listener, so logFollowEvent
        // never sees them.
        if (!hasAuthorName(author)) {
            disableCheckBox(followCheckBox)
        } else {
            // The checked state is set before the listener is attached, so the initial value does
            // not trigger a follow change.
            setFollowChecked(followCheckBox, author.isFollowed)
            setFollowListener(followCheckBox, author)
        }
    }

    private fun disableCheckBox(checkBox: CheckBox) {
        checkBox.setEnabled(false)
    }

    private fun setAuthorClick(view: View, author: Author) {
        // The click reads the author from the view's tag, which is set on the next line, rather
        // than from the captured parameter.
        view.setOnClickListener { AuthorUtils.showAuthorDialog(it.findActivity(), it.tag as Author, false) }
        view.tag = author
    }

    private fun loadAvatar(imageView: ImageView, imageUrl: String) {
        // For example, an empty string or "not a url" shows the static placeholder, while a valid
        // http URL is loaded with a circle crop and shows the placeholder until loading finishes.
        if (!TextUtils.isEmpty(imageUrl) && URLUtil.isValidUrl(imageUrl)) {
            val requestContext = requireActivity()
            val placeholderDrawable = AppCompatResources.getDrawable(requestContext, R.drawable.placeholder_article_author)
            ImageLoader.with(requestContext).load(imageUrl).circleCrop().placeholder(placeholderDrawable)
                .into(imageView)
        } else {
            imageView.setImageResource(R.drawable.placeholder_article_author)
        }
    }

    private fun setFollowChecked(followCheckBox: CheckBox, hasFollowed: Boolean) {
        // Without a stored profile, the box is left in whatever state it already has.
        if (account.hasStoredProfile()) {
            followCheckBox.setChecked(hasFollowed)
        }
    }

    private fun setFollowListener(followCheckBox: CheckBox, author: Author) {
        followCheckBox.setOnCheckedChangeListener { compoundButton, checked ->
            val toFollow = compoundButton.tag as Author
            applyFollowChange(author, toFollow, checked, followCheckBox)
        }
    }

    private fun hasAuthorName(author: Author): Boolean {
        return !TextUtils.isEmpty(author.name)
    }

    private fun logFollowEvent(authorName: String, authorIsFollowed: Boolean) {
        AuthorUtils.setAuthorFollowed(scope[AnalyticsModule::class.java], authorName, authorIsFollowed)
    }

    /**
     * The topics event is posted before the listener callback, for both follow and unfollow.
     */
    private fun notifyFollowChanged(isFollowed: Boolean) {
        publishTopicsUpdated()

        if (isFollowed) {
            followedListener.onFollowed()
        } else {
            followedListener.onUnfollowed()
        }
    }

    /**
     * announceToSubscribers is only stored and passed back into the replayed call; the follow
     * itself always acts on toFollow.
     */
    private fun applyFollowChange(
        announceToSubscribers: Author,
        toFollow: Author,
        checked: Boolean,
        followCheckBox: CheckBox
    ) {
        if (account.hasStoredProfile()) {
            // The model is updated before the request completes, and notifyFollowChanged runs only
            // when the update emits.
            toFollow.isFollowed = checked
            addDisposable(
                createFollowingUpdate(toFollow, checked)
                    .subscribe({ notifyFollowChanged(checked) }, { })
            )
            // The analytics event is logged as soon as the update is subscribed, not after it
            // succeeds. The !! relies on only named authors having a change listener.
            logFollowEvent(toFollow.name!!, checked)
        } else {
            // Not signed in: undo the toggle, remember it and retry once the user has logged in or registered.
            followCheckBox.setChecked(!checked)
            loginDialogSuccessAuthor = announceToSubscribers
            loginDialogCheckedAuthor = toFollow
            pendingFollowState = checked
            loginDialogSuccessFollowCheckBox = followCheckBox
            account.showSsoDialog(SsoEvent.EventOrigin.SystemOrigin, requireActivity().supportFragmentManager)
            // One subscription is added for each signed-out toggle. It ends after the first Login
            // or Register from the Authors origin, which re-applies that toggle once.
            addDisposable(
                account.getSsoEvents()
                    .compose(applySchedulers())
                    .filter { it is SsoEvent.OriginEvent || it is SsoEvent.TrackedEvent }
                    .filter { it.eventOrigin === SsoEvent.EventOrigin.SystemOrigin }
                    .take(1)
                    .subscribe {
                        // The profile is stored by now, so this restores the requested tick; a
                        // changed tick is applied by the change listener, otherwise the recursive
                        // call takes the signed-in branch.
                        val wasChecked = followCheckBox.isChecked
                        setFollowChecked(followCheckBox, checked)
                        if (followCheckBox.isChecked == wasChecked) {
                            applyFollowChange(announceToSubscribers, toFollow, checked, followCheckBox)
                        }
                    }
            )
        }
    }

    /**
     * The AuthorUtils update is returned with the registry's scheduler transformer applied;
     * subscribing happens in applyFollowChange.
     */
    private fun createFollowingUpdate(author: Author, checked: Boolean): Observable<Boolean> {
        return AuthorUtils.followAuthor(
            authorHelper,
            tacoHelper,
            tacosListDataStore,
            flavorConfig,
            configRepository,
            author,
            checked
        )
            .compose(applySchedulers())
    }

    private fun publishTopicsUpdated() {
        SharedServices.eventBus.post(SelectedTopicsUpdatedEvent.createFromAuthorDialog())
    }

    private fun addDisposable(disposable: Disposable) {
        disposables.add(disposable)
    }

    private fun <T> applySchedulers(): ObservableTransformer<T, T> {
        // The scheduling policy comes entirely from the registry's SchedulerProvider, and both the
        // follow update and the SSO event stream use it.
        return scope[SchedulerProvider::class.java].observableTransformer()
    }

    companion object {

        private const val ARGS_AUTHORS =
            "args_authors"

        @JvmStatic
        fun newInstance(authors: List<Author>): DialogFragment {
            val fragment = AuthorsFollowDialog()
            val args = Bundle()
            args.putParcelableArrayList(ARGS_AUTHORS, ArrayList(authors))
            fragment.arguments = args
            return fragment
        }
    }
}

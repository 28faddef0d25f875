/*
 * Shows a login dialog anchored to the bottom of the screen that offers registration or Google
 * sign-in and reports the outcome to a listener. newInstance stores an origin code in the
 * arguments, and buildView reads that code back both as the event origin and as the choice of
 * title. onActivityCreated then creates the view model and subscribes to its login states. The
 * host must register a listener and pass activity results into handleActivityResult.
 */
package login.dialog

import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams
import android.view.Window
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.ViewModelProvider
import app.login.ColorResources
import app.login.R
import io.reactivex.disposables.CompositeDisposable
import auth.register.SsoResult
import com.google.android.material.button.MaterialButton
import feedback.ErrorHandler
import feedback.LoadingView
import logging.Logger
import login.dialog.LoginDialogViewModel.LoginState
import sso.core.AnalyticsEvent.EventOrigin
import sso.core.SsoError
import sso.core.SsoViewModelFactory as ViewModelFactory
import sso.model.SocialLoginController
import sso.model.UserInfo
import utils.ActivityStateUtils
import utils.LinkTextUtils

class LoginDialogFragment : DialogFragment()
{
  private lateinit var loginDialogViewModel: LoginDialogViewModel
  private val disposables = CompositeDisposable()
  /**
   * Stays UnknownOrigin until buildView decodes the arguments; handleResult and
   * handleActivityResult pass it on.
   */
  private var origin: EventOrigin = EventOrigin.UnknownOrigin
  /**
   * Optional: if no listener is set, handleResult drops both results and errors.
   */
  private var listener: LoginDialogListener? = null

  interface LoginDialogListener
  {
    fun onResult(result: SsoResult<UserInfo>, origin: EventOrigin)
    fun onError(error: SsoError)
  }

  companion object
  {
    // Reverses codeForOrigin; any code outside -1..5 throws, so the arguments must come from
    // newInstance.
    @Suppress("ComplexMethod")
    private fun originForCode(origin: Int) = when (origin)
    {
      -1 -> EventOrigin.UnknownOrigin
      0 -> EventOrigin.ScreenOrigin
      1 -> EventOrigin.ButtonOrigin
      2 -> EventOrigin.LinkOrigin
      3 -> EventOrigin.AutoOrigin
      4 -> EventOrigin.SystemOrigin
      5 -> EventOrigin.UserOrigin
      else -> throw IllegalArgumentException("unknown origin: $origin")
    }

    private fun codeForOrigin(origin: EventOrigin) = when (origin)
    {
      EventOrigin.UnknownOrigin -> -1
      EventOrigin.ScreenOrigin -> 0
      EventOrigin.ButtonOrigin -> 1
      EventOrigin.LinkOrigin -> 2
      EventOrigin.AutoOrigin -> 3
      EventOrigin.SystemOrigin -> 4
      EventOrigin.UserOrigin -> 5
    }

    // Stores the origin code and shows the dialog at once through the overridden show, so the
    // caller gets back a fragment that is already added. For example, ButtonOrigin is stored as 1.
    fun newInstance(ssoEventOrigin: EventOrigin, fragmentManager: FragmentManager): LoginDialogFragment
    {
      val fragment = LoginDialogFragment()
      val bundle = Bundle().apply {
        putInt(LOGIN_DIALOG_TITLE, codeForOrigin(ssoEventOrigin))
      }
      fragment.arguments = bundle
      fragment.show(fragmentManager, "LoginDialogFragment")
      return fragment
    }

    private const val LOGIN_DIALOG_TITLE = "LoginDialogTitle"
  }

  /**
   * Uses the same origin code to pick a title, so 0 (ScreenOrigin) gives the bookmarks title;
   * buildView never passes -1 here.
   */
  private fun titleFor(type: Int) = when (type)
  {
    0 -> getString(R.string.login_dialog_title_bookmarks)
    1 -> getString(R.string.login_dialog_title_notifications)
    2 -> getString(R.string.login_dialog_title_comments)
    3 -> getString(R.string.login_dialog_title_topics)
    4 -> getString(R.string.login_dialog_title_authors)
    5 -> getString(R.string.login_dialog_title_my_account)
    else -> throw IllegalArgumentException("unknown title type $type")
  }

  override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View?
  {
    // Window features have to be requested before the dialog receives its content, which is set
    // after this view is returned.
    dialog?.window?.requestFeature(Window.FEATURE_NO_TITLE)

    return buildView(inflater, container)
  }

  override fun onActivityCreated(savedInstanceState: Bundle?)
  {
    super.onActivityCreated(savedInstanceState)

    val factory = ViewModelFactory.getInstance(requireContext())
    // The view model is assigned only here, so the link and button lambdas made in buildView read
    // the lateinit field when they run, not when they are built.
    loginDialogViewModel = ViewModelProvider(this, factory).get(LoginDialogViewModel::class.java)
    disposables.add(loginDialogViewModel.observeLoginState().subscribe(::handleLoginState))
  }

  override fun onDestroy()
  {
    super.onDestroy()
    // Disposing ends the login-state subscription, so no state reaches a destroyed fragment.
    disposables.dispose()
  }

  override fun onStart()
  {
    super.onStart()
    applyWindowLayout()

    dialog?.window?.setWindowAnimations(R.style.LoginDialogWindowAnimations)
  }

  override fun show(manager: FragmentManager, tag: String?)
  {
    try
    {
      // commitAllowingStateLoss lets the dialog be added even after the host has saved its state.
      // If the call still throws IllegalStateException, the dialog is not shown and only a log
      // line is written.
      manager.beginTransaction().add(this, tag).commitAllowingStateLoss()
    }
    catch (exception: IllegalStateException)
    {
      Logger.log("Ignore... better loose the dialog then crash the app")
    }
  }

  private fun buildView(inflater: LayoutInflater, container: ViewGroup?): View?
  {
    val view = inflater.inflate(R.layout.login_dialog, container, false)

    val title: Int = requireArguments().getInt(LOGIN_DIALOG_TITLE)
    origin = originForCode(title)

    // A code of -1 (UnknownOrigin) keeps the layout's default title; any other code gets its title
    // from titleFor.
    if (title != codeForOrigin(EventOrigin.UnknownOrigin)) setTitle(view, titleFor(title))

    val termsConditionsTextView: TextView = view.findViewById(R.id.tvRegisterTerms)
    val termsLinkText: String = view.resources.getString(R.string.legal_highlight_terms)
    val privacyLinkText: String = view.resources.getString(R.string.legal_highlight_privacy)

    termsConditionsTextView.setLinkTextColor(ContextCompat.getColor(requireContext(), ColorResources.colorPrimary))
    // Each pair links the visible text to a click action, and both actions open their pages
    // through the view model.
    LinkTextUtils.setLinks(
      termsConditionsTextView,
      termsLinkText to { loginDialogViewModel.openTerms(requireContext()) },
      privacyLinkText to { loginDialogViewModel.openPrivacy(requireContext()) }
    )

    bindCancelButton(view)
    bindSignInButtons(view)

    return view
  }

  private fun setTitle(view: View, title: String)
  {
    view.findViewById<AppCompatTextView>(R.id.login_dialog_title).text = title
  }

  private fun bindCancelButton(dialogView: View)
  {
    dialogView.findViewById<AppCompatImageView>(R.id.login_dialog_cancel_button).setOnClickListener { dismiss() }
  }

  private fun bindSignInButtons(rootView: View)
  {
    rootView.findViewById<MaterialButton>(R.id.login_dialog_signin_button).setOnClickListener {
      openRegistration()
    }

    rootView.findViewById<MaterialButton>(R.id.login_dialog_google_button).setOnClickListener {
      openGoogleSsoLogin()
    }
  }

  private fun openRegistration()
  {
    loginDialogViewModel.register()
    // The dialog closes as soon as registration starts, even if the host has already saved its
    // state.
    dismissAllowingStateLoss()
  }

  private fun openGoogleSsoLogin()
  {
    // Passes a factory rather than a controller, so the controller is built from the current
    // activity only when the view model calls it.
    loginDialogViewModel.setLoginServiceProvider { SocialLoginController.create(requireActivity()) }
  }

  private fun handleLoginState(state: LoginState)
  {
    when
    {
      // States that arrive after the activity is destroyed are dropped, and states other than
      // Failure and Success are ignored.
      ActivityStateUtils.isDestroyed(activity) -> return
      state is LoginState.Failure ->
      {
        clearSession()
        showSsoError(state.error)
      }
      state is LoginState.Success ->
      {
        clearSession()
        handleResult(state.result)
      }
    }
  }

  private fun showSsoError(error: SsoError)
  {
    requireView().let { rootView ->
      ErrorHandler.show(error, rootView, requireActivity())
    }
  }

  private fun clearSession()
  {
    LoadingView.hide()
  }

  private fun handleResult(result: SsoResult<UserInfo>)
  {
    this.listener?.apply {
      if (result.isSuccess)
      {
        onResult(result, origin)
      }
      else
      {
        // Relies on every failed result carrying ssoError; a null value here throws.
        onError(result.ssoError!!)
      }
    }
  }

  fun handleActivityResult(requestCode: Int, resultCode: Int, intent: Intent?)
  {
    // Dismisses for every result, but only request code 200 with result code 2 is passed on to the
    // view model.
    dismissAllowingStateLoss()
    if (requestCode == 200 && resultCode == 2)
      loginDialogViewModel.processActivityResult(intent, origin, { SocialLoginController.create(requireActivity()) })
  }

  fun setListener(listener: LoginDialogListener)
  {
    this.listener = listener
  }

  private fun applyWindowLayout()
  {
    //setup layout
    dialog?.window?.apply {
      setGravity(Gravity.BOTTOM)
      val dim = resources.getDimensionPixelSize(R.dimen.login_dialog_min_width)
      // A zero dimension means full width; for example, a 600 px dimension fixes the width at 600
      // while the height wraps the content.
      setLayout(
        if (dim == 0) LayoutParams.MATCH_PARENT else dim,
        LayoutParams.WRAP_CONTENT
      )
    }
  }
}

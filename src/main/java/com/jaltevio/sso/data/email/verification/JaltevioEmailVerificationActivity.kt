/*
 * Shows the outcome of verifying an email token. The activity reads the token from its launch
 * intent, hands it to a JaltevioEmailVerificationViewModel and redraws itself for each ViewState
 * the model emits. Each state swaps one of four lazily inflated layouts into a single container,
 * then fills in that layout's title, text and buttons. Error states map the error's errorType to
 * string resources, and only the -2 case offers a retry, which calls verify() again. The model
 * also observes the process lifecycle, so sending the app to the background makes it emit
 * Backgrounded and this screen finishes.
 */
package com.jaltevio.sso.data.email.verification

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.lifecycle.ViewModelProvider
import auth.register.SsoResult
import com.jaltevio.sso.data.email.verification.JaltevioEmailVerificationViewModel.ViewState
import login.R
import sso.core.SsoError
import sso.core.SsoViewModelFactory as ViewModelFactory

class JaltevioEmailVerificationActivity : AppCompatActivity() {
  companion object {
    @JvmStatic
    fun newIntent(context: Context, token: String): Intent {
      val intent = Intent(context, JaltevioEmailVerificationActivity::class.java)
      return intent.putExtra("token", token)
    }
  }

  private val disposables = io.reactivex.disposables.CompositeDisposable()
  /**
   * Holds whichever state layout is current. Every show method clears it first, so it never has
   * more than one child.
   */
  private val contentContainer: ViewGroup by lazy {
    findViewById<ViewGroup>(R.id.trinity_mirror_email_verification_content_container)
  }
  /**
   * Each state layout is inflated once on first use and reused on later visits. It is not attached
   * here (false); showLayout does the attaching.
   */
  private val initialLayout: View by lazy {
    LayoutInflater.from(this).inflate(
        R.layout.jaltevio_sso_email_verification_initial,
        contentContainer,
        false
    )
  }

  private val successLayout: View by lazy {
    LayoutInflater.from(this).inflate(
        R.layout.jaltevio_sso_email_verification_success,
        contentContainer,
        false
    )
  }

  private val errorTwoButtonsLayout: View by lazy {
    LayoutInflater.from(this).inflate(
        R.layout.jaltevio_sso_email_verification_error_with_two_buttons,
        contentContainer,
        false
    )
  }

  private val errorSingleButtonLayout: View by lazy {
    LayoutInflater.from(this).inflate(
        R.layout.jaltevio_sso_email_verification_with_single_button,
        contentContainer,
        false
    )
  }

  /**
   * Assigned in onCreate before any state can arrive.
   */
  private lateinit var viewModel: JaltevioEmailVerificationViewModel

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)

    setContentView(R.layout.jaltevio_sso_activity_email_verification)

    val factory = ViewModelFactory.getInstance(applicationContext)
    viewModel = ViewModelProvider(this, factory)
        .get(JaltevioEmailVerificationViewModel::class.java)
    // A missing extra becomes an empty token, which is still stored and sent by verify().
    viewModel.setToken(intent.getStringExtra("token") ?: "")

    // Subscribes before verify() so the Init state and the result are both handled. On recreation
    // the same ViewModel is returned and its BehaviorSubject replays the latest state. verify()
    // then returns early if a request is already under way.
    disposables.add(viewModel.states().subscribe { handleState(it) })
    // Observes the whole app's lifecycle, not this activity's. An app-level stop emits
    // Backgrounded, which finishes the screen. The ViewModel removes itself in onCleared.
    ProcessLifecycleOwner.get().lifecycle.addObserver(viewModel)
    viewModel.verify()
  }

  override fun onDestroy() {
    super.onDestroy()
    // Drops the state subscription so the ViewModel, which can outlive this instance, stops
    // calling handleState on a destroyed activity.
    disposables.dispose()
  }

  private fun handleState(state: ViewState) {
    when (state) {
      is ViewState.Init -> showInitial()
      is ViewState.Result.Verified -> showSuccess()
      is ViewState.Result.Failure -> showSsoError(state.ssoError)
      is ViewState.Result.Backgrounded -> finish()
    }
  }

  /**
   * Clearing first matters because the error layouts share view IDs such as title and text.
   * Without it, the findViewById calls that follow could match a stale layout.
   */
  private fun showLayout(view: View) {
    contentContainer.removeAllViews()
    contentContainer.addView(view)
  }

  /**
   * Example: errorType -2 shows two buttons. The right one calls verify(), which runs because a
   * failure resets the model's started flag, and the Init state it emits replaces this error with
   * the initial layout. Every other case shows one button that finishes the activity. An unlisted
   * code, say 5, shows the title "Unexpected error [5]" with the first label as text, or empty
   * text when labels is null or empty.
   */
  private fun showSsoError(result: SsoResult<SsoError>) {
    val error = result.ssoError!!

    // Error codes reported by the SSO service
    when (error.errorType) {
      -21 -> showErrorSingleButton(
          title = getString(
              R.string.trinity_mirror_verification_non_exist_title
          ),
          text = getString(R.string.trinity_mirror_verification_non_exist_text),
          button = getString(R.string.trinity_mirror_verification_button_okay),
          onClick = { finish() }
      )
      -31 -> showErrorSingleButton(
          title = getString(
              R.string.trinity_mirror_verification_already_used_link_title
          ),
          text = getString(R.string.trinity_mirror_verification_already_used_link_text),
          button = getString(R.string.trinity_mirror_verification_button_okay),
          onClick = { finish() }
      )
      -30 -> showErrorSingleButton(
          title = getString(R.string.trinity_mirror_verification_invalid_link_title),
          text = getString(R.string.trinity_mirror_verification_invalid_link_text),
          button = getString(R.string.trinity_mirror_verification_button_okay),
          onClick = { finish() }
      )
      -43 -> showErrorSingleButton(
          title = getString(R.string.trinity_mirror_verification_locked_title),
          text = getString(R.string.trinity_mirror_verification_locked_text),
          button = getString(R.string.trinity_mirror_verification_button_finish),
          onClick = { finish() }
      )
      -27 -> showErrorSingleButton(
          title = getString(R.string.trinity_mirror_verification_verified_title),
          text = getString(R.string.trinity_mirror_verification_verified_text),
          button = getString(R.string.trinity_mirror_verification_button_okay),
          onClick = { finish() }
      )
      -28 -> showErrorSingleButton(
          title = getString(R.string.trinity_mirror_verification_blocked_title),
          text = getString(R.string.trinity_mirror_verification_blocked_text),
          button = getString(R.string.trinity_mirror_verification_button_finish),
          onClick = { finish() }
      )
      -29 -> showErrorSingleButton(
          title = getString(R.string.trinity_mirror_verification_expired_title),
          text = getString(R.string.trinity_mirror_verification_expired_text),
          button = getString(R.string.trinity_mirror_verification_button_okay),
          onClick = { finish() }
      )
      -2 -> showErrorTwoButtons(
          title = getString(R.string.trinity_mirror_verification_no_connection_title),
          text = getString(R.string.trinity_mirror_verification_no_connection_text),
          leftText = getString(R.string.trinity_mirror_verification_button_later),
          rightText = getString(R.string.trinity_mirror_verification_button_verify),
          leftOnClick = { finish() },
          rightOnClick = { viewModel.verify() }
      )

      else -> showErrorSingleButton(
          title = "Unexpected error [${error.errorType}]",
          text = error.labels?.firstOrNull().orEmpty(),
          button = getString(R.string.trinity_mirror_verification_button_finish),
          onClick = { finish() }
      )
    }
  }

  private fun showInitial() = showLayout(initialLayout)

  private fun showSuccess() {
    showLayout(successLayout)

    // Found through the activity because successLayout was just attached to the container.
    val button = findViewById<Button>(R.id.trinity_mirror_account_created_done_button)
    button.setOnClickListener { finish() }
  }

  /**
   * Shared by every one-button error. The same inflated view is refilled each time, so title,
   * text, label and listener are all overwritten.
   */
  private fun showErrorSingleButton(
    title: String,
    text: String,
    button: String,
    onClick: () -> Unit
  ) {
    showLayout(errorSingleButtonLayout)

    findViewById<TextView>(R.id.trinity_mirror_verification_title).text = title
    findViewById<TextView>(R.id.trinity_mirror_verification_text).text = text
    findViewById<Button>(R.id.trinity_mirror_account_created_finish_or_okay_button)
        .apply {
          this.text = button
          setOnClickListener { onClick() }
        }
  }

  private fun showErrorTwoButtons(
    title: String,
    text: String,
    leftText: String,
    rightText: String,
    leftOnClick: () -> Unit,
    rightOnClick: () -> Unit
  ) {
    showLayout(errorTwoButtonsLayout)

    findViewById<TextView>(R.id.trinity_mirror_verification_title).text = title
    findViewById<TextView>(R.id.trinity_mirror_verification_text).text = text
    // Listeners are replaced on each call, so a retry followed by another failure does not stack
    // handlers.
    findViewById<Button>(R.id.trinity_mirror_verification_button_left).apply {
      this.text = leftText
      setOnClickListener { leftOnClick() }
    }
    findViewById<Button>(R.id.trinity_mirror_verification_button_right).apply {
      this.text = rightText
      setOnClickListener { rightOnClick() }
    }
  }
}

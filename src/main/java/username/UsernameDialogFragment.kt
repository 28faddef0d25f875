/*
 * Shows a dialog where the user types a nickname, sends it to SsoUsernameViewModel and reacts to
 * the states it emits. onCreate gets the ViewModel from a factory and subscribes to its state
 * stream. handleState then switches between the register form, a loading overlay, the done view
 * and error messages. Views are looked up lazily from the inflated layout, so they must only be
 * touched once onCreateView has returned. The typed text is written to the saved state and put
 * back when the view state is restored.
 */
package username

import android.content.Context
import android.os.Bundle
import android.os.IBinder
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.TextView
import androidx.annotation.StringRes
import androidx.constraintlayout.widget.Group
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.ViewModelProvider
import app.login.DimenRes
import app.login.IdRes
import app.login.LayoutRes
import app.login.StringResources
import app.rx.disposable.DisposableBag
import auth.register.SsoResult
import com.google.android.material.textfield.TextInputLayout
import feedback.LoadingView
import logging.Logger
import sso.core.SsoError
import sso.core.SsoViewModelFactory as ViewModelFactory
import username.SsoUsernameViewModel.State

class UsernameDialogFragment : DialogFragment() {
    private lateinit var viewModel: SsoUsernameViewModel
    private val disposables = DisposableBag()
    /**
     * Each lazy lookup throws if no view exists yet and caches its first result.
     */
    private val inputLayout by lazy { view?.findViewById<TextInputLayout>(IdRes.jaltevio_input_layout)!! }
    private val saveButton by lazy { view?.findViewById<Button>(IdRes.sso_username_save_button)!! }
    private val doneButton by lazy { view?.findViewById<Button>(IdRes.sso_username_done_button)!! }
    private val registerGroup by lazy { view?.findViewById<Group>(IdRes.sso_username_dialog_register_group)!! }
    private val doneGroup by lazy { view?.findViewById<Group>(IdRes.sso_username_dialog_done_group)!! }
    private val errorView by lazy { view?.findViewById<TextView>(IdRes.sso_username_dialog_error)!! }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // A feature request must come before content is set on the window, which is why it is made
        // while the view is still being created.
        dialog?.window?.requestFeature(Window.FEATURE_NO_TITLE)
        // Inflated without attaching, because the dialog attaches the returned view itself.
        return inflater.inflate(LayoutRes.jaltevio_sso_username_dialog, container, false)
    }

    private fun bindListeners() {
        // Save sends the typed text, and done only closes the dialog.
        saveButton.setOnClickListener(::submitNickname)
        doneButton.setOnClickListener {
            dismiss()
        }
    }

    private fun submitNickname(view: View) {
        // Text is sent as typed. The ViewModel ignores it when it is blank.
        viewModel.saveNickname(inputLayout.editText?.text.toString())
    }

    private fun handleState(state: State) {
        Logger.log(state.toString())
        // Loading shows an overlay and leaves the form groups as they are. Every other state first
        // hides that overlay.
        when (state) {
            is State.Idle -> {
                showRegister()
            }
            is State.Loading -> {
                showToast(state.loadingMessage)
            }
            is State.Result.Success -> {
                showDone()
            }
            is State.Result.Failure -> {
                showError(state.ssoResult)
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        bindListeners()
    }

    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)
        // With no saved state the argument is null, which leaves the field empty.
        inputLayout.editText?.setText(savedInstanceState?.getString(STORE_EDITEXT_CONTENT, ""))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The factory is built from the application context rather than the activity.
        val applicationContext: Context = requireActivity().applicationContext
        val viewModelFactory = ViewModelFactory.getInstance(applicationContext)
        // A provider scoped to this fragment returns the same ViewModel after recreation, so a
        // check that is still running keeps its state stream.
        viewModel = ViewModelProvider(this, viewModelFactory).get(SsoUsernameViewModel::class.java)
        // This subscription lasts from onCreate until onDestroy.
        disposables.add(viewModel.observeState().subscribe(::handleState))
    }

    override fun onDestroy() {
        super.onDestroy()
        // Ends only the state subscription. The ViewModel's own requests are disposed in its
        // onCleared.
        disposables.clear()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // Stores the typed text so onViewStateRestored can put it back.
        outState.putString(STORE_EDITEXT_CONTENT, inputLayout.editText?.text.toString())
        super.onSaveInstanceState(outState)
    }

    private fun showToast(@StringRes messageRes: Int) {
        // Clears both error displays before the loading overlay appears.
        inputLayout.error = null
        errorView.text = null
        LoadingView.show(requireActivity(), messageRes)
    }

    private fun clearStatus() {
        LoadingView.hide()
    }

    private fun showDone() {
        clearStatus()
        doneGroup.visibility = View.VISIBLE
        registerGroup.visibility = View.GONE
    }

    override fun onStart() {
        super.onStart()
        // Size and gravity are applied in onStart, once the dialog window exists.
        applyWindowLayout()
    }

    private fun showRegister() {
        clearStatus()
        doneGroup.visibility = View.GONE
        registerGroup.visibility = View.VISIBLE
    }

    private fun applyWindowLayout() {
        dialog?.window?.apply {
            setGravity(Gravity.CENTER)
            val minWidth: Int = resources.getDimensionPixelSize(DimenRes.sso_username_dialog_min_width)
            // A zero dimension makes the dialog fill the width. Otherwise it is exactly that many
            // pixels wide, for example 320 gives 320 px and 0 gives MATCH_PARENT.
            setLayout(if (minWidth == 0) ViewGroup.LayoutParams.MATCH_PARENT else minWidth, ViewGroup.LayoutParams.WRAP_CONTENT)
        }
    }

    private fun hideKeyboard() {
        val token: IBinder? = dialog?.window?.decorView?.windowToken
        // The keyboard is hidden only when the window has a token, that is, when it is attached.
        if (token != null) {
            val imm: InputMethodManager = requireActivity().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.hideSoftInputFromWindow(token, 0)
        }
    }

    private fun showError(result: SsoResult<SsoError>) {
        clearStatus()
        val error = result.ssoError
        // Error type -7 shows a fixed message inline on the input field. Any other error hides the
        // keyboard and shows its label in the error text below.
        if (error != null && error.errorType == -7) {
            inputLayout.error = getString(StringResources.trinity_mirror_error_exist_username)
        } else {
            hideKeyboard()
            errorView.text = result.ssoError?.label
        }
    }

    companion object {
        fun show(fragmentManager: FragmentManager): UsernameDialogFragment {
            return UsernameDialogFragment().apply {
                isCancelable = true
                // Shown under this tag, and because it is cancelable, back or a tap outside closes
                // it.
                show(fragmentManager, "UsernameDialogFragment")
            }
        }

        /**
         * Bundle key for the typed nickname.
         */
        private const val STORE_EDITEXT_CONTENT: String = "edittext_content"
    }
}

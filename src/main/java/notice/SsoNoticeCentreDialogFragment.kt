package notice

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment

/**
 * Shows the notice kept by the sign-in notice centre (why the user was signed out), with one
 * button that dismisses it.
 */
class SsoNoticeCentreDialogFragment : DialogFragment() {

    companion object {
        private const val ARG_MESSAGE = "SsoNoticeCentreDialogFragment.message"

        fun newInstance(message: String): SsoNoticeCentreDialogFragment {
            return SsoNoticeCentreDialogFragment().apply {
                arguments = Bundle().apply { putString(ARG_MESSAGE, message) }
            }
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return AlertDialog.Builder(requireContext())
            .setMessage(requireArguments().getString(ARG_MESSAGE, ""))
            .setPositiveButton(android.R.string.ok) { dialog, _ -> dialog.dismiss() }
            .create()
    }
}

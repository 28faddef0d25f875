package navigation

import android.content.Context
import com.solrodor.news.ui.termspolicy.TermsPolicyActivity

/**
 * Opens the legal pages of the sign-in and registration screens in TermsPolicyActivity, in a new
 * task, so any context will do.
 */
class TermsPolicyNavigator : OnLinkClickListener {

    override fun onAttach(context: Context) {
        context.startActivity(TermsPolicyActivity.createPrivacyPolicyIntent(context))
    }

    override fun onDetach(context: Context) {
        context.startActivity(TermsPolicyActivity.createTermsAndConditionsIntent(context))
    }
}

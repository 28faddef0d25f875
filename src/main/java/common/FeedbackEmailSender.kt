/*
 * Opens a chooser for sending a feedback email; the subject and body come from the caller, while
 * the MIME type, recipient address and chooser title are read from string resources.
 */
package common

import android.content.Context
import android.content.Intent
import androidx.annotation.StringRes
import app.core.R

object FeedbackEmailSender {

    /**
     * The recipient defaults to [R.string.email_app_feedback].
     */
    fun sendEmail(context: Context, emailSubject: String, emailContent: String,
                  @StringRes recipientRes: Int = R.string.email_app_feedback) {
        with(context.resources) {
            val intent = Intent(Intent.ACTION_SEND).apply {
                type = getString(R.string.email_type)
                putExtra(Intent.EXTRA_EMAIL, arrayOf(getString(recipientRes)))
                putExtra(Intent.EXTRA_SUBJECT, emailSubject)
                putExtra(Intent.EXTRA_TEXT, emailContent)
            }
            // Wrapping the intent in a chooser lets the user pick the mail app each time.
            context.startActivity(Intent.createChooser(intent, getString(R.string.email_send_action)))
        }
    }

}

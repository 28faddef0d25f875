package rating

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.appcompat.app.AlertDialog
import com.google.android.play.core.review.ReviewManagerFactory
import timber.log.Timber
import java.util.concurrent.TimeUnit

/**
 * Asks the user to rate the app: a rate dialog shown once the app has been used enough, whose
 * OK opens the app's store page, and a request for the store's in-app review.
 */
object AppReview {
    private const val PREFS = "app_review"
    private const val KEY_LAUNCHES = "launches"
    private const val KEY_FIRST_LAUNCH = "first_launch"
    private const val KEY_EVENTS = "events"
    private const val KEY_DONE = "done"

    /** Asks the store for its in-app review flow; the store decides whether the card shows. */
    @JvmStatic
    fun requestReview(activity: Activity) {
        val manager = ReviewManagerFactory.create(activity)
        manager.requestReviewFlow()
            .addOnSuccessListener { manager.launchReviewFlow(activity, it) }
            .addOnFailureListener { Timber.w(it, "In-app review not available") }
    }

    /** Opens the app's page in the store app, or on the web when no store app is installed. */
    private fun openStorePage(activity: Activity) {
        val packageName = activity.packageName
        try {
            activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=$packageName")))
        } catch (e: ActivityNotFoundException) {
            activity.startActivity(Intent(Intent.ACTION_VIEW,
                Uri.parse("https://play.google.com/store/apps/details?id=$packageName")))
        }
        markDone(activity)
    }

    /**
     * A rate dialog for the activity. Each call counts as one launch of the app, so call it once
     * per launch.
     */
    @JvmStatic
    fun createRateDialog(activity: Activity): RateDialogBuilder {
        val prefs = activity.getSharedPreferences(PREFS, Context.MODE_PRIVATE)
        val editor = prefs.edit().putInt(KEY_LAUNCHES, prefs.getInt(KEY_LAUNCHES, 0) + 1)
        if (!prefs.contains(KEY_FIRST_LAUNCH)) {
            editor.putLong(KEY_FIRST_LAUNCH, System.currentTimeMillis())
        }
        editor.apply()
        return RateDialogBuilder(activity)
    }

    /** Counts one significant event towards the rate dialog's minimum. */
    @JvmStatic
    fun recordEvent(context: Context) {
        val prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE)
        prefs.edit().putInt(KEY_EVENTS, prefs.getInt(KEY_EVENTS, 0) + 1).apply()
    }

    private fun markDone(context: Context) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putBoolean(KEY_DONE, true).apply()
    }

    /**
     * Shows the dialog only when every minimum is met (a negative minimum is no condition) and
     * the user has not rated or declined yet. "Later" keeps asking on later launches.
     */
    class RateDialogBuilder internal constructor(private val activity: Activity) {
        private var minLaunches = 0
        private var minDays = 0
        private var minEvents = 0
        private var cancelable = true
        private var title: String? = null
        private var message: String? = null

        fun setMinLaunches(minLaunches: Int) = apply { this.minLaunches = minLaunches }

        fun setMinDays(minDays: Int) = apply { this.minDays = minDays }

        fun setMinEvents(minEvents: Int) = apply { this.minEvents = minEvents }

        fun setCancelable(cancelable: Boolean) = apply { this.cancelable = cancelable }

        fun setTitle(title: String?) = apply { this.title = title }

        fun setMessage(message: String?) = apply { this.message = message }

        /** Returns whether the dialog was shown. */
        fun show(): Boolean {
            if (!shouldShow()) {
                return false
            }
            AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(message)
                .setCancelable(cancelable)
                .setPositiveButton(android.R.string.ok) { _, _ -> openStorePage(activity) }
                .setNeutralButton(android.R.string.cancel, null)
                .setNegativeButton(android.R.string.no) { _, _ -> markDone(activity) }
                .show()
            return true
        }

        private fun shouldShow(): Boolean {
            val prefs = activity.getSharedPreferences(PREFS, Context.MODE_PRIVATE)
            if (prefs.getBoolean(KEY_DONE, false)) {
                return false
            }
            val launches = prefs.getInt(KEY_LAUNCHES, 0)
            val events = prefs.getInt(KEY_EVENTS, 0)
            val firstLaunch = prefs.getLong(KEY_FIRST_LAUNCH, System.currentTimeMillis())
            val days = TimeUnit.MILLISECONDS.toDays(System.currentTimeMillis() - firstLaunch)
            return (minLaunches < 0 || launches >= minLaunches) &&
                (minDays < 0 || days >= minDays) &&
                (minEvents < 0 || events >= minEvents)
        }
    }
}

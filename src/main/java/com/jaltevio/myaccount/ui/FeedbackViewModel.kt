/*
 * Handles actions from the feedback screen. Email requests build a subject and a device-info body
 * from string resources and pass them to FeedbackEmailSender. Tracking calls run an Analytics2
 * event through runOnSchedulers. onSendFeedback and onCommentingFeedback each pair one email with
 * one event, using the version name and installation id from the injected config.
 */
package com.jaltevio.myaccount.ui

import android.content.Context
import android.content.res.Resources
import android.os.Build
import androidx.lifecycle.ViewModel
import common.FeedbackEmailSender
import common.SchedulerProvider
import common.subscribeWithScheduling
import app.config.AppInfo
import app.config.InstallationId
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Action
import playback.Analytics2
import myaccount.R

class FeedbackViewModel(
    private val analytics: Analytics2,
    private val schedulerProvider: SchedulerProvider,
    private val installationId: InstallationId,
    private val appInfo: AppInfo
) : ViewModel() {

    /**
     * Collects the work started by runOnSchedulers so that all of it can be disposed in onCleared.
     */
    private val disposables = CompositeDisposable()

    fun onSendFeedback(context: Context) {
        sendFeedbackEmail(context, appInfo.versionName, installationId.id)
        openReviewPage()
    }

    fun onCommentingFeedback(context: Context) {
        sendCommentingEmail(context, appInfo.versionName, installationId.id)
        sendCommentingFeedback()
    }

    /**
     * The subject is the app name followed by the app subject string, and the body lists device
     * and app details.
     */
    fun sendFeedbackEmail(context: Context, version: String, installationId: String) {
        val resources = context.resources
        val name = resources.getString(R.string.app_name)
        val body = buildEmailBody(resources, version, name, installationId)
        val subject = buildSubject(resources, name, R.string.email_app_subject)
        FeedbackEmailSender.sendEmail(context, subject, body)
    }

    fun sendCommentingEmail(context: Context, version: String, installationId: String) {
        val resources = context.resources
        val name = resources.getString(R.string.app_name)
        val body = buildEmailBody(resources, version, name, installationId)
        val subject = buildSubject(resources, name, R.string.email_commenting_subject)
        // Passes the extra commenting string resource to the sender, unlike the plain app feedback
        // email.
        FeedbackEmailSender.sendEmail(context, subject, body, R.string.email_commenting_feedback)
    }

    fun sendCommentingFeedback() {
        runOnSchedulers { logReviewOpened() }
    }

    fun sendReviewFeedback() {
        runOnSchedulers { logReviewOpened() }
    }

    fun sendEmailFeedback() {
        runOnSchedulers { logEmailOpened() }
    }

    /**
     * The strings are joined with no separator, so a name "News" and a subject " feedback" give
     * "News feedback".
     */
    private fun buildSubject(resources: Resources, name: String, subject: Int) =
        name + resources.getString(subject)

    /**
     * The argument order must match the placeholders in email_content: manufacturer, model,
     * version, app name, SDK level, then installation id. A placeholder type that does not fit its
     * argument makes String.format throw.
     */
    private fun buildEmailBody(
        resources: Resources,
        version: String,
        name: String,
        installationId: String
    ) = String.format(
        resources.getString(R.string.email_content),
        Build.MANUFACTURER,
        Build.MODEL,
        version,
        name,
        Build.VERSION.SDK_INT,
        installationId
    )

    /**
     * Disposing first stops any scheduled analytics work before the view model goes away.
     */
    override fun onCleared() {
        disposables.dispose()
        super.onCleared()
    }

    private fun runOnSchedulers(action: Action) {
        subscribeWithScheduling(disposables, schedulerProvider, action)
    }

    fun openReviewPage() {
        runOnSchedulers { logAppOpened() }
    }

    private fun logCommentingOpened() {
        analytics.trackNavigate()
    }

    private fun logEmailOpened() {
        analytics.trackShare()
    }

    private fun logReviewOpened() {
        analytics.trackNavigate()
    }

    private fun logAppOpened() {
        analytics.trackTap()
    }
}

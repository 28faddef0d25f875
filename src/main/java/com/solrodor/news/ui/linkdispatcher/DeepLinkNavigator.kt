/*
 * Implements LinkNavigator on top of an Activity. Each open method asks LinkIntentFactory for the
 * matching intent and passes it to launch. launch starts the intent from the activity and swaps
 * the default transition for a fade.
 */
package com.solrodor.news.ui.linkdispatcher

import android.app.Activity
import android.content.Intent

class DeepLinkNavigator(
    private val activity: Activity
) : LinkNavigator {

    /**
     * Each navigator owns its own factory, which builds every intent with this activity as
     * context.
     */
    private val deepLinkingIntentFactory = LinkIntentFactory()

    private fun launch(intent: Intent) {
        activity.startActivity(intent)
        // This must follow startActivity directly so the fade applies to the transition just
        // started.
        activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)
    }

    override fun openMainActivity() {
        launch(deepLinkingIntentFactory.mainIntent(activity))
    }

    /**
     * The token is forwarded unchanged; the factory decides how it travels in the intent.
     */
    override fun openEmailVerification(token: String) {
        launch(deepLinkingIntentFactory.verificationIntent(activity, token))
    }

    override fun openTermsConditions() {
        launch(deepLinkingIntentFactory.termsIntent(activity))
    }

    override fun openUpdatePassword(token: String) {
        launch(deepLinkingIntentFactory.passwordUpdateIntent(activity, token))
    }

    override fun openArticle(articleId: String) {
        launch(deepLinkingIntentFactory.articleIntent(activity, articleId))
    }

    override fun openExternalLink(url: String) {
        launch(deepLinkingIntentFactory.externalLinkIntent(activity, url))
    }

    override fun openPrivacyNotice() {
        launch(deepLinkingIntentFactory.privacyIntent(activity))
    }

}

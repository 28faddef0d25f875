/*
 * Declares the navigation targets a link can lead to, with tokens, article ids or URLs passed
 * through as plain strings.
 */
package com.solrodor.news.ui.linkdispatcher

interface LinkNavigator {

    fun openMainActivity()

    fun openEmailVerification(token: String)

    fun openTermsConditions()

    fun openUpdatePassword(token: String)

    fun openArticle(articleId: String)

    fun openExternalLink(url: String)

    fun openPrivacyNotice()
}

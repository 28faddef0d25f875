/*
 * Implementers act on each row's choice through these thirteen methods; only updateEmail receives
 * data, the email string.
 */
package playback

/**
 * Where the My Account / settings rows lead.
 */
interface Navigation {
    fun showPrivacyDialog()
    fun openPrivacyPolicy()
    fun openFeedback()
    fun openCommentingRules()
    fun openProfile()
    fun openTerms()
    fun openAppSettings()
    fun shareApp()
    fun updateEmail(email: String)
    fun enableCmp()
    fun signOutFromSettings()
    fun openDeveloperOptions()
    fun openEditorialComplaints()
}

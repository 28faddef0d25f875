/*
 * Sixteen tracking calls, none taking arguments or returning a value, so an event carries only
 * what the implementation itself knows.
 */
package playback

/**
 * Analytics of the My Account / settings screens.
 */
interface Analytics2 {
    fun trackScreenView()
    fun trackSettingsOpened()
    fun trackSignIn()
    fun trackSignOut()
    fun trackSubscribe()
    fun trackShare()
    fun trackTap()
    fun trackToggle()
    fun trackPurchase()
    fun trackCancel()
    fun trackError()
    fun trackRefresh()
    fun trackNavigate()
    fun trackEdit()
    fun trackDismiss()
    fun trackView()
}

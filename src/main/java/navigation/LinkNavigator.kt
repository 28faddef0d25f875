package navigation

import sso.core.AnalyticsEvent.EventOrigin

/**
 * Navigation that screens leave to the screen hosting them.
 */
interface LinkNavigator {

    /**
     * Implemented by the screen hosting article pages; presenters holding only the host open the
     * login dialog through it.
     */
    interface NavigationHost {
        /**
         * Opens the login dialog. [origin] says where the request came from, so the SSO events
         * that follow can be matched to it.
         */
        fun openLoginDialog(origin: EventOrigin)
    }
}

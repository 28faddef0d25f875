/*
 * Creates the app updater from a Context that must be an Activity; any other Context makes the
 * cast throw.
 */
package sso.ui

import android.app.Activity
import android.content.Context
import appupdate.AppUpdater

object LoginFlowFactory {
    fun createAppUpdater(context: Context): AppUpdater {
        return AppUpdater.AppUpdaterImpl(context as Activity)
    }
}

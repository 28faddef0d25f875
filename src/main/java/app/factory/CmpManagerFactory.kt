/*
 * Builds a ConsentManager; the given Context must be an Activity, or the cast throws.
 */
package app.factory

import android.app.Activity
import android.content.Context
import app.consent.ConsentManager

object CmpManagerFactory {
    fun createCmpManager(context: Context): ConsentManager {
        return ConsentManager(context as Activity)
    }
}

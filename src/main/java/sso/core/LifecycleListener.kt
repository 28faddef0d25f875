/*
 * Declares paired callbacks for a component attaching to and detaching from a Context.
 */
package sso.core

import android.content.Context

interface LifecycleListener {

    fun onAttach(context: Context)

    fun onDetach(context: Context)
}

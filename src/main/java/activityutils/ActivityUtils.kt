package activityutils

import android.app.Activity

/**
 * True when there is no activity or it is finishing, so nothing should be shown through it.
 */
fun Activity?.isNullOrFinishing(): Boolean = this == null || isFinishing

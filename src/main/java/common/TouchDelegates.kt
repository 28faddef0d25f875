package common

import android.graphics.Rect
import android.view.TouchDelegate
import android.view.View

/**
 * A delegate that sends touches inside [bounds] to this view. Install it on the view whose
 * coordinates [bounds] are given in.
 */
fun View.touchDelegateFor(bounds: Rect): TouchDelegate = TouchDelegate(bounds, this)

package views

import android.graphics.Rect
import android.view.View

/**
 * The area this view covers, in its own coordinates: what a TouchDelegate installed on this view
 * takes as its bounds. It is empty until the view has been laid out.
 */
fun View.hitRect(): Rect = Rect(0, 0, width, height)

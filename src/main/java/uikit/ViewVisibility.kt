package uikit

import android.view.View

object ViewVisibility {

    /** A null view is ignored. */
    @JvmStatic
    fun show(view: View?) {
        view?.visibility = View.VISIBLE
    }

    /** Hides the view so it takes no space (GONE). A null view is ignored. */
    @JvmStatic
    fun hide(view: View?) {
        view?.visibility = View.GONE
    }
}

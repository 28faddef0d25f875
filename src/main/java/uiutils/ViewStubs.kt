package uiutils

import android.view.View
import android.view.ViewStub
import androidx.annotation.IdRes

/**
 * VISIBLE when visible, GONE otherwise.
 */
fun visibilityOf(visible: Boolean): Int = if (visible) View.VISIBLE else View.GONE

/**
 * Shows the view the stub inflates to: the stub is inflated on the first call; after that the
 * inflated view, found under inflatedId in this view, is made visible again.
 */
fun View.showStub(stub: ViewStub, @IdRes inflatedId: Int) {
    val inflated = findViewById<View>(inflatedId)
    if (inflated == null) {
        stub.inflatedId = inflatedId
        stub.inflate()
    } else {
        inflated.visibility = View.VISIBLE
    }
}

/**
 * Hides the view the stub inflated to; a stub that was never inflated is left as it is.
 */
fun View.hideStub(stub: ViewStub, @IdRes inflatedId: Int) {
    findViewById<View>(inflatedId)?.visibility = View.GONE
}

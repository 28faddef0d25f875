package app.ads

import android.view.View

/**
 * A loaded banner or MPU advert: the view to place in a list or article, and the lifecycle calls
 * its host passes on.
 */
interface AdvertView {
    val view: View

    fun pause()

    fun resume()

    fun destroy()
}

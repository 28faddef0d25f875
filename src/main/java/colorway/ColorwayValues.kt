/*
 * Supplies the theme style and two color resource ids that a colorway paints with.
 */
package colorway

import androidx.annotation.ColorRes
import androidx.annotation.StyleRes

internal interface ColorwayValues {
    @StyleRes
    fun theme(): Int

    @ColorRes
    fun colorOne(): Int

    @ColorRes
    fun colorTwo(): Int
}

/*
 * Supplies fixed colorway values: the default theme style plus the default primary and secondary
 * colors from shared theming constants.
 */
package colorway

import theming.PrimaryColors
import theming.SecondaryColors
import theming.ThemeStyles

internal class DefaultColorwayValues(name: String) : ColorwayValues {

    override fun theme() = ThemeStyles.ColorwayDefaultTheme

    override fun colorOne(): Int {
        return PrimaryColors.colorwayDefault
    }

    override fun colorTwo(): Int {
        return SecondaryColors.colorwayDefault
    }
}

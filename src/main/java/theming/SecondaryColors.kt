package theming

import com.coventry.telegraph.R

/**
 * The second colour of each colourway.
 */
object SecondaryColors {
    @JvmField
    val colorwayDefault: Int = R.color.colorwayDefaultSecondary
}

package theming

import com.coventry.telegraph.R

/**
 * The first colour of each colourway.
 */
object PrimaryColors {
    @JvmField
    val colorwayDefault: Int = R.color.colorwayDefaultPrimary
}

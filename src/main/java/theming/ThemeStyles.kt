package theming

import com.coventry.telegraph.R

/**
 * The themes of the app's colourways.
 */
object ThemeStyles {
    @JvmField
    val ColorwayDefaultTheme: Int = R.style.ColorwayDefaultTheme
}

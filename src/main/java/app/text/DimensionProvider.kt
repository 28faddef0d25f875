package app.text

/**
 * The dimensions, in pixels (letter spacing in ems), that the article text is laid out with.
 */
interface DimensionProvider {
    val subtitle2TextSize: Int
    val viewMargin: Int
    val paragraphLineSpacing: Int
    val paragraphVerticalMargin: Int
    val largeViewMargin: Int
    val subtitle2LineSpacing: Int
    val body1LetterSpacing: Float
    val contentMarginLeft: Int
    val screenWidth: Int
}

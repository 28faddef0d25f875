package app.discover

/**
 * The colours of the followed-content screens, named as their resources.
 */
object DiscoverColorResources {

    @JvmField
    val colorPrimaryVariant: Int = R.color.colorPrimaryVariant

    @JvmField
    val colorPrimaryOnSurface: Int = R.color.colorPrimaryOnSurface

    @JvmField
    val colorSurface: Int = R.color.colorSurface

    @JvmField
    val textColorSecondary: Int = R.color.textColorSecondary
}

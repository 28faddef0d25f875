/*
 * Turns a corner style into the eight-value radii array, one x and y pair per corner.
 */
package ui.shape

sealed class CornerType {
    object NoCorners: CornerType()
    object TopCorners: CornerType()
    object AllCorners: CornerType()

    companion object {
        fun createRadii(cornersType: CornerType, radius: Float) = when (cornersType) {
            NoCorners -> floatArrayOf(0f, 0f, 0f, 0f, 0f, 0f, 0f, 0f)
            // With radius 8f this gives four 8s and then four zeros, so only the first two corners
            // are rounded.
            TopCorners -> floatArrayOf(radius, radius, radius, radius, 0f, 0f, 0f, 0f)
            AllCorners -> floatArrayOf(radius, radius, radius, radius, radius, radius, radius, radius)
        }
    }
}

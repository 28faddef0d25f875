package drawable

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable

/**
 * Creates a [Bitmap] of the given size with the content of this [Drawable]. A [BitmapDrawable]
 * whose bitmap matches [config] returns that bitmap, scaled when the size differs.
 */
fun Drawable.toBitmap(width: Int = intrinsicWidth,
                      height: Int = intrinsicHeight,
                      config: Bitmap.Config? = null): Bitmap {

    if (this is BitmapDrawable && (config == null || bitmap.config == config)) {
        if (width == intrinsicWidth && height == intrinsicHeight) {
            // Returns the drawable's own bitmap, not a copy.
            return bitmap
        }
        return Bitmap.createScaledBitmap(this.bitmap, width, height, true)
    }

    // Store current bounds to restore them later
    val rect = bounds
    // Bounds are copied into locals because setBounds below can change the same rect.
    val left = rect.left
    val top = rect.top
    val right = rect.right
    val bottom = rect.bottom

    // Without a config, ARGB_8888 is used.
    val bitmap = Bitmap.createBitmap(width, height, config ?: Bitmap.Config.ARGB_8888)
    // Bounds match the bitmap, so a 48x48 bitmap is drawn with bounds 0,0,48,48.
    this.setBounds(0, 0, width, height)
    this.draw(Canvas(bitmap))

    // Restore bounds to initial values
    setBounds(left, top, right, bottom)

    return bitmap
}

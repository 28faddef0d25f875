package common

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import androidx.annotation.ColorInt

/**
 * A copy of the bitmap with every pixel painted in [color], keeping the alpha of the original.
 */
fun tintBitmap(bitmap: Bitmap, @ColorInt color: Int): Bitmap {
    val tinted = Bitmap.createBitmap(bitmap.width, bitmap.height, Bitmap.Config.ARGB_8888)
    val paint = Paint().apply { colorFilter = PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN) }
    Canvas(tinted).drawBitmap(bitmap, 0f, 0f, paint)
    return tinted
}

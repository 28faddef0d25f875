/*
 * Builds the app's topic shortcuts from the stored list of selected topics. observeShortcuts reads
 * that list from TacosListDataStore as a Single and casts it to Taco. It then drops the first
 * entry, removes hidden topics and keeps at most four. Each remaining topic becomes a shortcut
 * whose icon is a glyph from the icon font, drawn into a bitmap, and whose intent opens the topic
 * detail screen.
 */
package app.shortcut

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import androidx.core.content.ContextCompat
import app.cache2.TacosListDataStore
import app.font.TypefaceLoader
import shortcut.AppShortcut
import shortcutsource.ShortcutSource
import com.coventry.telegraph.R
import com.solrodor.news.ui.topic.detail.TopicDetailActivity
import com.jaltevio.model.Taco
import io.reactivex.Single

class TopicShortcutProvider(
    private val appContext: Context,
    private val tacosListDataStore: TacosListDataStore
) : ShortcutSource {

    override fun observeShortcuts(): Single<List<AppShortcut>> =
        getSelectedTopics().map(::mapTopics)

    // The first selected topic is left out of the shortcuts.
    private fun mapTopics(topics: List<Taco>): List<AppShortcut> =
        topics.drop(1).filter { !it.isHidden }.take(MAX_SHORTCUTS).map(::toShortcut)

    /**
     * The id and label come straight from the topic, so two topics with the same key give
     * shortcuts with the same id.
     */
    private fun toShortcut(taco: Taco) = AppShortcut(
        id = taco.key,
        label = taco.name,
        icon = buildIcon(taco.iconCode),
        intent = buildIntent(taco)
    )

    private fun buildIcon(iconCode: String?) =
        AppShortcut.ShortcutIcon.BitmapIcon(iconText(iconCode).renderIconBitmap(appContext))

    /**
     * A null or empty code falls back to the sections_icon string, which is drawn in the same
     * font.
     */
    private fun iconText(iconCode: String?) = if (!iconCode.isNullOrEmpty()) {
        iconCode.hexToChar()
    } else {
        appContext.getString(R.string.sections_icon)
    }

    private fun buildIntent(taco: Taco) =
        TopicDetailActivity.newIntent(appContext, taco.key, taco.name).apply {
            action = "shortcut"
        }

    /**
     * A failed read reaches subscribers as an error of the returned Single.
     */
    private fun getSelectedTopics(): Single<List<Taco>> =
        tacosListDataStore.getObjectObservable(TacosListDataStore.KEY_SELECTED_TACO_LIST).map(::mapCorrectType)

    /**
     * Because of type erasure, the cast checks only that the value is a List and does not check
     * the element types.
     */
    @Suppress("UNCHECKED_CAST")
    private fun mapCorrectType(list: List<*>): List<Taco> = list as List<Taco>


    // The icon code is a hexadecimal code point of the icon font.
    private fun String.hexToChar(): String {
        // The code is parsed as a Long and then narrowed to Int, so "e900" gives 59648, which is
        // char U+E900. Text that is not hexadecimal makes toLong throw NumberFormatException.
        val intVal = toLong(16).toInt()
        return intVal.toChar().toString()
    }

    private fun String.renderIconBitmap(context: Context): Bitmap {
        val paint = Paint(Paint.FILTER_BITMAP_FLAG).apply {
            textSize = context.resources.getDimensionPixelSize(R.dimen.textSizeH3).toFloat()
            color = ContextCompat.getColor(context, R.color.colorPrimary)
            textAlign = Paint.Align.CENTER
            typeface = TypefaceLoader.load(context, context.getString(R.string.icons_dynamic_font))
        }

        // ascent is negative, so negating it gives the distance from the top down to the baseline,
        // and ascent plus descent gives the height.
        val baselineY = -paint.ascent()
        val width = paint.measureText(this).toInt()
        val height = (baselineY + paint.descent()).toInt()
        val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)

        canvas.translate(0f, 0f)
        // The x value is half the width because the paint centres the text on x.
        canvas.drawText(this, width / 2f, baselineY, paint)

        return bitmap
    }

    companion object {
        /**
         * The cap applies after the first topic is dropped and hidden topics are filtered out.
         */
        private const val MAX_SHORTCUTS = 4
    }
}

/*
 * Builds a horizontal row of equally wide toolbar buttons for an article screen and exposes their
 * taps as one stream of item ids. BottomToolbarItemFactory turns id, string and drawable resources
 * into BottomToolbarItem values, and tints the icons through ColorwayWidgetPainter for the given
 * article style. setItems then replaces any existing children with one ToolbarItemView per item.
 * The factory's setItemActivated, setItemVisible and setThirdItemVisible find buttons by child
 * position, so they expect setItems to have run with the list in the order getToolbarItems
 * returns.
 */
package com.solrodor.news.ui.article.shared.bottomtoolbar

import android.content.Context
import android.graphics.drawable.Drawable
import android.graphics.drawable.StateListDrawable
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import androidx.annotation.DrawableRes
import androidx.annotation.IdRes
import androidx.annotation.StringRes
import androidx.appcompat.widget.TooltipCompat
import app.widget.ToolbarItemView
import colorway.ColorwayWidgetPainter
import com.coventry.telegraph.R
import com.google.android.material.elevation.ElevationOverlayProvider
import com.jakewharton.rxbinding3.view.clicks
import app.theme.DarkModeUtils
import io.reactivex.Observable
import theme.ThemeDrawables

internal class BottomToolbarView(context: Context, attrs: AttributeSet?)
    : LinearLayout(context, attrs) {

    /**
     * Read on first use, when the first layout params are built. Every button gets this fixed
     * height.
     */
    private val itemHeight: Int by lazy {
        resources.getDimensionPixelSize(R.dimen.article_bottom_toolbar_height)
    }
    /**
     * Holds one click stream per child view, in child order. It is cleared together with the views
     * in setItems, so the merged stream never includes removed buttons.
     */
    private val clickStreams = mutableListOf<Observable<Int>>()

    /**
     * In dark mode the viewMargin dimension is passed as the elevation value, so the surface
     * overlay tint follows that dimension.
     */
    init {
        orientation = HORIZONTAL
        if (DarkModeUtils.isDarkMode(context)) {
            val radius = resources.getDimensionPixelSize(R.dimen.viewMargin).toFloat()
            setBackgroundColor(ElevationOverlayProvider(context).compositeOverlayWithThemeSurfaceColorIfNeeded(radius))
        }
    }

    /**
     * Each read builds a new merged Observable from whatever streams clickStreams holds, so it is
     * only useful once setItems has added items. For example, tapping the bookmark button emits
     * R.id.article_detail_bottom_toolbar_bookmarks.
     */
    val clicks: Observable<Int>
        get() = Observable.merge(clickStreams)

    /**
     * The click stream is appended before addView, which keeps clickStreams in step with the child
     * order.
     */
    private fun addItem(item: BottomToolbarItem, articleStyle: String) {
        val view = createItemView(item, articleStyle)
        clickStreams += view.clicks().map { item.id }
        addView(view, createItemLayoutParams())
    }

    /**
     * A width of 0 with weight 1 splits the row equally: four items each take a quarter, and a
     * GONE item's share goes to the remaining ones.
     */
    private fun createItemLayoutParams(): LayoutParams {
        return LinearLayout.LayoutParams(0, itemHeight).apply {
            weight = 1.0f
        }
    }

    /**
     * Requires a non-null label, because the !! throws NullPointerException otherwise. The view id
     * is set to the item id, which is the same value the click stream emits.
     */
    private fun createItemView(item: BottomToolbarItem, articleStyle: String): ToolbarItemView {
        val itemView = ToolbarItemView(context, null).apply {
            id = item.id
            setLabel(item.label!!)
            bind(item.drawable, articleStyle)
            contentDescription = item.contentDescription
            TooltipCompat.setTooltipText(this, item.tooltip)
        }
        return itemView
    }

    /**
     * Clears both the streams and the views first, so a repeated call replaces the buttons instead
     * of appending to them.
     */
    fun setItems(items: List<BottomToolbarItem>, articleStyle: String) {
        clickStreams.clear()
        removeAllViews()
        items.forEach { addItem(it, articleStyle) }
    }

    /**
     * The id serves as both the button's view id and the value emitted on a tap.
     */
    class BottomToolbarItem(
            @IdRes
            val id: Int,
            val label: CharSequence?,
            val contentDescription: CharSequence,
            val tooltip: CharSequence,
            val drawable: Drawable)

    object BottomToolbarItemFactory {

        /**
         * The order is fixed: 0 share, 1 bookmarks, 2 comments, 3 text resize. The positional
         * setters below rely on it. Bookmarks goes through buildItem directly because its icon is
         * a two-state drawable rather than a single resource.
         */
        fun getToolbarItems(context: Context, articleStyle: String): List<BottomToolbarItem> {
            return listOf(
                    createItem(
                            context,
                            id = R.id.article_detail_bottom_toolbar_share,
                            textId = R.string.article_bottom_toolbar_share_text,
                            contentDescriptionId = R.string.article_bottom_toolbar_share_content_desc,
                            tooltipId = R.string.article_bottom_toolbar_share_tooltip,
                            drawableId = R.drawable.ic_bottom_toolbar_share,
                            articleStyle = articleStyle
                    ),
                    buildItem(
                            context,
                            id = R.id.article_detail_bottom_toolbar_bookmarks,
                            textId = R.string.article_bottom_toolbar_bookmarks_text,
                            contentDescriptionId = R.string.article_bottom_toolbar_bookmarks_content_desc,
                            tooltipId = R.string.article_bottom_toolbar_bookmarks_tooltip,
                            drawable = createBookmarkIcon(context, articleStyle)
                    ),
                    createItem(
                            context,
                            id = R.id.article_detail_bottom_toolbar_comments,
                            textId = R.string.article_bottom_toolbar_comments_text,
                            contentDescriptionId = R.string.article_bottom_toolbar_comments_content_desc,
                            tooltipId = R.string.article_bottom_toolbar_comments_tooltip,
                            drawableId = R.drawable.ic_bottom_toolbar_comment,
                            articleStyle = articleStyle
                    ),
                    createItem(
                            context,
                            id = R.id.article_detail_bottom_toolbar_text_resize,
                            textId = R.string.article_bottom_toolbar_text_resize_text,
                            contentDescriptionId = R.string.article_bottom_toolbar_text_resize_content_desc,
                            tooltipId = R.string.article_bottom_toolbar_text_resize_tooltip,
                            drawableId = R.drawable.ic_bottom_toolbar_text_resize,
                            articleStyle = articleStyle
                    )
            )
        }

        /**
         * Both icons are resolved with the same painter. The result shows the bookmarked icon
         * while the button is activated and the unbookmarked one otherwise. It fades in over the
         * long animation time and out over the short one.
         */
        private fun createBookmarkIcon(context: Context, articleStyle: String): StateListDrawable {
            val drawablePainter = ColorwayWidgetPainter(articleStyle)
            val bookmarked = drawablePainter.resolveDrawable(
                    context,
                    drawableId = R.drawable.ic_bottom_toolbar_bookmarked,
                    getThemedDrawable = this::getThemedDrawable
            )
            val notBookmarked = drawablePainter.resolveDrawable(
                    context,
                    drawableId = R.drawable.ic_bottom_toolbar_unbookmarked,
                    getThemedDrawable = this::getThemedDrawable
            )
            return StateListDrawable().apply {
                setEnterFadeDuration(context.resources
                        .getInteger(android.R.integer.config_longAnimTime))
                setExitFadeDuration(context.resources
                        .getInteger(android.R.integer.config_shortAnimTime))
                // The negated attribute on the next line matches any state without activated, so
                // clearing activation swaps back to the unbookmarked icon.
                addState(intArrayOf(android.R.attr.state_activated), bookmarked)
                addState(intArrayOf(-android.R.attr.state_activated), notBookmarked)
            }
        }

        /**
         * Adapts ThemeDrawables to the function shape that resolveDrawable takes.
         */
        private fun getThemedDrawable(context: Context,
                                      @DrawableRes id: Int,
                                      tint: Int) = ThemeDrawables.getThemedDrawable(context, id, tint)

        /**
         * Creates a new painter for each item and resolves a single themed drawable from
         * drawableId.
         */
        private fun createItem(context: Context,
                               @IdRes id: Int,
                               @StringRes textId: Int,
                               @StringRes contentDescriptionId: Int,
                               @StringRes tooltipId: Int,
                               @DrawableRes drawableId: Int,
                               articleStyle: String) = buildItem(
                context,
                id,
                textId,
                contentDescriptionId,
                tooltipId,
                drawable = ColorwayWidgetPainter(articleStyle).resolveDrawable(
                        context,
                        drawableId = drawableId,
                        getThemedDrawable = this::getThemedDrawable
                )
        )

        /**
         * All three strings are resolved immediately from context. The drawable parameter is
         * nullable, but the !! throws NullPointerException if it is null.
         */
        private fun buildItem(context: Context,
                              @IdRes id: Int,
                              @StringRes textId: Int,
                              @StringRes contentDescriptionId: Int,
                              @StringRes tooltipId: Int,
                              drawable: Drawable?) = BottomToolbarItem(id,
                label = context.getString(textId),
                contentDescription = context.getString(contentDescriptionId),
                tooltip = context.getString(tooltipId),
                drawable = drawable!!
        )

        /**
         * Child 1 is the bookmarks button in getToolbarItems order. If the row has fewer than two
         * children, getChildAt returns null and this throws.
         */
        fun setItemActivated(bottomToolbar: BottomToolbarView, activated: Boolean) {
            bottomToolbar.getChildAt(1).isActivated = activated
        }

        /**
         * This also targets child 1, the bookmarks button. GONE gives its width share to the other
         * buttons.
         */
        fun setItemVisible(bottomToolbar: BottomToolbarView, makeVisible: Boolean) {
            val visibility = if (makeVisible) View.VISIBLE else View.GONE
            bottomToolbar.getChildAt(1).visibility = visibility
        }

        /**
         * Child 2 is the comments button in getToolbarItems order.
         */
        fun setThirdItemVisible(bottomToolbar: BottomToolbarView, makeVisible: Boolean) {
            val visibility = if (makeVisible) View.VISIBLE else View.GONE
            bottomToolbar.getChildAt(2).visibility = visibility
        }

    }

}

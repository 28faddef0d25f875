/*
 * Sets up app toolbars with a shared style (title, background colour, tinted back arrow and
 * overflow icon) and, for activity toolbars, reacts to the window's top inset. The public setup
 * methods differ in whether they observe the inset, make the toolbar the support action bar, or
 * attach a scroll behaviour. applyToolbarStyle funnels into styleToolbar with fixed colours and
 * the arrow_back icon. Inset values arrive through an Rx stream composed with the activity
 * dispatcher's transformer, and the returned subscriptions are not kept, which is why CheckResult
 * is suppressed.
 */
package com.solrodor.news.utils

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.BlendMode
import android.graphics.BlendModeColorFilter
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.drawable.Drawable
import android.os.Build
import android.view.View
import androidx.annotation.ColorRes
import androidx.annotation.StringRes
import androidx.appcompat.widget.Toolbar
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import app.articledetail.ToolbarVisibility
import base.BaseActivity
import com.coventry.telegraph.R
import insets.observeTopInset
import theme.ColorResolver
import theme.ThemeDrawables

object ToolbarUtils {

    @JvmStatic
    @SuppressLint("CheckResult")
    fun setupActivityToolbar(toolbar: Toolbar, activity: BaseActivity, activityTitle: String) {
        activity.findViewById<View>(android.R.id.content)
            .observeTopInset()
            .compose(activity.dispatcher.singleTransformer())
            .subscribe() {
                // Each emitted inset is added as top padding and also to the height, so the
                // toolbar grows by the inset instead of losing that space from its content.
                toolbar.setPadding(0, it, 0, 0)
                toolbar.layoutParams.height += it
            }

        applyToolbarStyle(toolbar, activity, activityTitle)
        activity.setSupportActionBar(toolbar)
        // Back navigation is wired after setSupportActionBar, so this is the last listener set on
        // the toolbar and it forwards to the activity's onBackPressed.
        toolbar.setNavigationOnClickListener {
            activity.onBackPressed()
        }
    }

    @JvmStatic
    @SuppressLint("CheckResult")
    fun setupStatusBarToolbar(
        activity: BaseActivity,
        toolbar: Toolbar
    ) {
        val schedulers = activity.dispatcher
        val rootView = activity.findViewById<View>(android.R.id.content)

        rootView.observeTopInset()
            .compose(schedulers.singleTransformer())
            .subscribe() {
                toolbar.setPadding(0, it, 0, 0)
                // The scroll behaviour is attached only when this resource flag is true, and only
                // once an inset has arrived; attachScrollBehavior needs a CoordinatorLayout
                // parent.
                if (rootView.resources.getBoolean(R.bool.isToolbarNestedScrollingEnabled)) {
                    attachScrollBehavior(toolbar)
                }

            }
        // This variant shows no title and uses the themed ic_arrow_back rather than the tinted
        // arrow_back from applyToolbarStyle.
        toolbar.setTitle("")

        applyNavigationIcon(toolbar)
    }

    @JvmStatic
    fun setupDeveloperOptionsToolbar(toolbar: Toolbar, context: Context) {
        applyToolbarStyle(toolbar, context, context.getString(R.string.developer_options_title))
    }

    @JvmStatic
    fun setupToolbarWithTitle(toolbar: Toolbar, context: Context, title: String) {
        applyToolbarStyle(toolbar, context, title)
    }

    fun applyToolbarStyle(toolbar: Toolbar, context: Context, title: String) {
        styleToolbar(
            context,
            toolbar = toolbar,
            title = title,
            backgroundColor = R.color.colorSurface,
            navigationIcon = ContextCompat.getDrawable(context, R.drawable.arrow_back),
            overflowColor = R.color.colorPrimary,
            navigationContentDescription = R.string.toolbar_navigation_content_desc

        )
    }

    /**
     * Takes a View but casts it to Toolbar, so any other view fails with ClassCastException.
     */
    private fun applyNavigationIcon(view: View) {
        val toolbar = view as Toolbar
        val context = toolbar.context
        toolbar.navigationIcon = ThemeDrawables.getThemedDrawable(
            context,
            R.drawable.ic_arrow_back,
            R.style.AppTheme

        )
    }

    private fun styleToolbar(
        context: Context,
        toolbar: Toolbar,
        title: String,
        @ColorRes backgroundColor: Int,
        navigationIcon: Drawable?,
        @ColorRes
        overflowColor: Int,
        @StringRes navigationContentDescription: Int
    ) {
        toolbar.title = title
        toolbar.setTitleTextColor(ColorResolver.resolveColor(context, R.attr.colorOnBackground))
        toolbar.setTitleTextAppearance(context, R.style.TextAppearance_Toolbar_Title)
        toolbar.setBackgroundColor(ResourcesCompat.getColor(context.resources, backgroundColor, context.theme))

        // A null drawable skips both the tint and the icon change, leaving any existing navigation
        // icon; the navigation icon is always tinted with colorPrimary, whatever overflowColor is.
        navigationIcon?.apply {
            colorFilter = PorterDuffColorFilter(ContextCompat.getColor(context, R.color.colorPrimary), PorterDuff.Mode.SRC_IN)
            toolbar.navigationIcon = this
        }

        val overflowIcon = toolbar.overflowIcon
        // BlendModeColorFilter exists only from API 29 (Q); older versions use the PorterDuff
        // setter with the same SRC_IN tint.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            overflowIcon?.colorFilter = BlendModeColorFilter(ContextCompat.getColor(context, overflowColor), BlendMode.SRC_IN)
        } else {
            overflowIcon?.setColorFilter(ContextCompat.getColor(context, overflowColor), PorterDuff.Mode.SRC_IN)
        }

        toolbar.setNavigationContentDescription(navigationContentDescription)
    }


    private fun attachScrollBehavior(
        toolbar: Toolbar
    ) {
        // Throws ClassCastException unless the toolbar's parent is a CoordinatorLayout; the new
        // behaviour replaces any already set on these params.
        val lp = toolbar.layoutParams as CoordinatorLayout.LayoutParams
        val behavior = NestedScrollViewBehavior<Toolbar>(
                    ToolbarScrollCallback(toolbar)
                )

        lp.behavior = behavior
    }


    /**
     * Maps the behaviour's hide and show callbacks onto ToolbarVisibility for this one toolbar.
     */
    class ToolbarScrollCallback(
        private val toolbar: Toolbar
    ) : NestedScrollViewBehavior.ScrollCallback {
        override fun hideToolbar() {
            ToolbarVisibility.hide(toolbar)
        }

        override fun showToolbar() {
            ToolbarVisibility.show(toolbar)
        }
    }

}

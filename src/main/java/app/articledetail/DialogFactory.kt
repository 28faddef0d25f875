/*
 * Builds the article screen's dialogs: error and offline dialogs with retry, a no-article notice,
 * a bare progress dialog, and a text-resize dialog pinned near the bottom of the window. The three
 * error dialogs share one text view from createErrorView, which places an error icon above the
 * message. They differ only in message and buttons. Each method only creates its dialog, and
 * showing it is left to the caller.
 */
package app.articledetail

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.ContextThemeWrapper
import android.view.Gravity
import android.view.Window
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.core.widget.TextViewCompat
import com.coventry.telegraph.R
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import drawables.ContextDrawables

/**
 * The factory abstracting the dialogs creation.
 */
object DialogFactory {

    private fun createErrorView(context: Context): TextView {
        // Wrapping the context in the Text_H6 style lets the TextView pick up that text appearance
        // without setting attributes one by one.
        val textView = TextView(ContextThemeWrapper(context, R.style.Text_H6))
        val padding = context.resources.getDimensionPixelSize(R.dimen.general_error_gap_big)
        val paddingTop = context.resources.getDimensionPixelSize(R.dimen.general_error_gap_extra_big)
        val iconSize = context.resources.getDimensionPixelSize(R.dimen.error_push_article_dialog_icon)
        // Start, end and top get padding, with the larger gap at the top, while the bottom padding
        // stays zero.
        textView.setPaddingRelative(padding, paddingTop, padding, 0)

        val icon = ContextDrawables.getDrawable(textView.context, R.drawable.ic_general_error_no_connection)
        // setCompoundDrawablesRelative draws with the drawable's current bounds, so they are set
        // here to give the icon its size. A null icon leaves the text without one.
        icon?.setBounds(0, 0, iconSize, iconSize)
        // The icon goes in the top slot, above the message text.
        TextViewCompat.setCompoundDrawablesRelative(textView, null, icon, null, null)
        textView.compoundDrawablePadding = padding
        return textView
    }

    @JvmStatic
    fun createErrorDialogWithRetry(
        context: Context,
        onRetry: DialogInterface.OnClickListener,
        onDismiss: DialogInterface.OnClickListener
    ): Dialog {
        val errorView = createErrorView(context).apply {
            text = context.getString(R.string.dialog_error_no_article_with_retry)
        }
        // Dismiss sits on the positive button and retry on the negative one;
        // createOfflineDialogWithRetry uses the same arrangement.
        return MaterialAlertDialogBuilder(context)
            .setView(errorView)
            .setPositiveButton(R.string.article_error_push_dismiss, onDismiss)
            .setNegativeButton(R.string.article_error_push_retry, onRetry)
            .create()
    }

    @JvmStatic
    fun createOfflineDialogWithRetry(
        context: Context,
        onRetry: DialogInterface.OnClickListener,
        onDismiss: DialogInterface.OnClickListener
    ): Dialog {
        val errorView = createErrorView(context).apply {
            text = context.getString(R.string.dialog_error_user_offline_with_retry)
        }
        return MaterialAlertDialogBuilder(context)
            .setView(errorView)
            .setPositiveButton(R.string.article_error_push_dismiss, onDismiss)
            .setNegativeButton(R.string.article_error_push_retry, onRetry)
            .create()
    }

    @JvmStatic
    fun createNoArticleDialog(context: Context, listener: DialogInterface.OnClickListener): Dialog {
        val errorView = createErrorView(context).apply {
            text = context.getString(R.string.dialog_error_no_article_available)
        }
        // There is only a positive dismiss button, so the listener handles the one action offered.
        return MaterialAlertDialogBuilder(context)
            .setView(errorView)
            .setPositiveButton(R.string.article_error_push_dismiss, listener)
            .create()
    }

    @JvmStatic
    fun createProgressDialog(context: Context): Dialog {
        val progressDialog = Dialog(context)
        progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        // A transparent window background leaves only the progress_dialog_view layout visible.
        progressDialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        progressDialog.setContentView(R.layout.progress_dialog_view)
        // The back action can cancel the dialog, but a touch outside it cannot.
        progressDialog.setCancelable(true)
        progressDialog.setCanceledOnTouchOutside(false)
        return progressDialog
    }

    @JvmStatic
    fun createTextResizeDialog(
        context: Context,
        onConfirmListener: DialogInterface.OnClickListener,
        onDismissListener: DialogInterface.OnClickListener,
        onResetListener: DialogInterface.OnClickListener,
        onCancelListener: DialogInterface.OnCancelListener
    ): Dialog {
        val dialog = MaterialAlertDialogBuilder(context, R.style.MaterialDialogOverlay)
            .setTitle(R.string.text_resize_dialog_title)
            .setPositiveButton(R.string.text_resize_dialog_confirm, onConfirmListener)
            .setNegativeButton(R.string.text_resize_dialog_dismiss, onDismissListener)
            .setNeutralButton(R.string.text_resize_dialog_reset, onResetListener)
            .setOnCancelListener(onCancelListener)
            .setView(R.layout.dialog_text_resize)
        // An alpha of 240 out of 255 makes the dialog background about 94 percent opaque; the safe
        // call skips this when the builder has no background.
        dialog.background?.alpha = 240
        val alertDialog: AlertDialog = dialog.create()

        // position alert at bottom of window
        val bottomMargin = context.resources.getDimensionPixelSize(R.dimen.text_resize_dialog_bottom_margin)

        // With gravity BOTTOM, y is the offset up from the bottom edge, so the dialog sits
        // bottomMargin pixels above it.
        alertDialog.window!!.attributes.apply {
            gravity = Gravity.BOTTOM
            y = bottomMargin
        }.also {
            // Assigning the attributes back to the window is what makes it apply the changed
            // gravity and offset.
            alertDialog.window!!.attributes = it
        }
        return alertDialog
    }

}

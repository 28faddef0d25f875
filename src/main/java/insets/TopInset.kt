package insets

import android.view.View
import io.reactivex.Single

/**
 * The top system bar inset of the window holding this view; see [StatusBarInsets.observeTopInset].
 */
fun View.observeTopInset(): Single<Int> = StatusBarInsets.observeTopInset(this)

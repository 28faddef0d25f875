package teaser

import android.graphics.drawable.Drawable
import java.util.concurrent.atomic.AtomicReference

/**
 * What the teasers take from the app's account look: the drawable shown in place of a missing
 * article image. The app sets [instance] once at start; each call to [placeholder] gives a drawable
 * of its own, so views do not share bounds or tint.
 */
class SsoAccount(private val placeholder: Drawable) {

    fun placeholder(): Drawable = placeholder.constantState?.newDrawable()?.mutate() ?: placeholder

    companion object {
        @JvmField
        val instance = AtomicReference<SsoAccount>()
    }
}

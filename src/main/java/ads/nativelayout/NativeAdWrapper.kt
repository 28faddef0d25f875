/*
 * Wraps an existing view as the only child of a new NativeAdView that takes the given id; Config
 * just groups three ad settings.
 */
package ads.nativelayout

import android.content.Context
import android.view.View
import com.google.android.gms.ads.nativead.NativeAdView

object NativeAdWrapper {

    data class Config(
        val teadsPlacementId: Int,
        val isMpuEnabled: Boolean,
        val isAdBannerEnabled: Boolean
    )

    @JvmStatic
    fun wrapInNativeAdView(context: Context, id: Int, child: View): View {
        return NativeAdView(context).apply {
            this.id = id
            addView(child)
        }
    }
}

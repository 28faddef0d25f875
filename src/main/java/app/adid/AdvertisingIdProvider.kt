/*
 * Returns the device advertising identifier through a one-method interface whose nested
 * implementation reads it from Google Play services, passing that library's exceptions through to
 * the caller.
 */
package app.adid

import android.content.Context
import com.google.android.gms.ads.identifier.AdvertisingIdClient
import com.google.android.gms.common.GooglePlayServicesNotAvailableException
import com.google.android.gms.common.GooglePlayServicesRepairableException
import java.io.IOException

interface AdvertisingIdProvider {
    @Throws(Exception::class)
    fun getAdvertisingId(context: Context): String

    class PlayServicesIdProvider : AdvertisingIdProvider {
        @Throws(
                GooglePlayServicesNotAvailableException::class,
                IOException::class,
                GooglePlayServicesRepairableException::class
        )
        override fun getAdvertisingId(context: Context): String {
            // The lookup blocks and is rejected on the main thread, so call it from a background
            // thread.
            return AdvertisingIdClient.getAdvertisingIdInfo(context).id
        }
    }
}

/*
 * Builds one Retrofit client for the comments service and creates the VfCommentsApiV4 interface
 * from it. The client uses the OkHttpClient from CommentsModule.config, RxJava2 call adapters and
 * Moshi JSON conversion.
 */
package comments

import com.coventry.telegraph.BuildConfig
import com.jaltevio.comments.data.remote.VfCommentsApiV4
import com.squareup.moshi.Moshi
import di.CommentsModule
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.moshi.MoshiConverterFactory

class CommentsApiProvider {

    /**
     * Built on first access, so CommentsModule.config.okHttpClient is read only then. Later
     * createCommentsApi calls reuse this same instance.
     */
    private val retrofit: Retrofit by lazy { builder().build() }
    private val moshi: Moshi by lazy { Moshi.Builder().build() }
    private fun builder(): Retrofit.Builder {
        return Retrofit.Builder()
            .client(CommentsModule.config.okHttpClient)
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .addConverterFactory(MoshiConverterFactory.create(moshi))
            .baseUrl(BuildConfig.COMMENTS_BASE_URL)
    }

    fun createCommentsApi(): VfCommentsApiV4 {
        return retrofit.create(VfCommentsApiV4::class.java)
    }
}

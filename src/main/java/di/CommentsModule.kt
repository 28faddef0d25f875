package di

import okhttp3.OkHttpClient

/**
 * What the comments API is built with. The app sets [config] at start-up, before the first
 * comments API is created.
 */
object CommentsModule {

    lateinit var config: Config

    class Config(val okHttpClient: OkHttpClient)
}

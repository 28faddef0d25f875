package com.jaltevio.notifications

import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import events.ArticleOpenEvent as OpenArticleEvent
import io.reactivex.Single
import app.teaser.clicks.ClickSubject

/**
 * The NotificationManager holds the notifications configuration and exposes the events emitted when a notification is clicked.
 * The current notifications provider is UrbanAirship.
 */
object NotificationManager {
    /**
     * configure must run before this is read, otherwise access throws.
     */
    lateinit var config: Config

    @JvmField
    val openArticleEvents: ClickSubject<OpenArticleEvent> = ClickSubject.create()

    /**
     * Each call replaces the whole config, and there is no check for an earlier call.
     */
    @JvmStatic
    fun configure(config: Config) {
        this.config = config
    }

    data class Config(
        val isNotificationsEnabled: Single<Boolean>,
        val airship: AirshipConfig
    )

    data class AirshipConfig(
        val uriSchema: String,
        val productionAppKey: String,
        val productionAppSecret: String,
        @DrawableRes val notificationIcon: Int,
        @ColorRes val notificationAccentColor: Int,
        val inProduction: Boolean
    )
}

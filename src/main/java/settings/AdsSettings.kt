package settings

/**
 * Which in-article advert slots are switched on.
 */
object AdsSettings {

    /**
     * [adBannerEnabled] gates the article banner and [mpuEnabled] the article MPU.
     */
    data class Config(
        val adBannerEnabled: Boolean,
        val mpuEnabled: Boolean
    )
}

/*
 * Fetches the embed HTML for an Instagram post from the remote service and stores it for the topic
 * and article through the content DAO. loadInstagramHtml only supplies the mirror database's
 * writable handle. fetchInstagramHtml does the work and returns the HTML as a Single.
 */
package app.article2

import android.database.sqlite.SQLiteDatabase
import app.cache2.MirrorDatabaseHelper
import app.config.AppConfig
import app.data.ContentDao
import com.jaltevio.instagram.data.InstagramRemoteService
import io.reactivex.Single

class InstagramEmbedLoader(
    private val instagramRemoteService: InstagramRemoteService.Endpoints,
    private val mirrorDatabaseHelper: MirrorDatabaseHelper,
    val contentTypeHelper: ContentDao,
    private val flavorConfig: AppConfig
) {

    fun loadInstagramHtml(topicKey: String, articleId: String, instagramId: String): Single<String> {
        return fetchInstagramHtml(mirrorDatabaseHelper.writableDatabase, topicKey, articleId, instagramId)
    }

    fun fetchInstagramHtml(
        db: SQLiteDatabase,
        topicKey: String,
        articleId: String,
        instagramId: String?
    ): Single<String> {
        // A null or empty ID gives a failed Single straight away, so no request is made.
        return if (instagramId.isNullOrEmpty()) {
            Single.error(IllegalArgumentException("Missing Instagram ID: $instagramId"))
        } else {
            val accessToken = "${flavorConfig.facebookAppId}|${flavorConfig.facebookClientToken}"
            InstagramRemoteService.getEmbed(instagramRemoteService, instagramId, accessToken)
                .map { it.html!! }
                .doOnSuccess {
                    // This runs only after a successful fetch, before subscribers receive the
                    // HTML, so a failed request writes nothing.
                    contentTypeHelper.updateInstagramHtml(db, topicKey, articleId, instagramId, it)
                }
        }
    }
}

/*
 * Declares the Retrofit endpoints of the v4 live-comments service, each returning an RxJava
 * Single. Counting one article's comments takes two calls: the container lookup turns a composed
 * container id into a content_container_uuid, and the visible-count endpoint takes that uuid.
 * fetchCommentCount chains the two calls. The bulk endpoint instead posts a list of container ids
 * and returns a list of count-and-status entries.
 */
package com.jaltevio.comments.data.remote

import io.reactivex.Single
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

interface VfCommentsApiV4 {

    @GET("/v4/livecomments/{siteId}/{containerId}/comments/visible/count")
    fun getCommentsCount(
        @Path("siteId") siteId: String,
        @Path("containerId") containerId: String
    ): Single<VfCommentsCountResponse>

    @GET("/v4/livecomments/{siteId}?limit=0")
    fun getCommentsContainer(
        @Path("siteId") siteId: String,
        @Query("container_id") containerId: String
    ): Single<VfCommentsContainerResponse>

    @POST("/v4/livecomments/{siteId}/content-containers/comment-count-and-status/by-container-ids")
    fun getBulkCommentsCount(
        @Path("siteId") siteId: String,
        @Body containerId: List<String>
    ): Single<List<VfBulkCommentsCountResponse>>

    /**
     * The extension needs a VfCommentsApiV4 receiver. For publicationId "pub" and articleId "42",
     * the container_id sent is "pub-prod-42".
     */
    companion object {
        // Resolves the article's comments container, then loads its visible comment count.
        fun VfCommentsApiV4.fetchCommentCount(
            siteId: String,
            publicationId: String,
            articleId: String
        ): Single<Int> =
            getCommentsContainer(siteId, "$publicationId-prod-$articleId")
                .map { it.content_container_uuid }
                .flatMap { getCommentsCount(siteId, it) }
                .map { it.total }
    }
}

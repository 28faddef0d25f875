/*
 * Declares the contract for turning each kind of remote content block into one ArticleContent2
 * row. Every method takes the same MappingInput, which says where the row sits in its parent
 * article, together with one specific content class, so callers pick the method that matches the
 * block's class.
 */
package content.mapping

import app.article3.ArticleContent2
import com.alsazo.remote.model.content.ContentEmbed
import com.alsazo.remote.model.content.ContentFactbox
import com.alsazo.remote.model.content.ContentGallery
import com.alsazo.remote.model.content.ContentImage
import com.alsazo.remote.model.content.ContentInstagram
import com.alsazo.remote.model.content.ContentLiveEvent
import com.alsazo.remote.model.content.ContentParagraph
import com.alsazo.remote.model.content.ContentPodcast
import com.alsazo.remote.model.content.ContentTweet
import com.alsazo.remote.model.content.ContentVideo

interface ContentConverter {

    /**
     * Carries the placement values that an implementation copies into every row it builds;
     * ContentItemMapper stores orderInParent as the row's index.
     */
    data class MappingInput(
        val topicKey: String,
        val parentArticleId: String,
        val parentTableId: String,
        val orderInParent: Int
    ) {
        /**
         * Prints the four fields under the label "Input" rather than the data class's own name.
         */
        override fun toString(): String =
            "Input(topicKey=$topicKey, parentArticleId=$parentArticleId, parentTableId=$parentTableId, orderInParent=$orderInParent)"
    }

    /**
     * Each method returns a non-null row, so implementations must still produce one when the
     * block's optional fields are missing.
     */
    fun mapFactbox(input: MappingInput, content: ContentFactbox): ArticleContent2
    fun mapPodcast(input: MappingInput, content: ContentPodcast): ArticleContent2
    fun mapVideo(input: MappingInput, content: ContentVideo): ArticleContent2
    fun mapTweet(input: MappingInput, content: ContentTweet): ArticleContent2
    fun mapLiveEvent(input: MappingInput, content: ContentLiveEvent): ArticleContent2
    fun mapImage(input: MappingInput, content: ContentImage): ArticleContent2
    fun mapGallery(input: MappingInput, content: ContentGallery): ArticleContent2
    fun mapInstagram(input: MappingInput, content: ContentInstagram): ArticleContent2
    fun mapParagraph(input: MappingInput, content: ContentParagraph): ArticleContent2
    fun mapEmbed(input: MappingInput, content: ContentEmbed): ArticleContent2
}

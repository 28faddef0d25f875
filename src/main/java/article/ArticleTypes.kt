package article

import com.jaltevio.model.ContentType

/**
 * The lead media type an article is listed with: every kind of video (Brightcove, JW Player,
 * YouTube) is stored as "video"; other types are kept as the API names them.
 */
object ArticleTypes {

    fun parseType(type: String?): String? = when {
        type == null -> null
        ContentType.VIDEO.matches(type) ||
            ContentType.BRIGHTCOVE_VIDEO.matches(type) ||
            ContentType.JW_VIDEO.matches(type) ||
            ContentType.YOUTUBE_VIDEO.matches(type) -> ContentType.VIDEO.value
        else -> type
    }
}

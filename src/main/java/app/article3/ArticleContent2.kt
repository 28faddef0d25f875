/*
 * Immutable holder for one content block of an article, located by topic key, parent article id,
 * parent table id and index; each optional field defaults to an empty string or zero.
 */
package app.article3

class ArticleContent2(
    val topicKey: String,
    val parentArticleId: String,
    val parentTableId: String,
    val index: Int,
    val contentType: String,
    val title: String? = "",
    val subtitle: String? = "",
    val author: String? = "",
    val imageUrl: String? = "",
    val width: Int? = 0,
    val height: Int? = 0,
    val tag: String? = "",
    val caption: String? = "",
    val url: String? = "", // URL
    val linkUrl: String? = "", // URL
    val description: String? = "",
    val rank: Int? = 0,
    val footer: String? = ""
)

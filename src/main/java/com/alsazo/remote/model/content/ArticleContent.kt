package com.alsazo.remote.model.content

import java.io.Serializable

/**
 * One content block of an article as the content API sends it. The block's kind (see
 * [ContentType]) selects the subclass it is read into.
 */
abstract class ArticleContent : Serializable {

    abstract val type: String

    /**
     * False when the block lacks what its kind needs to be shown; such a block fails the import.
     */
    abstract fun isValid(): Boolean
}

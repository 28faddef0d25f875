package com.jaltevio.comments.data.remote

import androidx.annotation.Keep

/**
 * The number of visible comments in one comments container.
 */
@Keep
data class VfCommentsCountResponse(
    val total: Int
)

package com.jaltevio.model

/**
 * Kinds of article content blocks, as named by the content API. Matching ignores case, so the
 * enum name of a kind ("PARAGRAPH") matches its API value ("paragraph") too.
 */
enum class ContentType(val value: String) {
    PARAGRAPH("paragraph"),
    IMAGE("image"),
    PHOTO_GALLERY("gallery"),
    VIDEO("video"),
    BRIGHTCOVE_VIDEO("brightcove"),
    JW_VIDEO("jwplayer"),
    YOUTUBE_VIDEO("youtube"),
    INSTAGRAM("instagram"),
    TWEET("tweet"),
    LIVE_EVENT("live-event");

    fun matches(type: String?): Boolean = type != null && value.equals(type, ignoreCase = true)
}

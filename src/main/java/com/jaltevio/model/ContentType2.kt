/*
 * Maps a type string to one of four singleton content types, each holding its own name, and parse
 * turns strings back into those types.
 */
package com.jaltevio.model

import logging.Logger

sealed class ContentType2(val name: String) {

    object ArticleType : ContentType2("article")
    object PodcastType : ContentType2("podcast")
    object HoroscopeType : ContentType2("horoscope")
    object FuneralType : ContentType2("funeral")

    companion object {
        // Unknown values fall back to an article.
        @JvmStatic
        fun parse(value: String?): ContentType2 {
            // Matching is exact and case-sensitive, so null, "Article" or an empty string all
            // reach the else branch.
            return when (value) {
                ArticleType.name -> ArticleType
                PodcastType.name -> PodcastType
                HoroscopeType.name -> HoroscopeType
                FuneralType.name -> FuneralType
                else -> {
                    Logger.info("Unknown type: $value")
                    ArticleType
                }
            }
        }
    }
}

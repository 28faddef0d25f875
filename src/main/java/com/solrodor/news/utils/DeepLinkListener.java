package com.solrodor.news.utils;

/**
 * An activity that opens the links tapped in article pages and embeds: articles of the app's own
 * sites in the app, other links outside it.
 */
public interface DeepLinkListener extends ArticleLinkListener {
}

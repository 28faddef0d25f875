/*
 * Destination for links tapped in an article web view: openArticle for links with a numeric
 * article id, openExternalLink for the rest.
 */
package com.solrodor.news.utils;

public interface ArticleLinkListener {
    void openArticle(String articleUrl, String articleId);
    void openExternalLink(String url, boolean fromShare);
}

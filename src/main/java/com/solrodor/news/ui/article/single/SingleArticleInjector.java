/*
 * Implemented by the component that BaseArticleActivity casts to, letting it inject a
 * SingleArticleActivity.
 */
package com.solrodor.news.ui.article.single;

public interface SingleArticleInjector {
    void injectActivity(SingleArticleActivity activity);
}

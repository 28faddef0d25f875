/*
 * Lets the activity's component inject an ArticleDetailActivity's fields.
 */
package com.solrodor.news.ui.article.pager;

public interface ArticleDetailActivityInjector {
  void injectArticleDetailActivity(ArticleDetailActivity articleDetailActivity);
}

/*
 * Immutable pair of an article id and its ArticleUi model; both fields are public and final.
 */
package app.article2;

import com.jaltevio.model.ArticleUi;

public class ArticleEntry {
    public final String articleId;
    public final ArticleUi article;

    public ArticleEntry(String articleId, ArticleUi article) {
        this.articleId = articleId;
        this.article = article;
    }
}

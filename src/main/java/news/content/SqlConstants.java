package news.content;

import com.jaltevio.model.ArticleUi;
import com.jaltevio.model.Content;

import app.model.ArticleItem;

/**
 * Turns one stored content row of an article into the podcast item the repository lists.
 */
public interface SqlConstants {

    ArticleItem map(ArticleUi articleUi, Content content);
}

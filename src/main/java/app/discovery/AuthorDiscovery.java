/*
 * Decides whether to show the author feature-discovery hint for an article, and shows it.
 * shouldShow rejects tablets and single-article screens opened straight to comments. It also
 * rejects articles that do not have exactly one named author and a headline and summary of at most
 * 120 characters each. The article travels in a Bundle built by createArgs. show then displays the
 * hint only while the comments are closed.
 */
package app.discovery;

import featurediscovery.FeatureDiscovery;
import featurediscovery.FlavorConfig;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import app.articledetail.ArticleDetailView2;

import com.solrodor.news.ui.article.single.SingleArticleActivity;
import com.jaltevio.model.ArticleUi;
import com.jaltevio.model.Author;

import common.ViewContextKt;

import java.util.List;

import logging.Logger;

public class AuthorDiscovery extends FeatureDiscovery {

    public AuthorDiscovery(FlavorConfig config) {
        super(FeatureType.AUTHOR.getId(), config);
    }

    public static Bundle createArgs(ArticleUi article) {
        Bundle args = new Bundle();
        args.putParcelable("args_article_ui", article);
        return args;
    }

    private boolean hasAuthorName(List<Author> authors) {
        return !TextUtils.isEmpty(authors.get(0).getName());
    }

    private boolean hasShortHeadline(ArticleUi article) {
        return article.getHeadline().length() <= 120;
    }


    private boolean hasShortSummary(ArticleUi article) {
        // A missing summary counts as length 0, so it passes.
        int summaryLength = (article.getSummary() == null ? 0 : article.getSummary().length());
        return summaryLength <= 120;
    }

    private boolean isTablet(Activity activity) {
        return ViewContextKt.isTablet(activity.getResources());
    }

    private boolean hasMultipleAuthors(List<Author> authors) {
        // An empty list also counts as multiple. Because shouldShow runs this check first,
        // hasAuthorName never calls get(0) on an empty list.
        return authors.size() != 1;
    }

    private static ArticleUi getArticle(Bundle args) {
        return args.getParcelable("args_article_ui");
    }

    @Override
    public void show(Activity activity) {
        Logger.debug("Show FeatureDiscoveryAuthor");
        // Precondition: show must receive an ArticleDetailView2, otherwise this cast throws
        // ClassCastException.
        ArticleDetailView2 articleActivity = (ArticleDetailView2) activity;
        if (!(articleActivity.isCommentsOpen())) {
            super.display();
        }
    }

    @Override
    public boolean shouldShow(Activity activity, Bundle args) {

        if (!super.shouldShow(activity, args)) return false;

        if (isTablet(activity)) {
            return false;
        }

        if (activity instanceof SingleArticleActivity) {
            SingleArticleActivity singleArticleActivity = (SingleArticleActivity) activity;
            if (singleArticleActivity.isRedirectToComments()) {
                return false;
            }
        }

        ArticleUi article = getArticle(args);

        if (article == null) {
            // A Bundle not built by createArgs is treated as a caller error, not as a reason to
            // skip the hint.
            throw new IllegalArgumentException("Missing ArticleUi in the Bundle!");
        }

        List<Author> authors = article.getAuthors();

        return !hasMultipleAuthors(authors) && hasAuthorName(authors) &&
               hasShortSummary(article) && hasShortHeadline(article);

    }
}

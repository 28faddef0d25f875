/*
 * Shares an article as plain text through the system chooser, then reports the share to analytics,
 * picking the event by source.
 */
package com.solrodor.news.utils;

import android.content.Context;
import android.content.Intent;

import app.analytics.AnalyticsModule;
import app.di2.DependencyRegistry;

import com.coventry.telegraph.R;
import com.jaltevio.model.ArticleUi;

public class ArticleShareHelper {

    public static void shareArticle(Context context, ArticleUi article, int source) {
        launchShareChooser(context, article.getShareUrl(), article.getHeadline(), source);
    }

    private static void launchShareChooser(Context context, String articleUrl, String headline, int source) {
        Intent shareIntent = createShareIntent();
        shareIntent.putExtra(Intent.EXTRA_SUBJECT, headline);
        shareIntent.putExtra(Intent.EXTRA_TEXT, buildShareText(context, headline, articleUrl));
        context.startActivity(Intent.createChooser(shareIntent, context.getString(R.string.share_article_title)));
        // Tracking runs right after the chooser is launched, so it records the share attempt
        // whether or not a target is picked.
        trackShare(articleUrl, source);
    }

    private static void trackShare(String articleUrl, int source) {
        // Source 0 maps to onShare; every other value maps to onShareAlternate.
        if (source == 0) {
            getShareTracker().onShare(articleUrl);
        } else {
            getShareTracker().onShareAlternate(articleUrl);
        }
    }

    private static AnalyticsModule.EventListener getShareTracker() {
        // A new DependencyRegistry is created on each call to look up the analytics module.
        return new DependencyRegistry().get(AnalyticsModule.class).getEventListener();
    }

    private static Intent createShareIntent() {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        return intent;
    }

    private static String buildShareText(Context context, String headline, String articleUrl) {
        // Produces the headline, a blank line, the URL, and then the share_id_type string appended
        // directly after the URL with no separator.
        return  headline + "\n\n" + articleUrl + context.getString(R.string.share_id_type);
    }
}

/*
 * Handles an incoming deep-link intent. It builds a DeepLinkParser from the Airship URI schema in
 * NotificationManager.config, rejects the link if the parser reports it invalid or yields an empty
 * article URL, and otherwise publishes an ArticleOpenEvent carrying this activity.
 */
package com.jaltevio.notifications;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.appcompat.app.AppCompatActivity;

import events.ArticleOpenEvent;
import notifications.DeepLinkParser;
import notifications.InvalidDeepLinkException;

import timber.log.Timber;

/**
 * Opens the article of an Urban Airship deep link, rejecting links that cannot be parsed.
 */
public class UAirshipDeepLinkActivity extends AppCompatActivity {

    private DeepLinkParser createUrlParser() {
        String uriSchema = NotificationManager.config.getAirship().getUriSchema();
        return new DeepLinkParser(uriSchema);
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A missing intent gives a null uri. The null uri still goes to isValid, which decides its
        // fate.
        final Uri uri = getIntent() == null ? null : getIntent().getData();
        final DeepLinkParser parser = createUrlParser();

        if (!parser.isValid(uri)) {
            // Rejected links are logged as InvalidDeepLinkException and the activity closes
            // without opening anything.
            Timber.e(new InvalidDeepLinkException(uri));
            finish();
            return;
        }

        final String articleUrl = parser.getArticleUrl(uri);
        // TextUtils.isEmpty treats null and "" alike, so both end the activity here.
        if (TextUtils.isEmpty(articleUrl)) {
            Timber.e(new InvalidDeepLinkException(uri));
            finish();
            return;
        }

        // The success path does not finish the activity. It travels in the event pushed to the
        // shared openArticleEvents stream.
        NotificationManager.openArticleEvents.onNext(new ArticleOpenEvent(this, articleUrl));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}

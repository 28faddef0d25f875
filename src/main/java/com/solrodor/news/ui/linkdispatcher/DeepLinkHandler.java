/*
 * Routes an incoming http or https link to a screen through the navigator. An app-domain link with
 * an article id opens that article. The last path segments "privacy-notice" and "terms-conditions"
 * open the privacy notice or the terms. A path equal to the account path resource goes to email
 * verification, password update or an external link, depending on its vtype, and any other
 * app-domain link opens the main screen. Article and main-screen openings are tracked in analytics
 * before navigating. An unsupported scheme or host throws IllegalArgumentException for the caller
 * to catch.
 */
package com.solrodor.news.ui.linkdispatcher;

import android.content.Context;
import android.net.Uri;

import app.analytics.AnalyticsModule;
import com.coventry.telegraph.R;
import com.solrodor.news.utils.AppDomainMatcher;
import com.alsazo.remote.util.ArticleUrlProcessor;
import timber.log.Timber;

public class DeepLinkHandler {
	private final Context context;
	private final LinkNavigator navigator;
	private final AnalyticsModule analytics;
	private final AppDomainMatcher urlValidator;

	public DeepLinkHandler(
			Context context,
			LinkNavigator navigator,
			LinkIntentFactory intentFactory,
			AnalyticsModule analytics,
			io.reactivex.Scheduler ioScheduler,
			AppDomainMatcher urlValidator
	) {
		this.context = context;
		this.navigator = navigator;
		this.analytics = analytics;
		this.urlValidator = urlValidator;
	}

	/**
	 * A missing vtoken becomes an empty string, so callers never get null.
	 */
	private String getVToken(Uri uri) {
		String token = uri.getQueryParameter("vtoken");
        return token == null ? "" : token;
	}

	/**
	 * A missing vtype becomes "", which matches neither account action and so falls to the
	 * external-link branch.
	 */
	private String getVType(Uri uri) {
		String type = uri.getQueryParameter( "vtype" );
        return type == null ? "" : type;
	}

	/**
	 * Case-insensitive; a null scheme gives false because equalsIgnoreCase accepts null.
	 */
	private boolean isHttpScheme(String scheme) {
		return "http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme);
	}

	private void trackArticleOpened(String url) {
		Timber.d("Track article opened using deep link: %s", url);
		analytics.articleOpenedTracker().track(url);
	}

	private void trackMainOpened(String url) {
		Timber.d("Track main screen opened using deep link: %s", url);
		analytics.mainScreenOpenedTracker().track(url);
	}

	/**
	 * Example: https on an app domain with no article id and path /privacy-notice opens the
	 * privacy notice, while an ftp link throws "Unknown schema" before the host is read.
	 */
	void handleUri(Uri uri) {
		if (isHttpScheme(uri.getScheme())) {
			String host = uri.getHost();
			if (urlValidator.isAppDomain(host)) {
				// The processor parses the full URL against the domain string resource to decide
				// whether an article id is present.
				ArticleUrlProcessor urlProcessor = new ArticleUrlProcessor(uri.toString(), context.getString(R.string.express_domain));
				if (urlProcessor.hasArticleId()) {
					String articleId = urlProcessor.getArticleId();
					// Tracking runs before navigation, so the event is recorded even if opening
					// the article throws.
					trackArticleOpened(uri.toString());
					navigator.openArticle(articleId);
				} else {
					String lastPathSegment = uri.getLastPathSegment();
					if (lastPathSegment != null && lastPathSegment.equalsIgnoreCase("privacy-notice")) {
						navigator.openPrivacyNotice();
					}else if (lastPathSegment != null && lastPathSegment.equalsIgnoreCase("terms-conditions")) {
						navigator.openTermsConditions();
					} else {
						String urlPath = uri.getPath();
						// The whole path must equal the resource string exactly; any longer or
						// shorter path falls through to the main screen.
						if ( urlPath != null && urlPath.equals( context.getString( R.string.lr_path_prefix ) ) ) {
							// Account link: the vtype query parameter selects the action
							String vtoken = getVToken(uri);
							String vtype = getVType(uri);

							if ( vtype.equalsIgnoreCase( "emailverification" ) ) {
								navigator.openEmailVerification(vtoken);
							} else if ( vtype.equalsIgnoreCase( "reset" ) ) {
								navigator.openUpdatePassword(vtoken);
							} else {
								navigator.openExternalLink(uri.toString());
							}
						} else {
							trackMainOpened(uri.toString());
							navigator.openMainActivity();
						}
					}
				}
			} else {
				throw new IllegalArgumentException("Unknown host");
			}
		} else {
			throw new IllegalArgumentException("Unknown schema");
		}
	}

}

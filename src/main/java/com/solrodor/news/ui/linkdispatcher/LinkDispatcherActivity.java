/*
 * Entry point for links. After the injected completable finishes, it opens the article named by an
 * "articleID" extra, or hands the intent's data URI to DeepLinkHandler, and then finishes itself.
 * Invalid input is only logged.
 */
package com.solrodor.news.ui.linkdispatcher;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import app.analytics.AnalyticsModule;
import com.solrodor.news.CompletableHolder;
import com.solrodor.news.utils.AppDomainMatcher;
import common.RxDisposables;
import common.SchedulerProvider;
import io.reactivex.CompletableTransformer;
import timber.log.Timber;

public class LinkDispatcherActivity extends LinkDispatcherActivityBase {

	/**
	 * Package-private so LinkDispatcherMembersInjector can assign them; appComponent and services
	 * must be set before onCreate uses them.
	 */
	CompletableHolder appComponent;
	SchedulerProvider services;
	AnalyticsModule analytics;
	LinkNavigator linkNavigator;

	private io.reactivex.disposables.Disposable disposable;

	private CompletableTransformer createDataFlowable() {
		return services.completableTransformer();
	}

	private DeepLinkHandler createDeepLinkHandler() {
		return new DeepLinkHandler(
				getApplicationContext(),
				linkNavigator,
				new LinkIntentFactory(),
				analytics,
				services.ioScheduler(),
				new AppDomainMatcher(getApplicationContext())
		);
	}

	/**
	 * An "articleID" extra takes priority over the data URI. An empty id, a missing URI or a URI
	 * that DeepLinkHandler rejects all end in the catch, which logs both the extra and the data.
	 */
	private void handleIntent() {
		DeepLinkHandler deepLinkHandler = createDeepLinkHandler();
		try {
			Intent intent = getIntent();
			if (intent.hasExtra("articleID")) {
				String articleId = intent.getStringExtra("articleID");
				if (TextUtils.isEmpty(articleId)){
					throw new IllegalArgumentException("Uri cannot be null");
				} else {
					linkNavigator.openArticle(articleId);
				}
			} else {
				Uri uri = intent.getData();
				if (uri == null) {
					throw new IllegalArgumentException("Uri cannot be null");
				}

				deepLinkHandler.handleUri(uri);
			}
		} catch (IllegalArgumentException iae) {
			Timber.w(
					iae,
					"Invalid URI: %s, %s",
					getIntent() == null ? "intent=null" : "articleId=" + getIntent().getStringExtra("articleID"),
					getIntent() == null ? "intent=null" : "data=" + getIntent().getData()
			);
		} finally {
			// Runs on every path, including exceptions not caught here, so this activity closes
			// whether or not routing succeeded.
			finish();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Routing waits for the holder's completable, with the SchedulerProvider transformer
		// applied, so handleIntent runs only after it completes.
		disposable = appComponent.getCompletable()
				.compose(createDataFlowable())
				.subscribe(this::handleIntent);
	}

	@Override
	protected void onDestroy() {
		// Disposing keeps handleIntent from running after destruction if the completable has not
		// yet finished.
		RxDisposables.dispose(disposable);
		super.onDestroy();
	}
}

/*
 * Shows a single article in a fragment container, loaded and driven by SingleArticleController,
 * which ArticlePresenterFactory builds with this screen as its view. The controller calls back
 * through ArticleView (loading dialog, rendering) and the host methods article pages use. As on
 * the pager screen, onCreate registers the ArticleDetailScope first, ArticleScreenChrome handles
 * toolbar, progress, scrim and state dialogs, and lifecycle callbacks go on to the controller. A
 * separate progress dialog, kept here, covers showLoading and hideProgress2. In every failure
 * dialog from onArticleEvent, the non-retry button closes the screen.
 */
package com.solrodor.news.ui.article.single;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;


import app.articledetail.ArticleDetailHost;
import app.articledetail.ArticleDetailScope;
import app.articledetail.ArticlePresenterFactory;
import app.articledetail.DeepLinkState;
import app.articledetail.DialogFactory;
import app.article.detail.ArticleDetailFragment;
import app.articles.ArticleStore;
import app.authorbio.AuthorsFollowDialog;
import app.bookmarks.BookmarkRepository;
import app.cache2.ArticleCache;
import app.cache2.TacoCache;
import app.common.AppPreferences;
import app.config.AppConfig;
import app.config.ConnectivityChecker;
import app.footer.NextArticlesPresenter;
import app.login.LoginController;
import app.taboola.TaboolaNotifier;
import app.topics.StringHolder;

import com.coventry.telegraph.R;
import com.jaltevio.model.ArticleUi;
import com.jaltevio.model.Author;
import com.jaltevio.model.Taco;
import com.solrodor.news.CompletableHolder;
import com.solrodor.news.ui.article.shared.ArticleScreenChrome;
import com.solrodor.news.utils.DeepLinkListener;

import java.util.List;

import featurediscovery.FeatureDiscoveryManager;
import io.reactivex.Observable;
import sso.core.AnalyticsEvent;
import taboola.TaboolaConfig;
import taboola.repository.TaboolaRepository;

/**
 * Shows one article, given as an ArticleUi or loaded by its id (from a link or a notification).
 * SingleArticleController does the loading; this screen hosts the article's page and the bottom
 * toolbar.
 */
public class SingleArticleActivity extends BaseArticleActivity implements ArticleView, ArticleDetailHost, DeepLinkListener {

    /**
     * Extra keys; SingleArticleController.restoreArguments reads the same ones.
     */
    private static final String EXTRA_ARTICLE_UI = "article_ui";
    private static final String EXTRA_ARTICLE_ID = "article_id";
    /**
     * Read by isRedirectToComments, which treats a missing extra as false.
     */
    private static final String EXTRA_REDIRECT_TO_COMMENTS = "redirect_to_comments";

    /**
     * renderArticle looks the fragment up by this tag, so one restored after a recreation is not
     * replaced.
     */
    private static final String FRAGMENT_TAG = "single_article";
    private static final String AUTHORS_DIALOG_TAG = "authors_follow";

    /**
     * Opens the article that is already at hand.
     */
    public static Intent buildIntent(Context context, ArticleUi articleUi) {
        // Only the ArticleUi extra is set; putExtra accepts it, so ArticleUi is storable in an
        // Intent.
        Intent intent = new Intent(context, SingleArticleActivity.class);
        intent.putExtra(EXTRA_ARTICLE_UI, articleUi);
        return intent;
    }

    /**
     * Opens an article known only by its id; it is looked up in the local store, then requested.
     */
    public static Intent buildIntentForArticleId(Context context, String articleId) {
        Intent intent = new Intent(context, SingleArticleActivity.class);
        intent.putExtra(EXTRA_ARTICLE_ID, articleId);
        return intent;
    }

    /**
     * Opens an article by id and goes on to its comments.
     */
    public static Intent buildIntentForComments(Context context, String articleId) {
        // Built on the id intent, so the comments flag only ever travels with an article id.
        Intent intent = buildIntentForArticleId(context, articleId);
        intent.putExtra(EXTRA_REDIRECT_TO_COMMENTS, true);
        return intent;
    }

    /**
     * Not assigned in this class, yet onCreate reads them; unlike the pager screen, topicLocker
     * here is not created by the screen itself.
     */
    ArticleDetailScope articleDetailScope;
    ArticleStore articleHelper;
    CompletableHolder asyncSetup;
    BookmarkRepository bookmarksRepository;
    FeatureDiscoveryManager featureDiscoveryManager;
    AppConfig flavorConfig;
    ConnectivityChecker networkChecker;
    ArticleDetailScope.ScopesManager scopeManager;
    LoginController ssoAccount;
    TaboolaConfig taboolaConfig;
    TaboolaRepository taboolaRepository;
    ArticleCache tacoArticlesDataStore;
    TacoCache tacoObjectDataStore;
    StringHolder topicLocker;
    articles.ArticleStore updateManager;
    AppPreferences userPrefManager;

    /**
     * Built in onCreate; lifecycle, view and host methods all call it, so they assume onCreate has
     * run.
     */
    private SingleArticleController controller;

    private ArticleScreenChrome chrome;
    private View contentView;

    /**
     * Created on the first showLoading and reused after; hideProgress2 and onDestroy dismiss it.
     */
    private Dialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before the scope, container and chrome lookups, which find their views in this
        // layout.
        setContentView(R.layout.activity_single_article);

        // The article page looks its scope up by this screen, so it is registered before the
        // fragment is attached.
        ArticleDetailScope.Companion.putScope(scopeManager, this, articleDetailScope);

        contentView = findViewById(R.id.single_article_container);
        chrome = new ArticleScreenChrome(this);
        // A placeholder style; renderArticle lays the items out again with the article's own
        // style.
        chrome.setToolbarItems("");

        controller = ArticlePresenterFactory.INSTANCE.createArticlePresenter(this,
                taboolaConfig.getEnabled(), taboolaRepository, dispatcher, networkChecker, tracker,
                bookmarksRepository, ssoAccount, flavorConfig, articleHelper, tacoObjectDataStore,
                tacoArticlesDataStore, featureDiscoveryManager, userPrefManager, topicLocker,
                updateManager);
        // savedInstanceState is null on a first launch; the launch extras are passed either way.
        controller.restoreArguments(savedInstanceState, getIntent().getExtras());
        controller.onCreate();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Started after the activity and stopped before it, the controller runs only while the
        // screen is started.
        controller.onStart();
    }

    @Override
    protected void onStop() {
        controller.onStop();
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // A dialog still showing when its activity is destroyed leaks its window, so the progress
        // dialog is closed before the chrome is released and the scope removed.
        controller.onDestroy();
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        chrome.release();
        ArticleDetailScope.Companion.removeScope(scopeManager, this);
        super.onDestroy();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Written into the bundle that restoreArguments reads after a recreation.
        controller.saveArticleState(outState);
    }

    /**
     * True when the screen was opened to go on to the article's comments.
     */
    public boolean isRedirectToComments() {
        // Intents from buildIntent or buildIntentForArticleId lack the extra, so these return
        // false.
        return getIntent().getBooleanExtra(EXTRA_REDIRECT_TO_COMMENTS, false);
    }

    // ArticleView

    @Override
    public void showLoading() {
        // Repeated calls reuse the one dialog.
        if (progressDialog == null) {
            progressDialog = DialogFactory.createProgressDialog(this);
        }
        // Not shown for a closing screen or when already showing, so repeated calls show one
        // dialog.
        if (!isFinishing() && !progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    @Override
    public void hideProgress2() {
        // Safe when showLoading never ran and the dialog is still null.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @Override
    public void renderArticle(ArticleUi articleUi) {
        // A null style becomes the empty style, so setToolbarItems always gets a string.
        String articleStyle = articleUi.getArticleStyle() != null ? articleUi.getArticleStyle() : "";
        // Replaces the placeholder items and their click subscription; the presenter's
        // subscription to bottomToolbarClicks carries over.
        chrome.setToolbarItems(articleStyle);
        // A restored fragment already shows this article.
        if (getSupportFragmentManager().findFragmentByTag(FRAGMENT_TAG) == null) {
            // commitAllowingStateLoss lets this run after the state was saved, at the risk of the
            // transaction being lost if the screen is then recreated.
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.single_article_container, ArticleDetailFragment.Companion.newInstance(articleUi, articleUi.getTacoKey()), FRAGMENT_TAG)
                    .commitAllowingStateLoss();
        }
    }

    // ArticleDetailView2

    @Override
    public Context getActivityContext() {
        return this;
    }

    @Override
    public Context getAppContext() {
        return this;
    }

    @Override
    public void showDialog(AnalyticsEvent.EventOrigin origin) {
        // showDialog and openLoginDialog both open the SSO dialog with the given origin.
        ssoAccount.showSsoDialog(origin, getSupportFragmentManager());
    }

    @Override
    public void openLoginDialog(AnalyticsEvent.EventOrigin origin) {
        ssoAccount.showSsoDialog(origin, getSupportFragmentManager());
    }

    @Override
    public void showAuthors(List<Author> authors) {
        // One author opens the bio, several the list to follow them by.
        com.solrodor.news.utils.AuthorUtils.openAuthors(this, authors, tracker);
    }

    /**
     * There is no comments screen in the app, so comments are never open over the article.
     */
    @Override
    public boolean isCommentsOpen() {
        return false;
    }

    @Override
    public void hideProgress() {
        chrome.setProgressVisible(false);
    }

    @Override
    public void showProgress() {
        chrome.setProgressVisible(true);
    }

    @Override
    public void finishScreen() {
        chrome.finishScreen();
    }

    @Override
    public void hideContent() {
        // INVISIBLE keeps the container's space in the layout.
        contentView.setVisibility(View.INVISIBLE);
    }

    @Override
    public void setLoading(boolean loading) {
        chrome.setLoading(loading);
    }

    @Override
    public void setToolbarVisible2(boolean visible) {
        // The action bar, not the bottom toolbar that setToolbarVisible controls.
        chrome.setActionBarVisible(visible);
    }

    @Override
    public void onArticleEvent(DeepLinkState deepLinkState) {
        if (deepLinkState instanceof DeepLinkState.DeepLinkFailure.NoNetwork) {
            // Retry loads again from the launch extras; the other button closes the screen, unlike
            // the pager screen where it only dismisses.
            chrome.showStateDialog(DialogFactory.createOfflineDialogWithRetry(this,
                    (dialog, which) -> controller.reloadFromExtras(),
                    (dialog, which) -> finish()));
        } else if (deepLinkState instanceof DeepLinkState.ArticleState.ArticleLoading) {
            // The article request failed: it may be tried again.
            chrome.showStateDialog(DialogFactory.createErrorDialogWithRetry(this,
                    (dialog, which) -> controller.reloadFromExtras(),
                    (dialog, which) -> finish()));
        } else {
            // No article could be shown for this link.
            chrome.showStateDialog(DialogFactory.createNoArticleDialog(this, (dialog, which) -> finish()));
        }
    }

    @Override
    public Taco getTaco() {
        Taco taco = controller.getTaco();
        // With no Taco from the controller, one is built from the article id it holds.
        return taco != null ? taco : Taco.Companion.fromKey(controller.getArticleId());
    }

    @Override
    public TaboolaNotifier getVideoPlayer() {
        // The controller's Taboola controller is returned as the TaboolaNotifier.
        return controller.getTaboolaController();
    }

    @Override
    public NextArticlesPresenter getToolbarController() {
        return controller.getFooterController();
    }

    // ArticleDetailView

    @Override
    public void setCommentsVisible(boolean visible) {
        // Comments map to the bottom toolbar's third item.
        chrome.setCommentsVisible(visible);
    }

    @Override
    public void setSharingEnabled(boolean enabled) {
        // Does nothing if the toolbar has no share item.
        chrome.setSharingEnabled(enabled);
    }

    @Override
    public void onBookmarkAdded() {
        // Shows only the toast; setBookmarked changes the toolbar item's state.
        chrome.showBookmarkToast(true);
    }

    @Override
    public void onBookmarkRemoved() {
        chrome.showBookmarkToast(false);
    }

    @Override
    public void setBookmarked(boolean bookmarked) {
        chrome.setBookmarked(bookmarked);
    }

    @Override
    public void setToolbarVisible(boolean visible) {
        chrome.setToolbarVisible(visible);
    }

    @Override
    public Observable<Integer> bottomToolbarClicks() {
        // The chrome keeps one emitter, so only the latest subscriber gets the clicks.
        return chrome.getToolbarClicks();
    }

    // ArticleDetailHost

    @Override
    public void setBottomToolbarHidden(boolean hidden) {
        // Inverted: hidden true makes the bottom toolbar GONE.
        setToolbarVisible(!hidden);
    }

    // ArticleLinkListener: links tapped in the article's page

    @Override
    public void openArticle(String articleUrl, String articleId) {
        // The controller resolves taps on links in the article page.
        controller.openArticleDeepLink(articleUrl, articleId);
    }

    @Override
    public void openExternalLink(String url, boolean fromShare) {
        controller.openDeepLink(url, fromShare);
    }

    // AuthorBioDialog.OnFollowedListener

    // The dialog saves the follow itself; nothing on this screen shows it.

    @Override
    public void onFollowed() {
    }

    @Override
    public void onUnfollowed() {
    }
}

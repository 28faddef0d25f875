/*
 * Hosts a ViewPager over one topic's articles, driven by the presenter that
 * ArticlePresenterFactory builds with this screen as its view. The presenter sets the adapter,
 * position and page listeners through the ArticlePagerView methods, and the article pages reach
 * the screen through the host methods. Most view calls go on to ArticleScreenChrome, which owns
 * the bottom toolbar, progress view, scrim and state dialog. onCreate registers the screen's
 * ArticleDetailScope, builds the chrome and presenter, then restores state. Lifecycle callbacks go
 * on to the presenter, onDestroy undoes the registration, and finish hands the pager's current
 * item back as the result.
 */
package com.solrodor.news.ui.article.pager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.articledetail.ArticleDetailHost;
import app.articledetail.ArticleDetailScope;
import app.articledetail.ArticlePresenterFactory;
import app.articledetail.DeepLinkState;
import app.articledetail.DialogFactory;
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
import com.jaltevio.model.Author;
import com.jaltevio.model.Taco;
import com.solrodor.news.CompletableHolder;
import com.solrodor.news.ui.article.shared.ArticleScreenChrome;
import com.solrodor.news.utils.DeepLinkListener;

import java.util.List;

import featurediscovery.FeatureDiscoveryManager;
import io.reactivex.Observable;
import registration.RegisterFragment;
import sso.core.AnalyticsEvent;
import taboola.TaboolaConfig;
import taboola.repository.TaboolaRepository;

/**
 * Swipes through the articles of one topic, starting at the teaser that was tapped.
 * ArticlePagerFragment (a presenter) loads the topic's articles and keeps the position.
 */
public class ArticleDetailActivity extends BaseArticleDetailActivity implements ArticlePagerView, ArticleDetailHost, DeepLinkListener {

    /**
     * Extra keys; ArticlePagerFragment.restoreState reads the first two.
     */
    private static final String EXTRA_TACO_KEY = "taco_key";
    private static final String EXTRA_TEASER_POSITION = "teaser_position";
    /**
     * Read only in onCreate, where it becomes the screen's title if present.
     */
    private static final String EXTRA_TOPIC_NAME = "topic_name";

    /**
     * Handed back to the topic list, which scrolls to the article the reader ended on.
     */
    private static final String KEY_SCROLL_POSITION = "key_scroll_position";

    private static final String AUTHORS_DIALOG_TAG = "authors_follow";

    /**
     * Opens the topic's articles at the teaser's position.
     */
    public static Intent buildIntent(Context context, int position, String topicKey, String topicName) {
        // Only these three extras are set; the presenter's restoreState reads the topic key and
        // teaser position back from getIntent().getExtras().
        Intent intent = new Intent(context, ArticleDetailActivity.class);
        intent.putExtra(EXTRA_TEASER_POSITION, position);
        intent.putExtra(EXTRA_TACO_KEY, topicKey);
        intent.putExtra(EXTRA_TOPIC_NAME, topicName);
        return intent;
    }

    /**
     * None of these fields is assigned in this class, yet onCreate reads them, calling
     * taboolaConfig.getEnabled() directly, so they hold their values before onCreate runs.
     */
    ArticleDetailScope articleDetailScope;
    ArticleStore articleDbStore;
    CompletableHolder completableHolder;
    BookmarkRepository bookmarkRepository;
    FeatureDiscoveryManager featureDiscoveryManager;
    AppConfig appConfig;
    ConnectivityChecker connectivityChecker;
    ArticleDetailScope.ScopesManager scopesManager;
    LoginController loginController;
    TaboolaConfig taboolaConfig;
    TaboolaRepository taboolaRepository;
    ArticleCache articleCache;
    TacoCache tacoCache;
    RegisterFragment registerFragment;
    /**
     * This articles.ArticleStore is a different type from the app.articles.ArticleStore held in
     * articleDbStore; the factory takes both.
     */
    articles.ArticleStore articleStore;
    AppPreferences appPreferences;

    /**
     * Holds the key of the topic being read while this screen is started.
     */
    private final StringHolder topicLocker = new StringHolder();

    /**
     * Built in onCreate; every lifecycle and host method uses it, so they all assume onCreate has
     * already run.
     */
    private ArticlePagerFragment presenter;

    private ViewPager viewPager;
    private ArticleScreenChrome chrome;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set first: the pager lookup and the ArticleScreenChrome constructor
        // both find their views in it by id.
        setContentView(R.layout.activity_article_detail);

        // The article pages look their scope up by this screen, so it is registered before the
        // pager creates them.
        ArticleDetailScope.Companion.putScope(scopesManager, this, articleDetailScope);

        viewPager = findViewById(R.id.article_detail_pager);
        chrome = new ArticleScreenChrome(this);
        // This class never passes another style, so the pager keeps the items built for the empty
        // style.
        chrome.setToolbarItems("");

        // Without the extra, the activity's default title stays.
        String topicName = getIntent().getStringExtra(EXTRA_TOPIC_NAME);
        if (topicName != null) {
            setTitle(topicName);
        }

        presenter = ArticlePresenterFactory.createPagerPresenter(this, taboolaConfig.getEnabled(),
                taboolaRepository, dispatcher, connectivityChecker, tracker, bookmarkRepository,
                loginController, appConfig, articleDbStore, tacoCache, articleCache,
                featureDiscoveryManager, appPreferences, topicLocker, articleStore);
        // savedInstanceState is null on a first launch and holds the saved bundle after a
        // recreation; the launch extras are passed either way.
        presenter.restoreState(savedInstanceState, getIntent().getExtras());
        // Reads only the saved bundle, which is the one saveCurrentPosition fills in
        // onSaveInstanceState.
        presenter.restorePosition(savedInstanceState);
        // Runs after both restores, so the presenter starts from the restored topic and position.
        presenter.onCreate();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The presenter is started after the activity and stopped before it, so it only runs while
        // the screen is started.
        presenter.onStart();
    }

    @Override
    protected void onStop() {
        presenter.onStop();
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // Order: presenter first, then the chrome drops its toolbar subscription and state dialog,
        // then the scope registered in onCreate is removed.
        presenter.onDestroy();
        chrome.release();
        ArticleDetailScope.Companion.removeScope(scopesManager, this);
        super.onDestroy();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Written into the same bundle that restorePosition reads after a recreation.
        presenter.saveCurrentPosition(outState);
    }

    @Override
    public void finish() {
        // The topic list scrolls to the article the reader ended on.
        Intent result = new Intent();
        // For example, a reader who opened teaser 3 and swiped forward twice hands back 5;
        // RESULT_OK is set on every finish, before super.finish.
        result.putExtra(KEY_SCROLL_POSITION, getCurrentPosition());
        setResult(Activity.RESULT_OK, result);
        super.finish();
    }

    // ArticlePagerView

    @Override
    public int getCurrentPosition() {
        return viewPager.getCurrentItem();
    }

    @Override
    public void setPagerAdapter(PagerAdapter adapter) {
        // ViewPager.setAdapter resets the pager even for the same adapter, so a repeated call
        // would jump back to the first page.
        if (viewPager.getAdapter() != adapter) {
            viewPager.setAdapter(adapter);
        }
    }

    @Override
    public void setCurrentItem(int position) {
        // false jumps straight to the page without a smooth scroll.
        viewPager.setCurrentItem(position, false);
    }

    @Override
    public void addPageChangeListener(ViewPager.OnPageChangeListener listener) {
        // Listeners are added, not replaced; each call adds one more.
        viewPager.addOnPageChangeListener(listener);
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
        // showDialog and openLoginDialog do the same thing: the SSO dialog, told the origin of the
        // request.
        loginController.showSsoDialog(origin, getSupportFragmentManager());
    }

    @Override
    public void openLoginDialog(AnalyticsEvent.EventOrigin origin) {
        loginController.showSsoDialog(origin, getSupportFragmentManager());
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
        // INVISIBLE keeps the pager's space in the layout, unlike GONE.
        viewPager.setVisibility(View.INVISIBLE);
    }

    @Override
    public void setLoading(boolean loading) {
        chrome.setLoading(loading);
    }

    @Override
    public void setToolbarVisible2(boolean visible) {
        // The action bar, which is separate from the bottom toolbar that setToolbarVisible shows
        // or hides.
        chrome.setActionBarVisible(visible);
    }

    @Override
    public void onArticleEvent(DeepLinkState deepLinkState) {
        // Retry asks the presenter to load the topic's articles again; the other button only
        // dismisses, so the screen stays open.
        if (deepLinkState instanceof DeepLinkState.DeepLinkFailure.NoNetwork) {
            chrome.showStateDialog(DialogFactory.createOfflineDialogWithRetry(this,
                    (dialog, which) -> presenter.refreshArticles(),
                    (dialog, which) -> dialog.dismiss()));
        } else if (deepLinkState instanceof DeepLinkState.DeepLinkFailure.InvalidUrl) {
            // A link in the article could not be opened; the article stays.
            chrome.showStateDialog(DialogFactory.createNoArticleDialog(this, (dialog, which) -> dialog.dismiss()));
        } else {
            // Every other state, whatever its kind, gets the error dialog with retry.
            chrome.showStateDialog(DialogFactory.createErrorDialogWithRetry(this,
                    (dialog, which) -> presenter.refreshArticles(),
                    (dialog, which) -> dialog.dismiss()));
        }
    }

    @Override
    public Taco getTaco() {
        Taco taco = presenter.getTaco();
        // When the presenter has no Taco, one is built from the current article's id.
        return taco != null ? taco : Taco.Companion.fromKey(presenter.getArticleId());
    }

    @Override
    public TaboolaNotifier getVideoPlayer() {
        // The presenter's Taboola controller serves as the TaboolaNotifier.
        return presenter.getTaboolaController();
    }

    @Override
    public NextArticlesPresenter getToolbarController() {
        return presenter.getFooterController();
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
        // Only the toast; the toolbar item's bookmarked state changes through setBookmarked.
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
        // The chrome keeps one emitter, so a second subscription here takes the clicks from the
        // first.
        return chrome.getToolbarClicks();
    }

    // ArticleDetailHost

    @Override
    public void setBottomToolbarHidden(boolean hidden) {
        // Inverted: hidden true makes the bottom toolbar GONE.
        setToolbarVisible(!hidden);
    }

    // ArticleLinkListener: links tapped in an article page

    @Override
    public void openArticle(String articleUrl, String articleId) {
        // Links tapped in a page are resolved by the presenter, not by this screen.
        presenter.openArticleDeepLink(articleUrl, articleId);
    }

    @Override
    public void openExternalLink(String url, boolean fromShare) {
        presenter.openDeepLink(url, fromShare);
    }

    // AuthorBioDialog.OnFollowedListener: the dialog saves the follow itself; nothing on this
    // screen shows it.

    @Override
    public void onFollowed() {
    }

    @Override
    public void onUnfollowed() {
    }
}

/*
 * Author helpers: show a bio dialog for one author or a list dialog for several, load an author by
 * id, join names or ids, and follow or unfollow. followAuthor zips a local stream with a
 * remote-config stream. The local one inserts the author if missing and sets its followed flag in
 * the DAO. The remote one waits for the API URL, stores the author URL and selection in the
 * TopicCache, and invalidates all cached taco lists. The result is true only when the DAO update
 * returns true. Nothing runs until the returned Observable is subscribed, and threading is left to
 * the caller.
 */
package com.solrodor.news.utils;

import android.annotation.SuppressLint;
import android.app.Activity;

import androidx.appcompat.app.AppCompatActivity;

import app.analytics.AnalyticsModule;
import app.config.AppConfig;
import app.authorbio.AuthorBioDialog;
import app.authorbio.AuthorsFollowDialog;
import app.cache2.TacoListCache;
import app.common.AuthorNameFormatter;
import app.data.AuthorDao;
import app.data.TopicCache;
import app.di2.DependencyRegistry;

import com.jaltevio.model.Author;
import com.alsazo.remote.util.UrlBuilder;

import common.CollectionUtils;

import config.ConfigRepository;

import io.reactivex.Maybe;
import io.reactivex.Observable;
import io.reactivex.ObservableSource;

import java.util.List;

public class AuthorUtils {
    private static Observable<Boolean> followAuthorObservable(final AuthorDao authorDao, final Author author, final boolean followed) {
        // fromCallable defers the DAO work until subscription and runs it on the subscriber's
        // scheduler.
        return Observable.fromCallable(() -> toggleAuthorFollow(author, authorDao, followed));
    }

    public static void showAuthorDialog(Activity activity, Author author, boolean recordHistory) {
        // The cast is needed for the support fragment manager; passing any other Activity throws
        // ClassCastException.
        AppCompatActivity appCompatActivity = (AppCompatActivity) activity;
        AuthorBioDialog.newInstance(author, recordHistory).show(appCompatActivity.getSupportFragmentManager(), "authorDialog");
    }

    public static void showAuthorsListDialog(final AppCompatActivity activity, final List<Author> authors) {
        AuthorsFollowDialog.newInstance(authors)
                .show(activity.getSupportFragmentManager(), "authorsListDialog");
    }

    public static Maybe<Author> loadAuthor(final DependencyRegistry locator, final String authorId) {
        // Maybe.fromCallable completes empty when the DAO returns null, instead of failing.
        return Maybe.fromCallable(() -> AuthorUtils.findAuthorById(locator, authorId));
    }

    public static String joinAuthorNames(final List<Author> authors) {
        // Blocks the calling thread until the names are joined with ", "; with fromIterable and no
        // scheduler this happens right away. A null name makes the map step fail.
        return Observable.fromIterable(authors)
                .map(Author::getName)
                .toList()
                .map(AuthorUtils::joinNamesSpaced)
                .blockingGet();
    }

    public static Observable<Boolean> followAuthor(AuthorDao authorDao, TopicCache fragmentPrefs,
                                                   TacoListCache tacoRepository, AppConfig appConfig,
                                                   ConfigRepository configRepository,
                                                   Author author, boolean followed) {
        // zip waits for one item from each stream and combines them; an error in either stream
        // ends the result with that error.
        return Observable.zip(followAuthorObservable(authorDao, author, followed),
                fetchRemoteAuthorStatus(fragmentPrefs, tacoRepository, appConfig, configRepository, author, followed),
                AuthorUtils::combineResults);
    }

    private static Author findAuthorById(DependencyRegistry locator, String authorId) throws Exception {
        return locator.get(AuthorDao.class).findById(authorId);
    }

    private static String joinNamesSpaced(List x) throws Exception {
        return AuthorNameFormatter.join(x, ", ");
    }


    private static Boolean combineResults(Boolean isInserted, Boolean isUpdated) throws Exception {
        return isInserted && isUpdated;
    }

    private static Observable<Boolean> fetchRemoteAuthorStatus(final TopicCache topicCache, final TacoListCache tacoRepository, final AppConfig appConfig, ConfigRepository configRepository, final Author author, final boolean followed) {
        // The remote step starts only once the config repository supplies the API URL.
        return configRepository.observeApiUrl()
                .flatMapObservable((apiUrl) -> followRequest(appConfig, author, topicCache, followed, tacoRepository, apiUrl));
    }

    private static String joinAuthorIds(List ids) throws Exception {
        return AuthorNameFormatter.join(ids, ",");
    }

    private static ObservableSource followRequest(final AppConfig appConfig, final Author author, final TopicCache topicCache, final boolean followed, final TacoListCache tacoRepository, final String apiUrl) throws Exception {
        return Observable.fromCallable(() -> sendAuthorUpdate(apiUrl, appConfig, author, topicCache, followed, tacoRepository));
    }

    private static Boolean toggleAuthorFollow(Author newAuthor, AuthorDao authorDao, boolean isFollowed) throws Exception {
        String authorId = newAuthor.getId();
        // A null id becomes the empty string, so the lookup and setFollowed get a non-null key;
        // the insert still uses the author object as given.
        if (authorId == null) {
            authorId = "";
        }
        Author oldAuthor = authorDao.findById(authorId);
        // The author is inserted only when no row exists, so stored data for a known author is not
        // overwritten. The followed flag is then set in both cases, and its result becomes this
        // stream's value.
        if (oldAuthor == null) {
            authorDao.insertAuthor(newAuthor);
        }
        return authorDao.setFollowed(authorId, isFollowed);
    }

    private static Boolean sendAuthorUpdate(String apiUrl, AppConfig appConfig, Author author, TopicCache fragmentPrefs, boolean followed, TacoListCache tacoRepository) throws Exception {
        // The URL is built from the API URL, platform, publication id and author id, and is stored
        // with the author in the topic cache.
        String authorUrl = UrlBuilder.buildAuthorListUrl(apiUrl, appConfig.getPlatform(), String.valueOf(appConfig.getPublicationId()), author.getId());
        saveAuthorSettings(fragmentPrefs, authorUrl, author, followed);
        // Every cached taco list is invalidated, so lists pick up the changed author selection on
        // their next load.
        tacoRepository.invalidateAll();
        return Boolean.TRUE;
    }

    private static void recordAuthor(AnalyticsModule analyticsModule, String authorIds) throws Exception {
        analyticsModule.getEventListener().onAuthorTracked(authorIds);
    }

    public static void openAuthors(AppCompatActivity activity, List<Author> authors, AnalyticsModule analyticsModule) {
        // An empty list opens nothing and records no analytics.
        if (CollectionUtils.isEmpty(authors)) {
            return;
        }
        // A single author opens the bio dialog with recordHistory true; two or more open the list
        // dialog.
        if (authors.size() == 1) {
            showAuthorDialog(activity, authors.get(0), true);
        } else {
            showAuthorsListDialog(activity, authors);
        }
        trackAuthors(analyticsModule, authors);
    }

    public static void saveAuthorSettings(TopicCache preferences, String url, Author author, boolean followed) {
        preferences.addAuthorIfMissing(author, url);
        preferences.setAuthorSelected(author, followed);
    }

    public static void setAuthorFollowed(AnalyticsModule analyticsModule, String authorId, boolean followed) {
        // Only reports analytics; the stored follow state is not changed here.
        AnalyticsModule.EventListener analyticsEventHandler = analyticsModule.getEventListener();
        if (followed) {
            analyticsEventHandler.onFollow(authorId);
        } else {
            analyticsEventHandler.onUnfollow(authorId);
        }
    }

    @SuppressLint("CheckResult")
    private static void trackAuthors(AnalyticsModule analyticsModule, List<Author> authors) {
        // Ids are joined with "," and no space, then reported in one onAuthorTracked call.
        // fromIterable without a scheduler runs this synchronously, so the discarded Disposable
        // has already finished.
        Observable.fromIterable(authors)
                .map(Author::getId)
                .toList()
                .map(AuthorUtils::joinAuthorIds)
                .subscribe(ids -> recordAuthor(analyticsModule, ids));
    }

}

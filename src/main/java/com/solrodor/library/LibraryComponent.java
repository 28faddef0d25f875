package com.solrodor.library;

import android.content.Context;

import com.jaltevio.instagram.data.InstagramRemoteService;

import app.cache2.ContentCache;
import app.cache2.MirrorDatabaseHelper;
import app.cache2.TacoListCache;
import app.cleandb.ActivityCounter;
import app.data.AuthorDao;
import app.data.ContentDao;
import app.di2.DependencyRegistry;
import app.remoteconfig.RemoteConfig;
import articles.ArticleStore;
import common.SchedulerProvider;
import dagger.hilt.android.EntryPointAccessors;
import io.reactivex.Completable;
import logging.Logger;
import shortcutsource.ShortcutSource;

/**
 * The news library's part of the app: its app-wide objects, taken from the app component and
 * registered in the dependency registry for the code that looks them up there, and the sync of the
 * article feed.
 */
public class LibraryComponent {

    /**
     * Implemented by the app component, which creates each of these once.
     */
    public interface Builder {
        SchedulerProvider schedulerProvider();

        RemoteConfig remoteConfig();

        /** The article feed that getSync synchronizes. */
        ArticleStore articleFeed();

        app.articles.ArticleStore articleStore();

        ContentDao contentDao();

        ContentCache contentCache();

        AuthorDao authorDao();

        MirrorDatabaseHelper databaseHelper();

        TacoListCache tacoListCache();

        InstagramRemoteService.Endpoints instagramEndpoints();

        ShortcutSource shortcutSource();

        ActivityCounter activityCounter();
    }

    private final ArticleStore articleFeed;
    private final boolean debug;

    /**
     * Takes the objects from the component of the context's application, so that component must
     * exist, and registers them in the registry.
     */
    public LibraryComponent(Context context, DependencyRegistry registry, boolean debug) {
        this.debug = debug;
        final Builder component = EntryPointAccessors.fromApplication(context, Builder.class);
        this.articleFeed = component.articleFeed();

        registry.register(SchedulerProvider.class, component.schedulerProvider());
        registry.register(RemoteConfig.class, component.remoteConfig());
        registry.register(ArticleStore.class, articleFeed);
        registry.register(app.articles.ArticleStore.class, component.articleStore());
        registry.register(ContentDao.class, component.contentDao());
        registry.register(ContentCache.class, component.contentCache());
        registry.register(AuthorDao.class, component.authorDao());
        registry.register(MirrorDatabaseHelper.class, component.databaseHelper());
        registry.register(TacoListCache.class, component.tacoListCache());
        registry.register(InstagramRemoteService.Endpoints.class, component.instagramEndpoints());
        registry.register(ShortcutSource.class, component.shortcutSource());
        registry.register(ActivityCounter.class, component.activityCounter());
    }

    /**
     * Synchronizes the article feed; it has to run before articles are read from the feed. Debug
     * builds log how long it took.
     */
    public Completable getSync() {
        final long[] start = new long[1];
        return articleFeed.sync()
                .doOnSubscribe(d -> start[0] = System.currentTimeMillis())
                .doOnComplete(() -> {
                    if (debug) {
                        Logger.debug("Article feed synced in %d ms", System.currentTimeMillis() - start[0]);
                    }
                });
    }
}

/*
 * Provides the bookmarks Room database and a BookmarkRepository. The repository is built on the
 * database's DAO plus the article store, update manager, article cache and SSO provider.
 */
package app.bookmarks.di

import android.content.Context
import androidx.room.Room
import app.articles.ArticleStore
import app.bookmarks.BookmarkRepository
import app.cache2.ArticleCache
import app.sso2.SsoProvider
import app.articles.ArticleUpdateManager as UpdateManager
import com.solrodor.news.bookmarks.data.BookmarksDatabase

object BookmarksModule {

    fun provideBookmarksRepository(
        bookmarksDatabase: BookmarksDatabase,
        articleHelper: ArticleStore,
        updateManager: UpdateManager,
        tacoArticlesDataStore: ArticleCache,
        ssoProvider: SsoProvider) =
            BookmarkRepository(
                    bookmarksDatabase.bookmarkDao(),
                    articleHelper,
                    updateManager,
                    tacoArticlesDataStore,
                    ssoProvider)

    /**
     * A schema change without a registered migration wipes and recreates the database.
     * MIGRATION_2_3 keeps the data when upgrading from version 2 to 3.
     */
    fun provideBookmarksDatabase(context: Context): BookmarksDatabase {
        return Room.databaseBuilder(context, BookmarksDatabase::class.java, BookmarksDatabase.BOOKMARKS_DB)
                .fallbackToDestructiveMigration()
                .addMigrations(BookmarksDatabase.MIGRATION_2_3)
                .build()
    }

}

/*
 * Returns a new CompletableHolder on each call and keeps no state of its own.
 */
package app.di3

import com.solrodor.news.CompletableHolder

/**
 * Provides CompletableHolder.
 */
object NewsServiceProvider {

    /**
     * Create CompletableHolder.
     */
    fun createNewsService(): CompletableHolder {
        return CompletableHolder()
    }
}

/*
 * Builds app-wide dependencies by hand. Every function creates a new object on each call and
 * caches nothing, so a caller that needs one shared instance must keep the result itself.
 */
package di2

import android.content.Context

import app.articledetail.ArticleDetailScope
import app.common.AppPreferences
import com.solrodor.news.TextSizeMetrics
import com.solrodor.news.TextMetricsSource
import com.solrodor.news.utils.PlaceholderProvider
import com.solrodor.news.utils.ViewWidthResolver

import java.util.HashMap

import product.Product

internal object AppModule {

    /**
     * The returned factory builds a new ProductImpl on every create call.
     */
    fun provideFactory(): Product.Factory = object : Product.Factory {
        override fun create(): Product = Product.ProductImpl()
    }

    fun provideDefaultState(): PlaceholderProvider =
        PlaceholderProvider.PlaceholderFactory(ViewWidthResolver.ResourceViewWidthResolver())

    /**
     * The manager always starts with its own empty HashMap.
     */
    fun provideCache(): ArticleDetailScope.ScopesManager =
        ArticleDetailScope.ScopesManager(HashMap())

    fun provideTextSizeProvider(context: Context, userPrefManager: AppPreferences): TextMetricsSource =
        TextSizeMetrics(context.resources,userPrefManager)
}

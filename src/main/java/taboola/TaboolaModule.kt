/*
 * Factory functions for the Taboola layer: createEndpoints builds remote endpoints from an
 * OkHttpClient, and createRepository combines those endpoints with a TaboolaConfig.
 */
package taboola

import com.jaltevio.taboola.data.network.TaboolaRemoteService
import common.ArticleCache
import taboola.TaboolaConfig
import okhttp3.OkHttpClient
import taboola.repository.TaboolaRepository

object TaboolaModule {

    fun createEndpoints(okHttpClient: OkHttpClient): TaboolaRemoteService.Endpoints {
        return TaboolaRemoteService(okHttpClient).createEndpoints()
    }

    fun createRepository(
        taboolaConfig: TaboolaConfig,
        taboolaRemoteService: TaboolaRemoteService.Endpoints
    ): TaboolaRepository {
        // Passes a newly constructed ArticleCache on each call.
        return TaboolaRepository.DefaultTaboolaRepository(
            taboolaConfig,
            taboolaRemoteService,
            ArticleCache()
        )
    }

}

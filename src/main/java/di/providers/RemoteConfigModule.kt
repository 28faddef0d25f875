/*
 * Builds a RemoteConfigService whose icon downloader uses the given Context and remote endpoints;
 * each call makes a new downloader and passes the storage straight through.
 */
package di.providers

import android.content.Context
import app.ordering.RemoteConfigService
import com.alsazo.remote.RemoteService
import configuration.ConfigurationStorage
import sync.IconDownloader

object RemoteConfigModule {

    fun createRemoteConfigService(
        context: Context,
        configurationStorage: ConfigurationStorage,
        remoteService: RemoteService.Endpoints
    ): RemoteConfigService {
        val downloader = IconDownloader(context, remoteService)
        return RemoteConfigService(configurationStorage, downloader)
    }
}

package app.ordering

import configuration.ConfigurationStorage
import sync.IconDownloader

/**
 * The remote configuration's services: where its values are kept and how the icon font it names
 * is fetched.
 */
class RemoteConfigService(
    val configurationStorage: ConfigurationStorage,
    val iconDownloader: IconDownloader
)

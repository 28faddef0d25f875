package app.ordering

import configuration.ConfigurationStorage
import io.reactivex.Completable
import logging.Logger
import sync.IconDownloader

/**
 * The remote configuration's services: where its values are kept and how the icon font it names
 * is fetched.
 */
class RemoteConfigService(
    val configurationStorage: ConfigurationStorage,
    val iconDownloader: IconDownloader
) {

    /**
     * Downloads and installs the icon font of [iconsVersion] unless that version is the one
     * installed, and keeps the version once its font is in place. A config that names no version
     * leaves the installed font as it is. A failed download is logged and leaves the font (and the
     * kept version) as they were, so the next config sync tries again; the config sync goes on.
     */
    fun updateIcons(iconsVersion: String?): Completable = Completable.defer {
        if (iconsVersion.isNullOrEmpty() || iconsVersion == configurationStorage.iconsVersion) {
            Completable.complete()
        } else {
            iconDownloader.downloadIcons(iconsVersion)
                .doOnComplete { configurationStorage.iconsVersion = iconsVersion }
                .doOnError { Logger.error(it, "Icon font %s not installed", iconsVersion) }
                .onErrorComplete()
        }
    }
}

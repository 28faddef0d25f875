/*
 * Fetches the remote config, stores it, updates icons for it, then announces success or failure on
 * the shared bus. The config URL is built once in the constructor from the package name and API
 * version, after a static call sets the URL builder's base URL. fetchConfig requests the config,
 * retries on error, stores the response and then updates icons for the version it names. load runs
 * that on the io scheduler and posts an updated or failed event.
 */
package sync;

import com.alsazo.remote.RemoteService;
import com.alsazo.remote.model.ConfigResponse;
import com.alsazo.remote.util.UrlBuilder;

import io.reactivex.Completable;

import config.ConfigRepository;

import app.ordering.RemoteConfigService;

import app.taco.TacoListUpdateFailed;
import app.taco.TacoListUpdated;

import app.config.AppConfig;
import app.config.AppInfo;

import common.SchedulerProvider;

import logging.Logger;

public class ConfigLoader {

    private final RemoteService.Endpoints endpoints;
    private final ConfigRepository configRepository;
    private final RemoteConfigService remoteConfigService;
    private final SchedulerProvider scheduler;
    private final String configUrl;

    public ConfigLoader(AppConfig appConfig,
                        SchedulerProvider scheduler,
                        RemoteService.Endpoints endpoints,
                        ConfigRepository configRepository,
                        AppInfo appInfo,
                        RemoteConfigService remoteConfigService
                        ) {

        this.endpoints = endpoints;
        this.configRepository = configRepository;
        this.remoteConfigService = remoteConfigService;
        this.scheduler = scheduler;
        String id = appConfig.getPackageName();
        String version = appConfig.getApiVersion();
        UrlBuilder.setBaseUrl(appInfo.getBaseUrl());
        configUrl = UrlBuilder.getConfigUrl(id, version);
    }

    private void onConfigError(Throwable error) {
        Logger.error(error, "Failed to get/process config: %s", error.getMessage());
        com.jaltevio.shared.SharedServices.INSTANCE.getBus().post(new TacoListUpdateFailed());
    }

    private void onConfigSuccess() {
        com.jaltevio.shared.SharedServices.INSTANCE.getBus().post(new TacoListUpdated());
    }

    public void load() {
        // The returned disposable is not kept; the outcome is seen only through the bus events
        // posted by the two callbacks.
        fetchConfig()
                .subscribeOn(scheduler.ioScheduler())
                .subscribe(this::onConfigSuccess, this::onConfigError);
    }

    public Completable fetchConfig() {
        return endpoints.getConfig(configUrl)
                .retry(2)
                .flatMapCompletable(this::processConfig);
    }

    /**
     * Stores the config, then brings in the icon font of the icons version it names.
     */
    private Completable processConfig(ConfigResponse config) {
        // andThen subscribes to the icon update only after the repository completes, so a storage
        // error skips the icon step.
        return configRepository.processConfig(config)
                .andThen(remoteConfigService.updateIcons(config.getIconsVersion()));
    }
}

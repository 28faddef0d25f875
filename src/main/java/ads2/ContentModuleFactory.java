/*
 * Supplies a TopicAdvertController for dependency injection. get resolves the loader factory,
 * scheduler provider and analytics module from the stored providers, then
 * AdsProviders.INSTANCE.createAdLoader builds the controller.
 */
package ads2;

import app.analytics.AnalyticsModule;
import app.teaser2.TopicAdvertController;

import common.SchedulerProvider;

public final class ContentModuleFactory implements dagger.internal.Factory<TopicAdvertController>
{
    /**
     * A null result is rejected through checkNotNullFromProvides. Nothing is cached here, so every
     * call yields whatever createAdLoader returns at that moment.
     */
    public static TopicAdvertController provideContentModule(TopicAdvertController.AdvertLoaderFactory loaderFactory, SchedulerProvider schedulerProvider,  AnalyticsModule analyticsModule)
    {
        return dagger.internal.Preconditions.checkNotNullFromProvides(AdsProviders.INSTANCE.createAdLoader(loaderFactory, schedulerProvider, analyticsModule));
    }

    private final javax.inject.Provider<TopicAdvertController.AdvertLoaderFactory> loaderFactoryProvider;

    private final javax.inject.Provider<SchedulerProvider> schedulerProviderProvider;

    private final javax.inject.Provider<AnalyticsModule> analyticsModuleProvider;

    /**
     * Keeping the providers lets each get fetch its dependencies lazily, in the argument order
     * that createAdLoader takes.
     */
    public ContentModuleFactory(javax.inject.Provider<TopicAdvertController.AdvertLoaderFactory> loaderFactoryProvider, javax.inject.Provider<SchedulerProvider> schedulerProviderProvider, javax.inject.Provider<AnalyticsModule> analyticsModuleProvider)
    {
        this.loaderFactoryProvider = loaderFactoryProvider;
        this.schedulerProviderProvider = schedulerProviderProvider;
        this.analyticsModuleProvider = analyticsModuleProvider;
    }

    @Override
    public TopicAdvertController get()
    {
        return provideContentModule(loaderFactoryProvider.get(), schedulerProviderProvider.get(), analyticsModuleProvider.get());
    }
}

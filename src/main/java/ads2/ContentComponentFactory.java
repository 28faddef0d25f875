/*
 * Builds the TopicAdvertController.AdvertLoaderFactory for dependency injection. Each get call
 * pulls a Context, DeviceInfo and ConnectivityChecker from their providers and hands them to
 * AdsProviders.INSTANCE.createLoaderFactory.
 */
package ads2;

import android.content.Context;

import app.config.ConnectivityChecker;
import app.config.DeviceInfo;
import app.teaser2.TopicAdvertController;

public final class ContentComponentFactory implements dagger.internal.Factory<TopicAdvertController.AdvertLoaderFactory>
{
    /**
     * get uses this static form. Preconditions.checkNotNullFromProvides throws if the created
     * factory is null, so a caller never receives null.
     */
    public static TopicAdvertController.AdvertLoaderFactory provideContentComponent(Context context, DeviceInfo deviceInfo, ConnectivityChecker connectivityChecker)
    {
        return dagger.internal.Preconditions.checkNotNullFromProvides(AdsProviders.INSTANCE.createLoaderFactory(context, deviceInfo, connectivityChecker));
    }

    private final javax.inject.Provider<Context> contextProvider;

    private final javax.inject.Provider<DeviceInfo> deviceInfoProvider;

    private final javax.inject.Provider<ConnectivityChecker> connectivityCheckerProvider;

    /**
     * The providers are stored rather than resolved, so each dependency is fetched only when get
     * runs.
     */
    public ContentComponentFactory(javax.inject.Provider<Context> contextProvider, javax.inject.Provider<DeviceInfo> deviceInfoProvider, javax.inject.Provider<ConnectivityChecker> connectivityCheckerProvider)
    {
        this.contextProvider = contextProvider;
        this.deviceInfoProvider = deviceInfoProvider;
        this.connectivityCheckerProvider = connectivityCheckerProvider;
    }

    @Override
    public TopicAdvertController.AdvertLoaderFactory get()
    {
        return provideContentComponent(contextProvider.get(), deviceInfoProvider.get(), connectivityCheckerProvider.get());
    }
}

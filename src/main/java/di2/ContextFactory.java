/*
 * Supplies a TextMetricsSource by reading the application Context and AppPreferences from their
 * providers and passing both to AppModule.INSTANCE.provideTextSizeProvider. A null result from the
 * module is rejected by checkNotNullFromProvides.
 */
package di2;

import android.content.Context;

import javax.inject.Provider;

import app.common.AppPreferences;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import com.solrodor.news.TextMetricsSource;

public final class ContextFactory implements Factory<TextMetricsSource> {
    private final Provider<Context> appProvider;

    private final Provider<AppPreferences> preferencesProvider;

    public ContextFactory(Provider<Context> appProvider, Provider<AppPreferences> preferencesProvider) {
        this.appProvider = appProvider;
        this.preferencesProvider = preferencesProvider;
    }

    @Override
    public TextMetricsSource get() {
        // Both providers are read on every get, so each call builds its result from whatever the
        // providers return at that moment.
        return provideContext(appProvider.get(), preferencesProvider.get());
    }

    /**
     * Both arguments pass straight to AppModule.INSTANCE.provideTextSizeProvider; nothing is
     * cached here.
     */
    public static TextMetricsSource provideContext(Context app, AppPreferences preferences) {
        return Preconditions.checkNotNullFromProvides(AppModule.INSTANCE.provideTextSizeProvider(app, preferences));
    }
}

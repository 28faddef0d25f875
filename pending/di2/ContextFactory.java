package di2;

import android.content.Context;

import app.common.AppPreferences;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import com.solrodor.news.TextMetricsSource;

public final class ContextFactory implements Factory<TextMetricsSource> {
    /**
     * Both arguments pass straight to AppModule.instance.provideTextSizeProvider; nothing is
     * cached here.
     */
    public static TextMetricsSource provideContext(Context app, AppPreferences preferences) {
        return Preconditions.checkNotNullFromProvides(AppModule.instance.provideTextSizeProvider(app, preferences));
    }
}

package di2;

import android.content.Context;

import app.common.AppPreferences;

import bh.b_2;
import bh.c_2;

import com.solrodor.news.TextMetricsSource;

public final class ContextFactory implements b_2<TextMetricsSource> {
    /**
     * Both arguments pass straight to AppModule.instance.provideTextSizeProvider; nothing is
     * cached here.
     */
    public static TextMetricsSource provideContext(Context app, AppPreferences preferences) {
        return c_2.d(AppModule.instance.provideTextSizeProvider(app, preferences));
    }
}

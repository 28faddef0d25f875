package di2;

import bh.b_2;
import bh.c_2;

import com.solrodor.news.utils.PlaceholderProvider;

public final class UtilsFactory implements b_2<PlaceholderProvider> {
    /**
     * Each call asks AppModule.instance again; no PlaceholderProvider is stored here.
     */
    public static PlaceholderProvider provideUtils() {
        return c_2.d(AppModule.instance.provideDefaultState());
    }
}

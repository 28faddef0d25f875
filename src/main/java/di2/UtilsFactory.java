/*
 * Produces a PlaceholderProvider by calling AppModule.INSTANCE.provideDefaultState on every get.
 * The result passes through checkNotNullFromProvides before it is returned.
 */
package di2;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import com.solrodor.news.utils.PlaceholderProvider;

public final class UtilsFactory implements Factory<PlaceholderProvider> {
    @Override
    public PlaceholderProvider get() {
        return provideUtils();
    }

    public static PlaceholderProvider provideUtils() {
        return Preconditions.checkNotNullFromProvides(AppModule.INSTANCE.provideDefaultState());
    }
}

/*
 * Returns Product.Factory from AppModule.INSTANCE.provideFactory on each get, and rejects a null
 * result.
 */
package di2;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import product.Product;

public final class SettingsFactory implements Factory<Product.Factory> {
    @Override
    public Product.Factory get() {
        return provideSettings();
    }

    public static Product.Factory provideSettings() {
        return Preconditions.checkNotNullFromProvides(AppModule.INSTANCE.provideFactory());
    }
}

/*
 * Provides ArticleDetailScope.ScopesManager by calling AppModule.INSTANCE.provideCache on each
 * get. A null result is rejected by checkNotNullFromProvides.
 */
package di2;

import app.articledetail.ArticleDetailScope;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ServiceDescriptorFactory implements Factory<ArticleDetailScope.ScopesManager> {
    @Override
    public ArticleDetailScope.ScopesManager get() {
        return provideServiceDescriptor();
    }

    public static ArticleDetailScope.ScopesManager provideServiceDescriptor() {
        return Preconditions.checkNotNullFromProvides(AppModule.INSTANCE.provideCache());
    }
}

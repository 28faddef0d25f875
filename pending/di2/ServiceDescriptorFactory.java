package di2;

import articledetail.ArticleDetailScope;

import bh.b_2;
import bh.c_2;

public final class ServiceDescriptorFactory implements b_2<ArticleDetailScope.ScopesManager> {
    /**
     * Goes to AppModule.instance on every call; no ScopesManager is held here.
     */
    public static ArticleDetailScope.ScopesManager provideServiceDescriptor() {
        return c_2.d(AppModule.instance.provideCache());
    }
}

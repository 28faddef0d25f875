package ads2;

import app.teaser2.Presenter;

public final class AppComponentFactory implements dagger.internal.Factory<Presenter.PresenterRegistry>
{
    /**
     * Each call invokes createRegistry again, and the result is passed through
     * dagger.internal.Preconditions.checkNotNullFromProvides.
     */
    public static Presenter.PresenterRegistry provideAppComponent()
    {
        return dagger.internal.Preconditions.checkNotNullFromProvides(AdLoaderFactoryHolder.INSTANCE.createLoader());
    }

    @Override
    public Presenter.PresenterRegistry get()
    {
        return provideAppComponent();
    }
}

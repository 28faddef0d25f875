package ads2;

import app.teaser2.Presenter;

public final class AppComponentFactory implements bh.b_2<Presenter.PresenterRegistry>
{
    /**
     * Each call invokes createRegistry again, and the result is passed through bh.c_2.d.
     */
    public static Presenter.PresenterRegistry provideAppComponent()
    {
        return bh.c_2.d(PresenterRegistryHolder.INSTANCE.createRegistry());
    }
}

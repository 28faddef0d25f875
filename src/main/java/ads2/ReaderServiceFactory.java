/*
 * Supplies a CommentsRepository for injection from AdsProviders.INSTANCE.createAnalytics,
 * rejecting a null result through checkNotNullFromProvides on every get call.
 */
package ads2;

import app.comments.CommentsRepository;

public final class ReaderServiceFactory implements dagger.internal.Factory<CommentsRepository>
{
    public static CommentsRepository provideReaderService()
    {
        return dagger.internal.Preconditions.checkNotNullFromProvides(AdsProviders.INSTANCE.createAnalytics());
    }

    @Override
    public CommentsRepository get()
    {
        return provideReaderService();
    }
}

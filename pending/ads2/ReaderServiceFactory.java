package ads2;

import app.comments.CommentsRepository;

public final class ReaderServiceFactory implements bh.b_2<CommentsRepository>
{
    /**
     * Returns whatever AdsProviders.createAnalytics produces, typed as a CommentsRepository.
     */
    public static CommentsRepository provideReaderService()
    {
        return bh.c_2.d(AdsProviders.INSTANCE.createAnalytics());
    }
}

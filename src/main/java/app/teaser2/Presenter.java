package app.teaser2;

public interface Presenter {

    /**
     * Callbacks driven by a presenter.
     */
    interface PresenterView {

        void onShow();

        void onHide();

        /**
         * ListPresenter reads this at each load. A count of zero means no change is reported.
         */
        int getCount();

        void onDataReady();

    }

    /**
     * Tells the bound {@link PresenterView} when the given diff changes the list, provided
     * the view already has items.
     */
    void loadItems(DiffHolder diffHolder);

    /**
     * Sets the {@link PresenterView} that gets callbacks from this {@link Presenter}.
     */
    void bindView(PresenterView view);

    /**
     * Cancels running subscriptions and releases the bound {@link PresenterView}.
     */
    void attachView(PresenterView view);

    /**
     * Shows the bound {@link PresenterView}.
     */
    void start();

    /**
     * Hides the bound {@link PresenterView}.
     */
    void stop();

    /**
     * @return {@code true} if the view was told of new data since it was last hidden.
     */
    boolean isVisible();

    /**
     * Holds presenters by topic id.
     */
    interface PresenterRegistry {
        void register(String topicId, Presenter presenter);

        Presenter get(String topicId);
    }

}

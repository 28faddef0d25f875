package app.authorbio;

/**
 * Injects dependencies into {@link AuthorsFollowDialog}.
 */
public interface ActivityInjector {
    /**
     * BaseHiltActivityFragment casts its x0() result to this type, so that object must implement
     * it.
     */
    void inject(AuthorsFollowDialog document);
}

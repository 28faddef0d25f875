package app.authorbio;

/**
 * Injects dependencies into {@link AuthorBioDialog}.
 */
public interface FragmentInjector {
    /**
     * BaseDialogFragment casts its x0() result to this type, so that object must implement it.
     */
    void inject(AuthorBioDialog document);
}

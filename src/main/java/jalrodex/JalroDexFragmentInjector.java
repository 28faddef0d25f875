package jalrodex;

/**
 * LinkNavigator casts the fragment component to this type to fill JalroDexFragment's config.
 */
public interface JalroDexFragmentInjector {
  void injectJalroDexFragment(JalroDexFragment jalroDexFragment);
}

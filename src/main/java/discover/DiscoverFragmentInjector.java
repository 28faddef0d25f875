package discover;

import app.discover.DiscoverFragment;

/**
 * app.discover.BaseFragment casts the fragment component to this type to fill DiscoverFragment's
 * discoverConfig.
 */
public interface DiscoverFragmentInjector {
  void injectDiscoverFragment(DiscoverFragment discoverFragment);
}

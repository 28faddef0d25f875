package followedcontent;

import discover.followed.ui.FollowedTagsFragment;

/**
 * discover.followed.ui.BaseFollowedContentFragment casts the fragment component to this type to
 * fill FollowedTagsFragment's config.
 */
public interface FollowedContentFragmentInjector {
  void injectFollowedTagsFragment(FollowedTagsFragment followedTagsFragment);
}

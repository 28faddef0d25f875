package com.jaltevio.discover.followed_content.tags

import app.followed.FollowedContentActor
import app.followed.FollowedContentViewModel

/**
 * The followed tags' view model: everything comes from FollowedContentViewModel with the given
 * actor, which loads and edits the followed tags.
 */
class FollowedTagsViewModel(
    actionProcessor: FollowedContentActor
) : FollowedContentViewModel(actionProcessor)

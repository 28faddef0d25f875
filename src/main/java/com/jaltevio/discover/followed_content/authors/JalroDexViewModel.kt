/*
 * Adds nothing to FollowedContentViewModel and only forwards the given FollowedContentActor to its
 * constructor.
 */
package com.jaltevio.discover.followed_content.authors

import app.followed.FollowedContentActor
import app.followed.FollowedContentViewModel

class JalroDexViewModel(
    actionProcessor: FollowedContentActor
) : FollowedContentViewModel(actionProcessor)

package componentmarkers;

import dagger.hilt.android.components.ActivityComponent;

/**
 * Marks the generated activity-level component, as Hilt's ActivityComponent.
 */
public interface ActivityComponentMarker extends ActivityComponent {
}

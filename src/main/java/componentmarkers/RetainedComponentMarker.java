package componentmarkers;

import dagger.hilt.android.components.ActivityRetainedComponent;

/**
 * Marks the generated activity-retained-level component, as Hilt's ActivityRetainedComponent.
 */
public interface RetainedComponentMarker extends ActivityRetainedComponent {
}

package componentsupport;

import dagger.hilt.internal.GeneratedComponentManager;

/**
 * Implemented by the application, which owns the app-wide component (generatedComponent).
 * Extending Hilt's GeneratedComponentManager lets Hilt's own managers (activity, fragment) reach
 * that component through EntryPoints.
 */
public interface ComponentOwner extends GeneratedComponentManager<Object> {
}

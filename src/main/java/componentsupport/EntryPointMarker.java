package componentsupport;

import dagger.hilt.internal.GeneratedComponent;

/**
 * Marks a component type (application, activity, fragment, view model, receiver level), so that
 * Hilt's EntryPoints casts an instance of it straight to the entry point it asks for.
 */
public interface EntryPointMarker extends GeneratedComponent {
}

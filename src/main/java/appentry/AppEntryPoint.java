package appentry;

import dagger.hilt.EntryPoint;
import dagger.hilt.InstallIn;
import dagger.hilt.components.SingletonComponent;

/**
 * The application-level entry point of the app component. It declares nothing of its own: the
 * app-level objects are reached through the feature entry points the component also implements.
 */
@EntryPoint
@InstallIn(SingletonComponent.class)
public interface AppEntryPoint {
}

package contextmodule

import android.app.Application
import android.content.Context

/**
 * Hands the application to the app component, which builds everything that needs a context from
 * it.
 */
class AppContextModule(private val application: Application) {

    fun provideContext(): Context = application

    fun provideApplication(): Application = application
}

/*
 * Creates a fresh PresenterRegistryImpl, typed as Presenter.PresenterRegistry, on each
 * createLoader call.
 */
package ads2

import app.teaser2.Presenter
import app.teaser2.PresenterRegistryImpl

object AdLoaderFactoryHolder {

    fun createLoader(): Presenter.PresenterRegistry {
        return PresenterRegistryImpl()
    }
}

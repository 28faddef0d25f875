package navigation

import androidx.navigation.NavController

/**
 * Should be inherited from for [NavController] binding functionality
 */
abstract class AbstractNavBinder : NavBinder {

    /**
     * Subclasses implement only setNavController; bind and unbind both route through it.
     */
    override fun bind(navController: NavController) =
        setNavController(navController)

    override fun unbind() =
        setNavController(null)

}

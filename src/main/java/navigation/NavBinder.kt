package navigation

import androidx.navigation.NavController

/**
 * A Layer of abstraction to [NavController]
 */
interface NavBinder {

    /**
     * Accepts null so unbind can clear the bound controller.
     */
    fun setNavController(navController: NavController?)
    fun bind(navController: NavController)
    fun unbind()
}

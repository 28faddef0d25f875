package app.binding

import android.view.View
import androidx.fragment.app.Fragment
import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty

/**
 * The binding of the fragment's current view, made on first access and made anew once the
 * fragment has a new view. Reading it while the fragment has no view throws
 * IllegalStateException.
 */
fun <T : Any> Fragment.viewBinding(bind: (View) -> T): ReadOnlyProperty<Fragment, T> =
    FragmentViewBindingDelegate(bind)

private class FragmentViewBindingDelegate<T : Any>(
    private val bind: (View) -> T
) : ReadOnlyProperty<Fragment, T> {

    private var binding: T? = null
    private var boundView: View? = null

    override fun getValue(thisRef: Fragment, property: KProperty<*>): T {
        val view = thisRef.view ?: throw IllegalStateException("${property.name} read while the fragment has no view")
        val current = binding
        if (current != null && boundView === view) {
            return current
        }
        return bind(view).also {
            binding = it
            boundView = view
        }
    }
}

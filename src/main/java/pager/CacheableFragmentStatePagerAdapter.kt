package pager

import android.util.SparseArray
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.viewpager.widget.PagerAdapter

/**
 * Keeps the fragments the pager has instantiated, by position, and the one currently shown.
 * Clearing the cache makes the pager drop its pages and create them again from [getItem].
 */
abstract class CacheableFragmentStatePagerAdapter(fragmentManager: FragmentManager) :
    FragmentStatePagerAdapter(fragmentManager) {

    private val cachedFragments = SparseArray<Fragment>()

    /**
     * The primary page, or null before the pager has set one and after [clearCache].
     */
    var currentFragment: Fragment? = null
        private set

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val fragment = super.instantiateItem(container, position) as Fragment
        cachedFragments.put(position, fragment)
        return fragment
    }

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        if (cachedFragments.get(position) === `object`) {
            cachedFragments.remove(position)
        }
        if (currentFragment === `object`) {
            currentFragment = null
        }
        super.destroyItem(container, position, `object`)
    }

    override fun setPrimaryItem(container: ViewGroup, position: Int, `object`: Any) {
        super.setPrimaryItem(container, position, `object`)
        currentFragment = `object` as? Fragment
    }

    /**
     * A page whose fragment is no longer cached is removed, so the next data set change creates
     * it again.
     */
    override fun getItemPosition(`object`: Any): Int {
        val fragment = `object` as? Fragment ?: return PagerAdapter.POSITION_NONE
        // indexOfValue compares by identity.
        return if (cachedFragments.indexOfValue(fragment) >= 0) PagerAdapter.POSITION_UNCHANGED
        else PagerAdapter.POSITION_NONE
    }

    /**
     * Forgets every cached page and the current one, then lets the pager recreate its pages.
     */
    fun clearCache() {
        cachedFragments.clear()
        currentFragment = null
        notifyDataSetChanged()
    }
}

package pager

import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter

/**
 * Fragment pager base that tells each page through setUserVisibleHint whether it is the one shown.
 */
abstract class BaseFragmentStatePagerAdapter(manager: FragmentManager?) :
    FragmentStatePagerAdapter(requireNotNull(manager) { "FragmentManager is required" }, BEHAVIOR_SET_USER_VISIBLE_HINT)

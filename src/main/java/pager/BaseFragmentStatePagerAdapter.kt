package pager

import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter

/**
 * Fragment pager base that keeps only the current fragment resumed; the others are capped at
 * STARTED.
 */
abstract class BaseFragmentStatePagerAdapter(manager: FragmentManager?) :
    FragmentStatePagerAdapter(requireNotNull(manager) { "FragmentManager is required" }, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT)

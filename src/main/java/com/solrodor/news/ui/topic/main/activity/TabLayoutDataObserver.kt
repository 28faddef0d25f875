package com.solrodor.news.ui.topic.main.activity

import android.database.DataSetObserver
import com.google.android.material.tabs.TabLayout

/**
 * Only onChanged is overridden, and it does nothing.
 */
internal class TabLayoutDataObserver(
    tabsView: TabLayout
) : DataSetObserver() {

    // Nothing to do on data changes
    override fun onChanged() {}
}

/*
 * Handles tab selection: scrolls the controls back to the top, syncs them with the chosen tab, and
 * posts a TabsDrawerRunnable to the pager.
 */
package com.valvinex.ninegradio.ui

import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout

class TabsDrawerTabListener(
    private val activity: MainActivity,
    private val pager: ViewPager2,
) : TabLayout.OnTabSelectedListener {
    override fun onTabSelected(tab: TabLayout.Tab) {
        activity.binding.controlsScrollView.scrollTo(0, 0)
        activity.syncTabControls(tab.position)
        // A first selection passes 0 as the third argument, while a reselection passes 1, which is
        // the only difference between the two handlers.
        pager.post(TabsDrawerRunnable(activity, tab, 0))
    }

    /**
     * Leaving a tab needs no handling.
     */
    override fun onTabUnselected(tab: TabLayout.Tab) = Unit

    override fun onTabReselected(tab: TabLayout.Tab) {
        activity.binding.controlsScrollView.scrollTo(0, 0)
        activity.syncTabControls(tab.position)
        pager.post(TabsDrawerRunnable(activity, tab, 1))
    }
}

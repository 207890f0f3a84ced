/*
 * Reacts to page changes by posting a DeferredRunnable to the pager with the new position.
 */
package com.valvinex.ninegradio.ui

import androidx.viewpager2.widget.ViewPager2

class TabsDrawerPageListener(
    private val pager: ViewPager2,
    private val activity: MainActivity,
) : ViewPager2.OnPageChangeCallback() {
    override fun onPageSelected(position: Int) {
        // Posting delays the work until the pager's current message finishes.
        pager.post(DeferredRunnable(position, 0, activity))
    }
}

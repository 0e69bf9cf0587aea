/*
 * Checks that AutoScrollViewPager.scrollToNext moves one page forward and wraps from the last page
 * back to the first. It uses a three-page adapter whose pages are plain Views, run under
 * Robolectric.
 */
package com.ixvalix.common.component.viewpager;

import static org.junit.Assert.assertEquals;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AutoScrollViewPagerTest {

    @Test
    public void nextPageWrapsToTheFirstAfterTheLast() {
        AutoScrollViewPager pager = new AutoScrollViewPager(RuntimeEnvironment.getApplication());
        // Three pages with indices 0 to 2. instantiateItem returns the added View itself, so
        // isViewFromObject can compare by identity.
        pager.setAdapter(new PagerAdapter() {
            public int getCount() { return 3; }

            public boolean isViewFromObject(View view, Object object) { return view == object; }

            public Object instantiateItem(ViewGroup container, int position) {
                View view = new View(container.getContext());
                container.addView(view);
                return view;
            }

            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        pager.scrollToNext();
        assertEquals(1, pager.getCurrentItem());
        // Jumps straight to the last index without animation, so the next scroll has to wrap: 2 +
        // 1 would be 3, which equals the count, and 0 is expected instead.
        pager.setCurrentItem(2, false);
        pager.scrollToNext();
        assertEquals(0, pager.getCurrentItem());
    }
}

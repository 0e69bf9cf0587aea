/*
 * Opens MovieMenuActivity with an "items" string array extra. It checks that tapping a row
 * finishes the activity with RESULT_OK and that row's position under "index", and that the cancel
 * view finishes it with RESULT_CANCELED.
 */
package com.ixvalix.movie;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.dbdfdfgf.dgfsdg.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MovieMenuActivityTest {

    private ActivityController<MovieMenuActivity> open() {
        // Two items, so the list is expected to hold exactly two rows.
        Intent intent = new Intent().putExtra("items", new String[]{"保存", "分享"});
        return Robolectric.buildActivity(MovieMenuActivity.class, intent).setup();
    }

    @Test
    public void tappedItemIsReturnedAsIndexAndCancelReturnsNothing() {
        MovieMenuActivity menu = open().get();
        ListView list = (ListView) menu.findViewById(R.id.menu_list);
        assertEquals(2, list.getAdapter().getCount());
        // Clicks position 1, the second item, with a null view; the result's "index" extra must be
        // 1.
        list.performItemClick(null, 1, 1);
        assertTrue(menu.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(menu).getResultCode());
        assertEquals(1, shadowOf(menu).getResultIntent().getIntExtra("index", -1));

        // A fresh instance is needed because the first one is already finishing.
        MovieMenuActivity cancelled = open().get();
        cancelled.findViewById(R.id.menu_cancel).performClick();
        assertTrue(cancelled.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(cancelled).getResultCode());
    }
}

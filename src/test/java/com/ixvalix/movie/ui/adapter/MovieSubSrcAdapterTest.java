/*
 * Checks that MovieSubSrcAdapter rebinds a recycled row. A row built for position 0 is passed back
 * as convertView for position 1. Its menu button must then report position 1's source to
 * MovieSrcCallback.onSrcMenuClicked, and the shown site name must change too.
 */
package com.ixvalix.movie.ui.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.dbdfdfgf.dgfsdg.R;
import com.ixvalix.movie.data.bean.MovieSrcInfo2;
import com.ixvalix.movie.ui.listener.MovieSrcCallback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MovieSubSrcAdapterTest {

    @Test
    public void menuOfARecycledRowOpensTheSourceItNowShows() {
        MovieSrcInfo2 first = source(1);
        MovieSrcInfo2 second = source(2);
        final List<MovieSrcInfo2> opened = new ArrayList<>();
        // Data and listener are both set before any getView call.
        MovieSubSrcAdapter adapter = new MovieSubSrcAdapter(RuntimeEnvironment.getApplication());
        adapter.setData(Arrays.asList(first, second));
        adapter.setListener(new MovieSrcCallback() {
            @Override
            public void onSrcMenuClicked(MovieSrcInfo2 source) {
                opened.add(source);
            }

            @Override
            public void onSrcClicked(MovieSrcInfo2 source) {
            }
        });

        FrameLayout parent = new FrameLayout(RuntimeEnvironment.getApplication());
        // Builds the row for position 0, then reuses the same view for position 1, as a ListView
        // would when recycling.
        View row = adapter.getView(0, null, parent);
        row = adapter.getView(1, row, parent);
        row.findViewById(R.id.movie_src_menu).performClick();

        assertEquals(1, opened.size());
        // Exactly one click is reported, and assertSame shows the callback receives the very
        // object from the data list.
        assertSame(second, opened.get(0));
        assertEquals("site2", ((TextView) row.findViewById(R.id.movie_src_name)).getText().toString());
    }

    /**
     * Builds a source with the given id and a site name made from it, for example site2 for id 2.
     */
    private static MovieSrcInfo2 source(int id) {
        MovieSrcInfo2 info = new MovieSrcInfo2();
        info.setId(id);
        info.setSiteName("site" + id);
        return info;
    }
}

/*
 * Inflates the detail page's already-seen card with Robolectric and drives its StarBar through
 * setScore, checking the score label, the fill color of each star and the bar's visibility.
 */
package com.ixvalix.movie.ui.movies;

import static org.junit.Assert.assertEquals;

import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dbdfdfgf.dgfsdg.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StarBarTest {

    private static final int FULL = 0xFFFFB300;
    private static final int HALF = 0xFFFFE082;
    private static final int EMPTY = 0xFFE0E0E0;

    /**
     * Reads the solid color of one star's GradientDrawable; the cast throws ClassCastException if
     * that star holds any other kind of drawable.
     */
    private static int colorOf(StarBar bar, int id) {
        return ((GradientDrawable) ((ImageView) bar.findViewById(id)).getDrawable()).getColor().getDefaultColor();
    }

    /** The "already seen" card of the detail page shows the user's points as five stars. */
    @Test
    public void scoreFillsTwoPointsAStarAndHidesAtZero() {
        View card = View.inflate(RuntimeEnvironment.getApplication(), R.layout.activity_movie_detail2_already_see, null);
        StarBar bar = (StarBar) card.findViewById(R.id.starbar);

        // Seven points at two points a star gives stars one to three full (6 points), star four
        // half (the odd point) and star five empty.
        bar.setScore(7, true);
        assertEquals(View.VISIBLE, bar.getVisibility());
        assertEquals("7分", ((TextView) bar.findViewById(R.id.score)).getText().toString());
        assertEquals(FULL, colorOf(bar, R.id.star3));
        assertEquals(HALF, colorOf(bar, R.id.star4));
        assertEquals(EMPTY, colorOf(bar, R.id.star5));

        // Zero with the second argument true hides the whole bar; with false it stays visible and
        // its first star is empty.
        bar.setScore(0, true);
        assertEquals(View.GONE, bar.getVisibility());
        bar.setScore(0, false);
        assertEquals(View.VISIBLE, bar.getVisibility());
        assertEquals(EMPTY, colorOf(bar, R.id.star1));
    }
}

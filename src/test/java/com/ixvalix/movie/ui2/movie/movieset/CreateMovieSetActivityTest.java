/*
 * Checks the next button of CreateMovieSetActivity, started with type 1. With an empty name it
 * shows a toast and starts nothing. Once a name and an intro are typed into the form fragment, it
 * starts UserMovieSetActivity with type 4 and a MovieSetInfo carrying both texts.
 */
package com.ixvalix.movie.ui2.movie.movieset;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.dbdfdfgf.dgfsdg.R;
import com.ixvalix.movie.data.bean.MovieSetInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CreateMovieSetActivityTest {

    @Test
    public void nextNeedsANameAndThenOpensTheListEditorWithIt() {
        Intent start = new Intent(RuntimeEnvironment.getApplication(), CreateMovieSetActivity.class).putExtra("type", 1);
        CreateMovieSetActivity activity = Robolectric.buildActivity(CreateMovieSetActivity.class, start).setup().get();

        activity.findViewById(R.id.next).performClick();
        assertEquals("影单名称不能为空", ShadowToast.getTextOfLatestToast());
        // getNextStartedActivity consumes a queued intent, and null here confirms the first click
        // started nothing.
        assertNull(shadowOf(activity).getNextStartedActivity());

        // The name and intro fields are looked up in the view of the fragment held in
        // fragment_container.
        View form = activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container).getView();
        ((EditText) form.findViewById(R.id.name)).setText("周末片单");
        ((EditText) form.findViewById(R.id.title)).setText("下雨天看的");
        activity.findViewById(R.id.next).performClick();

        Intent editor = shadowOf(activity).getNextStartedActivity();
        assertEquals(UserMovieSetActivity.class.getName(), editor.getComponent().getClassName());
        // The default is 0, so a missing type extra fails the check instead of passing by
        // accident.
        assertEquals(4, editor.getIntExtra("type", 0));
        MovieSetInfo movieSet = (MovieSetInfo) editor.getSerializableExtra("movieset");
        assertEquals("周末片单", movieSet.getName());
        assertEquals("下雨天看的", movieSet.getIntro());
    }
}

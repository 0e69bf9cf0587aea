package com.ixvalix.movie.ui2.circle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.widget.ListView;
import android.widget.TextView;

import com.dbdfdfgf.dgfsdg.R;
import com.ixvalix.movie.AppNavigator;
import com.ixvalix.movie.StubServerApplication;
import com.ixvalix.movie.ui.user.StubSession;
import com.ixvalix.movie.ui2.Screens;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** The circles as Lena (user 1001) sees them on the stand-in server. */
@RunWith(RobolectricTestRunner.class)
@Config(application = StubServerApplication.class, qualifiers = "w360dp-h1600dp")
public class CircleScreensTest {

    @Rule
    public final StubSession session = new StubSession("13800000001", "pass1001");

    @Test
    public void aCircleFromTheListShowsItsTopicsAndPostingWantsAHigherLevel() throws Exception {
        Activity host = Robolectric.setupActivity(Activity.class);
        AppNavigator.openAllCircleFrom(host, 1);
        Activity all = Screens.follow(host);
        Screens.waitFor(all, "Animation circle");
        ListView list = (ListView) all.findViewById(R.id.list);
        list.performItemClick(null, list.getHeaderViewsCount() + 1, 0);

        Activity circle = Screens.follow(all);
        assertNotNull(Screens.waitFor(circle, "Best paper animation"));
        assertEquals("Animation circle", ((TextView) circle.findViewById(R.id.act_title)).getText().toString());

        circle.findViewById(R.id.send_topic).performClick();
        assertEquals("毒饭等级4级以上才能发帖", ShadowToast.getTextOfLatestToast());
    }
}

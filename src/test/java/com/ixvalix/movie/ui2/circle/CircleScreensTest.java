package com.ixvalix.movie.ui2.circle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.dbdfdfgf.dgfsdg.R;
import com.ixvalix.movie.StubServerApplication;
import com.ixvalix.movie.ui.main.MainActivity;
import com.ixvalix.movie.ui2.Screens;
import com.ixvalix.stubserver.StubApiServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** The circles as Lena (user 1001, grade 3) reaches them from the follow tab on the stand-in server. */
@RunWith(RobolectricTestRunner.class)
@Config(application = StubServerApplication.class, qualifiers = "w360dp-h1600dp")
public class CircleScreensTest {

    @After
    public void stopServer() {
        StubApiServer.stop();
    }

    @Test
    public void aCircleFromTheFollowTabShowsItsTopicsAndPostingWantsAHigherLevel() throws Exception {
        MainActivity main = Screens.enter("13800000001", "pass1001");
        main.findViewById(R.id.dockbar_follow_container).performClick();
        View card = Screens.waitFor(main, "热门圈子");
        while (card.getId() != R.id.card) {
            card = (View) card.getParent();
        }
        card.performClick();
        Activity all = Screens.follow(main);
        Screens.waitFor(all, "Animation circle");
        ListView list = (ListView) all.findViewById(R.id.list);
        list.performItemClick(null, list.getHeaderViewsCount() + 1, 0);

        Activity circle = Screens.follow(all);
        assertNotNull(Screens.waitFor(circle, "Best paper animation"));
        assertEquals("Animation circle", ((TextView) circle.findViewById(R.id.act_title)).getText().toString());
        // the topic's newest opinion, under its author's name
        assertNotNull(Screens.waitFor(circle, "Lena:"));

        circle.findViewById(R.id.send_topic).performClick();
        assertEquals("毒饭等级4级以上才能发帖", ShadowToast.getTextOfLatestToast());
    }
}

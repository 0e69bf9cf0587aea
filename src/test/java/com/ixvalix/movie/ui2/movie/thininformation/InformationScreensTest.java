/*
 * Uses a blank Activity as a host to open the news list through AppNavigator, taps a dated item,
 * praises it in the detail screen and checks that the count reads 1. It then reopens detail 502
 * and expects 1 again, so the praise must have been stored, not only displayed. Finally it opens
 * detail 503 and checks only that it loads. The StubSession rule provides the signed-in user for
 * the whole test.
 */
package com.ixvalix.movie.ui2.movie.thininformation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.view.View;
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

/** The short news as Lena (user 1001) reads and praises it on the stand-in server. */
@RunWith(RobolectricTestRunner.class)
@Config(application = StubServerApplication.class, qualifiers = "w360dp-h1600dp")
public class InformationScreensTest {

    @Rule
    public final StubSession session = new StubSession("13800000001", "pass1001");

    @Test
    public void anItemOfTheNewsListOpensItsDetailWhereAPraiseIsCounted() throws Exception {
        // The host only serves as a context for starting screens, and Screens.follow(host) picks
        // up each screen started from it.
        Activity host = Robolectric.setupActivity(Activity.class);
        AppNavigator.openInformationNews(host, 2, 1, null);
        Activity news = Screens.follow(host);
        ((View) Screens.waitFor(news, "2018-08-11").getParent()).findViewById(R.id.click_layout).performClick();

        Activity detail = Screens.follow(news);
        // The comment header appearing shows the detail has loaded before the praise is clicked.
        assertNotNull(Screens.waitFor(detail, "评论（0）"));
        detail.findViewById(R.id.zan_layout).performClick();
        // The count is read right after the click with no polling.
        assertEquals("1", ((TextView) detail.findViewById(R.id.comment_num)).getText().toString());

        AppNavigator.openInformationDetail(host, 502);
        Activity again = Screens.follow(host);
        Screens.waitFor(again, "评论（0）");
        assertEquals("1", ((TextView) again.findViewById(R.id.comment_num)).getText().toString());

        // Salt Road restored comes with a video that has no cover
        AppNavigator.openInformationDetail(host, 503);
        // For this item only loading the page is checked.
        assertNotNull(Screens.waitFor(Screens.follow(host), "评论（0）"));
    }
}

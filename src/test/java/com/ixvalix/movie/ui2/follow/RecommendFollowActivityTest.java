/*
 * Signs in user 1001 through MovieDataManager.loginByMobile against a freshly started
 * StubApiServer and opens RecommendFollowActivity. It then unchooses the first recommendation and
 * taps follow, and opens UserRelationActivity to check the following list. waitFor polls a
 * condition for up to 400 rounds, and each round runs idle, which drains the main looper, lays out
 * the activity's list when one is given and sleeps 20 ms. shownNames and rowOf read only the rows
 * that this forced layout has created.
 */
package com.ixvalix.movie.ui2.follow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.dbdfdfgf.dgfsdg.R;
import com.ixvalix.common.utils.DeviceInfo;
import com.ixvalix.common.utils.http.ResponseListener;
import com.ixvalix.common.utils.net.response.Response;
import com.ixvalix.movie.ServerConfig;
import com.ixvalix.movie.data.manager.MovieDataManager;
import com.ixvalix.movie.ui2.user.userrelation.UserRelationActivity;
import com.ixvalix.stubserver.StubApiServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Following the recommended users, as Lena (user 1001, who follows Marco) against the stand-in
 * server.
 */
@RunWith(RobolectricTestRunner.class)
public class RecommendFollowActivityTest {

    @After
    public void tearDown() {
        StubApiServer.stop();
    }

    @Test
    public void followingTheChosenRecommendationsPutsThemInTheFollowingList() throws Exception {
        DeviceInfo.networkType = "MOBILE";
        // host() is read after start, so the saved address is that of the server now running.
        StubApiServer.start(0);
        ServerConfig.saveHost(RuntimeEnvironment.getApplication(), StubApiServer.host());
        // A one-element array lets the anonymous listener set a flag the method can read, because
        // captured locals must be effectively final.
        final boolean[] signedIn = new boolean[1];
        MovieDataManager.getInstance().getDataStoreManager().loginByMobile(0, new ResponseListener() {
            public void onSuccess(Response response) {
                signedIn[0] = true;
            }

            // A failure leaves the flag false, and since waitFor does not throw on timeout, a
            // failed sign-in shows up only in the later assertions.
            public void onFailure(Response response) {
            }
        }, "13800000001", "pass1001");
        // No activity is passed because no list exists yet, so idle only drains the looper and
        // sleeps.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return signedIn[0];
            }
        }, null);

        final RecommendFollowActivity activity = Robolectric.setupActivity(RecommendFollowActivity.class);
        // Waits until at least two recommendation rows have names, and the next line requires
        // exactly two.
        List<String> recommended = shownNames(activity, R.id.user_name, 2);
        assertEquals(2, recommended.size());
        // the first recommendation is left out, the others stay chosen
        rowOf(activity, 0).findViewById(R.id.choose).performClick();
        activity.findViewById(R.id.follow).performClick();
        // The activity finishing is taken as the sign that the follow request has completed.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return activity.isFinishing();
            }
        }, activity);

        // Opens the following list of user 1001, with the title, requestCode 6 and targetUserId
        // extras this list is started with here.
        Intent following = new Intent(RuntimeEnvironment.getApplication(), UserRelationActivity.class)
                .putExtra("title", "关注").putExtra("requestCode", 6).putExtra("targetUserId", 1001);
        Activity list = Robolectric.buildActivity(UserRelationActivity.class, following).setup().get();
        List<String> followed = shownNames(list, R.id.nick, 2);
        assertTrue(followed.contains("Marco"));
        assertTrue(followed.contains(recommended.get(1)));
        assertTrue(!followed.contains(recommended.get(0)));
    }

    /**
     * Runs up to 400 rounds and stops as soon as the condition holds. It returns silently on
     * timeout and leaves the failure to the caller's assertions.
     */
    private static void waitFor(Callable<Boolean> condition, Activity activity) throws Exception {
        for (int i = 0; i < 400 && !condition.call(); i++) {
            idle(activity);
        }
    }

    /**
     * A ListView creates child views only during layout, so the list is measured and laid out at
     * exactly 1080x4000 for its rows to exist. The sleep gives work running off the main thread
     * time to deliver results.
     */
    private static void idle(Activity activity) throws InterruptedException {
        ShadowLooper.idleMainLooper();
        if (activity != null) {
            // Any activity passed in must have a view with id list, or the measure call fails.
            View list = activity.findViewById(R.id.list);
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 1080, 4000);
        }
        Thread.sleep(20);
    }

    private static View rowOf(Activity activity, int index) {
        ListView list = (ListView) activity.findViewById(R.id.list);
        // Child indices count from the first visible row, so adding the header count maps adapter
        // row index to a child only while the list is scrolled to the top.
        return list.getChildAt(list.getHeaderViewsCount() + index);
    }

    /** The names shown in the list's rows once at least the given number is there. */
    private static List<String> shownNames(final Activity activity, int nameId, final int atLeast) throws Exception {
        final ListView list = (ListView) activity.findViewById(R.id.list);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // The adapter count includes header and footer views, so they are subtracted: for
                // example, 1 header, 2 rows and 1 footer give 4 - 1 - 1 = 2, which meets atLeast
                // 2.
                return list.getAdapter() != null && list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() >= atLeast;
            }
        }, activity);
        // One more layout pass makes sure rows that arrived in the last polling round have views.
        idle(activity);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View name = list.getChildAt(i).findViewById(nameId);
            // Children without a non-empty text at nameId, such as headers, are skipped. Only rows
            // laid out within the 4000 px height are seen.
            if (name instanceof TextView && ((TextView) name).getText().length() > 0) {
                names.add(((TextView) name).getText().toString());
            }
        }
        return names;
    }
}

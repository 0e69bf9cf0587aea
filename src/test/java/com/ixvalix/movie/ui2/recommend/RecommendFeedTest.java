/*
 * Drives the home recommendation tab. enterHome signs in (or stays a guest), waits for the
 * RecommendFragment4 page and keeps the activity, fragment and list in fields that every helper
 * uses. Waiting is done by polling: each idle round drains the main looper, lays the list out at
 * 1080x20000 so many cards bind at once, and sleeps 25 ms, for up to 400 rounds. The tests cover
 * the header order, a refresh with nothing new, a failed first load and its retry, author taps, a
 * push switch that stays off, the screen opened by each card kind and banner, and the banner
 * resuming its turns. tearDown stops the server after each test.
 */
package com.ixvalix.movie.ui2.recommend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dbdfdfgf.dgfsdg.R;
import com.ixvalix.common.AppResources;
import com.ixvalix.common.component.viewpager.AutoScrollViewPager;
import com.ixvalix.common.utils.DeviceInfo;
import com.ixvalix.movie.ServerConfig;
import com.ixvalix.movie.StubServerApplication;
import com.ixvalix.movie.ui.user.StubSession;
import com.ixvalix.movie.ui2.Screens;
import com.ixvalix.movie.ui2.recommend2.BannerViewHolder;
import com.ixvalix.movie.ui2.recommend2.UnifiedResourceViewHolder;
import com.ixvalix.movie.ui2.user.UserDetailActivity2;
import com.ixvalix.stubserver.StubApiServer;
import com.jcodecraeer.xrecyclerview.X2RecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Calendar;
import java.util.Set;
import java.util.TreeSet;
import java.util.concurrent.TimeUnit;

/**
 * The home tab (推荐) as a guest reaches it from the start: FoundFragment's first page,
 * RecommendFragment4 with its RecommendPresenter, loading from the stand-in API server.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = StubServerApplication.class)
public class RecommendFeedTest {

    /** The newest article of the seed, by Tomas (user 1004). */
    private static final String FIRST_CARD = "Summer screenings in the park";

    /**
     * These fields are set by enterHome, or by hand in the failed-load test, and must be set
     * before idle or waitForText runs.
     */
    private FragmentActivity activity;
    private RecommendFragment4 fragment;
    private X2RecyclerView list;

    @Before
    public void setUp() {
        // Robolectric's network has no type name; the device is on a mobile network.
        DeviceInfo.networkType = "MOBILE";
    }

    /** Enters the main screen as a guest (mobile null) or a seed user and waits for its home tab's page. */
    private void enterHome(String mobile, String password) throws Exception {
        activity = Screens.enter(mobile, password);
        // The page counts as found only once its view exists, so this wait also covers view
        // creation.
        StubSession.waitFor(() -> recommendPage(activity.getSupportFragmentManager()) != null);
        fragment = recommendPage(activity.getSupportFragmentManager());
        list = (X2RecyclerView) fragment.getView().findViewById(R.id.recycler_view_grid);
    }

    /**
     * Searches depth-first through each fragment and its child fragments and returns the first
     * RecommendFragment4 that has a view, or null if there is none.
     */
    private static RecommendFragment4 recommendPage(FragmentManager manager) {
        for (Fragment f : manager.getFragments()) {
            RecommendFragment4 page = f instanceof RecommendFragment4 ? (RecommendFragment4) f : recommendPage(f.getChildFragmentManager());
            if (page != null && page.getView() != null) {
                return page;
            }
        }
        return null;
    }

    @After
    public void tearDown() {
        StubApiServer.stop();
    }

    @Test
    public void loadedFeedShowsItsCardsBelowTheHeaderRows() throws Exception {
        enterHome(null, null);

        View row = rowOf(waitForText(FIRST_CARD));
        // banner, cinema films, daily topic and the column title come first
        assertEquals(list.getHeaderCount() + 4, list.getChildAdapterPosition(row));
        assertNotNull(waitForText("Why The Lighthouse Keeper works"));
        assertFalse("a guest is no expired session", ShadowToast.showedToast(activity.getString(R.string.login_session_invalid)));
        // the daily card of the title bar is today's
        assertEquals(String.valueOf(Calendar.getInstance().get(Calendar.DAY_OF_MONTH)),
                ((TextView) activity.findViewById(R.id.act_dailycard_text)).getText().toString());
    }

    @Test
    public void refreshWithNothingNewSaysSo() throws Exception {
        enterHome(null, null);
        waitForText(FIRST_CARD);

        // The refresh is triggered by calling onRefresh directly instead of with a pull gesture.
        fragment.onRefresh();
        TextView tip = (TextView) fragment.getView().findViewById(R.id.recommend_text);
        // This fails with the tip's actual text if it does not match within 400 rounds.
        waitFor(tip, "暂时没有更新");
        assertEquals(View.VISIBLE, tip.getVisibility());
        // The first card still being present after the refresh shows the feed was kept.
        assertNotNull(waitForText(FIRST_CARD));
    }

    @Test
    public void failedFirstLoadOffersARetryThatLoadsTheFeed() throws Exception {
        // Builds the fragment and its presenter by hand on a bare FragmentActivity, without going
        // through Screens.enter. The presenter is created only for its effect on the fragment, and
        // its reference is not kept.
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        fragment = new RecommendFragment4();
        new RecommendPresenter(fragment, activity);
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        list = (X2RecyclerView) fragment.getView().findViewById(R.id.recycler_view_grid);
        // The server is stopped before the first load, so that load's request finds no server.
        StubApiServer.stop();
        // In this test, onToggle(false) is what starts the first load.
        fragment.onToggle(false);
        View fail = fragment.getView().findViewById(AppResources.Id.net_fail);
        for (int i = 0; i < 400 && fail.getVisibility() != View.VISIBLE; i++) {
            idle();
        }
        assertEquals(View.VISIBLE, fail.getVisibility());

        // A restarted server may have a different address, so the host is saved again before retry
        // is clicked.
        StubApiServer.start(0);
        ServerConfig.saveHost(activity, StubApiServer.host());
        fail.findViewById(AppResources.Id.net_refresh).performClick();
        assertNotNull(waitForText(FIRST_CARD));
        assertTrue(fail.getVisibility() != View.VISIBLE);
    }

    @Test
    public void tappingACardsAuthorOpensTheirPage() throws Exception {
        enterHome(null, null);

        rowOf(waitForText(FIRST_CARD)).findViewById(R.id.user_avatar_layout).performClick();

        Intent next = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(UserDetailActivity2.class.getName(), next.getComponent().getClassName());
        // The default is 0, so a missing extra fails; user 1004 is the author of the first card.
        assertEquals(1004, next.getIntExtra("userId", 0));
    }

    @Test
    public void aFollowedAuthorsPushSwitchTurnedOffStaysOff() throws Exception {
        // Lena follows Marco, the author of the review
        enterHome("13800000001", "pass1001");
        View card = rowOf(waitForText("Why The Lighthouse Keeper works"));
        card.findViewById(R.id.user_avatar_layout).performClick();
        Activity page = Screens.follow(activity);
        // The push switch is clicked only once it is shown on the user page.
        StubSession.waitFor(() -> page.findViewById(R.id.push_layout).isShown());
        page.findViewById(R.id.push_layout).performClick();
        // Waits until the push icon shows one of the off drawables.
        StubSession.waitFor(() -> pushOff(page));

        // The same card is tapped again to open a new user page, so the off state must come back
        // from the server and not from the old page.
        card.findViewById(R.id.user_avatar_layout).performClick();
        Activity again = Screens.follow(activity);
        StubSession.waitFor(() -> again.findViewById(R.id.push_layout).isShown());
        assertTrue(pushOff(again));
    }

    @Test
    public void everyKindOfCardAndEachBannerOpensItsItem() throws Exception {
        enterHome("13800000003", "pass1003");
        waitForText(FIRST_CARD);
        // the holder of each template type (1-13, 15) and the screen a tap on its card opens
        String[] kinds = {"MovieItemHolder MovieDetailActivity", "UnifiedResourceViewHolder MovieCriticActivity",
                "RecommendUserPostHolder OpusDetailActivity", "MultiCoverViewHolder MovieCriticActivity",
                "VideoViewHolder MovieCriticActivity", "GroupItemHolder CircleActivity", "CoverItemHolder InformationDetailActivity",
                "ResourceItemHolder MovieCriticActivity", "ColumnThreeCoverHolder ArticleLabelListActivity",
                "RecommendArticleListHolder MovieCriticActivity", "DiscussionViewHolder TopicDetailActivity",
                "RecommendTitleCoverHolder MovieDetailActivity", "RecommendGifCoverHolder MovieDetailActivity",
                "MovieSheetHolder MovieSetMoviesActivity2"};
        // A TreeSet ignores order and collapses duplicates, so several cards of one kind add a
        // single entry, and assertEquals compares the sets.
        Set<String> opened = new TreeSet<>();
        for (int p = 0; p < list.getAdapter().getItemCount(); p++) {
            // Each position is scrolled to and laid out so its holder exists. A holder still
            // missing gives the kind "", which matches no entry, because no entry starts with a
            // space.
            list.scrollToPosition(p);
            idle();
            RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(p);
            String kind = holder == null ? "" : holder.getClass().getSimpleName();
            if (holder instanceof BannerViewHolder) {
                ViewGroup pages = (ViewGroup) holder.itemView.findViewById(R.id.movie_banner);
                for (int i = 0; i < pages.getChildCount(); i++) {
                    // Each banner page is tapped, and its id is read from movieId, else from id,
                    // else 0, giving entries such as "MovieDetailActivity 3".
                    Intent next = open(pages.getChildAt(i));
                    opened.add(screen(next) + " " + next.getIntExtra("movieId", next.getIntExtra("id", 0)));
                }
            } else if (Arrays.stream(kinds).anyMatch(k -> k.startsWith(kind + " "))) {
                // a list card opens the item of the row tapped
                View row = holder.itemView.findViewById(R.id.list);
                // A card with an inner RecyclerView under id list has its first row tapped, and
                // any other card is tapped as a whole.
                row = row instanceof RecyclerView ? ((RecyclerView) row).getChildAt(0) : holder.itemView;
                // The entry "Kind Screen" must equal the kinds string exactly, so a wrong screen
                // leaves one expected entry missing and adds an extra one.
                opened.add(kind + " " + screen(open(row)));
                if (holder instanceof UnifiedResourceViewHolder) {
                    // its column's name opens the column
                    opened.add("column " + screen(open(holder.itemView.findViewById(R.id.recommend_item_top_container))));
                }
            }
        }
        Set<String> expected = new TreeSet<>(Arrays.asList(kinds));
        // the banners open film 3 and list 301
        expected.add("MovieDetailActivity 3");
        expected.add("MovieSetMoviesActivity2 301");
        expected.add("column ArticleLabelListActivity");
        assertEquals(expected, opened);
    }

    @Test
    public void theBannerTurnsAgainAfterAFingerIsLiftedFromIt() throws Exception {
        enterHome(null, null);
        waitForText(FIRST_CARD);
        AutoScrollViewPager banner = (AutoScrollViewPager) list.findViewById(R.id.movie_banner);
        long now = SystemClock.uptimeMillis();
        // A down and an up at the same point 50 ms apart make a tap, which lifts the finger from
        // the banner.
        banner.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        banner.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 10, 10, 0));
        int page = banner.getCurrentItem();
        // Advancing the main looper's clock by 4100 ms must move the banner exactly one page on
        // from where the tap left it.
        ShadowLooper.idleMainLooper(4100, TimeUnit.MILLISECONDS);
        assertEquals(page + 1, banner.getCurrentItem());
    }

    /** Taps the view and returns the screen it starts. */
    private Intent open(View view) throws Exception {
        ShadowActivity shadow = Shadows.shadowOf(activity);
        // Clearing queued intents makes sure the intent read below was started by this click.
        shadow.clearNextStartedActivities();
        view.performClick();
        Intent[] next = new Intent[1];
        // getNextStartedActivity consumes the intent; the array lets the lambda hand the intent
        // back out.
        StubSession.waitFor(() -> (next[0] = shadow.getNextStartedActivity()) != null, 100);
        // The view's toString is used as the failure message, so a tap that opened nothing can be
        // identified.
        assertNotNull(view.toString(), next[0]);
        return next[0];
    }

    private static String screen(Intent started) {
        // The greedy pattern removes everything up to the last dot: "a.b.MovieDetailActivity"
        // becomes "MovieDetailActivity".
        return started.getComponent().getClassName().replaceAll(".*\\.", "");
    }

    private static boolean pushOff(Activity page) {
        // getCreatedFromResId gives the resource the drawable was loaded from, and either of the
        // two off icons counts as off.
        int icon = Shadows.shadowOf(((ImageView) page.findViewById(R.id.push_icon)).getDrawable()).getCreatedFromResId();
        return icon == R.drawable.ic_pushoff_w_n || icon == R.drawable.ic_pushoff_g_n;
    }

    /**
     * The 20000 px height lets many cards lay out and bind in one pass, and the sleep gives work
     * running off the main thread time to deliver results.
     */
    private void idle() throws InterruptedException {
        ShadowLooper.idleMainLooper();
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 20000);
        Thread.sleep(25);
    }

    /**
     * Returns null after 400 rounds, so callers either assert non-null or fail on the null when
     * they use it.
     */
    private View waitForText(String text) throws InterruptedException {
        for (int i = 0; i < 400; i++) {
            idle();
            View found = find(list, text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private void waitFor(TextView view, String text) throws InterruptedException {
        // contentEquals compares the CharSequence directly, and the final assertEquals reports the
        // actual text if the wait timed out.
        for (int i = 0; i < 400 && !text.contentEquals(view.getText()); i++) {
            idle();
        }
        assertEquals(text, view.getText().toString());
    }

    private View rowOf(View view) {
        // Climbs to the list's direct child holding the view. The view must lie inside list, or
        // the climb runs past the root.
        while (view.getParent() != list) {
            view = (View) view.getParent();
        }
        return view;
    }

    /**
     * Depth-first, in child order, returning the first TextView whose whole text equals the given
     * text.
     */
    private static View find(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = find(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}

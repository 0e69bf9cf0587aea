package com.ixvalix.movie.ui2;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.dbdfdfgf.dgfsdg.R;
import com.ixvalix.movie.data.api.SessionManager;
import com.ixvalix.movie.ui.login.SplashActivity;
import com.ixvalix.movie.ui.main.MainActivity;
import com.ixvalix.movie.ui.user.StubSession;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowView;

import java.time.Duration;

/** Test support: follows the screens the app opens and finds the texts they show. */
public final class Screens {

    /** Starts the activity the screen asked for, as the system would. */
    @SuppressWarnings("unchecked")
    public static Activity follow(Activity from) throws ClassNotFoundException {
        // Takes the intent off the queue, so following the same start twice fails at
        // assertNotNull.
        Intent next = shadowOf(from).getNextStartedActivity();
        assertNotNull(next);
        // The class is loaded from the intent's component, so the activity built is the one the
        // screen asked for.
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
        return Robolectric.buildActivity(type, next).setup().get();
    }

    /**
     * From the launcher intent to the main screen as a new user gets there: the splash, the
     * feature pages, then on the login page 先随便看看 (mobile null) or 手机号登录 and a sign-in.
     */
    public static MainActivity enter(String mobile, String password) throws Exception {
        if (mobile == null) {
            Activity features = featurePages();
            features.findViewById(R.id.login_visitor).performClick();
            return (MainActivity) follow(features);
        }
        final Activity login = phoneLogin();
        ((TextView) login.findViewById(R.id.login_mobile)).setText(mobile);
        ((TextView) login.findViewById(R.id.login_password)).setText(password);
        login.findViewById(R.id.login).performClick();
        // A started screen means the sign-in answer has come back.
        StubSession.waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        return (MainActivity) follow(login);
    }

    /** From the launcher intent to 手机号登录 on the feature pages' login page. */
    public static Activity phoneLogin() throws Exception {
        Activity features = featurePages();
        features.findViewById(R.id.quick_login).performClick();
        return follow(features);
    }

    private static Activity featurePages() throws Exception {
        // the login page's tip animation restarts itself on each end
        ShadowView.setUseRealViewAnimations(true);
        // Frames every 16 ms, so animations advance with the looper clock instead of stalling.
        ShadowChoreographer.setFrameDelay(Duration.ofMillis(16));
        // The flag is static and lives on between tests, so each entry starts with the prompt not
        // yet shown.
        SessionManager.loginPromptShown = false;
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
        // The splash hands over on a timer, which must fit within these 3 seconds.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        Activity features = follow(splash);
        ViewPager pager = (ViewPager) features.findViewById(R.id.viewpager);
        // The login buttons are on the last feature page.
        pager.setCurrentItem(pager.getAdapter().getCount() - 1);
        shadowOf(Looper.getMainLooper()).idle();
        return features;
    }

    /** Signs the user in from the start and opens, from the follow tab's 热门圈子, the circle on the given row. */
    public static Activity circle(String mobile, String password, int row) throws Exception {
        MainActivity main = enter(mobile, password);
        main.findViewById(R.id.dockbar_follow_container).performClick();
        View card = waitFor(main, "热门圈子");
        // Climbs from the title to the card that takes the click.
        while (card.getId() != R.id.card) {
            card = (View) card.getParent();
        }
        card.performClick();
        Activity all = follow(main);
        waitFor(all, "Animation circle");
        ListView list = (ListView) all.findViewById(R.id.list);
        // row counts data rows from 0, after the headers.
        list.performItemClick(null, list.getHeaderViewsCount() + row, 0);
        return follow(all);
    }

    /** Clicks where the view's row takes clicks (as a circle's topic row) and follows to the screen it opens. */
    public static Activity open(View view) throws Exception {
        Activity from = (Activity) view.getContext();
        // The text itself usually has no listener, so this climbs to the first ancestor that does.
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        view.performClick();
        return follow(from);
    }

    /** Waits until the activity shows the text, then returns the view showing it (or null). */
    public static View waitFor(final Activity activity, final String text) throws Exception {
        // The view is found again after the wait. It is null if the wait ran out or the text has
        // gone since.
        StubSession.waitFor(() -> find(activity.getWindow().getDecorView(), text) != null);
        return find(activity.getWindow().getDecorView(), text);
    }

    /** Whether the activity shows the text now. */
    public static boolean shows(Activity activity, String text) {
        return find(activity.getWindow().getDecorView(), text) != null;
    }

    private static View find(View view, String text) {
        // Only shown TextViews match, with their text trimmed and compared exactly. The search is
        // depth-first, so the first match in child order wins.
        if (view instanceof TextView && view.isShown() && text.equals(((TextView) view).getText().toString().trim())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}

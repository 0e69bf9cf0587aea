package com.ixvalix.movie;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dbdfdfgf.dgfsdg.R;
import com.ixvalix.movie.ui.movies.VersionFeatureActivity;
import com.ixvalix.stubserver.StubApiServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowView;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The start: runs the app under Robolectric against the stand-in API server. It launches the
 * manifest's launcher activity with the launcher intent, follows each activity the app starts,
 * prints each screen (activity name and the texts shown) and saves a PNG of it under
 * target/screens/. Run it with the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = StubServerApplication.class)
public class Launcher {

    private static final int MAX_SCREENS = 8;

    @After
    public void tearDown() {
        StubApiServer.stop();
    }

    @Test
    public void start() throws Exception {
        // the login page's tip animation restarts itself on each end
        ShadowView.setUseRealViewAnimations(true);
        ShadowChoreographer.setFrameDelay(Duration.ofMillis(16));
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        File dir = new File("target/screens");
        dir.mkdirs();
        for (int i = 1; intent != null && i <= MAX_SCREENS; i++) {
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).setup();
            Activity activity = controller.get();
            intent = settle(app);
            show(activity, new File(dir, i + "-" + type.getSimpleName() + ".png"));
            if (intent == null && activity instanceof VersionFeatureActivity) {
                // the feature pages wait for a swipe: on to their last page and 先随便看看, as a guest
                ViewPager pager = (ViewPager) activity.findViewById(R.id.viewpager);
                pager.setCurrentItem(pager.getAdapter().getCount() - 1);
                shadowOf(Looper.getMainLooper()).idle();
                activity.findViewById(R.id.login_visitor).performClick();
                intent = settle(app);
            }
        }
    }

    /** Lets the main looper and the app's worker threads run until a new activity is started or time is up. */
    private static Intent settle(Application app) throws InterruptedException {
        for (int step = 0; step < 60; step++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next != null && next.getComponent() != null) {
                return next;
            }
            Thread.sleep(50);
        }
        return null;
    }

    private static void show(Activity activity, File png) throws Exception {
        View root = activity.getWindow().getDecorView();
        List<String> texts = new ArrayList<>();
        collectTexts(root, texts);
        System.out.println("== Screen: " + activity.getClass().getName());
        System.out.println("   texts: " + texts);
        int width = root.getWidth() > 0 ? root.getWidth() : 480;
        int height = root.getHeight() > 0 ? root.getHeight() : 800;
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("   saved: " + png.getPath());
    }

    private static void collectTexts(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.toString().trim().length() > 0) {
                texts.add(text.toString().trim());
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collectTexts(group.getChildAt(i), texts);
            }
        }
    }
}

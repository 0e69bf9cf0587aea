package com.ixvalix.movie.ui.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.ixvalix.movie.ui.main.MainActivity;
import com.ixvalix.movie.ui.movies.VersionFeatureActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    private Intent enterAfterSplash() {
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue(splash.isFinishing());
        return shadowOf(splash).getNextStartedActivity();
    }

    @Test
    public void firstLaunchOpensTheGuideAndLaterLaunchesTheMainScreenWithTheSession() {
        Intent first = enterAfterSplash();
        assertEquals(VersionFeatureActivity.class.getName(), first.getComponent().getClassName());

        Intent later = enterAfterSplash();
        assertEquals(MainActivity.class.getName(), later.getComponent().getClassName());
        assertTrue(later.getBooleanExtra("session", false));
    }
}

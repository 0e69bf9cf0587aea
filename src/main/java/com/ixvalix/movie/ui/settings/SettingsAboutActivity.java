/*
 * Shows the about screen with a looping background video and two hidden tap counters. Each counter
 * keeps its own pair of fields: the tap count and the time its ten-second window started. Ten taps
 * on the icon flip two notification preferences. Ten taps on the title flip a persisted test-mode
 * flag and end the process, so the next launch reads the new mode. The video starts in onCreate
 * and is paused and resumed along with the activity lifecycle.
 */
package com.ixvalix.movie.ui.settings;

import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;
import android.widget.VideoView;

import com.dbdfdfgf.dgfsdg.R;
import com.ixvalix.common.activity.ActivityHelper;
import com.ixvalix.common.activity.BaseActivity;
import com.ixvalix.common.utils.DeviceInfo;
import com.ixvalix.movie.ServerConfig;
import com.ixvalix.movie.data.prefs.PreferencesProvider;

public class SettingsAboutActivity extends BaseActivity {

    private VideoView    videoView;

    /**
     * Start time of the icon counter's current tap window. For example, if a window opens at 0 ms
     * and the tenth tap lands at 9,000 ms, the action runs; a tap at 10,500 ms instead resets the
     * count and becomes the first tap of a new window.
     */
    private long lastEasterEggClickTime = 0;
    private int  easterEggClickCount    = 0;

    /**
     * The same count-and-window scheme as the icon counter, kept separately so taps on one view
     * never advance the other.
     */
    private long lastTitleClickTime = 0;
    private int  titleClickCount    = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings_about);

        ActivityHelper.setStatusBarColor(this, getResources().getColor(R.color.transparent));
        findViewById(R.id.act_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // ten taps within ten seconds toggle message vibration and sound
        findViewById(R.id.icon_ds).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The window is measured from its first tap, not from the previous tap. Taps
                // spaced one second apart put the tenth at 9 s and succeed; taps spaced 1.2 s
                // apart put it at 10.8 s, which resets the count to 1.
                if (easterEggClickCount == 0) {
                    lastEasterEggClickTime = System.currentTimeMillis();
                } else {
                    if (System.currentTimeMillis() - lastEasterEggClickTime > 10000) {
                        easterEggClickCount = 0;
                        lastEasterEggClickTime = System.currentTimeMillis();
                    }
                }
                easterEggClickCount++;
                if (easterEggClickCount >= 10) {
                    Toast.makeText(SettingsAboutActivity.this, DeviceInfo.channel, Toast.LENGTH_SHORT).show();
                    SharedPreferences prefs = PreferencesProvider.getGlobalPreferences(SettingsAboutActivity.this);
                    SharedPreferences.Editor editor = prefs.edit();
                    // Both flags default to true when unset, so the first trigger on a fresh
                    // install writes false for each. They are flipped independently, so if they
                    // ever differ they stay different.
                    editor.putBoolean("message_vibrate", !prefs.getBoolean("message_vibrate", true));
                    editor.putBoolean("message_sound", !prefs.getBoolean("message_sound", true));
                    // commit writes synchronously, so the new values are stored before the counter
                    // resets.
                    editor.commit();

                    easterEggClickCount = 0;
                    lastEasterEggClickTime = System.currentTimeMillis();
                }
            }
        });

        // ten taps within ten seconds switch between test and production mode and restart the process
        findViewById(R.id.title_ds).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (titleClickCount == 0) {
                    lastTitleClickTime = System.currentTimeMillis();
                } else {
                    if (System.currentTimeMillis() - lastTitleClickTime > 10000) {
                        titleClickCount = 0;
                        lastTitleClickTime = System.currentTimeMillis();
                    }
                }
                titleClickCount++;
                if (titleClickCount >= 10) {
                    SharedPreferences prefs = PreferencesProvider.getGlobalPreferences(SettingsAboutActivity.this);
                    // The stored flag takes precedence over the in-memory value; the current
                    // ServerConfig.testMode is only the fallback when nothing has been saved yet.
                    ServerConfig.testMode = !prefs.getBoolean("runtime_debug",ServerConfig.testMode);
                    prefs.edit().putBoolean("runtime_debug",ServerConfig.testMode).commit();
                    if (ServerConfig.testMode) {
                        Toast.makeText(SettingsAboutActivity.this, "切换到测试模式", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(SettingsAboutActivity.this, "切换到正式模式", Toast.LENGTH_SHORT).show();
                    }
                    titleClickCount = 0;
                    lastTitleClickTime = System.currentTimeMillis();

                    // The process ends right after the commit, so the new mode takes effect only
                    // through the persisted value.
                    android.os.Process.killProcess(android.os.Process.myPid());
                    System.exit(0);
                }
            }
        });

        videoView = (VideoView) findViewById(R.id.login_video);
        // The video comes from an android.resource URI inside this app's own package, and the same
        // Uri object is reused by the completion handler.
        final Uri videoUri = Uri.parse("android.resource://" + getPackageName() + "/2131165185");
        videoView.setVideoURI(videoUri);
        // start is called before the prepared listener is set; onPrepared starts playback again
        // and turns looping on, so the video repeats without reloading.
        videoView.start();
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                mp.start();
                mp.setLooping(true);
            }
        });

        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
                // Whenever a completion is reported, reloading the same URI and starting again
                // restarts playback from the beginning.
                videoView.setVideoURI(videoUri);
                videoView.start();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (videoView != null) {
            videoView.resume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (videoView != null) {
            videoView.pause();
        }
    }
}

package com.ixvalix.movie.ui2.follow;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.dbdfdfgf.dgfsdg.R;
import com.ixvalix.movie.data.prefs.PreferencesProvider;

/**
 * Asked after an article is collected whose author the user does not follow yet: "follow"
 * returns RESULT_OK, so the article screen follows the author; "never" turns the question off
 * through the "follow_toast" flag the article screen reads; "close" just goes back.
 */
public class FollowToastActivity extends Activity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_follow_toast);
        findViewById(R.id.follow).setOnClickListener(this);
        findViewById(R.id.never).setOnClickListener(this);
        findViewById(R.id.close).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.follow:
                setResult(RESULT_OK);
                break;
            case R.id.never:
                PreferencesProvider.getGlobalPreferences(this).edit().putBoolean("follow_toast", false).apply();
                setResult(RESULT_CANCELED);
                break;
            default:
                setResult(RESULT_CANCELED);
                break;
        }
        finish();
    }
}

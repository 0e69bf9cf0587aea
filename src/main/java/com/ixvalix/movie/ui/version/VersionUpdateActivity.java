package com.ixvalix.movie.ui.version;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.Toast;

import com.dbdfdfgf.dgfsdg.R;
import com.ixvalix.movie.data.bean.AppVersionInfo;
import com.ixvalix.movie.data.bean.BaseInfo;
import com.ixvalix.movie.data.manager.MovieDataManager;
import com.ixvalix.movie.data.prefs.PreferencesProvider;

/**
 * Shows a new version: its name and update log, a button that opens the apk address and, unless
 * the update is forced (type 2), a button to close. The version comes as the "version" extra
 * (JSON) or else from the cached version info. With "shownotip" (default true) a box lets the
 * user turn off the periodic tip for this version (the "<versionName>_tip" flag MainActivity
 * reads).
 */
public class VersionUpdateActivity extends Activity implements View.OnClickListener {

    private AppVersionInfo versionInfo;
    private CheckBox noTipBox;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String json = getIntent().getStringExtra("version");
        if (!TextUtils.isEmpty(json)) {
            versionInfo = BaseInfo.fromJson(json, AppVersionInfo.class);
        } else {
            versionInfo = MovieDataManager.getInstance().getSensitiveWordManager().getAppVersionInfo();
        }
        if (versionInfo == null) {
            finish();
            return;
        }
        setContentView(R.layout.activity_version_update);
        setFinishOnTouchOutside(false);
        ((TextView) findViewById(R.id.version_name)).setText(getString(R.string.version_update_title, versionInfo.getVersionName()));
        ((TextView) findViewById(R.id.version_log)).setText(versionInfo.getUpdateLog());
        noTipBox = (CheckBox) findViewById(R.id.version_no_tip);
        noTipBox.setVisibility(getIntent().getBooleanExtra("shownotip", true) ? View.VISIBLE : View.GONE);
        findViewById(R.id.version_update).setOnClickListener(this);
        View cancel = findViewById(R.id.version_cancel);
        cancel.setOnClickListener(this);
        if (2 == versionInfo.getUpdateType()) {
            cancel.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.version_update:
                if (!TextUtils.isEmpty(versionInfo.getApkUrl())) {
                    try {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(versionInfo.getApkUrl())));
                    } catch (Exception e) {
                        Toast.makeText(getApplicationContext(), R.string.version_update_no_browser, Toast.LENGTH_SHORT).show();
                    }
                }
                if (2 != versionInfo.getUpdateType()) {
                    finish();
                }
                break;
            case R.id.version_cancel:
                if (noTipBox.getVisibility() == View.VISIBLE && noTipBox.isChecked()) {
                    PreferencesProvider.getPublicPreferences(this).edit()
                            .putBoolean(versionInfo.getVersionName() + "_tip", false).commit();
                }
                finish();
                break;
            default:
                break;
        }
    }
}

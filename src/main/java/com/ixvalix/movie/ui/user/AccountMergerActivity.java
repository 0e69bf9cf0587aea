/*
 * Shows the avatar and nickname from the "userInfo" extra. Commit answers the caller with
 * RESULT_OK and cancel with RESULT_CANCELED, and either one closes the screen.
 */
package com.ixvalix.movie.ui.user;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dbdfdfgf.dgfsdg.R;
import com.ixvalix.common.activity.BaseActionBarActivity;
import com.ixvalix.common.utils.imageloader.ImageLoadHelper;
import com.ixvalix.movie.data.bean.UserInfo;

/**
 * 账号合并确认页. Shows the account the phone or platform is already bound to; confirming returns
 * RESULT_OK so the caller goes on with the bind, which merges the two accounts.
 */
public class AccountMergerActivity extends BaseActionBarActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_merger);
        setTitle("合并账号");

        UserInfo userInfo = (UserInfo) getIntent().getSerializableExtra("userInfo");
        ImageView avatarView = (ImageView) findViewById(R.id.user_avatar);
        TextView nicknameView = (TextView) findViewById(R.id.user_nickname);
        // Without the extra, the avatar and nickname views keep what the layout gives them.
        if (userInfo != null) {
            // The size suffix is appended to the avatar URL as it stands, and the image is drawn
            // as a circle through avatar_mask, with avatar as the placeholder.
            ImageLoadHelper.loadCircleImageWithPlaceholder(this, avatarView, R.drawable.avatar, userInfo.getPortraitUrl() + "-wh100", R.drawable.avatar_mask);
            nicknameView.setText(userInfo.getNickName());
        }

        findViewById(R.id.commit).setOnClickListener(this);
        findViewById(R.id.cancel).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.commit:
                setResult(Activity.RESULT_OK);
                finish();
                break;
            case R.id.cancel:
                // Cancel sets the result explicitly. Leaving by the back key finishes without
                // setResult, which Android also reports as RESULT_CANCELED, so the caller sees the
                // same answer.
                setResult(Activity.RESULT_CANCELED);
                finish();
                break;
            default:
                break;
        }
    }
}

/*
 * Hosts the phone login fragment in a container and keeps itself on LoginActivityStack from
 * creation until destruction. It relays resume and pause to the fragment's enterPage and leavePage
 * hooks.
 */
package com.ixvalix.movie.ui.login;

import android.os.Bundle;

import com.dbdfdfgf.dgfsdg.R;
import com.ixvalix.common.activity.ActivityHelper;
import com.ixvalix.common.activity.BaseFragmentActivity;
import com.ixvalix.common.utils.ThreadUtil;

public class LoginActivity extends BaseFragmentActivity
{
    private PhoneLoginFragment loginFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_login);
        ActivityHelper.setupStatusBar(this);

        setTitle(R.string.login_title);

        loginFragment = new PhoneLoginFragment();
        getSupportFragmentManager().beginTransaction().add(R.id.fragment_container, loginFragment).commit();
        // Paired with popActivity in onDestroy, so the stack holds this activity only while it
        // exists.
        LoginActivityStack.pushActivity(this);
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        LoginActivityStack.popActivity(this);
    }

    @Override
    protected boolean isPageTrackEnabled()
    {
        return false;
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        // enterPage runs 50 ms after resume, while leavePage in onPause runs at once. A pause
        // arriving within those 50 ms therefore calls leavePage before enterPage.
        ThreadUtil.postToMainDelayed(new Runnable() {
            @Override
            public void run() {
                loginFragment.enterPage();
            }
        }, 50);
    }

    @Override
    protected void onPause()
    {
        super.onPause();
        loginFragment.leavePage();
    }

}

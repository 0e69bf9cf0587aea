/*
 * Hosts the registration fragment under the register title and keeps itself on LoginActivityStack
 * from creation until destruction. It relays resume and pause to the fragment's enterPage and
 * leavePage.
 */
package com.ixvalix.movie.ui.login;

import android.os.Bundle;

import com.dbdfdfgf.dgfsdg.R;
import com.ixvalix.common.activity.ActivityHelper;
import com.ixvalix.common.activity.BaseActionBarFragmentActivity;
import com.ixvalix.common.utils.ThreadUtil;

public class RegisterActivity extends BaseActionBarFragmentActivity
{
    private RegisterFragment registerFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_register);
        ActivityHelper.setupStatusBar(this);

        setTitle(R.string.register_title);

        registerFragment = new RegisterFragment();
        getSupportFragmentManager().beginTransaction().add(R.id.fragment_container, registerFragment).commit();
        // Paired with popActivity in onDestroy.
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
        // enterPage is deferred 50 ms past onResume, whereas leavePage is called synchronously in
        // onPause. A quick resume-pause pair can therefore run leavePage before enterPage.
        ThreadUtil.postToMainDelayed(new Runnable() {
            @Override
            public void run() {
                registerFragment.enterPage();
            }
        }, 50);
    }

    @Override
    protected void onPause()
    {
        super.onPause();
        registerFragment.leavePage();
    }
}

/*
 * Hosts the open-ID login fragment either full screen or, when the intent carries quick=true, in a
 * dialog theme. The same flag is passed to the fragment as an argument. The activity stays on
 * LoginActivityStack between create and destroy, clears SessionManager.loginPromptShown when
 * destroyed, and forwards resume and pause to the fragment's page hooks, each after a 50 ms delay.
 * Its base context is wrapped so that audio service lookups go to the application context.
 */
package com.ixvalix.movie.ui.login;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.os.Bundle;

import com.dbdfdfgf.dgfsdg.R;
import com.ixvalix.common.activity.BaseNetActivity;
import com.ixvalix.common.utils.ThreadUtil;
import com.ixvalix.movie.data.api.SessionManager;

public class OpenIdLoginActivity extends BaseNetActivity
{
    private OpenIdLoginFragment fragment;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        boolean quick = false;
        Intent i = getIntent();
        if (i != null) {
            quick = i.getBooleanExtra("quick", false);
        }
        // The theme has to be set before super.onCreate and setContentView, because the window and
        // its views are built from it.
        if (!quick) {
            setTheme(android.R.style.Theme_Light_NoTitleBar_Fullscreen);
        } else {
            setTheme(R.style.custom_dialog);
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_container);

        fragment = new OpenIdLoginFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("quick", quick);
        fragment.setArguments(bundle);
        getSupportFragmentManager().beginTransaction().add(R.id.fragment_container, fragment).commit();
        LoginActivityStack.pushActivity(this);
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        LoginActivityStack.popActivity(this);
        // Cleared on destroy so the flag reads false once this screen is gone, however it was
        // closed.
        SessionManager.loginPromptShown = false;
    }

    @Override
    protected boolean isPageTrackEnabled()
    {
        return false;
    }

    @Override
    protected boolean isSwipeBackEnabled()
    {
        return false;
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        ThreadUtil.postToMainDelayed(new Runnable() {
            @Override
            public void run() {
                fragment.enterPage();
            }
        }, 50);
    }

    @Override
    protected void onPause()
    {
        super.onPause();
        // Unlike the other login screens, leavePage is also deferred by 50 ms here.
        ThreadUtil.postToMainDelayed(new Runnable() {
            @Override
            public void run() {
                fragment.leavePage();
            }
        }, 50);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Patch Audio Service.
        newBase = new ContextWrapper(newBase) {
            // Only AUDIO_SERVICE requests are redirected to the application context. Every other
            // service name resolves through the wrapped base context as usual.
            @Override
            public Object getSystemService(String name) {
                if (Context.AUDIO_SERVICE.equals(name)) {
                    return getApplicationContext().getSystemService(name);
                }
                return super.getSystemService(name);
            }
        };
        super.attachBaseContext(newBase);
    }

}

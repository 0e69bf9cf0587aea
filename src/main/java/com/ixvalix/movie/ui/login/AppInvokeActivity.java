/*
 * Handles a link-launch intent with no UI of its own. It takes the "data" entry from the parcelled
 * link properties, parses it as JSON into a MessageNotifyInfo, and delivers it to the running main
 * screen or, if there is none, stores it in a static pending field. Every path reaches finish(),
 * so the activity never stays on screen.
 */
package com.ixvalix.movie.ui.login;

import android.app.Activity;
import android.os.Bundle;

import com.ixvalix.movie.MovieApplication;
import com.ixvalix.movie.data.bean.MessageNotifyInfo;
import com.ixvalix.movie.ui.main.MainActivity;
import com.microquation.linkedme.android.util.LinkProperties;

public class AppInvokeActivity extends Activity
{
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        LinkProperties linkProperties = null;
        if (getIntent() != null)
        {
            linkProperties = getIntent().getParcelableExtra("lmLinkProperties");
            if (linkProperties != null)
            {
                String param = linkProperties.a().get("data");
                if(null!=param) {
                    MessageNotifyInfo notifyInfo = MessageNotifyInfo.fromJson(param, MessageNotifyInfo.class);
                    if (notifyInfo != null) {
                        // When the application reports no current activity, the parsed
                        // notification is kept in LoginActivityStack.pendingPushMessage rather
                        // than dropped.
                        MainActivity mainActivity = (MainActivity) ((MovieApplication)getApplication()).getCurrentActivity();
                        if (mainActivity != null) {

                            mainActivity.handleNotifyDelayed(notifyInfo);

                        } else {
                            LoginActivityStack.pendingPushMessage = notifyInfo;
                        }
                    }
                }
            }
        }

        finish();
    }
}

/*
 * Shows the login entry screen in either a full or a quick layout, and starts third-party
 * authorization, mobile login, mobile registration or guest entry from its buttons. A third-party
 * click creates a PlatformAuthHelper with this fragment as the callback. onAuthSuccess copies the
 * profile from the helper, logs the helper out and sends the profile to the data store's open-id
 * login; on success, the account and profile go to LoginNavigator, with this fragment as its
 * loading view. Loading uses the net states 0 and 3 of NetStateFragment. The analytics event names
 * depend on the layout.
 */
package com.ixvalix.movie.ui.login;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.dbdfdfgf.dgfsdg.R;
import com.ixvalix.common.activity.NetStateFragment;
import com.ixvalix.common.utils.http.ResponseListener;
import com.ixvalix.common.utils.net.response.Response;
import com.ixvalix.movie.baseservice.auth.AuthCallback;
import com.ixvalix.movie.baseservice.auth.PlatformAuthHelper;
import com.ixvalix.movie.data.bean.AccountInfo;
import com.ixvalix.movie.data.manager.EventLogger;
import com.ixvalix.movie.data.manager.MovieDataManager;
import com.ixvalix.movie.data.prefs.PreferencesProvider;

/**
 * 第三方OpenID登录Fragment（微信/QQ/微博）
 * 登录后的跳转统一由LoginNavigator处理
 *
 */
public class OpenIdLoginFragment extends NetStateFragment implements View.OnClickListener, AuthCallback, LoadingView {

    private TextView tipView;
    private int tipIndex;
    private ResponseListener loginCallback;
    /**
     * Three tips, matching the wrap-around bound of 2 in the animation end handler; adding tips
     * means raising that bound.
     */
    private String[] tips = {"“ 全网好资源，想看就能看 ”", "“ 评分识电影，一看就明了 ”", "“ 毒Sir给你讲，表妹陪你看 ”"};

    /**
     * Read from the "quick" argument; it selects the layout, which buttons get listeners, and
     * which analytics event names are used.
     */
    private boolean quickMode = false;

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle arguments = getArguments();
        // Without arguments, quickMode stays false and the full layout is shown.
        if(arguments != null){
            quickMode = arguments.getBoolean("quick",false);
        }

        View root = null;
        if(!quickMode){
            // Only the full layout has the visitor button and the rotating tip; the quick layout
            // adds register and cancel instead.
            root = inflater.inflate(R.layout.activity_openid_login, null);
            root.findViewById(R.id.login_openid_qq).setOnClickListener(this);
            root.findViewById(R.id.login_openid_weibo).setOnClickListener(this);
            root.findViewById(R.id.login_openid_weixin).setOnClickListener(this);
            root.findViewById(R.id.quick_login).setOnClickListener(this);
            root.findViewById(R.id.login_visitor).setOnClickListener(this);
            ((ImageView) root.findViewById(R.id.login_image)).setImageResource(R.drawable.bg_login_1080_1920);

            tipView = (TextView) root.findViewById(R.id.login_tip);
            final Animation anim = AnimationUtils.loadAnimation(getContext(), R.anim.login_tip);
            anim.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {}

                @Override
                public void onAnimationEnd(Animation animation) {
                    // Steps the index through 0, 1, 2 and back to 0; for example, when the end
                    // handler runs with index 2, the next tip is tips[0].
                    tipIndex++;
                    if (tipIndex > 2) {
                        tipIndex = 0;
                    }
                    tipView.setText(tips[tipIndex]);
                    // Resetting and restarting the same animation instance keeps the tips looping,
                    // one step per animation run.
                    anim.reset();
                    anim.start();
                }

                @Override
                public void onAnimationRepeat(Animation animation) {}
            });

            tipView.startAnimation(anim);
            // The index is set to 0 here so the first tip shown is the first entry, matching where
            // the end handler starts counting.
            tipIndex = 0;
            tipView.setText(tips[tipIndex]);
        }else{
            root = inflater.inflate(R.layout.activity_login_quick, null);
            root.findViewById(R.id.login_openid_qq).setOnClickListener(this);
            root.findViewById(R.id.login_openid_weibo).setOnClickListener(this);
            root.findViewById(R.id.login_openid_weixin).setOnClickListener(this);
            root.findViewById(R.id.quick_login).setOnClickListener(this);
            root.findViewById(R.id.quick_register).setOnClickListener(this);
            root.findViewById(R.id.cancel).setOnClickListener(this);
        }

        return root;
    }

    @Override
    protected String getPageName() {
        return "OpenIdLoginFragment";
    }

    @Override
    public void onPageEnter() {
        // Skips the show event when the fragment has no context, so the logger never gets a null
        // context.
        if(getContext() == null || getContext().getApplicationContext() == null){
            return;
        }
        EventLogger.logEvent(getContext().getApplicationContext(), "loginwindow_show");
    }

    @Override
    public void onPageLeave() {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cancel:
                // Only the quick layout has a cancel button; pressing it finishes the whole host
                // activity.
                getActivity().finish();
                break;

            case R.id.login_openid_weixin:
                // Platform type 2. The full layout logs with the fragment context and the quick
                // layout with the application context, under different event names.
                startThirdPartyLogin(2);
                if(!quickMode){
                    EventLogger.logEventWithParam(getContext(), "bootanimation_login", "loginType", "wechat");
                }else{
                    EventLogger.logEventWithParam(getContext().getApplicationContext(), "loginwindow_login_click", "loginType", "wechat");
                }
                break;

            case R.id.login_openid_qq:
                startThirdPartyLogin(3);
                if(!quickMode){
                    EventLogger.logEventWithParam(getContext(), "bootanimation_login", "loginType", "qq");
                }else{
                    EventLogger.logEventWithParam(getContext().getApplicationContext(), "loginwindow_login_click", "loginType", "qq");
                }
                break;

            case R.id.login_openid_weibo:
                startThirdPartyLogin(4);
                if(!quickMode){
                    EventLogger.logEventWithParam(getContext(), "bootanimation_login", "loginType", "weibo");
                }else{
                    EventLogger.logEventWithParam(getContext().getApplicationContext(), "loginwindow_login_click", "loginType", "webo");
                }
                break;

            case R.id.quick_login:
                // Mobile login opens in its own activity; this fragment stays open beneath it.
                startActivity(new Intent(getContext(), LoginActivity.class));
                if(!quickMode){
                    EventLogger.logEventWithParam(getContext(), "bootanimation_login", "loginType", "mobile");
                }else{
                    EventLogger.logEventWithParam(getContext().getApplicationContext(), "loginwindow_loginbutton_click", "loginType", "mobile");
                }
                break;

            case R.id.quick_register:
                startActivity(new Intent(getContext(), RegisterActivity.class));
                EventLogger.logEvent(getContext().getApplicationContext(), "loginwindow_phoneregister_click");
                break;
            case R.id.login_visitor:
                // 游客登录：设置游客模式并跳转主页
                MovieDataManager.getInstance().getDataStoreManager().resetAccount();
                // Before the guest goes to the main screen, the stored account is reset and the
                // data store's app-stopped hook runs; goToMainAndFinish then finishes the login
                // stack.
                MovieDataManager.getInstance().getDataStoreManager().onAppStopped();
                LoginActivityStack.goToMainAndFinish(getActivity());
                // Only the full layout logs the guest event; the quick layout has no visitor
                // button.
                if (!quickMode) {
                    EventLogger.logEvent(getContext(), "bootanimation_tourists");
                }
                break;
        }
    }

    private void startThirdPartyLogin(int pf) {
        // A new helper is made for each click, with this fragment receiving onAuthSuccess or
        // onAuthFailed.
        PlatformAuthHelper helper = new PlatformAuthHelper(getContext(), this);
        // Loading is shown only when authorize reports that authorization started.
        if (helper.authorize(pf)) {
            showLoading();
        }
    }

    @Override
    public void onAuthSuccess(PlatformAuthHelper helper) {
        final int platformType = helper.getPlatformType();
        final String openid = helper.getUserId();
        final String unionid = helper.getUnionId();
        final String access_token = helper.getToken();
        final String nickname = helper.getUserName();
        final String userIcon = helper.getUserIcon();
        final int gender = helper.getUserGender();
        final String desc = helper.getSecret();
        String resume = helper.getResume();
        // All profile values are copied into final locals before logout; the callbacks below use
        // these copies, not the helper.
        helper.logout();
        // Kept in a field so onStop can remove it from the data store.
        loginCallback = new ResponseListener() {
            @Override
            public void onSuccess(Response resp) {
                // Once the fragment is detached, the result is dropped without touching the UI.
                if (getActivity() == null) {
                    return;
                }
                hideLoading();

                AccountInfo accountInfo = MovieDataManager.getInstance().getDataStoreManager().getAccount();
                // This fragment is passed as the LoadingView, so automatic registration in
                // LoginNavigator can show and hide the same loading state.
                LoginNavigator.routeAfterLogin(getActivity(), accountInfo,
                        OpenIdLoginFragment.this, userIcon, nickname, gender);
                SharedPreferences spre = PreferencesProvider.getUserPreferences(getContext(), "isFirstOpenLogin");
                if (spre.getBoolean("isFirstOpenLogin", true)) {
                    spre.edit().putBoolean("isFirstOpenLogin", true).commit();
                }
            }

            @Override
            public void onFailure(Response resp) {
                if (getActivity() == null) {
                    return;
                }
                hideLoading();
            }
        };
        boolean requestStart = MovieDataManager.getInstance().getDataStoreManager().loginByOpenId(0, loginCallback, platformType, openid, unionid, access_token, nickname, userIcon, gender, resume, desc);
        // When the login request did not start, the loading shown during authorization is cleared
        // here.
        if (!requestStart) {
            hideLoading();
        }
        // The success event is logged as soon as the request is sent, before its result. Type 2
        // and type 3 have their own labels, and any other type gets the last label.
        if (getActivity() != null) {
            String plat = "";
            if (platformType == 2) {
                plat = "wechat";
            } else if (platformType == 3) {
                plat = "qq";
            } else {
                plat = "weibo";
            }
            if (!quickMode) {
                EventLogger.logEventWithParam(getActivity().getApplicationContext(), "bootanimation_login_success", "loginType", plat);
            } else {
                EventLogger.logEventWithParam(getActivity().getApplicationContext(), "loginwindow_login_success", "loginType", plat);
            }
        }
    }

    @Override
    public void onAuthFailed(PlatformAuthHelper helper) {
        // A failed authorization clears the loading and logs the helper out, so the next click
        // starts from a new helper.
        hideLoading();
        helper.logout();
    }

    @Override
    public void showLoading() {
        // State 0 is the loading state and state 3 the finished state; RegisterFragment uses the
        // same two codes.
        setNetState(0);
    }

    @Override
    public void hideLoading() {
        setNetState(3);
    }


    @Override
    public void onStop() {
        super.onStop();
        // Asks the data store to drop the login callback when the fragment stops, so a late result
        // does not reach a stopped fragment.
        if (loginCallback != null) {
            MovieDataManager.getInstance().getDataStoreManager().removeCallbacksOf(loginCallback);
        }
    }
}

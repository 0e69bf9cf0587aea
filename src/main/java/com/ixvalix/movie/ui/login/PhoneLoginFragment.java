/*
 * Drives a login screen that takes a phone number and password. It also offers third-party login
 * through PlatformAuthHelper, a visitor shortcut, and links to registration and password reset.
 * Both text fields share one watcher that re-checks their lengths and switches the login button
 * between the enabled and disabled styles resolved in createContentView. A phone login starts only
 * after local checks pass and loginByMobile reports the request started. A third-party login first
 * waits for onAuthSuccess or onAuthFailed and only then calls loginByOpenId. Every path shows the
 * busy state with setNetState(0), clears it with setNetState(3), and hands the account to
 * LoginNavigator on success.
 */
package com.ixvalix.movie.ui.login;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.dbdfdfgf.dgfsdg.R;
import com.ixvalix.common.activity.NetStateFragment;
import com.ixvalix.common.utils.KeyboardUtils;
import com.ixvalix.common.utils.Validator;
import com.ixvalix.common.utils.http.ResponseListener;
import com.ixvalix.common.utils.net.response.Response;
import com.ixvalix.movie.baseservice.auth.AuthCallback;
import com.ixvalix.movie.baseservice.auth.PlatformAuthHelper;
import com.ixvalix.movie.data.bean.AccountInfo;
import com.ixvalix.movie.data.manager.EventLogger;
import com.ixvalix.movie.data.manager.MovieDataManager;
import com.ixvalix.movie.data.prefs.PreferencesProvider;
import com.ixvalix.movie.util.EmojiAwareLengthFilter;

public class PhoneLoginFragment extends NetStateFragment implements TextWatcher, View.OnClickListener, AuthCallback, LoadingView {
    private EditText mobileEdit;
    private EditText passwordEdit;
    private TextView loginButton;
    /**
     * These four fields are resolved once in createContentView; any updateLoginButton call before
     * that point applies a 0 text color and null backgrounds.
     */
    private int enabledTextColor;
    private Drawable enabledBackground;
    private int disabledTextColor;
    private Drawable disabledBackground;
    /**
     * Set true only when authorize reports that authorization started, and reset to false in both
     * onAuthSuccess and onAuthFailed.
     */
    private boolean loginInProgress = false;

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_phone_login_loginpage, null);
        mobileEdit = (EditText) view.findViewById(R.id.login_mobile);
        // Both fields register this fragment as their TextWatcher, so an edit in either one
        // re-runs updateLoginButton.
        mobileEdit.addTextChangedListener(this);
        // Each filter gets its own limit, 11 for the mobile field and 16 for the password, while
        // updateLoginButton requires at least 11 and 6 characters.
        mobileEdit.setFilters(new InputFilter[]{new EmojiAwareLengthFilter(getActivity(),11)});
        passwordEdit = (EditText) view.findViewById(R.id.login_password);
        passwordEdit.addTextChangedListener(this);
        passwordEdit.setFilters(new InputFilter[]{new EmojiAwareLengthFilter(getActivity(),16)});
        loginButton = (TextView) view.findViewById(R.id.login);
        // Starts disabled and stays so until updateLoginButton sees both fields long enough.
        loginButton.setEnabled(false);
        loginButton.setOnClickListener(this);
        view.findViewById(R.id.regidter).setOnClickListener(this);
        view.findViewById(R.id.login_forget_password).setOnClickListener(this);
        view.findViewById(R.id.login_openid_weixin).setOnClickListener(this);
        view.findViewById(R.id.login_openid_qq).setOnClickListener(this);
        view.findViewById(R.id.login_openid_weibo).setOnClickListener(this);
        view.findViewById(R.id.login_visitor).setOnClickListener(this);
        SharedPreferences preferences = PreferencesProvider.getGlobalPreferences(getActivity());
        // This key is written by loginWithPhone after a successful login, so a returning user
        // finds the last mobile number filled in with the cursor at its end.
        String mobile = preferences.getString("account_mobile",null);
        if(!TextUtils.isEmpty(mobile)){
            // setText fires onTextChanged, which runs updateLoginButton and reads loginButton and
            // passwordEdit, so this prefill must stay after both views are looked up.
            mobileEdit.setText(mobile);
            mobileEdit.setSelection(mobile.length());
        }


        // Reads color_primary_40 from the activity theme for the disabled text and falls back to
        // color_white_40 when the theme lacks it; recycle must follow the read.
        TypedArray ta = getActivity().getTheme().obtainStyledAttributes(new int[]{ R.attr.color_primary_40});
        int colorPrimary40 = ta.getColor(0,getResources().getColor(R.color.color_white_40));
        ta.recycle();

        enabledTextColor = getResources().getColor(R.color.color_black);
        enabledBackground = getResources().getDrawable(R.drawable.shape_yellow_coner2dp);
        disabledTextColor =colorPrimary40 ;
        disabledBackground = getResources().getDrawable(R.drawable.comment_input_bg2);
        // Re-applied now that the styles exist, because the call triggered by the prefill ran
        // while they were still 0 and null.
        updateLoginButton();

        return view;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        updateLoginButton();
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    /**
     * Enables the button only when the mobile has at least 11 characters and the password at least
     * 6. For example, a 10-digit mobile or a 5-character password keeps it disabled with the
     * theme-derived text color.
     */
    private void updateLoginButton() {
        String mobile = mobileEdit.getText().toString();
        String password = passwordEdit.getText().toString();
        if (TextUtils.isEmpty(mobile)
                || TextUtils.isEmpty(password)
                || mobile.length() < 11
                || password.length() < 6) {
            loginButton.setEnabled(false);
            loginButton.setTextColor(disabledTextColor);
            loginButton.setBackgroundDrawable(disabledBackground);
        } else {
            loginButton.setEnabled(true);
            loginButton.setTextColor(enabledTextColor);
            loginButton.setBackgroundDrawable(enabledBackground);
        }
    }

    @Override
    public void onPageEnter() {

    }

    @Override
    public void onPageLeave() {

    }

    @Override
    protected boolean shouldTrackPage() {
        return false;
    }

    @Override
    protected String getPageName() {
        return "LoginFragment";
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            // Each platform button passes its own type code (2, 3 or 4), the same codes that
            // onAuthSuccess turns into event labels.
            case R.id.login_openid_weixin: {
                startThirdPartyLogin(2);
            }
            break;
            case R.id.login_openid_qq: {
                startThirdPartyLogin(3);
            }
            break;
            case R.id.login_openid_weibo: {
                startThirdPartyLogin(4);
            }
            break;
            case R.id.login_visitor:
                // The visitor path calls logoutLocally and onAppStopped before goToMainAndFinish,
                // and logs its click event last.
                MovieDataManager.getInstance().getDataStoreManager().logoutLocally();
                MovieDataManager.getInstance().getDataStoreManager().onAppStopped();
                LoginActivityStack.goToMainAndFinish(getActivity());
                EventLogger.logEvent(getContext().getApplicationContext(), "login_visitorpattern_click");
                break;
            case R.id.login:
                loginWithPhone();
                break;
            case R.id.login_forget_password:
                getActivity().startActivity(new Intent(getActivity(), ResetPasswordActivity.class));
                EventLogger.logEvent(getContext().getApplicationContext(), "login_forgotpassword_click");
                break;
            case R.id.regidter:
                getActivity().startActivity(new Intent(getActivity(), RegisterActivity.class));
                EventLogger.logEvent(getContext().getApplicationContext(), "login_newuserregister_click");
                break;
        }
    }

    /**
     * 手机登陆
     */
    private void loginWithPhone() {
        // Checks run in this order: empty mobile, phone format, empty password, password rule. The
        // first failing check shows a toast and returns before any request is made.
        final String mobile = mobileEdit.getText().toString();
        if (TextUtils.isEmpty(mobile)) {
            Toast.makeText(getActivity().getApplicationContext(), R.string.phone_num_null, Toast.LENGTH_SHORT).show();
            return;
        }
        if (!Validator.isPhoneNumber(mobile)) {
            Toast.makeText(getActivity().getApplicationContext(), R.string.phonenum_format_error, Toast.LENGTH_SHORT).show();
            return;
        }
        String password = passwordEdit.getText().toString();
        if (TextUtils.isEmpty(password)) {
            Toast.makeText(getActivity().getApplicationContext(), R.string.password_null, Toast.LENGTH_SHORT).show();
            return;
        }
        if(!Validator.isValidPassword(password)){
            Toast.makeText(getActivity().getApplicationContext(), R.string.password_null, Toast.LENGTH_SHORT).show();
            return;
        }
        // loginByMobile reports whether it started the request; only then is the busy state shown
        // and the keyboard hidden, and a false result leaves the screen unchanged.
        if (MovieDataManager.getInstance().getDataStoreManager().loginByMobile(0, new ResponseListener() {
            @Override
            public void onSuccess(Response response) {
                // Clears the busy state first, then stops if the fragment has lost its activity or
                // context while the request was running.
                setNetState(3);
                if (getActivity() == null || getContext() == null) {
                    return;
                }
                SharedPreferences preferences = PreferencesProvider.getGlobalPreferences(getActivity());
                // Stores the mobile that createContentView reads for its prefill; commit writes
                // synchronously on this thread.
                preferences.edit().putString("account_mobile",mobile).commit();
                AccountInfo accountInfo = MovieDataManager.getInstance().getDataStoreManager().getAccount();
                LoginNavigator.routeAfterLogin(getActivity(), accountInfo);
                EventLogger.logEventWithParam(getContext().getApplicationContext(), "login_success", "loginType", "mobile");
            }

            @Override
            public void onFailure(Response response) {
                // A failed login only clears the busy state; no message is shown here.
                setNetState(3);
            }
        }, mobile, password)) {
            setNetState(0);
            KeyboardUtils.hideKeyboard(mobileEdit);
        }
    }

    /**
     * 第三方登陆
     *
     * @param type
     */
    private void startThirdPartyLogin(int type) {
        // A new helper is built for each attempt with this fragment as its callback, and the busy
        // state is shown only when authorize reports that it started.
        PlatformAuthHelper platformAuthHelper = new PlatformAuthHelper(getActivity(), this);
        if (platformAuthHelper.authorize(type)) {
            setNetState(0);
            loginInProgress = true;
        }
    }

    @Override
    public void onAuthSuccess(PlatformAuthHelper platformAuthHelper) {
        loginInProgress = false;
        // All profile values are read into final locals before logout, and both the request and
        // the success listener use these copies.
        final int type = platformAuthHelper.getPlatformType();
        final String account = platformAuthHelper.getUserId();
        final String unionid = platformAuthHelper.getUnionId();
        final String token = platformAuthHelper.getToken();
        final String nickname = platformAuthHelper.getUserName();
        final String avatar = platformAuthHelper.getUserIcon();
        final int gender = platformAuthHelper.getUserGender();
        final String author = platformAuthHelper.getSecret();
        final String sign = platformAuthHelper.getResume();
        platformAuthHelper.logout();
        // If the call does not start the request, the loading state from the auth step is cleared.
        // The login_success event below is logged even when the request fails.
        if (MovieDataManager.getInstance().getDataStoreManager().loginByOpenId(0, new ResponseListener() {
            @Override
            public void onSuccess(Response response) {
                setNetState(3);
                AccountInfo accountInfo = MovieDataManager.getInstance().getDataStoreManager().getAccount();
                // Passes this fragment and the platform avatar, nickname and gender to
                // LoginNavigator along with the account.
                LoginNavigator.routeAfterLogin(getActivity(), accountInfo, PhoneLoginFragment.this, avatar, nickname, gender);

                if(getActivity() != null){
                    SharedPreferences sharedPreferences = PreferencesProvider.getUserPreferences(getActivity(), "isFirstOpenLogin");
                    // Reads the isFirstOpenLogin flag from the user preferences file of the same
                    // name, defaulting to true when absent.
                    boolean isFirstOpenLogin  = sharedPreferences.getBoolean("isFirstOpenLogin",true);
                    if(isFirstOpenLogin){
                        sharedPreferences.edit().putBoolean("isFirstOpenLogin",true).commit();
                    }
                }
            }

            @Override
            public void onFailure(Response response) {
                setNetState(3);
            }
        }, type, account, unionid, token, nickname, avatar, gender, sign, author)) {
        } else {
            setNetState(3);
        }
        // Only 2 and 3 are matched; any other type is logged as weibo, so type 4 gives loginType
        // weibo.
        String loginType = (type == 2) ? "wechat" : (type == 3) ? "qq" : "weibo";
        if(getContext() !=null && getContext().getApplicationContext() !=null){
            EventLogger.logEventWithParam(getContext().getApplicationContext(), "login_success", "loginType", loginType);
        }
    }


    @Override
    public void onAuthFailed(PlatformAuthHelper platformAuthHelper) {
        // Clears the flag and the busy state and logs the helper out, as onAuthSuccess does, but
        // starts no request.
        loginInProgress = false;
        setNetState(3);
        platformAuthHelper.logout();
    }

    @Override
    public void showLoading() {
        // LoadingView maps to the same net states the fragment uses directly: 0 while busy, 3 when
        // done.
        setNetState(0);
    }

    @Override
    public void hideLoading() {
        setNetState(3);
    }
}

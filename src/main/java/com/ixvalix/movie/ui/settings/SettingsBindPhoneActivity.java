/*
 * Binds a phone number to the current account in two server round trips. Any edit in the mobile,
 * code or password field re-runs updateCommitState, which enables the commit button only when all
 * three are non-empty. A click validates the fields locally and sends the number to
 * preCheckBindMobile. The type-1 response carries an AccountInfo3 whose status decides what
 * happens next: bindMobile is sent at once, a message is shown, or the account-merge screen opens
 * first and returns through onActivityResult. The type-0 response closes the screen with the
 * number as its result and stores it on the cached account.
 */
package com.ixvalix.movie.ui.settings;

import android.app.Activity;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.dbdfdfgf.dgfsdg.R;
import com.ixvalix.common.activity.ActivityHelper;
import com.ixvalix.common.activity.BaseActionBarNetActivity;
import com.ixvalix.common.utils.KeyboardUtils;
import com.ixvalix.common.utils.Validator;
import com.ixvalix.common.utils.http.ResponseListener;
import com.ixvalix.common.utils.net.response.Response;
import com.ixvalix.movie.AppNavigator;
import com.ixvalix.movie.data.bean.AccountInfo;
import com.ixvalix.movie.data.bean.AccountInfo3;
import com.ixvalix.movie.data.manager.EventLogger;
import com.ixvalix.movie.data.manager.MovieDataManager;
import com.ixvalix.movie.ui.login.LoginNavigator;

/**
 * 绑定手机
 */
public class SettingsBindPhoneActivity extends BaseActionBarNetActivity implements TextWatcher,View.OnClickListener, ResponseListener {

    private EditText mobileInput;
    private EditText smsCodeInput;
    private EditText passwordInput;
    private TextView smsCodeButton;
    private TextView commitButton;
    /**
     * At most one countdown runs: requestSmsCode cancels the previous one before replacing it, and
     * onDestroy cancels it and sets it to null.
     */
    private BindPhoneCountDownTimer countDownTimer;
    private TextView passButton;

    /**
     * Resolved once in onCreate and reused by updateCommitState and the countdown to switch the
     * commit and code buttons between their enabled and disabled looks.
     */
    private int enabledTextColor;
    private Drawable enabledBackground;
    private int disabledTextColor;
    private Drawable disabledBackground;
    private Drawable resendBackground;
    private Drawable tickBackground;
    /**
     * Read from the launching Intent's "isFromOpenLogin" extra; it decides whether the skip button
     * is shown and which event names are logged.
     */
    private boolean isFromOpenLogin = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings_bindphone);
        ActivityHelper.addAutoHidenInputOnTouchOutSideListener(this);
        setTitle("绑定手机号");

        Intent intent = getIntent();
        if(intent != null) {
            isFromOpenLogin = intent.getBooleanExtra("isFromOpenLogin", false);
        }
        mobileInput = (EditText) findViewById(R.id.mobile);
        mobileInput.addTextChangedListener(this);

        smsCodeInput = (EditText) findViewById(R.id.smscode);
        smsCodeInput.addTextChangedListener(this);

        passwordInput = (EditText) findViewById(R.id.password);
        passwordInput.addTextChangedListener(this);

        smsCodeButton = (TextView) findViewById(R.id.smscode_getter);
        smsCodeButton.setOnClickListener(this);

        commitButton = (TextView) findViewById(R.id.commit);
        commitButton.setOnClickListener(this);
        // Starts disabled because all three fields start empty; updateCommitState takes over from
        // the first text change.
        commitButton.setEnabled(false);

        passButton = (TextView) findViewById(R.id.pass);
        passButton.setOnClickListener(this);

        // The code button starts enabled with the first-request label; once a countdown ends it
        // switches to the resend label instead.
        smsCodeButton.setEnabled(true);
        smsCodeButton.setText(R.string.register_getinput_smscode);
        smsCodeButton.setTextColor(getResources().getColor(R.color.color_black));
        smsCodeButton.setBackgroundResource(R.drawable.shape_yellow_coner2dp);

        int[] colorAttr1 = new int[]{
                R.attr.color_primary_40
        };
        // The disabled text color comes from the theme's color_primary_40 attribute, with
        // color_white_40 as the fallback when the theme doesn't define it; the TypedArray is
        // recycled right after the read.
        TypedArray ta = getTheme().obtainStyledAttributes(colorAttr1);
        int disabledTextColor = ta.getColor(0, this.getResources().getColor(R.color.color_white_40));

        ta.recycle();

        this.enabledTextColor = this.getResources().getColor(R.color.color_black);
        this.enabledBackground = this.getResources().getDrawable(R.drawable.shape_yellow_coner2dp);
        this.disabledTextColor = disabledTextColor;
        this.disabledBackground = this.getResources().getDrawable(R.drawable.comment_input_bg2);
        this.resendBackground = this.getResources().getDrawable(R.drawable.shape_yellow_coner2dp);
        this.tickBackground = this.getResources().getDrawable(R.drawable.comment_input_bg2);

        // The skip button is offered only when the screen was opened with isFromOpenLogin set.
        if(isFromOpenLogin) {
            passButton.setVisibility(View.VISIBLE);
        } else {
            passButton.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if(isFromOpenLogin) {
            EventLogger.logEvent(this, "aboutme_bindphoneafterlogin");
        } else {
            EventLogger.logEvent(this, "aboutme_bindphone");
        }
    }


    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    /**
     * All three inputs share this watcher, so a change in any one of them re-checks all three.
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        updateCommitState();
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    /**
     * Only emptiness is checked here; formats are enforced later in validateAndBind, so a click on
     * an enabled button can still be stopped by a toast.
     */
    private void updateCommitState() {

        String phone = mobileInput.getText().toString();
        String password = passwordInput.getText().toString();
        String smscode = smsCodeInput.getText().toString();
        if (!TextUtils.isEmpty(phone) && !TextUtils.isEmpty(password) && !TextUtils.isEmpty(smscode)) {
            commitButton.setEnabled(true);
            commitButton.setTextColor(this.enabledTextColor);
            commitButton.setBackgroundDrawable(this.enabledBackground);
        } else {
            commitButton.setEnabled(false);
            commitButton.setTextColor(this.disabledTextColor);
            commitButton.setBackgroundDrawable(this.disabledBackground);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        KeyboardUtils.hideKeyboard(mobileInput);
    }

    @Override
    protected void onDestroy() {
        // Cancelling the timer keeps onTick and onFinish from touching the button views after the
        // activity is gone.
        super.onDestroy();
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        MovieDataManager.getInstance().getDataStoreManager().removeCallbacksOf(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.commit:
                // The event is logged on every commit click, whether or not validateAndBind got
                // past its checks.
                validateAndBind();
                if(isFromOpenLogin) {
                    EventLogger.logEvent(this, "aboutme_bindphoneafterlogin_confirm");
                } else {
                    EventLogger.logEvent(this, "account_bindphone_confirm");
                }
                break;
            case R.id.smscode_getter:
                requestSmsCode();
                break;
            case R.id.pass:
                // Skipping goes on with the currently stored account and closes this screen
                // without binding anything.
                LoginNavigator.routeAfterLogin(this, MovieDataManager.getInstance().getDataStoreManager().getAccount());
                this.finish();
                break;
        }
    }

    private void requestSmsCode() {

        String mobile = mobileInput.getText().toString();
        if (TextUtils.isEmpty(mobile)) {
            Toast.makeText(this, R.string.phone_num_null, Toast.LENGTH_SHORT).show();
            return;
        }

        if (!Validator.isPhoneNumber(mobile)) {
            Toast.makeText(this, R.string.phonenum_format_error, Toast.LENGTH_SHORT).show();
            return;
        }

        // The countdown below starts right after this call and does not wait for any response
        // about the send.
        MovieDataManager.getInstance().getDataStoreManager().sendValidateCode(0, null, mobile);

        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        // 120 * 1000 ms with 1000 ms ticks gives a two-minute lock on the code button.
        countDownTimer = new BindPhoneCountDownTimer(120 * 1000, 1000);
        countDownTimer.start();
    }

    /**
     * Checks run in field order and stop at the first failure, with a toast: mobile empty or
     * malformed, then code empty or not six digits, then password empty or invalid. Only after all
     * of them pass is the number sent to the pre-check.
     */
    private void validateAndBind() {

        String mobile = mobileInput.getText().toString();
        if (TextUtils.isEmpty(mobile)) {
            Toast.makeText(this, R.string.phone_num_null, Toast.LENGTH_SHORT).show();
            return;
        }

        if (!Validator.isPhoneNumber(mobile)) {
            Toast.makeText(this, R.string.phonenum_format_error, Toast.LENGTH_SHORT).show();
            return;
        }

        String smscode = smsCodeInput.getText().toString();
        if (TextUtils.isEmpty(smscode)) {
            Toast.makeText(this, R.string.verifi_code_null, Toast.LENGTH_SHORT).show();
            return;
        }

        if (!Validator.isSixDigitCode(smscode)) {
            Toast.makeText(this, R.string.verifi_code_error, Toast.LENGTH_SHORT).show();
            return;
        }

        String password = passwordInput.getText().toString();
        if (TextUtils.isEmpty(password)) {
            Toast.makeText(this, R.string.password_null, Toast.LENGTH_SHORT).show();
            return;
        }

        if (!Validator.isValidPassword(password)) {
            Toast.makeText(this, R.string.password_null, Toast.LENGTH_SHORT).show();
            return;
        }

        // Tag 1 matches the type-1 branch of onSuccess and onFailure, which carries the pre-check
        // result.
        boolean isBind = MovieDataManager.getInstance().getDataStoreManager().preCheckBindMobile(
                1, this, mobile);
        // A false return means no request went out, so the net state and the keyboard are left as
        // they are.
        if (isBind) {
            this.setNetState(0);
            KeyboardUtils.hideKeyboard(mobileInput);
        }
    }


    @Override
    public void onSuccess(Response response) {
        int type = response.getType();
        // Type 0 is the final bind that submitBindPhone sends with tag 0.
        if (0 == type) {
            setNetState(3);
            Intent intent = new Intent();
            // The number is read again from the field, so the result holds whatever the field
            // contains when the response arrives.
            String mobile = mobileInput.getText().toString();
            intent.putExtra("phone", mobile);
            setResult(Activity.RESULT_OK, intent);
            // finish() only schedules the close, so the account update below still runs in this
            // call.
            this.finish();

            // 更新当前用户信息
            AccountInfo ai = MovieDataManager.getInstance().getDataStoreManager().getAccount();
            ai.setHasMobile(true);
            ai.setMobile(mobile);
            MovieDataManager.getInstance().getDataStoreManager().saveAccount();
        } else if (1 == type) {
            AccountInfo3 checkRet = (AccountInfo3) response.getData();
            setNetState(3);
            // A null payload only resets the net state; nothing else happens.
            if (null != checkRet) {
                // 帐号可用，或者可否合并登录信息
                handleAccountStatus(checkRet);
            }
        }
    }


    @Override
    public void onFailure(Response response) {
        // Both branches reset the net state; only a failed pre-check also shows the server
        // message.
        int type = response.getType();
        if (0 == type) {
            setNetState(3);
        } else if (1 == type) {
            setNetState(3);
            Toast.makeText(getApplicationContext(), response.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * Status 0 binds at once, 1, 3 and 4 show the info text, and 2 opens the account-merge screen
     * with request code 1003. Any other status does nothing.
     */
    private void handleAccountStatus(AccountInfo3 checkRet) {
        if(checkRet.getStatus() == 0) {
            submitBindPhone();
        } else if(checkRet.getStatus() == 1
                || checkRet.getStatus() == 3
                || checkRet.getStatus() == 4) {
            Toast.makeText(getApplicationContext(), checkRet.getInfo(), Toast.LENGTH_SHORT).show();
        } else if(checkRet.getStatus() == 2) {
            AppNavigator.openAccountMerger(this, 1003, checkRet.getUserInfo());
        }
    }

    /**
     * Sends all three field values with tag 0, and the response comes back to onSuccess as type 0.
     * It is also called after a successful account merge.
     */
    public void submitBindPhone() {
        boolean isBind = MovieDataManager.getInstance().getDataStoreManager().bindMobile(this,
                0, this, mobileInput.getText()
                        .toString(), passwordInput.getText().toString(), smsCodeInput.getText().toString());
        if (isBind) {
            this.setNetState(0);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result from the merge screen started in handleAccountStatus continues to the
        // bind; any other result leaves the form as it is.
        if(requestCode == 1003 && resultCode == Activity.RESULT_OK) {
            submitBindPhone();
        }
    }


    /**
     * Drives the code button: it is disabled with a seconds-left label on each tick and enabled
     * again with the resend label and background when time runs out.
     */
    class BindPhoneCountDownTimer extends CountDownTimer {

        public BindPhoneCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            smsCodeButton.setEnabled(true);
            smsCodeButton.setText(getString(R.string.register_re_getinput_smscode));
            smsCodeButton.setTextColor(SettingsBindPhoneActivity.this.enabledTextColor);
            smsCodeButton.setBackgroundDrawable(SettingsBindPhoneActivity.this.resendBackground);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            smsCodeButton.setEnabled(false);
            // Integer division drops the fraction, e.g. 5400 ms left shows 5.
            String text = String.format(getString(R.string.register_getinput_smscode2), (millisUntilFinished / 1000));
            smsCodeButton.setText(text);
            smsCodeButton.setTextColor(SettingsBindPhoneActivity.this.disabledTextColor);
            smsCodeButton.setBackgroundDrawable(SettingsBindPhoneActivity.this.tickBackground);
        }
    }
}

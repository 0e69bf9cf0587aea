/*
 * Handles registration by mobile number. Three inputs feed one text watcher, which enables the
 * register button once each input reaches its minimum length. An SMS-code button runs a 120-second
 * countdown, and submitting checks phone, code and password before calling registerByMobile. On
 * success the account goes to LoginNavigator; on failure code 103, a dialog offers to log in with
 * the same phone and password or to clear the fields. Loading is set to state 0 only when a
 * request actually started, and each callback sets it back to 3.
 */
package com.ixvalix.movie.ui.login;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.CountDownTimer;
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
import com.ixvalix.common.dialog.ConfirmDialog;
import com.ixvalix.common.utils.KeyboardUtils;
import com.ixvalix.common.utils.Validator;
import com.ixvalix.common.utils.http.ResponseListener;
import com.ixvalix.common.utils.net.response.Response;
import com.ixvalix.movie.data.bean.AccountInfo;
import com.ixvalix.movie.data.manager.MovieDataManager;
import com.ixvalix.movie.ui.settings.SettingsUserProtocolActivity;
import com.ixvalix.movie.util.EmojiAwareLengthFilter;

/**
 * 手机号注册Fragment
 * 注册成功后调用LoginNavigator路由
 *
 */
public class RegisterFragment extends NetStateFragment implements TextWatcher, View.OnClickListener {

    private EditText mobileInput;
    private EditText smsCodeInput;
    private EditText passwordInput;
    private TextView smsButton;
    private TextView registerButton;
    /**
     * The single running countdown; it is replaced after each successful send request and set to
     * null when the page is left.
     */
    private SmsCountDownTimer smsTimer;
    /**
     * The enabled and disabled colors and backgrounds are resolved once in createContentView and
     * reused by every button update.
     */
    private int enabledTextColor;
    private Drawable enabledBackground;
    private int disabledTextColor;
    private Drawable disabledBackground;
    private Drawable smsEnabledBackground;
    private Drawable smsDisabledBackground;

    @Override
    protected boolean shouldTrackPage() {
        // Returns false, so NetStateFragment's page tracking is turned off for this fragment.
        return false;
    }

    @Override
    protected String getPageName() {
        return "RegisterFragment";
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.activity_phone_login_registerpage, null);
        mobileInput = (EditText) root.findViewById(R.id.register_mobile);
        mobileInput.addTextChangedListener(this);
        // Maximum lengths are 11, 6 and 16 characters. With the minimums in updateRegisterButton,
        // the phone must be exactly 11 characters and the code exactly 6.
        mobileInput.setFilters(new InputFilter[]{new EmojiAwareLengthFilter(getActivity(), 11)});
        smsCodeInput = (EditText) root.findViewById(R.id.register_smscode);
        smsCodeInput.addTextChangedListener(this);
        smsCodeInput.setFilters(new InputFilter[]{new EmojiAwareLengthFilter(getActivity(), 6)});
        passwordInput = (EditText) root.findViewById(R.id.register_password);
        passwordInput.addTextChangedListener(this);
        passwordInput.setFilters(new InputFilter[]{new EmojiAwareLengthFilter(getActivity(), 16)});
        smsButton = (TextView) root.findViewById(R.id.register_smscode_getter);
        smsButton.setOnClickListener(this);
        registerButton = (TextView) root.findViewById(R.id.register);
        registerButton.setOnClickListener(this);
        // Starts disabled and is enabled only by updateRegisterButton once all three inputs are
        // long enough.
        registerButton.setEnabled(false);
        root.findViewById(R.id.user_protocpl).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                Intent intent = new Intent(getActivity(), SettingsUserProtocolActivity.class);
                startActivity(intent);
            }
        });

        // The disabled text color comes from the theme attribute color_primary_40, with the white
        // 40 color used if the theme lacks it; the TypedArray is recycled right after being read.
        TypedArray ta = getActivity().getTheme().obtainStyledAttributes(new int[]{R.attr.color_primary_40});
        int array_primary_40 = ta.getColor(0, getResources().getColor(R.color.color_white_40));
        ta.recycle();

        enabledTextColor = getResources().getColor(R.color.color_black);
        enabledBackground = getResources().getDrawable(R.drawable.shape_yellow_coner2dp);
        disabledTextColor = array_primary_40;
        disabledBackground = getResources().getDrawable(R.drawable.comment_input_bg2);
        smsEnabledBackground = getResources().getDrawable(R.drawable.shape_yellow_coner2dp);
        smsDisabledBackground = getResources().getDrawable(R.drawable.comment_input_bg2);
        return root;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // One watcher serves all three inputs, so a change in any of them checks the button again.
        updateRegisterButton();
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    private void updateRegisterButton() {
        String phoneStr = mobileInput.getText().toString();
        String passWordStr = passwordInput.getText().toString();
        String verifiCodeStr = smsCodeInput.getText().toString();
        // Example: an 11-digit phone, a 6-character code and a 5-character password keep the
        // button disabled; typing a sixth password character enables it.
        if (!TextUtils.isEmpty(phoneStr) && !TextUtils.isEmpty(passWordStr) && !TextUtils.isEmpty(verifiCodeStr) && 11 <= phoneStr.length() && 6 <= passWordStr.length() && 6 <= verifiCodeStr.length()) {
            registerButton.setEnabled(true);
            registerButton.setTextColor(enabledTextColor);
            registerButton.setBackgroundDrawable(enabledBackground);
        } else {
            registerButton.setEnabled(false);
            registerButton.setTextColor(disabledTextColor);
            registerButton.setBackgroundDrawable(disabledBackground);
        }
    }

    @Override
    public void onPageEnter() {
        // Entering the page restores the first-request label and the enabled look, even after an
        // earlier countdown.
        if (smsButton != null) {
            smsButton.setEnabled(true);
            smsButton.setText(R.string.register_getinput_smscode);
            smsButton.setTextColor(enabledTextColor);
            smsButton.setBackgroundDrawable(smsEnabledBackground);
        }
    }

    @Override
    public void onPageLeave() {
        if (smsTimer != null) {
            // Cancelling stops further ticks, so onFinish never runs for this timer; onPageEnter
            // restores the button instead.
            smsTimer.cancel();
            smsTimer = null;
        }
    }

    class SmsCountDownTimer extends CountDownTimer {

        public SmsCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            smsButton.setEnabled(true);
            smsButton.setText(getString(R.string.register_re_getinput_smscode));
            smsButton.setTextColor(enabledTextColor);
            smsButton.setBackgroundDrawable(smsEnabledBackground);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            smsButton.setEnabled(false);
            // Whole seconds are shown by integer division; for example, 119500 ms left shows 119.
            String timeStr = String.format(getString(R.string.register_getinput_smscode2), (millisUntilFinished / 1000));
            smsButton.setText(timeStr);
            smsButton.setTextColor(disabledTextColor);
            smsButton.setBackgroundDrawable(smsDisabledBackground);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Only the SMS button and the register button are handled; any other view id is
            // ignored.
            case R.id.register_smscode_getter:
                requestSmsCode();
                break;
            case R.id.register:
                submitRegistration();
                break;
        }
    }

    private void requestSmsCode() {
        String mobileStr = mobileInput.getText().toString();
        if (TextUtils.isEmpty(mobileStr)) {
            Toast.makeText(getActivity(), R.string.phone_num_null, Toast.LENGTH_SHORT).show();
        } else if (!Validator.isPhoneNumber(mobileStr)) {
            Toast.makeText(getActivity(), R.string.phonenum_format_error, Toast.LENGTH_SHORT).show();
        } else {
            // The listener is null, so the send result is not observed; the countdown starts only
            // when the request started, and an earlier timer is cancelled first so two timers
            // never write to the button.
            if (MovieDataManager.getInstance().getDataStoreManager().sendValidateCode(0, null, mobileStr)) {
                if (this.smsTimer != null) {
                    this.smsTimer.cancel();
                }
                // 120000 ms in total, ticking every 1000 ms.
                smsTimer = new SmsCountDownTimer(120000L, 1000L);
                smsTimer.start();
            }
        }
    }

    private void submitRegistration() {
        String mobileStr = this.mobileInput.getText().toString();
        if (TextUtils.isEmpty(mobileStr)) {
            Toast.makeText(getActivity(), R.string.phone_num_null, Toast.LENGTH_SHORT).show();
        } else if (!Validator.isPhoneNumber(mobileStr)) {
            Toast.makeText(getActivity(), R.string.phonenum_format_error, Toast.LENGTH_SHORT).show();
        } else {
            // The code is checked only after the phone passes, so the user sees one error at a
            // time, phone first.
            String authCodeStr = this.smsCodeInput.getText().toString();
            if (TextUtils.isEmpty(authCodeStr)) {
                Toast.makeText(getActivity(), R.string.verifi_code_null, Toast.LENGTH_SHORT).show();
            } else if (!Validator.isSixDigitCode(authCodeStr)) {
                Toast.makeText(getActivity(), R.string.verifi_code_error, Toast.LENGTH_SHORT).show();
            } else {
                String passWordStr = this.passwordInput.getText().toString();
                if (TextUtils.isEmpty(passWordStr)) {
                    Toast.makeText(getActivity(), R.string.password_null, Toast.LENGTH_SHORT).show();
                } else if (!Validator.isValidPassword(passWordStr)) {
                    Toast.makeText(getActivity(), R.string.password_null, Toast.LENGTH_SHORT).show();
                } else {
                    boolean requestStart = MovieDataManager.getInstance().getDataStoreManager().registerByMobile(0, new ResponseListener() {
                        @Override
                        public void onSuccess(Response resp) {
                            // Loading is cleared before the detach check, so the state resets even
                            // when the result arrives without an activity.
                            setNetState(3);
                            if (getActivity() == null) {
                                return;
                            }
                            // The keyboard is hidden before navigation so it does not stay open
                            // over the next screen.
                            KeyboardUtils.hideKeyboard(mobileInput);

                            AccountInfo accountInfo = MovieDataManager.getInstance().getDataStoreManager().getAccount();
                            LoginNavigator.routeAfterLogin(getActivity(), accountInfo);
                        }

                        @Override
                        public void onFailure(Response resp) {
                            setNetState(3);
                            if (getActivity() == null) {
                                return;
                            }
                            // Only code 103 opens the dialog; every other failure just clears
                            // loading here.
                            if (103 == resp.getCode()) {
                                ConfirmDialog.Builder builder = new ConfirmDialog.Builder(getActivity());
                                builder.setTitle(getString(R.string.app_dialog_tip));
                                builder.setMessage(getString(R.string.login_tip));
                                builder.setPositiveButton(getString(R.string.login), new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                        // Uses the inputs as they are now; loginWithPassword
                                        // checks phone and password again before sending.
                                        loginWithPassword();
                                    }
                                });
                                builder.setNegativeButton(getString(R.string.regist_again), new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        // Clearing the inputs fires onTextChanged, which disables
                                        // the register button again.
                                        mobileInput.setText("");
                                        smsCodeInput.setText("");
                                        passwordInput.setText("");
                                        dialog.dismiss();
                                    }
                                });
                                builder.create().show();
                            }
                        }
                    }, mobileStr, passWordStr, authCodeStr);
                    if (requestStart) {
                        setNetState(0);
                    }
                }
            }
        }
    }

    /**
     * Logs in with the phone and password already entered, and no code. It uses the same checks as
     * registration; success routes through LoginNavigator and failure only clears loading.
     */
    private void loginWithPassword() {
        String mobileStr = this.mobileInput.getText().toString();
        if (TextUtils.isEmpty(mobileStr)) {
            Toast.makeText(getActivity(), R.string.phone_num_null, Toast.LENGTH_SHORT).show();
        } else if (!Validator.isPhoneNumber(mobileStr)) {
            Toast.makeText(getActivity(), R.string.phonenum_format_error, Toast.LENGTH_SHORT).show();
        } else {
            String passWordStr = this.passwordInput.getText().toString();
            if (TextUtils.isEmpty(passWordStr)) {
                Toast.makeText(getActivity(), R.string.password_null, Toast.LENGTH_SHORT).show();
            } else if (!Validator.isValidPassword(passWordStr)) {
                Toast.makeText(getActivity(), R.string.password_null, Toast.LENGTH_SHORT).show();
            } else {
                boolean requestStart = MovieDataManager.getInstance().getDataStoreManager().loginByMobile(0, new ResponseListener() {
                    @Override
                    public void onSuccess(Response resp) {
                        setNetState(3);
                        if (getActivity() == null) {
                            return;
                        }

                        AccountInfo accountInfo = MovieDataManager.getInstance().getDataStoreManager().getAccount();
                        LoginNavigator.routeAfterLogin(getActivity(), accountInfo);
                    }

                    @Override
                    public void onFailure(Response resp) {
                        // The failure shows no message here; it only ends the loading state.
                        setNetState(3);
                    }
                }, mobileStr, passWordStr);
                // Loading is shown only when the login request actually started, so a request that
                // never starts cannot leave the loading state stuck.
                if (requestStart) {
                    setNetState(0);
                }
            }
        }
    }
}

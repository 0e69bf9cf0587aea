/*
 * Runs the first step of a password reset: the user enters a mobile number, requests an SMS code,
 * and submits both to obtain a validation token. Text watchers keep the commit button enabled only
 * when the mobile reaches 11 characters and the code 6. A 120-second countdown locks the SMS
 * button after each accepted request. A type-0 success response opens ResetPasswordActivity2 with
 * the mobile and token, and this screen then finishes in onStop, or on receiving a result=true
 * reply.
 */
package com.ixvalix.movie.ui.login;

import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.dbdfdfgf.dgfsdg.R;
import com.ixvalix.common.activity.ActivityHelper;
import com.ixvalix.common.activity.BaseActionBarNetActivity;
import com.ixvalix.common.utils.Validator;
import com.ixvalix.common.utils.http.ResponseListener;
import com.ixvalix.common.utils.net.response.Response;
import com.ixvalix.movie.data.manager.MovieDataManager;
import com.ixvalix.movie.util.EmojiAwareLengthFilter;

public class ResetPasswordActivity extends BaseActionBarNetActivity implements TextWatcher, View.OnClickListener, ResponseListener
{
    private EditText mobileInput;
    private EditText smsCodeInput;
    private TextView smsCodeButton;
    /**
     * Non-null only while a countdown runs. It is replaced on each accepted SMS request and
     * cancelled and cleared in onStop.
     */
    private SmsCountDownTimer countDownTimer;
    private TextView commitButton;

    /**
     * The colors and backgrounds below are swapped onto the commit and SMS buttons to show enabled
     * versus disabled state. All are resolved once in onCreate.
     */
    private int enabledTextColor;
    private Drawable enabledBackground;

    private int disabledTextColor;
    private Drawable disabledBackground;

    private Drawable smsButtonEnabledBackground;
    private Drawable smsButtonCountingBackground;

    /**
     * Set when the second reset step is launched, so that onStop finishes this activity once the
     * next screen covers it.
     */
    private boolean pendingFinish = false;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_phone_login_resetpassword);
        ActivityHelper.setupStatusBar(this);

        String title = getIntent().getStringExtra("title");
        if(!TextUtils.isEmpty(title)) {
            setTitle(title);
        } else {
            setTitle(R.string.forget_password_title);
        }

        mobileInput = (EditText) findViewById(R.id.reset_password_mobile);
        mobileInput.addTextChangedListener(this);
        // The filters get 11 here and 6 for the code, the same lengths updateCommitState requires
        // before enabling commit.
        mobileInput.setFilters(new InputFilter[]{new EmojiAwareLengthFilter(this, 11)});

        smsCodeInput = (EditText) findViewById(R.id.reset_password_smscode);
        smsCodeInput.addTextChangedListener(this);
        smsCodeInput.setFilters(new InputFilter[]{new EmojiAwareLengthFilter(this, 6)});

        smsCodeButton = (TextView) findViewById(R.id.reset_password_smscode_getter);
        smsCodeButton.setOnClickListener(this);

        commitButton = (TextView) findViewById(R.id.reset_commit);
        commitButton.setOnClickListener(this);
        commitButton.setEnabled(false);

        // The disabled text color comes from the theme attribute color_primary_40, falling back to
        // the white-40 color resource when the theme lacks it. The TypedArray is recycled right
        // after the single read.
        TypedArray typedArray = getTheme().obtainStyledAttributes(new int[]{R.attr.color_primary_40});
        int colorPrimary = typedArray.getColor(0, getResources().getColor(R.color.color_white_40));
        typedArray.recycle();

        enabledTextColor = getResources().getColor(R.color.color_black);
        enabledBackground = getResources().getDrawable(R.drawable.shape_yellow_coner2dp);

        disabledTextColor = colorPrimary;
        disabledBackground = getResources().getDrawable(R.drawable.comment_input_bg2);


        smsButtonEnabledBackground = getResources().getDrawable(R.drawable.shape_yellow_coner2dp);
        smsButtonCountingBackground = getResources().getDrawable(R.drawable.comment_input_bg2);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after)
    {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count)
    {
        updateCommitState();
    }

    @Override
    public void afterTextChanged(Editable s)
    {
    }

    /**
     * Runs on every keystroke in either field. Commit is enabled only when the mobile has at least
     * 11 characters and the code at least 6; for example, a 10-character mobile with a 6-character
     * code stays disabled. Format is not checked here, since submitReset does that.
     */
    private void updateCommitState()
    {
        String mobileStr = mobileInput.getText().toString();
        String smsCodeStr = smsCodeInput.getText().toString();
        if (TextUtils.isEmpty(mobileStr)) {
            commitButton.setEnabled(false);
            commitButton.setTextColor(disabledTextColor);
            commitButton.setBackgroundDrawable(disabledBackground);
            return;
        }

        if (TextUtils.isEmpty(smsCodeStr)) {
            commitButton.setEnabled(false);
            commitButton.setTextColor(disabledTextColor);
            commitButton.setBackgroundDrawable(disabledBackground);
            return;
        }

        if (mobileStr.length() < 11 || smsCodeStr.length() < 6) {
            commitButton.setEnabled(false);
            commitButton.setTextColor(disabledTextColor);
            commitButton.setBackgroundDrawable(disabledBackground);
            return;
        }

        commitButton.setEnabled(true);
        commitButton.setTextColor(enabledTextColor);
        commitButton.setBackgroundDrawable(enabledBackground);
    }

    @Override
    protected void onResume()
    {
        super.onResume();

        // Each resume resets the SMS button to its initial label and enabled look. onStop cancels
        // any countdown, so nothing else would restore the button after a stop.
        smsCodeButton.setEnabled(true);
        smsCodeButton.setText(R.string.register_getinput_smscode);
        smsCodeButton.setTextColor(enabledTextColor);
        smsCodeButton.setBackgroundDrawable(smsButtonEnabledBackground);
    }

    @Override
    protected void onStop()
    {
        super.onStop();

        // Cancelling stops further onTick and onFinish callbacks from changing the button while
        // the activity is stopped.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }

        // Finishing waits until onStop so that this screen leaves only after
        // ResetPasswordActivity2 has covered it.
        if (pendingFinish) {
            pendingFinish = false;
            finish();
        }
    }

    @Override
    protected boolean isPageTrackEnabled()
    {
        return false;
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId()) {
            case R.id.reset_password_smscode_getter: {
                requestSmsCode();
            }
            break;

            case R.id.reset_commit: {
                submitReset();
            }
            break;
        }
    }

    /**
     * Checks in order: non-empty mobile, phone-number format, non-empty code, six-digit code. Each
     * failure shows a toast and stops. setNetState(0) is applied only when the data store call
     * returns true; onSuccess and onFailure later act only on responses of type 0.
     */
    private void submitReset()
    {
        String mobile = mobileInput.getText().toString();
        if (TextUtils.isEmpty(mobile)) {
            Toast.makeText(this, R.string.phone_num_null, Toast.LENGTH_SHORT).show();
            return;
        }

        if (!Validator.isPhoneNumber(mobile)) {
            Toast.makeText(this, R.string.phonenum_format_error, Toast.LENGTH_SHORT).show();
            return;
        }

        String smsCode = smsCodeInput.getText().toString();
        if (TextUtils.isEmpty(smsCode)) {
            Toast.makeText(this, R.string.verifi_code_null, Toast.LENGTH_SHORT).show();
            return;
        }

        if (!Validator.isSixDigitCode(smsCode)) {
            Toast.makeText(this, R.string.verifi_code_error, Toast.LENGTH_SHORT).show();
            return;
        }

        if (MovieDataManager.getInstance().getDataStoreManager().getResetPasswdValidateToken(0, this, mobile, smsCode)) {
            setNetState(0);
        }
    }

    /**
     * Applies the same two mobile checks as submitReset, then asks for a code with null in place
     * of a listener. Only when that call returns true does a fresh 120000 ms timer with 1000 ms
     * ticks start.
     */
    private void requestSmsCode()
    {
        String mobile = mobileInput.getText().toString();
        if (TextUtils.isEmpty(mobile)) {
            Toast.makeText(this, R.string.phone_num_null, Toast.LENGTH_SHORT).show();
            return;
        }

        if (!Validator.isPhoneNumber(mobile)) {
            Toast.makeText(this, R.string.phonenum_format_error, Toast.LENGTH_SHORT).show();
            return;
        }

        if (MovieDataManager.getInstance().getDataStoreManager().sendValidateCode(0, null, mobile)) {
            // The old timer is cancelled first so that two timers never update the same button.
            if (countDownTimer != null) {
                countDownTimer.cancel();
            }

            countDownTimer = new SmsCountDownTimer(120000, 1000);
            countDownTimer.start();
        }
    }

    @Override
    public void onSuccess(Response response)
    {
        // On a type-0 success, the response data is read as the reset token and passed with the
        // current mobile to the second step under request code 1000.
        if (response.getType() == 0) {
            setNetState(3);
            String mobile = mobileInput.getText().toString();
            String token = (String) response.getData();
            Intent intent = new Intent(this, ResetPasswordActivity2.class);
            intent.putExtra("mobile", mobile);
            intent.putExtra("token", token);
            startActivityForResult(intent, 1000);
            // Marks this screen to be finished in onStop once the second step is in front.
            pendingFinish = true;
        }
    }

    @Override
    public void onFailure(Response response)
    {
        if (response.getType() == 0) {
            setNetState(3);
        }
    }

    /**
     * An inner class, so it can update smsCodeButton and read the activity's colors directly.
     */
    class SmsCountDownTimer extends CountDownTimer
    {
        public SmsCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            smsCodeButton.setEnabled(true);
            smsCodeButton.setText(getString(R.string.register_re_getinput_smscode));
            smsCodeButton.setTextColor(enabledTextColor);
            smsCodeButton.setBackgroundDrawable(smsButtonEnabledBackground);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            smsCodeButton.setEnabled(false);
            // Integer division truncates the seconds; for example, 119500 ms left shows 119. The
            // label text comes from the format resource.
            String text = String.format(getString(R.string.register_getinput_smscode2), millisUntilFinished / 1000);
            smsCodeButton.setText(text);
            smsCodeButton.setTextColor(disabledTextColor);
            smsCodeButton.setBackgroundDrawable(smsButtonCountingBackground);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Any request code is accepted, and finishing happens only when the returned intent
        // carries result=true.
        if (data != null) {
            boolean result = data.getBooleanExtra("result", false);
            if (result) {
                finish();
            }
        }
    }

}

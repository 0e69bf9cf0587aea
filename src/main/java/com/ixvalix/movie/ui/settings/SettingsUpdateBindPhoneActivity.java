/*
 * Replaces the phone number bound to the current account. Any edit in the old-number, code or
 * new-number field re-runs updateCommitState, which enables commit once all three are non-empty.
 * The code button sends a code to the new number and starts a 120-second countdown that locks the
 * button. Commit validates the three fields and sends a single updateBindingMobile request tagged
 * 0. A type-0 success returns the new number as the activity result, closes the screen and stores
 * the number on the cached account; a type-0 failure only resets the net state.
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
import com.ixvalix.movie.data.bean.AccountInfo;
import com.ixvalix.movie.data.manager.MovieDataManager;

/**
 * 修改绑定手机
 */
public class SettingsUpdateBindPhoneActivity extends BaseActionBarNetActivity implements TextWatcher,View.OnClickListener, ResponseListener {

    private EditText oldMobileInput;
    private EditText smsCodeInput;
    private EditText newMobileInput;
    private TextView smsCodeButton;
    private TextView commitButton;
    /**
     * At most one countdown runs: requestSmsCode cancels the old one before starting another, and
     * onDestroy cancels it and clears the field.
     */
    private UpdateBindPhoneCountDownTimer countDownTimer;

    /**
     * Resolved once in onCreate; the commit button and the countdown switch between these looks.
     */
    private int enabledTextColor;
    private Drawable enabledBackground;
    private int disabledTextColor;
    private Drawable disabledBackground;
    private Drawable resendBackground;
    private Drawable tickBackground;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_bindphone);
        ActivityHelper.addAutoHidenInputOnTouchOutSideListener(this);
        setTitle("修改绑定手机号");

        oldMobileInput = (EditText) findViewById(R.id.old_mobile);
        oldMobileInput.addTextChangedListener(this);

        smsCodeInput = (EditText) findViewById(R.id.smscode);
        smsCodeInput.addTextChangedListener(this);

        newMobileInput = (EditText) findViewById(R.id.new_mobile);
        newMobileInput.addTextChangedListener(this);

        smsCodeButton = (TextView) findViewById(R.id.smscode_getter);
        smsCodeButton.setOnClickListener(this);

        commitButton = (TextView) findViewById(R.id.commit);
        commitButton.setOnClickListener(this);
        // Starts disabled because the fields start empty.
        commitButton.setEnabled(false);

        smsCodeButton.setEnabled(true);
        smsCodeButton.setText(R.string.register_getinput_smscode);
        smsCodeButton.setTextColor(getResources().getColor(R.color.color_black));
        smsCodeButton.setBackgroundResource(R.drawable.shape_yellow_coner2dp);

        int[] colorAttr1 = new int[]{
                R.attr.color_primary_40
        };
        // The disabled text color comes from the theme's color_primary_40 attribute, falling back
        // to color_white_40; the TypedArray is recycled right after the read.
        TypedArray ta = getTheme().obtainStyledAttributes(colorAttr1);
        int disabledTextColor = ta.getColor(0, this.getResources().getColor(R.color.color_white_40));

        ta.recycle();

        this.enabledTextColor = this.getResources().getColor(R.color.color_black);
        this.enabledBackground = this.getResources().getDrawable(R.drawable.shape_yellow_coner2dp);
        this.disabledTextColor = disabledTextColor;
        this.disabledBackground = this.getResources().getDrawable(R.drawable.comment_input_bg2);
        this.resendBackground = this.getResources().getDrawable(R.drawable.shape_yellow_coner2dp);
        this.tickBackground = this.getResources().getDrawable(R.drawable.comment_input_bg2);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    /**
     * All three inputs share this watcher, so any edit re-checks every field.
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        updateCommitState();
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    /**
     * Only checks for emptiness; number and code formats are checked in submitUpdate on click.
     */
    private void updateCommitState() {

        String oldMobile = oldMobileInput.getText().toString();
        String newMobile = newMobileInput.getText().toString();
        String smscode = smsCodeInput.getText().toString();
        if (!TextUtils.isEmpty(oldMobile) && !TextUtils.isEmpty(newMobile) && !TextUtils.isEmpty(smscode)) {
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
        KeyboardUtils.hideKeyboard(oldMobileInput);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stopping the timer keeps its callbacks from updating the code button after the activity
        // is destroyed.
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
                submitUpdate();
                break;
            case R.id.smscode_getter:
                requestSmsCode();
                break;
        }
    }

    /**
     * The code goes to the new number, not the old one, and is requested with tag 1. The countdown
     * starts without waiting for any response.
     */
    private void requestSmsCode() {

        String mobile = newMobileInput.getText().toString();
        if (TextUtils.isEmpty(mobile)) {
            Toast.makeText(this, R.string.phone_num_null, Toast.LENGTH_SHORT).show();
            return;
        }

        if (!Validator.isPhoneNumber(mobile)) {
            Toast.makeText(this, R.string.phonenum_format_error, Toast.LENGTH_SHORT).show();
            return;
        }

        MovieDataManager.getInstance().getDataStoreManager().sendValidateCode(1, null, mobile);

        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        // Two minutes in one-second ticks.
        countDownTimer = new UpdateBindPhoneCountDownTimer(120 * 1000, 1000);
        countDownTimer.start();
    }

    /**
     * Validation runs old number, then code, then new number, and stops at the first failure with
     * a toast. Both numbers share the same messages for the empty and the malformed case.
     */
    private void submitUpdate() {

        String oldMobile = oldMobileInput.getText().toString();
        if (TextUtils.isEmpty(oldMobile)) {
            Toast.makeText(this, R.string.phone_num_null, Toast.LENGTH_SHORT).show();
            return;
        }

        if (!Validator.isPhoneNumber(oldMobile)) {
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

        String newMobile = newMobileInput.getText().toString();
        if (TextUtils.isEmpty(newMobile)) {
            Toast.makeText(this, R.string.phone_num_null, Toast.LENGTH_SHORT).show();
            return;
        }

        if (!Validator.isPhoneNumber(newMobile)) {
            Toast.makeText(this, R.string.phonenum_format_error, Toast.LENGTH_SHORT).show();
            return;
        }


        // Tag 0 matches the only response type handled in onSuccess and onFailure. A false return
        // means nothing was sent, so the net state and the keyboard stay unchanged.
        boolean isBind = MovieDataManager.getInstance().getDataStoreManager().updateBindingMobile(
                0, this,
                oldMobile, newMobile, smscode);
        if (isBind) {
            this.setNetState(0);
            KeyboardUtils.hideKeyboard(oldMobileInput);
        }
    }


    @Override
    public void onSuccess(Response response) {
        int type = response.getType();
        // Responses of any other type are ignored.
        if (0 == type) {
            setNetState(3);
            Intent intent = new Intent();
            // The new number is read back from its field at response time.
            String mobile = newMobileInput.getText().toString();
            intent.putExtra("phone", mobile);
            setResult(Activity.RESULT_OK, intent);
            // finish() only schedules the close, so the account update below still runs.
            this.finish();

            // 更新当前用户信息
            AccountInfo ai = MovieDataManager.getInstance().getDataStoreManager().getAccount();
            ai.setHasMobile(true);
            ai.setMobile(mobile);
            MovieDataManager.getInstance().getDataStoreManager().saveAccount();
        }
    }


    @Override
    public void onFailure(Response response) {
        // No message is shown on failure; for type 0 the net state is reset and nothing else
        // happens.
        int type = response.getType();
        if (0 == type) {
            setNetState(3);
        }
    }


    /**
     * Locks the code button with a seconds-left label on each tick and unlocks it with the resend
     * label and background at the end.
     */
    class UpdateBindPhoneCountDownTimer extends CountDownTimer {

        public UpdateBindPhoneCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            smsCodeButton.setEnabled(true);
            smsCodeButton.setText(getString(R.string.register_re_getinput_smscode));
            smsCodeButton.setTextColor(SettingsUpdateBindPhoneActivity.this.enabledTextColor);
            smsCodeButton.setBackgroundDrawable(SettingsUpdateBindPhoneActivity.this.resendBackground);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            smsCodeButton.setEnabled(false);
            // The remaining milliseconds are integer-divided, e.g. 87900 ms left shows 87.
            String text = String.format(getString(R.string.register_getinput_smscode2), (millisUntilFinished / 1000));
            smsCodeButton.setText(text);
            smsCodeButton.setTextColor(SettingsUpdateBindPhoneActivity.this.disabledTextColor);
            smsCodeButton.setBackgroundDrawable(SettingsUpdateBindPhoneActivity.this.tickBackground);
        }
    }
}

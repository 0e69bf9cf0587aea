/*
 * Runs the second step of a password reset: it receives the mobile number and token from the first
 * step, collects the new password twice, and sends them with the token to resetPasswd. The commit
 * button is enabled only when both entries have at least 6 characters and equal length, while
 * submitReset performs the full checks. On success it returns RESULT_OK with result=true and
 * finishes. If the intent lacks a mobile or token, it finishes at once.
 */
package com.ixvalix.movie.ui.login;

import android.app.Activity;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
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
import com.ixvalix.common.utils.KeyboardUtils;
import com.ixvalix.common.utils.Validator;
import com.ixvalix.common.utils.http.ResponseListener;
import com.ixvalix.common.utils.net.response.Response;
import com.ixvalix.movie.data.manager.MovieDataManager;
import com.ixvalix.movie.util.EmojiAwareLengthFilter;

public class ResetPasswordActivity2 extends BaseActionBarNetActivity implements TextWatcher, View.OnClickListener
{
    private EditText password1Input;
    private EditText password2Input;
    private TextView commitButton;

    private int enabledTextColor;
    private Drawable enabledBackground;

    private int disabledTextColor;
    private Drawable disabledBackground;

    /**
     * Both come from the launching intent and must be non-empty; otherwise onCreate finishes.
     */
    private String mobile;
    private String token;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_phone_login_resetpassword2);
        ActivityHelper.setupStatusBar(this);

        setTitle(R.string.forget_password_title2);

        Intent intent = getIntent();
        // Both early exits return before any view is looked up, so the inputs and the button stay
        // unset when the activity closes this way.
        if (intent == null) {
            finish();
            return;
        }

        mobile = intent.getStringExtra("mobile");
        token = intent.getStringExtra("token");
        if (TextUtils.isEmpty(mobile) || TextUtils.isEmpty(token)) {
            finish();
            return;
        }

        password1Input = (EditText) findViewById(R.id.reset_password1);
        password1Input.addTextChangedListener(this);
        // Each password field is given EmojiAwareLengthFilter with 16.
        password1Input.setFilters(new InputFilter[]{new EmojiAwareLengthFilter(this, 16)});

        password2Input = (EditText) findViewById(R.id.reset_password2);
        password2Input.addTextChangedListener(this);
        password2Input.setFilters(new InputFilter[]{new EmojiAwareLengthFilter(this, 16)});

        commitButton = (TextView) findViewById(R.id.reset_commit);
        commitButton.setOnClickListener(this);
        commitButton.setEnabled(false);

        TypedArray typedArray = getTheme().obtainStyledAttributes(new int[]{R.attr.color_primary_40});
        int colorPrimary = typedArray.getColor(0, getResources().getColor(R.color.color_white_40));
        typedArray.recycle();

        enabledTextColor = getResources().getColor(R.color.color_black);
        enabledBackground = getResources().getDrawable(R.drawable.shape_yellow_coner2dp);

        disabledTextColor = colorPrimary;
        disabledBackground = getResources().getDrawable(R.drawable.comment_input_bg2);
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
     * A pre-check run on each keystroke: an empty entry, one shorter than 6, or unequal lengths
     * keep commit disabled. For example, "abcdef" and "abcdeg" pass here because only lengths are
     * compared; the content mismatch is caught in submitReset.
     */
    private void updateCommitState()
    {
        String password1Str = password1Input.getText().toString();
        String password2Str = password2Input.getText().toString();
        if (TextUtils.isEmpty(password1Str) || TextUtils.isEmpty(password2Str)) {
            commitButton.setEnabled(false);
            commitButton.setTextColor(disabledTextColor);
            commitButton.setBackgroundDrawable(disabledBackground);
            return;
        }

        if (password1Str.length() < 6 || password2Str.length() < 6) {
            commitButton.setEnabled(false);
            commitButton.setTextColor(disabledTextColor);
            commitButton.setBackgroundDrawable(disabledBackground);
            return;
        }

        if (password1Str.length() != password2Str.length()) {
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
    protected boolean isPageTrackEnabled()
    {
        return false;
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId()) {
            case R.id.reset_commit: {
                submitReset();
            }
            break;
        }
    }

    /**
     * Checks each password for emptiness and Validator.isValidPassword, then checks exact
     * equality, stopping at the first failure with a toast. The inline listener handles the
     * outcome: on success it sets net state 3, returns result=true to the caller and finishes; on
     * failure it only sets net state 3.
     */
    private void submitReset()
    {
        String password1 = password1Input.getText().toString();
        String password2 = password2Input.getText().toString();

        if (TextUtils.isEmpty(password1)) {
            Toast.makeText(this, R.string.password_null, Toast.LENGTH_SHORT).show();
            return;
        }

        if (!Validator.isValidPassword(password1)) {
            Toast.makeText(this, R.string.password_null, Toast.LENGTH_SHORT).show();
            return;
        }

        if (TextUtils.isEmpty(password2)) {
            Toast.makeText(this, R.string.password_null, Toast.LENGTH_SHORT).show();
            return;
        }

        if (!Validator.isValidPassword(password2)) {
            Toast.makeText(this, R.string.password_null, Toast.LENGTH_SHORT).show();
            return;
        }

        if (!password1.equals(password2)) {
            Toast.makeText(this, R.string.reset_password_password_tip0, Toast.LENGTH_SHORT).show();
            return;
        }

        // setNetState(0) and hiding the keyboard happen only when resetPasswd returns true.
        if (MovieDataManager.getInstance().getDataStoreManager().resetPasswd(0, new ResponseListener() {
            @Override
            public void onSuccess(Response response) {
                setNetState(3);
                // ResetPasswordActivity finishes itself in onActivityResult when it sees this
                // flag.
                Intent intent = new Intent();
                intent.putExtra("result", true);
                setResult(Activity.RESULT_OK, intent);
                finish();
            }

            @Override
            public void onFailure(Response response) {
                setNetState(3);
            }
        }, mobile, password1, token)) {
            setNetState(0);
            KeyboardUtils.hideKeyboard(password1Input);
        }
    }

}

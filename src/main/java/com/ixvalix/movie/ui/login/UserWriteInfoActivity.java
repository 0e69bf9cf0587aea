/*
 * Collects the nickname, gender and avatar for the account, prefilled from the avatar, nickname
 * and gender intent extras, and lets the user link or unlink third-party platforms. Commit runs
 * validateInput, then checkNicknameAvailable, then registerAccount, each with its own listener,
 * and goes to the main screen on success. Platform actions use this activity as the
 * ResponseListener and tell results apart by response type. Types 17 to 19 are the codes passed to
 * preCheckMergeAccountInfo; types 2 to 4 are the platform types passed to the bind and unbind
 * calls. mLoginData carries the authorized platform profile from onAuthSuccess through the
 * pre-check and an optional merge screen (request 1003) to submitThirdPartyAccount.
 */
package com.ixvalix.movie.ui.login;

import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.dbdfdfgf.dgfsdg.R;
import com.ixvalix.common.activity.ActivityHelper;
import com.ixvalix.common.activity.BaseActionBarNetActivity;
import com.ixvalix.common.utils.DeviceInfo;
import com.ixvalix.common.utils.imageloader.ImageLoadHelper;
import com.ixvalix.common.utils.http.ResponseListener;
import com.ixvalix.common.utils.net.response.Response;
import com.ixvalix.movie.AppNavigator;
import com.ixvalix.movie.PermissionHelper;
import com.ixvalix.movie.baseservice.auth.AuthCallback;
import com.ixvalix.movie.baseservice.auth.PlatformAuthHelper;
import com.ixvalix.movie.data.bean.AccountInfo3;
import com.ixvalix.movie.data.bean.AccountMergerBean;
import com.ixvalix.movie.data.manager.MovieDataManager;
import com.ixvalix.movie.ui2.movie.movieset.PicChooseActivity;
import com.ixvalix.movie.util.EmojiAwareLengthFilter;
import com.ixvalix.movie.util.WordCharFilter;

public class UserWriteInfoActivity extends BaseActionBarNetActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener, ResponseListener, AuthCallback {
    private EditText mEditText;
    private CheckBox mMale;
    private CheckBox mFemale;
    /**
     * Matches the limit given to the nickname length filter; the tip shows this minus the text
     * length, so hello shows 15.
     */
    private int maxNicknameLength = 20;
    private TextView mNicknameTip;
    /**
     * The avatar sent by registerAccount: the avatar extra if present, replaced by a picked image
     * path, or null if neither happened.
     */
    private String mImgUrl;
    /**
     * Set when authorize starts and reset in both auth callbacks.
     */
    private boolean mLoginLoading = false;
    /**
     * Holds the platform profile from the latest successful authorization; it is null until then
     * and is reset to null after any platform response of type 2 to 4 and any failure of 17 to 19.
     */
    private AccountMergerBean mLoginData;
    private TextView commitBt;
    private Drawable enableBackground;
    private Drawable disableBackground;
    private int enableTextColor;
    private int disableTextColor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_write_userinfo);
        //初始化toolbar
        ActivityHelper.setupStatusBar(this);
        setTitle(R.string.user_title);
        Intent intent = getIntent();
        String avatarUri = null;
        String nickName = null;
        int gender = 0;
        if (intent != null) {
            // gender defaults to 0 when the intent lacks the extra or is null; only 2 selects
            // female below.
            avatarUri = intent.getStringExtra("avatar");
            nickName = intent.getStringExtra("nickname");
            gender = intent.getIntExtra("gender", 0);
        }
        ImageView avatar = (ImageView) findViewById(R.id.user_avatar);
        if (!TextUtils.isEmpty(avatarUri)) {
            mImgUrl = avatarUri;
            ImageLoadHelper.loadImageWithPlaceholder(this, avatar, R.drawable.avatar, avatarUri);
        } else {
            avatar.setImageResource(R.drawable.avatar);
        }
        avatar.setOnClickListener(this);

        mEditText = (EditText) findViewById(R.id.user_nickname);
        mNicknameTip = (TextView) findViewById(R.id.user_nickname_tip);
        if (!TextUtils.isEmpty(nickName)) {
            // The prefill happens before the TextWatcher is added, so the tip is set by hand here;
            // for example, nickname Tom shows 17.
            mEditText.setText(nickName);
            mEditText.setSelection(mEditText.getText().length());
            mNicknameTip.setText("" + (maxNicknameLength - nickName.length()));
        } else {
            mNicknameTip.setText("" + maxNicknameLength);
        }
        // Filters run in array order: WordCharFilter first, then the length filter capped at 20.
        mEditText.setFilters(new InputFilter[]{new WordCharFilter(), new EmojiAwareLengthFilter(this, 20)});
        mEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Recomputes the tip from the current text on every change and refreshes the
                // commit button.
                mNicknameTip.setText("" + (maxNicknameLength - mEditText.getText().length()));
                updateCommitButton();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        mMale = (CheckBox) findViewById(R.id.user_male);
        mFemale = (CheckBox) findViewById(R.id.user_female);
        // Any gender other than 2, including the default 0, checks male. The checked listeners are
        // attached only afterwards, so this initial selection does not call onCheckedChanged.
        if (2 == gender) {
            mFemale.setChecked(true);
        } else {
            mMale.setChecked(true);
        }
        mMale.setOnCheckedChangeListener(this);
        mFemale.setOnCheckedChangeListener(this);

        findViewById(R.id.login_openid_weixin).setOnClickListener(this);
        findViewById(R.id.login_openid_qq).setOnClickListener(this);
        findViewById(R.id.login_openid_weibo).setOnClickListener(this);
        commitBt = (TextView) findViewById(R.id.commit);
        commitBt.setOnClickListener(this);

        // The same theme lookup as PhoneLoginFragment: color_primary_40 with color_white_40 as the
        // fallback, recycled right after reading.
        TypedArray ta = getTheme().obtainStyledAttributes(new int[]{ R.attr.color_primary_40});
        int colorPrimary40 = ta.getColor(0,getResources().getColor(R.color.color_white_40));
        ta.recycle();
        enableTextColor = getResources().getColor(R.color.color_black);
        enableBackground = getResources().getDrawable(R.drawable.shape_yellow_coner2dp);
        disableTextColor =colorPrimary40 ;
        disableBackground = getResources().getDrawable(R.drawable.comment_input_bg2);
        // Applies the initial button state once the styles and commitBt are both set.
        updateCommitButton();
    }


    private void updateCommitButton(){
        // The null check covers any call made before onCreate has looked up the commit view.
        if(commitBt != null){
            // Only emptiness is checked here; the 2-character minimum is enforced later by
            // validateInput.
            if(TextUtils.isEmpty(mEditText.getText().toString())){
                commitBt.setEnabled(false);
                commitBt.setTextColor(disableTextColor);
                commitBt.setBackgroundDrawable(disableBackground);
            }else{
                commitBt.setEnabled(true);
                commitBt.setTextColor(enableTextColor);
                commitBt.setBackgroundDrawable(enableBackground);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unless the account's registration progress equals 2, leaving this screen resets the
        // stored account through resetAccount.
        if (2 != MovieDataManager.getInstance().getDataStoreManager().getAccount().getRegProgress()) {
            MovieDataManager.getInstance().getDataStoreManager().resetAccount();
        }
    }

    @Override
    protected boolean isPageTrackEnabled() {
        return false;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionHelper.onPermissionsResult(this, requestCode, permissions, grantResults);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.user_avatar:
                // The picker opens with request 0x05 only when requestMissingPermissions returns
                // false; PermissionHelper also receives the permission result through
                // onRequestPermissionsResult.
                if (!PermissionHelper.requestMissingPermissions(this, PermissionHelper.storagePermissions)) {
                    startActivityForResult(new Intent(this, PicChooseActivity.class), 0x05);
                }
                break;
            case R.id.login_openid_weixin: {
                // A checked platform box routes to bindThirdParty, which calls
                // unbindPlatformAccount. An unchecked box starts authorization, which can end in
                // bindPlatformAccount. A successful response flips the box, so the next click
                // takes the other path.
                if (((CheckBox) findViewById(R.id.login_openid_weixin_checkbox)).isChecked()) {
                    bindThirdParty(2);
                } else {
                    startThirdPartyLogin(2);
                }
            }
            break;
            case R.id.login_openid_qq: {
                if (((CheckBox) findViewById(R.id.login_openid_qq_checkbox)).isChecked()) {
                    bindThirdParty(3);
                } else {
                    startThirdPartyLogin(3);
                }
            }
            break;
            case R.id.login_openid_weibo: {
                if (((CheckBox) findViewById(R.id.login_openid_weibo_checkbox)).isChecked()) {
                    bindThirdParty(4);
                } else {
                    startThirdPartyLogin(4);
                }
            }
            break;
            case R.id.commit:
                validateInput();
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void startThirdPartyLogin(int platformType) {
        // Each attempt builds a new helper with this activity as its callback, and the busy state
        // is shown only when authorize reports that it started.
        PlatformAuthHelper platformAuthHelper = new PlatformAuthHelper(this, this);
        if (platformAuthHelper.authorize(platformType)) {
            setNetState(0);
            mLoginLoading = true;
        }
    }

    @Override
    public void onAuthSuccess(PlatformAuthHelper platformAuthHelper) {
        mLoginLoading = false;
        // Copies the whole platform profile into a fresh mLoginData before logout, because the
        // pre-check result can lead to submitThirdPartyAccount, which sends these values.
        mLoginData = new AccountMergerBean();
        mLoginData.setType(platformAuthHelper.getPlatformType());
        mLoginData.setAccount(platformAuthHelper.getUserId());
        mLoginData.setWxUnionid(platformAuthHelper.getUnionId());
        mLoginData.setToken(platformAuthHelper.getToken());
        mLoginData.setNickname(platformAuthHelper.getUserName());
        mLoginData.setAvatar(platformAuthHelper.getUserIcon());
        mLoginData.setGender(platformAuthHelper.getUserGender());
        mLoginData.setAuthor(platformAuthHelper.getSecret());
        mLoginData.setSign(platformAuthHelper.getResume());
        platformAuthHelper.logout();
        if (2 == mLoginData.getType()) {
            // Each platform gets its own request code (17, 18 or 19) plus its type as a string,
            // and onSuccess handles all three the same way. The busy state is shown only if the
            // call started.
            if (MovieDataManager.getInstance().getDataStoreManager().preCheckMergeAccountInfo(17, this, "2", mLoginData.getAccount(), mLoginData.getWxUnionid())) {
                //微信
                setNetState(0);
            }
        } else if (3 == mLoginData.getType()) {
            if (MovieDataManager.getInstance().getDataStoreManager().preCheckMergeAccountInfo(18, this, "3", mLoginData.getAccount(), mLoginData.getWxUnionid())) {
                //QQ
                setNetState(0);
            }
        } else if (4 == mLoginData.getType()) {
            if (MovieDataManager.getInstance().getDataStoreManager().preCheckMergeAccountInfo(19, this, "4", mLoginData.getAccount(), mLoginData.getWxUnionid())) {
                //微博
                setNetState(0);
            }
        } else {
            // An unrecognized platform type starts no pre-check and only clears the busy state.
            setNetState(3);
        }
    }

    @Override
    public void onAuthFailed(PlatformAuthHelper platformAuthHelper) {
        mLoginLoading = false;
        setNetState(3);
        platformAuthHelper.logout();
    }

    /**
     * 绑定第三方账号
     *
     * @param type
     */
    private void bindThirdParty(int type) {
        // The platform type is passed as both the first and the third argument, and onSuccess and
        // onFailure handle types 2 to 4; the busy state is shown only if the call started.
        if (MovieDataManager.getInstance().getDataStoreManager().unbindPlatformAccount(type, this, type)) {
            setNetState(0);
        }
    }

    @Override
    public void onSuccess(Response response) {
        switch (response.getType()) {
            case 17: {
                // The busy state is cleared before handleAccountInfo runs, so any request it
                // starts sets its own busy state; a null payload ends the flow with mLoginData
                // still set.
                AccountInfo3 ser = (AccountInfo3) response.getData();
                setNetState(3);
                if (ser != null) {
                    handleAccountInfo(ser);
                }
            }
            break;
            case 18: {
                AccountInfo3 ser = (AccountInfo3) response.getData();
                setNetState(3);
                if (ser != null) {
                    handleAccountInfo(ser);
                }
            }
            break;
            case 19: {
                AccountInfo3 ser = (AccountInfo3) response.getData();
                setNetState(3);
                if (ser != null) {
                    handleAccountInfo(ser);
                }
            }
            break;
            case 2:
                setNetState(3);
                // Clears the pending profile and flips this platform's checkbox; the same handling
                // applies whether the request was a bind or an unbind.
                mLoginData = null;
                CheckBox checkBox = (CheckBox) findViewById(R.id.login_openid_weixin_checkbox);
                checkBox.setChecked(!checkBox.isChecked());
                break;
            case 3:
                setNetState(3);
                mLoginData = null;
                CheckBox qqCheckBox = (CheckBox) findViewById(R.id.login_openid_qq_checkbox);
                qqCheckBox.setChecked(!qqCheckBox.isChecked());
                break;
            case 4:
                setNetState(3);
                mLoginData = null;
                CheckBox weiboCheckBox = (CheckBox) findViewById(R.id.login_openid_weibo_checkbox);
                weiboCheckBox.setChecked(!weiboCheckBox.isChecked());
                break;
        }
    }

    @Override
    public void onFailure(Response response) {
        // Failures for the platform and pre-check types drop mLoginData and show the server
        // message; any other type only clears the busy state.
        switch (response.getType()) {
            case 2:
            case 3:
            case 4:
            case 17:
            case 18:
            case 19:
                setNetState(3);
                mLoginData = null;
                Toast.makeText(getApplicationContext(), response.getMessage(), Toast.LENGTH_SHORT).show();
                break;
            default:
                setNetState(3);
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 0x05:
                if (resultCode == RESULT_OK) {
                    // Stores the path even when decoding fails, so registerAccount still sends it;
                    // only a successfully decoded bitmap replaces the displayed avatar.
                    String avatarUri = data.getStringExtra("imgUrl");
                    if (avatarUri != null) {
                        mImgUrl = avatarUri;
                        Bitmap bitmap = BitmapFactory.decodeFile(avatarUri);
                        if (bitmap != null) {
                            ((ImageView) findViewById(R.id.user_avatar)).setImageBitmap(bitmap);
                        }
                    }
                }
                break;
            case 1003:
                if (resultCode == RESULT_OK) {
                    // When the merge screen opened by handleAccountInfo for request 1003 returns
                    // RESULT_OK, the same mLoginData is submitted; any other result leaves it
                    // pending.
                    submitThirdPartyAccount();
                }
                break;
        }
    }

    /**
     * 处理账号信息
     *
     * @param ser
     */
    public void handleAccountInfo(AccountInfo3 ser) {
        // Status 0 submits the profile, and 1, 3 and 4 show the server's info text and keep
        // mLoginData. Status 2 opens the merge screen for result 1003 when a profile is pending,
        // and other values do nothing.
        if (ser.getStatus() == 0) {
            //正常登陆
            submitThirdPartyAccount();
        } else if (ser.getStatus() == 1 || ser.getStatus() == 3 || ser.getStatus() == 4) {
            Toast.makeText(getApplicationContext(), ser.getInfo(), Toast.LENGTH_SHORT).show();
        } else if (ser.getStatus() == 2) {
            //账号冲突
            if (mLoginData != null) {
                //跳转到合并账号页面
                AppNavigator.openAccountMerger(this, 1003, ser.getUserInfo());
            }
        }
    }


    /**
     * 提交第三方账号信息
     */
    public void submitThirdPartyAccount() {
        if (mLoginData != null) {
            // The platform type is passed both as the first argument and as the type argument,
            // matching onSuccess cases 2 to 4; the busy state is shown only if the call started.
            if (MovieDataManager.getInstance().getDataStoreManager().bindPlatformAccount(mLoginData.getType(), this, mLoginData.getType(),
                    mLoginData.getAccount(), mLoginData.getWxUnionid(), mLoginData.getToken(), mLoginData.getNickname(),
                    mLoginData.getAvatar(), mLoginData.getGender(), mLoginData.getSign(), mLoginData.getAuthor())) {
                setNetState(0);
            }
        } else {
            // Without a pending profile nothing is sent and the busy state is cleared.
            setNetState(3);
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Only checking a box unticks the other one; unchecking the selected box leaves both
        // unchecked, and getGender then reports 2.
        if (isChecked) {
            if (buttonView == mMale) {
                mFemale.setChecked(false);
            } else if (buttonView == mFemale) {
                mMale.setChecked(false);
            }
        }
    }

    private int getGender() {
        // Returns 1 when male is checked and 2 otherwise, including when neither box is checked.
        return mMale.isChecked() ? 1 : 2;
    }

    /**
     * 输入检查和提交注册表单
     */
    private void validateInput() {
        // Rejects an empty nickname, then one shorter than 2 characters (for example A), before
        // checking gender and asking the server.
        String nickName = mEditText.getText().toString();
        if (TextUtils.isEmpty(nickName)) {
            Toast.makeText(this, R.string.user_nickname_notnull, Toast.LENGTH_SHORT).show();
        } else if (nickName.length() < 2) {
            Toast.makeText(this, "昵称最少输入2个字", Toast.LENGTH_SHORT).show();
        } else if (getGender() == 0) {
            Toast.makeText(this, R.string.user_gender_inputtip, Toast.LENGTH_SHORT).show();
        }else {
            checkNicknameAvailable();
        }
    }

    private void checkNicknameAvailable() {
        // The listener's payload is a Boolean. True means the name is taken, so the busy state is
        // cleared and a toast is shown; false goes on to registerAccount while the busy state
        // stays up.
        if (MovieDataManager.getInstance().getAccountManager().checkNicknameExists(
                0, new ResponseListener() {
                    @Override
                    public void onSuccess(Response response) {
                        Boolean b = (Boolean) (response.getData());
                        if (b.booleanValue()) {
                            setNetState(3);
                            Toast.makeText(UserWriteInfoActivity.this, R.string.user_nickname_exist, Toast.LENGTH_SHORT).show();
                        } else {
                            registerAccount();
                        }
                    }

                    @Override
                    public void onFailure(Response response) {
                        setNetState(3);
                    }
                }, mEditText.getText().toString()
        )) {
            // The busy state is shown only if checkNicknameExists started the request, and it then
            // stays up through registerAccount until that request finishes.
            setNetState(0);
        }
    }

    /**
     * No busy state is set here; the one shown for the nickname check stays up until this
     * request's listener clears it.
     */
    private void registerAccount() {
        // Sends the current nickname, the value from getGender, mImgUrl (null when no avatar was
        // given), a fixed birthday string, the default province and city from DeviceInfo, and an
        // empty last argument.
        MovieDataManager.getInstance().getAccountManager().saveUserInfo(
                0, new ResponseListener() {
                    @Override
                    public void onSuccess(Response response) {
                        setNetState(3);
                        // Sets both LoginActivityStack flags before goToMainAndFinish is called,
                        // then finishes this activity.
                        LoginActivityStack.fromRegister = true;
                        LoginActivityStack.fromLogin = true;
                        LoginActivityStack.goToMainAndFinish(UserWriteInfoActivity.this);
                        finish();
                    }

                    @Override
                    public void onFailure(Response response) {
                        setNetState(3);
                    }
                }, mEditText.getText().toString(), getGender(), mImgUrl,
                null, "1995-01-01", DeviceInfo.defaultProvince,
                DeviceInfo.defaultCity, ""
        );
    }
}

package com.ixvalix.movie.ui.user;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dbdfdfgf.dgfsdg.R;
import com.ixvalix.common.activity.ActivityHelper;
import com.ixvalix.common.activity.BaseActionBarNetActivity;
import com.ixvalix.common.utils.DeviceInfo;
import com.ixvalix.common.utils.imageloader.ImageLoadHelper;
import com.ixvalix.common.utils.net.response.Response;
import com.ixvalix.movie.AppNavigator;
import com.ixvalix.movie.PermissionHelper;
import com.ixvalix.movie.baseservice.auth.AuthCallback;
import com.ixvalix.movie.baseservice.auth.PlatformAuthHelper;
import com.ixvalix.movie.util.PopupController;
import com.ixvalix.movie.data.bean.AccountInfo;
import com.ixvalix.movie.data.bean.AccountInfo3;
import com.ixvalix.movie.data.bean.AccountMergerBean;
import com.ixvalix.movie.data.bean.OpenIdInfo;
import com.ixvalix.movie.data.bean.OpenIdInfoGroup;
import com.ixvalix.movie.data.bean.RecmdCategoryInfo;
import com.ixvalix.movie.data.bean.RecmdCategoryInfoGroup;
import com.ixvalix.movie.data.bean.RecmdCategoryVoInfoGroup;
import com.ixvalix.movie.data.bean.UserInfo;
import com.ixvalix.movie.data.bean.UserInfoEx;
import com.ixvalix.movie.data.manager.MovieDataManager;
import com.ixvalix.movie.data.prefs.PreferencesProvider;
import com.ixvalix.movie.ui2.movie.movieset.PicChooseActivity;
import com.ixvalix.movie.ui.login.ResetPasswordActivity;
import com.ixvalix.movie.ui.settings.SettingsBindPhoneActivity;
import com.ixvalix.movie.ui.settings.SettingsUpdateBindPhoneActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Serves as click listener for every row and for the gender dialog buttons, as response listener
 * for all manager requests, and as auth callback for platform login.
 */
public class UserEditActivity extends BaseActionBarNetActivity implements View.OnClickListener, com.ixvalix.common.utils.http.ResponseListener, AuthCallback {

    private ImageView avatarView;
    private Dialog genderDialog;
    /**
     * 1 is shown as male and 2 as female; any other value leaves the gender label unchanged.
     * Loaded from the profile, changed by the gender dialog and sent by submitProfile.
     */
    private int gender;
    /**
     * Local file path of a newly picked avatar; stays null unless the picker returns one, and is
     * passed to saveUserInfo as it is.
     */
    private String avatarPath;
    private TextView nicknameView;
    private TextView user_gender;
    private TextView phoneView;
    /**
     * Linked platform accounts from the type 1 response; cleared and refilled on each success and
     * read only by refreshUserViews.
     */
    private ArrayList<OpenIdInfo> openIdList = new ArrayList<OpenIdInfo>();
    private TextView wechatNicknameView;
    private CheckBox wechatCheckBox;
    private TextView qqNicknameView;
    private CheckBox qqCheckBox;
    private TextView weiboNicknameView;
    private CheckBox weiboCheckBox;
    private LinearLayout updatePasswordLayout;

    /**
     * Set true when platform authorization starts and false when it ends, whichever way it ends.
     */
    private boolean bindPending = false;
    /**
     * Filled by the type 0 success; refreshUserViews dereferences it, so it may only run after
     * that response.
     */
    private UserInfo userInfo;
    private RelativeLayout introLayout;
    private TextView introView;
    /**
     * Public preferences holding the UserEditActivity.UserMark flag that drives the interest red
     * dot.
     */
    private SharedPreferences preferences;
    private RelativeLayout markLayout;
    private TextView markIntroView;
    private ImageView markRedPoint;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_edit);
        ActivityHelper.setupStatusBar(this);
        setTitle("编辑资料");
        preferences = PreferencesProvider.getPublicPreferences(this);
        // Saving is not automatic: edits stay on screen until this button sends them through
        // submitProfile.
        getTitleBar().setRightButton(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                submitProfile();
            }
        }, "保存");
        avatarView = (ImageView) findViewById(R.id.user_avatar);
        findViewById(R.id.user_avatar_container).setOnClickListener(this);
        nicknameView = (TextView) findViewById(R.id.user_nickname);
        findViewById(R.id.user_nickname_container).setOnClickListener(this);
        user_gender = ((TextView) findViewById(R.id.user_gender));
        findViewById(R.id.user_gender_container).setOnClickListener(this);
        phoneView = (TextView) findViewById(R.id.user_bindphone);
        findViewById(R.id.user_bindphone_container).setOnClickListener(this);
        wechatNicknameView = (TextView) findViewById(R.id.bind_wechat_nickname);
        wechatCheckBox = (CheckBox) findViewById(R.id.bind_wechat);
        findViewById(R.id.bind_wechat_container).setOnClickListener(this);
        qqNicknameView = (TextView) findViewById(R.id.bind_qq_nickname);
        qqCheckBox = (CheckBox) findViewById(R.id.bind_qq);
        findViewById(R.id.bind_qq_container).setOnClickListener(this);
        weiboNicknameView = (TextView) findViewById(R.id.bind_weibo_nickname);
        weiboCheckBox = (CheckBox) findViewById(R.id.bind_weibo);
        findViewById(R.id.bind_weibo_container).setOnClickListener(this);
        // Kept invisible until refreshUserViews has real profile data, so half-filled rows never
        // show.
        findViewById(R.id.edit_container).setVisibility(View.INVISIBLE);
        updatePasswordLayout = (LinearLayout) findViewById(R.id.user_update_password);
        updatePasswordLayout.setOnClickListener(this);

        introLayout = (RelativeLayout) findViewById(R.id.user_intro_layout);
        introLayout.setOnClickListener(this);
        introView = (TextView) findViewById(R.id.user_intro);

        markLayout = (RelativeLayout) findViewById(R.id.user_mark_layout);
        markLayout.setOnClickListener(this);
        markIntroView = (TextView) findViewById(R.id.mark_intro);
        markRedPoint = (ImageView) findViewById(R.id.mark_red_point);

        // The manager returns whether the request was started; the loading state is only entered
        // when it was, otherwise the screen stays empty.
        if (MovieDataManager.getInstance().getUserManager().requestUserInfo(0, this)) {
            setNetState(0);
        }
    }

    /**
     * The red dot shows only while all three hold: the user has not opened or filled the interest
     * page (the preference defaults to true), every launch so far was on this version, and the user
     * has no mark yet.
     */
    private void refreshMarkRedPoint() {
        if (preferences.getBoolean("UserEditActivity.UserMark", true) && PopupController.isSessionMatched() && !MovieDataManager.getInstance().getUserManager().hasUserMark()) {
            markRedPoint.setVisibility(View.VISIBLE);
        } else {
            markRedPoint.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops this activity's callbacks from all three managers it registered with, since each
        // request passed this as its listener.
        MovieDataManager.getInstance().getAccountManager().removeCallbacksOf(this);
        MovieDataManager.getInstance().getUserManager().removeCallbacksOf(this);
        MovieDataManager.getInstance().getRecmdManager().removeCallbacksOf(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so coming back from the interest page updates both the red dot and
        // the tag summary.
        refreshMarkRedPoint();
        // Type 16 is sent without setNetState(0), so the tag summary refreshes quietly in the
        // background.
        MovieDataManager.getInstance().getRecmdManager().listUserCategory(16, this, "UserEditActivityRequestKey");
    }

    @Override
    public void onSuccess(Response response) {
        int type = response.getType();
        if (type == 0) {
            // Type 0 is the profile; the open id request is chained here, so the screen is filled
            // only once both have arrived.
            userInfo = ((UserInfoEx) response.getData()).getUserInfo();
            MovieDataManager.getInstance().getAccountManager().requestOpenIdList(1, this);
        } else if (1 == type) {
            setNetState(3);
            // Cleared before adding so a repeated response does not list the same platform twice.
            openIdList.clear();
            OpenIdInfoGroup oiig = (OpenIdInfoGroup) response.getData();
            if (oiig != null && oiig.getPlatformInfoList() != null) {
                openIdList.addAll(oiig.getPlatformInfoList());
            }
            refreshUserViews();
        } else if (2 == type) {
            setNetState(3);
            // RESULT_OK tells the caller the profile was saved before this screen closes.
            setResult(RESULT_OK, new Intent());
            finish();
        } else if (3 == type) {
            setNetState(3);
            phoneView.setText("绑定手机，加10经验值");
            phoneView.setTextColor(Color.parseColor("#f46c43"));
            AccountInfo ai = MovieDataManager.getInstance().getAccountManager().getAccountInfo();
            ai.setHasMobile(false);
            ai.setMobile(null);
            MovieDataManager.getInstance().getAccountManager().saveAccountInfo();
        } else if (10 == type) {
            setNetState(3);
            wechatNicknameView.setText("");
            wechatCheckBox.setChecked(false);
        } else if (11 == type) {
            setNetState(3);
            qqNicknameView.setText("");
            qqCheckBox.setChecked(false);
        } else if (12 == type) {
            setNetState(3);
            weiboNicknameView.setText("");
            weiboCheckBox.setChecked(false);
        } else if (13 == type) {
            setNetState(3);
            pendingThirdPartyAccount = null;
            OpenIdInfo ai = (OpenIdInfo) response.getData();
            wechatNicknameView.setText(ai.getNickname());
            wechatCheckBox.setChecked(true);
        } else if (14 == type) {
            setNetState(3);
            pendingThirdPartyAccount = null;
            OpenIdInfo ai = (OpenIdInfo) response.getData();
            qqNicknameView.setText(ai.getNickname());
            qqCheckBox.setChecked(true);
        } else if (15 == type) {
            setNetState(3);
            pendingThirdPartyAccount = null;
            OpenIdInfo ai = (OpenIdInfo) response.getData();
            weiboNicknameView.setText(ai.getNickname());
            weiboCheckBox.setChecked(true);
        } else if (16 == type) {
            RecmdCategoryInfoGroup rcig = (RecmdCategoryInfoGroup) response.getData();
            if (rcig != null) {
                List<RecmdCategoryVoInfoGroup> rcvig = rcig.getRecmdCategoryClassVoList();
                if (rcvig != null && rcvig.size() > 0) {
                    // Example: groups [[A interest, B], [C interest]] append "A," then "C,",
                    // giving "A,C,", which the trailing-comma trim turns into "A,C".
                    StringBuffer sb = new StringBuffer();
                    ArrayList<Integer> recmdIntList = new ArrayList<Integer>();
                    for (int i = 0; i < rcvig.size(); i++) {
                        List<RecmdCategoryInfo> rcilist = rcvig.get(i).getRecmdCategoryVoList();
                        if (rcilist != null && rcilist.size() > 0) {
                            for (int j = 0; j < rcilist.size(); j++) {
                                RecmdCategoryInfo rci = rcilist.get(j);
                                if (rci.isInterest()) {
                                    sb.append(rci.getCategoryName()).append(",");
                                }
                            }
                        }
                    }

                    String result = sb.toString();
                    // Every name is followed by a comma, so only the last one needs removing; an
                    // empty buffer stays empty.
                    if (result.endsWith(",")) {
                        result = result.substring(0, result.length() - 1);
                    }

                    if (!TextUtils.isEmpty(result)) {
                        markIntroView.setText(result);
                        markIntroView.setTextColor(getResources().getColor(R.color.color_black_60));
                        // Having any interest counts as the mark page being done, so the red dot
                        // flag is turned off for good.
                        preferences.edit().putBoolean("UserEditActivity.UserMark", false).apply();
                        refreshMarkRedPoint();
                    } else {
                        markIntroView.setText("选择兴趣，加10经验值");
                        markIntroView.setTextColor(getResources().getColor(R.color.color_red));
                        refreshMarkRedPoint();
                    }
                }
            }
        } else if (17 == type) {
            AccountInfo3 ai = (AccountInfo3) response.getData();
            setNetState(3);
            if (ai != null) {
                handleAccountStatus(ai);

            }
        } else if (18 == type) {
            AccountInfo3 ai = (AccountInfo3) response.getData();
            setNetState(3);
            if (ai != null) {
                handleAccountStatus(ai);
            }
        } else if (19 == type) {
            AccountInfo3 ai = (AccountInfo3) response.getData();
            setNetState(3);
            if (ai != null) {
                handleAccountStatus(ai);
            }
        }
    }

    @Override
    public void onFailure(Response response) {
        int type = response.getType();
        if (type == 0) {
            // Without the profile there is nothing to show, so this is the only failure that sets
            // state 1 instead of 3.
            setNetState(1);
        } else if (1 == type) {
            // The profile already arrived, so the screen is still shown, with openIdList as it was
            // before this request.
            setNetState(3);
            refreshUserViews();
        } else if (13 == type || 14 == type || 15 == type) {
            setNetState(3);
            // A failed bind or check ends the attempt; the platform data is dropped and the next
            // authorization starts fresh.
            pendingThirdPartyAccount = null;
            Toast.makeText(getApplicationContext(), response.getMessage(), Toast.LENGTH_SHORT).show();
        } else if (17 == type || 18 == type || 19 == type) {
            setNetState(3);
            pendingThirdPartyAccount = null;
            Toast.makeText(getApplicationContext(), response.getMessage(), Toast.LENGTH_SHORT).show();
        } else {
            // Any other failed request type only ends the loading state.
            setNetState(3);
        }
    }

    /**
     * Branches on the check result: 0 binds straight away, 1, 3 and 4 just show the server's
     * message, 2 opens the account-merge screen, and other values do nothing.
     */
    public void handleAccountStatus(AccountInfo3 accountInfo) {
        if (accountInfo.getStatus() == 0) {
            bindThirdPartyAccount();
        } else if (accountInfo.getStatus() == 1 || accountInfo.getStatus() == 3 || accountInfo.getStatus() == 4) {
            Toast.makeText(getApplicationContext(), accountInfo.getInfo(), Toast.LENGTH_SHORT).show();
        } else if (accountInfo.getStatus() == 2) {
            // Without pending platform data there is nothing to merge, so status 2 is ignored.
            if (pendingThirdPartyAccount != null) {
                // The result comes back with request code 1003 and then continues the binding
                AppNavigator.openAccountMerger(this, 1003, accountInfo.getUserInfo());
            }
        }
    }

    /**
     * Sends the bind for the platform held in pendingThirdPartyAccount, mapping platform 2, 3 and
     * 4 to request types 13, 14 and 15 so onSuccess updates the matching row.
     */
    public void bindThirdPartyAccount() {
        if (pendingThirdPartyAccount != null) {
            if (2 == pendingThirdPartyAccount.getType()) {
                if (MovieDataManager.getInstance().getAccountManager().bindAccount(13, this, pendingThirdPartyAccount.getType(), pendingThirdPartyAccount.getAccount(),
                        pendingThirdPartyAccount.getWxUnionid()
                        , pendingThirdPartyAccount.getToken(), pendingThirdPartyAccount.getNickname(),
                        pendingThirdPartyAccount.getAvatar()
                        , pendingThirdPartyAccount.getGender(), pendingThirdPartyAccount.getSign(),
                        pendingThirdPartyAccount.getAuthor()
                )) {
                    setNetState(0);
                }
            } else if (3 == pendingThirdPartyAccount.getType()) {
                if (MovieDataManager.getInstance().getAccountManager().bindAccount(14, this, pendingThirdPartyAccount.getType(), pendingThirdPartyAccount.getAccount(),
                        pendingThirdPartyAccount.getWxUnionid()
                        , pendingThirdPartyAccount.getToken(), pendingThirdPartyAccount.getNickname(),
                        pendingThirdPartyAccount.getAvatar()
                        , pendingThirdPartyAccount.getGender(), pendingThirdPartyAccount.getSign(),
                        pendingThirdPartyAccount.getAuthor()
                )) {
                    setNetState(0);
                }
            } else if (4 == pendingThirdPartyAccount.getType()) {
                if (MovieDataManager.getInstance().getAccountManager().bindAccount(15, this, pendingThirdPartyAccount.getType(), pendingThirdPartyAccount.getAccount(),
                        pendingThirdPartyAccount.getWxUnionid()
                        , pendingThirdPartyAccount.getToken(), pendingThirdPartyAccount.getNickname(),
                        pendingThirdPartyAccount.getAvatar()
                        , pendingThirdPartyAccount.getGender(), pendingThirdPartyAccount.getSign(),
                        pendingThirdPartyAccount.getAuthor()
                )) {
                    setNetState(0);
                }
            } else {
                setNetState(3);
            }
        } else {
            setNetState(3);
        }
    }

    /**
     * Fills every row from userInfo, openIdList and the cached account info, then shows the edit
     * container.
     */
    private void refreshUserViews() {
        findViewById(R.id.edit_container).setVisibility(View.VISIBLE);

        if (TextUtils.isEmpty(userInfo.getPortraitUrl())) {
            avatarView.setImageResource(R.drawable.avatar);
        } else {
            // The "-wh200t" suffix is appended to the portrait URL; the avatar drawable stands in
            // while loading and on error.
            ImageLoadHelper.loadCircleImageWithPlaceholder(this, avatarView, R.drawable.avatar,
                    userInfo.getPortraitUrl() + "-wh200t", R.drawable.avatar_mask);
        }

        nicknameView.setText(userInfo.getNickName());
        gender = userInfo.getGender();
        if (1 == gender) {
            user_gender.setText("男");
        } else if (2 == gender) {
            user_gender.setText("女");
        }
        AccountInfo ai = MovieDataManager.getInstance().getAccountManager().getAccountInfo();
        if (ai.hasMobile() && !TextUtils.isEmpty(ai.getMobile())) {
            String mobile = ai.getMobile();
            // Hide the middle digits of the phone number
            if (mobile.length() > 4) {
                // Example: "12345678901" keeps its first three and last four characters and
                // becomes "123****8901".
                mobile = mobile.substring(0, 3) + "****" + mobile.substring(mobile.length() - 4, mobile.length());
            }
            phoneView.setText(mobile);
            phoneView.setTextColor(getResources().getColor(R.color.color_black));

            // The change-password row is shown only when a phone is bound, and hidden otherwise.
            updatePasswordLayout.setVisibility(View.VISIBLE);
        } else {
            phoneView.setText("绑定手机，加10经验值");
            phoneView.setTextColor(Color.parseColor("#f46c43"));
            updatePasswordLayout.setVisibility(View.GONE);
        }

        // Rows only get ticked here; a platform missing from the list keeps whatever state its row
        // already had.
        int size = openIdList.size();
        for (int i = 0; i < size; i++) {
            OpenIdInfo oi = openIdList.get(i);
            if (oi != null) {
                if (2 == oi.getAccountType()) {
                    wechatNicknameView.setText(oi.getNickname());
                    wechatCheckBox.setChecked(true);
                } else if (3 == oi.getAccountType()) {
                    qqNicknameView.setText(oi.getNickname());
                    qqCheckBox.setChecked(true);
                } else if (4 == oi.getAccountType()) {
                    weiboNicknameView.setText(oi.getNickname());
                    weiboCheckBox.setChecked(true);
                }
            }
        }

        // The intro row is hidden for authenticated type 2 and for users with authentication info;
        // everyone else sees and can edit the signature.
        if (userInfo.getAuthenticatedType() == 2) {
            introLayout.setVisibility(View.GONE);
        } else {
            if (!TextUtils.isEmpty(userInfo.getAuthenticationInfo())) {
                introLayout.setVisibility(View.GONE);
            } else {
                introLayout.setVisibility(View.VISIBLE);
                introView.setText(userInfo.getPersonalitySignature());
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Passes the result on so a granted storage permission can continue the request started by
        // the avatar row.
        PermissionHelper.onPermissionsResult(this, requestCode, permissions, grantResults);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.user_avatar_container:
                // Opens the cropper only when requestMissingPermissions returns false, so the permission
                // prompt comes first if it is needed.
                if (!PermissionHelper.requestMissingPermissions(this, PermissionHelper.storagePermissions)) {
                    startActivityForResult(new Intent(this, PicChooseActivity.class), 5);
                }
                break;
            case R.id.user_nickname_container:
                // The editor gets the current nickname as a starting value only when it is not
                // empty; its answer arrives with request code 1000.
                Intent intent = new Intent(this, UserEditActivity2.class);
                intent.putExtra("title", "昵称");
                if (!TextUtils.isEmpty(nicknameView.getText().toString())) {
                    intent.putExtra("content", nicknameView.getText().toString());
                }
                startActivityForResult(intent, 1000);
                break;
            case R.id.user_gender_container:
                showGenderDialog();
                break;
            case R.id.user_bindphone_container:
                AccountInfo ai = MovieDataManager.getInstance().getAccountManager().getAccountInfo();
                // Account type 1 is a phone login, so its phone cannot be changed from here.
                if (1 == ai.getAccountType()) {
                    Toast.makeText(this, "当前手机号登录用户无法解除绑定", Toast.LENGTH_SHORT).show();
                } else {
                    // A bound phone opens the change screen, otherwise the bind screen; both
                    // answer on 1001 with the new number.
                    if (ai.hasMobile() && !TextUtils.isEmpty(ai.getMobile())) {
                        startActivityForResult(new Intent(this, SettingsUpdateBindPhoneActivity.class), 1001);
                    } else {
                        startActivityForResult(new Intent(this, SettingsBindPhoneActivity.class), 1001);
                    }
                }
                break;
            case R.id.user_update_password:
                Intent passwordIntent = new Intent(this, ResetPasswordActivity.class);
                passwordIntent.putExtra("title", "修改密码");
                // Started without a request code, so nothing on this screen changes after a
                // password reset.
                startActivity(passwordIntent);
                break;
            case R.id.user_intro_layout:
                Intent introIntent = new Intent(this, UserEditActivity2.class);
                introIntent.putExtra("title", "简介");
                if (!TextUtils.isEmpty(introView.getText().toString())) {
                    introIntent.putExtra("content", introView.getText().toString());
                }
                // Type 101 and request code 1002 set the intro editor apart from the nickname
                // editor.
                introIntent.putExtra("type", 101);
                startActivityForResult(introIntent, 1002);
                break;
            case R.id.user_mark_layout:
                // Opening the interest page counts as seeing it, so the red dot flag is cleared
                // before navigating.
                preferences.edit().putBoolean("UserEditActivity.UserMark", false).apply();
                AppNavigator.openRecmdCategory(this, true);
                break;
            case R.id.bind_wechat_container:
                // The account logged in through this platform cannot unlink it; the same rule
                // holds for qq (3) and weibo (4) below.
                if (2 == MovieDataManager.getInstance().getAccountManager().getAccountInfo().getAccountType()) {
                    Toast.makeText(this, "当前微信登录用户无法解除绑定", Toast.LENGTH_SHORT).show();
                } else {
                    // The tick shows the current link, so a ticked row unbinds (request type 10)
                    // and an unticked one starts authorization.
                    if (wechatCheckBox.isChecked()) {
                        MovieDataManager.getInstance().getAccountManager().unbindAccount(10, this, 2);
                    } else {
                        requestBind(2);
                    }
                }
                break;
            case R.id.bind_qq_container:
                if (3 == MovieDataManager.getInstance().getAccountManager().getAccountInfo().getAccountType()) {
                    Toast.makeText(this, "当前QQ登录用户无法解除绑定", Toast.LENGTH_SHORT).show();
                } else {
                    if (qqCheckBox.isChecked()) {
                        MovieDataManager.getInstance().getAccountManager().unbindAccount(11, this, 3);
                    } else {
                        requestBind(3);
                    }
                }
                break;
            case R.id.bind_weibo_container:
                if (4 == MovieDataManager.getInstance().getAccountManager().getAccountInfo().getAccountType()) {
                    Toast.makeText(this, "当前微博登录用户无法解除绑定", Toast.LENGTH_SHORT).show();
                } else {
                    if (weiboCheckBox.isChecked()) {
                        MovieDataManager.getInstance().getAccountManager().unbindAccount(12, this, 4);
                    } else {
                        requestBind(4);
                    }
                }
                break;
            // These buttons sit in the gender dialog, which registers this activity as their
            // listener.
            case R.id.gender_male:
            case R.id.gender_female:
                on_click(view);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed child screens are ignored, so the rows keep their old values.
        if (resultCode == RESULT_OK) {
            if (requestCode == 5) {
                String filePath;
                Bitmap bmpAvatar = null;
                filePath = data.getStringExtra("imgUrl");
                if (filePath != null) {
                    // The path is kept even if decoding fails, so submitProfile still uploads the
                    // chosen file.
                    avatarPath = filePath;
                    bmpAvatar = BitmapFactory.decodeFile(filePath);
                    if (bmpAvatar != null) {
                        ImageView avatarView = (ImageView) findViewById(R.id.user_avatar);
                        avatarView.setImageBitmap(bmpAvatar);
                    }
                }
            } else if (1000 == requestCode) {
                if (data != null) {
                    String content = data.getStringExtra("content");
                    nicknameView.setText(content);
                }
            } else if (1001 == requestCode) {
                if (data != null) {
                    String phone = data.getStringExtra("phone");
                    // Same masking as refreshUserViews, so a newly bound number looks like a
                    // loaded one.
                    if (phone.length() > 4) {
                        phone = phone.substring(0, 3) + "****" + phone.substring(phone.length() - 4, phone.length());
                    }
                    phoneView.setText(phone);
                    phoneView.setTextColor(getResources().getColor(R.color.color_black));
                }
            } else if (1002 == requestCode) {
                if (data != null) {
                    String content = data.getStringExtra("content");
                    introView.setText(content);
                }
            } else if (1003 == requestCode) {
                // The merge screen finished, so the bind interrupted by status 2 continues with
                // the same pending data.
                bindThirdPartyAccount();
            }
        }
    }

    /**
     * Checks that the nickname is not empty, then sends all profile fields with request type 2,
     * whose success closes the screen with RESULT_OK.
     */
    private void submitProfile() {

        String nickname = nicknameView.getText().toString();
        String user_intro= introView.getText().toString();
        if (TextUtils.isEmpty(nickname)) {
            Toast.makeText(this, "请输入昵称", Toast.LENGTH_SHORT).show();
        } else {
            // The birthday is sent as the fixed "1995-01-01" with the default province and city;
            // avatarPath is null unless a new picture was picked.
            if (MovieDataManager.getInstance().getAccountManager().saveUserInfo(2, this, nickname, gender, avatarPath, null, "1995-01-01", DeviceInfo.defaultProvince, DeviceInfo.defaultCity,user_intro)) {
                setNetState(0);
            }
        }
    }

    /**
     * Platform data from the last successful authorization; the check, merge and bind steps read
     * it, and bind or check failures and bind success set it to null.
     */
    private AccountMergerBean pendingThirdPartyAccount;

    /**
     * Starts platform authorization, with this activity as callback; loading is shown only if
     * authorize reports it started.
     */
    private void requestBind(int type) {
        PlatformAuthHelper authHelper = new PlatformAuthHelper(this, this);
        if (authHelper.authorize(type)) {
            setNetState(0);
            bindPending = true;
        }
    }

    @Override
    public void onAuthSuccess(PlatformAuthHelper authHelper) {
        bindPending = false;

        pendingThirdPartyAccount = new AccountMergerBean();

        pendingThirdPartyAccount.setType(authHelper.getPlatformType());
        pendingThirdPartyAccount.setAccount(authHelper.getUserId());
        pendingThirdPartyAccount.setWxUnionid(authHelper.getUnionId());
        pendingThirdPartyAccount.setToken(authHelper.getToken());
        pendingThirdPartyAccount.setNickname(authHelper.getUserName());
        pendingThirdPartyAccount.setAvatar(authHelper.getUserIcon());
        pendingThirdPartyAccount.setGender(authHelper.getUserGender());
        pendingThirdPartyAccount.setAuthor(authHelper.getSecret());
        pendingThirdPartyAccount.setSign(authHelper.getResume());

        // The helper is logged out only after all its values are copied, since the later steps use
        // the copies.
        authHelper.logout();

        if (2 == pendingThirdPartyAccount.getType()) {
            // The check sends the platform type as a string and uses request types 17, 18 and 19,
            // which onSuccess hands to handleAccountStatus.
            if (MovieDataManager.getInstance().getAccountManager().checkAccount(17, this, "2", pendingThirdPartyAccount.getAccount(), pendingThirdPartyAccount.getWxUnionid())) {
                setNetState(0);
            }
        } else if (3 == pendingThirdPartyAccount.getType()) {
            if (MovieDataManager.getInstance().getAccountManager().checkAccount(18, this, "3", pendingThirdPartyAccount.getAccount(), pendingThirdPartyAccount.getWxUnionid())) {
                setNetState(0);
            }
        } else if (4 == pendingThirdPartyAccount.getType()) {
            if (MovieDataManager.getInstance().getAccountManager().checkAccount(19, this, "4", pendingThirdPartyAccount.getAccount(), pendingThirdPartyAccount.getWxUnionid())) {
                setNetState(0);
            }
        } else {
            setNetState(3);
        }
    }

    @Override
    public void onAuthFailed(PlatformAuthHelper authHelper) {
        setNetState(3);
        bindPending = false;
        authHelper.logout();
    }

    /**
     * Builds a new full-width gender sheet on each call and stores it in genderDialog, which
     * on_click dismisses.
     */
    private void showGenderDialog() {
        View v = getLayoutInflater().inflate(R.layout.activity_user_edit_gender, null);
        v.findViewById(R.id.gender_male).setOnClickListener(this);
        v.findViewById(R.id.gender_female).setOnClickListener(this);
        genderDialog = new Dialog(this, R.style.custom_dialog);
        genderDialog.setContentView(v, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        Window dialogWindow = genderDialog.getWindow();
        dialogWindow.setWindowAnimations(R.style.main_menu_animstyle);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.x = 0;
        // With the y offset set to the display height and the height wrapping its content, the
        // sheet is pushed toward the bottom of the screen.
        lp.y = getWindowManager().getDefaultDisplay().getHeight();
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        genderDialog.onWindowAttributesChanged(lp);
        genderDialog.setCanceledOnTouchOutside(true);
        genderDialog.show();
    }

    /**
     * Closes the dialog and records the choice only locally; the server learns the new gender when
     * the profile is saved.
     */
    public void on_click(View view) {
        genderDialog.dismiss();
        int i = view.getId();
        if (i == R.id.gender_male) {
            gender = 1;
            if (1 == gender) {
                user_gender.setText("男");
            } else if (2 == gender) {
                user_gender.setText("女");
            }
        } else if (i == R.id.gender_female) {
            gender = 2;
            if (1 == gender) {
                user_gender.setText("男");
            } else if (2 == gender) {
                user_gender.setText("女");
            }
        }
    }
}

/*
 * Builds the settings screen as a ListView with seven fixed rows drawn by an inner adapter, plus a
 * header and footer that depend on login state. Row positions are the ITEM_ constants. They index
 * both the title and icon arrays, and they select the action in handleItemClick, the subtitle in
 * getItemSubtitle and the tip dot in hasNewVersion. Clicks on header, footer and share-dialog
 * buttons all reach the activity's onClick, which opens screens, shows the logout confirmation or
 * forwards sharing to on_click. Shared state is the public preferences in prefs, the header's
 * red-point view and the current share dialog.
 */
package com.ixvalix.movie.ui.settings;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.dbdfdfgf.dgfsdg.R;
import com.ixvalix.common.activity.ActivityHelper;
import com.ixvalix.common.activity.BaseActionBarActivity;
import com.ixvalix.common.dialog.ConfirmDialog;
import com.ixvalix.common.nightmode.NightDayManager;
import com.ixvalix.common.utils.DeviceInfo;
import com.ixvalix.common.utils.http.ResponseListener;
import com.ixvalix.common.utils.net.response.Response;
import com.ixvalix.movie.MovieWebActivity;
import com.ixvalix.movie.ServerConfig;
import com.ixvalix.movie.baseservice.share.ShareHelper;
import com.ixvalix.movie.data.api.SessionManager;
import com.ixvalix.movie.data.bean.AppVersionInfo;
import com.ixvalix.movie.data.manager.EventLogger;
import com.ixvalix.movie.data.manager.MovieDataManager;
import com.ixvalix.movie.data.prefs.PreferencesProvider;
import com.ixvalix.movie.ui.login.LoginActivity;
import com.ixvalix.movie.ui.login.LoginActivityStack;
import com.ixvalix.movie.ui.user.UserEditActivity;
import com.ixvalix.movie.ui.version.VersionUpdateActivity;
import com.ixvalix.movie.util.AppInstallChecker;
import com.ixvalix.movie.util.PopupController;

/**
 * Registered in LoginActivityStack from onCreate to onDestroy, and passed to ShareHelper as the
 * listener that receives share outcomes.
 */
public class SettingsActivity extends BaseActionBarActivity implements View.OnClickListener, ShareHelper.ShareListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);

        ActivityHelper.setupStatusBar(this);
        setTitle("设置");
        // prefs must be set before the adapter is attached, since getView reads the night-mode
        // flag from it.
        prefs = PreferencesProvider.getPublicPreferences(this);
        ListView listView = (ListView) findViewById(R.id.list);

        // When logged in, the header gets an edit button and the red point, and a footer with the
        // logout button is added. When logged out, only a header with a login button is used, so
        // userRedPoint stays null.
        if (!MovieDataManager.getInstance().getAccountManager().isLoggedOut()) {
            View headerView = getLayoutInflater().inflate(R.layout.activity_settings_header, null);
            headerView.findViewById(R.id.edit).setOnClickListener(this);
            userRedPoint = (ImageView) headerView.findViewById(R.id.user_red_point);
            listView.addHeaderView(headerView);

            View footerView = getLayoutInflater().inflate(R.layout.activity_settings_footer, null);
            footerView.findViewById(R.id.logout).setOnClickListener(this);

            listView.addFooterView(footerView);
        } else {
            View headerView = getLayoutInflater().inflate(R.layout.activity_settings_header2, null);
            headerView.findViewById(R.id.login).setOnClickListener(this);
            listView.addHeaderView(headerView);
        }
        // ListView wraps the adapter together with the header and footer and hands it positions
        // that exclude the header, so position 0 is still the night-mode row.
        listView.setAdapter(new ItemAdapter());

        // Paired with popActivity in onDestroy, so the stack holds this screen only while it
        // exists.
        LoginActivityStack.pushActivity(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to the screen, so the red point reflects the latest preference and
        // login state.
        refreshUserRedPoint();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LoginActivityStack.popActivity(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.logout:
                showLogoutDialog();
                break;

            case R.id.edit:
                startActivity(new Intent(this, UserEditActivity.class));
                break;

            case R.id.login:
                SessionManager.startLoginActivity(SettingsActivity.this);
                break;

            // Cancel and every share target go to on_click, which dismisses the share dialog
            // before acting.
            case R.id.cancel:
            case R.id.share_wechat:
            case R.id.share_wechat_circle:
            case R.id.share_qq:
            case R.id.share_weibo:
            case R.id.share_qqzone:
            case R.id.share_link:
                on_click(v);
                break;

            default:
                break;
        }
    }

    private void showLogoutDialog() {
        ConfirmDialog.Builder builder = new ConfirmDialog.Builder(this);
        builder.setTitle("提示");
        builder.setMessage("确认退出吗？");

        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // The logout call receives 0 as its first argument. Only a successful response
                // leads to the login screen; a failure leaves the user here with no message.
                MovieDataManager.getInstance().getDataStoreManager().logout(0, new ResponseListener() {
                    @Override
                    public void onSuccess(Response response) {
                        openLogin();
                    }

                    @Override
                    public void onFailure(Response response) {

                    }
                });
            }
        });
        builder.setNegativeButton("取消", new android.content.DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    //登陆
    private void openLogin() {
        // finish closes this screen, so Back from LoginActivity does not return to it.
        Intent intent = new Intent(this, LoginActivity.class);
        startActivity(intent);
        finish();
    }

    //夜间模式
    private final int ITEM_NIGHT_MODE = 0;
    //推荐给好友
    private final int ITEM_RECOMMEND = 1;
    //给我们反馈
    private final int ITEM_SUGGEST   = 2;
    //给我们评分
    private final int ITEM_SCORE     = 3;
    //版本检测
    private final int ITEM_VERSION   = 4;
    //社区规范
    private final int ITEM_NORMS     = 5;
    //关于
    private final int ITEM_ABOUT     = 6;

    /**
     * Uses the view-holder pattern: a row view is inflated once, its child views are stored in the
     * tag, and recycled rows are rebound on every getView call.
     */
    class ItemAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return itemTitles.length;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public Object getItem(int position) {
            return itemTitles[position];
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            if (convertView == null) {
                convertView = LayoutInflater.from(SettingsActivity.this).inflate(R.layout.activity_settings_item, null);
                ViewHolder holder = new ViewHolder();
                holder.icon = (ImageView) convertView.findViewById(R.id.user_item_icon);
                holder.nameView = (TextView) convertView.findViewById(R.id.user_item_name);
                holder.dataView = (TextView) convertView.findViewById(R.id.user_item_data);
                holder.tipView = (ImageView) convertView.findViewById(R.id.user_item_tip);
                holder.rightImage = (ImageView) convertView.findViewById(R.id.right_img);
                holder.bindCheckBox = (CheckBox) convertView.findViewById(R.id.bind_btn);
                convertView.setTag(holder);
            }
            ViewHolder holder = (ViewHolder) convertView.getTag();
            // Every field is set again for each position because a recycled view may come from the
            // night-mode row, with its checkbox shown, or from the version row, with its tip dot
            // visible.
            holder.icon.setImageResource(itemIcons[position]);
            holder.nameView.setText(itemTitles[position]);
            // Rows without a subtitle pass null, which TextView shows as empty text, clearing any
            // version text left on a recycled view.
            holder.dataView.setText(getItemSubtitle(position));

            if (hasNewVersion(position)) {
                holder.tipView.setVisibility(View.VISIBLE);
            } else {
                holder.tipView.setVisibility(View.GONE);
            }

            if (position == ITEM_NIGHT_MODE) {
                holder.dataView.setVisibility(View.GONE);
                holder.rightImage.setVisibility(View.GONE);
                holder.bindCheckBox.setVisibility(View.VISIBLE);
                // The checkbox only mirrors the stored flag; toggling happens through the row
                // click, which writes the flag and then redraws.
                holder.bindCheckBox.setChecked(prefs.getBoolean("BaseActivity.NightDayChangedKey", false));
            } else {
                holder.dataView.setVisibility(View.VISIBLE);
                holder.rightImage.setVisibility(View.VISIBLE);
                holder.bindCheckBox.setVisibility(View.GONE);
            }

            // A fresh listener is attached on each bind so the captured position always matches
            // the current row. notifyDataSetChanged then redraws the checkbox, tip dot and
            // subtitles with the new state.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    handleItemClick(position);
                    notifyDataSetChanged();
                }
            });
            return convertView;
        }

        class ViewHolder {
            public ImageView icon;
            public TextView nameView;
            public TextView dataView;
            public ImageView tipView;
            public CheckBox bindCheckBox;
            public ImageView rightImage;
        }
    }

    private void handleItemClick(int position) {
        switch (position) {
            case ITEM_NIGHT_MODE:
                // Reads and flips the same public-preferences flag that getView reads. apply saves
                // in the background but updates the in-memory value at once, so the redraw that
                // follows sees the new state. showMask runs only when switching to night.
                if (!prefs.getBoolean("BaseActivity.NightDayChangedKey", false)) {
                    prefs.edit().putBoolean("BaseActivity.NightDayChangedKey", true).apply();
                    showMask();
                    NightDayManager.getInstance().switchToNight();
                } else {
                    prefs.edit().putBoolean("BaseActivity.NightDayChangedKey", false).apply();
                    NightDayManager.getInstance().switchToDay();
                }
                break;
            case ITEM_RECOMMEND:
                showShareDialog();
                EventLogger.logEvent(this, "settings_recommend");
                break;

            case ITEM_SUGGEST:
                startActivity(new Intent(this, SuggestActivity.class));
                break;

            case ITEM_SCORE:
                // Any exception from opening the market becomes a toast instead of a crash; the
                // score event is logged either way.
                try {
                    AppInstallChecker.openOwnMarket(this);
                } catch (Exception e) {
                    Toast.makeText(getApplicationContext(), "未安装应用市场", Toast.LENGTH_SHORT).show();
                }
                EventLogger.logEvent(this, "settings_score");
                break;

            case ITEM_VERSION:
                // A null version info counts as no update and gives the same toast as an
                // up-to-date app.
                AppVersionInfo info = MovieDataManager.getInstance().getSensitiveWordManager().getAppVersionInfo();
                if (info != null && info.hasNew()) {
                    Intent intent = new Intent(this, VersionUpdateActivity.class);
                    intent.putExtra("shownotip", false);
                    startActivity(intent);
                } else {
                    Toast.makeText(getApplicationContext(), "已经是最新版本了", Toast.LENGTH_SHORT).show();
                }
                break;

            case ITEM_ABOUT:
                startActivity(new Intent(this, SettingsAboutActivity.class));
                break;

            case ITEM_NORMS:
                // The URL comes from a config string; when it is null or empty, the row does
                // nothing.
                String split = MovieDataManager.getInstance().getSensitiveWordManager().getStringConfig("APP_NORMS_INTRO_URL");
                if (!TextUtils.isEmpty(split)) {
                    Intent intent = new Intent(this, com.ixvalix.movie.MovieWebActivity.class);
                    intent.putExtra("url", split);
                    startActivity(intent);
                }
                break;

            default:
                break;
        }
    }

    /**
     * For the version row, returns the new version name when an update is known, otherwise the
     * installed DeviceInfo.versionName. Every other row gets null.
     */
    private String getItemSubtitle(int position) {
        String subtitle = null;
        switch (position) {
            case ITEM_VERSION:
                AppVersionInfo info = MovieDataManager.getInstance().getSensitiveWordManager().getAppVersionInfo();
                if (info != null && info.hasNew()) {
                    subtitle = info.getVersionName();
                } else {
                    subtitle = DeviceInfo.versionName;
                }
                break;
            default:
                break;
        }
        return subtitle;
    }

    /**
     * True only for the version row, and only when update info exists and reports a newer version;
     * this drives the tip dot.
     */
    private boolean hasNewVersion(int position) {
        if (ITEM_VERSION == position) {
            AppVersionInfo updateInfo = MovieDataManager.getInstance().getSensitiveWordManager().getAppVersionInfo();
            if (null != updateInfo && updateInfo.hasNew()) {
                return true;
            }
        }
        return false;
    }

    private void refreshUserRedPoint() {
        // userRedPoint is null when the logged-out header was used, so this does nothing then.
        // Otherwise the dot needs all three conditions: the mark preference (true when unset), a
        // matched session and a logged-in account.
        if (null != userRedPoint) {
            if (prefs.getBoolean("UserEditActivity.UserMark", true) && PopupController.isSessionMatched() && !MovieDataManager.getInstance().getAccountManager().isLoggedOut()) {
                userRedPoint.setVisibility(View.VISIBLE);
            } else {
                userRedPoint.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Replaced by each showShareDialog call and dismissed in on_click. on_click is reached only
     * from this dialog's buttons through onClick, so the field is set by then.
     */
    private Dialog shareDialog;

    @Override
    public void onShareSuccess() {
        // Reports the share to the server with the operation key SHARE_TO_FIREND and ignores both
        // responses. Errors and cancels send nothing.
        MovieDataManager.getInstance().getActionLogManager().userOperateNotice(0, new ResponseListener() {

            @Override
            public void onSuccess(Response response) {
            }

            @Override
            public void onFailure(Response response) {
            }
        }, "SHARE_TO_FIREND", 0, this);
    }

    @Override
    public void onShareError() {
    }

    @Override
    public void onShareCancel() {
    }

    private void showShareDialog() {
        View contentView = getLayoutInflater().inflate(R.layout.dialog_share2, null);
        contentView.findViewById(R.id.share_wechat).setOnClickListener(this);
        contentView.findViewById(R.id.share_wechat_circle).setOnClickListener(this);
        contentView.findViewById(R.id.share_qq).setOnClickListener(this);
        contentView.findViewById(R.id.share_qqzone).setOnClickListener(this);
        contentView.findViewById(R.id.share_weibo).setOnClickListener(this);
        contentView.findViewById(R.id.cancel).setOnClickListener(this);

        // Each call builds a new dialog from the share layout; the cancel button and a tap outside
        // both close it.
        shareDialog = new Dialog(this, R.style.custom_dialog);
        shareDialog.setContentView(contentView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        Window dialogWindow = shareDialog.getWindow();
        dialogWindow.setWindowAnimations(R.style.main_menu_animstyle);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.x = 0;
        lp.y = getWindowManager().getDefaultDisplay().getHeight();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // Applies the x, y, width and height set above to the dialog window before it is shown.
        shareDialog.onWindowAttributesChanged(lp);
        shareDialog.setCanceledOnTouchOutside(true);
        shareDialog.show();
    }


    public void on_click(View v) {
        shareDialog.dismiss();
        // Most targets use the logo URL as the image, while Weibo swaps in the promotion image
        // URL; all targets share the app URL as the link. Cancel falls through to default, so it
        // only dismisses the dialog.
        String iconUrl = ServerConfig.getLogoUrl();
        String url = ServerConfig.getAppUrl();

        switch (v.getId()) {

            case R.id.share_wechat:
                new ShareHelper(this).shareWechatFriendsWithCallback(iconUrl, "它还真的帮我找到好电影！", "终于有一款神器，能到处帮我挖好片，良心打分没水军，只有真影迷才爱用。", url, this);
                break;

            case R.id.share_wechat_circle:
                new ShareHelper(this).shareWechatMomentsWithCallback(iconUrl, "终于有一款神器，能到处帮我挖好片，良心打分没水军，只有真影迷才爱用。", "终于有一款神器，能到处帮我挖好片，良心打分没水军，只有真影迷才爱用。", url, this);
                break;

            case R.id.share_qq:
                new ShareHelper(this).shareQqWithCallback(iconUrl, "它还真的帮我找到好电影！", "终于有一款神器，能到处帮我挖好片，良心打分没水军，只有真影迷才爱用。", url, this);
                break;

            case R.id.share_weibo:
                iconUrl = ServerConfig.getPromotionImageUrl();
                // Each ShareHelper call gets this activity as the callback, so a successful share
                // ends in onShareSuccess.
                new ShareHelper(this).shareSinaWeiboWithCallback(iconUrl, "终于有一款神器，能到处帮我挖好片，良心打分没水军，只有真影迷才爱用。@毒舌影视", "终于有一款神器，能到处帮我挖好片，良心打分没水军，只有真影迷才爱用。", url, this);
                break;


            case R.id.share_qqzone:
                new ShareHelper(this).shareQZoneWithCallback(iconUrl, "它还真的帮我找到好电影！", "终于有一款神器，能到处帮我挖好片，良心打分没水军，只有真影迷才爱用。", url, this);
                break;

            default:
                break;
        }
    }


    /**
     * Parallel arrays of seven entries. getCount uses itemTitles, so itemIcons needs at least as
     * many entries, or getView would index past its end.
     */
    private String[] itemTitles = new String[]{"护眼模式", "推荐给好友", "意见反馈", "给我们评分", "版本检测", "社区规范", "关于毒舌影视"};
    private int[]    itemIcons  = new int[]{
            R.drawable.ic_huyan,
            R.drawable.day_icon_user_recommend,
            R.drawable.day_icon_user_suggust,
            R.drawable.day_icon_user_rate,
            R.drawable.day_icon_user_update,
            R.drawable.ic_community,
            R.drawable.day_icon_user_about};

    private ImageView         userRedPoint;
    private SharedPreferences prefs;
}

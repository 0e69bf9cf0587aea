/*
 * Builds the personal page as one ListView. Its header shows the avatar, nickname, an
 * authentication line and a blurred copy of the avatar as background; its body is a seven-row
 * menu; its footer holds logout. itemTitleIds, icons, onMenuItemClick, getMenuItemSubtitle and
 * hasMenuItemTip all use the same row index, so a reorder must be made in all of them. onPageEnter
 * refreshes the header from the account manager on every visit and preloads the avatar, whose
 * callback feeds loadBackground. loadBackground blurs the image on a pool thread and caches it,
 * and the unread message manager calls onUnreadChanged to redraw the count.
 */
package com.ixvalix.movie.ui.main;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.dbdfdfgf.dgfsdg.R;
import com.ixvalix.common.activity.NetStateFragment;
import com.ixvalix.common.dialog.ConfirmDialog;
import com.ixvalix.common.utils.DeviceInfo;
import com.ixvalix.common.utils.ThreadUtil;
import com.ixvalix.common.utils.imageloader.ImageLoadHelper;
import com.ixvalix.common.utils.http.ResponseListener;
import com.ixvalix.common.utils.net.response.Response;
import com.ixvalix.movie.AppNavigator;
import com.ixvalix.movie.MovieWebActivity;
import com.ixvalix.movie.ServerConfig;
import com.ixvalix.movie.util.ImageCache;
import com.ixvalix.movie.data.api.SessionManager;
import com.ixvalix.movie.data.bean.AppVersionInfo;
import com.ixvalix.movie.data.bean.UserInfo;
import com.ixvalix.movie.data.manager.MovieDataManager;
import com.ixvalix.movie.data.manager.UnreadMessageManager;
import com.ixvalix.movie.ui.login.LoginActivity;
import com.ixvalix.movie.ui.settings.SettingsAboutActivity;
import com.ixvalix.movie.ui.settings.SuggestActivity;
import com.ixvalix.movie.ui.user.UserAlreadySeeMovieActivity;
import com.ixvalix.movie.ui.user.UserCollectionArticleActivity;
import com.ixvalix.movie.ui.user.UserEditActivity;
import com.ixvalix.movie.ui.user.UserMessageNewActivity;
import com.ixvalix.movie.ui.version.VersionUpdateActivity;

import image.blur.fast.util.BlurHelper;

public class PersonFragment extends NetStateFragment implements View.OnClickListener, UnreadMessageManager.UnreadListener {
    private TextView nicknameView;
    private TextView signView;
    private ImageView avatarView;
    private ImageView backgroundView;

    private View logoutView;

    /**
     * One drawable per menu row, index-aligned with itemTitleIds and filled at the end of
     * createContentView.
     */
    private Drawable[] icons;

    private ListView listView;
    private ItemAdapter adapter;

    /**
     * Row titles; their order fixes positions 0 to 6 used by the click switch and by the subtitle
     * and tip helpers.
     */
    private int[] itemTitleIds;
    /**
     * Serialises pool-thread blur jobs, so two jobs for the same key check the cache one after the
     * other and only the first one renders.
     */
    private Object lock = new Object();

    public PersonFragment() {
        itemTitleIds = new int[] {
                R.string.user_item_collection,
                R.string.user_item_message,
                R.string.user_item_ticket_history,
                R.string.user_item_history,
                R.string.user_item_update,
                R.string.user_item_suggust,
                R.string.user_item_about
        };
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View retView = inflater.inflate(R.layout.fragment_person, null);

        View header = inflater.inflate(R.layout.fragment_person_head, null);
        avatarView = (ImageView)header.findViewById(R.id.user_avatar);
        avatarView.setOnClickListener(this);
        backgroundView = (ImageView)header.findViewById(R.id.user_bg);
        nicknameView = (TextView) header.findViewById(R.id.user_nickname);
        signView = (TextView) header.findViewById(R.id.user_sign);

        View footer = inflater.inflate(R.layout.fragment_person_footer, null);
        logoutView = footer.findViewById(R.id.logout);
        logoutView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmLogout();
            }
        });

        listView = (ListView)retView.findViewById(R.id.user_list);
        listView.addHeaderView(header);
        listView.addFooterView(footer);

        adapter = new ItemAdapter();
        listView.setAdapter(adapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // ListView positions include the header row, so it is subtracted; a header tap
                // gives -1 and a footer tap gives 7, and neither matches a case in
                // onMenuItemClick.
                position -= listView.getHeaderViewsCount();
                onMenuItemClick(position);
            }
        });

        // Paired with removeListener in onDestroy.
        MovieDataManager.getInstance().getMessageManager().addListener(this);

        // Six themed icons are read in this order; the ticket row has no attribute, so a fixed
        // drawable is inserted at index 2 below, giving seven icons for seven titles.
        TypedArray typedArray = this.getActivity().getTheme().obtainStyledAttributes(
                new int[]{R.attr.icon_user_collection,
                        R.attr.icon_user_message,
                        R.attr.icon_user_history,
                        R.attr.icon_user_update,
                        R.attr.icon_user_suggust,
                        R.attr.icon_user_about});
        Drawable d1 = typedArray.getDrawable(0);
        Drawable d2 = typedArray.getDrawable(1);
        Drawable d3 = typedArray.getDrawable(2);
        Drawable d4 = typedArray.getDrawable(3);
        Drawable d5 = typedArray.getDrawable(4);
        Drawable d6 = typedArray.getDrawable(5);
        typedArray.recycle();

        icons = new Drawable[] {
                d1,
                d2,
                getResources().getDrawable(R.drawable.user_icon_m_ticket),
                d3, d4, d5, d6};

        return retView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        MovieDataManager.getInstance().getMessageManager().removeListener(this);
    }

    @Override
    public void onUnreadChanged() {
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onPageEnter() {
        // A visitor gets the default avatar and the guest name, with the sign line and logout
        // hidden.
        if (MovieDataManager.getInstance().getAccountManager().isLoggedOut()) {
            avatarView.setImageResource(R.drawable.avatar_visitor);
            nicknameView.setText("游客");
            signView.setVisibility(View.GONE);

            logoutView.setVisibility(View.GONE);
        } else {
            UserInfo userInfo = MovieDataManager.getInstance().getAccountManager().currentUserInfo();

            // The avatar is drawn as a circle with a placeholder and a mask, and the same suffixed
            // URL is preloaded separately so its drawable can be blurred into the header
            // background.
            ImageLoadHelper.loadCircleImageWithPlaceholder(getContext(), avatarView, R.drawable.avatar,
                    userInfo.getPortraitUrl() + "-wh400", R.drawable.avatar_mask);
            ImageLoadHelper.preloadImage(getContext(), userInfo.getPortraitUrl() + "-wh400", new ImageLoadHelper.ImageLoadCallback() {
                @Override
                public void onStart() {
                }

                @Override
                public void onResourceReady(String key, Drawable drawable) {
                    // newDrawable gives loadBackground its own instance to set bounds on and draw,
                    // leaving the loader's drawable as it was.
                    loadBackground(key, drawable.getConstantState().newDrawable());
                }

                @Override
                public void onFailed() {
                }
            });
            nicknameView.setText(userInfo.getNickName());
            // Types 1 and 2 show a labelled sign line with the optional authentication text
            // appended; any other type hides the line.
            if (1 == userInfo.getAuthenticatedType()) {
                signView.setVisibility(View.VISIBLE);
                String text = "微博认证 : ";
                if (userInfo.getAuthenticationInfo() != null) {
                    text += userInfo.getAuthenticationInfo();
                }
                signView.setText(text);
            } else if (2 == userInfo.getAuthenticatedType()) {
                signView.setVisibility(View.VISIBLE);
                String text = "毒舌认证 : ";
                if (userInfo.getAuthenticationInfo() != null) {
                    text += userInfo.getAuthenticationInfo();
                }
                signView.setText(text);
            } else {
                signView.setVisibility(View.GONE);
            }

            logoutView.setVisibility(View.VISIBLE);
        }

        // Redraws the rows too, since subtitles and tips read live state on each getView.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onPageLeave() {

    }

    @Override
    protected String getPageName() {
        return "PersonFragment";
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // An avatar tap opens the profile for the current user's id.
            case R.id.user_avatar: {
                UserInfo info = MovieDataManager.getInstance().getAccountManager().currentUserInfo();
                AppNavigator.openUserDetailQuick(this.getActivity(), info.getUserId());
            }
            break;
        }
    }

    /**
     * Sends logged-out users to login; everyone else opens UserEditActivity.
     */
    public void openUserEdit() {
        if (MovieDataManager.getInstance().getAccountManager().isLoggedOut()) {
            SessionManager.startLoginActivity(this.getActivity());
        } else {
            this.getActivity().startActivity(new Intent(this.getActivity(), UserEditActivity.class));
        }
    }

    /**
     * position is the body row index after the header offset; rows 0, 1 and 5 need a login and
     * send logged-out users to the login screen instead.
     */
    private void onMenuItemClick(int position) {
        switch (position) {
            case 0:
                if (MovieDataManager.getInstance().getAccountManager().isLoggedOut()) {
                    SessionManager.startLoginActivity(this.getActivity());
                } else {
                    Intent intent = new Intent(this.getActivity(), UserCollectionArticleActivity.class);
                    intent.putExtra("userId", MovieDataManager.getInstance().getAccountManager().currentUserId());
                    this.getActivity().startActivity(intent);
                }
                break;
            case 1:
                if (MovieDataManager.getInstance().getAccountManager().isLoggedOut()) {
                    SessionManager.startLoginActivity(this.getActivity());
                } else {
                    startActivity(new Intent(this.getActivity(), UserMessageNewActivity.class));
                }

                break;
            case 2:
                // The ticket row opens a web page at the ticket URL from ServerConfig, whether or
                // not the user is logged in.
                Intent di = new Intent(this.getActivity(), MovieWebActivity.class);
                di.putExtra("url", ServerConfig.getUserTicketUrl());
                this.getActivity().startActivity(di);
                break;
            case 3:
                this.getActivity().startActivity(new Intent(this.getActivity(), UserAlreadySeeMovieActivity.class));
                break;
            case 4:
                // Opens the updater only when the stored version info reports a newer version;
                // otherwise a toast says the app is already current.
                AppVersionInfo info = MovieDataManager.getInstance().getSensitiveWordManager().getAppVersionInfo();
                if (info != null && info.hasNew()) {
                    Intent intent = new Intent(this.getActivity(), VersionUpdateActivity.class);
                    intent.putExtra("shownotip", false);
                    startActivity(intent);
                } else {
                    Toast.makeText(this.getActivity(), "已经是最新版本了", Toast.LENGTH_SHORT).show();
                }
                break;
            case 5:
                if (MovieDataManager.getInstance().getAccountManager().isLoggedOut()) {
                    SessionManager.startLoginActivity(this.getActivity());
                } else {
                    startActivity(new Intent(this.getActivity(), SuggestActivity.class));
                }

                break;
            case 6:
                startActivity(new Intent(this.getActivity(), SettingsAboutActivity.class));
                break;
        }
    }

    /**
     * Right-hand text of a row: the unread count for row 1 when it is above zero; for row 4 the
     * new version name, or the installed versionName if there is none; otherwise null, which
     * clears the text in a recycled row.
     */
    private String getMenuItemSubtitle(int position) {
        if (1 == position) {
            int count = MovieDataManager.getInstance().getMessageManager().getUnreadCount();
            if (count > 0) {
                return "" + count;
            }
        } else if (4 == position) {
            AppVersionInfo info = MovieDataManager.getInstance().getSensitiveWordManager().getAppVersionInfo();
            return (info != null && info.hasNew()) ? info.getVersionName() : DeviceInfo.versionName;
        }
        return null;
    }

    /**
     * Only row 4 can show the tip mark, and only while a newer version is reported.
     */
    private boolean hasMenuItemTip(int position) {
        if (4 == position) {
            AppVersionInfo info = MovieDataManager.getInstance().getSensitiveWordManager().getAppVersionInfo();
            if (info != null && info.hasNew()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Body rows come straight from itemTitleIds; getItem returns the string resource id, not the
     * text.
     */
    class ItemAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return itemTitleIds.length;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public Object getItem(int position) {
            return itemTitleIds[position];
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View retView = convertView;

            // Views are inflated and looked up only for a new row; a recycled row reuses the
            // holder stored in its tag.
            if (retView == null) {
                retView = LayoutInflater.from(getContext()).inflate(R.layout.fragment_person_item, null);
                ViewHolder vh = new ViewHolder();
                vh.icon = (ImageView)retView.findViewById(R.id.user_item_icon);
                vh.title = (TextView)retView.findViewById(R.id.user_item_name);
                vh.subtitle = (TextView)retView.findViewById(R.id.user_item_data);
                vh.tip = (ImageView)retView.findViewById(R.id.user_item_tip);
                retView.setTag(vh);
            }

            ViewHolder vh = (ViewHolder)retView.getTag();
            vh.icon.setImageDrawable(icons[position]);
            vh.title.setText(itemTitleIds[position]);
            // Set even when null, so a recycled row does not keep another row's text.
            vh.subtitle.setText(getMenuItemSubtitle(position));
            if (hasMenuItemTip(position)) {
                vh.tip.setVisibility(View.VISIBLE);
            } else {
                vh.tip.setVisibility(View.GONE);
            }

            return retView;
        }

        class ViewHolder {
            public ImageView icon;
            public TextView title;
            public TextView subtitle;
            public ImageView tip;
        }
    }

    /**
     * Asks for confirmation; confirming dismisses the dialog and calls logout with 0, and only a
     * successful response moves on to login, while a failed one leaves the user on this page.
     */
    private void confirmLogout() {
        ConfirmDialog.Builder builder = new ConfirmDialog.Builder(getActivity());
        builder.setTitle("提示");
        builder.setMessage("确认退出吗？");
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                //退出登录，并且进入登录界面
                MovieDataManager.getInstance().getDataStoreManager().logout(0, new ResponseListener() {
                    @Override
                    public void onSuccess(Response response) {
                        goToLogin();
                    }

                    @Override
                    public void onFailure(Response response) {

                    }
                });
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    /**
     * Starts LoginActivity and finishes the host activity, so going back does not return to it.
     */
    private void goToLogin() {
        startActivity(new Intent(getActivity(), LoginActivity.class));
        getActivity().finish();
    }

    // 生成模糊处理后的头像背景并缓存；视图尚未测量时稍后重试
    private void loadBackground(final String key, final Drawable drawable) {
        // Fast path: a blurred bitmap already cached for this key is applied on the main thread
        // without rendering again.
        Bitmap cache = ImageCache.getInstance().get(key);
        if (cache != null) {
            ThreadUtil.postToMain(new Runnable() {
                @Override
                public void run() {
                    backgroundView.setImageDrawable(new BitmapDrawable(ImageCache.getInstance().get(key)));
                }
            });
        } else {
            // The dst and spec sizes both take the view's measured size, so the rendered bitmap
            // matches the view exactly.
            final int dstWidth = backgroundView.getMeasuredWidth();
            final int dstHeight = backgroundView.getMeasuredHeight();
            final int specWidth = backgroundView.getMeasuredWidth();
            final int specHeight = backgroundView.getMeasuredHeight();
            // Before layout the measured sizes are 0; the else branch then reposts this call every
            // 100 ms until the view has been measured.
            if (dstWidth > 0 && dstHeight > 0 && specWidth > 0 && specHeight > 0) {
                ThreadUtil.executeInPool(new Runnable() {
                    @Override
                    public void run() {
                        synchronized (lock) {
                            // Checked again under the lock, because another job may have finished
                            // this key while this one waited.
                            Bitmap cache = ImageCache.getInstance().get(key);
                            if (cache != null) {
                                ThreadUtil.postToMain(new Runnable() {
                                    @Override
                                    public void run() {
                                        backgroundView.setImageDrawable(new BitmapDrawable(ImageCache.getInstance().get(key)));
                                    }
                                });
                            } else {
                                int dw = drawable.getIntrinsicWidth();
                                int dh = drawable.getIntrinsicHeight();

                                // Uses the smaller ratio so the resized image covers the view on
                                // both axes; for example, a 400x400 avatar on a 1080x600 view
                                // gives ratios 0.370 and 0.667, scale 0.370, and a size of
                                // 1080x1080 after rounding.
                                float scale = Math.min(dw * 1.0f / dstWidth, dh * 1.0f / dstHeight);
                                dw = (int)((dw / scale + 0.5f));
                                dh = (int)((dh / scale + 0.5f));
                                try {
                                    drawable.setBounds(0, 0, dw, dh);
                                } catch (Exception e) {

                                }

                                // Opaque images use RGB_565, which takes 2 bytes per pixel instead
                                // of 4; any transparency needs ARGB_8888.
                                Bitmap.Config config =
                                        drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888
                                                : Bitmap.Config.RGB_565;
                                Bitmap bitmap = Bitmap.createBitmap(specWidth, specHeight, config);
                                Canvas canvas = new Canvas(bitmap);
                                // Centres the scaled image. For 1080x1080 over 1080x600, ox is 0
                                // and oy is 240, and the vertical shift dh - specHeight - oy is
                                // also 240, so the middle band is drawn.
                                int ox = (dw - dstWidth) / 2;
                                int oy = (dh - dstHeight) / 2;
                                canvas.translate(-ox, -(dh - specHeight - oy));
                                drawable.draw(canvas);
                                // Undoes the shift before the 60% black overlay is drawn across
                                // the bitmap.
                                canvas.translate(ox, (dh - specHeight - oy));
                                canvas.drawColor(backgroundView.getResources().getColor(R.color.color_black_60));

                                // The bitmap is blurred with BlurHelper.blur(bitmap, 200, true),
                                // cached under the key and shown with a 300 ms fade-in on the main
                                // thread. If this runs out of memory, the error is caught and the
                                // background is left as it was.
                                try {
                                    bitmap = BlurHelper.blur(bitmap, 200, true);
                                    ImageCache.getInstance().put(key, bitmap);
                                    ThreadUtil.postToMain(new Runnable() {
                                        @Override
                                        public void run() {
                                            backgroundView.setImageDrawable(new BitmapDrawable(ImageCache.getInstance().get(key)));

                                            AlphaAnimation anim = new AlphaAnimation(0, 1);
                                            anim.setDuration(300);
                                            backgroundView.startAnimation(anim);
                                        }
                                    });
                                } catch (OutOfMemoryError e) {

                                }
                            }
                        }
                    }
                });
            } else {
                // The view has not been measured yet, so the same key and drawable are retried on
                // the main thread after 100 ms.
                ThreadUtil.postToMainDelayed(new Runnable() {
                    @Override
                    public void run() {
                        loadBackground(key, drawable);
                    }
                }, 100);
            }
        }

    }
}

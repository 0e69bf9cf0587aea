/*
 * Shows a swipeable pager of daily cards passed in by the caller, with a blurred copy of the
 * selected card's image as the page background. The pager, background loader, share dialog and
 * download all act on the one currentCard field, which onPageSelected keeps in step with the
 * visible page. Paging to within eight cards of the end asks the presenter for an earlier month,
 * and showCards appends the result and steps year and month back again, so each fetch reaches one
 * month further into the past. Clicks from both the screen buttons and the share dialog come
 * through the single onClick method.
 */
package com.ixvalix.movie.ui2.dailycard;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dbdfdfgf.dgfsdg.R;
import com.ixvalix.common.activity.BaseFragmentActivity;
import com.ixvalix.common.utils.ThreadUtil;
import com.ixvalix.common.utils.download.DownloadListener2;
import com.ixvalix.common.utils.http.ResponseListener;
import com.ixvalix.common.utils.imageloader.ImageLoadHelper;
import com.ixvalix.common.utils.net.response.Response;
import com.ixvalix.movie.AppNavigator;
import com.ixvalix.movie.MovieWebActivity;
import com.ixvalix.movie.PermissionHelper;
import com.ixvalix.movie.baseservice.share.ShareHelper;
import com.ixvalix.movie.data.bean.MovieRecommendDailyCardInfo;
import com.ixvalix.movie.data.manager.EventLogger;
import com.ixvalix.movie.data.manager.MovieDataManager;
import com.ixvalix.movie.ui.user.UserMessageNewActivity;
import com.ixvalix.movie.ui2.adapter.DailyCardPagerAdapter;
import com.ixvalix.movie.util.AppInstallChecker;
import com.ixvalix.movie.util.BlurImageLoader;

import java.util.ArrayList;
import java.util.List;

public class HistoryDailyCardActivity extends BaseFragmentActivity implements ViewPager.OnPageChangeListener, View.OnClickListener,
        View.OnTouchListener, ShareHelper.ShareListener, DailyCardPagerAdapter.OnCardClickListener,
        DailyCardContract.DailyCardView {

    /**
     * Cards handed over in the intent; the adapter is built on this list, and onCreate reads the
     * start card from it by position.
     */
    private List<MovieRecommendDailyCardInfo> dailyCards;

    private ImageView backButton;
    private ImageView shareButton;
    private ImageView calendarButton;
    private ImageView downloadButton;
    private ImageView backgroundImage;
    private TextView titleView;
    private RelativeLayout layout;
    private ViewPager viewPager;
    private DailyCardPagerAdapter adapter;
    private DailyCardContract.DailyCardPresenter presenter;

    /**
     * The card the share and download actions use; set from the start position in onCreate and
     * updated on every page change.
     */
    private MovieRecommendDailyCardInfo currentCard;
    /**
     * With month, the month the next presenter load will request; setYearMonth always stores one
     * month before the value it is given.
     */
    private int year;
    private int month;

    /**
     * Download URLs whose save has started and not yet reported back, so a second tap on the same
     * card shows a "saving" toast instead of starting a second download.
     */
    private List<String> savingUrls;

    public HistoryDailyCardActivity() {
        savingUrls = new ArrayList<>();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_history_daily_card);

        Intent intent = getIntent();
        // Without the card list nothing can be shown, so the activity finishes at once and no
        // views or presenter are set up.
        if (intent != null && intent.getSerializableExtra("dailyCardInfos") != null) {
            dailyCards = (List<MovieRecommendDailyCardInfo>) intent.getSerializableExtra("dailyCardInfos");
            year = intent.getIntExtra("year", 0);
            month = intent.getIntExtra("month", 0);
            // The stored month becomes the one before the month the caller passed, so the first
            // extra load fetches the previous month.
            setYearMonth(year, month);

            backButton = (ImageView) findViewById(R.id.dailt_card_back);
            backgroundImage = (ImageView) findViewById(R.id.daily_card_bg);
            titleView = (TextView) findViewById(R.id.dailt_card_title);
            calendarButton = (ImageView) findViewById(R.id.daily_card_calendar);
            layout = (RelativeLayout) findViewById(R.id.daily_card_layout);
            viewPager = (ViewPager) findViewById(R.id.daily_card_viewpager);
            downloadButton = (ImageView) findViewById(R.id.daily_card_download);
            shareButton = (ImageView) findViewById(R.id.daily_card_share);

            adapter = new DailyCardPagerAdapter(this, dailyCards);
            adapter.setOnCardClickListener(this);
            viewPager.setAdapter(adapter);
            // Keeps two pages on each side of the current one alive, so neighbouring cards stay
            // built while the scale transformer resizes them.
            viewPager.setOffscreenPageLimit(2);
            viewPager.setPageTransformer(true, new ScalePageTransformer());
            // The page listener is only added after this jump, so the starting page does not
            // trigger onPageSelected: no extra load, no background image and no log event happen
            // for it.
            viewPager.setCurrentItem(intent.getIntExtra("position", 0), false);
            viewPager.addOnPageChangeListener(this);
            // Touches on the surrounding layout are passed on to the pager in onTouch.
            layout.setOnTouchListener(this);

            backButton.setOnClickListener(this);
            downloadButton.setOnClickListener(this);
            shareButton.setOnClickListener(this);
            calendarButton.setOnClickListener(this);

            // The position extra must be a valid index into the list, the same one given to
            // setCurrentItem above.
            currentCard = dailyCards.get(intent.getIntExtra("position", 0));

            // Created last, so callbacks that could run earlier check presenter for null.
            presenter = new DailyCardPresenterImpl(this);
        } else {
            finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        EventLogger.logEvent(this, "recommend_hisnotebig_click");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            // Lets the presenter release what it holds once the screen is gone; skipped when
            // onCreate finished early and never created it.
            presenter.onRelease();
        }
    }

    @Override
    public void setPresenter(DailyCardContract.DailyCardPresenter presenter) {
    }

    @Override
    public void showLoading() {
    }

    @Override
    public void hideLoading() {
    }

    @Override
    public void showError() {
    }

    @Override
    public void showEmpty() {
    }

    @Override
    public void showContent() {
    }

    @Override
    public void setLoading(boolean loading) {
    }

    @Override
    public void setState(boolean flag, boolean hasMore) {
    }

    @Override
    public void showCards(List<MovieRecommendDailyCardInfo> visitorBeanList, int year, int month) {
        if (adapter != null) {
            adapter.addCards(visitorBeanList);
            // Moves the stored month one further back so the next load continues into the past.
            setYearMonth(year, month);
        }
    }
    /**
     * Steps one month back and stores the result, rolling over the year at January: month 1 of
     * year Y becomes month 12 of Y-1, and month 5 of Y becomes month 4 of Y.
     */
    private void setYearMonth(int year, int month) {
        int monthOfYear;
        if (month == 1) {
            monthOfYear = 12;
            year = year - 1;
        } else {
            monthOfYear = month - 1;
        }
        this.year = year;
        this.month = monthOfYear;
    }



    @Override
    public void setFlags(boolean flag, boolean hasMore) {

    }


    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        if (adapter != null) {
            // Loads more once the user is within eight cards of the end: with 30 cards, selecting
            // position 22 gives 22 + 8 = 30 >= 30 and requests the stored month.
            if (position + 8 >= adapter.getCount()) {
                if (presenter != null) {
                    presenter.loadDate(year, month, false);
                }
            }

            if (backgroundImage != null) {
                // The suffix is added to the card's text image URL before preloading; the loaded
                // drawable arrives in onResourceReady through imageLoadCallback and becomes the
                // blurred background.
                ImageLoadHelper.preloadImage(this, adapter.getCard(position).getWithWordsImageUrl() + "-w350h500",
                        imageLoadCallback);
            }
            currentCard = adapter.getCard(position);
            EventLogger.logEvent(this, "recommend_hisnotebig_click");
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onCardClick(MovieRecommendDailyCardInfo info) {
        EventLogger.logEvent(this, "recommend_noteshow_click");
        // Records the tap, then opens whatever the card's action type points to.
        handleCardAction(info);
    }

    // The image callback's onStart cannot be this activity's own onStart, so the callback is a
    // separate object that hands its three calls to the methods below.
    private final ImageLoadHelper.ImageLoadCallback imageLoadCallback = new ImageLoadHelper.ImageLoadCallback() {
        public void onStart() { onLoadStarted(); }
        public void onResourceReady(String url, Drawable resource) { HistoryDailyCardActivity.this.onResourceReady(url, resource); }
        public void onFailed() { HistoryDailyCardActivity.this.onFailed(); }
    };

    public void onLoadStarted() {
    }

    /**
     * Blurs a new Drawable built from the loaded one's constant state, so the background gets its
     * own instance rather than the one the loader returned.
     */
    public void onResourceReady(String key, Drawable drawable) {
        if (backgroundImage != null) {
            BlurImageLoader.setImageBlurred(backgroundImage, key, drawable.getConstantState().newDrawable(),
                    100);
        }
    }

    public void onFailed() {
    }


    @Override
    public void onClick(View v) {
        // The share dialog's buttons also use this listener, so their ids reach the default branch
        // together with any other id, such as the calendar button.
        switch (v.getId()) {
            case R.id.daily_card_download:
                // The image is saved only when requestMissingPermissions returns false; otherwise
                // the user must tap download again.
                if (!PermissionHelper.requestMissingPermissions(this, PermissionHelper.storagePermissions)) {
                    saveImage();
                }
                break;
            case R.id.daily_card_share:
                showShareDialog();
                break;
            case R.id.dailt_card_back:
                finish();
                break;
            default:
                // Dismisses the share dialog and shares only for the five share button ids; for
                // any other id it only dismisses the dialog.
                onShareOptionClick(v);
                break;
        }
    }

    /**
     * Chooses a screen from the card's action type and parses its action value as an id or URL;
     * types without a case, and ids that fail to parse and stay 0, open nothing.
     */
    private void handleCardAction(MovieRecommendDailyCardInfo dailyCarInfo) {
        int actId;
        switch (dailyCarInfo.getActType()) {
            case 2:
                actId = 0;
                try {
                    actId = Integer.parseInt(dailyCarInfo.getActValue());
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Ids 9 and 3 give flag 0 and ids 1, 2 and 4 give flag 1, but both open the same
                // message screen; any other id, including an unparsable value left at 0, opens
                // nothing.
                int flag = -1;
                if (9 == actId || 3 == actId) {
                    flag = 0;
                } else if (1 == actId || 2 == actId || 4 == actId) {
                    flag = 1;
                }
                if (flag >= 0) {
                    Intent messageIntent = new Intent(this, UserMessageNewActivity.class);
                    startActivity(messageIntent);
                }
                break;
            case 3:
                String url = dailyCarInfo.getActValue();
                // Any non-null action value is passed to the web screen as its URL unchanged.
                if (url != null) {
                    Intent webIntent = new Intent(this, MovieWebActivity.class);
                    webIntent.putExtra("url", url);
                    startActivity(webIntent);
                }
                break;
            case 4:
                int movieId = 0;
                try {
                    movieId = Integer.parseInt(dailyCarInfo.getActValue());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Only a positive id opens a screen, so a value that fails to parse is skipped.
                // The same pattern is used for types 5 to 9.
                if (movieId > 0) {
                    AppNavigator.openMovieDetailFromSource(
                            this,
                            movieId,
                            20);
                }
                break;
            case 5:
                int userId = 0;
                try {
                    userId = Integer.parseInt(dailyCarInfo.getActValue());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (userId > 0) {
                    AppNavigator.openUserDetailQuick(this, userId);
                }
                break;
            case 6:
                int criticId = 0;
                try {
                    criticId = Integer.parseInt(dailyCarInfo.getActValue());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (criticId > 0) {
                    AppNavigator.openMovieCritic(this, criticId, null);
                }
                break;
            case 7:
                int reviewId = 0;
                try {
                    reviewId = Integer.parseInt(dailyCarInfo.getActValue());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (reviewId > 0) {
                    AppNavigator.openMovieReview(this, reviewId, null);
                }
                break;
            case 8:
                int topicId = 0;
                try {
                    topicId = Integer.parseInt(dailyCarInfo.getActValue());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (topicId > 0) {
                    AppNavigator.openTopicDetail(this, topicId);
                }
                break;
            case 9:
                int opusId = 0;
                try {
                    opusId = Integer.parseInt(dailyCarInfo.getActValue());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (opusId > 0) {
                    AppNavigator.openOpusDetail(this, opusId);
                }
                break;
            default:
                break;
        }
    }

    private void showShareDialog() {
        // Each share button sends its click back to this activity's onClick, where the default
        // branch hands it to onShareOptionClick.
        final View dialogView = this.getLayoutInflater().inflate(R.layout.dialog_share2, null);
        dialogView.findViewById(R.id.share_wechat).setOnClickListener(this);
        dialogView.findViewById(R.id.share_wechat_circle).setOnClickListener(this);
        dialogView.findViewById(R.id.share_qq).setOnClickListener(this);
        dialogView.findViewById(R.id.share_qqzone).setOnClickListener(this);
        dialogView.findViewById(R.id.share_weibo).setOnClickListener(this);
        dialogView.findViewById(R.id.cancel).setOnClickListener(this);
        // Stored in the field so onShareOptionClick can dismiss it; each call to this method
        // builds a new dialog and replaces the stored one.
        shareDialog = new Dialog(this, R.style.custom_dialog);
        shareDialog.setContentView(dialogView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        Window window = shareDialog.getWindow();
        window.setWindowAnimations(R.style.main_menu_animstyle);
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.x = 0;
        // Moves the window down by the full display height so the dialog sits at the bottom of the
        // screen.
        wl.y = getWindowManager().getDefaultDisplay().getHeight();
        // 以下这两句是为了保证按钮可以水平满屏
        wl.width = ViewGroup.LayoutParams.MATCH_PARENT;
        wl.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        shareDialog.onWindowAttributesChanged(wl);
        shareDialog.setCanceledOnTouchOutside(true);

        shareDialog.show();
    }

    /**
     * Holds the most recently shown share dialog, or null until the share button is first pressed.
     */
    private Dialog shareDialog;

    private void onShareOptionClick(View view) {
        if (shareDialog != null) {
            shareDialog.dismiss();
        }
        if (currentCard != null) {
            // Sharing uses the card's share image URL, which is separate from the download URL
            // that saveImage uses.
            final String imageUrl = currentCard.getShareImageUrl();
            switch (view.getId()) {
                case R.id.share_wechat:
                    new ShareHelper(this).shareImageWechatFriends(imageUrl, this);
                    break;
                case R.id.share_wechat_circle:
                    new ShareHelper(this).shareImageWechatMoments(imageUrl, this);
                    break;
                case R.id.share_qq:
                    new ShareHelper(this).shareImageQq(imageUrl, this);
                    break;
                case R.id.share_qqzone:
                    new ShareHelper(this).shareTitledImageQZone(imageUrl,
                            "今天星河日签我稀饭！安利一个 (分享自星河电影App)", this);
                    break;
                case R.id.share_weibo:
                    new ShareHelper(this).shareImageWithTextSinaWeibo(imageUrl,
                            "今天星河日签我稀饭！安利一个 @星河电影", this);
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onShareSuccess() {
        // Reports the successful share to the server with the SHARE_DAILY_PIC operation; both the
        // success and failure answers are ignored.
        MovieDataManager.getInstance().getShareManager().userOperateNotice(0, new ResponseListener() {
            @Override
            public void onSuccess(Response response) {

            }

            @Override
            public void onFailure(Response response) {

            }
        }, "SHARE_DAILY_PIC", 0, this);
    }

    @Override
    public void onShareError() {

    }

    @Override
    public void onShareCancel() {

    }

    private void saveImage() {
        if (currentCard != null) {
            final String downloadUrl = currentCard.getDownloadImageUrl();
            // The guard uses the download URL, so pressing save again for the same card while its
            // download is still running only shows the "saving" toast.
            if (savingUrls.contains(downloadUrl)) {
                Toast.makeText(HistoryDailyCardActivity.this, "保存中", Toast.LENGTH_SHORT).show();
            } else {
                ThreadUtil.executeInPool(new Runnable() {
                    @Override
                    public void run() {
                        // The URL is recorded and the download started on a pool thread, which
                        // keeps the network work off the main thread.
                        savingUrls.add(downloadUrl);
                        // A true return is treated as the save being finished at once: the URL is
                        // cleared and the success toast is shown. Otherwise the listener's
                        // onDownloaded or onFailed clears the URL and shows a toast later.
                        if (AppInstallChecker.downloadImage(HistoryDailyCardActivity.this, downloadUrl, new DownloadListener2() {
                            @Override
                            public void onDownloaded(int id, String url, String filePath) {
                                savingUrls.remove(downloadUrl);
                                // The toast is posted to the main thread because the listener may
                                // be called off it, and it uses the application context so it
                                // still shows after the activity has closed.
                                ThreadUtil.postToMain(new Runnable() {
                                    @Override
                                    public void run() {
                                        try {
                                            Toast.makeText(HistoryDailyCardActivity.this.getApplicationContext(), "已保存到相册", Toast.LENGTH_SHORT).show();
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                });
                            }

                            @Override
                            public void onProgress(int id, String url, String filePath, float progress) {

                            }

                            @Override
                            public void onFailed(int id, String url, String filePath) {
                                savingUrls.remove(downloadUrl);
                                ThreadUtil.postToMain(new Runnable() {
                                    @Override
                                    public void run() {
                                        try {
                                            Toast.makeText(HistoryDailyCardActivity.this.getApplicationContext(), "保存失败", Toast.LENGTH_SHORT).show();
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                });

                            }
                        })) {
                            savingUrls.remove(downloadUrl);
                            ThreadUtil.postToMain(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        Toast.makeText(HistoryDailyCardActivity.this.getApplicationContext(), "已保存到相册", Toast.LENGTH_SHORT).show();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            });
                        }
                    }
                });
            }
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Forwards the event so swipes that start on the surrounding layout still move the pager;
        // returns false before the pager exists.
        if (viewPager != null) {
            return viewPager.dispatchTouchEvent(event);
        }
        return false;
    }

}

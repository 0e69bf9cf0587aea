/*
 * Hosts a tabbed feed page whose tabs come from a server list. loadData sends three requests
 * tagged 102 (tab list), 100 (sign-in) and 11 (daily card), and onSuccess and onFailure branch on
 * the tag that comes back in response.getType(). The 102 reply replaces tabs and calls initTabs;
 * createFragments and getTabTitles then walk that list with the same filter, so page index and
 * title index match. The daily card reply stores a card and sign-in rule, which openDailyCard and
 * onDailyCard pass to DailyCardActivity and which also go to the PopupController. onDownloaded
 * unpacks a skin archive and stores dock bar colours and icon paths in the public preferences.
 */
package com.ixvalix.movie.ui.main;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.dbdfdfgf.dgfsdg.R;
import com.ixvalix.common.activity.NetStateTabsFragment;
import com.ixvalix.common.activity.PageFragment;
import com.ixvalix.common.component.tab.TabsView;
import com.ixvalix.common.utils.download.DownloadListener2;
import com.ixvalix.common.utils.http.ResponseListener;
import com.ixvalix.common.utils.net.response.Response;
import com.ixvalix.common.utils.NameUtil;
import com.ixvalix.common.utils.ZipUtil;
import com.ixvalix.movie.AppNavigator;
import com.ixvalix.movie.AppStorage;
import com.ixvalix.movie.data.bean.MovieRecommendBannerInfo;
import com.ixvalix.movie.data.bean.MovieRecommendDailyCardInfo;
import com.ixvalix.movie.data.bean.MovieRecommendDailyCardInfoGroup;
import com.ixvalix.movie.data.bean.TabInfo;
import com.ixvalix.movie.data.bean.TabInfoGroup;
import com.ixvalix.movie.data.bean.UserOperateInfo;
import com.ixvalix.movie.data.bean.UserSignOperateInfo;
import com.ixvalix.movie.data.manager.EventLogger;
import com.ixvalix.movie.data.manager.MovieDataManager;
import com.ixvalix.movie.data.prefs.PreferencesProvider;
import com.ixvalix.movie.ui.listener.ToggleCallback;
import com.ixvalix.movie.ui.movies.ArticleLabelListActivity;
import com.ixvalix.movie.ui.movies.ArticleLabelListFragment;
import com.ixvalix.movie.ui.search.SearchActivity2;
import com.ixvalix.movie.ui.settings.SettingsBindPhoneActivity;
import com.ixvalix.movie.ui2.recommend.RecommendFragment4;
import com.ixvalix.movie.ui2.recommend.RecommendPresenter;
import com.ixvalix.movie.util.FeedStatReporter;
import com.ixvalix.movie.util.PopupController;
import com.ixvalix.utils.DensityUtil;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

public class FoundFragment extends NetStateTabsFragment implements DownloadListener2, ResponseListener, PopupController.LoginListener, PopupController.PopupListener {

    /**
     * Reset to null on each daily card reply, then set to the first card with show type 1 and a
     * non-empty worded image URL, so it stays null when no card qualifies.
     */
    private MovieRecommendDailyCardInfo dailyCard;

    /**
     * Replaced only when a daily card reply carries a rule; a reply without one keeps the earlier
     * value.
     */
    private MovieRecommendBannerInfo signInRule;

    /**
     * Shows the last dash-separated part of dailyCard's day value.
     */
    private TextView dailyCardText;

    /**
     * Created in createContentView with this fragment as both login and popup listener;
     * onPageEnter and onSuccess call its onResume.
     */
    private PopupController tabPresenter;

    /**
     * Both this flag and dailyCardReady are set true together by a successful type 11 reply and
     * are never cleared in this class.
     */
    private boolean dailyCardLoaded = false;
    private boolean dailyCardFailed = false;

    /**
     * Set instead of resuming the popup controller when a daily card arrives while the page is not
     * entered or a notify was shown.
     */
    private boolean pendingRefresh = false;
    /**
     * Public preferences, read in onCreate and onPageEnter and written by onPageEnter and
     * onDownloaded.
     */
    private SharedPreferences sp;

    private boolean dailyCardReady = false;
    /**
     * Starts empty, so no pages or titles exist until the type 102 reply arrives; null entries in
     * the list are skipped everywhere.
     */
    private List<TabInfo> tabs = new ArrayList<>();

    /**
     * Read when the tab list arrives; if both flags are set, the light info tab wins.
     */
    public boolean showLightInfoOnLoad = false;
    public boolean showRecommendOnLoad = false;
    private boolean supportVideo = false;
    private boolean supportNews = false;
    private String tabConfig;
    /**
     * Stays null when the saved config is empty; "a|b" becomes {"a", "b"}.
     */
    private String[] tabConfigParts = null;
    private boolean isSkinLoading = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sp = PreferencesProvider.getPublicPreferences(getActivity());
        // With no saved value, video support defaults to off and news support to on; both flags
        // only steer which event onPageSelected3 logs.
        supportVideo = sp.getBoolean("func_support_video", false);
        supportNews = sp.getBoolean("func_support_news", true);
        tabConfig = sp.getString("RECOMMEND_PAGE_TAB_CONFIG", "");
        if (!TextUtils.isEmpty(tabConfig)) {
            // The pipe is escaped because split takes a regex, and a bare "|" would split between
            // every character.
            tabConfigParts = tabConfig.split("\\|");
        }
    }


    private View scrollableContent;

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.createContentView(inflater, container, savedInstanceState);
        view.setBackgroundColor(getResources().getColor(R.color.color_white_activity_bg2));
        TabsView tabsView = getTabsView();
        tabsView.setBackgroundColor(getResources().getColor(R.color.color_white_activity_content_bg));
        dailyCardText = (TextView) view.findViewById(R.id.act_dailycard_text);
        view.findViewById(R.id.act_dailycard).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openDailyCard(v);
            }
        });

        view.findViewById(R.id.act_search).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), SearchActivity2.class);
                getActivity().startActivity(intent);
                EventLogger.logEvent(getActivity(), "recommend_search");
            }
        });

        // Hidden until a type 0 or 1 reply makes it visible in onSuccess.
        scrollableContent = view.findViewById(R.id.scrollablecontent);
        scrollableContent.setVisibility(View.INVISIBLE);

        centerImage = (TextView) view.findViewById(R.id.center_image);
        tabPresenter = new PopupController(getActivity());
        tabPresenter.setLoginListener(this);
        tabPresenter.setPopupListener(this);
        return view;
    }

    @Override
    protected int getTopMargin() {
        return getResources().getDimensionPixelSize(R.dimen.title_height);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_found_v2;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unregisters from all three managers, so replies that arrive after the view is gone do
        // not reach onSuccess, which touches views such as dailyCardText and scrollableContent.
        MovieDataManager.getInstance().getUserManager().removeCallbacksOf(this);
        MovieDataManager.getInstance().getMovieManager().removeCallbacksOf(this);
        MovieDataManager.getInstance().getAccountManager().removeCallbacksOf(this);
    }

    @Override
    protected void onTabClicked(int position) {

        // Logs the tab being left (1-based) with the milliseconds since switchTime, then makes the
        // clicked tab current; leaving tab 0 after 4500 ms logs position "1" with count 4500.
        long timeMillis = System.currentTimeMillis();
        EventLogger.logEventWithParamAndCount(getContext(), "newfeeds_tab_column", "position", "" + (currentTabPosition + 1), (int) (timeMillis - switchTime));

        currentTabPosition = position;
        switchTime = System.currentTimeMillis();
    }

    @Override
    public void onPageEnter() {
        super.onPageEnter();
        // Runs the full load until a daily card reply has succeeded; after that, only a card that
        // is not yet loaded is fetched again.
        if (!dailyCardReady) {
            loadData(false);
        } else if (!dailyCardLoaded) {
            MovieDataManager.getInstance().getUserManager().loadDailyRecmdCard(11, this);
        }

        // A pending notify flag is used up here: it is cleared in the preferences, and notifyShown
        // then keeps the popup controller from resuming both here and in onSuccess.
        if (sp.getBoolean("isShowNotify", false)) {
            notifyShown = true;
            sp.edit().putBoolean("isShowNotify", false).apply();
        } else {
            if (tabPresenter != null) tabPresenter.onResume();
        }

        // Restarts the timer so the next tab click measures from page entry.
        switchTime = System.currentTimeMillis();
    }

    private long switchTime;

    private int currentTabPosition = 0;


    @Override
    public void onPageLeave() {
        super.onPageLeave();
    }

    @Override
    protected void onPageScrolled3(int position, float positionOffset, int positionOffsetPixels) {
        super.onPageScrolled3(position, positionOffset, positionOffsetPixels);
    }

    @Override
    protected void onPageSelected3(int position) {
        super.onPageSelected3(position);
        MovieDataManager.getInstance().getRecommendManager();
        // Position 1 always logs review. Position 2 logs video when video is supported, else news
        // when news is supported. Position 3 logs news only when both are supported. For example,
        // video off and news on at position 2 logs "recommend_newstab". Every selection then
        // reports a main show.
        if (0 == position) {

        } else if (1 == position) {
            EventLogger.logEvent(getActivity(), "recommend_review");
        } else if (supportVideo && 2 == position) {
            EventLogger.logEvent(getActivity(), "recommend_video");
        } else if (supportVideo && supportNews && position == 3) {
            EventLogger.logEvent(getContext(), "recommend_newstab");
        } else if (!supportVideo && supportNews && position == 2) {
            EventLogger.logEvent(getContext(), "recommend_newstab");
        }
        FeedStatReporter.reportMainShow(getContext());
    }

    @Override
    protected ArrayList<PageFragment> createFragments() {

        // One page per non-null tab with a known code, in list order; unknown codes get no page.
        // For example, [RECOMMEND, null, COLUMN] gives two pages. getTabTitles uses the same
        // filter so titles line up.
        ArrayList<PageFragment> list = new ArrayList<PageFragment>();
        for (int i = 0; i < tabs.size(); i++) {
            TabInfo tab = tabs.get(i);
            if (tab != null) {
                if (tab.getCodeStr().equals("TAB_RECOMMEND")) {
                    RecommendFragment4 recommendFragment4 = new RecommendFragment4();
                    // The presenter is not kept here; it gets the new fragment, and this fragment
                    // becomes its listener.
                    RecommendPresenter presenter = new RecommendPresenter(recommendFragment4, getActivity());
                    presenter.setListener(this);
                    list.add(recommendFragment4);
                } else if (tab.getCodeStr().equals("TAB_ARTICLE")) {
                    RecommendArticleFragment articleFragment = new RecommendArticleFragment();
                    articleFragment.setCallback(this);
                    list.add(articleFragment);
                } else if (tab.getCodeStr().equals("TAB_VIDEO")) {
                    RecommendVideoArticleFragment videoArticleFragment = new RecommendVideoArticleFragment();
                    videoArticleFragment.setCallback(this);
                    list.add(videoArticleFragment);
                } else if (tab.getCodeStr().equals("TAB_LIGHTINFO")) {
                    RecommendNewsFragment recommendNewsFragment = new RecommendNewsFragment();
                    recommendNewsFragment.setListener(this);
                    list.add(recommendNewsFragment);
                } else if (tab.getCodeStr().equals("TAB_COLUMN")) {
                    ArticleLabelListFragment fragment = new ArticleLabelListFragment();
                    // The column id is applied only when the tab carries a param.
                    if (tab.getParam() != null) {
                        fragment.onUserClick(tab.getParam().getColumnId());
                    }
                    fragment.setLabelType(ArticleLabelListActivity.TYPE_COLUMN);
                    fragment.setTabType(100);
                    fragment.setListener(this);
                    list.add(fragment);
                }
            }
        }

        return list;
    }

    private View overlayView;

    @Override
    public boolean isPageInterceptEnabled() {

        // While an overlay exists, the call is always consumed. If its img1 is visible, the
        // overlay is taken off the decor view and cleared, so the next call reaches the current
        // page's check and then the base class.
        if (null != overlayView) {
            ImageView img1 = (ImageView) overlayView.findViewById(R.id.img1);
            if (img1.getVisibility() == View.VISIBLE) {
                img1.setVisibility(View.GONE);
                ((ViewGroup) getActivity().getWindow().getDecorView()).removeView(overlayView);
                overlayView = null;
            }
            return true;
        }

        PageFragment fragment = getCurrentFragment();
        if (fragment != null && fragment.isPageInterceptEnabled()) {
            return true;
        }

        return super.isPageInterceptEnabled();
    }

    @Override
    protected void onTabsCreated(TabsView tabsView) {
        super.onTabsCreated(tabsView);

        tabsView.setSelectedColor(getResources().getColor(R.color.color_black));
        tabsView.setUnSelectedColor(getResources().getColor(R.color.color_black_50));
        tabsView.setUnderLineDrawable(getResources().getDrawable(R.drawable.shape_yellow_gradient_right));
        tabsView.setUnderLineHeight(getResources().getDimensionPixelSize(R.dimen.dimen_4dp));
        //不超过4个tab时等分屏幕显示
        if (tabs != null && tabs.size() <= 4) {
            tabsView.setAequilate(true);
        } else {
            tabsView.setAequilate(false);
        }
        tabsView.setLineSame(true);
        // The underline is a fixed 26dp, converted to pixels for this screen.
        tabsView.setUnderLineSameWidth(DensityUtil.dip2px(getContext(), 26.0f));
        tabsView.setUnderLinePadding(getResources().getDimensionPixelSize(R.dimen.dimen_6dp));
    }

    @Override
    protected String[] getTabTitles() {
        // Uses the same code filter as createFragments; a new tab code must be added in both
        // places, or titles and pages shift against each other.
        List<String> tabTitles = new ArrayList<>();
        for (int i = 0; i < tabs.size(); i++) {
            TabInfo tab = tabs.get(i);
            if (tab != null) {
                if (tab.getCodeStr().equals("TAB_RECOMMEND")) {
                    tabTitles.add(tab.getTitle());
                } else if (tab.getCodeStr().equals("TAB_ARTICLE")) {
                    tabTitles.add(tab.getTitle());
                } else if (tab.getCodeStr().equals("TAB_VIDEO")) {
                    tabTitles.add(tab.getTitle());
                } else if (tab.getCodeStr().equals("TAB_LIGHTINFO")) {
                    tabTitles.add(tab.getTitle());
                } else if (tab.getCodeStr().equals("TAB_COLUMN")) {
                    tabTitles.add(tab.getTitle());
                }
            }
        }

        String[] titles = new String[tabTitles.size()];
        tabTitles.toArray(titles);
        return titles;
    }

    @Override
    protected int getTabStyleResId() {
        return R.layout.tab_ds_found2_item;
    }

    @Override
    public void onRetry() {
        super.onRetry();
        // Retry repeats the first-load path, including the net state reset.
        loadData(false);
    }

    /**
     * All three requests go out on every call; their results come back through onSuccess and
     * onFailure, matched by the tags 102, 100 and 11.
     */
    protected void loadData(boolean isReNew) {
        MovieDataManager.getInstance().getUserManager().loadMainTabs(102, this);
        MovieDataManager.getInstance().getAccountManager().signIn(100, this);
        MovieDataManager.getInstance().getUserManager().loadDailyRecmdCard(11, this);

        // The current page must implement ToggleCallback, or the cast throws.
        final PageFragment current = getCurrentFragment();
        if (current != null) {
            ((ToggleCallback) current).onToggle(isReNew);
        }
        // Only a non-renew load sets net state 0; a renew leaves the net state as it is.
        if (!isReNew) {
            setNetState(0);
        }
    }

    @Override
    public void onSuccess(Response response) {
        int type = response.getType();
        // A daily card reply picks the first card that qualifies, keeps any sign-in rule, and
        // marks the card loaded and ready.
        if (11 == type) {
            dailyCard = null;
            MovieRecommendDailyCardInfoGroup group = (MovieRecommendDailyCardInfoGroup) response.getData();
            if (group != null && group.getDailyRecmdCardList() != null && group.getDailyRecmdCardList().size() > 0) {
                for (int i = 0, l = group.getDailyRecmdCardList().size(); i < l; i++) {
                    MovieRecommendDailyCardInfo card = group.getDailyRecmdCardList().get(i);
                    if (1 == card.getShowType() && !TextUtils.isEmpty(card.getWithWordsImageUrl())) {
                        dailyCard = card;
                        break;
                    }
                }
            }

            if (group != null && group.getSignInRule() != null) {
                signInRule = group.getSignInRule();
            }

            dailyCardLoaded = true;
            dailyCardReady = true;

            if (dailyCard != null) {
                // Only a three-part value changes the text; "1-2-07" shows "07".
                String[] dailycards = dailyCard.getDay().split("-");
                if (dailycards != null && dailycards.length == 3) {
                    dailyCardText.setText(dailycards[2]);
                }
                if(tabPresenter!=null) {
                    tabPresenter.setDailyCard(dailyCard);
                }
            }
            // The popup controller resumes only when the page is entered and no notify was shown;
            // otherwise pendingRefresh is set.
            if (entered && dailyCardReady &&!notifyShown) {
                if (tabPresenter!= null) tabPresenter.onResume();
            } else {
                pendingRefresh = true;
            }
        } else if (0 == type || 1 == type) {
            // Types 0 and 1 both reveal the content; only type 0 also sets net state 3.
            scrollableContent.setVisibility(View.VISIBLE);
            if (type == 0) {
                setNetState(3);
            }
        } else if (100 == type) {
            UserSignOperateInfo userSignOperateInfo = (UserSignOperateInfo) response.getData();
            // A toast appears only when the code is 1, an operate entry exists, its rule value is
            // positive and the activity is not finishing; it uses the application context.
            if (1 == userSignOperateInfo.getCode() && userSignOperateInfo.getUserOperate() != null) {
                UserOperateInfo userOperateInfo = userSignOperateInfo.getUserOperate();
                if (userOperateInfo.getRuleValue() > 0 && !getActivity().isFinishing())
                    Toast.makeText(getActivity().getApplicationContext(), userOperateInfo.getOperateIntro(), Toast.LENGTH_SHORT).show();
            }

        } else if (type == 102) {
            TabInfoGroup group = (TabInfoGroup) response.getData();
            // A reply with null data keeps the current tabs; otherwise the tabs are rebuilt and
            // one startup tab may be selected.
            if (group != null) {
                tabs = group.getTabList();

                initTabs();
                if (showLightInfoOnLoad) {
                    showLightInfoTab();
                } else if (showRecommendOnLoad) {
                    showRecommendTab();
                }

            }


        }
    }

    @Override
    public void onFailure(Response response) {
        int type = response.getType();
        // Only tags 11 and 0 are handled; other failures are ignored.
        if (11 == type) {
            dailyCardFailed = true;
        } else if (type == 0) {

            // A type 0 failure with code 18 gets net state 2; any other code gets net state 1.
            if (18 == response.getCode()) {
                setNetState(2);
            } else {
                setNetState(1);
            }
        }
    }

    private void openDailyCard(View dailyCardBtn) {
        // Passes the current card and rule, which are still null before the first daily card
        // reply.
        Intent intent = new Intent(getActivity(), DailyCardActivity.class);
        intent.putExtra("dailycard", dailyCard);
        intent.putExtra("signInRule", signInRule);
        getActivity().startActivity(intent);
    }

    public void showLightInfoTab() {
        // The first tab with this code is selected. If none matches, nothing changes.
        // Null entries have no page, so they are not counted.
        int page = 0;
        for (int i = 0; i < tabs.size(); i++) {
            TabInfo info = tabs.get(i);
            if (info != null && info.getCodeStr().equals("TAB_LIGHTINFO")) {
                selectPage(page);
                break;
            }
            if (info != null) {
                page++;
            }
        }
    }

    /**
     * Counts pages the same way as showLightInfoTab, and leaves the selection unchanged when no
     * recommend tab exists.
     */
    public void showRecommendTab() {
        // Null entries have no page, so they are not counted.
        int page = 0;
        for (int i = 0; i < tabs.size(); i++) {
            TabInfo info = tabs.get(i);
            if (info != null && info.getCodeStr().equals("TAB_RECOMMEND")) {
                selectPage(page);
                break;
            }
            if (info != null) {
                page++;
            }
        }
    }

    /**
     * Each page that can scroll goes back to its top.
     */
    public void refreshTabs() {
        int count = getFragmentCount();
        for (int i = 0; i < count; i++) {
            PageFragment fragment = getFragment(i);
            if (fragment instanceof RecommendFragment4) {
                ((RecommendFragment4) fragment).scrollToTop();
            } else if (fragment instanceof RecommendArticleFragment) {
                ((RecommendArticleFragment) fragment).scrollToTop();
            } else if (fragment instanceof RecommendVideoArticleFragment) {
                ((RecommendVideoArticleFragment) fragment).scrollToTop();
            } else if (fragment instanceof RecommendNewsFragment) {
                ((RecommendNewsFragment) fragment).scrollToTop();
            } else if (fragment instanceof ArticleLabelListFragment) {
                ((ArticleLabelListFragment) fragment).scrollToTop();
            }
        }
    }

    public void ensureRecommendTab() {
        PageFragment fragment = getCurrentFragment();
        if (fragment instanceof RecommendFragment4) {
        }
    }

    @Override
    public void onFirstLogin() {
        // Opens phone binding and marks that it came from an open login.
        Intent intent = new Intent(getActivity(), SettingsBindPhoneActivity.class);
        intent.putExtra("isFromOpenLogin", true);
        startActivity(intent);
    }

    @Override
    public void onRecommendCategory() {

    }

    @Override
    public void onMonthMovie() {
        AppNavigator.openRecommendMonthMovieWithButtons(getActivity(), 8, 0);
    }

    @Override
    public void onDailyCard() {
        // Acts only once the page is entered and a card reply has arrived. Unlike openDailyCard,
        // it adds drop=true and isShowExperience=false.
        if (entered && dailyCardReady) {
            if (getActivity().isFinishing())
                return;
            Bundle data = new Bundle();
            data.putBoolean("drop", true);
            Intent intent = new Intent(getActivity(), DailyCardActivity.class);
            intent.putExtra("dailycard", dailyCard);
            intent.putExtra("signInRule", signInRule);
            intent.putExtra("isShowExperience", false);
            intent.putExtras(data);
            startActivity(intent);
        }
    }

    @Override
    public void onDownloaded(int state, String fileName, String filePath) {
        isSkinLoading = true;
        try {
            // The base path is the skin folder plus the encoded file name: base + ".zip" is
            // unzipped into the folder base, and base + "/skin.ini" is read from it.
            String path = AppStorage.StoragePaths.skinDir + NameUtil.encrypt(fileName);
            ZipUtil.unzip(new FileInputStream(path + ".zip"), new File(path));
            String configFilePath = path + "/skin.ini";
            FileInputStream inStream = new FileInputStream(configFilePath);
            Properties props = new Properties();// 属性集合对象
            props.load(inStream);// 将属性文件流装载到Properties对象中
            SharedPreferences.Editor editor = sp.edit();

            String dockbaColorBg = props.getProperty("dockbar_color_bg");
            String recommendNormal = props.getProperty("dockbar_icon_recommend_normal");
            String recommendPress = props.getProperty("dockbar_icon_recommend_press");
            String dynamicNormal = props.getProperty("dockbar_icon_dynamic_normal");
            String dynamicPress = props.getProperty("dockbar_icon_dynamic_press");
            String mineNormal = props.getProperty("dockbar_icon_mine_normal");
            String minePress = props.getProperty("dockbar_icon_mine_press");

            // Each key is stored only when non-empty. Icon entries become paths under the unzipped
            // folder, so minePress "a.png" is stored as base + "/a.png"; the colour is stored as
            // it is.
            if (!TextUtils.isEmpty(dockbaColorBg)) {
                editor.putString("FoundFragment2.dockbaColorBg", dockbaColorBg);
            }
            if (!TextUtils.isEmpty(recommendNormal)) {
                editor.putString("FoundFragment2.recommendNormal", path + "/" + recommendNormal);
            }
            if (!TextUtils.isEmpty(recommendPress)) {
                editor.putString("FoundFragment2.recommendPress", path + "/" + recommendPress);
            }
            if (!TextUtils.isEmpty(dynamicNormal)) {
                editor.putString("FoundFragment2.dynamicNormal", path + "/" + dynamicNormal);
            }
            if (!TextUtils.isEmpty(dynamicPress)) {
                editor.putString("FoundFragment2.dynamicPress", path + "/" + dynamicPress);
            }
            if (!TextUtils.isEmpty(mineNormal)) {
                editor.putString("FoundFragment2.mineNormal", path + "/" + mineNormal);
            }
            if (!TextUtils.isEmpty(minePress)) {
                editor.putString("FoundFragment2.minePress", path + "/" + minePress);
            }
            // All keys are applied in one go; an exception earlier in the try skips this, so no
            // keys from that skin are written.
            editor.apply();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onProgress(int state, String fileName, String filePath, float progress) {

    }

    @Override
    public void onFailed(int state, String fileName, String filePath) {
        // A failed download clears the loading flag.
        isSkinLoading = false;
    }

    private TextView centerImage;
    private boolean notifyShown=false;

    public void updateCenterImage(int oldPosition) {
        // The title background is reset only when the position being left is 0; other positions
        // leave it unchanged.
        if (centerImage != null && oldPosition == 0) {
            centerImage.setBackgroundResource(R.drawable.img_hometitle);
        }
    }
}

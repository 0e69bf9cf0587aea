/*
 * Shows one group's page: a header with the group's cover, intro, hot users and pinned topics,
 * followed by a pull-to-refresh topic list with an "all" and a "selected" tab. The activity is the
 * view for a TopicListContract presenter. It turns refreshes, tab switches, load-more and results
 * from other screens into loadTopics or openTopicAt calls. The presenter answers through the show
 * and set callbacks, which fill the adapters and settle the list's refresh and load-more state.
 * Every load request reads currentTab, so a tab switch must update it before asking for data.
 * Scrolling records each first visible row's size, turns that into a pixel offset and fades the
 * title bar from transparent to opaque as the header scrolls away.
 */
package com.ixvalix.movie.ui2.circle;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.dbdfdfgf.dgfsdg.R;
import com.ixvalix.common.activity.ActivityHelper;
import com.ixvalix.common.activity.BaseNetActivity;
import com.ixvalix.common.utils.imageloader.ImageLoadHelper;
import com.ixvalix.component.refresh.RefreshListView;
import com.ixvalix.movie.AppNavigator;
import com.ixvalix.movie.data.api.SessionManager;
import com.ixvalix.movie.data.bean.GroupBasicInfo;
import com.ixvalix.movie.data.bean.GroupDetailInfo;
import com.ixvalix.movie.data.bean.GroupInfo;
import com.ixvalix.movie.data.bean.GroupStatisticsInfo;
import com.ixvalix.movie.data.bean.GroupTopicInfo;
import com.ixvalix.movie.data.bean.UserInfo;
import com.ixvalix.movie.data.manager.EventLogger;
import com.ixvalix.movie.data.manager.MovieDataManager;
import com.ixvalix.movie.data.prefs.PreferencesProvider;
import com.ixvalix.movie.ui.movies.BoboPopup;
import com.ixvalix.movie.ui.topic.TopicCreateActivity;
import com.ixvalix.movie.ui2.adapter.CircleAdapter;
import com.ixvalix.movie.ui2.adapter.TopicAdapter;
import com.ixvalix.movie.ui2.adapter.UserPraiseAdapter;
import com.ixvalix.movie.util.UserBadgeUtils;
import com.ixvalix.utils.DensityUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements the list's scroll and refresh listeners itself, so the RefreshListView drives both
 * pull-to-refresh through onRefresh and the scroll-linked title bar through onScroll.
 */
public class CircleActivity extends BaseNetActivity implements AbsListView.OnScrollListener, RefreshListView.OnRefreshListener, TopicListContract.TopicListView {

    /**
     * Tab code: 3 for the "all" tab and 1 for the "selected" tab. It is passed to every presenter
     * load, picks the from-type for topic clicks (101 or 102) and chooses the empty-list text.
     */
    private int currentTab;
    private View noDataView, headerView;
    private TextView noDataText, headerAllText;
    private TopicAdapter topicAdapter;
    private UserPraiseAdapter peopleAdapter;
    private RecyclerView peopleRecycler;
    private RecyclerView topicRecycler;
    /**
     * Header copies of the tab views. The title-bar copies are allText through selectedBackground
     * below, and updateTabs styles both sets together.
     */
    private TextView headerSelectedText;
    private View headerAllTab;
    private View headerSelectedTab;
    private View headerAllBackground;
    private View headerSelectedBackground;

    private ImageView headBackground;
    private TextView groupTitleText, introText;
    private TextView peopleCountText;
    private FrameLayout backButton;
    private ImageView backWhiteIcon;
    private View backBgView, backBlackView, whiteBg;
    private TextView titleText;
    private ImageView sendTopicButton;
    private TextView allText;
    private TextView selectedText;
    private View allTab;
    private View selectedTab;
    private View allBackground;
    private View selectedBackground;
    private View actContainer;
    private RefreshListView listView;
    private CircleAdapter topicListAdapter;
    /**
     * Assigned only through setPresenter. Many methods call it without a null check, so they rely
     * on it having been set during onCreate.
     */
    private TopicListContract.TopicListPresenter presenter;
    private View bottomNoDataView;
    private String title;
    private int groupId;
    private int fromType;
    /**
     * Given fixed bounds in onCreate, because setCompoundDrawables draws a drawable using its own
     * bounds.
     */
    private Drawable hotIcon;
    /**
     * Set once the first page of topics has arrived. onCreate then skips a second
     * presenter.onStart().
     */
    private boolean dataLoaded = false;//数据是否加载完成
    private View peopleLayout, topLayoutLine;

    /**
     * Raw SparseArray from list position to ItemMetrics, filled by onScroll for each position that
     * becomes the first visible row. Entries are overwritten with the latest height and top and
     * are never removed.
     */
    private SparseArray itemMetricsMap = new SparseArray(0);
    private int scrollY = 0;//首个可见项的位置
    private View allSelectedLayout;

    /**
     * Last measured height and top, in pixels, of the row at one list position. top goes negative
     * once the row is partly scrolled above the list.
     */
    class ItemMetrics {
        int height = 0;
        int top = 0;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_circle);
        int color = getResources().getColor(R.color.transparent);
        ActivityHelper.setStatusBarColor(this, color);
        // A missing intent ends the activity before any view or presenter is set up.
        if (getIntent() == null) {
            finish();
            return;
        }
        // groupId falls back to -1 when the extra is absent. fr picks the analytics event in
        // onResume.
        groupId = getIntent().getIntExtra("groupId", -1);
        title = getIntent().getStringExtra("title");
        fromType = getIntent().getIntExtra("fr", 0);
        hotIcon = getResources().getDrawable(R.drawable.ic_huati_12);
        // Without explicit bounds the drawable keeps empty bounds and would not show when set
        // through setCompoundDrawables in bindGroupDetail.
        hotIcon.setBounds(0, 0, hotIcon.getIntrinsicWidth(), hotIcon.getIntrinsicHeight());
        // The constructed presenter is not kept from this expression; the field is filled through
        // setPresenter.
        new CircleTopicPresenter(this, this).setGroupId(groupId);
        currentTab = 3;
        // Builds the list, the title bar and the header. It must run before presenter.onStart(),
        // because the callbacks touch these views.
        onCameraClick();
        // dataLoaded is set only by the topic callbacks, so the start is skipped only if one of
        // them has already run.
        if (presenter != null && !dataLoaded) {
            presenter.onStart();
        }
    }

    @Override
    public void onRetry() {
        super.onRetry();
        // Retrying restarts the presenter's loading from scratch.
        if (presenter != null) {
            presenter.onStart();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        EventLogger.logEvent(this, "circlehome");

        String[] key = {"groupId", "groupName"};
        String[] value = {groupId + "", title};
        // Only fr values 1, 2 and 3 add a source-specific event. The default 0 and any other value
        // log just circlehome.
        if (fromType > 0) {
            if (fromType == 1) {
                EventLogger.logEventWithParams(this, "circlehome_fromtopicdetali", key, value);
            } else if (fromType == 2) {
                EventLogger.logEventWithParams(this, "circlehome_fromsubscribe", key, value);
            } else if (fromType == 3) {
                EventLogger.logEventWithParams(this, "circlehome_fromfilmdetali", key, value);
            }
        }
    }

    private void onCameraClick() {
        listView = (RefreshListView) findViewById(R.id.list);
        topicListAdapter = new CircleAdapter(this);

        listView.setCanRefresh(true);
        listView.setLoadPageCount(20);

        listView.setOnRefreshListener(this);
        listView.setScrollListener(this);

        listView.setAdapter(topicListAdapter);

        bottomNoDataView = getLayoutInflater().inflate(R.layout.item_list_bottom, null);
        listView.setCustomNoDataView(bottomNoDataView);
        // Row clicks from the main list: users, images, topics and movies open other screens, and
        // a praise goes to the presenter's openTopic.
        topicListAdapter.setListener(new CircleAdapter.TopicActionListener() {

            @Override
            public void onUserClick(int i) {
                AppNavigator.openUserDetail(CircleActivity.this, i);
            }

            @Override
            public void onImageClick(int i, ArrayList<String> images) {
                AppNavigator.openImageGallery(CircleActivity.this, images, i);
            }

            @Override
            public void onTopicClick(int topicId) {
                // Shadows the field of the same name. It tags where the topic detail was opened
                // from: 101 for the all tab, 102 for the selected tab, 0 otherwise.
                int fromType = 0;
                if (currentTab == 3) {
                    fromType = 101;
                } else if (currentTab == 1) {
                    fromType = 102;
                }
                AppNavigator.openTopicDetailFrom(CircleActivity.this, topicId, fromType);
                reportTopicClick();
            }

            @Override
            public void onMovieClick(int movieId) {
                AppNavigator.openMovieDetail(CircleActivity.this, movieId);
            }

            @Override
            public void onPraiseClick(GroupTopicInfo data) {
                presenter.openTopic(data);
            }


        });

        sendTopicButton = (ImageView) findViewById(R.id.send_topic);
        sendTopicButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventLogger.logEvent(CircleActivity.this, "topic_publish");
                // Logged-out users go to login. Logged-in users need the privilege flag tested by
                // hasFlag400, otherwise a toast refuses the post.
                if (MovieDataManager.getInstance().getAccountManager().isLoggedOut()) {
                    SessionManager.startLoginActivity(CircleActivity.this);
                } else {
                    UserInfo userInfo = MovieDataManager.getInstance().getAccountManager().currentUserInfo();
                    if (UserBadgeUtils.hasFlag400(userInfo.getPrivileges())) {

                        SharedPreferences globalPreferences = PreferencesProvider.getGlobalPreferences(CircleActivity.this);
                        // first_send_topic defaults to true and lives in the global preferences,
                        // so the first press goes to the rules screen and later presses open the
                        // topic editor. The flag is written with commit before the rules screen
                        // starts, so it is stored even if the user leaves that screen.
                        boolean firstSend = globalPreferences.getBoolean("first_send_topic", true);
                        if (firstSend) {
                            globalPreferences.edit().putBoolean("first_send_topic", false).commit();
                            //跳转规则页
                            Intent intent = new Intent(CircleActivity.this, CircleRulesActivity.class);
                            intent.putExtra("groupId", groupId);
                            // Both screens use request code 0, and onActivityResult reloads the
                            // current tab whatever comes back.
                            startActivityForResult(intent, 0);
                        } else {
                            Intent intent = new Intent(CircleActivity.this, TopicCreateActivity.class);
                            intent.putExtra("groupId", groupId);
                            startActivityForResult(intent, 0);
                        }
                    } else {
                        Toast.makeText(getApplicationContext(), "毒饭等级4级以上才能发帖", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
        actContainer = findViewById(R.id.act_container);
        backButton = (FrameLayout) findViewById(R.id.act_back);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        backWhiteIcon = (ImageView) findViewById(R.id.act_back_white);
        backBgView = findViewById(R.id.act_back_bg);
        backBlackView = findViewById(R.id.act_back_black);
        // The dark back icon and the white bar start invisible; updateTitleBar fades them in as
        // the header scrolls.
        backBlackView.setAlpha(0.0f);
        whiteBg = findViewById(R.id.white_bg);
        whiteBg.setAlpha(0.0f);

        titleText = (TextView) findViewById(R.id.act_title);

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Tab row in the title bar, a copy of the header's tabs. updateTitleBar shows it only once
        // the header has scrolled far enough.
        allSelectedLayout = findViewById(R.id.all_selected_layout);

        allText = (TextView) findViewById(R.id.all);
        selectedText = (TextView) findViewById(R.id.selected);
        allTab = findViewById(R.id.all_layout);
        selectedTab = findViewById(R.id.selected_layout);
        allBackground = findViewById(R.id.all_background);
        selectedBackground = findViewById(R.id.selected_background);
        allTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                onAllTabClick();
            }
        });
        selectedTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                onHotTabClick();
            }
        });
        // Tapping the title bar area scrolls the list back to its first row.
        actContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listView != null) {
                    listView.smoothScrollToPosition(0);
                }
            }
        });

        // Runs last because updateTabs, called inside it, also styles the title-bar tab views
        // found above.
        initHeaderView();


    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Any result, a cancel included, triggers a non-pull reload of the current tab.
        presenter.loadTopics(false, currentTab);
    }

    private void reportTopicClick() {
        String[] key = {"groupId", "groupName"};
        String[] value = {groupId + "", title};
        EventLogger.logEventWithParams(CircleActivity.this, "circlehome_topicdetali_click", key, value);
    }

    private void onAllTabClick() {
        // Restyles both tab rows, then sets currentTab before loadTopics reads it.
        updateTabs(3);
        currentTab = 3;
        presenter.loadTopics(false, currentTab);
        EventLogger.logEvent(CircleActivity.this, "circlehome_alltab");
    }

    private void onHotTabClick() {
        // Same order as the all tab, with code 1.
        updateTabs(1);
        currentTab = 1;
        presenter.loadTopics(false, currentTab);
        EventLogger.logEvent(CircleActivity.this, "circlehome_hottab");
    }


    private void initHeaderView() {
        // Removes the previous header first, so repeated calls leave a single header in the list.
        if (headerView != null) {
            listView.removeHeaderView(headerView);
        }
        headerView = LayoutInflater.from(this).inflate(R.layout.activity_circle_list_head1, null);

        // Stays hidden until showGroupDetail has filled it.
        headerView.setVisibility(View.GONE);

        noDataView = headerView.findViewById(R.id.nodataa);
        noDataText = (TextView) headerView.findViewById(R.id.net_nodata_textt);

        headBackground = (ImageView) headerView.findViewById(R.id.head_background);
        groupTitleText = (TextView) headerView.findViewById(R.id.title);
        introText = (TextView) headerView.findViewById(R.id.intro);
        peopleCountText = (TextView) headerView.findViewById(R.id.people);
        topLayoutLine = headerView.findViewById(R.id.top_layout_line);

        // Hot users scroll sideways in one row, while pinned topics stack vertically in their own
        // RecyclerView.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        peopleRecycler = (RecyclerView) headerView.findViewById(R.id.people_recycler);
        peopleRecycler.setLayoutManager(linearLayoutManager);
        peopleAdapter = new UserPraiseAdapter(this);
        peopleRecycler.setAdapter(peopleAdapter);
        peopleLayout = headerView.findViewById(R.id.people_recycler_layout);

        peopleAdapter.setListener(new UserPraiseAdapter.OnUserClickListener() {
            @Override
            public void onUserClick(int userId, String name) {
                AppNavigator.openUserDetail(CircleActivity.this, userId);
                String[] key = {"userId", "name"};
                String[] value = {userId + "", name};
                EventLogger.logEventWithParams(CircleActivity.this, "circlehome_talent", key, value);
            }
        });

        LinearLayoutManager linearLayoutManager2 = new LinearLayoutManager(this);
        linearLayoutManager2.setOrientation(LinearLayoutManager.VERTICAL);
        topicRecycler = (RecyclerView) headerView.findViewById(R.id.topic_recycler);
        topicRecycler.setLayoutManager(linearLayoutManager2);
        topicAdapter = new TopicAdapter(this);
        topicRecycler.setAdapter(topicAdapter);
        // A pinned-topic click logs both the general topic click and circlehome_top_click, and
        // opens the detail without a from-type.
        topicAdapter.setListener(new TopicAdapter.OnTopicClickListener() {
            @Override
            public void onTopicClick(int topicId) {
                AppNavigator.openTopicDetail(CircleActivity.this, topicId);
                reportTopicClick();
                String[] key = {"groupId", "groupName"};
                String[] value = {groupId + "", title};
                EventLogger.logEventWithParams(CircleActivity.this, "circlehome_top_click", key, value);
            }

            @Override
            public void onMovieClick(int movieId) {
                AppNavigator.openMovieDetail(CircleActivity.this, movieId);
            }
        });

        headerAllText = (TextView) headerView.findViewById(R.id.all);
        headerSelectedText = (TextView) headerView.findViewById(R.id.selected);
        headerAllTab = headerView.findViewById(R.id.all_layout);
        headerSelectedTab = headerView.findViewById(R.id.selected_layout);
        headerAllBackground = headerView.findViewById(R.id.all_background);
        headerSelectedBackground = headerView.findViewById(R.id.selected_background);
        // Starts on the all tab, matching currentTab = 3 from onCreate.
        updateTabs(3);
        headerAllTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                onAllTabClick();
            }
        });
        headerSelectedTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                onHotTabClick();
            }
        });
        TextView textPeople = (TextView) headerView.findViewById(R.id.text_people);
        textPeople.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The text next to the people row shows a tip image in a popup anchored below it.
                BoboPopup popup = new BoboPopup(CircleActivity.this);
                popup.showBelow(R.drawable.tips_ruheshangbang, v, 0, 0);
            }
        });
        listView.addHeaderView(headerView);
    }

    private void updateTabs(int tab) {
        // Checks only the header text views. The other views are assumed to be found already,
        // which holds when this is called from initHeaderView after onCameraClick found the
        // title-bar views. Tab values other than 3 and 1 leave every view unchanged.
        if (headerAllText == null || headerSelectedText == null) {
            return;
        }
        if (3 == tab) {
            headerAllText.setTextColor(getResources().getColor(R.color.black));
            headerSelectedText.setTextColor(getResources().getColor(R.color.color_black_40));
            headerAllBackground.setVisibility(View.VISIBLE);
            headerSelectedBackground.setVisibility(View.INVISIBLE);

            allText.setTextColor(getResources().getColor(R.color.black));
            selectedText.setTextColor(getResources().getColor(R.color.color_black_40));
            allBackground.setVisibility(View.VISIBLE);
            selectedBackground.setVisibility(View.INVISIBLE);
        } else if (1 == tab) {
            headerAllText.setTextColor(getResources().getColor(R.color.color_black_40));
            headerSelectedText.setTextColor(getResources().getColor(R.color.black));
            headerAllBackground.setVisibility(View.INVISIBLE);
            headerSelectedBackground.setVisibility(View.VISIBLE);

            allText.setTextColor(getResources().getColor(R.color.color_black_40));
            selectedText.setTextColor(getResources().getColor(R.color.black));
            allBackground.setVisibility(View.INVISIBLE);
            selectedBackground.setVisibility(View.VISIBLE);
        }
    }

    private void bindGroupDetail(GroupDetailInfo data) {

        // Null data changes nothing. Group info is skipped once the activity is finishing, so no
        // cover image load starts then.
        if (data != null) {
            if (data.getGroupData() != null && !isFinishing()) {
                GroupInfo groupInfo = data.getGroupData();
                if (groupInfo.getGroupInfo() != null) {
                    GroupBasicInfo basicInfo = groupInfo.getGroupInfo();
                    groupTitleText.setText(basicInfo.getTitle());
                    introText.setText(basicInfo.getIntro());
                    // A fixed size suffix is appended to the cover URL before loading.
                    ImageLoadHelper.loadImage(CircleActivity.this, headBackground, basicInfo.getHorizonImageUrl() + "-w1200h750");
                }
                // Example: 25 joined users shows "25人热议" with the hot icon. Zero or missing
                // statistics hide the count.
                if (groupInfo.getStatData() != null && groupInfo.getStatData().getJoinUserNum() > 0) {
                    peopleCountText.setVisibility(View.VISIBLE);
                    peopleCountText.setCompoundDrawables(hotIcon, null, null, null);
                    GroupStatisticsInfo statisticsInfo = groupInfo.getStatData();
                    peopleCountText.setText(statisticsInfo.getJoinUserNum() + "人热议");
                } else {
                    peopleCountText.setVisibility(View.GONE);
                }
            }

            // Missing or empty hot users hide the whole row, and the adapter then keeps whatever
            // it last held.
            if (data.getHotUserInfoList() != null && data.getHotUserInfoList().size() > 0) {
                List<UserInfo> userInfos = data.getHotUserInfoList();
                peopleAdapter.setData(userInfos);
                peopleLayout.setVisibility(View.VISIBLE);
            } else {
                peopleLayout.setVisibility(View.GONE);
            }

            // The pinned-topic adapter is updated only for a non-empty list. An empty list just
            // hides the divider line.
            if (data.getTopicDataList() != null && data.getTopicDataList().size() > 0) {
                List<GroupTopicInfo> topicInfos = data.getTopicDataList();
                topicAdapter.setData(topicInfos);
                topLayoutLine.setVisibility(View.VISIBLE);
            } else {
                topLayoutLine.setVisibility(View.GONE);
            }
        }

    }

    @Override
    public void setPresenter(TopicListContract.TopicListPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void showLoading() {
        // The presenter's request to show loading is answered by starting a non-pull load of the
        // current tab.
        presenter.loadTopics(false, currentTab);
    }

    @Override
    public void hideLoading() {
        // hideLoading, showError and showEmpty map to the base class's states 0, 3 and 1.
        showState(0);
    }

    @Override
    public void showError() {
        showState(3);
    }

    @Override
    public void showEmpty() {
        showState(1);
    }

    @Override
    public void showContent() {
        // Shows the selected-tab empty text through the base class, whichever tab is active.
        showNoData("还没有话题被精选，发个话题试试吧");
    }

    @Override
    public void setLoading(boolean pullUpToRefresh) {
        // true means more pages may follow; false marks the list as having no more data.
        listView.setNoMoreData(!pullUpToRefresh);
    }

    @Override
    public void setState(boolean success, boolean needMore) {
        // needMore is not used here; only the refresh indicator is closed.
        listView.finishRefresh(success);
    }

    @Override
    public void setFlags(boolean success, boolean needMore) {
        listView.finishLoadMoreWithMoreFlag(success, needMore);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Releases the presenter after the base teardown. There is no null check, so the presenter
        // must have been set.
        presenter.onRelease();
    }

    /**
     * Shows a list of topics.
     *
     * @param topics   the topic list
     * @param needMore 是否需要更多
     */
    @Override
    public void showTopicsRefreshed(List<GroupTopicInfo> topics, boolean needMore) {
        // Marks data as loaded, so onCreate will not start the presenter a second time.
        dataLoaded = true;
        // needMore both closes the refresh with its more-flag and decides whether load-more stays
        // enabled.
        listView.finishRefreshWithMoreFlag(true, needMore);
        listView.setCanLoadMore(needMore);
        // A null or empty list goes to the else branch. That branch still hands the list to the
        // adapter, then shows the empty view inside the header with text for the current tab.
        if (topicListAdapter != null && topics != null && topics.size() > 0) {
            noDataView.setVisibility(View.GONE);
            topicListAdapter.setTopics(topics);
        } else {
            topicListAdapter.setTopics(topics);
            noDataView.setVisibility(View.VISIBLE);
            if (currentTab == 3) {
                noDataText.setText("暂时还没有任何数据");
            } else {
                noDataText.setText("还没有话题被精选，发个话题试试吧");
            }
        }
    }

    @Override
    public void showTopicsLoadedMore(List<GroupTopicInfo> topics, boolean needLoadMore) {
        dataLoaded = true;
        listView.finishLoadMoreWithMoreFlag(true, needLoadMore);
        // Load-more is switched off only when no more pages remain. onScroll turns it back on
        // whenever the rows outnumber the visible ones.
        if (!needLoadMore) {
            listView.setCanLoadMore(false);
        }
        if (topicListAdapter != null) {
            topicListAdapter.setTopics(topics);
        }
    }

    @Override
    public void showGroupDetail(GroupDetailInfo data) {
        // data itself must be non-null. Only the nested group info is checked before the title bar
        // gets the group title.
        if (data.getGroupData() != null && data.getGroupData().getGroupInfo() != null) {
            titleText.setText(data.getGroupData().getGroupInfo().getTitle());
        }

        bindGroupDetail(data);
        // The header becomes visible only now, after its views are filled.
        headerView.setVisibility(View.VISIBLE);
    }


    @Override
    public void showTopics(List<GroupTopicInfo> topics) {
        if (topicListAdapter != null) {
            topicListAdapter.setTopics(topics);
        }
    }


    @Override
    public void onRefresh() {
        // true marks a pull refresh, unlike tab switches and reloads, which pass false.
        presenter.loadTopics(true, currentTab);
    }

    // 用比例替换颜色的透明度
    private int blendColor(float percent, int rgb) {
        int alpha = ((int) (255 * percent)) << 24;

        rgb &= 0x00ffffff;
        rgb |= alpha;
        return rgb;
    }

    @Override
    public void onScrollStateChanged(AbsListView absListView, int i) {

    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int
            totalItemCount) {
        // Runs on every scroll callback. While the rows outnumber the visible ones, it enables
        // load-more, installs a fresh listener that calls presenter.openTopicAt for the tab
        // current at that moment, and calls presenter.onStop().
        if (totalItemCount > visibleItemCount) {
            listView.setCanLoadMore(true);
            listView.setOnLoadMoreListener(new RefreshListView.OnLoadMoreListener() {
                @Override
                public void onLoadMore() {
                    presenter.openTopicAt(currentTab);
                }
            });
            presenter.onStop();

        }

        // Keeps the first visible position, which computeScrollOffset turns into pixels.
        scrollY = firstVisibleItem;
        View itemView = view.getChildAt(0);
        if (itemView != null) { //首项可见
            // Each position that becomes the first visible row gets its latest height and top
            // recorded. SparseArray.append replaces any existing entry for the same key.
            ItemMetrics itemMetrics = (ItemMetrics) itemMetricsMap.get(firstVisibleItem);
            if (itemMetrics == null) {
                itemMetrics = new ItemMetrics();
            }
            itemMetrics.height = itemView.getHeight();
            itemMetrics.top = itemView.getTop();
            itemMetricsMap.append(firstVisibleItem, itemMetrics);

            // Recomputed on each callback that has a visible child, so the bar follows the scroll
            // continuously.
            updateTitleBar(computeScrollOffset());
        }
    }

    /**
     * Derives a threshold from the header height minus 44dp and the title_height dimension, then
     * drives the bar from scrollHeight. Example: with a 900px header, 44dp = 132px at density 3
     * and a title height of 150px, thres is 618. Below 618 the title-bar tab row is hidden; from
     * 618 on it shows. Up to thres/2 (309), alpha = scroll / thres rises to 0.5, and beyond that
     * the bar jumps to fully opaque. A negative scrollHeight matches neither branch and leaves the
     * bar unchanged.
     */
    public void updateTitleBar(int scrollHeight) {

        int thres = headerView.getHeight() - DensityUtil.dip2px(this, 44.0f) - getResources().getDimensionPixelSize(R.dimen.title_height);

        int startColor = getResources().getColor(R.color.color_white_activity_title_bg);
        int endColor = getResources().getColor(R.color.color_white_activity_title_text);

        if (scrollHeight < thres) {
            allSelectedLayout.setVisibility(View.GONE);
        } else {
            allSelectedLayout.setVisibility(View.VISIBLE);
        }

        if (scrollHeight >= 0 && scrollHeight <= thres / 2) {
            // alpha stays at or below 0.5 here because scrollHeight is at most thres/2. Example:
            // 150 / 618 ≈ 0.24.
            float alpha = 1.0f * scrollHeight / thres;
            int alphaColor = blendColor(alpha, startColor);
            whiteBg.setBackgroundColor(alphaColor);
            actContainer.setBackgroundColor(alphaColor);
            // The white back icon and its backdrop fade out as the white bar, the dark back icon
            // and the title fade in, so each pair of alphas sums to 1.
            backWhiteIcon.setAlpha(1 - alpha);
            backBgView.setAlpha(1 - alpha);
            whiteBg.setAlpha(alpha);
            backBlackView.setAlpha(alpha);

            titleText.setAlpha(alpha);

            float textAlpha = alpha * (alpha * alpha * alpha * alpha);
            blendColor(textAlpha * textAlpha, endColor);

        } else if (scrollHeight > thres / 2) {
            // Past the midpoint the bar snaps to full: opaque background, dark back icon and
            // visible title.
            whiteBg.setBackgroundColor(startColor);
            actContainer.setBackgroundColor(startColor);
            backWhiteIcon.setAlpha(0.0f);
            backBgView.setAlpha(0.0f);
            whiteBg.setAlpha(1.0f);
            backBlackView.setAlpha(1.0f);
            titleText.setAlpha(1.0f);
        }
    }

    /**
     * Adds the recorded heights of every position above the first visible one, then subtracts that
     * row's top, which is negative once it is partly off screen. Example: position 0 recorded at
     * 600px, with first visible position 1 at top -50, gives 600 + 50 = 650. Positions never
     * recorded as first visible count as 0.
     */
    private int computeScrollOffset() {
        int offset = 0;
        for (int i = 0; i < scrollY; ++i) {
            if (itemMetricsMap.get(i) != null) {
                offset += ((ItemMetrics) itemMetricsMap.get(i)).height;
            }
        }
        ItemMetrics itemMetrics = (ItemMetrics) itemMetricsMap.get(scrollY);
        if (itemMetrics == null) {
            itemMetrics = new ItemMetrics();
        }
        offset -= itemMetrics.top;
        return offset;
    }
}

/*
 * Screen for composing and publishing a topic: a title, body text with emoji, and either up to
 * nine photos or one parsed external link, plus an optional movie and a target group. Taps and
 * focus changes go through the shared onClick and onFocusChange handlers. Results from the movie
 * search, album and group chooser come back through onActivityResult and fill movieInfo, photoList
 * and groupId. Publishing checks the inputs, then either sends the parsed link directly or
 * compresses the photos on a pool thread and sends them from onComplete. Both the publish request
 * and the link lookup report through onSuccess and onFailure, which tell them apart by response
 * type 0 and 1.
 */
package com.ixvalix.movie.ui.topic;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.dreamtobe.kpswitch.util.KPSwitchConflictUtil;
import cn.dreamtobe.kpswitch.util.KeyboardUtil;
import cn.dreamtobe.kpswitch.widget.KPSwitchPanelLinearLayout;

import com.dbdfdfgf.dgfsdg.R;
import com.emoji.parser.EmojiParser;
import com.ixvalix.common.activity.ActivityHelper;
import com.ixvalix.common.activity.BaseActionBarNetActivity;
import com.ixvalix.common.component.ActionTitleBar;
import com.ixvalix.common.component.EditTextTypeface;
import com.ixvalix.common.utils.KeyboardUtils;
import com.ixvalix.common.utils.ThreadUtil;
import com.ixvalix.common.utils.http.ResponseListener;
import com.ixvalix.common.utils.imageloader.ImageLoadHelper;
import com.ixvalix.common.utils.net.response.Response;
import com.ixvalix.movie.AppNavigator;
import com.ixvalix.movie.AppStorage;
import com.ixvalix.movie.ServerConfig;
import com.ixvalix.movie.data.api.SessionManager;
import com.ixvalix.movie.data.bean.BaseInfo;
import com.ixvalix.movie.data.bean.CreateTopicInfo;
import com.ixvalix.movie.data.bean.EternalUrlInfo;
import com.ixvalix.movie.data.bean.ExternalLinkInfo;
import com.ixvalix.movie.data.bean.GroupInfo;
import com.ixvalix.movie.data.bean.MovieInfo;
import com.ixvalix.movie.data.bean.TopicMediaInfo;
import com.ixvalix.movie.data.manager.EventLogger;
import com.ixvalix.movie.data.manager.MovieDataManager;
import com.ixvalix.movie.ui2.UserOperateHelper;
import com.ixvalix.movie.ui2.adapter.PhotoAdapter;
import com.ixvalix.movie.ui2.ablum.AlbumGridActivity;
import com.ixvalix.movie.ui2.ablum.AlbumPhoto;
import com.ixvalix.movie.ui2.ablum.ImageCompressTask;
import com.ixvalix.movie.ui2.circle.AllCircleListActivity;
import com.ixvalix.movie.ui.adapter.EmojiPagerAdapter;
import com.ixvalix.movie.util.EditTextScrollTouchListener;
import com.ixvalix.movie.util.EmojiAwareLengthFilter;
import com.ixvalix.movie.util.ListCacheWriter;
import com.ixvalix.movie.util.UserBadgeUtils;
import com.ixvalix.utils.DensityUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The activity is its own click, focus, network, photo-adapter and compression listener, so each
 * callback below is reached from the registrations made in onCreate, initViews, publish and the
 * add_link branch.
 */
public class TopicCreateActivity extends BaseActionBarNetActivity implements OnClickListener, OnFocusChangeListener, ResponseListener, PhotoAdapter.OnPhotoActionListener, ImageCompressTask.CompressCallback {

    private EditText topicTitleEdit;
    private TextView limitText;
    private EditText topicContentEdit;

    private ImageView addMovieButton, addPhotoButton, copyLinkButton;
    private RelativeLayout movieLayout;
    private LinearLayout addLinkLayout;
    private ImageView closeLinkButton;
    private TextView addLinkText, howCopyLinkText;
    private EditTextTypeface copyLinkEdit;

    // 添加到圈子
    private int groupId;
    private TextView choseGroupText;

    private RecyclerView photoRecyclerView;
    private GridLayoutManager gridLayoutManager;
    private PhotoAdapter photoAdapter;


    // 电影
    private View movieView;
    private View movieDelView; //删除电影
    private MovieInfo movieInfo;
    /**
     * Parsed result of the submitted link. It is set by a type 1 success and cleared by
     * resetLinkState, and while it is non-null the add-photo button refuses new photos.
     */
    private ExternalLinkInfo externalLinkInfo;

    // 剪切功能
    private int REQUEST_MOVIE = 0;
    /**
     * Request codes that onActivityResult compares against; the group chooser uses the literal 100
     * rather than a field.
     */
    private int REQUEST_CROP = 1;
    private int REQUEST_CAMERA = 2;
    private int REQUEST_ALBUM = 3;
    /**
     * Receives the crop output path once the crop activity returns under REQUEST_CAMERA.
     */
    private String cropImagePath;

    // 图片
    private List<AlbumPhoto> photoList = new ArrayList<AlbumPhoto>();

    /**
     * Set true only after add_link accepts a well-formed URL and cleared by resetLinkState. It
     * blocks adding photos and routes publish() to the link path.
     */
    private boolean isParsingLink = false;

    //想了解,添加链接,添加电影按钮布局
    private LinearLayout bottomBtnLayout;
    private RelativeLayout linkGuideLayout;
    //link
    private RelativeLayout linkLayout;
    private ImageView linkImage, topicPlayIcon, topicLinkDelButton;
    private TextView linkTitleText;

    // 表情
    private ImageView emojiButton;
    private KPSwitchPanelLinearLayout panelRoot;
    private ViewPager subPanelPager;
    private RadioGroup pageIndicatorGroup;
    private RelativeLayout subPanelView;
    private boolean isEmojiPanelShown = false;

    // 等级
    private TextView gradeText;

    /**
     * True while the link entry panel is open. The keyboard listener then leaves the bottom bar
     * alone, and hideLinkPanel resets it.
     */
    private boolean isLinkMode = false;

    private boolean isFromFollow = false;

    /**
     * Shared by the content length filter and the remaining-characters counter, so changing it
     * changes both.
     */
    private int maxContentLength = 2000;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_topic_create);
        ActivityHelper.setupStatusBar(this);
        setTitle("发布话题");

        Intent intent = getIntent();
        // Defaults to -1 when the caller passes no group, which later makes publish() open the
        // group chooser.
        groupId = intent.getIntExtra("groupId", -1);
        isFromFollow = intent.getBooleanExtra("isFromFollow", false);

        ActionTitleBar titleBar = getTitleBar();
        if (titleBar != null) {
            titleBar.setRightButton(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Visitors are sent to login and never reach publish().
                                if (MovieDataManager.getInstance().getDataStoreManager().isVisitor()) {
                                    SessionManager.startLoginActivity(TopicCreateActivity.this);
                                } else {
                                    // The analytics event is logged right after publish() returns,
                                    // even when publish() only showed a validation toast.
                                    publish();
                                    if (isFromFollow) {
                                        EventLogger.logEvent(v.getContext(),"subscribe_confirm");
                                    }else {
                                        EventLogger.logEvent(v.getContext(), "topic_publish_confirm");
                                    }
                                }

                            }
                        }, "发布"
            );
        }

        topicTitleEdit = (EditText) findViewById(R.id.topic_title);
        // The title is capped at 25 by the emoji-aware filter.
        topicTitleEdit.setFilters(new InputFilter[]{new EmojiAwareLengthFilter(this, 25)});
        topicTitleEdit.setOnFocusChangeListener(this);
        topicTitleEdit.setOnClickListener(this);
        limitText = (TextView) findViewById(R.id.limit_text);
        limitText.setTextColor(getResources().getColor(R.color.color_black_40));
        topicContentEdit = (EditText) findViewById(R.id.topic_content);
        //添加过滤, 添加表情控制
        topicContentEdit.setFilters(new InputFilter[]{new EmojiAwareLengthFilter(this, maxContentLength)});
        topicContentEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Shows how many characters are left, for example 150 typed characters gives 2000
                // - 150 = 1850. If the remaining count were negative the label would keep its last
                // text.
                if (maxContentLength - topicContentEdit.getText().length() >= 0) {
                    limitText.setTextColor(getResources().getColor(R.color.color_black_40));
                    limitText.setText("还可以输入" + (maxContentLength - topicContentEdit.getText().length()) + "字");
                }
                // An empty body clears the counter label instead of showing the full 2000.
                if (topicContentEdit.getText().length() == 0) {
                    limitText.setText("");
                }
            }
        });
        topicContentEdit.setOnTouchListener(new EditTextScrollTouchListener());
        topicContentEdit.setOnFocusChangeListener(this);
        topicContentEdit.setOnClickListener(this);

        movieView = findViewById(R.id.topic_movie);
        movieDelView = findViewById(R.id.topic_movie_del);
        movieDelView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Nulling movieInfo is what keeps the movie out of both publish paths; clearMovie
                // only hides its card.
                movieInfo = null;
                clearMovie();
            }
        });
        photoRecyclerView = (RecyclerView) findViewById(R.id.photo_recyclerview);
        // Selected photos are laid out four per row.
        gridLayoutManager = new GridLayoutManager(this, 4);
        photoAdapter = new PhotoAdapter(this);
        photoAdapter.setListener(this);
        // Nested scrolling is turned off so the grid scrolls with the surrounding page instead of
        // on its own.
        photoRecyclerView.setNestedScrollingEnabled(false);
        photoRecyclerView.setLayoutManager(gridLayoutManager);
        photoRecyclerView.setAdapter(photoAdapter);

        movieLayout = (RelativeLayout) findViewById(R.id.movie_layout);
        movieLayout.setVisibility(View.GONE);
        addMovieButton = (ImageView) findViewById(R.id.add_movie);
        addPhotoButton = (ImageView) findViewById(R.id.add_photo);
        copyLinkButton = (ImageView) findViewById(R.id.copy_link);
        addMovieButton.setOnClickListener(this);
        addPhotoButton.setOnClickListener(this);
        copyLinkButton.setOnClickListener(this);
        addLinkLayout = (LinearLayout) findViewById(R.id.add_link_layout);
        bottomBtnLayout = (LinearLayout) findViewById(R.id.bottom_btn_layout);
        closeLinkButton = (ImageView) findViewById(R.id.close_link_layout);
        linkGuideLayout = (RelativeLayout) findViewById(R.id.link_guide_layout);
        howCopyLinkText = (TextView) findViewById(R.id.how_copy_link);
        addLinkText = (TextView) findViewById(R.id.add_link);
        copyLinkEdit = (EditTextTypeface) findViewById(R.id.copy_link_edit);
        addLinkLayout.setOnClickListener(this);
        closeLinkButton.setOnClickListener(this);
        linkGuideLayout.setOnClickListener(this);
        addLinkText.setOnClickListener(this);

        linkLayout = (RelativeLayout) findViewById(R.id.link_layout);
        linkImage = (ImageView) findViewById(R.id.link_img);
        topicPlayIcon = (ImageView) findViewById(R.id.topic_play);
        topicLinkDelButton = (ImageView) findViewById(R.id.topic_link_del);
        linkTitleText = (TextView) findViewById(R.id.link_title);
        // The link preview stays hidden until a link is submitted, and its delete button stays
        // INVISIBLE until parsing succeeds.
        linkLayout.setVisibility(View.GONE);
        topicPlayIcon.setVisibility(View.GONE);
        topicLinkDelButton.setVisibility(View.INVISIBLE);
        linkLayout.setOnClickListener(this);
        topicLinkDelButton.setOnClickListener(this);

        choseGroupText = (TextView) findViewById(R.id.chose_group);
        choseGroupText.setOnClickListener(this);
        // The group chooser is shown only when no positive group id came in with the intent.
        if (groupId <= 0) {
            choseGroupText.setVisibility(View.VISIBLE);
        }

        initViews();
    }

    private void initViews(){
        panelRoot = (KPSwitchPanelLinearLayout) findViewById(R.id.panel_root);
        subPanelPager = (ViewPager) findViewById(R.id.sub_panel_1);
        pageIndicatorGroup = (RadioGroup) findViewById(R.id.radioGroup);
        emojiButton = (ImageView) findViewById(R.id.emojicon);
        subPanelView = (RelativeLayout) findViewById(R.id.sub_panel_view);
        gradeText = (TextView) findViewById(R.id.tv_grade);

        // 键盘
        setupKeyboardPanel(this);
        // 表情
        initSubPanel();

        // 是否锁级
        if (MovieDataManager.getInstance().getAccountManager().currentUserInfo() != null) {
            // If the user's privileges pass hasFlag40 the overlay is hidden. Otherwise, including
            // when no user is loaded, it stays visible.
            if (UserBadgeUtils.hasFlag40(MovieDataManager.getInstance().getAccountManager().currentUserInfo().getPrivileges())) {
                subPanelView.setVisibility(View.GONE);
            } else {
                subPanelView.setVisibility(View.VISIBLE);
            }
        } else {
            subPanelView.setVisibility(View.VISIBLE);
        }

        // The empty listener makes the overlay clickable, so taps on it are consumed and nothing
        // happens.
        subPanelView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        gradeText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // If the config has no value under this key, tapping the grade text does nothing.
                String url = MovieDataManager.getInstance().getSensitiveWordManager().getStringConfig("USER_EXP_GRADE_INTRO_URL");
                if (url != null) {
                    AppNavigator.openWebPage(TopicCreateActivity.this, url);
                }
            }
        });
    }

    private void initSubPanel() {
        EmojiPagerAdapter menuIconPagerAdapter = new EmojiPagerAdapter(this);
        menuIconPagerAdapter.setOnEmojiClickListener(new EmojiPagerAdapter.EmojiClickListener() {
            @Override
            public void onEmojiClick(View view, int position, List<EmojiParser.Emoji> data) {
                // The tapped emoji's alias is handed to insertEmoji, which converts it and places
                // it at the cursor.
                insertEmoji(data.get(position).getAlias());
            }
        });
        subPanelPager.setAdapter(menuIconPagerAdapter);
        subPanelPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                // The guard skips pages that have no indicator dot, so a count mismatch cannot
                // index past the group's children.
                if (pageIndicatorGroup.getChildCount() > position) {
                    RadioButton b = (RadioButton) pageIndicatorGroup.getChildAt(position);
                    b.setChecked(true);
                }

            }

            @Override
            public void onPageScrolled(int position, float positionOffset,
                                       int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Builds one 8dp indicator dot for each emoji page, with 6dp left and 4dp right margins.
        for (int i = 0; i < menuIconPagerAdapter.getPageCount(); i++) {
            RadioButton btn = new RadioButton(this);
            // The dots are disabled, so they only reflect the current page and cannot be tapped to
            // change it.
            btn.setEnabled(false);
            btn.setButtonDrawable(new ColorDrawable());
            btn.setBackgroundResource(R.drawable.point_radio);
            RadioGroup.LayoutParams params = new RadioGroup.LayoutParams(
                    DensityUtil.dip2px(this, 8.0F),
                    DensityUtil.dip2px(this, 8.0F)
            );
            params.setMargins(
                    DensityUtil.dip2px(this, 6.0F),
                    0,
                    DensityUtil.dip2px(this, 4.0F),
                    0
            );
            btn.setLayoutParams(params);
            pageIndicatorGroup.addView(btn);
        }
        // The first dot is checked by hand because onPageSelected does not fire for the initial
        // page.
        if (pageIndicatorGroup.getChildCount() > 0) {
            RadioButton b = (RadioButton) pageIndicatorGroup.getChildAt(0);
            b.setChecked(true);
        }
    }

    public void setupKeyboardPanel(Activity activity) {
        // When the keyboard opens, the emoji flag is cleared and the emoji icon is restored. When
        // it closes, the bottom bar is updated, but only outside link mode.
        KeyboardUtil.attach(
                activity,
                panelRoot,
                new KeyboardUtil.OnKeyboardShowingListener() {

                    @Override
                    public void onKeyboardShowing(boolean isShowing) {
                        if (isShowing) {
                            isEmojiPanelShown = false;
                            emojiButton.setImageResource(R.drawable.emoji_tushe);
                        } else {
                            // Closing the keyboard to show the emoji panel keeps the emoji button
                            // visible. Closing it for any other reason hides the button, and link
                            // mode leaves both as they are.
                            if (isEmojiPanelShown && !isLinkMode) {
                                setBottomBarVisible(true);
                            }else if (!isLinkMode){
                                setBottomBarVisible(false);
                            }
                        }
                    }

                }
        );

        // The emoji button toggles between the emoji panel and the keyboard for the content field.
        // The icon shows the keyboard symbol while the panel is open.
        KPSwitchConflictUtil.attach(
                panelRoot,
                emojiButton,
                topicContentEdit,
                new KPSwitchConflictUtil.SwitchClickListener() {
                    @Override
                    public void onClickSwitch(boolean isPanelShow) {
                        if (isPanelShow) {
                            emojiButton.setImageResource(R.drawable.ic_keyboard_20);
                            isEmojiPanelShown = true;
                        } else {
                            emojiButton.setImageResource(R.drawable.emoji_tushe);
                        }
                        // Focus returns to the content field after each toggle, so emoji and typed
                        // text both go there.
                        topicContentEdit.requestFocus();
                    }
                }
        );
    }

    private void insertEmoji(String alias) {
        int cursor_position = topicContentEdit.getSelectionStart();
        Editable edit = topicContentEdit.getEditableText();
        // With text "abc" a cursor at 3 equals the length and the emoji is appended. A cursor at 1
        // inserts it between "a" and "bc". A cursor of -1, meaning no selection, also appends.
        if (cursor_position < 0 || cursor_position >= edit.length()) {
            edit.append(EmojiParser.getInstance().parse(alias));
        } else {
            edit.insert(cursor_position, EmojiParser.getInstance().parse(alias));
        }
    }

    /**
     * 点击发布
     */
    private void publish() {
        // 输入检查
        if (TextUtils.isEmpty(topicTitleEdit.getText().toString())) {
            Toast.makeText(this, "请输入标题！", Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(topicContentEdit.getText().toString())) {
            Toast.makeText(this, "话题内容不能为空", Toast.LENGTH_SHORT).show();
        } else if (groupId < 0) {
            // A missing group opens the group chooser instead of publishing. A groupId of 0 is not
            // below zero and passes this check.
            onClick(choseGroupText);
        } else {

            // State 0 shows loading before either publish path starts. Every failure path below
            // sets state 3 to leave it.
            setNetState(0);
            KeyboardUtils.hideKeyboard(topicTitleEdit);

            // While a link is being parsed, photos cannot be added, so this branch publishes with
            // the link and skips compression. If the parse result has not arrived yet, it shows a
            // toast and leaves the loading state, and the user must tap publish again.
            if (isParsingLink) {
                if (externalLinkInfo == null) {
                    Toast.makeText(getApplicationContext(), "链接解析中，请稍等", Toast.LENGTH_SHORT).show();
                    setNetState(3);
                } else {
                    publishWithLink();
                }
            } else {
                //先压缩再发布
                ImageCompressTask compressTask = new ImageCompressTask(this, photoList, this);
                // The task is given photoList and this activity as its callback, and publishing
                // continues in onComplete once compression is done.
                ThreadUtil.executeInPool(compressTask);
            }
        }
    }

    /**
     * 带链接进行发布
     */
    private void publishWithLink() {
        // 标题
        String title = topicTitleEdit.getText().toString();
        // 文字内容
        String text = topicContentEdit.getText().toString();
        String externalUrl = copyLinkEdit.getText().toString();
        List<TopicMediaInfo> mediaInfoList = null;
        Pattern p = Pattern.compile("(http|ftp|https):\\/\\/[\\w\\-_]+(\\.[\\w\\-_]+)+([\\w\\-\\.,@?^=%&amp;:/~\\+#]*[\\w\\-\\@?^=%&amp;/~\\+#])?");
        Matcher m = p.matcher(externalUrl);
        StringBuilder builder = new StringBuilder();
        while (m.find()) {
            builder.append(m.group());
        }
        externalUrl = builder.toString();

        if (externalLinkInfo != null && externalLinkInfo.getExternalLinkInfo() != null) {
            EternalUrlInfo tmpInfo = externalLinkInfo.getExternalLinkInfo();
            // For link types 2 and 3 the media URL comes from getMediaUrl, and for every other
            // type the image URL doubles as the media URL.
            int type = Integer.valueOf(tmpInfo.getType());
            String mediaUrl = tmpInfo.getImgUrl();
            if (type == 2 || type == 3) {
                mediaUrl = tmpInfo.getMediaUrl();
            }
            mediaInfoList = new ArrayList<TopicMediaInfo>();
            TopicMediaInfo mediaInfo = new TopicMediaInfo();
            // Source 1 marks an external link, while photos in publishWithPhotos use source 0.
            mediaInfo.setSource(1);
            mediaInfo.setType(type);
            mediaInfo.setTitle(tmpInfo.getTitle());
            mediaInfo.setAuthor(tmpInfo.getAuthor());
            mediaInfo.setMediaUrl(mediaUrl);
            mediaInfo.setThumbnailUrl(tmpInfo.getImgUrl());
            mediaInfo.setExternalUrl(externalUrl);
            mediaInfoList.add(mediaInfo);
        }

        List<Integer> movieInfoList = null;
        if (movieInfo != null) {
            movieInfoList = new ArrayList<>();
            // This path sends only the movie's id, unlike publishWithPhotos, which sends the whole
            // MovieInfo.
            movieInfoList.add(movieInfo.getMovieIntroInfo().getId());
        }

        // A parsed link plus a movie gives 3, a movie alone 2, a link alone 1, and neither 0.
        int type = 0;
        // 1: 外链, 2: 电影, 3: 外链和电影
        if (mediaInfoList != null && movieInfoList != null) {
            type = 3;
        } else if (movieInfoList != null) {
            type = 2;
        } else if (mediaInfoList != null) {
            type = 1;
        }
        // Tag 0 makes the server reply arrive in onSuccess or onFailure as type 0. In this call
        // groupId comes before title, the reverse of addTopic's order.
        if (MovieDataManager.getInstance().getSearchManager().addTopicWithLists(0, this,
                groupId, title, text, type, mediaInfoList, movieInfoList)) {
            setNetState(0);
            KeyboardUtils.hideKeyboard(topicTitleEdit);
        } else {
            // A false return means the request was not sent, so loading ends here and no callback
            // is awaited.
            setNetState(3);
        }

    }

    @Override
    public void onBackPressed() {
        // The || short-circuits: if the emoji panel was open, only it is closed. The link panel
        // and the activity are handled on later presses.
        if (hideEmojiPanel() || hideLinkPanel()) {
            return;
        }
        KeyboardUtils.hideKeyboard(topicTitleEdit);
        super.onBackPressed();
    }

    /**
     * 表情面板显示的时候隐藏
     */
    private boolean hideEmojiPanel() {
        // Returns true only when the panel was visible and has just been hidden, which lets
        // onBackPressed consume the press.
        boolean ret = false;
        if (panelRoot.getVisibility() == View.VISIBLE) {
            panelRoot.setVisibility(View.GONE);
            emojiButton.setImageResource(R.drawable.emoji_tushe);
            ret = true;
        }
        return ret;
    }

    /**
     * 链接面板显示的时候隐藏
     */
    private boolean hideLinkPanel() {
        boolean ret = false;
        // Link mode is cleared even when the panel is already hidden, so the keyboard listener
        // resumes managing the bottom bar.
        isLinkMode = false;
        if (addLinkLayout.getVisibility() == View.VISIBLE) {
            // INVISIBLE rather than GONE keeps the panel's space in the layout while the bottom
            // buttons return.
            addLinkLayout.setVisibility(View.INVISIBLE);
            bottomBtnLayout.setVisibility(View.VISIBLE);
            ret = true;
        }
        return ret;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (REQUEST_MOVIE == requestCode) {
            if (RESULT_OK == resultCode) {
                String info = data.getStringExtra("movie");
                if (info != null) {
                    // A null "movie" extra leaves the previous movie selection unchanged.
                    movieInfo = MovieInfo.fromJson(info, MovieInfo.class);
                    showMovieInfo();
                }

            }
        } else if (REQUEST_CROP == requestCode) {
            if (RESULT_OK == resultCode) {
                // Launches the system crop action on the returned image with a 16:9 aspect ratio
                // and an 800x450 JPEG output.
                Intent intent = new Intent("com.android.camera.action.CROP");
                intent.setDataAndType(data.getData(), "image/*");
                intent.putExtra("crop", "true");
                intent.putExtra("aspectX", 16);
                intent.putExtra("aspectY", 9);
                intent.putExtra("outputX", 800);
                intent.putExtra("outputY", 450);
                // The output file and its parent directories are created up front so the crop
                // activity has somewhere to write. Creation errors are only printed.
                File file = new File(AppStorage.StoragePaths.cutTempImagePath);
                if (!file.exists()) {
                    File dir = file.getParentFile();
                    if (!dir.exists()) {
                        dir.mkdirs();
                    }

                    try {
                        file.createNewFile();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                intent.putExtra("output", Uri.fromFile(file));
                intent.putExtra("return-data", false);
                intent.putExtra("outputFormat",
                        Bitmap.CompressFormat.JPEG.toString()); // 图像输出格式
                intent.putExtra("noFaceDetection", true);
                // The crop result comes back under REQUEST_CAMERA, which is where cropImagePath
                // gets recorded.
                startActivityForResult(intent, REQUEST_CAMERA);
            }
        } else if (REQUEST_CAMERA == requestCode) {
            if (RESULT_OK == resultCode) {
                cropImagePath = AppStorage.StoragePaths.cutTempImagePath;
            }

        }else if (REQUEST_ALBUM == requestCode) {
            if (RESULT_OK == resultCode) {
                // 添加选中的图片
                List<AlbumPhoto> albumPhotoList = (List<AlbumPhoto>) data.getSerializableExtra("checkPhotos");
                // New selections are appended to the existing list. The adapter is then refreshed,
                // and the icons are updated so the link button reflects that photos are present.
                photoList.addAll(albumPhotoList);

                if (photoAdapter!=null && photoList != null){
                    photoAdapter.setData(photoList);
                }
                updateMediaIcons();
            }
        }
        // Checked outside the if/else chain because 100 is a literal matching the chose_group
        // launch, not one of the request fields.
        if (RESULT_OK == resultCode && 100 == requestCode) {
            GroupInfo info = (GroupInfo) data.getSerializableExtra("groupInfo");
            // After this, groupId is non-negative, so publish() no longer redirects to the
            // chooser.
            groupId = info.getGroupInfo().getId();
            String text = "已选圈子：" + info.getGroupInfo().getTitle();
            choseGroupText.setText(text);
            choseGroupText.setTextColor(getResources().getColor(R.color.color_black_80));
            choseGroupText.setBackgroundResource(R.drawable.oval_gray_shape_28);
        }
    }

    /**
     * 显示选择的电影
     */
    private void showMovieInfo() {
        movieLayout.setVisibility(View.VISIBLE);
        ImageView movieCover = (ImageView) movieView.findViewById(R.id.movie_cover);
        TextView movieTitle = (TextView) movieView.findViewById(R.id.movie_title);
        TextView movieRate = (TextView) movieView.findViewById(R.id.movie_rate);
        TextView movieType = (TextView) movieView.findViewById(R.id.movie_type);
        TextView movieDuration = (TextView) movieView.findViewById(R.id.movie_duration);
        // The cover URL gets "-w175h250" appended before loading, with the default movie cover as
        // placeholder.
        ImageLoadHelper.loadImageWithPlaceholder(this, movieCover, R.drawable.default_movie_cover, movieInfo.getMovieIntroInfo().getImg() + "-w175h250");
        movieTitle.setText(movieInfo.getMovieIntroInfo().getTitle());
        movieType.setText(movieInfo.getMovieIntroInfo().getTypesStr());
        movieDuration.setText(movieInfo.getMovieIntroInfo().getLenthStr());
        // The rating view is hidden when the movie has no rating string, so no empty label shows.
        String ratingStr = movieInfo.getMovieIntroInfo().getHeatRatingStr();
        if (!TextUtils.isEmpty(ratingStr)) {
            movieRate.setVisibility(View.VISIBLE);
            movieRate.setText(ratingStr);
        } else {
            movieRate.setVisibility(View.GONE);
        }
    }

    /**
     * 更新图片和链接按钮图标
     */
    private void updateMediaIcons() {
        // With photos, the link icon switches to ic_link_24_g_n. With a link parsed or pending,
        // the photo icon switches to ic_pic_24_g_n. With neither, both keep their normal icons.
        if (photoList != null && photoList.size() > 0) {
            addPhotoButton.setImageResource(R.drawable.ic_pic_24_b_n);
            copyLinkButton.setImageResource(R.drawable.ic_link_24_g_n);
        } else {
            if (externalLinkInfo == null && !isParsingLink) {
                addPhotoButton.setImageResource(R.drawable.ic_pic_24_b_n);
                copyLinkButton.setImageResource(R.drawable.ic_link_24_n);
            } else {
                addPhotoButton.setImageResource(R.drawable.ic_pic_24_g_n);
                copyLinkButton.setImageResource(R.drawable.ic_link_24_n);
            }
        }

    }

    public void clearMovie() {
        // Only hides the card; callers must null movieInfo themselves, as the delete handler does.
        movieLayout.setVisibility(View.GONE);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The search manager is told to drop this activity's callbacks once it is destroyed.
        MovieDataManager.getInstance().getSearchManager().removeCallbacksOf(this);
    }

    /**
     * 带图片的发布
     */
    private void publishWithPhotos() {
        // 标题
        String title = topicTitleEdit.getText().toString();
        // 文字内容
        String text = topicContentEdit.getText().toString();
        // 媒体资源
        ArrayList<TopicMediaInfo> mediaInfoList = null;
        // Each photo becomes a type 1, source 0 media entry. With no photos the list stays null,
        // and the type below ends up 0 or 2.
        if (photoList != null && photoList.size() > 0) {
            mediaInfoList = new ArrayList<>();

            for (int i = 0; i < photoList.size(); i++) {
                // 优先使用压缩后的图片
                String url = photoList.get(i).getDisplayName();
                // An empty display name falls back to the original file path.
                if (TextUtils.isEmpty(url)) {
                    url = photoList.get(i).getPath();
                }
                TopicMediaInfo mediaInfo = new TopicMediaInfo();
                mediaInfo.setType(1);
                mediaInfo.setSource(0);
                mediaInfo.setMediaUrl(url);
                mediaInfoList.add(mediaInfo);
            }
        }
        ArrayList<MovieInfo> movieInfoList = null;
        if (movieInfo != null) {
            movieInfoList = new ArrayList<>();
            movieInfoList.add(movieInfo);
        }
        // Same type rule as publishWithLink: photos and movie give 3, movie alone 2, photos alone
        // 1, neither 0.
        int type = 0;
        if (mediaInfoList != null && movieInfoList != null) {
            type = 3;
        } else if (movieInfoList != null) {
            type = 2;
        } else if (mediaInfoList != null) {
            type = 1;
        }
        // Tag 0 again routes the reply to the type 0 branches. Here title precedes groupId, unlike
        // addTopicWithLists.
        if (MovieDataManager.getInstance().getSearchManager().addTopic(0, this,
                title, groupId, text, type, mediaInfoList, movieInfoList)) {
            setNetState(0);
            KeyboardUtils.hideKeyboard(topicTitleEdit);
        } else {
            setNetState(3);
        }
    }

    @Override
    public void onSuccess(Response response) {
        int type = response.getType();
        // Type 0 is the publish result, matching the tag 0 passed to addTopic and
        // addTopicWithLists.
        if (type == 0) {
            // 删除所有压缩文件
            File dir = new File(AppStorage.StoragePaths.thumbsDir);
            File[] files = dir.listFiles();
            if (files != null && files.length > 0) {
                for (File f : files) {
                    f.delete();
                }
            }

            setNetState(3);
            CreateTopicInfo createTopicInfo = (CreateTopicInfo) response.getData();
            // The new topic opens with its share option before this screen sets RESULT_OK and
            // finishes.
            AppNavigator.openTopicDetailWithShare(this, createTopicInfo.getId(), true);
            UserOperateHelper.handleOperate(this, createTopicInfo.getUserOperate());
            setResult(RESULT_OK);
            finish();
        } else if (1 == type) {
            // Type 1 is the link lookup, matching the tag 1 passed to fetchExternalUrlData.
            // isParsingLink stays true here, so photos remain blocked until the link is deleted.
            externalLinkInfo = (ExternalLinkInfo) response.getData();
            if (externalLinkInfo != null && externalLinkInfo.getExternalLinkInfo() != null) {
                hideLinkPanel();
                EternalUrlInfo tmpInfo = externalLinkInfo.getExternalLinkInfo();
                linkLayout.setVisibility(View.VISIBLE);
                topicLinkDelButton.setVisibility(View.VISIBLE);
                topicPlayIcon.setVisibility(View.VISIBLE);
                // Type 2 shows a play icon, 3 a music icon and 4 hides the icon. Other types keep
                // the icon visible with its current image.
                int linkType = Integer.valueOf(tmpInfo.getType());
                if (linkType == 2) {//视频
                    topicPlayIcon.setImageResource(R.drawable.ic_play_28);
                } else if (linkType == 3) {//音乐
                    topicPlayIcon.setImageResource(R.drawable.ic_music_28);
                } else if (linkType == 4) {//网页
                    topicPlayIcon.setVisibility(View.GONE);
                }
                ImageLoadHelper.loadRoundedImage(this, linkImage, R.drawable.default_cover_1_1, tmpInfo.getImgUrl(), 2);
                linkTitleText.setText(tmpInfo.getTitle());
            }
            // Runs even when the lookup returned no info, so the icons still reflect the pending
            // link state.
            updateMediaIcons();
        }
    }

    @Override
    public void onFailure(Response response) {
        int type = response.getType();
        if (type == 0) {
            setNetState(3);
        } else if (1 == type) {
            // A failed link lookup clears the pending link so photos can be added again, while a
            // failed publish only ends loading.
            resetLinkState();
        }
        // Any server message that came with the failure is shown as a toast, for either request
        // type.
        BaseInfo baseInfo = (BaseInfo) response.getData();
        if (baseInfo != null && !TextUtils.isEmpty(baseInfo.getMsg())) {
            Toast.makeText(getApplicationContext(), baseInfo.getMsg(), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onPhotoClick(int position) {
        //跳转到图片查看器
        List<String> list = new ArrayList<>();
        // The gallery gets the original paths, not the compressed display names.
        for (int i = 0; i < photoList.size(); i++) {
            list.add(photoList.get(i).getPath());
        }
        // 图片列表写到文件来传递
        String fileName = "listAlbumInfos.out";
        ListCacheWriter<String> writer = new ListCacheWriter<String>();
        // The path list is written to a cache file and only its name is passed on. If writing
        // fails, the gallery does not open.
        boolean success = writer.writeList(fileName, list);
        if (success) {
            AppNavigator.openImageGalleryByFile(this, fileName, position);
        }
    }

    @Override
    public void onPhotosChanged(List<AlbumPhoto> list) {
        // The adapter's list replaces photoList, so later removals in the grid count toward the
        // nine-photo limit and the link block.
        photoList = list;
        updateMediaIcons();
    }

    //压缩完成之后的回调
    @Override
    public void onComplete() {
        // Reached only after the compression task started in publish() finishes.
        publishWithPhotos();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.topic_title:
                // Focusing the title hides the whole bottom bar, while the content field brings it
                // back with the emoji button.
                bottomBtnLayout.setVisibility(View.GONE);
                break;

            case R.id.topic_content:
                setBottomBarVisible(true);
                break;

            case R.id.chose_group://跳转到全部圈子列表
                Intent intent = new Intent(this, AllCircleListActivity.class);
                intent.putExtra("groupId", groupId);
                // Result code 100 is picked up at the end of onActivityResult. The current groupId
                // is passed so the chooser can show it.
                startActivityForResult(intent, 100);
                break;

            case R.id.topic_link_del:
                // Removing the link clears both the parsed info and the parsing flag, which
                // re-enables the photo button.
                resetLinkState();
                updateMediaIcons();
                break;

            case R.id.add_movie:
                Intent intentMovie = new Intent(this, TopicSearchActivity.class);
                startActivityForResult(intentMovie, REQUEST_MOVIE);
                if (isFromFollow){
                    EventLogger.logEvent(v.getContext(), "subscribe_publish_film");
                }else {
                    EventLogger.logEvent(v.getContext(), "topic_publish_film");
                }
                break;

            case R.id.add_photo:
                // Photos are refused while a link is parsed or being parsed, keeping the two media
                // kinds exclusive.
                if (externalLinkInfo != null || isParsingLink) {
                    Toast.makeText(getApplicationContext(), "已添加外链，无法再添加图片", Toast.LENGTH_SHORT).show();
                } else {
                    // The limit is nine. For example, with 4 photos the album opens told 4 are
                    // already chosen, and at 9 only the toast appears.
                    if (photoList.size() < 9) {
                        Intent intentAlbum = new Intent(this, AlbumGridActivity.class);
                        intentAlbum.putExtra("checkPhotosNum", photoList.size());
                        startActivityForResult(intentAlbum, REQUEST_ALBUM);
                        if (isFromFollow){
                            EventLogger.logEvent(v.getContext(), "subscribe_publish_pic");
                        }else {
                            EventLogger.logEvent(this, "topic_publish_pic");
                        }
                    } else {
                        Toast.makeText(getApplicationContext(), "最多选择9张", Toast.LENGTH_SHORT).show();
                    }
                }
                break;

            case R.id.copy_link:
                // A link cannot be added once any photo is selected.
                if (photoList != null && photoList.size() > 0) {
                    Toast.makeText(getApplicationContext(), "已添加图片，无法再添加外链", Toast.LENGTH_SHORT).show();
                } else {
                    hideEmojiPanel();
                    // Link mode is entered before the panel shows so the keyboard listener stops
                    // toggling the bottom bar.
                    isLinkMode = true;
                    bottomBtnLayout.setVisibility(View.GONE);
                    addLinkLayout.setVisibility(View.VISIBLE);
                    // Only the URL parts of the clipboard text are prefilled. A clipboard with no
                    // URL leaves the field empty, and a null clipboard leaves it untouched.
                    ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                    CharSequence charSequence = clipboard.getText();
                    String content = null;
                    if (charSequence != null) {
                        content = charSequence.toString().trim();
                        Pattern p = Pattern.compile("(http|ftp|https):\\/\\/[\\w\\-_]+(\\.[\\w\\-_]+)+([\\w\\-\\.,@?^=%&amp;:/~\\+#]*[\\w\\-\\@?^=%&amp;/~\\+#])?");
                        Matcher m = p.matcher(content);
                        StringBuilder builder = new StringBuilder();
                        while (m.find()) {
                            builder.append(m.group());
                        }
                        copyLinkEdit.setText(builder.toString());
                    }
                }
                break;

            case R.id.add_link_layout:
            case R.id.close_link_layout:
                // Both tapping the panel background and the close button leave link mode.
                hideLinkPanel();
                break;

            case R.id.link_guide_layout:
                // The critic page id is chosen by ServerConfig.testMode.
                AppNavigator.openMovieCritic(this, ServerConfig.testMode ? 323127 : 326010, null);
                break;

            case R.id.add_link:
                // The flag is set only once the link is valid, so an invalid link does not block
                // photos.
                String link = copyLinkEdit.getText().toString().trim();
                String urlRegex = "(http|ftp|https):\\/\\/[\\w\\-_]+(\\.[\\w\\-_]+)+([\\w\\-\\.,@?^=%&amp;:/~\\+#]*[\\w\\-\\@?^=%&amp;/~\\+#])?";

                Pattern p = Pattern.compile(urlRegex);
                Matcher m = p.matcher(link);
                StringBuilder builder = new StringBuilder();
                while (m.find()) {
                    builder.append(m.group());
                }
                link = builder.toString();

                // Text with no URL reduces to an empty string, which fails the full match and
                // shows the error toast without starting a lookup.
                if (link.matches(urlRegex)) {
                    // The flag is raised before the request so publish() and the photo button
                    // treat the link as pending right away.
                    isParsingLink = true;
                    KeyboardUtils.hideKeyboard(copyLinkEdit);
                    MovieDataManager.getInstance().getSensitiveWordManager().fetchExternalUrlData(1, this, link);
                    linkLayout.setVisibility(View.VISIBLE);
                } else {
                    Toast.makeText(getApplicationContext(), "请输入正确链接", Toast.LENGTH_SHORT).show();
                }
                // The follow-flow event is logged whether or not the link was accepted.
                if(isFromFollow) {
                    EventLogger.logEvent(v.getContext(), "subscribe_publish_url");
                }
                break;

            default:
                break;
        }

    }

    private void resetLinkState() {
        // Returns every piece of link state to its initial value: no parsed info, not parsing, and
        // the preview hidden.
        externalLinkInfo = null;
        isParsingLink = false;
        linkLayout.setVisibility(View.GONE);
        topicLinkDelButton.setVisibility(View.INVISIBLE);
        topicPlayIcon.setVisibility(View.GONE);
        linkImage.setImageResource(R.drawable.img_linkthumb_48);
        // The placeholder image and the parsing text are restored so the next submitted link shows
        // them until its result arrives.
        linkTitleText.setText("链接解析中......");
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Mirrors the click cases for topic_title and topic_content, so the bottom bar reacts to
        // focus moving by keyboard as well as by tap.
        if (v.getId() == R.id.topic_title && hasFocus) {
            bottomBtnLayout.setVisibility(View.GONE);
        } else if (v.getId() == R.id.topic_content && hasFocus) {
            setBottomBarVisible(true);
        }

    }

    private void setBottomBarVisible(boolean visible) {
        // Both branches keep the bottom bar visible, and only the emoji button's visibility
        // differs.
        if (visible) {
            bottomBtnLayout.setVisibility(View.VISIBLE);
            emojiButton.setVisibility(View.VISIBLE);
        } else {
            bottomBtnLayout.setVisibility(View.VISIBLE);
            emojiButton.setVisibility(View.GONE);
        }
    }
}

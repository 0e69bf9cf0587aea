/*
 * Lets the user score a movie, write a comment of up to 500 characters, flag spoilers and
 * anonymous sharing, pick category tags, and then save or delete the mark. onCreate reads movieId
 * and MovieInfo from the intent, binds the views, picks the commit or the update/delete layout
 * from the watched state, and starts two requests with this activity as the listener. Responses
 * come back through onSuccess and onFailure, keyed by the request type given when each request was
 * made. renderIfReady fills the form only after both the already-seen request (type 0) and the
 * category request (type 1) have succeeded. A save (type 2) opens the movie card for a result, and
 * a delete (type 3) closes the screen with result code 10.
 */
package com.ixvalix.movie.ui2.movie.moviecard;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.dbdfdfgf.dgfsdg.R;
import com.ixvalix.common.activity.ActivityHelper;
import com.ixvalix.common.activity.BaseActionBarNetActivity;
import com.ixvalix.common.component.tagview.TagItem;
import com.ixvalix.common.component.tagview.TagListView;
import com.ixvalix.common.utils.http.ResponseListener;
import com.ixvalix.common.utils.net.response.Response;
import com.ixvalix.movie.AppNavigator;
import com.ixvalix.movie.data.bean.JudgeCommentInfo;
import com.ixvalix.movie.data.bean.MovieCategoryInfo;
import com.ixvalix.movie.data.bean.MovieCategoryInfoGroup;
import com.ixvalix.movie.data.bean.MovieInfo;
import com.ixvalix.movie.data.bean.MovieUserAlreadySeeData;
import com.ixvalix.movie.data.bean.MovieUserAlreadySeeInfo;
import com.ixvalix.movie.data.manager.EventLogger;
import com.ixvalix.movie.data.manager.MovieDataManager;
import com.ixvalix.movie.ui.movies.StarBarClick;
import com.ixvalix.movie.util.EditTextScrollTouchListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 电影影评
 */
public class MovieScoreActivity extends BaseActionBarNetActivity implements View.OnClickListener,ResponseListener{

    private View bigLayout;
    private TextView movieNumView;
    private EditText commentEdit;
    private CheckBox spoilerCheck;//是否包含剧透
    private CheckBox shareHideCheck;//是否匿名分享
    private TagListView tagListView;//标签分类
    private TextView commitView;//提交按钮
    private ScrollView scrollView;

    private StarBarClick starBar;

    private View updateLayout;
    private TextView deleteView;//删除按钮
    private TextView updateView;//修改按钮
    private TextView rateIntroView;//评分心得文字
    private TextView rateIntro2View;//评分心得文字
    private TextView toxicView;
    private TextView inputNumView;//输入的字数情况

    /**
     * Stays -1 when the intent has no "movieId" extra. It is sent with every load, save and delete
     * request.
     */
    private int movieId;
    private MovieInfo movieInfo;
    /**
     * Stays -1 until a stored comment or a save response supplies an id. It is passed with every
     * save, so a known id goes along with later saves.
     */
    private long commentId = -1;
    private boolean containsSpoiler;
    private boolean shareHide;
    /**
     * The star count, or -1 while no score is picked. It is stored on the server as tens: a loaded
     * value of 75 becomes ceil(7.5) = 8 here, and 8 is sent back as 80.
     */
    private int point = -1;

    private MovieUserAlreadySeeData alreadySeeData;
    private List<MovieCategoryInfo> categoryList;
    /**
     * Holds tag ids as strings. The set is changed only by tag clicks through updateSelectedTags,
     * so tags shown as preselected from loaded data are not in it.
     */
    private List<String> selectedTags = new ArrayList<String>();
    /**
     * Both flags must be true before renderIfReady draws anything. A new request or a failed load
     * sets its flag back to false.
     */
    private boolean alreadySeeLoaded = false;
    private boolean categoryLoaded = false;
    /**
     * False when the movie is already marked watched, and passed through to the save call.
     */
    private boolean canEdit = true;
    /**
     * Drives only the character counter. onClick checks its own literal 500, so changing this
     * value changes only the counter text.
     */
    private int maxCommentLength = 500;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_movie_score);
        ActivityHelper.setupStatusBar(this);
        // With no intent the screen finishes before any views are bound or requests are made.
        if (getIntent() == null){
            finish();
        }else{
            movieId = getIntent().getIntExtra("movieId", -1);
            movieInfo = (MovieInfo) getIntent().getSerializableExtra("MovieInfo");
            bindViews();
            if (movieInfo != null && movieInfo.getMovieIntroInfo() != null) {
                getTitleBar().setTitleText(movieInfo.getMovieIntroInfo().getTitle());
            }

            // Must run after bindViews, because it changes the visibility of commitView and
            // updateLayout.
            refreshWatchState();

            loadUserData();
        }
    }

    /**
     * A movie marked watched shows the update and delete buttons and sets canEdit false; any other
     * case, including a null movieInfo, shows the commit button instead. It runs from onCreate,
     * from onNetRefresh, and when the movie card returns result code 11.
     */
    private void refreshWatchState() {
        if (movieInfo != null &&
                movieInfo.getPersonalizedData()!=null &&
                movieInfo.getPersonalizedData().isWatched()) {

            commitView.setVisibility(View.GONE);
            updateLayout.setVisibility(View.VISIBLE);
            canEdit = false;
        }else {
            commitView.setVisibility(View.VISIBLE);
            updateLayout.setVisibility(View.GONE);
            canEdit = true;
        }
    }
    
    @Override
    protected void onDestroy() {
        // Drops the manager's pending callbacks to this activity, so no response reaches it after
        // destroy.
        MovieDataManager.getInstance().getMovieManager().removeCallbacksOf(this);
        super.onDestroy();
    }

    /**
     * Request types 0 and 1 come back as Response.getType() and select the branch in onSuccess and
     * onFailure. When a call returns true, setNetState(0) is shown and the flag is cleared. When
     * it returns false, neither of these happens.
     */
    private void loadUserData() {
        if (MovieDataManager.getInstance().getMovieManager().getMovieAlreadySeeData(0,this,movieId)) {
            setNetState(0);
            alreadySeeLoaded = false;
        }
        if (MovieDataManager.getInstance().getMovieManager().getResCategories(1, this, 0,movieId)) {
            setNetState(0);
            categoryLoaded = false;
        }
    }

    private void bindViews(){
        scrollView = (ScrollView) findViewById(R.id.scrollview);
        bigLayout = findViewById(R.id.big_layout);
        movieNumView = (TextView) findViewById(R.id.movie_num);
        commentEdit = (EditText) findViewById(R.id.edit);
        spoilerCheck = (CheckBox) findViewById(R.id.contains_spoiler);
        shareHideCheck = (CheckBox) findViewById(R.id.share_hide);
        tagListView = (TagListView) findViewById(R.id.tag_label);
        commitView = (TextView) findViewById(R.id.commit);
        starBar = (StarBarClick) findViewById(R.id.startbar_click);
        updateLayout = findViewById(R.id.update_layout);
        deleteView = (TextView) findViewById(R.id.delete);
        updateView = (TextView) findViewById(R.id.update);
        rateIntroView = (TextView) findViewById(R.id.rate_intro);
        rateIntro2View = (TextView) findViewById(R.id.rate_intro2);
        toxicView = (TextView) findViewById(R.id.toxic);
        inputNumView = (TextView) findViewById(R.id.input_num);

        // The scroll view takes focus before its children, and every touch on it requests focus.
        // This moves focus off the comment box when the user taps elsewhere. Returning false
        // leaves the touch for normal scrolling.
        scrollView.setDescendantFocusability(ViewGroup.FOCUS_BEFORE_DESCENDANTS);
        scrollView.setFocusable(true);
        scrollView.setFocusableInTouchMode(true);
        scrollView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                view.requestFocusFromTouch();
                return false;
            }
        });

        commitView.setOnClickListener(this);
        deleteView.setOnClickListener(this);
        updateView.setOnClickListener(this);
        commentEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // The counter is recomputed from the whole text on each change. At 480 characters
                // it shows 20 left in the grey color; at 510 it shows 10 over in the f46c43 color.
                if (maxCommentLength - commentEdit.getText().length() >= 0) {
                    inputNumView.setTextColor(getResources().getColor(R.color.color_black_40));
                    inputNumView.setText("还可以输入" + (maxCommentLength - commentEdit.getText().length()) + "字");
                }else {
                    inputNumView.setTextColor(getResources().getColor(R.color.color_f46c43));
                    inputNumView.setText("已超出" + (commentEdit.getText().length() - maxCommentLength) + "字");
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });
        commentEdit.setOnTouchListener(new EditTextScrollTouchListener());

        // Used for both user picks and scores loaded in renderIfReady. A score of 0 shows only the
        // score text in rateIntroView; any other score shows "N分" there and the score text in
        // rateIntro2View.
        starBar.setStarBarListener(new StarBarClick.OnScoreSelectedListener() {
            @Override
            public void onScoreSelected(int score) {
                point = score;
                if (point == 0) {//0分
                    rateIntroView.setText(StarBarClick.getScoreText(point));
                    rateIntro2View.setVisibility(View.GONE);
                }else {
                    rateIntroView.setText(point + "分");
                    rateIntro2View.setText(StarBarClick.getScoreText(point));
                    rateIntro2View.setVisibility(View.VISIBLE);
                }
            }
        });

        spoilerCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
                // The flag mirrors the box. The event is logged on every state change, including a
                // setChecked from renderIfReady that changes the state.
                if (checked) {
                    containsSpoiler = true;
                }else {
                    containsSpoiler = false;
                }
                EventLogger.logEvent(MovieScoreActivity.this,"filmdetail_seen_release");
            }
        });

        shareHideCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
                // Only read when the movie card is opened after a successful save. It is not part
                // of the save request itself.
                if (checked) {
                    shareHide = true;
                }else {
                    shareHide = false;
                }
                EventLogger.logEvent(MovieScoreActivity.this,"filmdetail_seen_anonymous");
            }
        });

        // Shows at most three lines of tags.
        tagListView.setMaxLines(3);
        tagListView.setTagLayout(R.layout.activity_movie_score_tag_item);
        tagListView.setOnInitTagListener(new TagListView.TagInitListener() {
            @Override
            public void onInitTag(View view, TagItem tagItem) {
                // Called for each tag view when setTags runs, so selected tags get the yellow
                // outline and others the grey one.
                if (view instanceof TextView) {
                    TextView textView = (TextView) view;
                    if (tagItem.isSelected()) {
                        textView.setTextColor(getResources().getColor(R.color.color_ffc904));
                        textView.setBackgroundResource(R.drawable.shape_yellow_coner50dp_stoke1dp);
                    }else {
                        textView.setTextColor(getResources().getColor(R.color.color_black_40));
                        textView.setBackgroundResource(R.drawable.shape_black40_coner50dp_stoke1dp);
                    }
                }
            }
        });
        tagListView.setOnTagClickListener(new TagListView.OnTagClickListener() {
            @Override
            public void onTagClick(View view, TagItem tagItem) {
                TextView textView = (TextView) view;
                // The view is restyled to the opposite state before the item's flag is flipped.
                // Because of this order, a selected tag removes its id (type 1) and an unselected
                // tag adds its id (type 0).
                if (tagItem.isSelected()) {
                    textView.setTextColor(getResources().getColor(R.color.color_black_40));
                    textView.setBackgroundResource(R.drawable.shape_black40_coner50dp_stoke1dp);
                    updateSelectedTags(""+tagItem.getId(), 1);
                }else {
                    textView.setTextColor(getResources().getColor(R.color.color_ffc904));
                    textView.setBackgroundResource(R.drawable.shape_yellow_coner50dp_stoke1dp);
                    updateSelectedTags(""+tagItem.getId(), 0);
                }
                tagItem.setSelected(!tagItem.isSelected());
            }
        });
    }

    /**
     * Toggled only by the layout change listener attached in onResume.
     */
    private boolean keyboardShown = false;
    @Override
    protected void onResume() {
        super.onResume();
        //键盘弹出状态监听
        ViewTreeObserver viewTreeObserver = getWindow().getDecorView().getViewTreeObserver();
        // The global layout listener runs once. It attaches a layout change listener to the decor
        // view and then removes itself, so only the layout change listener keeps running.
        viewTreeObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                getWindow().getDecorView().addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                    @Override
                    public void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                        Rect r = new Rect();
                        getWindow().getDecorView().getWindowVisibleDisplayFrame(r);

                        // The flag is set when both bottoms are nonzero, the decor view's bottom
                        // does not exceed the visible frame's bottom, and the flag is clear. On
                        // any later layout change while the flag is set, it is cleared and the
                        // scroll view moves to just below the comment box.
                        if (bottom != 0 && oldBottom != 0 && bottom - r.bottom <= 0 && keyboardShown == false) {
                            keyboardShown = !keyboardShown;
                        }else if(keyboardShown == true){
                            keyboardShown = !keyboardShown;
                            //滚动到输入框下方
                            scrollView.scrollTo(0, (int) commentEdit.getY() + commentEdit.getHeight());
                        }
                    }
                });

                //移除监听
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN){
                    // removeOnGlobalLayoutListener exists from API 16. Older releases only have
                    // the deprecated removeGlobalOnLayoutListener.
                    getWindow().getDecorView().getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }else{
                    getWindow().getDecorView().getViewTreeObserver().removeGlobalOnLayoutListener(this);
                }
            }
        });
    }

    /**
     * Called after each successful load. It does nothing until both loads are done, then calls
     * setNetState(3) and fills the form once.
     */
    private void renderIfReady(){
        if (alreadySeeLoaded && categoryLoaded) {
            setNetState(3);
            if(null != alreadySeeData){
                //用户评论标签
                if(categoryList!=null){
                    // Categories are drawn only when both lists loaded; the user's tag list may be
                    // null, and then nothing is preselected.
                    bindTagList(alreadySeeData.getMovieCategoryList(), categoryList);
                }
                // For a movie not yet marked watched, both local already-seen counts are raised by
                // one before display (41 becomes 42). These raised counts are also what the movie
                // card and the result intent receive.
                if (movieInfo == null || movieInfo.getPersonalizedData() == null ||!movieInfo.getPersonalizedData().isWatched()){
                    alreadySeeData.setAlreadySeeNum(alreadySeeData.getAlreadySeeNum() + 1);
                    alreadySeeData.setAlreadySeeNumCurYear(alreadySeeData.getAlreadySeeNumCurYear() + 1);
                }
                movieNumView.setText("" + alreadySeeData.getAlreadySeeNum());
                if (null != alreadySeeData.getMovieJudgeData()) {
                    //评分
                    double pi = alreadySeeData.getMovieJudgeData().getPoints();
                    if (pi >= 0) {
                        // Rounds up: 75 gives 8, 80 gives 8 and 0 gives 0. The value then goes to
                        // the star bar and the two score texts, in the same way as a user pick.
                        point = (int) Math.ceil(pi / 10);
                        starBar.showScore(point, 2);
                        if (point == 0) {//0分
                            rateIntroView.setText(StarBarClick.getScoreText(point));
                            rateIntro2View.setVisibility(View.GONE);
                        } else {
                            rateIntroView.setText(point + "分");
                            rateIntro2View.setText(StarBarClick.getScoreText(point));
                            rateIntro2View.setVisibility(View.VISIBLE);
                        }
                    }else{
                        // For negative points the star bar shows 0, while the text uses the
                        // current point, which is -1 unless the user already picked a score.
                        starBar.showScore(0, 2);
                        rateIntroView.setText(StarBarClick.getScoreText(point));
                        rateIntro2View.setVisibility(View.GONE);
                    }
                    
                    //修改之前的评论
                    if (null != alreadySeeData.getMovieJudgeData().getComment()) {
                        commentEdit.setText(alreadySeeData.getMovieJudgeData().getComment().getComments());
                        // Puts the cursor after the restored text.
                        commentEdit.setSelection(commentEdit.getText().length());//光标停留在最后
                        
                        //影评设置
                        if (alreadySeeData.getMovieJudgeData().getComment().getJudgeResult() != null) {
                            // The stored isTrailer flag sets the spoiler box, and through its
                            // listener also sets containsSpoiler.
                            boolean contanSpoiler = alreadySeeData.getMovieJudgeData().getComment().getJudgeResult().getIsTrailer();
                            if (contanSpoiler) {
                                spoilerCheck.setChecked(true);
                            } else {
                                spoilerCheck.setChecked(false);
                            }
                        }
                    }
                }
            }else{
                //没有评论，直接显示分类信息
                if(categoryList != null) {
                    // With no already-seen data, every category is shown unselected.
                    bindTagList(null, categoryList);
                }
            }
        }
    }

    /**
     * 更新选中的标签列表
     * @param tagName 标签
     * @param type 0：添加，1：删除
     */
    private  void updateSelectedTags(String tagName,int type){
        if(0 == type){
            selectedTags.add(tagName);
        }else if(1 == type){
            selectedTags.remove(tagName);
        }
    }

    /**
     * 分类列表绑定
     * @param userTags  用户设置的分类标签
     * @param tags  分类标签
     */
    private void bindTagList(List<MovieCategoryInfo> userTags, List<MovieCategoryInfo> tags) {
        // A null or empty category list hides both toxicView and the tag list, and leaves any
        // earlier tags unchanged.
        if (tagListView!=null && tags!=null && tags.size()>0) {
            List<TagItem> tagItems = new ArrayList<TagItem>();
            for (int i = 0; i < tags.size(); i++){
                MovieCategoryInfo tagInfo = tags.get(i);
                TagItem tagItem = new TagItem(tagInfo.getId(), tagInfo.getName());
                tagItem.setSelected(false);
                if (userTags != null && userTags.size()>0) {
                    for (int j=0;j<userTags.size();j++){
                        // Tags are matched by name, not id. The first user tag with the same name
                        // marks the item selected.
                        if (userTags.get(j).getName().equals(tagInfo.getName())) {
                            tagItem.setSelected(true);
                            break;
                        }
                    }
                }
                tagItems.add(tagItem);
            }
            tagListView.setTags(tagItems);
        } else if(toxicView!=null && tagListView!=null){
            toxicView.setVisibility(View.GONE);
            tagListView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onSuccess(Response response) {
        int type = response.getType();
        if (0 == type) {
            // The cast assumes type 0 always carries MovieUserAlreadySeeInfo. The stored comment
            // id is kept so the next save passes it as commentId.
            alreadySeeData = ((MovieUserAlreadySeeInfo)response.getData()).getUserAlreadySeeData();
            if (alreadySeeData!=null && alreadySeeData.getMovieJudgeData()!=null && alreadySeeData.getMovieJudgeData().getComment()!=null) {
                commentId = alreadySeeData.getMovieJudgeData().getComment().getId();
            }
            alreadySeeLoaded = true;
            renderIfReady();
        }else if(1 == type){
            categoryList = ((MovieCategoryInfoGroup)response.getData()).getCategoryList();
            categoryLoaded = true;
            renderIfReady();
        } else if (type == 2){//修改评分
            JudgeCommentInfo judgeCommentInfo = (JudgeCommentInfo) response.getData();

            //保存返回的评论ID
            if (judgeCommentInfo.getId() > 0) {
                commentId = judgeCommentInfo.getId();
            }

            // The local copy is updated only when the whole chain down to the judge result exists.
            // Points are stored in tens, for example 8 stars become 80. The data manager is then
            // notified with the edited comment.
            if (alreadySeeData != null && alreadySeeData.getMovieJudgeData() != null && alreadySeeData.getMovieJudgeData().getComment() != null && alreadySeeData.getMovieJudgeData().getComment().getJudgeResult() != null) {
                //更新本地缓存数据
                alreadySeeData.getMovieJudgeData().getComment().setComments(commentEdit.getText().toString());
                alreadySeeData.getMovieJudgeData().getComment().getJudgeResult().setPoints(point * 10);
                MovieDataManager.getInstance().notifyCommentRemoved(movieId, alreadySeeData.getMovieJudgeData().getComment());
            }

            // Marks the movieInfo passed on to the movie card with watch state 1.
            if (movieInfo!=null && movieInfo.getPersonalizedData()!=null) {
                movieInfo.getPersonalizedData().setWatchState(1);
            }

            setNetState(3);
            // Request code 12 opens the movie card over this screen. Its result comes back through
            // onActivityResult, where RESULT_OK passes the score and counts back to the caller and
            // closes this screen.
            if(null != alreadySeeData){
                // Request code 12 opens the movie card over this screen. Its result comes back
                // through onActivityResult, where RESULT_OK passes score and counts back to the
                // caller and closes this screen.
                AppNavigator.openMovieCardForResult(this, movieId, movieInfo, 12, shareHide, point, commentEdit.getText().toString(), alreadySeeData.getAlreadySeeNumCurYear(),alreadySeeData.getAlreadySeeNum());
            }else{
                // Without loaded data both counts are sent as 0.
                AppNavigator.openMovieCardForResult(this, movieId, movieInfo, 12, shareHide, point, commentEdit.getText().toString(), 0,0);
            }
        }else if(type == 3){//删除评论
            if (null != alreadySeeData && null != alreadySeeData.getMovieJudgeData() && null != alreadySeeData.getMovieJudgeData().getComment()) {
                //删除本地缓存数据
                MovieDataManager.getInstance().notifyCommentChanged(movieId, alreadySeeData.getMovieJudgeData().getComment().getId());
            }

            Toast.makeText(getApplicationContext(), "删除成功", Toast.LENGTH_SHORT).show();
            // The caller receives result code 10 with an empty intent after a delete.
            setResult(10, new Intent());
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // point is returned as the star count, not the stored tens. The count extras are added
        // only when the already-seen data loaded, and judgeTime only when judge data exists as
        // well.
        if (resultCode == RESULT_OK) {//成功结果
            Intent intent = new Intent();
            intent.putExtra("point", point);
            intent.putExtra("comment", commentEdit.getText().toString());
            if (alreadySeeData != null) {
                intent.putExtra("alreadySeeNumCurYear", alreadySeeData.getAlreadySeeNumCurYear());
                intent.putExtra("alreadySeeNum", alreadySeeData.getAlreadySeeNum());
                intent.putExtra("sameJudgeNum", alreadySeeData.getSameJudgeNum());
            }
            if (alreadySeeData != null && alreadySeeData.getMovieJudgeData() != null) {
                intent.putExtra("judgeTime", alreadySeeData.getMovieJudgeData().getJudgeTime());
            }
            setResult(RESULT_OK, intent);
            finish();
        }else if(resultCode == 11){
            refreshWatchState();
        }
    }

    @Override
    public void onFailure(Response response) {
        int type = response.getType();
        if (0 == type) {
            // A failed load clears its flag and shows setNetState(1). onNetRefresh then reloads
            // both requests.
            alreadySeeLoaded = false;
            setNetState(1);
        }else if(1 == type){
            categoryLoaded = false;
            setNetState(1);
        }else if(type == 2){//修改评分
            // Save and delete failures show setNetState(3) and a toast, and leave the screen open
            // so the user can try again.
            setNetState(3);
            Toast.makeText(this, response.getMessage(), Toast.LENGTH_SHORT).show();
        }else if(type == 3){//删除 评论
            setNetState(3);
            Toast.makeText(MovieScoreActivity.this, "删除失败", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onNetRefresh() {
        super.onNetRefresh();

        refreshWatchState();

        loadUserData();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.commit:
            case R.id.update://修改按钮
                // The length check uses the literal 500, not maxCommentLength: 501 characters are
                // refused before any request is made.
                if (commentEdit.getText().toString().length() > 500) {
                    Toast.makeText(getApplicationContext(), "超过500字，不能提交", Toast.LENGTH_SHORT).show();
                }else {
                    // A missing score is sent as -1 unchanged. Any other score is sent in tens,
                    // for example 4 stars become 40. The save uses request type 2, so its response
                    // lands in the type 2 branch of onSuccess.
                    if (point == -1){//没有选择评分
                        if (MovieDataManager.getInstance().getMovieManager().writeMovieAlreadySeeData(MovieScoreActivity.this, 2, MovieScoreActivity.this, movieId, point, commentId, commentEdit.getText().toString(), containsSpoiler, selectedTags, null,canEdit))
                            setNetState(0);
                    }else {
                        if (MovieDataManager.getInstance().getMovieManager().writeMovieAlreadySeeData(MovieScoreActivity.this, 2, MovieScoreActivity.this, movieId, point*10, commentId, commentEdit.getText().toString(), containsSpoiler, selectedTags, null,canEdit))
                            setNetState(0);
                    }
                }
                break;
            case R.id.delete://删除按钮
                // The delete uses request type 3. setNetState(0) is shown only when the call
                // returns true.
                if (MovieDataManager.getInstance().getMovieManager().deleteAlreadySeeMark(3, MovieScoreActivity.this,movieId))
                    setNetState(0);
                break;
        }
    }
}

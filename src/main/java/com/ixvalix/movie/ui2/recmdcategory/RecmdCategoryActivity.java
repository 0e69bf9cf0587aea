/*
 * Shows a grid of recommendation categories for the user to pick interests from, and submits the
 * picks through RecmdCategoryPresenter. The presenter fetches categories as soon as onCreate
 * builds it. It then calls showCategories to fill the adapter, and hideLoading, showError or
 * showEmpty to switch states. The adapter reports each tap through onInterestSelected or
 * onInterestDeselected, which keep selectedCategories and its count label in step. The isFromUser
 * extra picks which submit and close buttons and texts are shown. Submitting needs at least three
 * picks, and the presenter finishes this activity itself on a successful reply.
 */
package com.ixvalix.movie.ui2.recmdcategory;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dbdfdfgf.dgfsdg.R;
import com.ixvalix.common.activity.BaseNetActivity;
import com.ixvalix.movie.data.manager.EventLogger;
import com.ixvalix.movie.data.manager.MovieDataManager;
import com.ixvalix.movie.data.bean.RecmdCategoryInfo;
import com.ixvalix.movie.ui2.adapter.RecmdCategoryAdapter;
import com.ixvalix.movie.util.PopupController;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class RecmdCategoryActivity extends BaseNetActivity implements View.OnClickListener,RecmdCategoryAdapter.OnInterestChangedListener,RecmdCategoryContract.View2,XRecyclerView.d_2 {
    private String tag = "RecmdCategoryActivity";

    private XRecyclerView recyclerView;
    private GridLayoutManager layoutManager;
    private RecmdCategoryAdapter adapter;

    private TextView selectedCountView;
    private TextView submitView;
    private TextView submitCenterView;
    private ImageView closeView;
    private ImageView leftCloseView;
    private LinearLayout emptyLayout;
    private TextView reloadView;

    private RecmdCategoryContract.Presenter presenter;
    private List<RecmdCategoryInfo> selectedCategories = new ArrayList<RecmdCategoryInfo>();

    /**
     * Read from the isFromUser intent extra. False, the default, shows the right-hand submit and
     * close buttons; true shows the centred submit and the left close button.
     */
    private boolean isFromUser = false;

    private TextView markTextView;
    private TextView recmdTextView;

    /**
     * Taken once from PopupController.isFirstLaunch in onCreate and used only to choose which
     * event names are logged on pause and close.
     */
    private boolean isNewUser;
    /**
     * Set on every resume so that onPause can log the time the page was visible.
     */
    private long pageStartTime;

    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recmdcategory);
        isNewUser = PopupController.isFirstLaunch();
        Intent intent = getIntent();
        if(intent!=null){
            isFromUser = intent.getBooleanExtra("isFromUser",false) ;
        }
        markTextView = (TextView)findViewById(R.id.mark_text);
        selectedCountView = (TextView)findViewById(R.id.has_marks);
        submitView = (TextView)findViewById(R.id.submit);
        submitView.setOnClickListener(this);

        submitCenterView = (TextView)findViewById(R.id.submit_center);
        submitCenterView.setOnClickListener(this);

        closeView = (ImageView)findViewById(R.id.close);
        leftCloseView= (ImageView)findViewById(R.id.left_close);
        closeView.setOnClickListener(this);
        leftCloseView.setOnClickListener(this);

        emptyLayout = (LinearLayout)findViewById(R.id.recmdcategory_empty_layout);
        emptyLayout.setVisibility(View.GONE);
        reloadView = (TextView)findViewById(R.id.recmdcategory_reload);
        reloadView.setOnClickListener(this);

        recmdTextView = (TextView)findViewById(R.id.recmd_text);

        recyclerView = (XRecyclerView)findViewById(R.id.mark_recycler_view);
        // Pull-to-refresh and load-more are both off, so the list changes only when the presenter
        // calls showCategories. A failed load is retried through the reload button instead.
        recyclerView.setPullRefreshEnabled(false);
        recyclerView.setLoadingMoreEnabled(false);
        // Registers this activity as the span source, so the four-column grid asks c for the width
        // of each cell.
        recyclerView.setSpanSizeLookupListener(this);
        layoutManager = new GridLayoutManager(this,4);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new RecmdCategoryAdapter(this);
        adapter.setListener(this);
        recyclerView.setAdapter(adapter);

        // The presenter constructor calls setPresenter back on this activity. onStart then calls
        // showLoading here, which fires the category request before refreshModeViews runs.
        presenter = new RecmdCategoryPresenter(this);
        presenter.onStart();

        // Runs after the request has been fired, so only the visible buttons and texts depend on
        // isFromUser, not which categories are fetched.
        refreshModeViews();
    }

    private void refreshModeViews(){
        if(!isFromUser){
            submitView.setVisibility(View.VISIBLE);
            submitCenterView.setVisibility(View.GONE);
            leftCloseView.setVisibility(View.INVISIBLE);
            closeView.setVisibility(View.VISIBLE);
            recmdTextView.setText("根据你的兴趣，每天为你推荐8部精选影片");
        }else{
            markTextView.setText("确定选择你的兴趣标签");
            submitView.setVisibility(View.GONE);
            submitCenterView.setVisibility(View.VISIBLE);
            leftCloseView.setVisibility(View.VISIBLE);
            closeView.setVisibility(View.INVISIBLE);

            recmdTextView.setText("我们会根据你的兴趣，第一时间给你推荐最专业，最及时的内容");
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        pageStartTime = System.currentTimeMillis();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Elapsed milliseconds since the last onResume, narrowed to int. For example, a 4.5 second
        // visit logs 4500 under the new-user or old-user event.
        int pageTime = (int) (System.currentTimeMillis() - pageStartTime);
        if (isNewUser) {
            EventLogger.logEventWithCount(this, "chooseinterest_newuser_show", pageTime);
        } else {
            EventLogger.logEventWithCount(this, "chooseinterest_olduser_show", pageTime);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Asks the presenter to remove its callbacks from the city manager, where it registered
        // them with each request.
        if(presenter!=null){
            presenter.onRelease();
        }
    }

    // Grid span for a category cell, chosen by the length of its name
    @Override
    public int c(int position) {
        // Buckets by character count: 1 to 4 characters take one of the four columns, 5 to 9 take
        // two, and 10 to 13 take three. An empty name, a name longer than 13 characters and a
        // missing adapter all fall back to one column. For example, a six-character name gets span
        // 2.
        if(adapter!=null) {
            int count = adapter.getCategory(position).getCategoryName().length();
            if (count > 0 && count <= 4) {
                return 1;
            } else if (count > 4 && count <= 9) {
                return 2;
            } else if (count > 9 && count <= 13) {
                return 3;
            }
            return 1;
        }
        return 1;
    }

    @Override
    public void setPresenter(RecmdCategoryContract.Presenter presenter) {

    }

    @Override
    public void showLoading() {
        // Does nothing until the presenter field is set. Both onCreate and the reload button reach
        // this point through presenter.onStart, after the field has been assigned.
        if(presenter!=null){
            // Non-guests get fetchUserCategories, which is request type 2, and guests get
            // fetchDefaultCategories, which is type 1.
            if(!MovieDataManager.getInstance().getAccountManager().isLoggedOut()){
                presenter.fetchUserCategories();
            }else{
                presenter.fetchDefaultCategories();
            }
        }
    }

    @Override
    public void hideLoading() {
        // Called by the presenter when its request call returns true; hides the reload layout
        // before showState(0).
        emptyLayout.setVisibility(View.GONE);
        showState(0);
    }

    @Override
    public void showError() {
        emptyLayout.setVisibility(View.GONE);
        showState(3);
    }

    @Override
    public void showEmpty() {
        // Unlike showError, this makes the reload layout visible, so the user can retry through
        // recmdcategory_reload. The presenter calls it from onFailure.
        emptyLayout.setVisibility(View.VISIBLE);
        showState(3);
    }

    @Override
    public void showContent() {
        showState(2);
    }

    @Override
    public void setLoading(boolean loading) {

    }

    @Override
    public void setState(boolean state, boolean hasMore) {

    }

    @Override
    public void setFlags(boolean isLoading, boolean gotNoMore) {

    }

    /**
     * Hands the presenter this activity as its Context. The presenter also casts it to Activity to
     * set the result and finish.
     */
    @Override
    public Context onCameraClick() {
        return this;
    }

    @Override
    public void showCategories(List<RecmdCategoryInfo> categories) {
        if(adapter!=null){
            adapter.setCategories(categories);
        }
    }

    @Override
    public void onInterestSelected(RecmdCategoryInfo category) {
        // The contains check keeps each category, compared by equals, at most once, even if the
        // adapter reports the same selection twice.
        if(!selectedCategories.contains(category)){
            selectedCategories.add(category);
        }
        updateSelectedCount();
    }

    @Override
    public void onInterestDeselected(RecmdCategoryInfo category) {
        // Removing a category that is not in the list does nothing, but the count label is
        // refreshed either way.
        if(selectedCategories.contains(category)){
            selectedCategories.remove(category);
        }
        updateSelectedCount();
    }

    private void updateSelectedCount(){
        this.selectedCountView.setText("共选择"+selectedCategories.size()+"个");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.left_close:
            case R.id.close:
                // Closing logs the new-user or old-user close event and finishes without setting a
                // result, so the caller does not see RESULT_OK.
                if (isNewUser) {
                    EventLogger.logEvent(this, "chooseinterest_newuser_close");
                } else {
                    EventLogger.logEvent(this, "chooseinterest_olduser_close");
                }
                finish();
                break;
            case R.id.submit_center:
            case R.id.submit:
                // Fewer than three picks only shows a toast, so two picks never reach the server.
                // With three or more, the presenter sends them, and on a code 1 reply it sets
                // RESULT_OK and finishes this activity.
                if(selectedCategories.size()>=3){
                    if(presenter!=null){
                        presenter.submitCategories(selectedCategories);
                    }
                }else{
                    Toast.makeText(getApplicationContext(),"至少选择3个兴趣标签",Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.recmdcategory_reload:
                // Restarts the same flow as onCreate: onStart calls showLoading, which fetches
                // again according to login state.
                if(presenter!=null){
                    presenter.onStart();
                }
                break;
            default:
                break;
        }
    }

}

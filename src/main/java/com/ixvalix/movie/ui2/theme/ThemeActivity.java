package com.ixvalix.movie.ui2.theme;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.dbdfdfgf.dgfsdg.R;
import com.ixvalix.common.activity.ActivityHelper;
import com.ixvalix.common.activity.BaseNetActivity;
import com.ixvalix.common.utils.http.ResponseListener;
import com.ixvalix.common.utils.net.response.Response;
import com.ixvalix.movie.NotifyDispatcher;
import com.ixvalix.movie.data.bean.MessageNotifyInfo;
import com.ixvalix.movie.data.bean.ThemeInfo;
import com.ixvalix.movie.data.bean.ThemeInfoGroup;
import com.ixvalix.movie.data.manager.MovieDataManager;
import com.ixvalix.movie.ui2.adapter.ThemeAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * The list of themes (request type 1 for the first page, 2 for the next ones from the server's
 * next index); a theme opens the action it carries.
 */
public class ThemeActivity extends BaseNetActivity implements ResponseListener, ThemeAdapter.OnThemeClickListener {

    private ThemeAdapter adapter;
    private List<ThemeInfo> themes = new ArrayList<>();
    private int nextIndex = 0;
    private boolean hasMore = false;
    /**
     * Every request asks for 10 themes.
     */
    private int pageSize = 10;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_theme);
        ActivityHelper.setupStatusBar(this);
        ((TextView) findViewById(R.id.title)).setText("主题");
        findViewById(R.id.act_back_black).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        final LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new ThemeAdapter(this);
        adapter.setListener(this);
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView view, int newState) {
                // The next page is asked for only when scrolling stops with the last item visible.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && hasMore
                        && layoutManager.findLastVisibleItemPosition() >= adapter.getItemCount() - 1) {
                    // This is cleared before the request so further idle events cannot send it
                    // again. A successful reply sets it from the server. After a failed next page
                    // it stays false, so no further page is asked for until a later load succeeds.
                    hasMore = false;
                    // The offset is the server's next index, not the number of themes held.
                    MovieDataManager.getInstance().getDbManager().fetchThemeList(2, ThemeActivity.this, nextIndex, pageSize);
                }
            }
        });
        // The first load goes through onRetry, the same path as the retry button.
        onRetry();
    }

    @Override
    public void onRetry() {
        if (MovieDataManager.getInstance().getDbManager().fetchThemeList(1, this, 0, pageSize)) {
            showState(0);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Callbacks are removed so replies that arrive after destruction do not reach this
        // activity.
        MovieDataManager.getInstance().getDbManager().removeCallbacksOf(this);
    }

    @Override
    public void onThemeActionClick(MessageNotifyInfo action) {
        NotifyDispatcher.handleMessageNotify(this, action);
    }

    @Override
    public void onSuccess(Response response) {
        ThemeInfoGroup group = (ThemeInfoGroup) response.getData();
        // A first page replaces the themes; type 2 pages are added to them.
        if (1 == response.getType()) {
            themes.clear();
        }
        // A missing group keeps nextIndex and hasMore as they were.
        if (group != null) {
            if (group.getThemeInfoList() != null) {
                themes.addAll(group.getThemeInfoList());
            }
            nextIndex = group.getNextIndex();
            hasMore = group.hasMore();
        }
        adapter.setData(themes);
        showState(themes.isEmpty() ? 2 : 3);
    }

    @Override
    public void onFailure(Response response) {
        // A failed next page changes nothing on screen.
        if (1 == response.getType()) {
            showState(1);
        }
    }
}

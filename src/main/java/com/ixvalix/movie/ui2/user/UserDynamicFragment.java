/*
 * Shows one user's dynamic feed in a pull-to-refresh list with paged loading. The user id comes
 * from the "userId" argument. loadData requests the first page under tag 3 and loadMore requests
 * the next page under tag 4, and onSuccess and onFailure branch on those tags. Results are
 * filtered into dynamicDataInfos, which the adapter then displays, while startIndex and hasMore
 * carry paging state between calls. The first load runs when the page is first entered, and the
 * scroll callback is rebound on every entry.
 */
package com.ixvalix.movie.ui2.user;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dbdfdfgf.dgfsdg.R;
import com.ixvalix.common.activity.NetStateFragment;
import com.ixvalix.common.component.RefreshListView;
import com.ixvalix.common.utils.http.ResponseListener;
import com.ixvalix.common.utils.net.response.Response;
import com.ixvalix.component.refresh.scrollablelayout.ScrollHelper;
import com.ixvalix.movie.data.bean.DynamicAndCommentInfoGroup;
import com.ixvalix.movie.data.bean.DynamicDataInfo;
import com.ixvalix.movie.data.manager.MovieDataManager;
import com.ixvalix.movie.ui2.adapter.DynamicListAdapter;
import com.ixvalix.movie.ui2.callback.ScrollableCallback;

import java.util.ArrayList;
import java.util.List;

public class UserDynamicFragment extends NetStateFragment implements ResponseListener, ScrollHelper.ScrollableViewProvider {
    private RefreshListView listView;
    private DynamicListAdapter adapter;
    /**
     * Stays -1 when no arguments were given or they lack "userId".
     */
    private int userId = -1;
    private ScrollableCallback callback;
    /**
     * Set only after a first-page success; onFailure checks it so a failed refresh keeps the
     * content already shown instead of switching to the failure state.
     */
    private boolean loaded = false;
    private boolean isFirstLoadData = true;
    private List<DynamicDataInfo> dynamicDataInfos = new ArrayList<DynamicDataInfo>();

    /**
     * Offset sent by loadMore, set after each success from the server's start index plus pageSize,
     * so 0 becomes 10, then 20.
     */
    private int startIndex = 0;
    private boolean hasMore = false;
    private int pageSize = 10;


    @Override
    protected View createContentView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View view = View.inflate(getActivity(), R.layout.fragment_user_normal, null);
        listView = (RefreshListView) view.findViewById(R.id.list);
        listView.setCanRefresh(true);
        listView.setOnRefreshListener(new com.ixvalix.component.refresh.RefreshListView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull refresh passes true, so net state 0 is not set and the list keeps its
                // content while loading.
                loadData(true);
            }
        });
        Bundle arguments = this.getArguments();
        if(arguments != null) {
            userId = arguments.getInt("userId", -1);
        }
        adapter = new DynamicListAdapter(this.getActivity());
        listView.setAdapter(adapter);
        return view;
    }

    @Override
    protected String getPageName() {
        return "UserSendDynamicFragment";
    }

    @Override
    public void onPageEnter() {
        // Only the first entry loads data; later entries just rebind the scroll callback.
        if(isFirstLoadData) {
            onRetry();
        }
        if(callback != null) {
            // Hands this fragment to the callback so the list returned by getScrollableView can be
            // tied to the scrollable layout.
            callback.bindScrollableLayout(UserDynamicFragment.this);
        }
    }

    @Override
    public void onPageLeave() {

    }

    @Override
    public void onRetry() {
        super.onRetry();
        loadData(false);
    }

    private void loadData(boolean isRefresh) {
        // The first page always starts at offset 0; net state 0 is set only when the manager
        // accepts the request and this is not a pull refresh.
        if(MovieDataManager.getInstance().getAccountManager().listUserDynamic(3, this, userId, 0, pageSize)) {
            if(!isRefresh) {
                setNetState(0);
            }
        }
    }

    private void loadMore() {
        if(MovieDataManager.getInstance().getAccountManager().listUserDynamic(4, this, userId, startIndex, pageSize)) {

        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unregisters this listener from the account manager when the view goes away, since
        // onSuccess and onFailure both use listView.
        MovieDataManager.getInstance().getAccountManager().removeCallbacksOf(this);
    }

    @Override
    public View getScrollableView() {
        return listView;
    }

    @Override
    public void onSuccess(Response response) {
        int type = response.getType();
        // Tag 3 is a first page: the list is cleared and rebuilt from the response.
        if(3 == type) {
            dynamicDataInfos.clear();
            DynamicAndCommentInfoGroup commentInfoGroup = (DynamicAndCommentInfoGroup) response.getData();
            if(commentInfoGroup.getDynamicDataList() != null && commentInfoGroup.getDynamicDataList().size() > 0) {
                int size = commentInfoGroup.getDynamicDataList().size();
                for(int i=0; i<size; i++) {
                    DynamicDataInfo info = commentInfoGroup.getDynamicDataList().get(i);
                    // An entry is kept only if it is valid and its type is 1, 2, 3, 6 or 10 with
                    // the matching payload present; any other entry is dropped.
                    if(info.isValid()) {
                        if(1 == info.getType() && info.getArticleData()!=null) {
                            dynamicDataInfos.add(info);
                        } else if(2 == info.getType() && info.getYdArticleData()!=null) {
                            dynamicDataInfos.add(info);
                        } else if(3 == info.getType() && info.getTopicData()!=null) {
                            dynamicDataInfos.add(info);
                        } else if(6 == info.getType() && info.getVideoArticleData() != null) {
                            dynamicDataInfos.add(info);
                        } else if(10 == info.getType() && info.getLightInfoData() != null) {
                            dynamicDataInfos.add(info);
                        }
                    }
                }
            }
            // Example: a response starting at 0 sets startIndex to 10 for the next loadMore.
            startIndex = commentInfoGroup.getStartIndex() + pageSize;
            hasMore = commentInfoGroup.hasMore();

            listView.finishRefreshWithMoreFlag(true, hasMore);
            listView.setCanLoadMore(hasMore);
            listView.smoothScrollToPosition(0);
            // The load-more listener is attached only when more pages exist; when hasMore is
            // false, setCanLoadMore(false) already blocks loading.
            if(hasMore) {
                listView.setOnLoadMoreListener(new com.ixvalix.component.refresh.RefreshListView.OnLoadMoreListener() {
                    @Override
                    public void onLoadMore() {
                        loadMore();
                    }
                });
            }
            isFirstLoadData = false;
            loaded = true;
            adapter.setItems(dynamicDataInfos);
            // Net state 3 shows the list, but the empty check at the end of this method can
            // override it with state 2.
            setNetState(3);
        } else if(4 == type) {
            DynamicAndCommentInfoGroup commentInfoGroup = (DynamicAndCommentInfoGroup) response.getData();
            if(commentInfoGroup.getDynamicDataList() != null && commentInfoGroup.getDynamicDataList().size() > 0) {
                int size = commentInfoGroup.getDynamicDataList().size();
                for(int i=0; i<size; i++) {
                    DynamicDataInfo info = commentInfoGroup.getDynamicDataList().get(i);
                    if(info.isValid()) {
                        if(1 == info.getType() && info.getArticleData()!=null) {
                            dynamicDataInfos.add(info);
                        } else if(2 == info.getType() && info.getYdArticleData()!=null) {
                            dynamicDataInfos.add(info);
                        } else if(3 == info.getType() && info.getTopicData()!=null) {
                            dynamicDataInfos.add(info);
                        }else if(6 == info.getType() && info.getVideoArticleData() != null) {
                            dynamicDataInfos.add(info);
                        } else if(10 == info.getType() && info.getLightInfoData() != null) {
                            dynamicDataInfos.add(info);
                        }
                    }
                }
            }
            startIndex = commentInfoGroup.getStartIndex() + pageSize;
            hasMore = commentInfoGroup.hasMore();

            listView.finishLoadMoreWithMoreFlag(true, hasMore);
            // Load more is turned off once the server reports no further pages, and nothing in
            // this branch turns it back on.
            if(!hasMore) {
                listView.setCanLoadMore(false);
            }
            isFirstLoadData = false;
            adapter.setItems(dynamicDataInfos);
        }
        // Runs for both tags, so a result that is empty after filtering ends in state 2 even when
        // the server sent entries.
        if(dynamicDataInfos.size() == 0) {
            setNetState(2);
        }
    }

    @Override
    public void onFailure(Response response) {
        int type = response.getType();
        if(3 == type) {
            listView.finishRefresh(false);
            // A failed refresh keeps the list already shown; only a failed first load switches to
            // state 1.
            if(!loaded) {
                setNetState(1);
            }
        } else if(4 == type) {
            // Keeps the earlier hasMore so the user can attempt load more again.
            listView.finishLoadMoreWithMoreFlag(false, hasMore);
        }
    }

    /**
     * Must be called before the page is entered, or the scroll binding in onPageEnter is skipped.
     */
    public void setCallback(ScrollableCallback callback) {
        this.callback = callback;
    }
}

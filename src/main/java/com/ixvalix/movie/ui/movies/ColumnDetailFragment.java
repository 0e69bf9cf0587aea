/*
 * Shows a paged, pull-to-refresh feed for one column, fetched with the report manager's
 * getColumnDetailInfo and displayed through a DynamicAdapter. The host sets the column id with
 * onUserClick before the page is entered. onPageEnter starts the first load, pull-to-refresh calls
 * setLoading(true), and reaching the end of the list calls loadNextPage. Each response holds
 * sub-columns whose dynamic entries are flattened, in order, into dynamicList, which both the
 * adapter and the video hooks index by position. Requests send action 0, 1 or 2, and the callbacks
 * switch on response.getType() with those same values.
 */
package com.ixvalix.movie.ui.movies;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

import com.dbdfdfgf.dgfsdg.R;
import com.ixvalix.common.component.RefreshListView;
import com.ixvalix.common.utils.http.ResponseListener;
import com.ixvalix.common.utils.net.response.Response;
import com.ixvalix.movie.AppNavigator;
import com.ixvalix.movie.data.bean.ColumnDetailInfoGroup;
import com.ixvalix.movie.data.bean.FollowDynamicData;
import com.ixvalix.movie.data.bean.MovieArticleInfoEx;
import com.ixvalix.movie.data.bean.SubcolumnInfo;
import com.ixvalix.movie.data.manager.MovieDataManager;
import com.ixvalix.movie.ui.adapter.DynamicAdapter;
import com.ixvalix.movie.ui.common.RecommendVideoFragment;

import java.util.ArrayList;
import java.util.List;

public class ColumnDetailFragment extends RecommendVideoFragment implements ResponseListener {
    
    private RefreshListView listView;
    private DynamicAdapter adapter;

    /**
     * Turns true after a first-load or refresh success; onUserClick resets it so the next
     * onPageEnter loads again.
     */
    private boolean loaded=false;
    
    //栏目id
    private int columnId;
    
    //分页数据
    private int nextIndex=0;
	/**
	 * nextIndex is derived locally from the response's start index plus pageSize; hasMore comes
	 * straight from the response.
	 */
	private boolean hasMore=false;
	private int pageSize=20;
    
    /**
     * Flat list of entries from all sub-columns; positions in it match the adapter rows used by
     * the video hooks.
     */
    private List<FollowDynamicData> dynamicList = new ArrayList<FollowDynamicData>();
	
	@Override
	protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = View.inflate(getActivity(), R.layout.layout_list_nodiv, null);
        
        listView = (RefreshListView) rootView.findViewById(R.id.list);
        listView.setCanRefresh(true);
        listView.setOnRefreshListener(new com.ixvalix.component.refresh.RefreshListView.OnRefreshListener() {
			@Override
			public void onRefresh() {
				// Pull-to-refresh reloads from offset 0 with action 1 and leaves the net state
				// alone.
				setLoading(true);
			}
        });
        View bottomView = inflater.inflate(R.layout.item_list_bottom, null);
        listView.setCustomNoDataView(bottomView);
        adapter = new DynamicAdapter(getContext());
        listView.setAdapter(adapter);
        adapter.setItemClickListener(this);
        // The avatar listener is set separately from the item click listener above.
        setupPlayer(true, true);
        
        adapter.setAvatarClickListener(new DynamicAdapter.DynamicItemClickListener() {
        	
        	@Override
        	public void onAvatarClick(int user_id) {
				AppNavigator.openUserDetail(getContext(), user_id);
        	}
        });
        
        listView.setScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                    onListScrolled(listView);
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                checkVisibility(listView);
                
                // Load more is enabled only once the rows overflow the screen; the footer's
                // no-more-data state mirrors hasMore from the last response.
                if(totalItemCount>visibleItemCount){
                	listView.setCanLoadMore(true);
                	listView.setOnLoadMoreListener(new com.ixvalix.component.refresh.RefreshListView.OnLoadMoreListener() {
						@Override
						public void onLoadMore() {
							loadNextPage();
						}
					});
                	listView.setNoMoreData(!hasMore);
                }
            }
        });
        
        return rootView;
    }
    
    @Override
    public void onRetry() {
        super.onRetry();
        // Retry reuses the non-forced path, so the net state is set again while the request runs.
        setLoading(false);
    }
    
    @Override
    protected String getPageName() {
        return "ColumnDetailFragment";
    }

	protected void setLoading(boolean force) {
		int action = force ? 1 : 0;
		// Action 0 is a first load and 1 a forced refresh, both from offset 0; net state 0 is set
		// only when the call returns true and it is not forced.
		if(MovieDataManager.getInstance().getReportManager().getColumnDetailInfo(action, this, columnId, 0, pageSize)){
        	if(!force){
        		setNetState(0);
        	}
        }
	}
	
	// 加载下一页
	protected void loadNextPage(){
		// Action 2 asks for the page at nextIndex; the response is appended in onSuccess.
		MovieDataManager.getInstance().getReportManager().getColumnDetailInfo(2, this, columnId, nextIndex, pageSize);
	}
	
	@Override
    public void onPageEnter() {
        super.onPageEnter();
        // Loads only while loaded is false, so re-entering the page after a success keeps the
        // current list.
        if(!loaded){
        	setLoading(false);
        }
        
    }
    
    @Override
    public void onPageLeave() {
        super.onPageLeave();
        
    }
    
    @Override
	protected long getVideoId(int index) {
		return 0;
	}

	@Override
    protected String getVideoUrl(int pos) {
		// pos indexes dynamicList directly. Only entries of type 6 with video article info and a
		// non-empty URL are playable, and others give null.
		FollowDynamicData dynamicData = dynamicList.get(pos);
        if (dynamicData != null && dynamicData.getType()==6 && dynamicData.getVideoArticleInfo()!=null && !TextUtils.isEmpty(dynamicData.getVideoArticleInfo().getVideoUrl())) {
            return dynamicData.getVideoArticleInfo().getVideoUrl();
        }
        return null;
    }

    @Override
    protected String getDurationText(int pos) {
    	FollowDynamicData dynamicData = dynamicList.get(pos);
        // For a type 6 entry, duration and title are read from the nested article info of its
        // video article data.
        if (dynamicData != null && dynamicData.getType()==6 && dynamicData.getVideoArticleInfo()!=null && dynamicData.getVideoArticleInfo().getArticleData()!=null && !TextUtils.isEmpty(dynamicData.getVideoArticleInfo().getArticleData().getArticleInfo().getLengthStr())) {
        	return dynamicData.getVideoArticleInfo().getArticleData().getArticleInfo().getLengthStr();
        }
        return null;
    }

    @Override
    protected String getArticleTitle(int pos) {
    	FollowDynamicData dynamicData = dynamicList.get(pos);
        if (dynamicData != null && dynamicData.getType()==6 && dynamicData.getVideoArticleInfo()!=null && dynamicData.getVideoArticleInfo().getArticleData()!=null && !TextUtils.isEmpty(dynamicData.getVideoArticleInfo().getArticleData().getArticleInfo().getTitle())) {
            return dynamicData.getVideoArticleInfo().getArticleData().getArticleInfo().getTitle();
        }
        return null;
    }
    
    @Override
    protected void markArticleRead(int position) {

    }

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Drops this fragment as a pending callback so a late response does not reach a destroyed
		// view.
		MovieDataManager.getInstance().getReportManager().removeCallbacksOf(this);
	}

	/**
	 * Sets the column for the next load and clears loaded; it starts no request itself.
	 */
	public void onUserClick(int id) {
		loaded=false;
		columnId=id;
	}
	
	@Override
	public void onSuccess(Response response) {
		// The type carries the action sent with the request: 0 first load, 1 refresh, 2 load more.
		int flag = response.getType();
    	switch (flag) {
		case 0:
    	case 1:
    		//刷新
    		loaded=true;
    		// First load and refresh replace the whole list.
    		dynamicList.clear();
    		ColumnDetailInfoGroup group = (ColumnDetailInfoGroup) response.getData();
    		// Entries of every sub-column are added in order, skipping those isDuplicate matches,
    		// so sub-column boundaries disappear from the list.
    		if(group.getItemInfoList()!=null&&group.getItemInfoList().size()>0){
    			int size = group.getItemInfoList().size();
    			for(int i=0;i<size;i++){
    				SubcolumnInfo columnInfo = group.getItemInfoList().get(i);
    				for(int j=0;j<columnInfo.getDynamicDataList().size();j++){
    					FollowDynamicData dynamicData = (FollowDynamicData)columnInfo.getDynamicDataList().get(j);
    					if(!isDuplicate(dynamicData)){
    						dynamicList.add(dynamicData);
    					}
    				}
    			}
    		}
    		// Example: a response with start index 40 sets nextIndex to 40 + 20 = 60.
    		nextIndex = group.getStartIndex()+pageSize;
    		hasMore = group.hasMore();
    		
            // A first load sets the success net state 3; a refresh instead closes the refresh
            // header with the new hasMore.
            if(flag == 0){
            	setNetState(3);
            }else{
            	listView.finishRefreshWithMoreFlag(true,hasMore);
            }
            
            // An empty result switches to net state 2 after the success state has been set.
            if (dynamicList.size() <= 0) {
                setNetState(2);
            }
            
            // The title comes from the response's column info, and only when the host is
            // ColumnDetailActivity.
            if (group != null && group.getColumnInfo() != null && getActivity() instanceof ColumnDetailActivity) {
                ((ColumnDetailActivity) getActivity()).setTitle(group.getColumnInfo().getTitle());
            }
            adapter.setItems(dynamicList);
    		break;
    	case 2:
    		//加载更多
    		ColumnDetailInfoGroup data = (ColumnDetailInfoGroup) response.getData();
    		// Load more appends to dynamicList using the same flattening and duplicate check as a
    		// refresh.
    		if(data.getItemInfoList()!=null&&data.getItemInfoList().size()>0){
    			int size = data.getItemInfoList().size();
    			for(int i=0;i<size;i++){
    				SubcolumnInfo columnInfo = data.getItemInfoList().get(i);
    				for(int j=0;j<columnInfo.getDynamicDataList().size();j++){
    					FollowDynamicData dynamicData = (FollowDynamicData)columnInfo.getDynamicDataList().get(j);
    					if(!isDuplicate(dynamicData)){
    						dynamicList.add(dynamicData);
    					}
    				}
    			}
    		}
    		// The next offset again comes from this page's start index plus pageSize.
    		nextIndex = data.getStartIndex()+pageSize;
    		hasMore = data.hasMore();
    		listView.finishLoadMoreWithMoreFlag(true,hasMore);
    		adapter.setItems(dynamicList);
    		break;
    	default:
    		break;
    	}
	}
	
    /**
     * 列表非空时，类型不是1、2、6的项视为重复
     */
    private boolean isDuplicate(FollowDynamicData child) {
        int pos = dynamicList.size();
        for (int i = 0; i < pos; i++) {
			if (child.getType()!=1
					&& child.getType()!=2
					&& child.getType()!=6) {
				return true;
			}
        }
        return false;
    }

	@Override
	public void onFailure(Response response) {
		int flag = response.getType();
		switch (flag) {
		case 0:
			// Code 18 on a first load shows net state 2, the same state as an empty list; any
			// other code shows net state 1.
			if(18 == response.getCode()){
				setNetState(2);
			}else{
				setNetState(1);
			}
			break;
		case 1:
			// A failed refresh closes the refresh header and keeps the current entries.
			listView.finishRefresh(false);
			break;
		case 2:
			// Passes the previous hasMore, so a failed page leaves the footer's no-more-data state
			// unchanged.
			listView.finishLoadMoreWithMoreFlag(false, hasMore);
			break;
		default:
			break;
		}
		
	}

	@Override
	public void onArticleExViewUpdated(MovieArticleInfoEx articleInfoEx) {
		
	}
	
	
}

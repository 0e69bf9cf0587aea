/*
 * Shows a paged, pull-to-refresh list of resources for one tag or one column. A tag is fetched
 * with the comment manager's listCategoryArticle and a column with the report manager's
 * getColumnDetailList. The host sets labelId (through onUserClick), labelType and tabType before
 * the page is entered. onPageEnter then starts the first load, pull-to-refresh calls
 * onToggle(true), and reaching the end of the list calls loadMore. Every request passes this
 * fragment as the callback with an action of 0, 1 or 2, and onSuccess and onFailure switch on
 * response.getType() with those same values to replace or extend items.
 */
package com.ixvalix.movie.ui.movies;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.RelativeLayout;

import com.dbdfdfgf.dgfsdg.R;
import com.ixvalix.common.component.RefreshListView;
import com.ixvalix.common.utils.http.ResponseListener;
import com.ixvalix.common.utils.net.response.Response;
import com.ixvalix.movie.AppNavigator;
import com.ixvalix.movie.MovieApplication;
import com.ixvalix.movie.data.bean.CategoryArticleInfoGroup;
import com.ixvalix.movie.data.bean.MessageNotifyInfo;
import com.ixvalix.movie.data.bean.MovieArticleInfoEx;
import com.ixvalix.movie.data.bean.main.ColumnInfo;
import com.ixvalix.movie.data.bean.main.UnifiedResourceInfo;
import com.ixvalix.movie.data.manager.EventLogger;
import com.ixvalix.movie.data.manager.MovieDataManager;
import com.ixvalix.movie.ui.adapter.ResourceListAdapter;
import com.ixvalix.movie.ui.common.RecommendVideoFragment;
import com.ixvalix.movie.ui.listener.ToggleCallback;
import com.ixvalix.movie.ui.main.MainActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 按标签或栏目加载的文章列表
 */
public class ArticleLabelListFragment extends RecommendVideoFragment implements ResponseListener, ToggleCallback {
    
    
    private RefreshListView listView;
    private ResourceListAdapter adapter;

    //是否过加载
    private boolean loaded=false;
	/**
	 * Optional extra callback that receives first-load and refresh responses after this fragment
	 * has updated its own list.
	 */
	private ResponseListener listener;
    
    //tagId
    private int labelId;
    
    //tagType
    private int labelType;
    
    /**
     * Only the value 100 turns on the column click logging in the click handlers and in
     * onArticleExViewBound.
     */
    private int tabType;
    
    //分页数据
    private int nextIndex=0;
	/**
	 * hasMore and nextIndex always come from the latest page; loadMore sends nextIndex, while
	 * first load and refresh always ask from offset 0.
	 */
	private boolean hasMore=false;
	private int pageSize=20;
    
    /**
     * Backs both the adapter and the video hooks, whose positions index straight into it; it is
     * cleared on first load or refresh and appended to on load more.
     */
    private List<UnifiedResourceInfo> items = new ArrayList<UnifiedResourceInfo>();
	public void setListener(ResponseListener listener) {
    	this.listener = listener;
    }
	
	@Override
	protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = View.inflate(getActivity(), R.layout.layout_list_nodiv, null);
        
        listView = (RefreshListView) rootView.findViewById(R.id.list);
        listView.setCanRefresh(true);
        // Pull-to-refresh runs a forced reload, which leaves the net state alone and is closed by
        // finishRefreshWithMoreFlag in onSuccess.
        listView.setOnRefreshListener(new com.ixvalix.component.refresh.RefreshListView.OnRefreshListener() {
			@Override
			public void onRefresh() {
				onToggle(true);
			}
        });
        View bottomView = inflater.inflate(R.layout.item_list_bottom, null);
        listView.setCustomNoDataView(bottomView);
        adapter = new ResourceListAdapter(getContext());
        listView.setAdapter(adapter);
        adapter.setCardClickListener(this);
        setupPlayer(true, true);
        adapter.setItemClickListener(new ResourceListAdapter.ItemClickListener() {

			@Override
			public void onItemClicked(MessageNotifyInfo notify, int position, ColumnInfo columnInfo,
					UnifiedResourceInfo resourceInfo, int category) {
				// The notification goes to the application's current activity, not necessarily the
				// one hosting this fragment; with no current activity nothing is handled and
				// nothing is logged.
				MainActivity mainActivity = (MainActivity) ((MovieApplication) (getActivity().getApplication()))
		                .getCurrentActivity();
				if(mainActivity != null){
                	mainActivity.handleNotifyDelayed(notify);
                	if(labelType==ArticleLabelListActivity.TYPE_TAG){
                		EventLogger.logEvent(getContext(), "taglist_article_click");
                	}else if(labelType==ArticleLabelListActivity.TYPE_COLUMN){
                		// Positions are logged one-based, so category 0 is sent as "1".
                		if(tabType == 100)
                		EventLogger.logEventWithParam(getContext(), "newfeeds_tab_column_click", "position", ""+(category + 1));
                	}
				}
			}

			@Override
			public void onAuthorClicked(int authorId, int category) {
				AppNavigator.openUserDetail(getContext(), authorId);
				// The author page opens for every label type, but the click is logged only for a
				// column list with tabType 100.
				if(labelType==ArticleLabelListActivity.TYPE_COLUMN){
            		if(tabType == 100)
            		EventLogger.logEventWithParam(getContext(), "newfeeds_tab_column_click", "position", ""+(category + 1));
            	}
			}
        });
        
        listView.setScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Once scrolling settles, the base class gets a chance to react to the visible
                // rows.
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                    onListScrolled(listView);
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                checkVisibility(listView);
                
                // Load more is enabled only once the list has more rows than fit on screen, so a
                // short first page never turns it on. The listener is set again on each such
                // scroll event, and setNoMoreData mirrors hasMore from the last response.
                if(totalItemCount>visibleItemCount){
                	listView.setCanLoadMore(true);
                	listView.setOnLoadMoreListener(new com.ixvalix.component.refresh.RefreshListView.OnLoadMoreListener() {
						@Override
						public void onLoadMore() {
							loadMore();;
						}
					});
                	listView.setNoMoreData(!hasMore);
                }
                
                // The back-to-top control of MainActivity shows once the first visible row is 6 or
                // more, and only while this page is entered.
                if (entered && getActivity() instanceof MainActivity) {
                    if (firstVisibleItem >= 6) {
                        ((MainActivity) getActivity()).setGotopVisible(true, true);
                    } else {
                        ((MainActivity) getActivity()).setGotopVisible(false, true);
                    }
                }
            }
        });
        
        return rootView;
    }
	
	/**
     * 强制滚回列表顶部
     */
    public void scrollToTop() {
        // A long jump is cut short first. For example, from row 80 the list jumps to row 20 and
        // smooth-scrolls only 20 rows, and the delayed setSelection(0) then makes sure it ends at
        // the very top.
        if (listView.getFirstVisiblePosition() > 20) {
            listView.setSelection(20);
        }
        listView.smoothScrollToPosition(0);
        listView.postDelayed(new Runnable() {
            @Override
            public void run() {
                if(listView!=null){
                	listView.setSelection(0);
                }
            }
        }, 150);
    }
    
    @Override
    public void onRetry() {
        // Retry reuses the non-forced first-load path, so the net state is set again while the
        // request runs.
        super.onRetry();
        onToggle(false);
    }
    
    @Override
    protected String getPageName() {
        return "ArticleLabelListFragment";
    }

	@Override
	public void onToggle(boolean force) {
		// Action 0 is a first load and 1 a forced refresh; both ask for one page from offset 0.
		int action = force ? 1 : 0;
		if(labelType==ArticleLabelListActivity.TYPE_TAG){
			// Net state 0 is set only when the manager call returns true and the call is not
			// forced.
			if(MovieDataManager.getInstance().getCommentManager().listCategoryArticle(action, this, labelId, 0, pageSize)&&!force){
	        	setNetState(0);
	        }
		}else if(labelType==ArticleLabelListActivity.TYPE_COLUMN){
			if(MovieDataManager.getInstance().getReportManager().getColumnDetailList(action, this, labelId, 0, pageSize)&&!force){
	        	setNetState(0);
	        }
		}
	}
	
	/**
	 * Requests the page starting at nextIndex with action 2; a labelType that is neither tag nor
	 * column sends nothing.
	 */
	public void loadMore(){
		//加载更多
		if(labelType==ArticleLabelListActivity.TYPE_TAG){
			MovieDataManager.getInstance().getCommentManager().listCategoryArticle(2, this, labelId, nextIndex, pageSize);
		}else if(labelType==ArticleLabelListActivity.TYPE_COLUMN){
			MovieDataManager.getInstance().getReportManager().getColumnDetailList(2, this, labelId, nextIndex, pageSize);
		}
	}
	
	@Override
    public void onPageEnter() {
        super.onPageEnter();
        // loaded turns true only after a first-load or refresh success, so entering again after a
        // failure retries; onUserClick resets it to force a new load.
        if(!loaded){
        	onToggle(false);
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
        // pos indexes items directly and must be within its size. Only template type 5 items with
        // a non-empty URL count as playable, and anything else gives null.
        UnifiedResourceInfo resourceInfo = items.get(pos);
		if (resourceInfo != null && resourceInfo.getTemplateType()==5 && !TextUtils.isEmpty(resourceInfo.getVideoUrl())) {
            return resourceInfo.getVideoUrl();
        }
        return null;
    }

    @Override
    protected String getDurationText(int pos) {
        UnifiedResourceInfo resourceInfo = items.get(pos);
        if (resourceInfo != null && resourceInfo.getTemplateType()==5 && !TextUtils.isEmpty(resourceInfo.getLengthStr())) {
            return resourceInfo.getLengthStr();
        }
        return null;
    }

    @Override
    protected String getArticleTitle(int pos) {
    	UnifiedResourceInfo resourceInfo = items.get(pos);
        if (resourceInfo != null && resourceInfo.getTemplateType()==5 && !TextUtils.isEmpty(resourceInfo.getTitle())) {
            return resourceInfo.getTitle();
        }
        return null;
    }
    
    @Override
    protected void markArticleRead(int position) {
    	UnifiedResourceInfo resourceInfo = items.get(position);
    	//视频项带有栏目参数时交给主界面处理
    	if (resourceInfo != null && resourceInfo.getTemplateType()==5 && resourceInfo.getColumnInfo()!=null && resourceInfo.getColumnInfo().getActParam()!=null) {
			// The ad link is handed to the application's current activity; with none, nothing is
			// loaded.
			MainActivity mainActivity = (MainActivity) ((MovieApplication) (getActivity().getApplication()))
	                .getCurrentActivity();
			if(mainActivity != null){
				mainActivity.loadVirtualAd(resourceInfo.getColumnInfo().getActParam().getUrl());
			}
        }
    }

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Both managers may hold this fragment as a pending callback, so both are told to drop it
		// when the view goes away.
		MovieDataManager.getInstance().getCommentManager().removeCallbacksOf(this);
    	MovieDataManager.getInstance().getReportManager().removeCallbacksOf(this);
	}

	/**
	 * Sets the id for the next load and clears loaded. It starts no request itself, so it should
	 * be called before the page is entered.
	 */
	public void onUserClick(int id) {
		loaded=false;
		labelId=id;
	}
	
	public void setLabelType(int objectType) {
		labelType=objectType;
	}
	
	public void setTabType(int type){
		tabType = type;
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
    		// First load and refresh replace the whole list; a null or empty item list leaves it
    		// empty.
    		items.clear();
    		CategoryArticleInfoGroup group = (CategoryArticleInfoGroup) response.getData();
    		if(group.getUnifiedResourceInfoList()!=null&&group.getUnifiedResourceInfoList().size()>0){
    			items.addAll(group.getUnifiedResourceInfoList());
    		}
    		nextIndex = group.getNextIndex();
    		hasMore = group.hasMore();
    		
            // A first load sets the success net state 3; a refresh instead closes the list's
            // refresh header with the new hasMore.
            if(flag == 0){
            	setNetState(3);
            }else{
            	listView.finishRefreshWithMoreFlag(true,hasMore);
            }
            
            // An empty first page switches to the empty state (setNetState(2)) after the success state
            // has been set.
            if (items.size() <= 0) {
                setNetState(2);
            }
            
            // The title is taken from the response only when the host is ArticleLabelListActivity
            // and the title is non-null; the same title is set whatever labelType is.
            if (group != null && group.getTitle() != null && getActivity() instanceof ArticleLabelListActivity) {
            	if(labelType==ArticleLabelListActivity.TYPE_TAG){
            		((ArticleLabelListActivity) getActivity()).setTitle(group.getTitle());
            	}else if(labelType==ArticleLabelListActivity.TYPE_COLUMN){
            		((ArticleLabelListActivity) getActivity()).setTitle(group.getTitle());
            	}else{
            		((ArticleLabelListActivity) getActivity()).setTitle(group.getTitle());
            	}
            }
            adapter.setItems(items);
            if(listener != null){
            	listener.onSuccess(response);
            }
    		break;
    	case 2:
    		//加载更多
    		CategoryArticleInfoGroup data = (CategoryArticleInfoGroup) response.getData();
    		// Load more keeps the current items and appends only entries that isDuplicate does not
    		// match. For example, if the list holds card ids 7 and 8 and the page brings 8 and 9,
    		// only 9 is added.
    		if(data.getUnifiedResourceInfoList()!=null&&data.getUnifiedResourceInfoList().size()>0){
    			int size = data.getUnifiedResourceInfoList().size();
                for (int i = 0; i < size; i++) {
                    UnifiedResourceInfo child = data.getUnifiedResourceInfoList().get(i);
                    if (!isDuplicate(child)) {
                    	items.add(child);
                    }
                }
    		}
            nextIndex = data.getNextIndex();
            hasMore = data.hasMore();
    		// Closes the load-more footer and updates the no-more-data state from the new hasMore.
    		listView.finishLoadMoreWithMoreFlag(true,hasMore);
    		adapter.setItems(items);
    		break;
    	default:
    		break;
    	}
		
	}
    
    /**
     * 判断当前项是否已在列表中（推荐卡片id相同）；列表中类型不是2、4、5的项只按id比较，不单独视为重复
     */
    private boolean isDuplicate(UnifiedResourceInfo child) {
        // Returns true at the first existing item whose recommend card id equals the child's; on
        // an empty list it returns false.
        int pos = items.size();
        for (int i = 0; i < pos; i++) {
            if (items.get(i).getRecmdCardId() == child.getRecmdCardId()) {
                return true;
            } else if (items.get(i).getTemplateType() != 5
            			&& items.get(i).getTemplateType() != 2
            			&& items.get(i).getTemplateType() != 4) {
            	continue;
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
			if(listener != null){
            	listener.onSuccess(response);
            }
			break;
		case 1:
			// A failed refresh closes the refresh header and keeps the current items.
			listView.finishRefresh(false);
			if(listener != null){
            	listener.onSuccess(response);
            }
			break;
		case 2:
			// Passes the previous hasMore, so a failed page does not change the footer's
			// no-more-data state.
			listView.finishLoadMoreWithMoreFlag(false, hasMore);
			break;
		default:
			break;
		}
		
	}

	@Override
	public void onArticleExViewUpdated(MovieArticleInfoEx articleInfoEx) {
		
	}

	@Override
	public void onArticleExViewBound(int position, RelativeLayout articleView) {
		// Every bind of an article view in a column list with tabType 100 logs the column click
		// event with a one-based position.
		super.onArticleExViewBound(position, articleView);
		if(labelType==ArticleLabelListActivity.TYPE_COLUMN){
			if(tabType == 100)
    		EventLogger.logEventWithParam(getContext(), "newfeeds_tab_column_click", "position", ""+(position + 1));
    	}
	}
}

/*
 * Shows one scrollable list of a user's topic or topic-reply entries, chosen by contentType, with
 * pull-to-refresh, load-more paging and item clicks that open the matching detail page. Data
 * arrives either up front through setInitialData, called before the view exists, or through
 * loadData and loadMore, whose account-manager requests report back to onSuccess and onFailure.
 * dataList is the single source for the adapter and for click positions, so every path that
 * changes it calls adapter.setData afterwards. The fragment also listens to MovieDataManager topic
 * events from createContentView until onDestroy, dropping entries for a topic reported by
 * onTopicId.
 */
package com.ixvalix.movie.ui.user;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Toast;

import com.dbdfdfgf.dgfsdg.R;
import com.ixvalix.common.activity.NetStateFragment;
import com.ixvalix.common.component.RefreshListView;
import com.ixvalix.common.utils.http.ResponseListener;
import com.ixvalix.common.utils.net.response.Response;
import com.ixvalix.movie.AppNavigator;
import com.ixvalix.movie.data.bean.MovieArticleInfoEx;
import com.ixvalix.movie.data.bean.MovieInfo;
import com.ixvalix.movie.data.bean.OpusData;
import com.ixvalix.movie.data.bean.TopicData;
import com.ixvalix.movie.data.bean.UserDynamicData;
import com.ixvalix.movie.data.bean.UserDynamicDataGroup;
import com.ixvalix.movie.data.manager.MovieDataManager;
import com.ixvalix.movie.ui.adapter.UserDynamicAdapter;
import com.ixvalix.movie.ui.listener.MovieCallback;
import com.ixvalix.movie.ui.listener.TopicCallback;

import java.util.ArrayList;

public class UserDynamicFragment extends NetStateFragment implements ResponseListener, MovieDataManager.TopicListener, MovieCallback, TopicCallback{
	private RefreshListView listView;
	private UserDynamicAdapter adapter;
	private ArrayList<UserDynamicData> dataList = new ArrayList<UserDynamicData>();
	/**
	 * Selects which request loadData and loadMore send: 3 lists topics and 4 lists topic opus; any
	 * other value makes both methods send nothing.
	 */
	private int contentType;
	/**
	 * Offset for the next load-more request, derived from the last response's start index plus
	 * pageSize.
	 */
	private int nextStartIndex = 0;
	private boolean hasMore = false;
	private int pageSize = 10;
	/**
	 * Set once data has been received, so onPageEnter does not fetch again and createContentView
	 * can show data given before the view existed.
	 */
	private boolean loaded = false;
	public void setContentType(int contentType){
		this.contentType = contentType;
	}
	/**
	 * Replaces dataList with the given entries before the view is built; createContentView later
	 * hands the list to the adapter and enables load-more when hasMore is true.
	 */
	public void setInitialData(ArrayList<UserDynamicData> userDynamicDataList, int nextStartIndex, boolean hasMore){
		this.dataList.clear();
		UserDynamicData data;
		if(userDynamicDataList != null){
			int size = userDynamicDataList.size();
			for(int index = 0; index < size; index ++){
				data = userDynamicDataList.get(index);
				if(data != null){
					// Keeps an entry only when its type is 1 to 4 and the payload for that type is
					// non-null, so later code can read that payload; any other entry is dropped.
					if(data.getType() == 1 && (data.getArticleData() != null)){
						dataList.add(data);
					}else if(data.getType() == 2 && (data.getYdArticleData() != null)){
						dataList.add(data);
					}else if(data.getType() == 3 && (data.getTopicData() != null)){
						dataList.add(data);
					}else if(data.getType() == 4 && (data.getOpusData() != null)){
						dataList.add(data);
					}
				}
			}
		}
		this.nextStartIndex = nextStartIndex;
		this.hasMore = hasMore;
		this.loaded = true;
	}
	@Override
	protected String getPageName() {
		// Appends the content type so the topic and opus instances get distinct page names, for
		// example "UserDynamicFragment3".
		return "UserDynamicFragment" + contentType;
	}
	@Override
	protected View createContentView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		listView = (RefreshListView) inflater.inflate(R.layout.layout_list_nodiv, null);
		listView.setCanRefresh(true);
		listView.setOnRefreshListener(new com.ixvalix.component.refresh.RefreshListView.OnRefreshListener() {
			@Override
			public void onRefresh() {
				loadData(true);
			}
		});
		View bottomView = inflater.inflate(R.layout.item_list_bottom, null);
		listView.setCustomNoDataView(bottomView);
		listView.setScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
					int totalItemCount) {
				// load more is only enabled once the list fills more than the screen
				if(totalItemCount > visibleItemCount){
					listView.setCanLoadMore(true);
					listView.setOnLoadMoreListener(new com.ixvalix.component.refresh.RefreshListView.OnLoadMoreListener() {
						@Override
						public void onLoadMore() {
							loadMore();
						}
					});
					listView.setNoMoreData(!hasMore);
				}
			}
		});

		// Each tap opens the page for the entry's type; a topic whose valid state is -1 shows a
		// toast instead of opening.
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				int headerCount = listView.getHeaderViewsCount();
				// Positions count header views, so they are subtracted to index dataList; with one
				// header, position 3 maps to entry 2.
				int tmpPos = position - headerCount;
				UserDynamicData data = dataList.get(tmpPos);
				if(1 == data.getType()){
					MovieArticleInfoEx articleInfoEx = data.getArticleData();
					if(articleInfoEx != null && articleInfoEx.getArticleInfo() != null){
						AppNavigator.openMovieCritic(getActivity(), articleInfoEx.getArticleInfo().getId(), articleInfoEx.getArticleInfo().getContentUrl());
					}
				}else if(2 == data.getType()){
					MovieArticleInfoEx ydArticleInfoEx = data.getYdArticleData();
					if(ydArticleInfoEx != null && ydArticleInfoEx.getArticleInfo() != null){
						AppNavigator.openMovieReview(getActivity(), ydArticleInfoEx.getArticleInfo().getId(), ydArticleInfoEx.getArticleInfo().getContentUrl());
					}
				}else if(3 == data.getType()){
					TopicData topicData = data.getTopicData();
					if (-1 == topicData.getTopicInfo().getValidState()) {
						Toast.makeText(getActivity(), "话题被删除", Toast.LENGTH_SHORT).show();
					} else {
						AppNavigator.openTopicDetailFrom(getActivity(), topicData.getTopicInfo().getId() ,16);
					}
				}else if(4 == data.getType()){
					OpusData opusData = data.getOpusData();
					AppNavigator.openOpusDetail(getActivity(), opusData.getOpusInfo().getId());
				}
			}
		});
		adapter = new UserDynamicAdapter(getActivity());
		adapter.setMovieListener(this);
		adapter.setTopicListener(this);
		listView.setAdapter(adapter);
		// Only true when setInitialData ran before the view was created, in which case no request
		// is needed to fill the list.
		if(loaded){
			if(hasMore){
				listView.setCanLoadMore(true);
				listView.setOnLoadMoreListener(new com.ixvalix.component.refresh.RefreshListView.OnLoadMoreListener() {
					@Override
					public void onLoadMore() {
						loadMore();
					}
				});
			}
			adapter.setData(dataList);
			if(dataList.size() <= 0){
				// An empty initial list sets net state 2, the same state onSuccess sets for an
				// empty response.
				this.setNetState(2);
			}
		}

		// Paired with removeTopicListener in onDestroy; while registered, onTopicId can prune
		// dataList.
		MovieDataManager.getInstance().addTopicListener(this);
		return listView;
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
		MovieDataManager.getInstance().removeTopicListener(this);
	}
	@Override
	public void onPageEnter() {
		if(!loaded){
			loadData(false);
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

	/**
	 * A refresh sends mode 1 and a first load mode 0; both always start at offset 0 and ask for
	 * pageSize entries.
	 */
	protected void loadData(boolean refresh){
		int loadMode = 0;
		if(refresh){
			loadMode = 1;
		}

		// content type 3: topics, 4: opus
		if(3 == contentType){
			boolean success = MovieDataManager.getInstance().getAccountManager().listMyTopicInfo(loadMode, this, 0, pageSize);
			// Net state 0 is set only for a first load whose request was sent; a refresh relies on
			// the list's own pull indicator instead.
			if(success && !refresh){
				this.setNetState(0);
			}
		}else if(4 == contentType){
			boolean success = MovieDataManager.getInstance().getAccountManager().listMyTopicOpinionInfo(loadMode, this, 0, pageSize);
			if(success && !refresh){
				this.setNetState(0);
			}
		}
	}

	/**
	 * Mode 2 asks for the page at nextStartIndex; onSuccess appends it rather than replacing the
	 * list.
	 */
	protected void loadMore(){
		if(3 == contentType){
			MovieDataManager.getInstance().getAccountManager().listMyTopicInfo(2, this, nextStartIndex, pageSize);
		}else if(4 == contentType){
			MovieDataManager.getInstance().getAccountManager().listMyTopicOpinionInfo(2, this, nextStartIndex, pageSize);
		}
	}

	@Override
	public void onSuccess(Response response) {
		// Types 0, 1 and 2 are handled as a first load, a refresh and a load-more, the same values
		// loadData and loadMore pass as mode.
		int cmd = response.getType();
		switch (cmd) {
		case 0:
		case 1:
		{
			// A first load or refresh replaces the whole list, applying the same type and payload
			// filter as setInitialData.
			this.dataList.clear();
			UserDynamicDataGroup data = (UserDynamicDataGroup)response.getData();
			UserDynamicData dd;
			if(data.getDynamicDataList() != null){
				int size = data.getDynamicDataList().size();
				for(int i = 0; i < size; i++){
					dd = data.getDynamicDataList().get(i);
					if(dd != null){
						if(dd.getType() == 1 && (dd.getArticleData() != null)){
							dataList.add(dd);
						}else if(dd.getType() == 2 && (dd.getYdArticleData() != null)){
							dataList.add(dd);
						}else if(dd.getType() == 3 && (dd.getTopicData() != null)){
							dataList.add(dd);
						}else if(dd.getType() == 4 && (dd.getOpusData() != null)){
							dataList.add(dd);
						}
					}
				}
			}
			// With a start index of 0 and pageSize 10, the next load-more asks from offset 10.
			this.nextStartIndex = data.getStartIndex() + pageSize;
			this.hasMore = data.hasMore();
			if(cmd == 0){
				this.setNetState(3);
			}else{
				this.listView.finishRefreshWithMoreFlag(true, this.hasMore);
			}
			// Runs after state 3 is set so an empty result ends in state 2 instead.
			if(dataList.size() <= 0){
				this.setNetState(2);
			}
			adapter.setData(dataList);
			this.loaded = true;
		} break;
		case 2:{
			// Unlike types 0 and 1, dataList is not cleared, so new entries are appended after
			// those already shown.
			UserDynamicDataGroup data = (UserDynamicDataGroup)response.getData();
			UserDynamicData dd;
			if(data.getDynamicDataList() != null){
				int size = data.getDynamicDataList().size();
				for(int i = 0; i < size; i++){
					dd = data.getDynamicDataList().get(i);
					if(dd != null){
						if(dd.getType() == 1 && (dd.getArticleData() != null)){
							dataList.add(dd);
						}else if(dd.getType() == 2 && (dd.getYdArticleData() != null)){
							dataList.add(dd);
						}else if(dd.getType() == 3 && (dd.getTopicData() != null)){
							dataList.add(dd);
						}else if(dd.getType() == 4 && (dd.getOpusData() != null)){
							dataList.add(dd);
						}
					}
				}
			}
			this.nextStartIndex = data.getStartIndex() + pageSize;
			this.hasMore = data.hasMore();
			this.listView.finishLoadMoreWithMoreFlag(true, this.hasMore);
			adapter.setData(dataList);
		} break;
		}
	}
	@Override
	public void onFailure(Response response) {
		int cmd = response.getType();
		switch (cmd) {
		case 0:
		{
			// On a first load, code 18 sets state 2, as an empty result does; any other failure
			// sets state 1, which onRetry answers by loading again.
			if (18 == response.getCode()) {
				this.setNetState(2);
			} else {
				this.setNetState(1);
			}
		}break;
		case 1:
		{
			this.listView.finishRefresh(false);
		}break;
		case 2:
		{
			// The footer is closed as failed while keeping the previous hasMore, so the user can
			// trigger load-more again.
			this.listView.finishLoadMoreWithMoreFlag(false, this.hasMore);
		}break;
		}
	}

	@Override
	public void onMovieUpdated(MovieInfo movie, int score) {
		AppNavigator.openMovieDetail(getActivity(), movie.getMovieIntroInfo().getId());
	}
	@Override
	public void onMovieLoaded(MovieInfo movie) {
	}
	@Override
	public void onMovieRemoved(MovieInfo movie) {
	}
	@Override
	public void onTopicClicked(TopicData topicData) {
		if(-1 == topicData.getTopicInfo().getValidState()){
			//话题已被删除
			Toast.makeText(getActivity(), "话题被删除", Toast.LENGTH_SHORT).show();
		}else{
			AppNavigator.openTopicDetailFrom(getActivity(), topicData.getTopicInfo().getId() ,16);
		}
	}
	@Override
	public void onTopicAuthorClicked(TopicData topicData) {
	}
	@Override
	public void onTopicData(TopicData topicData) {
	}
	@Override
	public void onTopicLong(long topicId) {
	}
	@Override
	public void onTopicId(int topicId) {
		// Matches are gathered first and removed afterwards, so the index loop over dataList is
		// not disturbed by removal.
		ArrayList<UserDynamicData> deletedArticleList = new ArrayList<UserDynamicData>();
		int size = dataList.size();
		TopicData tmpTopic;
		for(int i = 0; i < size; i++) {
			UserDynamicData userDynamicData = dataList.get(i);
			if (userDynamicData.getType() == 3) {
				tmpTopic = userDynamicData.getTopicData();
				if(tmpTopic.getTopicInfo().getId() == topicId){
					deletedArticleList.add(userDynamicData);
				}
			}else if (userDynamicData.getType() == 4) {
				OpusData opusData = userDynamicData.getOpusData();
				// An opus entry is removed when the topic attached to its opus has the given id;
				// opus entries without a topic are kept.
				tmpTopic = opusData.getOpusInfo().getTopicData();
				if(tmpTopic != null){
					if(tmpTopic.getTopicInfo().getId() == topicId){
						deletedArticleList.add(userDynamicData);
					}
				}
			}
		}

		if (deletedArticleList != null) {
			dataList.removeAll(deletedArticleList);
			adapter.setData(dataList);
		}
	}

	@Override
	public void onOpusData(int opusType, OpusData opusData) {

	}
}

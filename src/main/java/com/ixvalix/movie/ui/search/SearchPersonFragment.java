/*
 * Shows the person results of a search in a paged list and fetches later pages as the user
 * scrolls. The host passes the first page to loadResults, which resets the persons list and the
 * paging fields. After the list overflows the screen, load-more sends the same searchMovie request
 * with type 2, and the reply is appended in onSuccess or closed in onFailure. Each time the list
 * changes, its entries are copied into a new MoviePersonSimpleInfo list and handed to the adapter,
 * so the adapter never holds persons itself.
 */
package com.ixvalix.movie.ui.search;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import com.dbdfdfgf.dgfsdg.R;
import com.ixvalix.common.activity.NetStateFragment;
import com.ixvalix.common.component.RefreshListView;
import com.ixvalix.common.utils.ThreadUtil;
import com.ixvalix.common.utils.http.ResponseListener;
import com.ixvalix.common.utils.net.response.Response;
import com.ixvalix.movie.AppNavigator;
import com.ixvalix.movie.data.bean.MoviePersonInfo;
import com.ixvalix.movie.data.bean.MoviePersonSimpleInfo;
import com.ixvalix.movie.data.bean.MovieSearchResultInfoGroup;
import com.ixvalix.movie.data.manager.MovieDataManager;
import com.ixvalix.movie.ui.adapter.MoviePersonAdapter;

import java.util.ArrayList;

public class SearchPersonFragment extends NetStateFragment implements ResponseListener {

	private RefreshListView listView;
	private BaseAdapter adapter;
	/**
	 * Accumulated results; only loadResults and onSuccess change it, and the adapter gets a copy
	 * of it.
	 */
	private ArrayList<MoviePersonInfo> persons;

	private String keyword;
	/**
	 * Offset sent as the start of the next load-more request; it moves forward by pageSize for
	 * each page.
	 */
	private int nextStart;
	private boolean hasMore;
	private int pageSize;

	public SearchPersonFragment() {
		persons = new ArrayList<MoviePersonInfo>();
		nextStart = 0;
		hasMore = false;
		pageSize = 20;
	}

	@Override
	protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		listView = (RefreshListView) inflater.inflate(R.layout.layout_list, null);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Header rows shift list positions, so position 3 with one header maps to adapter
				// index 2.
				int index = position - listView.getHeaderViewsCount();
				MoviePersonSimpleInfo personInfo = (MoviePersonSimpleInfo) adapter.getItem(index);
				AppNavigator.openPersonDetailFromSearch(getActivity(), personInfo.getId(),
						"actordetail_fromsearchresult");
			}
		});
		listView.setCanRefresh(true);
		View bottomView = inflater.inflate(R.layout.item_list_bottom, null);
		// The inflated bottom item is what the list shows in its no-data state.
		listView.setCustomNoDataView(bottomView);
		listView.setScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {

			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				// Load-more is only enabled once the list overflows the visible area
				if (totalItemCount > visibleItemCount) {
					// This runs on every scroll callback while the list overflows, so the listener
					// and the no-more-data flag are reapplied each time with the current hasMore.
					listView.setCanLoadMore(true);
					listView.setOnLoadMoreListener(new com.ixvalix.component.refresh.RefreshListView.OnLoadMoreListener() {
						@Override
						public void onLoadMore() {
							// Requests the page at nextStart for the current keyword; type 2 marks
							// the reply that onSuccess and onFailure act on.
							MovieDataManager.getInstance().getTopicManager()
									.searchMovie(2, SearchPersonFragment.this, keyword, nextStart, pageSize);
						}
					});
					listView.setNoMoreData(!hasMore);
				}
			}

		});
		adapter = new MoviePersonAdapter(getActivity());
		listView.setAdapter(adapter);
		// Pull-to-refresh ends up disabled after setup, so load-more is the only paging the list
		// offers.
		listView.setCanRefresh(false);
		return listView;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Asks the topic manager to drop callbacks for this fragment, since onSuccess and
		// onFailure both use listView.
		MovieDataManager.getInstance().getTopicManager().removeCallbacksOf(this);
	}

	public void loadResults(String keyword, MovieSearchResultInfoGroup personData) {
		this.keyword = keyword;
		persons.clear();
		persons.addAll(personData.getMoviePersonDataList());
		// The first page is taken to cover offsets 0 to 19, so the next request starts at 20; a
		// total of 35 gives hasMore true, and a total of exactly 20 gives false.
		nextStart = pageSize;
		hasMore = personData.getTotalCount() > pageSize;
		if (listView != null) {
			// Turns load-more off until the next scroll event turns it back on with the new
			// hasMore.
			listView.setCanLoadMore(false);
			listView.setNoMoreData(false);
			// The copy gives the adapter a list typed as MoviePersonSimpleInfo, and later changes
			// to persons do not reach it until setItems is called again.
			ArrayList<MoviePersonSimpleInfo> items = new ArrayList<MoviePersonSimpleInfo>();
			int size = persons.size();
			for (int i = 0; i < size; i++) {
				items.add(persons.get(i));
			}
			((MoviePersonAdapter) adapter).setItems(items);
			// The adapter is notified 50 ms later on the main thread, and only if it is set.
			ThreadUtil.postToMainDelayed(new Runnable() {
				@Override
				public void run() {
					if (adapter != null) {
						adapter.notifyDataSetChanged();
					}
				}
			}, 50L);
			// Jumps back to the top so a new result set starts at its first row.
			listView.setSelection(0);
		}
	}

	@Override
	public void onPageEnter() {

	}

	@Override
	public void onPageLeave() {

	}

	@Override
	protected String getPageName() {
		return "SearchResultPersonFragment";
	}

	@Override
	public void onSuccess(Response response) {
		if (2 == response.getType()) {
			MovieSearchResultInfoGroup personData = (MovieSearchResultInfoGroup) response.getData();
			// A null or empty page adds no rows, but the paging state below is still updated.
			if (personData.getMoviePersonDataList() != null && personData.getMoviePersonDataList().size() > 0) {
				persons.addAll(personData.getMoviePersonDataList());
			}
			// The next start comes from the reply's own start index, so a page starting at 40
			// gives 60.
			nextStart = personData.getStartIndex() + pageSize;
			hasMore = personData.hasMore();
			listView.finishLoadMoreWithMoreFlag(true, hasMore);
			// The whole list, old rows plus new, is copied again and handed to the adapter in
			// place of the earlier copy.
			ArrayList<MoviePersonSimpleInfo> items = new ArrayList<MoviePersonSimpleInfo>();
			int size = persons.size();
			for (int i = 0; i < size; i++) {
				items.add(persons.get(i));
			}
			((MoviePersonAdapter) adapter).setItems(items);
		}
	}

	@Override
	public void onFailure(Response response) {
		if (2 == response.getType()) {
			// On failure the load is ended through the load-more finisher and hasMore is left as it
			// was.
			listView.finishLoadMoreWithMoreFlag(false, hasMore);
		}
	}

}

/*
 * Shows the movie results of a search in a paged list and fetches later pages as the user scrolls.
 * The host passes the first page to loadResults, which resets the shared movies list and the
 * paging fields. Once the list overflows the screen, load-more sends type 2 requests, and their
 * replies come back through onSuccess or onFailure and are appended to the same list. The adapter
 * is built in createContentView around movies, so loadResults can run before the view exists and
 * the rows still show once it is created.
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
import com.ixvalix.movie.data.bean.MovieInfo;
import com.ixvalix.movie.data.bean.MovieSearchResultInfoGroup;
import com.ixvalix.movie.data.manager.MovieDataManager;
import com.ixvalix.movie.ui.adapter.MovieSearchAdapter;

import java.util.ArrayList;

public class SearchMovieFragment extends NetStateFragment implements ResponseListener {

	private RefreshListView listView;
	private BaseAdapter adapter;
	/**
	 * Backing list handed to the adapter; loadResults clears and refills it, and onSuccess appends
	 * to it.
	 */
	private ArrayList<MovieInfo> movies;

	private String keyword;
	/**
	 * Offset sent as the start of the next load-more request; it moves forward by pageSize for
	 * each page.
	 */
	private int nextStart;
	private boolean hasMore;
	private int pageSize;

	public SearchMovieFragment() {
		movies = new ArrayList<MovieInfo>();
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
				MovieInfo movieInfo = (MovieInfo) adapter.getItem(index);
				AppNavigator.openMovieDetailFromSource(getActivity(), movieInfo.getMovieIntroInfo().getId(), 18);
			}
		});
		listView.setCanRefresh(true);
		View footerView = inflater.inflate(R.layout.item_list_bottom, null);
		// The inflated bottom item is what the list shows in its no-data state.
		listView.setCustomNoDataView(footerView);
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
									.searchMovie(2, SearchMovieFragment.this, keyword, nextStart, pageSize);
						}
					});
					listView.setNoMoreData(!hasMore);
				}
			}

		});
		adapter = new MovieSearchAdapter(getActivity());
		((MovieSearchAdapter) adapter).setMovies(movies);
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

	public void loadResults(String keyword, MovieSearchResultInfoGroup movieData) {
		this.keyword = keyword;
		movies.clear();
		movies.addAll(movieData.getMovieDataList());
		// The first page is taken to cover offsets 0 to 19, so the next request starts at 20; a
		// total of 35 gives hasMore true, and a total of exactly 20 gives false.
		nextStart = pageSize;
		hasMore = movieData.getTotalCount() > pageSize;

		if (listView != null) {
			// Turns load-more off until the next scroll event turns it back on with the new
			// hasMore.
			listView.setCanLoadMore(false);
			listView.setNoMoreData(false);
			((MovieSearchAdapter) adapter).setMovies(movies);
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
		return "SearchResultMovieFragment";
	}

	@Override
	public void onSuccess(Response response) {
		if (2 == response.getType()) {
			MovieSearchResultInfoGroup movieData = (MovieSearchResultInfoGroup) response.getData();
			// A null or empty page adds no rows, but the paging state below is still updated.
			if (movieData.getMovieDataList() != null && movieData.getMovieDataList().size() > 0) {
				movies.addAll(movieData.getMovieDataList());
			}
			// The next start comes from the reply's own start index, so a page starting at 40
			// gives 60.
			nextStart = movieData.getStartIndex() + pageSize;
			hasMore = movieData.hasMore();
			// true marks the load as finished successfully; hasMore decides whether more loads
			// stay possible.
			listView.finishLoadMoreWithMoreFlag(true, hasMore);
			((MovieSearchAdapter) adapter).setMovies(movies);
		}
	}

	@Override
	public void onFailure(Response response) {
		if (2 == response.getType()) {
			// A failed load-more is closed with the load-more finisher, keeping the previous
			// hasMore.
			listView.finishLoadMoreWithMoreFlag(false, hasMore);
		}
	}

}

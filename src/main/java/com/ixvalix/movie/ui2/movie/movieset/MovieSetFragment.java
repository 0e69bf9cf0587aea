/*
 * Shows one movie set as a list with a header (cover, title, intro, counts, owner) and lets the
 * list be edited and then submitted. Arguments fix the mode (type), the set id, and an optional
 * starting set and movie list. Only type 5 loads movies, and the results come back through
 * onSuccess and onFailure keyed by request type: 0 first load, 1 pull refresh, 2 load more, 3 and
 * 4 save. Local edits go through recordAdded and recordRemoved, which keep addedMovies and
 * removedMovies as a net difference that submitMovieSet sends. refreshView redraws header, buttons
 * and adapter after every change.
 */
package com.ixvalix.movie.ui2.movie.movieset;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.dbdfdfgf.dgfsdg.R;
import com.ixvalix.common.activity.NetStateFragment;
import com.ixvalix.common.component.MoveDialog;
import com.ixvalix.common.component.RefreshListView;
import com.ixvalix.common.component.ScrollTracker;
import com.ixvalix.common.utils.ThreadUtil;
import com.ixvalix.common.utils.imageloader.ImageLoadHelper;
import com.ixvalix.common.utils.http.ResponseListener;
import com.ixvalix.common.utils.net.response.Response;
import com.ixvalix.movie.AppNavigator;
import com.ixvalix.movie.baseservice.share.ShareHelper;
import com.ixvalix.movie.data.api.SessionManager;
import com.ixvalix.movie.data.bean.BaseInfo;
import com.ixvalix.movie.data.bean.MovieInfo;
import com.ixvalix.movie.data.bean.MovieInfoGroupExMovieset;
import com.ixvalix.movie.data.bean.MovieSetInfo;
import com.ixvalix.movie.data.bean.TimeUtil;
import com.ixvalix.movie.data.bean.UserInfo;
import com.ixvalix.movie.data.manager.MovieDataManager;
import com.ixvalix.movie.ui.listener.MovieInfoActionCallback;
import com.ixvalix.movie.ui2.adapter.MovieListAdapter;
import com.ixvalix.movie.util.UserBadgeUtils;

import java.util.ArrayList;

public class MovieSetFragment extends NetStateFragment implements View.OnClickListener, ResponseListener,
		ShareHelper.ShareListener, MovieDataManager.CountListener, MovieInfoActionCallback {
	/**
	 * Wall-clock time of the latest onPageEnter.
	 */
	private long resumeTime;

	private View headerView;
	private ImageView coverView;
	private TextView titleView;
	private TextView introView;
	private TextView tipView;
	private TextView movieNumView;
	private TextView timeView;
	private RefreshListView listView;
	private TextView userNameView;
	private ImageView userAvatarView;
	private TextView movieChangeView;
	private MovieListAdapter movieAdapter;
	private View noDataLayout;
	private ImageView levelView;
	private View bottomView;
	private View userAvatarLayout;

	/**
	 * Id sent with every load and save; onMovieSetUpdated replaces it.
	 */
	private int movieSetId;
	/**
	 * Mode from arguments or setType. Only 5 loads from the server, 4 and 6 ignore row taps, and 5
	 * has no delete menu; updateButtons reads it too.
	 */
	private int type;
	/**
	 * Replaced by the "movieset" argument in createContentView. refreshView and updateHeader skip
	 * the set's fields when it is null.
	 */
	private MovieSetInfo movieSet = new MovieSetInfo();
	/**
	 * Rows shown under the header, so an adapter position minus the header count indexes it.
	 * Server pages and local edits both change it.
	 */
	private ArrayList<MovieInfo> movieList = new ArrayList<MovieInfo>();
	/**
	 * Offset of the next load-more page: the response's start index plus pageSize, e.g. start 0
	 * gives 20.
	 */
	private int nextStartIndex = 0;
	/**
	 * Latest more-pages flag from the server, handed to the list so it can offer or stop load
	 * more; a failed load more passes it back unchanged.
	 */
	private boolean hasMore = false;
	private int pageSize = 20;
	private Dialog shareDialog;
	/**
	 * Set once a first or refresh load succeeds, so onPageEnter stops reloading.
	 */
	private boolean loaded = false;
	private int collectionCount;

	/**
	 * Filled from the same response as movieSet.
	 */
	private MovieSetInfo collectedMovieSet = new MovieSetInfo();
	private ScrollTracker scrollListener;

	/**
	 * Holds only server-loaded rows: reset by first and refresh loads, appended by load more with
	 * the same duplicate check. Local edits never touch it.
	 */
	private ArrayList<MovieInfo> pageMovies = new ArrayList<MovieInfo>();

	/**
	 * Guards the one-time seeding of addedMovies in onPageEnter, so re-entering the page does not
	 * record the starting movies again.
	 */
	private boolean firstLoad = true;
	/**
	 * Pending edits passed to saveMovieSheet; cleared when the view is created and after every
	 * save response.
	 */
	private ArrayList<MovieInfo> addedMovies = new ArrayList<MovieInfo>();
	private ArrayList<MovieInfo> removedMovies = new ArrayList<MovieInfo>();
	private ArrayList<MovieInfo> deletedMovies = new ArrayList<MovieInfo>();

	/**
	 * Arguments are read before any listener exists, so type and movieList are ready when
	 * callbacks fire. movieList is replaced only when "movieinfo" is present; otherwise it stays
	 * empty.
	 */
	@Override
	protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_user_movieset, null);

		type = getArguments().getInt("type");
		movieSetId = getArguments().getInt("id");
		movieSet = (MovieSetInfo) getArguments().getSerializable("movieset");
		if (getArguments().getSerializable("movieinfo") != null) {
			movieList = (ArrayList<MovieInfo>) getArguments().getSerializable("movieinfo");
		}
		addedMovies.clear();
		removedMovies.clear();
		deletedMovies.clear();
		view.setBackgroundColor(getResources().getColor(R.color.color_white_activity_bg2));
		noDataLayout = view.findViewById(R.id.nodata_layout);

		listView = (RefreshListView) view.findViewById(R.id.list);
		bottomView = view.findViewById(R.id.view_bottom);

		// Pull to refresh reloads the first page as request type 1.
		listView.setOnRefreshListener(new com.ixvalix.component.refresh.RefreshListView.OnRefreshListener() {
			@Override
			public void onRefresh() {
				loadMovies(true);
			}
		});
		listView.setScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// Forwards each state change to the shared tracker. When the first row sits
				// exactly at the top, the tracker is reset so it restarts from rest.
				scrollListener.onScrollStateChanged(view, scrollState);

				if (view.getFirstVisiblePosition() == 0) {
					View firstVisibleItemView = view.getChildAt(0);
					if (firstVisibleItemView != null && firstVisibleItemView.getTop() == 0) {
						scrollListener.reset();
					}
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				scrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);

				// Load more is enabled only once the rows overflow the visible area; each such
				// scroll callback installs a fresh listener in place of the old one.
				if (totalItemCount > visibleItemCount) {
					listView.setCanLoadMore(true);
					listView.setOnLoadMoreListener(new com.ixvalix.component.refresh.RefreshListView.OnLoadMoreListener() {
						@Override
						public void onLoadMore() {
							loadMoreMovies();
						}
					});
				}
			}
		});

		headerView = inflater.inflate(R.layout.activity_user_movieset_head, null);
		// Hidden until refreshView fills its fields.
		headerView.setVisibility(View.INVISIBLE);

		movieChangeView = (TextView) headerView.findViewById(R.id.movie_change);
		movieChangeView.setOnClickListener(this);

		coverView = (ImageView) headerView.findViewById(R.id.cover);
		titleView = (TextView) headerView.findViewById(R.id.title);
		introView = (TextView) headerView.findViewById(R.id.intro);
		tipView = (TextView) headerView.findViewById(R.id.tip);
		movieNumView = (TextView) headerView.findViewById(R.id.movie_num);
		timeView = (TextView) headerView.findViewById(R.id.time);
		userNameView = (TextView) headerView.findViewById(R.id.user_name);
		userAvatarView = (ImageView) headerView.findViewById(R.id.user_avatar);
		levelView = (ImageView) headerView.findViewById(R.id.level);
		// Badge comes from the logged-in user and is set once here, guarded against a missing
		// account manager or user.
		if (MovieDataManager.getInstance().getAccountManager() != null &&
				MovieDataManager.getInstance().getAccountManager().currentUserInfo() != null) {
			UserBadgeUtils.setUserBadge(MovieDataManager.getInstance().getAccountManager().currentUserInfo(), levelView);
		}
		userAvatarLayout = headerView.findViewById(R.id.user_avatar_layout);
		userAvatarLayout.setOnClickListener(this);

		// The header is not selectable, and the item handlers subtract getHeaderViewsCount from
		// positions to index movieList.
		listView.addHeaderView(headerView, null, false);

		movieAdapter = new MovieListAdapter(getActivity());
		movieAdapter.setMarkListener(this);
		listView.setAdapter(movieAdapter);

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// In types 4 and 6 a tap does nothing. Otherwise, with one header, position 3
				// opens the detail page of movieList index 2.
				if (type != 4 && type != 6) {
					int index = position - listView.getHeaderViewsCount();
					MovieInfo info = movieList.get(index);
					AppNavigator.openMovieDetail(getActivity(), info.getMovieIntroInfo().getId());
				}
			}
		});

		listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, final View view, final int position, long id) {
				// Type 5 consumes the long press without a menu; returning true stops a click from
				// following.
				if (type == 5) {
					return true;
				}

				final MoveDialog dialog = new MoveDialog(getContext(), R.style.custom_popmenu);
				String[] menus = new String[]{"删除"};
				dialog.setAdapter(new MoveDialog.MenuAdapter(getContext(), menus), new MoveDialog.OnItemClickListener() {
					@Override
					public void onItemClick(View itemView, int which) {
						// The removal is recorded before the row leaves movieList, since
						// recordRemoved needs the object; then the view is redrawn.
						int index = position - listView.getHeaderViewsCount();
						recordRemoved(movieList.get(index));
						movieList.remove(index);
						refreshView();
						dialog.cancel();
					}
				});
				// Clears the highlight set on the row after show.
				dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
					@Override
					public void onDismiss(DialogInterface dialog) {
						view.setSelected(false);
					}
				});

				// Anchors the menu at the row's horizontal centre, 40dp below its top in screen
				// coordinates.
				Rect visibleRect = new Rect();
				view.getGlobalVisibleRect(visibleRect);
				dialog.setOffset(visibleRect.centerX(), visibleRect.top + getContext().getResources().getDimensionPixelSize(R.dimen.dimen_40dp));
				dialog.show();

				view.setSelected(true);
				return true;
			}
		});

		// Balanced by removeCountListener in onDestroyView.
		MovieDataManager.getInstance().addCountListener(this);
		return view;
	}

	/**
	 * Drops the registrations with the user and version managers and the count listener added in
	 * createContentView.
	 */
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		MovieDataManager.getInstance().getUserManager().removeCallbacksOf(this);
		MovieDataManager.getInstance().getVersionManager().removeCallbacksOf(this);
		MovieDataManager.getInstance().removeCountListener(this);
	}

	/**
	 * Type 4 has no server load, so the given list is drawn at once. On the first entry every
	 * starting movie is recorded as added, so a submit includes all of them.
	 */
	@Override
	public void onPageEnter() {
		if (type == 4) {
			refreshView();

			if (firstLoad) {
				for (int i = 0; i < movieList.size(); i++) {
					recordAdded(movieList.get(i));
				}
				firstLoad = false;
			}
		}

		if (!loaded) {
			loadMovies(false);
		}

		resumeTime = System.currentTimeMillis();

	}

	@Override
	public void onPageLeave() {
		int resumeDuration = (int) (System.currentTimeMillis() - resumeTime);
	}

	public int getMovieSetId() {
		return movieSetId;
	}

	public MovieSetInfo getMovieSet2() {
		return movieSet;
	}

	public ArrayList<MovieInfo> getMovieList() {
		return movieList;
	}

	public void setType(int type) {
		this.type = type;
	}

	/**
	 * Suffixes the mode, e.g. type 5 gives "UserMovieSetFragment5".
	 */
	@Override
	protected String getPageName() {
		return "UserMovieSetFragment" + type;
	}

	/**
	 * Must be set before the list first scrolls, as both scroll callbacks call it directly.
	 */
	public void setScrollListener(ScrollTracker scrollListener) {
		this.scrollListener = scrollListener;
	}

	/**
	 * Retries as a first load (request type 0), not as a refresh.
	 */
	@Override
	public void onRetry() {
		super.onRetry();
		loadMovies(false);
	}

	/**
	 * Only type 5 loads, always from offset 0, as request type 1 for a refresh or 0 otherwise.
	 * When a first load is accepted, the empty layout is hidden and net state 0 is set until
	 * onSuccess sets 3.
	 */
	protected void loadMovies(boolean isRefresh) {
		if (type == 5) {
			boolean result = MovieDataManager.getInstance().getUserManager().loadCustomMovieSheetMovie(isRefresh ? 1 : 0,
					this, movieSetId, 0, pageSize);
			if (result && !isRefresh) {
				noDataLayout.setVisibility(View.GONE);
				setNetState(0);
			}
		}
	}

	/**
	 * Requests the next page as type 2 from nextStartIndex.
	 */
	protected void loadMoreMovies() {
		if (type == 5) {
			MovieDataManager.getInstance().getUserManager().loadCustomMovieSheetMovie(2, this,
					movieSetId, nextStartIndex, pageSize);
		}
	}

	/**
	 * Types 0 and 1 replace the list with the first page, type 2 appends a page, and types 3 and 4
	 * are save results.
	 */
	@Override
	public void onSuccess(Response response) {
		int responseType = response.getType();
		if (0 == responseType || 1 == responseType) {
			MovieInfoGroupExMovieset result = (MovieInfoGroupExMovieset) response.getData();

			movieList.clear();
			pageMovies.clear();
			if (result.getMovieDataList() != null) {
				movieList.addAll(result.getMovieDataList());
				pageMovies.addAll(result.getMovieDataList());
			}

			// A page starting at 20 with pageSize 20 makes the next request start at 40.
			nextStartIndex = result.getStartIndex() + pageSize;
			hasMore = result.hasMore();

			movieSet = result.getCollectionMovieSheetInfo().getMovieSet();
			collectedMovieSet = result.getCollectionMovieSheetInfo().getMovieSet();
			collectionCount = result.getCollectionMovieSheetInfo().getCollectionCount();
			// A first load makes the host activity update its buttons; a refresh instead closes
			// the pull indicator with the new more-flag.
			if (responseType == 0) {
				((UserMovieSetActivity) getActivity()).updateButtonVisibility();
				noDataLayout.setVisibility(View.GONE);
				setNetState(3);
			} else {
				listView.finishRefreshWithMoreFlag(true, hasMore);
			}

			refreshView();
			// Set only after the data is drawn, so a failed first load is retried on the next page
			// entry.
			loaded = true;
		} else if (2 == responseType) {
			MovieInfoGroupExMovieset result = (MovieInfoGroupExMovieset) response.getData();
			if (result.getMovieDataList() != null) {
				int size = result.getMovieDataList().size();
				for (int i = 0; i < size; i++) {
					MovieInfo info = result.getMovieDataList().get(i);
					// Rows whose movie id is already listed are skipped, so overlapping pages add
					// no duplicates.
					if (!containsMovie(info)) {
						movieList.add(info);
						pageMovies.add(info);
					}
				}
			}
			nextStartIndex = result.getStartIndex() + pageSize;
			hasMore = result.hasMore();
			listView.finishLoadMoreWithMoreFlag(true, hasMore);

			movieAdapter.setMovies(movieList);
		} else if (3 == responseType) {
			BaseInfo info = (BaseInfo) response.getData();
			if (info.getCode() == 1) {
				Toast.makeText(getContext(), "创建影单成功", Toast.LENGTH_SHORT).show();

				// On success the host finishes with result 21 after 50 ms, once the toast has been
				// posted.
				ThreadUtil.postToMainDelayed(new Runnable() {
					@Override
					public void run() {
						getActivity().setResult(21);
						getActivity().finish();
					}
				}, 50);
			} else {
				Toast.makeText(getContext(), "创建影单失败", Toast.LENGTH_SHORT).show();
			}

			// The pending edits are cleared whether the save succeeded or not.
			addedMovies.clear();
			removedMovies.clear();
			deletedMovies.clear();
		} else if (4 == responseType) {
			BaseInfo info = (BaseInfo) response.getData();
			if (info.getCode() == 1) {
				((UserMovieSetActivity) getActivity()).changeType(5);
				Toast.makeText(getContext(), "更新影单成功", Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(getContext(), "更新影单失败", Toast.LENGTH_SHORT).show();
			}

			addedMovies.clear();
			removedMovies.clear();
			deletedMovies.clear();
		}
	}

	/**
	 * Both branches set net state 3; they differ only in showing the empty layout.
	 */
	public void refreshView() {
		if (movieList.size() <= 0) {
			setNetState(3);
			noDataLayout.setVisibility(View.VISIBLE);
		} else {
			setNetState(3);
			noDataLayout.setVisibility(View.GONE);
		}
		headerView.setVisibility(View.VISIBLE);

		if (movieSet != null) {
			// Cover: an http(s) URL goes through the image loader with a placeholder, any other
			// non-null value is decoded as a local file path, and null leaves the cover as it was.
			if (movieSet.getImgUrl() != null && (movieSet.getImgUrl().startsWith("http://") || movieSet.getImgUrl().startsWith("https://"))) {
				ImageLoadHelper.loadImageWithPlaceholder(getActivity(), coverView, R.drawable.default_movie_poster_2_1, movieSet.getImgUrl());
			} else if (movieSet.getImgUrl() != null) {
				Bitmap coverBitmap = BitmapFactory.decodeFile(movieSet.getImgUrl());
				coverView.setImageBitmap(coverBitmap);
			}

			titleView.setText(movieSet.getName());
			introView.setText(movieSet.getIntro());
		}

		//设置按钮等
		updateHeader();
		updateButtons();

		movieAdapter.setMovies(movieList);
	}

	/**
	 * Types 4 and 5 hide the edit button and bottom bar, type 6 shows both, and any other type
	 * leaves them as they are.
	 */
	private void updateButtons() {
		if (type == 4) {
			movieChangeView.setVisibility(View.GONE);
			bottomView.setVisibility(View.GONE);
		} else if (type == 5) {
			movieChangeView.setVisibility(View.GONE);
			bottomView.setVisibility(View.GONE);
		} else if (type == 6) {
			movieChangeView.setVisibility(View.VISIBLE);
			bottomView.setVisibility(View.VISIBLE);
		}

	}

	/**
	 * Without a modify time, the current time is formatted through TimeUtil instead. The owner
	 * shown is the logged-in user, not a field of movieSet, and the avatar URL gets a "-wh100"
	 * suffix.
	 */
	private void updateHeader() {
		tipView.setText(collectionCount + "人收藏");
		if (movieSet != null) {
			if (movieSet.getModifyDatetime() != null) {
				timeView.setText(TimeUtil.transTimeDay(movieSet.getModifyDatetime()) + "更新");
			} else {
				timeView.setText(TimeUtil.transTimeDay(TimeUtil.transTime(System.currentTimeMillis())) + "更新");
			}
		}
		if (movieList != null) {
			movieNumView.setText(movieList.size() + "部影片");
		}

		if (MovieDataManager.getInstance().getAccountManager().currentUserInfo() != null) {
			UserInfo userInfo = MovieDataManager.getInstance().getAccountManager().currentUserInfo();
			userNameView.setVisibility(View.VISIBLE);
			userAvatarView.setVisibility(View.VISIBLE);
			userNameView.setText(userInfo.getNickName());
			ImageLoadHelper.loadCircleImageWithPlaceholder(getContext(),userAvatarView,R.drawable.avatar,userInfo.getPortraitUrl()+"-wh100",R.drawable.avatar_mask);
		} else {
			userNameView.setVisibility(View.GONE);
			userAvatarView.setVisibility(View.GONE);
		}
	}

	/**
	 * Linear scan by movie id; an empty list gives false.
	 */
	private boolean containsMovie(MovieInfo info) {
		boolean bContains = false;
		int size = movieList.size();
		for (int i = 0; i < size; i++) {
			if (movieList.get(i).getMovieIntroInfo().getId() == info.getMovieIntroInfo().getId()) {
				bContains = true;
				break;
			}
		}

		return bContains;
	}

	/**
	 * A failed first load with code 18 shows the empty layout, and any other code shows net state
	 * 1. Refresh and load more close their indicators as failed, and saves toast the server
	 * message only when it is non-empty.
	 */
	@Override
	public void onFailure(Response response) {
		int responseType = response.getType();
		if (0 == responseType) {
			if (18 == response.getCode()) {
				setNetState(3);
				noDataLayout.setVisibility(View.VISIBLE);
			} else {
				setNetState(1);
				noDataLayout.setVisibility(View.GONE);
			}
		} else if (1 == responseType) {
			listView.finishRefresh(false);
		} else if (2 == responseType) {
			listView.finishLoadMoreWithMoreFlag(false, hasMore);
		} else if (3 == responseType) {
			String errorTip = response.getMessage();
			if (!TextUtils.isEmpty(errorTip)) {
				Toast.makeText(getContext(), errorTip, Toast.LENGTH_SHORT).show();
			}
		} else if (4 == responseType) {
			String errorTip = response.getMessage();
			if (!TextUtils.isEmpty(errorTip)) {
				Toast.makeText(getContext(), errorTip, Toast.LENGTH_SHORT).show();
			}
		}
	}

	/**
	 * Logged-out users are sent to login. Otherwise a movie with markState <= 0 is marked (1,
	 * request 16) and any other is unmarked (-1, request 17); movies without personalized data are
	 * ignored.
	 */
	@Override
	public void onMovieClicked(MovieInfo info) {
		if (MovieDataManager.getInstance().getAccountManager().isLoggedOut()) {
			SessionManager.startLoginActivity(getActivity());
		} else {
			if (info.getPersonalizedData() != null) {
				if (info.getPersonalizedData().getMarkState() <= 0) {
					MovieDataManager.getInstance().getMovieManager().markMovie(getActivity(), 16,
							this, info.getMovieIntroInfo().getId(), 1);
				} else {
					MovieDataManager.getInstance().getMovieManager().markMovie(getActivity(), 17,
							this, info.getMovieIntroInfo().getId(), -1);
				}
			}
		}
	}

	/**
	 * Copies the new mark state onto every row with the matching id, then asks the adapter to
	 * redraw.
	 */
	@Override
	public void onCountRemoved(int id, int markState) {
		int size = movieList.size();
		for (int i = 0; i < size; i++) {
			if (movieList.get(i).getMovieIntroInfo().getId() == id) {
				movieList.get(i).getPersonalizedData().setMarkState(markState);
			}
			if (movieAdapter != null) {
				movieAdapter.notifyDataSetChanged();
			}
		}
	}

	@Override
	public void onCountChanged(int type, int count) {

	}

	/**
	 * Reads the "movie" JSON extra; a missing extra is ignored. A movie whose id is already listed
	 * gets a toast instead of being added; a new one goes to the top, is recorded as added, and
	 * the view is redrawn.
	 */
	public void onMovieAdded(Intent data) {
		String movieJSON = data.getStringExtra("movie");
		if (movieJSON != null) {
			MovieInfo movieInfo = MovieInfo.fromJson(movieJSON, MovieInfo.class);
			boolean result = true;
			for (int i = 0; i < movieList.size(); i++) {
				if (movieInfo.getMovieIntroInfo().getId() == movieList.get(i).getMovieIntroInfo().getId()) {
					result = false;
					Toast.makeText(getContext(), "该影片已经添加过", Toast.LENGTH_SHORT).show();
				}
			}

			if (result) {
				movieList.add(0, movieInfo);
				recordAdded(movieInfo);
				refreshView();
			}
		}
	}

	/**
	 * Replaces id, set and list wholesale from the result intent and leaves the pending edit lists
	 * as they are.
	 */
	public void onMovieSetUpdated(Intent data) {
		movieSetId = data.getIntExtra("id", 0);
		movieSet = (MovieSetInfo) data.getSerializableExtra("movieset");
		movieList = (ArrayList<MovieInfo>) data.getSerializableExtra("movieinfo");
		refreshView();
	}

	/**
	 * Type 4 saves as request 3 and type 6 as request 4, both with the current edit lists; the
	 * returned boolean is unused, and the outcome arrives in onSuccess or onFailure. Other types
	 * send nothing.
	 */
	public void submitMovieSet() {
		if (type == 4) {
			//创建
			if (MovieDataManager.getInstance().getVersionManager().saveMovieSheet(3,
					this, movieSetId, movieSet.getName(), movieSet.getIntro(),
					movieSet.getImgUrl(), addedMovies, removedMovies, deletedMovies)) {

			}

		} else if (type == 6) {
			//编辑
			if (MovieDataManager.getInstance().getVersionManager().saveMovieSheet(4,
					this, movieSetId, movieSet.getName(), movieSet.getIntro(),
					movieSet.getImgUrl(), addedMovies, removedMovies, deletedMovies)) {

			}
		}
	}

	/**
	 * One handler serves the share dialog buttons and the header. The edit button starts the
	 * editor with type 2 and the current id, set and list, from the activity with request code 11,
	 * so the result reaches the activity.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.cancel:
			case R.id.share_wechat:
			case R.id.share_wechat_circle:
			case R.id.share_qq:
			case R.id.share_weibo:
			case R.id.share_qqzone:
			case R.id.share_link:
				handleShareClick(v);
				break;

			case R.id.user_avatar_layout:
				if (MovieDataManager.getInstance().getAccountManager() != null &&
						MovieDataManager.getInstance().getAccountManager().currentUserInfo() != null) {
					AppNavigator.openUserDetailQuick(getContext(),
							MovieDataManager.getInstance().getAccountManager().currentUserId());
				}
				break;
			case R.id.movie_change:
				Intent intent = new Intent(getActivity(), CreateMovieSetActivity.class);
				intent.putExtra("type", 2);
				intent.putExtra("id", movieSetId);
				intent.putExtra("movieset", movieSet);
				intent.putExtra("movieinfo", movieList);
				getActivity().startActivityForResult(intent, 11);
				break;
		}
	}

	/**
	 * Builds a new dialog on every call and keeps it in shareDialog, which handleShareClick
	 * dismisses. The window gets full width and the display height as its y offset, and a touch
	 * outside cancels it.
	 */
	public void showShareDialog() {
		View shareView = getActivity().getLayoutInflater().inflate(R.layout.dialog_share2, null);
		shareView.findViewById(R.id.share_wechat).setOnClickListener(this);
		shareView.findViewById(R.id.share_wechat_circle).setOnClickListener(this);
		shareView.findViewById(R.id.share_qq).setOnClickListener(this);
		shareView.findViewById(R.id.share_qqzone).setOnClickListener(this);
		shareView.findViewById(R.id.share_weibo).setOnClickListener(this);
		shareView.findViewById(R.id.cancel).setOnClickListener(this);

		shareDialog = new Dialog(getActivity(), R.style.custom_dialog);
		shareDialog.setContentView(shareView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		Window window = shareDialog.getWindow();
		window.setWindowAnimations(R.style.main_menu_animstyle);

		WindowManager.LayoutParams lp = window.getAttributes();
		lp.x = 0; // 新位置X坐标
		lp.y = getActivity().getWindowManager().getDefaultDisplay().getHeight(); // 新位置Y坐标
		lp.width = ViewGroup.LayoutParams.MATCH_PARENT; // 宽度
		lp.height = ViewGroup.LayoutParams.WRAP_CONTENT; // 高度
		shareDialog.onWindowAttributesChanged(lp);
		shareDialog.setCanceledOnTouchOutside(true);
		shareDialog.show();
	}

	/**
	 * Needs shareDialog from showShareDialog. Cancel falls to default and only dismisses. Every
	 * share passes this fragment as its result listener, and only the weibo branch adds a suffix
	 * to the title.
	 */
	public void handleShareClick(View v) {
		shareDialog.dismiss();

		String imgTitle = movieSet.getImgUrl();
		String title = "星河影单：" + movieSet.getName();
		String content = movieSet.getIntro();
		String url = movieSet.getShareUrl();

		switch (v.getId()) {
			case R.id.share_wechat: {
				ShareHelper shareHelper = new ShareHelper(getActivity());
				shareHelper.shareWechatFriendsWithCallback(imgTitle, title, content, url, this);
			}
			break;
			case R.id.share_wechat_circle: {
				ShareHelper shareHelper = new ShareHelper(getActivity());
				shareHelper.shareWechatMomentsWithCallback(imgTitle, title, content, url, this);
			}
			break;
			case R.id.share_qq: {
				ShareHelper shareHelper = new ShareHelper(getActivity());
				shareHelper.shareQqWithCallback(imgTitle, title, content, url, this);
			}
			break;
			case R.id.share_weibo: {
				String weiboTitle = title + "@星河";
				ShareHelper shareHelper = new ShareHelper(getActivity());
				shareHelper.shareSinaWeiboWithCallback(imgTitle, weiboTitle, content, url, this);
			}
			break;
			case R.id.share_qqzone: {
				ShareHelper shareHelper = new ShareHelper(getActivity());
				shareHelper.shareQZoneWithCallback(imgTitle, title, content, url, this);
			}
			break;
			default:
				break;
		}
	}

	// 记录新增的影片；若该影片之前被移除，只撤销移除记录
	private void recordAdded(MovieInfo movieInfo) {
		// A null movie, or one without intro info, is ignored.
		if (movieInfo != null && movieInfo.getMovieIntroInfo() != null) {

			// Re-adding a removed movie only cancels the removal: start list has id 7, delete
			// gives removed [7], re-add gives removed [] and added [].
			boolean foundFlag = true;
			for (int index = 0; index < removedMovies.size(); index++) {
				if (movieInfo.getMovieIntroInfo().getId() == removedMovies.get(index).getMovieIntroInfo().getId()) {
					removedMovies.remove(index);
					foundFlag = false;
					break;
				}
			}

			// Stops a movie from being listed twice in addedMovies.
			boolean addFlag = true;
			for (int index = 0; index < addedMovies.size(); index++) {
				if (movieInfo.getMovieIntroInfo().getId() == addedMovies.get(index).getMovieIntroInfo().getId()) {
					addFlag = false;
					break;
				}
			}

			if (foundFlag && addFlag) {
				addedMovies.add(movieInfo);
			}
		}
	}

	// 记录移除的影片；若该影片只是新增过，只撤销新增记录
	private void recordRemoved(MovieInfo movieInfo) {
		// A null movie, or one without intro info, is ignored.
		if (movieInfo != null && movieInfo.getMovieIntroInfo() != null) {
			boolean addFlag = true;
			// Removing a pending addition nets out: adding then removing id 9 leaves both lists
			// empty.
			for (int index = 0; index < addedMovies.size(); index++) {
				if (movieInfo.getMovieIntroInfo().getId() == addedMovies.get(index).getMovieIntroInfo().getId()) {
					addedMovies.remove(index);
					addFlag = false;
					break;
				}
			}

			// A match in deletedMovies is dropped and forces the movie into removedMovies, even if
			// it was just taken out of addedMovies.
			for (int index = 0; index < deletedMovies.size(); index++) {
				if (movieInfo.getMovieIntroInfo().getId() == deletedMovies.get(index).getMovieIntroInfo().getId()) {
					deletedMovies.remove(index);
					addFlag = true;
					break;
				}
			}

			// Stops a movie from being listed twice in removedMovies.
			for (int index = 0; index < removedMovies.size(); index++) {
				if (movieInfo.getMovieIntroInfo().getId() == removedMovies.get(index).getMovieIntroInfo().getId()) {
					addFlag = false;
					break;
				}
			}
			if (addFlag) {
				removedMovies.add(movieInfo);
			}
		}
	}

	/**
	 * A successful share is reported with a listener that ignores the outcome; share errors and
	 * cancels show nothing.
	 */
	@Override
	public void onShareSuccess() {
		MovieDataManager.getInstance().getSearchManager().reportAction(0, new ResponseListener() {
			@Override
			public void onSuccess(Response response) {

			}

			@Override
			public void onFailure(Response response) {

			}
		}, "SHARE_CUSTOM_MOVIE_SHEET", 0, getContext());

	}

	@Override
	public void onShareError() {

	}

	@Override
	public void onShareCancel() {

	}
}

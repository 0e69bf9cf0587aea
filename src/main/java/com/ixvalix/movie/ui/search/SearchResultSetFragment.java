/*
 * Shows search results as a stack of header views on a ListView whose own adapter has no rows. The
 * ListView and the header list are built in createContentView, so that must run before
 * showResults. showResults keeps the four result groups, removes the headers it added last time
 * and rebuilds the person, movie, movie-sheet and article sections, in that order. The person,
 * movie and article sections are capped at three rows and get a "more" row when the group total is
 * larger. The fragment also listens to MovieDataManager for mark-state changes, updates movies
 * inside the shown sheets and rebuilds everything; onDestroyView removes that listener.
 */
package com.ixvalix.movie.ui.search;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.dbdfdfgf.dgfsdg.R;
import com.ixvalix.common.activity.PageFragment;
import com.ixvalix.common.utils.http.ResponseListener;
import com.ixvalix.common.utils.net.response.Response;
import com.ixvalix.movie.AppNavigator;
import com.ixvalix.movie.data.bean.MovieArticleInfo;
import com.ixvalix.movie.data.bean.MovieInfo;
import com.ixvalix.movie.data.bean.MoviePersonSimpleInfo;
import com.ixvalix.movie.data.bean.MovieSearchResultArticleInfo;
import com.ixvalix.movie.data.bean.MovieSearchResultInfoGroup;
import com.ixvalix.movie.data.bean.MovieSetInfo;
import com.ixvalix.movie.data.bean.SearchMovieSheetInfo;
import com.ixvalix.movie.data.bean.SearchMovieSheetInfoGroup;
import com.ixvalix.movie.data.bean.UserInfo;
import com.ixvalix.movie.data.api.SessionManager;
import com.ixvalix.movie.data.manager.EventLogger;
import com.ixvalix.movie.data.manager.MovieDataManager;
import com.ixvalix.movie.ui.adapter.MoviePersonAdapter;
import com.ixvalix.movie.ui.adapter.MovieSearchAdapter;
import com.ixvalix.movie.ui.adapter.SearchArticleAdapter;
import com.ixvalix.movie.ui.listener.ArticleActionCallback;
import com.ixvalix.movie.ui.listener.ArticleCallback;
import com.ixvalix.movie.ui.main.MovieSetMoviesActivity2;
import com.ixvalix.movie.ui2.adapter.MovieSetSheetAdapter;
import com.ixvalix.movie.ui2.search.SearchMovieSetActivity;

import java.util.ArrayList;
import java.util.List;

public class SearchResultSetFragment extends PageFragment implements ResponseListener,MovieDataManager.CountListener, ArticleCallback, ArticleActionCallback,MovieSetSheetAdapter.OnMovieSetActionListener {
    /**
     * Per-section row caps, read by the person, movie and article blocks in showResults both to
     * trim the list and to decide whether a "more" row follows.
     */
    private int movieLimit = 3;
    private int personLimit = 3;
    private int articleLimit = 3;
    private int sheetLimit = 3;
    /**
     * Created in createContentView and given to listView the first time showResults runs.
     */
    private PlaceholderAdapter placeholderAdapter;
    private ListView listView;
    /**
     * Every view passed to listView.addHeaderView is also added here, so the next showResults call
     * can remove exactly those headers before rebuilding.
     */
    private List<View> headerViews;
    /**
     * Last search key and result groups. They are kept so that the "more" click handlers read the
     * current key and onCountRemoved can call showResults again with the same data.
     */
    private String searchKey;
    private MovieSearchResultInfoGroup movieGroup;
    private MovieSearchResultInfoGroup personGroup;
    private MovieSearchResultInfoGroup articleGroup;
    private SearchMovieSheetInfoGroup sheetGroup;
    private TextView moreSheetButton;
    private RecyclerView sheetRecyclerView;
    private View sheetView;
    private MovieSetSheetAdapter sheetAdapter;
    /**
     * Adapter with zero rows and no item views. The list's visible content therefore comes only
     * from its header views, and this adapter gives the ListView something to attach those headers
     * to.
     */
    public static class PlaceholderAdapter extends BaseAdapter
    {
    	@Override
    	public View getView(int i, View view, ViewGroup viewGroup)
    	{
    		return null;
    	}

		@Override
		public int getCount() {
			return 0;
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) { 
			return 0;
		}
    	
    }
    @Override
    protected View createContentView(LayoutInflater inflater,
            ViewGroup container, Bundle savedInstanceState) {
        // Builds the list, the header bookkeeping list and the placeholder adapter, then registers
        // for count callbacks. onDestroyView undoes that registration.
        View v = inflater.inflate(R.layout.activity_search_content, null);       
        headerViews = new ArrayList<View>();
        
        listView = (ListView)v.findViewById(R.id.search_content);
        placeholderAdapter = new PlaceholderAdapter();
        MovieDataManager.getInstance().addCountListener(this);
        return v;
    }

    @Override
    public void onPageEnter() {

    }

    @Override
    public void onPageLeave() {

    }

    @Override
    protected String getPageName() {
        return "SearchResultSetFragment";
    }

    @Override
    public void onDestroy()
    {
    	super.onDestroy();
    	
    	// Detaches the sheet adapter from its RecyclerView and drops both references. The check
    	// means this only happens if a sheet section was ever built.
    	if ( sheetRecyclerView != null && sheetAdapter != null )
    	{
    		sheetRecyclerView.setAdapter(null);
    		sheetAdapter = null;
    		sheetRecyclerView = null;
    	}
    }
    
    @Override
    public void onDestroyView() {
        // Pairs with createContentView: it removes the count listener added there and any pending
        // callbacks registered with this fragment, such as the markMovie call in onMarkClick.
        super.onDestroyView();
        MovieDataManager.getInstance().removeCountListener(this);
        MovieDataManager.getInstance().getMovieManager().removeCallbacksOf(SearchResultSetFragment.this);
    }

    /**
     * Entry point for new or refreshed results. Any group may be null or empty, and its section is
     * then skipped.
     */
    public void showResults(String key, MovieSearchResultInfoGroup mg,MovieSearchResultInfoGroup pg,MovieSearchResultInfoGroup ag,SearchMovieSheetInfoGroup sg) {
        this.searchKey = key;
        this.movieGroup = mg;
        this.personGroup = pg;
        this.articleGroup = ag;
        this.sheetGroup = sg;
        
        // Old headers are removed first, so repeated calls, including the one from onCountRemoved,
        // replace the sections instead of adding to them.
        for (View view : headerViews)
        {
        	listView.removeHeaderView(view);
        }        
        headerViews.clear();
        
        // isFirstSection stays true only until some earlier section has been added.
        // Once it is false, later sections put an 8dp divider in front of their title. Example:
        // persons and articles both present gives persons, a divider, then articles.
        boolean isFirstSection = true;
        if ( personGroup != null && personGroup.getMoviePersonDataList().size() > 0)
        {
            isFirstSection = false;

        	{
        		View firstListHeaderView = LayoutInflater.from(getActivity()).inflate(R.layout.card_title_style2, null,false);               
                TextView listViewTitle = (TextView)firstListHeaderView.findViewById(R.id.tip_title);
                listViewTitle.setText("影人");
                listView.addHeaderView(firstListHeaderView);
                headerViews.add(firstListHeaderView);
        	}
        	
        	{
        		// Adds items until the index reaches personLimit - 1. With a limit of 3 and five
        		// people, indices 0, 1 and 2 are added. With two people, both are added. Because
        		// the check runs after the add, the first item is kept even if the limit is zero.
        		ArrayList<MoviePersonSimpleInfo> displayList = new ArrayList<MoviePersonSimpleInfo>();
        		int size = personGroup.getMoviePersonDataList().size();
        		for (int i = 0; i < size; i++)
        		{
        			displayList.add(personGroup.getMoviePersonDataList().get(i));
        			if ( i >= personLimit - 1)
        			{
        				break;
        			}
        		}
        		
        		// Each section's rows live in a separate inflated ListView that is added as one
        		// header of the outer list. Click handling therefore happens on this inner list,
        		// where position is the row index within the section.
        		ListView firstListView = (ListView)LayoutInflater.from(getActivity()).inflate(R.layout.layout_list_noscroll, null,false);               
        		final MoviePersonAdapter personAdapter = new MoviePersonAdapter(getActivity());
        		
        		personAdapter.setItems(displayList);
                firstListView.setAdapter(personAdapter);
                firstListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        MoviePersonSimpleInfo simpleInfo = (MoviePersonSimpleInfo) personAdapter.getItem(position);
        				AppNavigator.openPersonDetailFromSearch(getActivity(), simpleInfo.getId(), "actordetail_fromsearchresult");
                    }
                });
                listView.addHeaderView(firstListView);
                headerViews.add(firstListView);
        	}
        	
            // Compares against the group's total count, not the trimmed list size. For example,
            // three people shown out of a total of ten still gets the divider and the "more" row.
            if ( personGroup.getTotalCount() > personLimit )
            {
            	View firstDevider = LayoutInflater.from(getActivity()).inflate(R.layout.card_divide_1px_14dp,  null,false);
            	listView.addHeaderView(firstDevider);
            	headerViews.add(firstDevider);
                
                View firstMoreHeaderView = LayoutInflater.from(getActivity()).inflate(R.layout.activity_search_more, null,false);
                ((TextView)firstMoreHeaderView.findViewById(R.id.tip_title)).setText("查看更多影人");
                firstMoreHeaderView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Type 2 is what this fragment sends for the person list. The movie block
                        // sends 1 and the article block sends 3.
                        openMoreList(2, searchKey);
                    }
                });
                listView.addHeaderView(firstMoreHeaderView);
                headerViews.add(firstMoreHeaderView);
            }
        }
                
        if ( movieGroup != null && movieGroup.getMovieDataList().size() > 0)
        {
            View firstListHeaderView = null;
            // Puts an 8dp divider in front of the movie title only if the person section was
            // already added.
            if ( isFirstSection == false )
            {
            	View firstDevider = LayoutInflater.from(getActivity()).inflate(R.layout.card_div_8dp,  null,false);			
    			listView.addHeaderView(firstDevider);
    			headerViews.add(firstDevider);
            }
            isFirstSection = false;
            {
            	firstListHeaderView = LayoutInflater.from(getActivity()).inflate(R.layout.card_title_style2, null,false);               
                TextView listViewTitle = (TextView)firstListHeaderView.findViewById(R.id.tip_title);
                listViewTitle.setText("影片");
                listView.addHeaderView(firstListHeaderView);
                headerViews.add(firstListHeaderView);
            }
            
            
            
            {
        		ArrayList<MovieInfo> displayList = new ArrayList<MovieInfo>();
        		int size = movieGroup.getMovieDataList().size();
        		for (int i = 0; i < size; i++)
        		{
        			displayList.add(movieGroup.getMovieDataList().get(i));
        			// Same trimming as the person block. It takes at most movieLimit entries from
        			// the start of the movie list.
        			if ( i >= movieLimit - 1)
        			{
        				break;
        			}
        		}
        		
        		ListView firstListView = (ListView)LayoutInflater.from(getActivity()).inflate(R.layout.layout_list_noscroll, null,false);               
        		final MovieSearchAdapter movieAdapter = new MovieSearchAdapter(getActivity());
        		movieAdapter.setMovies(displayList);
                firstListView.setAdapter(movieAdapter);
                firstListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    	MovieInfo movie = (MovieInfo) movieAdapter.getItem(position);
        				// Opens the detail page by the id from the movie's intro info. The
        				// constant 18 is passed through as the source argument.
        				AppNavigator.openMovieDetailFromSource(getActivity(), movie.getMovieIntroInfo().getId(),18);
                    }
                });
                listView.addHeaderView(firstListView);
                headerViews.add(firstListView);
        	}
            
            // Adds the "more movies" row when the server total is above movieLimit. The click
            // handler reads searchKey when it fires, so it always uses the latest key.
            if ( movieGroup.getTotalCount() > movieLimit )
            {
            	View movieDevider = LayoutInflater.from(getActivity()).inflate(R.layout.card_divide_1px_14dp,  null,false);			
    			listView.addHeaderView(movieDevider);
    			headerViews.add(movieDevider);
            	
            	View movieMoreHeaderView = LayoutInflater.from(getActivity()).inflate(R.layout.activity_search_more, null,false);
        		((TextView)movieMoreHeaderView.findViewById(R.id.tip_title)).setText("查看更多影片");
        		movieMoreHeaderView.setOnClickListener(new View.OnClickListener() {
        			@Override
        			public void onClick(View view) {
        				openMoreList(1, searchKey);
        			}
        		});
        		
        		listView.addHeaderView(movieMoreHeaderView);
        		headerViews.add(movieMoreHeaderView);
            }
            
        }

        // 影单
        if (sheetGroup != null && sheetGroup.getSearchMovieSheetList().size() > 0) {
            // The sheet section is a single header: one inflated layout holding a RecyclerView and
            // its own "more" button. The references are kept in fields so onDestroy can detach the
            // adapter.
            sheetView = LayoutInflater.from(getActivity()).inflate(R.layout.search_movie_sheet_list,null,false);
            sheetRecyclerView = (RecyclerView) sheetView.findViewById(R.id.search_movie_sheet_rv);
            moreSheetButton = (TextView) sheetView.findViewById(R.id.more_movie_sheet);
            moreSheetButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openMovieSetList(searchKey);
                }
            });
            sheetAdapter = new MovieSetSheetAdapter(getActivity());
            sheetAdapter.setListener(this);
            final List<SearchMovieSheetInfo> displayList = sheetGroup.getSearchMovieSheetList();
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
            // Uses a fixed three here rather than a limit field. Four sheets show the first three
            // and a visible "more" button. Three or fewer sheets are all shown and the button is
            // hidden.
            if (sheetGroup.getSearchMovieSheetList().size() > 3) {
                List<SearchMovieSheetInfo> list = new ArrayList<>();
                list.add(displayList.get(0));
                list.add(displayList.get(1));
                list.add(displayList.get(2));
                sheetAdapter.setData(list);
                moreSheetButton.setVisibility(View.VISIBLE);
            } else {
                sheetAdapter.setData(sheetGroup.getSearchMovieSheetList());
                moreSheetButton.setVisibility(View.GONE);
            }
            // Nested scrolling is turned off, and the RecyclerView sits inside the outer ListView
            // header, so the outer list handles scrolling.
            sheetRecyclerView.setNestedScrollingEnabled(false);
            sheetRecyclerView.setLayoutManager(linearLayoutManager);
            sheetRecyclerView.setAdapter(sheetAdapter);
            listView.addHeaderView(sheetView);
            headerViews.add(sheetView);
        }
        
        if ( articleGroup != null && articleGroup.getSearchArticleDataList().size() > 0)
        {
        	// Adds an 8dp divider if the person or movie section was added before the articles.
        	if ( isFirstSection == false )
        	{
        		View firstDevider = LayoutInflater.from(getActivity()).inflate(R.layout.card_div_8dp,  null,false);			
    			listView.addHeaderView(firstDevider);
    			headerViews.add(firstDevider);
        	}
        	
        	{
        		View articleTitleHeaderView = LayoutInflater.from(getActivity()).inflate(R.layout.card_title_style2, null,false);               
        		((TextView)articleTitleHeaderView.findViewById(R.id.tip_title)).setText("相关文章");
        		listView.addHeaderView(articleTitleHeaderView);
        		headerViews.add(articleTitleHeaderView);
        	}
                        
        	{
        		ArrayList<MovieSearchResultArticleInfo> displayList = new ArrayList<MovieSearchResultArticleInfo>();
        		int size = articleGroup.getSearchArticleDataList().size();
        		for (int i = 0; i < size; i++)
        		{
        			displayList.add(articleGroup.getSearchArticleDataList().get(i));
        			if ( i >= articleLimit - 1)
        			{
        				break;
        			}
        		}
        		
        		ListView firstListView = (ListView)LayoutInflater.from(getActivity()).inflate(R.layout.layout_list_noscroll, null,false);               
        		final SearchArticleAdapter articleAdapter = new SearchArticleAdapter(getActivity());
        		articleAdapter.setItems(displayList);
        		// This fragment handles both author taps (onArticleSelected) and sheet user
        		// actions through the two callback interfaces it implements.
        		articleAdapter.setArticleListener((ArticleCallback)this);
        		articleAdapter.setUserListener((ArticleActionCallback)this);
        		
        		firstListView.setAdapter(articleAdapter);
        		firstListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
        			@Override
        			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        				MovieSearchResultArticleInfo searchArticle = (MovieSearchResultArticleInfo)articleAdapter.getItem(position);
        				// Type 2 opens the article as a review and any other type opens it as a
        				// critic piece. Both routes need the nested article info, and its id and
        				// content URL are passed on.
        				if ( 2 == searchArticle.getType() )
        				{
        					if ( searchArticle != null && searchArticle.getArticleData() != null && searchArticle.getArticleData().getArticleInfo() != null)
        					{
        						AppNavigator.openMovieReview(getActivity(), searchArticle.getArticleData().getArticleInfo().getId(), searchArticle.getArticleData().getArticleInfo().getContentUrl());
        					}
        				}
        				else
        				{
        					if ( searchArticle.getArticleData() != null && searchArticle.getArticleData().getArticleInfo() != null )
        					{
        						AppNavigator.openMovieCritic(getActivity(), searchArticle.getArticleData().getArticleInfo().getId(), searchArticle.getArticleData().getArticleInfo().getContentUrl());
        					}
        				}
        				
        				// Logs a 1-based position, so tapping the first row logs "1".
        				EventLogger.logEventWithParam(getActivity(), "search_fromarticle_each", "searchListPosition", String.valueOf(position + 1));
        			}
        		});
        		listView.addHeaderView(firstListView);
        		headerViews.add(firstListView);
        	}
        	
        	if ( articleGroup.getTotalCount() > articleLimit )
        	{
        		View articleDevider = LayoutInflater.from(getActivity()).inflate(R.layout.card_divide_1px_14dp,  null,false);			
        		listView.addHeaderView(articleDevider);
        		headerViews.add(articleDevider);
        		
        		View articleMoreHeaderView = LayoutInflater.from(getActivity()).inflate(R.layout.activity_search_more, null,false);
        		((TextView)articleMoreHeaderView.findViewById(R.id.tip_title)).setText("查看更多相关文章");
        		articleMoreHeaderView.setOnClickListener(new View.OnClickListener() {
        			@Override
        			public void onClick(View view) {
        				// Logs the event before opening the list of more articles (type 3).
        				EventLogger.logEvent(getActivity(), "search_fromarticle_more");
        				openMoreList(3, searchKey);
        			}
        		});
        		
        		listView.addHeaderView(articleMoreHeaderView);
        		headerViews.add(articleMoreHeaderView);
        	}
        }
        
        // On the first call the empty adapter is set so the headers get displayed. On later calls
        // the adapter is already there, and notifyDataSetChanged prompts the list to redraw with
        // the new headers.
        if ( placeholderAdapter != null && listView != null )
        {
        	if ( listView.getAdapter() == null )
        	{
        		listView.setAdapter(placeholderAdapter);
        	}
        	else
        	{
        		placeholderAdapter.notifyDataSetChanged();
        	}        	
        }
    }
    
    
    /**
     * Starts the "more" screen for one section, passing the section type and the search key as
     * extras named "type" and "key".
     */
    private void openMoreList(int type, String key) {
        Intent intent = new Intent(getActivity(), SearchMoreActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("key", key);
        startActivity(intent);
    }

    /**
     * The sheet list screen receives the key under the extra name "searchKey", not "key" as in
     * openMoreList. The event is logged after the activity is started.
     */
    private void openMovieSetList(String key) {
        Intent intent = new Intent(getActivity(), SearchMovieSetActivity.class);
        intent.putExtra("searchKey", key);
        startActivity(intent);
        EventLogger.logEvent(getActivity(), "search_movielist_more");
    }

    @Override
    public void onArticleSelected(MovieArticleInfo article) {
        AppNavigator.openUserDetail(getActivity(), article.getAuthorInfo().getUserId());
        EventLogger.logEvent(getActivity(), "search_fromarticle_ID");
    }

	@Override
	public void onArticleUpdated(MovieArticleInfo article, boolean isUpdate) {
		
	}

	@Override
	public void onArticleLoaded(MovieArticleInfo article) {
		
	}

	@Override
	public void onArticleRemoved(MovieArticleInfo article) {
		
	}

	@Override
	public void onArticleToggled(MovieArticleInfo article, boolean isPoped) {
		
	}

	@Override
	public void onArticleReported(MovieArticleInfo article) {
		
	}

	@Override
	public void onArticleShared(MovieArticleInfo article) {
		
	}

    @Override
    public void onMovieSetClick(MovieSetInfo movieSetInfo) {
        // Passes the chosen sheet object itself as the "movieSet" extra, then logs its id and
        // name.
        Intent intent = new Intent(getActivity(), MovieSetMoviesActivity2.class);
        intent.putExtra("movieSet", movieSetInfo);
        getActivity().startActivity(intent);
        EventLogger.logEventWithParams(getActivity(), "search_movielist_each", new String[]{"movieSetId", "movieSetName"}, new String[]{"" + movieSetInfo.getId(), movieSetInfo.getName()});
    }

    @Override
    public void onUserClick(UserInfo userInfo, int userId) {
        // Ignores taps where the user id is zero or negative, so no profile is opened and nothing
        // is logged.
        if (userId > 0) {
            AppNavigator.openUserDetail(getActivity(), userId);
            EventLogger.logEventWithParams(getActivity(), "search_movielist_ID", new String[]{"userId", "userName"}, new String[]{"" + userId, userInfo.getNickName()});
        }
    }

    @Override
    public void onMovieClick(MovieInfo movieInfo) {
        // Uses the same id for navigation and for the logged event, together with the movie title.
        int movieId = movieInfo.getMovieIntroInfo().getId();
        AppNavigator.openMovieDetail(getActivity(), movieId);
        EventLogger.logEventWithParams(getActivity(), "search_movielist_movie", new String[]{"movieId", "movieName"}, new String[]{"" + movieId, movieInfo.getMovieIntroInfo().getTitle()});
    }

    @Override
    public void onMarkClick(MovieInfo movieInfo, int id, int pos) {
        // Marks the movie with the constant 11 and passes this fragment as the response listener.
        // onSuccess and onFailure in this class are empty, so nothing here reacts to the reply.
        boolean success = MovieDataManager.getInstance().getMovieManager().markMovie(getActivity(),
                11, this, id, pos);
        if (success) {
        }
    }

    @Override
    public void onLoginRequired() {
        // Forwards the adapter's login request to the session manager's login screen.
        SessionManager.startLoginActivity(getActivity());
    }

    @Override
    public void onSuccess(Response response) {

    }

    @Override
    public void onFailure(Response response) {

    }

    @Override
    public void onCountRemoved(int movieId, int markState) {
        if (sheetGroup != null && sheetGroup.getSearchMovieSheetList().size() > 0) {
            List<SearchMovieSheetInfo> searchMovieSheetList = sheetGroup.getSearchMovieSheetList();
            boolean isUpdate = false;
            for (int i = 0; i < searchMovieSheetList.size(); i++) {
                MovieSetInfo movieSetInfo = searchMovieSheetList.get(i).getMovieSheetData();
                // Skips sheets that have no sheet data or no movie list.
                if (movieSetInfo != null && movieSetInfo.getMovieDataList() != null) {
                    int size = movieSetInfo.getMovieDataList().size();
                    for (int j = 0; j < size; j++) {
                        if (movieSetInfo.getMovieDataList().get(j).getMovieIntroInfo().getId() == movieId) {
                            if (markState == 1) {
                                movieSetInfo.getMovieDataList().get(j).getPersonalizedData().setMarkState(1);
                            } else if (markState == -1) {
                                movieSetInfo.getMovieDataList().get(j).getPersonalizedData().setMarkState(0);
                            }
                            isUpdate = true;
                        }
                    }
                }
            }
            if (isUpdate) {
                // Rebuilds every section from the stored groups, so the sheet adapter is recreated
                // from the edited data rather than updated in place.
                showResults(searchKey, movieGroup, personGroup, articleGroup, sheetGroup);
            }
        }
    }

    @Override
    public void onCountChanged(int movieId, int playState) {

    }

}

/*
 * Shows a paged list of one kind of search result for a keyword from the intent: movies for type
 * 1, people for type 2, articles for any other non-negative type. loadData requests the first page
 * from the SearchHandler with this activity as listener, and loadMore requests the page at
 * nextStartIndex. onSuccess replaces the matching list for response types 0 and 1 or appends for
 * type 2, updates the paging state, then pushes the whole list into the adapter chosen for
 * listType. listType and key are set once in onCreate and steer every later branch.
 */
package com.ixvalix.movie.ui.search;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import com.dbdfdfgf.dgfsdg.R;
import com.ixvalix.common.activity.ActivityHelper;
import com.ixvalix.common.activity.BaseActionBarNetActivity;
import com.ixvalix.common.component.RefreshListView;
import com.ixvalix.common.utils.http.ResponseListener;
import com.ixvalix.common.utils.net.response.Response;
import com.ixvalix.movie.AppNavigator;
import com.ixvalix.movie.data.bean.MovieArticleInfo;
import com.ixvalix.movie.data.bean.MovieInfo;
import com.ixvalix.movie.data.bean.MoviePersonInfo;
import com.ixvalix.movie.data.bean.MoviePersonSimpleInfo;
import com.ixvalix.movie.data.bean.MovieSearchResultArticleInfo;
import com.ixvalix.movie.data.bean.MovieSearchResultInfoGroup;
import com.ixvalix.movie.data.manager.EventLogger;
import com.ixvalix.movie.data.manager.MovieDataManager;
import com.ixvalix.movie.data.manager.SearchHandler;
import com.ixvalix.movie.ui.adapter.MoviePersonAdapter;
import com.ixvalix.movie.ui.adapter.MovieSearchAdapter;
import com.ixvalix.movie.ui.adapter.SearchArticleAdapter;
import com.ixvalix.movie.ui.listener.ArticleActionCallback;
import com.ixvalix.movie.ui.listener.ArticleCallback;

import java.util.ArrayList;

public class SearchMoreActivity extends BaseActionBarNetActivity implements ResponseListener,
    ArticleCallback, ArticleActionCallback {

  private RefreshListView listView;

  private BaseAdapter adapter;

  /**
   * 1 means movies, 2 people, and any other non-negative value articles; negative values finish
   * the activity in onCreate.
   */
  private int listType;

  private String key;

  private ArrayList<MovieInfo> movieList;

  private ArrayList<MoviePersonInfo> personList;

  private ArrayList<MovieSearchResultArticleInfo> articleList;

  /**
   * Start index for the next loadMore request: the last response's start index plus pageSize.
   */
  private int nextStartIndex;

  /**
   * Taken from each successful response; it gates whether load-more is enabled and is reused when
   * a load-more fails.
   */
  private boolean hasMore;

  private int pageSize;

  public SearchMoreActivity() {
    movieList = new ArrayList<MovieInfo>();
    personList = new ArrayList<MoviePersonInfo>();
    articleList = new ArrayList<MovieSearchResultArticleInfo>();
    nextStartIndex = 0;
    hasMore = false;
    pageSize = 20;

  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.layout_list);
    ActivityHelper.setupStatusBar(this);
    Intent intent = getIntent();
    if (null == intent) {
      this.finish();
      return;
    }
    // A missing type reads as -1 and a missing key as null, and either closes the screen before
    // the list is set up.
    listType = intent.getIntExtra("type", -1);
    if (listType < 0) {
      this.finish();
      return;
    }
    if (1 == listType) {
      setTitle("相关影片");
    } else if (2 == listType) {
      setTitle("相关影人");
    } else {
      setTitle("相关文章");
    }
    key = intent.getStringExtra("key");
    if (null == key) {
      this.finish();
      return;
    }
    listView = (RefreshListView) findViewById(R.id.list);
    listView.setCanRefresh(true);
    listView.setOnRefreshListener(new com.ixvalix.component.refresh.RefreshListView.OnRefreshListener() {
      @Override
      public void onRefresh() {
        loadData(true);
      }
    });
    listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Header rows shift positions, so the adapter index is the position minus the header
        // count; position 3 with one header reads item 2.
        int index = position - listView.getHeaderViewsCount();
        if (1 == listType) {
          MovieInfo info = (MovieInfo) adapter.getItem(index);
          AppNavigator.openMovieDetailFromSource(SearchMoreActivity.this, info.getMovieIntroInfo()
              .getId(), 18);
        } else if (2 == listType) {
          MoviePersonSimpleInfo info = (MoviePersonSimpleInfo) adapter.getItem(index);
          AppNavigator.openPersonDetailFromSearch(SearchMoreActivity.this, info.getId(),
              "actordetail_fromsearchresult");
        } else {
          MovieSearchResultArticleInfo info = (MovieSearchResultArticleInfo) adapter.getItem(index);
          // Article results of type 2 open as reviews, other types as critics, each only when the
          // nested article info is present.
          if (2 != info.getType()) {
            if (info.getArticleData() != null && info.getArticleData().getArticleInfo() != null) {
              AppNavigator.openMovieCritic(SearchMoreActivity.this, info.getArticleData()
                  .getArticleInfo().getId(), info.getArticleData().getArticleInfo().getContentUrl());
            }
          } else {
            if (info != null && info.getArticleData() != null
                    && info.getArticleData().getArticleInfo() != null) {
              AppNavigator.openMovieReview(SearchMoreActivity.this, info.getArticleData()
                  .getArticleInfo().getId(), info.getArticleData().getArticleInfo().getContentUrl());
            }

          }
          // Logs the adapter index, not the raw list position.
          EventLogger.logEventWithParam(SearchMoreActivity.this, "search_fromarticle_morearticle_each",
              "SearchMoreArticlePosition", String.valueOf(index));
        }
      }
    });
    if (1 == listType) {
      adapter = new MovieSearchAdapter(SearchMoreActivity.this);
    } else if (2 == listType) {
      adapter = new MoviePersonAdapter(SearchMoreActivity.this);
    } else {
      // The article adapter reports article and author actions back to this activity, which acts
      // on them only in onArticleSelected.
      adapter = new SearchArticleAdapter(SearchMoreActivity.this);
      ((SearchArticleAdapter) adapter).setArticleListener((ArticleCallback) SearchMoreActivity.this);
      ((SearchArticleAdapter) adapter)
          .setUserListener((ArticleActionCallback) SearchMoreActivity.this);
    }
    listView.setAdapter(adapter);
    loadData(false);
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    // Unregisters this activity, passed as the listener by every request, from the shared handler.
    MovieDataManager.getInstance().getTopicManager().removeCallbacksOf(this);
  }

  @Override
  public void onNetRefresh() {
    super.onNetRefresh();
    // Retrying after a network error repeats the first load rather than a refresh.
    loadData(false);
  }

  private void loadData(boolean isRefresh) {
    boolean loading = false;
    // A refresh sends load type 1 and a first load type 0; both request from index 0 with pageSize
    // items.
    int loadType = isRefresh ? 1 : 0;
    SearchHandler topicManager = MovieDataManager.getInstance().getTopicManager();
    if (1 == listType) {
      loading = topicManager.searchMovie(loadType, this, key, 0, pageSize);
    } else if (2 == listType) {
      loading = topicManager.searchMoviePerson(loadType, this, key, 0, pageSize);
    } else {
      loading = topicManager.searchArticle(loadType, this, key, 0, pageSize);
    }
    // setNetState(0) runs only when the handler reports a request started and this is not a pull
    // refresh, which has its own indicator.
    if (loading && !isRefresh) {
      setNetState(0);
    }
  }

  /**
   * Load type 2 requests the page starting at nextStartIndex; its response is handled by the
   * append branch of onSuccess.
   */
  private void loadMore() {
    SearchHandler topicManager = MovieDataManager.getInstance().getTopicManager();
    if (1 == listType) {
      topicManager.searchMovie(2, this, key, nextStartIndex, pageSize);
    } else if (2 == listType) {
      topicManager.searchMoviePerson(2, this, key, nextStartIndex, pageSize);
    } else {
      topicManager.searchArticle(2, this, key, nextStartIndex, pageSize);
    }
  }

  @Override
  public void onSuccess(Response res) {
    int type = res.getType();
    // Types 0 and 1, the values loadData sends, clear and refill the list for listType; type 2
    // below appends instead.
    if (type == 0 || 1 == type) {
      MovieSearchResultInfoGroup infoGroup = (MovieSearchResultInfoGroup) res.getData();
      if (1 == listType) {
        movieList.clear();
        if (infoGroup.getMovieDataList() != null && infoGroup.getMovieDataList().size() > 0) {
          movieList.addAll(infoGroup.getMovieDataList());
        }
      } else if (2 == listType) {
        personList.clear();
        if (infoGroup.getMoviePersonDataList() != null && infoGroup.getMoviePersonDataList().size() > 0) {
          personList.addAll(infoGroup.getMoviePersonDataList());
        }
      } else {
        articleList.clear();
        if (infoGroup.getSearchArticleDataList() != null && infoGroup.getSearchArticleDataList().size() > 0) {
          articleList.addAll(infoGroup.getSearchArticleDataList());
        }
      }
      // A response with start index 0 sets the next start to 20, and the page loaded from 20 then
      // sets it to 40.
      nextStartIndex = infoGroup.getStartIndex() + pageSize;
      hasMore = infoGroup.hasMore();
      // A first load (type 0) finishes through setNetState(3); a refresh (type 1) ends the
      // pull-to-refresh and passes the more flag.
      if (type == 0) {
        this.setNetState(3);
      } else {
        listView.finishRefreshWithMoreFlag(true, hasMore);
      }
      // An empty result shows the no-data view instead of a blank list.
      if (1 == listType) {
        if (movieList.size() <= 0) {
          showEmpty(R.drawable.net_nodata_search, "没找到，肉叔外出了\n表妹已留言肉叔，尽快把数据加进来");
        }
      } else if (2 == listType) {
        if (personList.size() <= 0) {
          showEmpty(R.drawable.net_nodata_search, "没找到，肉叔外出了\n表妹已留言肉叔，尽快把数据加进来");
        }
      } else {
        if (articleList.size() <= 0) {
          showEmpty(R.drawable.net_nodata_search, "没找到，肉叔外出了\n表妹已留言肉叔，尽快把数据加进来");
        }
      }
      // Load-more is switched on only here, after a first page reports more; the append branch
      // switches it off once a page reports none.
      if (hasMore) {
        listView.setCanLoadMore(true);
        listView.setOnLoadMoreListener(new com.ixvalix.component.refresh.RefreshListView.OnLoadMoreListener() {
          @Override
          public void onLoadMore() {
            loadMore();
          }
        });
      }
      // The adapter always receives the whole accumulated list, not just the newest page.
      if (1 == listType) {
        ((MovieSearchAdapter) adapter).setMovies(movieList);
      } else if (2 == listType) {
        ArrayList<MoviePersonSimpleInfo> datas = new ArrayList<MoviePersonSimpleInfo>();
        // MoviePersonAdapter takes a list of MoviePersonSimpleInfo, so the people are copied into a new list.
        for (int i = 0, size = personList.size(); i < size; i++) {
          datas.add(personList.get(i));
        }
        ((MoviePersonAdapter) adapter).setItems(datas);
      } else {
        ((SearchArticleAdapter) adapter).setItems(articleList);
      }
    } else if (2 == type) {
      MovieSearchResultInfoGroup infoGroup = (MovieSearchResultInfoGroup) res.getData();
      if (1 == listType) {
        if (infoGroup.getMovieDataList() != null && infoGroup.getMovieDataList().size() > 0) {
          movieList.addAll(infoGroup.getMovieDataList());
        }
      } else if (2 == listType) {
        if (infoGroup.getMoviePersonDataList() != null && infoGroup.getMoviePersonDataList().size() > 0) {
          personList.addAll(infoGroup.getMoviePersonDataList());
        }
      } else {
        if (infoGroup.getSearchArticleDataList() != null && infoGroup.getSearchArticleDataList().size() > 0) {
          articleList.addAll(infoGroup.getSearchArticleDataList());
        }
      }
      nextStartIndex = infoGroup.getStartIndex() + pageSize;
      hasMore = infoGroup.hasMore();
      // Ends the load-more footer first, then disables load-more if this page was the last.
      listView.finishLoadMoreWithMoreFlag(true, hasMore);
      if (!hasMore) {
        listView.setCanLoadMore(false);
      }
      if (1 == listType) {
        ((MovieSearchAdapter) adapter).setMovies(movieList);
      } else if (2 == listType) {
        ArrayList<MoviePersonSimpleInfo> datas = new ArrayList<MoviePersonSimpleInfo>();
        for (int i = 0, size = personList.size(); i < size; i++) {
          datas.add(personList.get(i));
        }
        ((MoviePersonAdapter) adapter).setItems(datas);
      } else {
        ((SearchArticleAdapter) adapter).setItems(articleList);
      }
    }
  }

  @Override
  public void onFailure(Response res) {
    int type = res.getType();
    if (type == 0) {
      // On a first load, failure code 18 shows the same no-data view as an empty result; other
      // codes go to setNetState(1).
      if (18 == res.getCode()) {
        showEmpty(R.drawable.net_nodata_search, "没找到，肉叔外出了\n表妹已留言肉叔，尽快把数据加进来");
      } else {
        this.setNetState(1);
      }
    } else if (1 == type) {
      // A failed refresh or load-more only ends its indicator and keeps the data already shown; a
      // failed load-more keeps the previous hasMore.
      listView.finishRefresh(false);
    } else if (2 == type) {
      listView.finishLoadMoreWithMoreFlag(false, hasMore);
    }
  }

  @Override
  public void onArticleUpdated(final MovieArticleInfo info, final boolean hasLiked) {

  }

  @Override
  public void onArticleRemoved(final MovieArticleInfo info) {

  }

  @Override
  public void onArticleSelected(final MovieArticleInfo info) {
    // Opens the author's profile only when both the article and its author info are present.
    if (null != info && info.getAuthorInfo() != null) {
      AppNavigator.openUserDetailQuick(SearchMoreActivity.this, info.getAuthorInfo().getUserId());
    }
  }

  @Override
  public void onArticleLoaded(final MovieArticleInfo info) {

  }

  @Override
  public void onArticleToggled(final MovieArticleInfo info, final boolean hasLiked) {

  }

  @Override
  public void onArticleReported(final MovieArticleInfo info) {

  }

  @Override
  public void onArticleShared(final MovieArticleInfo info) {

  }
}

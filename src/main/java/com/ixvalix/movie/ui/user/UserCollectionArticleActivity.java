/*
 * Lists the user's collected articles 20 at a time through the comment manager's listMovieList and
 * opens a tapped one. Each request carries a type (0 first load, 1 pull to refresh, 2 next page)
 * that comes back in the response, and onSuccess and onFailure branch on it. Types 0 and 1 replace
 * collections and type 2 appends, and every success updates nextStart and hasMore. ArticleAdapter
 * draws rows straight from collections, using whichever of the two article kinds each entry
 * carries.
 */
package com.ixvalix.movie.ui.user;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dbdfdfgf.dgfsdg.R;
import com.ixvalix.common.activity.BaseActionBarNetActivity;
import com.ixvalix.common.component.RefreshListView;
import com.ixvalix.common.utils.http.ResponseListener;
import com.ixvalix.common.utils.imageloader.ImageLoadHelper;
import com.ixvalix.common.utils.net.response.Response;
import com.ixvalix.movie.AppNavigator;
import com.ixvalix.movie.data.bean.MovieArticleInfo;
import com.ixvalix.movie.data.bean.MovieCollectionInfo;
import com.ixvalix.movie.data.bean.MovieCollectionInfoGroup;
import com.ixvalix.movie.data.manager.MovieDataManager;

import java.util.ArrayList;

/**
 * 我收藏的文章列表
 */
public class UserCollectionArticleActivity extends BaseActionBarNetActivity implements ResponseListener {

    private RefreshListView listView;
    private ArticleAdapter adapter;
    private ArrayList<MovieCollectionInfo> collections = new ArrayList<MovieCollectionInfo>();
    /**
     * Start index for the next type-2 request, recomputed after each success.
     */
    private int nextStart = 0;
    /**
     * The last hasMore from the server. onFailure hands it back to the list, so a failed page load
     * keeps load-more as it was.
     */
    private boolean hasMore = false;
    private int pageSize = 20;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_list);
        setTitle("我的收藏");

        listView = (RefreshListView) findViewById(R.id.list);
        listView.setCanRefresh(true);
        listView.setOnRefreshListener(new com.ixvalix.component.refresh.RefreshListView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull to refresh reloads from start 0 as type 1, so only the list's refresh
                // header reports the result, not the page state.
                loadCollections(1);
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions include header views, so they are subtracted and the result is
                // range-checked. For example, with one header, position 1 opens
                // collections.get(0).
                int index = position - listView.getHeaderViewsCount();
                if (index < 0 || index >= collections.size()) {
                    return;
                }
                MovieCollectionInfo info = collections.get(index);
                // An entry with article data opens as a critic page; otherwise yd article data
                // opens as a review page. An entry with neither does nothing.
                if (info.getArticleData() != null) {
                    MovieArticleInfo article = info.getArticleData().getArticleInfo();
                    AppNavigator.openMovieCritic(UserCollectionArticleActivity.this, article.getId(), article.getContentUrl());
                } else if (info.getYdArticleData() != null) {
                    MovieArticleInfo article = info.getYdArticleData().getYdArticleInfo();
                    AppNavigator.openMovieReview(UserCollectionArticleActivity.this, article.getId(), article.getContentUrl());
                }
            }
        });
        adapter = new ArticleAdapter();
        listView.setAdapter(adapter);

        loadCollections(0);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters this activity's pending callbacks with the comment manager that
        // listMovieList uses.
        MovieDataManager.getInstance().getCommentManager().removeCallbacksOf(this);
    }

    @Override
    public void onNetRefresh() {
        super.onNetRefresh();
        // The page's retry reloads as a first load (type 0).
        loadCollections(0);
    }

    /**
     * 0 first load, 1 pull to refresh, 2 next page.
     */
    private void loadCollections(int requestType) {
        // Only next-page requests use nextStart; first load and refresh always start at 0.
        int start = requestType == 2 ? nextStart : 0;
        if (MovieDataManager.getInstance().getCommentManager().listMovieList(requestType, this, start, pageSize)) {
            // Page state 0 is set only for an accepted first load. Refresh and load-more show
            // their progress in the list itself.
            if (requestType == 0) {
                setNetState(0);
            }
        }
    }

    @Override
    public void onSuccess(Response response) {
        int type = response.getType();
        MovieCollectionInfoGroup group = (MovieCollectionInfoGroup) response.getData();
        if (type == 0 || type == 1) {
            collections.clear();
        }
        if (group.getCollectionDataList() != null) {
            collections.addAll(group.getCollectionDataList());
        }
        // The next start comes from the server's start index, not from the list size. A page
        // answered at start 20 gives nextStart 40, whatever its entry count.
        nextStart = group.getStartIndex() + pageSize;
        hasMore = group.hasMore();

        // Load-more and refresh each have their own finish call on the list, chosen by the request
        // type.
        if (type == 2) {
            listView.finishLoadMoreWithMoreFlag(true, hasMore);
        } else {
            listView.finishRefreshWithMoreFlag(true, hasMore);
        }
        listView.setCanLoadMore(hasMore);
        // The load-more listener is attached only while more pages exist; setCanLoadMore(false)
        // switches loading off once hasMore is false.
        if (hasMore) {
            listView.setOnLoadMoreListener(new com.ixvalix.component.refresh.RefreshListView.OnLoadMoreListener() {
                @Override
                public void onLoadMore() {
                    loadCollections(2);
                }
            });
        }

        if (collections.isEmpty()) {
            showEmptyMessage("还没有收藏的文章");
        } else {
            setNetState(3);
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onFailure(Response response) {
        int type = response.getType();
        // A failed first load fails the whole page with state 1. A failed refresh only closes the
        // header and keeps the old list. A failed load-more closes the footer and keeps hasMore,
        // so it can be tried again.
        if (type == 0) {
            setNetState(1);
        } else if (type == 1) {
            listView.finishRefresh(false);
        } else {
            listView.finishLoadMoreWithMoreFlag(false, hasMore);
        }
    }

    class ArticleAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // The adapter reads the activity's collections directly, so every change to the list
            // must be followed by notifyDataSetChanged, as onSuccess does.
            return collections.size();
        }

        @Override
        public Object getItem(int position) {
            return collections.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Each row is inflated once and its views are kept in a ViewHolder tag, so recycled
            // rows skip the findViewById calls.
            if (convertView == null) {
                convertView = View.inflate(UserCollectionArticleActivity.this, R.layout.item_collection_article, null);
                ViewHolder holder = new ViewHolder();
                holder.cover = (ImageView) convertView.findViewById(R.id.cover);
                holder.title = (TextView) convertView.findViewById(R.id.title);
                holder.author = (TextView) convertView.findViewById(R.id.author);
                convertView.setTag(holder);
            }
            ViewHolder holder = (ViewHolder) convertView.getTag();
            MovieCollectionInfo info = collections.get(position);
            MovieArticleInfo article = null;
            if (info.getArticleData() != null) {
                article = info.getArticleData().getArticleInfo();
            } else if (info.getYdArticleData() != null) {
                article = info.getYdArticleData().getYdArticleInfo();
            }
            if (article != null) {
                holder.title.setText(article.getTitle());
                holder.author.setText(article.getAuthor());
                ImageLoadHelper.loadImage(UserCollectionArticleActivity.this, holder.cover, article.getCoverUrl());
            } else {
                holder.title.setText("");
                holder.author.setText("");
            }
            return convertView;
        }
    }

    class ViewHolder {
        public ImageView cover;
        public TextView title;
        public TextView author;
    }
}

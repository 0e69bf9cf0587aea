/*
 * Shows the idle search page: the user's search history as tags, a list of hot keywords and a grid
 * of movie categories. History is read from the topic manager when the view is built, and
 * addHistoryKeyword and clearHistory then keep the on-screen tags, the manager's in-memory history
 * and the data store in step, the store on a worker thread. onRetry requests hot keys (type 0) and
 * categories (type 1), and the callbacks fill the matching sections. Tag and category clicks go to
 * the host activity cast to SearchActivity2, so the fragment must be hosted by that activity.
 */
package com.ixvalix.movie.ui.search;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dbdfdfgf.dgfsdg.R;
import com.ixvalix.common.activity.NetStateFragment;
import com.ixvalix.common.component.tagview.TagItem;
import com.ixvalix.common.component.tagview.TagListView;
import com.ixvalix.common.utils.KeyboardUtils;
import com.ixvalix.common.utils.ThreadUtil;
import com.ixvalix.common.utils.http.ResponseListener;
import com.ixvalix.common.utils.net.response.Response;
import com.ixvalix.movie.ActionRouter;
import com.ixvalix.movie.data.bean.ActionTypeInfo;
import com.ixvalix.movie.data.bean.HotMovieCategoryInfoGroup;
import com.ixvalix.movie.data.bean.MovieCategoryInfo;
import com.ixvalix.movie.data.manager.EventLogger;
import com.ixvalix.movie.data.manager.MovieDataManager;
import com.ixvalix.movie.ui.movies.MovieCategoryActivity;
import com.ixvalix.movie.ui2.adapter.MovieTypeAdapter;
import com.ixvalix.movie.ui2.view.ActionTagListView;

import java.util.ArrayList;
import java.util.List;

public class SearchKeysFragment extends NetStateFragment implements ResponseListener, MovieTypeAdapter.OnMovieTypeClickListener{

    private EditText searchInput;
    private View localHistoryView;
    private TagListView historyTagList;
    private View hotKeysView;
    private ActionTagListView hotTagList;
    /**
     * Mirror of the tags shown in historyTagList, newest first; containsTag and the 20-entry cap
     * in addHistoryKeyword both work on this list.
     */
    private ArrayList<TagItem> historyTags = new ArrayList<>();
    private List<ActionTypeInfo> hotTags = new ArrayList<>();

    /**
     * Set only after the hot-key request succeeds, so onPageEnter retries on each entry until
     * then; category results do not set it.
     */
    private boolean hasLoaded;

    private RecyclerView categoryRecycler;
    private MovieTypeAdapter categoryAdapter;
    private GridLayoutManager categoryLayoutManager;
    private LinearLayout categoryLayout;

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.activity_search_empty,null);
        searchInput = (EditText) contentView.findViewById(R.id.edit);

        localHistoryView = contentView.findViewById(R.id.search_local_keys);
        // With no stored history the section starts hidden and historyTagList is not created;
        // addHistoryKeyword builds both on the first new keyword.
        boolean isEmpty = MovieDataManager.getInstance().getTopicManager().isSearchHistoryEmpty();
        if (isEmpty) {
            localHistoryView.setVisibility(View.GONE);
        } else {
            initLocalHistory();
        }
        hotKeysView = contentView.findViewById(R.id.search_hot_keys);

        //电影类型
        categoryRecycler = (RecyclerView) contentView.findViewById(R.id.movie_type_rv);
        categoryAdapter = new MovieTypeAdapter(getActivity());
        categoryAdapter.setListener(this);
        // Five columns; nested scrolling is off so the grid scrolls with its enclosing layout
        // rather than on its own.
        categoryLayoutManager = new GridLayoutManager(getActivity(), 5);
        categoryRecycler.setNestedScrollingEnabled(false);
        categoryRecycler.setLayoutManager(categoryLayoutManager);
        categoryRecycler.setAdapter(categoryAdapter);
        categoryLayout = (LinearLayout) contentView.findViewById(R.id.movie_type_layout);
        return contentView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The adapter is detached and both references dropped; onSuccess checks categoryAdapter
        // for null because a category response can still arrive after this.
        if(categoryRecycler != null){
            if(categoryAdapter != null){
                categoryRecycler.setAdapter(null);
                categoryAdapter = null;
                categoryRecycler = null;
            }
        }
    }

    @Override
    public void onPageEnter() {
        if(!hasLoaded){
            onRetry();
        }
    }

    @Override
    protected String getPageName() {
        return null;
    }

    @Override
    public void onPageLeave() {

    }

    private void initLocalHistory(){
        localHistoryView.setVisibility(View.VISIBLE);
        ((TextView)localHistoryView.findViewById(R.id.local_title)).setText("搜索历史");
        historyTagList = (TagListView) localHistoryView.findViewById(R.id.tag_localview);
        historyTagList.setMaxLines(3);
        historyTagList.setTagLayout(R.layout.fragment_serarch_key_item);

        // Appends to the existing historyTags list rather than replacing its contents.
        copyHistoryTags(MovieDataManager.getInstance().getTopicManager().getSearchHistory(), historyTags);

        historyTagList.setTags(historyTags);

        historyTagList.setOnTagClickListener(new TagListView.OnTagClickListener() {
            @Override
            public void onTagClick(View view, TagItem item) {
                ((SearchActivity2) getActivity()).search(item.getTitle());
                EventLogger.logEventWithParam(getActivity(), "search_historytwords", "keyId", item.getTitle());
            }
        });
        localHistoryView.findViewById(R.id.local_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clearHistory();
            }
        });
    }

    private void initHotKeys(){
        hotKeysView.setVisibility(View.VISIBLE);
        ((TextView)hotKeysView.findViewById(R.id.hot_title)).setText("大家都在搜");
        hotTagList = (ActionTagListView) hotKeysView.findViewById(R.id.tag_hotview);

        // Reads the hot keys from the topic manager's cache; onSuccess calls this only after the
        // type 0 request succeeded and the cache is not empty.
        hotTags = MovieDataManager.getInstance().getTopicManager().getHotKeys();

        hotTagList.setTags(hotTags);
        hotTagList.setOnTagClickListener(new ActionTagListView.OnTagClickListener() {
            @Override
            public void onTagClick(View view, ActionTypeInfo item) {
                // Recommend flag 1 routes the item as an action; any other value searches its
                // title as a keyword.
                if (item.getRecommend() == 1) {
                    ActionRouter.route(getActivity(), item);
                } else {
                    ((SearchActivity2) getActivity()).search(item.getTitle());
                }
                EventLogger.logEventWithParam(getActivity(), "search_recommend", "recommendName",  item.getTitle());
            }
        });

    }

    @Override
    public void onRetry() {
        super.onRetry();
        // Requests up to 9 hot keys (type 0) and 10 hot categories (type 1); net state 3 is set
        // when at least one request was sent.
        boolean success = MovieDataManager.getInstance().getTopicManager().listHotKey(0, this, 9);

        boolean success1 = MovieDataManager.getInstance().getMovieManager().listHotMovieCategories(1, this, 10);

        if(success || success1){
            setNetState(3);
        }
    }

    /**
     * Tag ids are the positions in strKeys, so the first stored key gets id 0.
     */
    private void copyHistoryTags(ArrayList<String> strKeys, ArrayList<TagItem> historyTags) {
        int size = strKeys.size();
        for (int i = 0; i < size; i++) {
            String key = strKeys.get(i);
            TagItem tag = new TagItem();
            tag.setId(i);
            tag.setTitle(key);
            historyTags.add(tag);
        }
    }

    /**
     * Exact, case-sensitive title match found by a linear scan over all tags.
     */
    private boolean containsTag(String text,ArrayList<TagItem> tags){
        int size = tags.size();
        for (int i = 0; i < size; i++) {
            if(text.equals(tags.get(i).getTitle())){
                return true;
            }
        }
        return false;
    }

    public void addHistoryKeyword(final String keyword){
        // A keyword already in history is ignored entirely: it is not moved to the front and not
        // saved again.
        if(containsTag(keyword,historyTags) == false) {
            // The section is hidden when history was empty or cleared, so it is rebuilt first from
            // the manager's history, before the new key is added there.
            if (localHistoryView.getVisibility() == View.GONE) {
                initLocalHistory();
            }
            // The new tag goes first; its id is the list size before insertion.
            final TagItem tmpTag = new TagItem(historyTags.size(), keyword);
            historyTags.add(0, tmpTag);
            historyTagList.addTag(0, tmpTag);
            // keep at most 20 history keywords
            if (historyTags.size() > 20) {
                // Example: with 20 tags a new key makes 21, and index 20, the oldest, is removed
                // from both the list and the view.
                historyTagList.removeTag(historyTags.remove(20));
            }
            // The manager's history is updated on the calling thread, while the data store write
            // is queued on a worker thread.
            MovieDataManager.getInstance().getTopicManager().addSearchHistory(keyword);
            ThreadUtil.postToWorker(new Runnable() {
                @Override
                public void run() {
                    MovieDataManager.getInstance().getDataStore().addSearchKey(keyword);
                }
            });
        }
    }

    private void clearHistory(){
        // Clearing an already empty history does nothing, not even a store write.
        if(historyTags.size() > 0) {
            localHistoryView.setVisibility(View.GONE);
            historyTags.clear();
            historyTagList.removeAllViews();
            MovieDataManager.getInstance().getTopicManager().clearSearchHistory();
            ThreadUtil.postToWorker(new Runnable() {
                @Override
                public void run() {
                    MovieDataManager.getInstance().getDataStore().clearSearchKeys();
                }
            });
        }
    }

    @Override
    public void onSuccess(Response response) {
        int responseType = response.getType();
        if (0 == responseType) {
            // Whether the section shows depends on the manager's hot-key cache, not on the
            // response data.
            boolean isEmpty = MovieDataManager.getInstance().getTopicManager().isHotKeyEmpty();
            if (isEmpty) {
                hotKeysView.setVisibility(View.GONE);
            } else {
                initHotKeys();
            }
            hasLoaded = true;
        } else if(1 == responseType){
            HotMovieCategoryInfoGroup hotMovieCategoryInfoGroup = (HotMovieCategoryInfoGroup) response.getData();
            // A missing group or child list leaves the category section as it was.
            if (hotMovieCategoryInfoGroup != null && hotMovieCategoryInfoGroup.getCategoryChildList() != null) {
                categoryLayout.setVisibility(View.VISIBLE);
                List<MovieCategoryInfo> infos = hotMovieCategoryInfoGroup.getCategoryChildList();
                if(categoryAdapter != null) {
                    categoryAdapter.setData(infos);
                }
            }
        }
    }

    @Override
    public void onFailure(Response response) {
        int responseType = response.getType();
        if (0 == responseType) {
            // Only hot-key failures change the net state: code 18 selects state 2 and any other
            // code state 1; category failures are ignored.
            if(18 == response.getCode()){
                setNetState(2);
            }else {
                setNetState(1);
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        MovieDataManager.getInstance().getTopicManager().removeCallbacksOf(this);
        MovieDataManager.getInstance().getMovieManager().removeCallbacksOf(this);
    }

    /**
     * 点击分类进入分类页
     */
    @Override
    public void onTypeClick(MovieCategoryInfo info) {
        KeyboardUtils.hideKeyboard(searchInput);
        // Id -1 opens the full category activity; any other id asks the host SearchActivity2 to
        // show that category.
        if (info.getId() == -1) {
            Intent intent = new Intent(getActivity(), MovieCategoryActivity.class);
            getActivity().startActivity(intent);
        } else {
            ((SearchActivity2) getActivity()).showCategory(info);
        }
        String[] paramsName = {"movieCategoryId", "movieCategoryName"};
        String[] paramValues = {info.getId() + "", info.getName()};
        EventLogger.logEventWithParams(getActivity(), "search_cat", paramsName, paramValues);
    }
}

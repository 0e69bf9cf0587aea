/*
 * Loads the movie category tree from the movie manager and shows it as a list of rows, each
 * holding a grid of at most six subcategories. loadData requests the tree with type 0 for a first
 * load and type 1 for a pull-to-refresh. onSuccess and onFailure branch on those same response
 * types. A successful load replaces categories and passes them to CategoryRowAdapter, which splits
 * each top-level category's children into rows, and each row's CategoryGridAdapter draws the
 * cells. A cell tap finds its row through the grid's tag and reports the category to
 * CategoryCallback and EventLogger.
 */
package com.ixvalix.movie.ui.movies;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.dbdfdfgf.dgfsdg.R;
import com.ixvalix.common.activity.NetStateFragment;
import com.ixvalix.common.component.RefreshListView;
import com.ixvalix.common.utils.ThreadUtil;
import com.ixvalix.common.utils.http.ResponseListener;
import com.ixvalix.common.utils.imageloader.ImageLoadHelper;
import com.ixvalix.common.utils.net.response.Response;
import com.ixvalix.movie.data.bean.MovieCategoryInfo;
import com.ixvalix.movie.data.bean.MovieCategoryInfoGroup;
import com.ixvalix.movie.data.manager.EventLogger;
import com.ixvalix.movie.data.manager.MovieDataManager;
import com.ixvalix.movie.ui.common.DSImageView;
import com.ixvalix.movie.ui.listener.CategoryCallback;

import java.util.ArrayList;

public class MovieCategoryFragment extends NetStateFragment implements ResponseListener {


    private RefreshListView listView;
    /**
     * Reused across loads: it is cleared and refilled on each handled success.
     */
    private ArrayList<MovieCategoryInfo> categories = new ArrayList<>();
    private CategoryCallback categoryListener;
    private CategoryRowAdapter categoryAdapter;
    /**
     * Set after any handled success, including an empty result, so later page entries don't
     * reload.
     */
    private boolean loaded = false;

    public void setCategoryListener(CategoryCallback listener) {
        categoryListener = listener;
    }


    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.layout_list, null);

        view.setBackgroundColor(getResources().getColor(R.color.color_white_activity_bg2));
        listView = (RefreshListView) view.findViewById(R.id.list);
        // A pull-to-refresh calls loadData(true), which is answered with response type 1.
        listView.setCanRefresh(true);

        listView.setOnRefreshListener(new com.ixvalix.component.refresh.RefreshListView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadData(true);
            }
        });

        // Shown by the list when it holds no items.
        View nodivView = inflater.inflate(R.layout.item_list_bottom, null);
        listView.setCustomNoDataView(nodivView);

        listView.setScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Fires on every scroll callback. For example, 10 items with 6 visible enable
                // load-more, while 5 items with 5 visible do not. A new listener is installed and
                // no-more-data is marked on each callback that passes this check.
                if (totalItemCount > visibleItemCount) {
                    listView.setCanLoadMore(true);
                    listView.setOnLoadMoreListener(new com.ixvalix.component.refresh.RefreshListView.OnLoadMoreListener() {
                        @Override
                        public void onLoadMore() {
                            loadMore();
                        }
                    });
                    listView.setNoMoreData(true);
                }
            }
        });



        categoryAdapter = new CategoryRowAdapter();
        listView.setAdapter(categoryAdapter);

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops this fragment's callbacks from the movie manager once the views are gone, because
        // onSuccess and onFailure touch listView and the adapters.
        MovieDataManager.getInstance().getMovieManager().removeCallbacksOf(this);
    }

    @Override
    public void onPageEnter() {
        if (!loaded) {
            loadData(false);
        }
    }

    @Override
    public void onPageLeave() {

    }

    @Override
    protected String getPageName() {
        return "MovieCategoryFragment";
    }

    @Override
    public void onRetry() {
        super.onRetry();
        loadData(false);
    }

    protected void loadData(boolean reload) {
        // Type 0 is used for a first load or a retry, and type 1 for a pull-to-refresh.
        int delayType = 0;
        if (reload) {
            delayType = 1;
        }

        if (MovieDataManager.getInstance().getMovieManager().listCategories(delayType, this)) {
            // A refresh keeps the current content and net state on screen. Only a first load or a
            // retry that the manager accepts switches to state 0.
            if (!reload) {
                setNetState(0);
            }
        }
    }

    protected void loadMore() {

    }

    @Override
    public void onSuccess(Response response) {

        int delayType = response.getType();
        // Responses of any other type are ignored and leave loaded unchanged.
        if (delayType == 0 || 1 == delayType) {

            MovieCategoryInfoGroup group = (MovieCategoryInfoGroup) response.getData();

            categories.clear();
            // A null or empty category list leaves categories empty.
            if ((group.getCategoryList() != null) && (group.getCategoryList().size() > 0)) {
                categories.addAll(group.getCategoryList());
            }


            // A first load shows state 3, while a refresh instead ends the pull header with
            // success.
            if (delayType == 0) {
                setNetState(3);
            } else {
                listView.finishRefresh(true);

            }
            // An empty result then switches to state 2 after either branch, the same state a
            // failure with code 18 gets.
            if (categories.size() <= 0) {

                setNetState(2);
            }

            // Runs even when the result is empty, so rows from an earlier load are cleared.
            categoryAdapter.setData(categories);
            loaded = true;
        }
    }

    @Override
    public void onFailure(Response response) {
        int delayType = response.getType();
        if (delayType == 0) {
            // On a first load, code 18 shows state 2 and any other code shows state 1.
            if (18 == response.getCode()) {
                setNetState(2);
            } else {
                setNetState(1);
            }
        } else if (1 == delayType) {
            // A failed refresh only ends the pull header, and the previously shown categories
            // stay.
            listView.finishRefresh(false);


        }
    }

    /**
     * Flattens the category tree into rows. Each top-level category with children becomes one or
     * more rows of up to six children, and categories without children produce no row.
     */
    private class CategoryRowAdapter extends BaseAdapter {

        /**
         * Rebuilt from scratch by each setData call.
         */
        private ArrayList<CategoryRow> data = new ArrayList<>();

        public void setData(ArrayList<MovieCategoryInfo> categories) {

            data.clear();
            for (int i = 0; i < categories.size(); i++) {
                if (categories.get(i).getCategoryChild() != null && categories.get(i).getCategoryChild().size() > 0) {
                    // Rounds up to whole rows of six. For example, 13 children give (13 + 5) / 6 =
                    // 3 rows of 6, 6 and 1, and 6 children give 11 / 6 = 1.
                    int groupCount = (categories.get(i).getCategoryChild().size() + 5) / 6;
                    for (int j = 0; j < groupCount; j++) {
                        CategoryRow row = new CategoryRow();
                        // Rows of the first top-level category get type 1 and all others get type
                        // 2. If that first category has no children, no row gets type 1.
                        if (i == 0) {
                            row.type = 1;
                        } else {
                            row.type = 2;
                        }
                        // Only a category's first row carries its name. Continuation rows have a
                        // null title, so getView hides their title bar.
                        if (j == 0) {
                            row.title = categories.get(i).getName();
                        } else {
                            row.title = null;
                        }

                        row.items = new ArrayList<>();
                        // Takes children j*6 to j*6+5 and stops at the end. For example, with 13
                        // children and j = 2, k = 0 adds index 12 and k = 1 breaks.
                        for (int k = 0; k < 6; k++) {
                            if (j * 6 + k < categories.get(i).getCategoryChild().size()) {
                                row.items.add(categories.get(i).getCategoryChild().get(j * 6 + k));
                            } else {
                                break;
                            }
                        }
                        data.add(row);
                    }
                }
            }
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return data.size();
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public Object getItem(int position) {
            return data.get(position);
        }

        @Override
        public int getViewTypeCount() {
            return 2;
        }

        @Override
        public int getItemViewType(int position) {
            // Maps row type 1 or 2 to view type 0 or 1, which fits the two types that
            // getViewTypeCount declares.
            return ((CategoryRow) getItem(position)).type - 1;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            if (convertView == null) {
                convertView = View.inflate(getActivity(), R.layout.card_movie_category, null);

                CategoryRowHolder holder = new CategoryRowHolder();

                convertView.setTag(holder);

                holder.container = convertView.findViewById(R.id.title_container);
                holder.titleView = (TextView) convertView.findViewById(R.id.title);
                holder.gridView = (GridView) convertView.findViewById(R.id.grid);
                holder.gridAdapter = new CategoryGridAdapter();
                holder.gridView.setAdapter(holder.gridAdapter);
                holder.gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {


                        // The grid's tag holds the position that getView set for the row it
                        // currently shows, so a recycled row view still resolves to the right row.
                        int row = (Integer)parent.getTag();

                        CategoryRow categoryRow = (CategoryRow) getItem(row);
                        MovieCategoryInfo category = categoryRow.items.get(position);

                        if(null != categoryListener)
                        {
                            categoryListener.onCategoryClicked(category);
                        }

                        String sectionName = "";
                        // Only list row 0 logs "cat_district". For example, if the first category
                        // has 13 children, taps in its rows 1 and 2 log "cat_type".
                        if(row == 0){
                            sectionName = "cat_district";
                        }else{
                            sectionName = "cat_type";
                        }

                        EventLogger.logEventWithParam(getActivity(), sectionName, "categoryTitle", category.getName());

                    }
                });



            }

            CategoryRowHolder holder = (CategoryRowHolder) convertView.getTag();

            CategoryRow row = (CategoryRow) getItem(position);
            // Null and empty titles both hide the whole title container.
            if (!TextUtils.isEmpty(row.title)) {

                holder.container.setVisibility(View.VISIBLE);
                holder.titleView.setText(row.title);
            } else {

                holder.container.setVisibility(View.GONE);
            }

            // Passes the row type (1 or 2) to the grid adapter, where it picks the cell layout.
            holder.gridAdapter.setData(row.type, row.items);
            // Updated on every bind, because the click listener above reads it to find the row.
            holder.gridView.setTag(position);

            return convertView;
        }


        private class CategoryRow {

            public int type;
            public String title;
            public ArrayList<MovieCategoryInfo> items;
        }


        class CategoryRowHolder {

            public View container;
            public TextView titleView;
            public GridView gridView;
            public CategoryGridAdapter gridAdapter;
        }

    }


    private class CategoryGridAdapter extends BaseAdapter {

        private ArrayList<MovieCategoryInfo> items = new ArrayList<>();
        /**
         * Holds the row type, 1 or 2, and is used only to choose the view type of every cell.
         */
        private int columns;

        public void setData(int columns, ArrayList<MovieCategoryInfo> items) {

            this.columns = columns;

            this.items.clear();
            if ((items != null) && (items.size() > 0)) {
                this.items.addAll(items);
            }
            // The grid is notified at once, and a further refresh is posted to the main thread.
            notifyDataSetChanged();
            ThreadUtil.postToMain(new Runnable() {
                @Override
                public void run() {
                    notifyDataSetChanged();
                }
            });
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public int getViewTypeCount() {
            return 2;
        }

        @Override
        public int getItemViewType(int position) {
            // Every cell in one grid shares the same view type, 0 or 1.
            return columns - 1;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            int type = getItemViewType(position);

            if (convertView == null) {

                // Type 0 uses the style1 cell layout and type 1 the style2 layout. The placeholder
                // chosen below follows the same split.
                if (type == 0) {
                    convertView = View.inflate(getActivity(), R.layout.card_movie_category_style1_item, null);
                } else {
                    convertView = View.inflate(getActivity(), R.layout.card_movie_category_style2_item, null);
                }

                CategoryItemHolder holder = new CategoryItemHolder();

                convertView.setTag(holder);

                holder.titleView = (TextView) convertView.findViewById(R.id.title);
                holder.coverView = (ImageView) convertView.findViewById(R.id.cover);

                // The foreground is enabled only when the layout supplies a DSImageView for the
                // cover.
                if (holder.coverView instanceof DSImageView) {
                    ((DSImageView) holder.coverView).setForegroundEnable(true);
                }



            }

            CategoryItemHolder holder = (CategoryItemHolder) convertView.getTag();

            MovieCategoryInfo item = (MovieCategoryInfo) getItem(position);

            holder.titleView.setText(item.getName());

            // The placeholder picked here matches the cell style chosen for this view type.
            int imageRes;
            if (type == 0) {
                imageRes = R.drawable.default_movie_category_166_64;
            } else {
                imageRes = R.drawable.default_movie_category_166_120;
            }

            // Shows the placeholder until the category image from getImgUrl loads.
            ImageLoadHelper.loadImageWithPlaceholder(getActivity(), holder.coverView, imageRes, item.getImgUrl());

            return convertView;
        }

        class CategoryItemHolder {

            public TextView titleView;
            public ImageView coverView;
        }

    }


}

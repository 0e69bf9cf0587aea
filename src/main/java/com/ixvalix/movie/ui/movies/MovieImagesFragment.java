/*
 * Shows a grid of image thumbnails loaded in pages, and tapping one opens a gallery with a caption
 * for each image. loadPage and loadNextPage do nothing here. Subclasses issue the requests, with
 * type 0 for the first load, 1 for a refresh and 2 for the next page, and onSuccess or onFailure
 * read that type back. imageUrls feeds both the grid and the gallery, while photoInfos supplies
 * the captions.
 */
package com.ixvalix.movie.ui.movies;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.dbdfdfgf.dgfsdg.R;
import com.ixvalix.common.activity.NetStateFragment;
import com.ixvalix.common.component.RefreshGridView;
import com.ixvalix.common.utils.http.ResponseListener;
import com.ixvalix.common.utils.imageloader.ImageLoadHelper;
import com.ixvalix.common.utils.net.response.Response;
import com.ixvalix.movie.AppNavigator;
import com.ixvalix.movie.data.bean.MovieImagesGroup;
import com.ixvalix.movie.data.bean.MoviePhotoInfo;
import com.ixvalix.movie.data.manager.EventLogger;
import com.ixvalix.movie.data.manager.MovieDataManager;

import java.util.ArrayList;

public class MovieImagesFragment extends NetStateFragment implements ResponseListener {

    private RefreshGridView gridView;

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = View.inflate(getActivity(),R.layout.activity_movie_images,null);

        gridView = (RefreshGridView) root.findViewById(R.id.grid);
        gridView.setCanRefresh(true);
        gridView.setOnRefreshListener(new RefreshGridView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadPage(true);
            }
        });

        // The gallery gets every URL, the tapped position, and one caption per entry in
        // photoInfos. The captions line up by index with photoInfos, not with imageUrls.
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ArrayList<String> titles = new ArrayList<>();
                for (int i=0; i<photoInfos.size(); i++) {
                    MoviePhotoInfo info = photoInfos.get(i);
                    // Only the part before the first space of the publish time is shown. For
                    // example, "2020-01-02 10:00" becomes "2020-01-02". A null or empty publish
                    // time is not split.
                    String[] subStr = TextUtils.isEmpty(info.getPublishTime()) ? new String[]{""} : info.getPublishTime().split(" ");
                    String title;
                    // The caption is chosen by which fields are present. For example, an author
                    // "A" with no publish time gives "来自：A", and with neither field the caption is
                    // empty.
                    if (!TextUtils.isEmpty(info.getAuthor()) && !TextUtils.isEmpty(info.getPublishTime())) {
                        title = "来自：" + info.getAuthor() + "    时间：" + subStr[0];
                    } else if (!TextUtils.isEmpty(info.getAuthor())) {
                        title = "来自：" + info.getAuthor();
                    } else if (!TextUtils.isEmpty(info.getPublishTime())) {
                        title = "时间：" + subStr[0];
                    } else {
                        title = "";
                    }

                    titles.add(title);
                }
                AppNavigator.openImageGalleryWithTitles(getContext(), imageUrls, position,titles);

                // Only the type read from the fragment's arguments decides this event. A value of
                // 1 logs it.
                if (type == 1) {
                    EventLogger.logEvent(getContext(), "hotmovie_allposter");
                }
            }
        });

        adapter = new PosterAdapter();
        gridView.setAdapter(adapter);

        return root;
    }

    /**
     * Set after a first load or refresh succeeds, so onPageEnter does not load again.
     */
    private boolean loaded;
    @Override
    public void onPageEnter() {
        // The type is read from the arguments again on every entry, and it falls back to -1 when
        // the key is absent. The fragment must have arguments set.
        type = getArguments().getInt("type",-1);

        if (!loaded) {
            loadPage(false);
        }
    }

    @Override
    public void onPageLeave() {

    }

    @Override
    protected String getPageName() {
        return "MovieImagesFragment";
    }

    /**
     * Drops pending responses for this fragment when it is destroyed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        MovieDataManager.getInstance().getMovieManager().removeCallbacksOf(this);
    }

    /**
     * A retry repeats the first load, not a refresh.
     */
    @Override
    public void onRetry() {
        super.onRetry();
        loadPage(false);
    }

    // data
    private ArrayList<String> imageUrls = new ArrayList<>();
    /**
     * Photo details used only for gallery captions. They are filled and cleared together with
     * imageUrls.
     */
    private ArrayList<MoviePhotoInfo> photoInfos = new ArrayList<>();
    /**
     * Argument value that decides whether tapping an image logs an event.
     */
    private int type;
    /**
     * Start index for the next page. Each success sets it to the response's start index plus
     * pageSize.
     */
    protected int nextStart = 0;
    protected boolean hasMore = false;
    /**
     * Number of images asked for in each page request.
     */
    protected int pageSize = 21;
    private PosterAdapter adapter;

    /**
     * Left empty here. Subclasses override it to request the first page, starting at 0.
     */
    protected void loadPage(boolean requestFromServer) {

    }

    protected void loadNextPage() {

    }

    ////////////////////以下为ResponseListener////////////////////
    /**
     * 一个接口请求成功处理返回的数据
     *
     * @param response 返回的所有数据
     */
    @Override
    public void onSuccess(Response response) {
        int type = response.getType();
        // Types 0 and 1 replace both lists with the first page. The branch also sets up load-more
        // and turns off pull-to-refresh, so the grid can only be refreshed before its first load
        // succeeds.
        if (type == 0 || 1 == type) {
            imageUrls.clear();
            photoInfos.clear();

            MovieImagesGroup imageGroup = (MovieImagesGroup)(response.getData());
            if(imageGroup.getImageList() != null  && imageGroup.getImageList().size() > 0) {
                imageUrls.addAll(imageGroup.getImageList());
            }
            if (imageGroup.getImageDataArray() != null && imageGroup.getImageDataArray().size() > 0) {
                photoInfos.addAll(imageGroup.getImageDataArray());
            }
            // With a start index of 0 and a pageSize of 21, nextStart becomes 21.
            nextStart = imageGroup.getStartIndex() + pageSize;
            hasMore = imageGroup.hasMore();

            if (type == 0) {
                setNetState(3);
            } else {
                gridView.finishRefreshWithLoadState(true, hasMore);
            }

            // Emptiness is judged by imageUrls only, because that list drives the grid.
            if(imageUrls.size() <= 0){
                showNoData("暂无相关图片，小毒正在努力增加中");
            }

            // Load-more is switched on only when the server reports more images.
            if (hasMore) {
                gridView.setCanLoadMore(true);
                gridView.setOnLoadMoreListener(new RefreshGridView.OnLoadMoreListener() {
                    @Override
                    public void onLoadMore() {
                        loadNextPage();
                    }
                });
            }

            gridView.setCanRefresh(false);
            adapter.notifyDataSetChanged();
            loaded = true;
        } else if (2 == type) {
            // Type 2 appends the next page to both lists without checking for duplicates.
            // Load-more is turned off once the server reports no more images.
            MovieImagesGroup imageGroup = (MovieImagesGroup)(response.getData());
            if(imageGroup.getImageList() != null  && imageGroup.getImageList().size() > 0) {
                imageUrls.addAll(imageGroup.getImageList());
            }
            if (imageGroup.getImageDataArray() != null && imageGroup.getImageDataArray().size() > 0) {
                photoInfos.addAll(imageGroup.getImageDataArray());
            }
            nextStart = imageGroup.getStartIndex() + pageSize;
            hasMore = imageGroup.hasMore();
            gridView.finishLoadMoreWithLoadState(true,hasMore);
            if (!hasMore) {
                gridView.setCanLoadMore(false);
            }

            adapter.notifyDataSetChanged();
        }
    }

    /**
     * 一个接口请求失败处理返回的数据
     *
     * @param response 返回的所有数据
     */
    @Override
    public void onFailure(Response response) {
        // Only a failed first load changes the net state. Response code 18 selects state 2 rather
        // than 1.
        int type = response.getType();
        if (type == 0) {
            if (18 == response.getCode()) {
                setNetState(2);
            } else {
                setNetState(1);
            }
        } else if (1 == type) {
            gridView.finishRefresh(false);

        } else if (2 == type) {
            gridView.finishLoadMoreWithLoadState(false,hasMore);
        }
    }

    /**
     * Binds each URL in imageUrls to an ImageView, reusing a recycled view when there is one. The
     * item id is simply the position.
     */
    private class PosterAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return imageUrls.size();
        }

        @Override
        public Object getItem(int position) {
            return imageUrls.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ImageView root;
            if (null == convertView) {
                root = (ImageView) View.inflate(getActivity(), R.layout.activity_movie_images_item, null);
            } else {
                root = (ImageView) convertView;
            }

            String image = (String) getItem(position);
            // Each URL gets the fixed suffix "-wh400" before it is loaded, and a default poster
            // drawable is passed as the placeholder.
            ImageLoadHelper.loadImageWithPlaceholder(getActivity(),root, R.drawable.default_movie_poster_1_1, image + "-wh400");

            return root;
        }
    }
}

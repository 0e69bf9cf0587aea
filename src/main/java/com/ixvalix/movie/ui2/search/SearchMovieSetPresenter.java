/*
 * Keeps the film lists found for one keyword in sheets and shows them through
 * SearchMovieSetFragment. search() requests the first page and loadMore() the page after what is
 * held. Each response goes by its request type to onGroupLoaded, which replaces sheets, or to
 * append, which adds to them. The constructor wires the presenter into the fragment, and release
 * drops its topic manager callbacks.
 */
package com.ixvalix.movie.ui2.search;

import com.ixvalix.common.utils.http.ResponseListener;
import com.ixvalix.common.utils.net.response.Response;
import com.ixvalix.movie.data.bean.SearchMovieSheetInfo;
import com.ixvalix.movie.data.bean.SearchMovieSheetInfoGroup;
import com.ixvalix.movie.data.manager.MovieDataManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Film lists found for a keyword. The search page hands in its first page (onGroupLoaded); the
 * list page searches by itself (request type 1); further pages are type 2.
 */
public class SearchMovieSetPresenter implements ResponseListener {

    private final SearchMovieSetFragment view;
    private final List<SearchMovieSheetInfo> sheets = new ArrayList<>();
    private String keyword;
    private int pageSize = 20;

    public SearchMovieSetPresenter(SearchMovieSetFragment view) {
        this.view = view;
        view.setPresenter(this);
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public void search() {
        if (MovieDataManager.getInstance().getTopicManager().searchMovieSheet(1, this, keyword, 0, pageSize)) {
            view.setNetState(0);
        }
    }

    public void loadMore() {
        // The next page starts at the number of sheets held: with 20 loaded, the request starts at
        // 20. No page state is set; the list footer shows the progress.
        MovieDataManager.getInstance().getTopicManager().searchMovieSheet(2, this, keyword, sheets.size(), pageSize);
    }

    /**
     * The film's new mark is told to every screen through the film manager (type 3).
     */
    public void markMovie(int movieId, int state) {
        MovieDataManager.getInstance().getMovieManager().markMovie(view.getActivity(), 3, this, movieId, state);
    }

    public void onGroupLoaded(SearchMovieSheetInfoGroup group) {
        sheets.clear();
        append(group);
    }

    private void append(SearchMovieSheetInfoGroup group) {
        // A null group or list adds nothing and counts as no more pages, but showSheets still runs
        // so the loading footer ends.
        if (group != null && group.getSearchMovieSheetList() != null) {
            sheets.addAll(group.getSearchMovieSheetList());
        }
        view.showSheets(sheets, group != null && group.hasMore());
    }

    public void release() {
        MovieDataManager.getInstance().getTopicManager().removeCallbacksOf(this);
    }

    @Override
    public void onSuccess(Response response) {
        // Only types 1 and 2 change the list; the type-3 mark response is ignored here.
        if (1 == response.getType()) {
            onGroupLoaded((SearchMovieSheetInfoGroup) response.getData());
        } else if (2 == response.getType()) {
            append((SearchMovieSheetInfoGroup) response.getData());
        }
    }

    @Override
    public void onFailure(Response response) {
        if (1 == response.getType()) {
            view.setNetState(1);
        } else if (2 == response.getType()) {
            // A failed next page keeps the loaded sheets and reports no more pages, so the list
            // stops asking for more.
            view.showSheets(sheets, false);
        }
    }
}

/*
 * Declares a collection-list view interface (refresh state, loading visibility, per-position
 * collected state) and an empty presenter interface extending ViewStateCallback.
 */
package com.ixvalix.movie.ui2.movie.movieset;

import com.ixvalix.movie.PageCallback;
import com.ixvalix.movie.ViewStateCallback;

public class MovieSetContract {

    interface CollectionListView extends PageCallback {
        void setRefreshState(boolean hasMore, int total);

        void setLoadingVisibility(int visibility);

        void setCollectedState(int position, boolean cancel);

    }

    interface CollectionListPresenter extends ViewStateCallback {

    }

}

/*
 * Loads the recommendation list for a RecommendGroupView and resolves grid clicks against it.
 * onStart calls view.showLoading, the view calls back loadRecommends, and a type 1 response
 * replaces the list and pushes it to the view. onStop and onRelease do nothing.
 */
package com.ixvalix.movie.ui2.movie.hotcomment;

import android.view.View;

import com.ixvalix.common.utils.http.ResponseListener;
import com.ixvalix.common.utils.net.response.Response;
import com.ixvalix.movie.data.bean.RecommendInfo;
import com.ixvalix.movie.data.bean.RecommendInfoGroup;
import com.ixvalix.movie.data.manager.MovieDataManager;

import java.util.ArrayList;

public class RecommendGroupPresenterImpl implements ResponseListener, RecommendGroupContract.RecommendGroupPresenter {

    private RecommendGroupContract.RecommendGroupView view;
    private ArrayList<RecommendInfo> recommends = new ArrayList<>();

    public RecommendGroupPresenterImpl(RecommendGroupContract.RecommendGroupView view) {
        this.view = view;
        // Wires both directions at construction, so the view has its presenter before it calls
        // onStart.
        this.view.setPresenter(this);
    }

    @Override
    public void onStart() {
        // Does not load directly: the view's showLoading calls loadRecommends.
        view.showLoading();
    }

    @Override
    public void onStop() {
    }

    @Override
    public void onRelease() {
    }

    @Override
    public void loadRecommends(boolean loadMore) {
        // The first argument matches response type 1, which onSuccess and onFailure check. The
        // other values are passed through unchanged.
        MovieDataManager.getInstance().getUserManager().loadFuncPosition(1, this, 4, 3);
    }

    @Override
    public void onRecommendClick(View view, int index) {
        // index must be within the last loaded list; it comes straight from the grid's adapter
        // position.
        this.view.showRecommendClicked(recommends.get(index), index);
    }

    @Override
    public void onSuccess(Response response) {
        int type = response.getType();
        if (1 == type) {
            // Each success replaces the list, so positions refer to the latest response only.
            recommends.clear();

            RecommendInfoGroup infoGroup = (RecommendInfoGroup) response.getData();
            if (infoGroup.getRecommends() != null && infoGroup.getRecommends().size() > 0) {
                recommends.addAll(infoGroup.getRecommends());
            }

            // RecommendDFanHotCommentGroupFragment implements showError as a no-op. The visible
            // result comes from showRecommends.
            view.showError();
            view.showRecommends(recommends);
        }
    }

    @Override
    public void onFailure(Response response) {
        int type = response.getType();
        // Only type 1 failures are handled, and the group fragment's showEmpty does nothing, so
        // the previous list stays shown.
        if (1 == type) {
            view.showEmpty();
        }
    }

}

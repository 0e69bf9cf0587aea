/*
 * Fetches the user's combined topic and topic-opus data once and builds one UserDynamicFragment
 * page for each part that is present. requestData sends the request; onSuccess first forwards the
 * response to the hosting activity when it is a ResponseListener, then fills the shared fragments
 * list that createFragments returns and hands it to setFragments. loaded is set only after a type
 * 0 success, so each page entry before that sends the request again.
 */
package com.ixvalix.movie.ui.user;

import android.support.v4.app.FragmentActivity;

import com.ixvalix.common.activity.PagerFragment;
import com.ixvalix.common.activity.PageFragment;
import com.ixvalix.common.utils.http.ResponseListener;
import com.ixvalix.common.utils.net.response.Response;
import com.ixvalix.movie.data.bean.UserTopicOpusData;
import com.ixvalix.movie.data.manager.MovieDataManager;

import java.util.ArrayList;

/**
 * 用户发表的话题和话题作品
 */
public class UserTopicOpusFragment extends PagerFragment implements ResponseListener{
	private boolean loaded = false;
	/**
	 * The same list is returned by createFragments and refilled in onSuccess, so the pager always
	 * sees the latest pages.
	 */
	private ArrayList<PageFragment> fragments = new ArrayList<PageFragment>();
	@Override
	protected ArrayList<PageFragment> createFragments() {
		return fragments;
	}

	@Override
	public void onRetry() {
		requestData();
	}

	public void requestData(){
		// Asks for up to 10 entries per part; net state 0 is set straight after sending.
		MovieDataManager.getInstance().getAccountManager().listMyTopicCombineInfo(0, this, 10);
		this.setNetState(0);
	}
	public void unregisterListener(){
		MovieDataManager.getInstance().getAccountManager().removeCallbacksOf(this);
	}

	@Override
	public void onPageEnter() {
		super.onPageEnter();
		if(!loaded){
			requestData();
		}
	}
	@Override
	public void onPageLeave() {
		super.onPageLeave();
	}

	@Override
	public void onSuccess(Response response) {

		FragmentActivity aty = this.getActivity();
		if(aty instanceof ResponseListener){
			ResponseListener rl = (ResponseListener)aty;
			rl.onSuccess(response);
		}

		if(response.getType() == 0){
			UserTopicOpusData data = (UserTopicOpusData)response.getData();
			if(data.hasTopicInfo() || data.hasOpusInfo()){
				this.setNetState(3);
				UserDynamicFragment fragment = null;
				fragments.clear();
				if(data.hasTopicInfo()){
					// Content type 3 makes the page request topics on refresh and load-more; type
					// 4 below makes it request opus.
					fragment = new UserDynamicFragment();
					fragment.setContentType(3);
					if(data.getTopicDataGroup() != null){
						// The page starts from the list in the response, so it shows data without
						// a request of its own.
						fragment.setInitialData(data.getTopicDataGroup().getDynamicDataList(), 0, data.getTopicDataGroup().hasMore());
					}
					fragments.add(fragment);
				}
				if(data.hasOpusInfo()){
					fragment = new UserDynamicFragment();
					fragment.setContentType(4);
					if(data.getOpusDataGroup() != null){
						fragment.setInitialData(data.getOpusDataGroup().getDynamicDataList(), 0, data.getOpusDataGroup().hasMore());
					}
					fragments.add(fragment);
				}
				this.setFragments(fragments);
				if(fragments.size() <= 0){
					showNoData("没有参与话题");
				}
			}else{
				showNoData("没有参与话题");
			}
			loaded = true;
		}
	}

	@Override
	public void onFailure(Response response) {
		if(response.getType() == 0){
			// Code 18 sets state 2, the no-data state UserDynamicFragment also uses for empty
			// lists; any other failure sets state 1.
			if(18 == response.getCode()){
				this.setNetState(2);
			}else{
				this.setNetState(1);
			}
		}
	}
}

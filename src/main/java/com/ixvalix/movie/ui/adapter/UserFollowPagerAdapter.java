/*
 * Pages a followed-users screen: each page is a vertical RecyclerView showing one group of users
 * through its own FollowUserAdapter. Follow and avatar clicks are passed to the
 * OnUserFollowPageListener. Because getItemPosition always returns POSITION_NONE, each setGroups
 * call makes the pager rebuild every page from the new groups.
 */
package com.ixvalix.movie.ui.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dbdfdfgf.dgfsdg.R;
import com.ixvalix.movie.data.bean.UserInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 个人中心 关注页面 适配器
 */
public class UserFollowPagerAdapter extends PagerAdapter {

    public interface OnUserFollowPageListener {
        /**
         * Receives the two indices reported by FollowUserAdapter, unchanged; the page index is not
         * added.
         */
        public void onItemAction(int postion, int subPostion);

        public void onItemClick(int position);
    }

    private Context context;

    private OnUserFollowPageListener pageListener;

    /**
     * setGroups replaces this reference, and getCount and instantiateItem read it directly.
     */
    private List<List<UserInfo>> groups = new ArrayList<List<UserInfo>>();

    public UserFollowPagerAdapter(Context context) {
        this.context = context;
    }

    public void setOnPageListener(OnUserFollowPageListener l) {
        pageListener = l;
    }

    @Override
    public int getItemPosition(Object object) {
        // Every existing page counts as stale, so after notifyDataSetChanged the pager destroys
        // and recreates all pages.
        return POSITION_NONE;
    }

    public void setGroups(List<List<UserInfo>> groups) {
        // The caller's list is kept, not copied, so later changes to it reach the adapter.
        this.groups = groups;
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return groups.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        // Each page gets a freshly inflated view and its own FollowUserAdapter; nothing is reused
        // between pages.
        View view = LayoutInflater.from(context).inflate(R.layout.activity_user_head_follow_more_recycler, container, false);
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.grid);
        recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        FollowUserAdapter adapter = new FollowUserAdapter(context);
        adapter.setListener(new FollowUserAdapter.FollowClickListener() {
                    @Override
                    public void onFollowClick(int pos1, int pos2) {
                        if (pageListener != null) {
                            pageListener.onItemAction(pos1, pos2);
                        }
                    }

                    @Override
                    public void onAvatarClick(int post) {
	                    	 if (pageListener != null) {
	                         pageListener.onItemClick(post);
		                     }
                    }
                }
        );
        recyclerView.setAdapter(adapter);

        adapter.setUsers(groups.get(position));

        // The view must be added to the container and returned as the key, because
        // isViewFromObject compares by identity and destroyItem casts the key back to a View.
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
    	container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}

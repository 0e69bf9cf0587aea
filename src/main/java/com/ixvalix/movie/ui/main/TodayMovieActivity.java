/*
 * A deprecated two-tab activity: the base class builds the tabs from the two fragments and the two
 * titles, which must stay in the same order. The status bar is set up after super.onCreate.
 */
package com.ixvalix.movie.ui.main;

import android.os.Bundle;

import com.ixvalix.common.activity.ActivityHelper;
import com.ixvalix.common.activity.BaseActionbarTabFragmentActivity2;
import com.ixvalix.common.activity.PageFragment;

import java.util.ArrayList;

@Deprecated
public class TodayMovieActivity extends BaseActionbarTabFragmentActivity2 {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityHelper.setupStatusBar(this);
    }

    @Override
    protected ArrayList<PageFragment> getFragments() {
        ArrayList<PageFragment> list = new ArrayList<PageFragment>();
        list.add(new HotPlayingFragment());
        list.add(new WillPlayingFragment());
        return list;
    }

    @Override
    protected String[] getTabTitles() {
        return new String[] { "正在热映", "即将上映"};
    }
}

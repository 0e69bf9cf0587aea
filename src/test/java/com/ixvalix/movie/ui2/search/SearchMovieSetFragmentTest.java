/*
 * Checks that the movie-sheet search results follow what the presenter hands over. A group with
 * results fills the list and hides the empty page. An empty group then clears the list and shows
 * that page again. found builds result groups from titles, and shownTitles lays the list out at a
 * fixed size and reads each row's title. The presenter is built around the fragment before the
 * fragment is attached to a bare host activity.
 */
package com.ixvalix.movie.ui2.search;

import static org.junit.Assert.assertEquals;

import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import com.dbdfdfgf.dgfsdg.R;
import com.ixvalix.movie.data.bean.MovieInfo;
import com.ixvalix.movie.data.bean.MovieSetInfo;
import com.ixvalix.movie.data.bean.SearchMovieSheetInfo;
import com.ixvalix.movie.data.bean.SearchMovieSheetInfoGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SearchMovieSetFragmentTest {

    /**
     * Builds one sheet per name, each with an empty movie list, the same modify time and empty
     * highlights, so rows differ only by name; with no names it gives a group whose list is empty.
     */
    private static SearchMovieSheetInfoGroup found(String... names) {
        List<SearchMovieSheetInfo> sheets = new ArrayList<>();
        for (String name : names) {
            MovieSetInfo movieSet = new MovieSetInfo();
            movieSet.setName(name);
            movieSet.setModifyDatetime("2017-03-05 10:00:00");
            movieSet.setMovieDataList(new ArrayList<MovieInfo>());
            SearchMovieSheetInfo sheet = new SearchMovieSheetInfo();
            sheet.setMovieSheetData(movieSet);
            sheet.setHighlights(new SearchMovieSheetInfo.HightLights());
            sheets.add(sheet);
        }
        SearchMovieSheetInfoGroup group = new SearchMovieSheetInfoGroup();
        group.setSearchMovieSheetList(sheets);
        return group;
    }

    /**
     * Measuring and laying out at 1080x1920 makes the list attach its rows before children are
     * read, so only rows that fit that height are counted; children without a title view are
     * skipped and add nothing.
     */
    private static List<String> shownTitles(FragmentActivity host) {
        View list = host.findViewById(R.id.recycler_view);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        List<String> titles = new ArrayList<>();
        android.view.ViewGroup rows = (android.view.ViewGroup) list;
        for (int i = 0; i < rows.getChildCount(); i++) {
            TextView title = (TextView) rows.getChildAt(i).findViewById(R.id.search_movie_sheet_title);
            if (title != null) {
                titles.add(title.getText().toString());
            }
        }
        return titles;
    }

    @Test
    public void foundListsAreShownAndNoneShowsTheEmptyPage() {
        SearchMovieSetFragment fragment = new SearchMovieSetFragment();
        SearchMovieSetPresenter presenter = new SearchMovieSetPresenter(fragment);
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        // The empty page is taken as the parent of the no-data text, so its visibility stands for
        // the whole no-data block.
        View noData = (View) host.findViewById(R.id.net_nodata_text).getParent();

        presenter.setKeyword("雨");
        presenter.onGroupLoaded(found("雨天片单", "雨中的电影"));
        assertEquals(2, shownTitles(host).size());
        assertEquals("雨天片单", shownTitles(host).get(0));
        assertEquals(View.GONE, noData.getVisibility());

        // The same fragment gets an empty group after a filled one, so this checks the switch
        // back: zero titles and the empty page visible.
        presenter.onGroupLoaded(found());
        assertEquals(0, shownTitles(host).size());
        assertEquals(View.VISIBLE, noData.getVisibility());
    }
}

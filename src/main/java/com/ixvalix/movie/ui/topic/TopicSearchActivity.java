/*
 * Searches movies by keyword through the topic manager and lists one page of results to pick from.
 * A search starts from the enter key or the search button, and its response replaces the list.
 * Tapping a row finishes the screen with that movie. Results are held in movies, which is passed
 * to the adapter after every response.
 */
package com.ixvalix.movie.ui.topic;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.Toast;

import com.dbdfdfgf.dgfsdg.R;
import com.ixvalix.common.activity.BaseActionBarNetActivity;
import com.ixvalix.common.component.RefreshListView;
import com.ixvalix.common.utils.KeyboardUtils;
import com.ixvalix.common.utils.http.ResponseListener;
import com.ixvalix.common.utils.net.response.Response;
import com.ixvalix.movie.data.bean.MovieInfo;
import com.ixvalix.movie.data.bean.MovieSearchResultInfoGroup;
import com.ixvalix.movie.data.manager.MovieDataManager;
import com.ixvalix.movie.ui.adapter.MovieSearchAdapter;

import java.util.ArrayList;

/**
 * 搜索并选择影片: a tapped movie goes back to the caller as JSON in the "movie" extra with RESULT_OK.
 */
public class TopicSearchActivity extends BaseActionBarNetActivity implements ResponseListener {

    private EditText searchInput;
    private RefreshListView listView;
    private MovieSearchAdapter adapter;
    private ArrayList<MovieInfo> movies = new ArrayList<MovieInfo>();
    /**
     * Only a first page is requested: every search uses start 0 and this size, and pull-to-refresh
     * is turned off.
     */
    private int pageSize = 20;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_topic_search);
        setTitle("添加影片");

        searchInput = (EditText) findViewById(R.id.search_input);
        searchInput.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Acting only on the enter key's ACTION_UP runs one search per press instead of
                // one for the down event and one for the up event. Returning false lets the
                // EditText handle the key as well.
                if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_UP) {
                    search();
                }
                return false;
            }
        });
        findViewById(R.id.search).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                search();
            }
        });

        listView = (RefreshListView) findViewById(R.id.list);
        listView.setCanRefresh(false);
        adapter = new MovieSearchAdapter(this);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions include the list's header views, so those are subtracted, and taps
                // outside movies are ignored. For example, with one header, position 1 picks
                // movies.get(0).
                int index = position - listView.getHeaderViewsCount();
                if (index < 0 || index >= movies.size()) {
                    return;
                }
                Intent data = new Intent();
                data.putExtra("movie", movies.get(index).toJson());
                setResult(RESULT_OK, data);
                finish();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        MovieDataManager.getInstance().getTopicManager().removeCallbacksOf(this);
    }

    private void search() {
        // The keyword is trimmed, so input of spaces alone is refused with the tip toast.
        String keyword = searchInput.getText().toString().trim();
        if (TextUtils.isEmpty(keyword)) {
            Toast.makeText(getApplicationContext(), R.string.movie_search_input_tip, Toast.LENGTH_SHORT).show();
            return;
        }
        KeyboardUtils.hideKeyboard(searchInput);
        // Request type 0 at start 0; state 0 is set only when searchMovie returns true.
        if (MovieDataManager.getInstance().getTopicManager().searchMovie(0, this, keyword, 0, pageSize)) {
            setNetState(0);
        }
    }

    @Override
    public void onSuccess(Response response) {
        MovieSearchResultInfoGroup group = (MovieSearchResultInfoGroup) response.getData();
        // Each response replaces the results. A null list in the group leaves them empty, which
        // shows the no-results message.
        movies.clear();
        if (group.getMovieDataList() != null) {
            movies.addAll(group.getMovieDataList());
        }
        adapter.setMovies(movies);
        if (movies.isEmpty()) {
            showEmptyMessage("没有找到相关影片");
        } else {
            setNetState(3);
        }
    }

    @Override
    public void onFailure(Response response) {
        // A failure sets state 1 and leaves the last results in place.
        setNetState(1);
    }
}

/*
 * Shows everyone who worked on a movie in two parts. The directors and a first set of actors come
 * from the movie passed as JSON. A request for the movie's actors then replaces the actor part
 * when it answers. Both calls to setData pass the same directors, so only the actor part changes.
 * A failed request leaves the first list in place.
 */
package com.ixvalix.movie.ui.movies;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.dbdfdfgf.dgfsdg.R;
import com.ixvalix.common.activity.BaseActionBarNetActivity;
import com.ixvalix.common.utils.http.ResponseListener;
import com.ixvalix.common.utils.net.response.Response;
import com.ixvalix.movie.AppNavigator;
import com.ixvalix.movie.data.bean.MovieInfo;
import com.ixvalix.movie.data.bean.MoviePersonSimpleInfo;
import com.ixvalix.movie.data.bean.MovieRoleInfoGroup;
import com.ixvalix.movie.data.manager.MovieDataManager;
import com.ixvalix.movie.ui.adapter.MoviePersonAndRoleAdapter;

/**
 * Everyone of a movie: its directors from the "movie" extra (the movie as JSON), then the full
 * actor list loaded for "movieId". Tapping a person opens the person's page.
 */
public class MoviePersonActivity extends BaseActionBarNetActivity implements ResponseListener {

    private MovieInfo movieInfo;
    private MoviePersonAndRoleAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_movie_person);
        setTitle("影人");

        movieInfo = MovieInfo.fromJson(getIntent().getStringExtra("movie"), MovieInfo.class);
        adapter = new MoviePersonAndRoleAdapter(this);
        // The list is usable before the request answers, showing the actors the passed movie
        // already carries.
        adapter.setData(movieInfo.getDirectorInfoList(), movieInfo.getActorInfoList());

        ListView listView = (ListView) findViewById(R.id.list);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Every item is cast to MoviePersonSimpleInfo, so the adapter must return that
                // type for directors and actors alike.
                MoviePersonSimpleInfo person = (MoviePersonSimpleInfo) adapter.getItem(position);
                AppNavigator.openPersonDetail(MoviePersonActivity.this, person.getId());
            }
        });

        MovieDataManager.getInstance().getMovieManager().listMovieActors(0, this, getIntent().getIntExtra("movieId", 0), 0, 100);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        MovieDataManager.getInstance().getMovieManager().removeCallbacksOf(this);
    }

    @Override
    public void onSuccess(Response response) {
        // The response data is cast to MovieRoleInfoGroup, and only its actors are used; the
        // directors still come from the passed movie.
        MovieRoleInfoGroup group = (MovieRoleInfoGroup) response.getData();
        adapter.setData(movieInfo.getDirectorInfoList(), group.getActorInfoList());
    }

    /**
     * The actors that came with the movie stay on show when the full list fails to load.
     */
    @Override
    public void onFailure(Response response) {
    }
}

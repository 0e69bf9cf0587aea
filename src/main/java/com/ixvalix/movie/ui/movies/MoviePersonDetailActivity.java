/*
 * Loads one person's detail and drives the screen's net state around the request. loadPerson
 * starts the request and sets net state 0 when it was started. onSuccess fills the header (avatar,
 * name, profession, info line and intro), the horizontal movie strip and the award list, then sets
 * state 3. onFailure sets state 1, and onNetRefresh asks again from there. The header holds the
 * movie strip, and the list's own adapter holds the awards.
 */
package com.ixvalix.movie.ui.movies;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dbdfdfgf.dgfsdg.R;
import com.ixvalix.common.activity.BaseActionBarNetActivity;
import com.ixvalix.common.component.HorizontalListView;
import com.ixvalix.common.utils.http.ResponseListener;
import com.ixvalix.common.utils.imageloader.ImageLoadHelper;
import com.ixvalix.common.utils.net.response.Response;
import com.ixvalix.movie.AppNavigator;
import com.ixvalix.movie.data.bean.MovieIntroInfo;
import com.ixvalix.movie.data.bean.MoviePersonDetailInfo;
import com.ixvalix.movie.data.bean.MoviePersonInfo;
import com.ixvalix.movie.data.manager.EventLogger;
import com.ixvalix.movie.data.manager.MovieDataManager;
import com.ixvalix.movie.ui.adapter.MovieIntroAdapter;
import com.ixvalix.movie.ui.adapter.MovieRewardAdapter;

/**
 * A film person's page ("personId"): profile, the movies the person took part in and the awards.
 * Opened from search, it logs the "sourceFrom" event.
 */
public class MoviePersonDetailActivity extends BaseActionBarNetActivity implements ResponseListener {

    private int personId;
    private View headView;
    private MovieIntroAdapter movieAdapter;
    private MovieRewardAdapter awardAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Uses the same layout as the person list screen, which provides the list view this page
        // builds on.
        setContentView(R.layout.activity_movie_person);
        setTitle("影人");
        personId = getIntent().getIntExtra("personId", 0);
        if (getIntent().getBooleanExtra("isFromSearch", false)) {
            EventLogger.logEvent(this, getIntent().getStringExtra("sourceFrom"));
        }

        ListView listView = (ListView) findViewById(R.id.list);
        headView = View.inflate(this, R.layout.activity_movie_person_detail_head, null);
        // The header is added before setAdapter, which older platform versions require. Passing
        // false makes the header unselectable, so the list's position 0 is the header and the
        // award rows start at 1.
        listView.addHeaderView(headView, null, false);
        awardAdapter = new MovieRewardAdapter(this);
        listView.setAdapter(awardAdapter);

        HorizontalListView movieList = (HorizontalListView) headView.findViewById(R.id.movie_list);
        movieAdapter = new MovieIntroAdapter(this);
        movieList.setAdapter(movieAdapter);
        movieList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                MovieIntroInfo movie = (MovieIntroInfo) movieAdapter.getItem(position);
                AppNavigator.openMovieDetail(MoviePersonDetailActivity.this, movie.getId());
            }
        });

        loadPerson();
    }

    private void loadPerson() {
        // State 0 is set only when the call reports that the request was started; a false return
        // leaves the state as it was.
        if (MovieDataManager.getInstance().getMovieManager().getMoviePersonDetail(0, this, personId)) {
            setNetState(0);
        }
    }

    @Override
    public void onNetRefresh() {
        // The base handling runs first, and then the request is sent again.
        super.onNetRefresh();
        loadPerson();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        MovieDataManager.getInstance().getMovieManager().removeCallbacksOf(this);
    }

    @Override
    public void onSuccess(Response response) {
        MoviePersonDetailInfo detail = (MoviePersonDetailInfo) response.getData();
        MoviePersonInfo person = detail.getMoviePersonInfo();
        setTitle(person.getName());
        // Loads the avatar with a placeholder drawable and the same size suffix as the movie
        // covers.
        ImageLoadHelper.loadImageWithPlaceholder(this, (ImageView) headView.findViewById(R.id.movie_person_avatar),
                R.drawable.default_movie_person2, person.getAvatar() + "-w175h250");
        ((TextView) headView.findViewById(R.id.movie_person_name)).setText(person.getName());
        ((TextView) headView.findViewById(R.id.movie_person_profession)).setText(person.getProfession());

        // Birthday, constellation and birthplace share one line, each only when known.
        StringBuilder info = new StringBuilder();
        // Example: with a birthday and an address but no constellation, the line is "birthday /
        // address". With none of the three, the line is empty.
        for (String part : new String[]{person.getBirthday(), person.getConstellation(), person.getAddress()}) {
            if (!TextUtils.isEmpty(part)) {
                if (info.length() > 0) {
                    info.append(" / ");
                }
                info.append(part);
            }
        }
        ((TextView) headView.findViewById(R.id.movie_person_info)).setText(info);
        ((TextView) headView.findViewById(R.id.intro)).setText(person.getIntro());

        // A null list leaves its adapter as it was, so a reload that returns no awards keeps the
        // earlier awards on screen.
        if (null != detail.getMovieInfoList()) {
            movieAdapter.setMovies(detail.getMovieInfoList());
        }
        if (null != detail.getAwardInfoList()) {
            awardAdapter.setItems(detail.getAwardInfoList());
        }
        // State 3 is set only after every view has been filled.
        setNetState(3);
    }

    @Override
    public void onFailure(Response response) {
        setNetState(1);
    }
}

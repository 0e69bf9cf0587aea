/*
 * Collects reply text for the topic given by the "topicId" extra, plus an optional movie picked in
 * TopicSearchActivity, and sends it through the search manager's replyTopic. The picked movie
 * comes back as JSON in onActivityResult, is kept in movieInfo and is drawn in movieLayout; the
 * delete button clears both. publish checks the text and builds the movie list and show type. The
 * response returns to this activity as its ResponseListener, and on success the caller gets
 * RESULT_OK and the screen closes.
 */
package com.ixvalix.movie.ui.topic;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.dbdfdfgf.dgfsdg.R;
import com.ixvalix.common.activity.BaseActionBarNetActivity;
import com.ixvalix.common.utils.KeyboardUtils;
import com.ixvalix.common.utils.http.ResponseListener;
import com.ixvalix.common.utils.imageloader.ImageLoadHelper;
import com.ixvalix.common.utils.net.response.Response;
import com.ixvalix.movie.data.bean.MovieInfo;
import com.ixvalix.movie.data.manager.MovieDataManager;
import com.ixvalix.movie.util.EmojiAwareLengthFilter;

import java.util.ArrayList;

/**
 * 回复话题: a text opinion on the topic given by the "topicId" extra, with an optional movie.
 */
public class TopicReplyActivity extends BaseActionBarNetActivity implements View.OnClickListener, ResponseListener {

    /**
     * Request code used to start TopicSearchActivity and checked again in onActivityResult.
     */
    private static final int REQUEST_MOVIE = 0;

    private int topicId;
    private EditText contentEdit;
    private View movieLayout;
    private MovieInfo movieInfo;
    /**
     * Passed to EmojiAwareLengthFilter, which caps what the edit box accepts.
     */
    private int maxContentLength = 2000;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_topic_reply);
        setTitle("回复话题");

        topicId = getIntent().getIntExtra("topicId", -1);
        // A missing extra yields -1, so the screen closes before any view or title-bar button is
        // wired.
        if (topicId < 0) {
            finish();
            return;
        }

        getTitleBar().setRightButton(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                publish();
            }
        }, "发布");

        contentEdit = (EditText) findViewById(R.id.topic_content);
        contentEdit.setFilters(new InputFilter[]{new EmojiAwareLengthFilter(this, maxContentLength)});
        movieLayout = findViewById(R.id.movie_layout);
        movieLayout.setVisibility(View.GONE);
        findViewById(R.id.add_movie).setOnClickListener(this);
        findViewById(R.id.topic_movie_del).setOnClickListener(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters this activity's pending callbacks with the search manager, the same manager
        // publish sends through.
        MovieDataManager.getInstance().getSearchManager().removeCallbacksOf(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.add_movie:
                startActivityForResult(new Intent(this, TopicSearchActivity.class), REQUEST_MOVIE);
                break;
            case R.id.topic_movie_del:
                movieInfo = null;
                movieLayout.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    private void publish() {
        String text = contentEdit.getText().toString();
        // Text of only whitespace counts as empty, but the untrimmed text is what gets sent.
        if (TextUtils.isEmpty(text.trim())) {
            Toast.makeText(this, "回复内容不能为空", Toast.LENGTH_SHORT).show();
            return;
        }
        ArrayList<MovieInfo> movies = null;
        // 0: text only, 2: with a movie, as a new topic counts them
        int showType = 0;
        if (movieInfo != null) {
            movies = new ArrayList<MovieInfo>();
            movies.add(movieInfo);
            showType = 2;
        }
        // Request type 0 and the null argument are passed as they stand. State 0 is set and the
        // keyboard hidden only when replyTopic returns true, so a refused send leaves the form as
        // it was.
        if (MovieDataManager.getInstance().getSearchManager().replyTopic(this, 0, this, topicId, text, showType, null, movies)) {
            setNetState(0);
            KeyboardUtils.hideKeyboard(contentEdit);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK with data from the movie picker replaces the chosen movie; backing out
        // of the picker keeps the previous choice.
        if (REQUEST_MOVIE == requestCode && RESULT_OK == resultCode && data != null) {
            String info = data.getStringExtra("movie");
            if (info != null) {
                movieInfo = MovieInfo.fromJson(info, MovieInfo.class);
                showMovieInfo();
            }
        }
    }

    private void showMovieInfo() {
        movieLayout.setVisibility(View.VISIBLE);
        ImageView movieCover = (ImageView) movieLayout.findViewById(R.id.movie_cover);
        TextView movieTitle = (TextView) movieLayout.findViewById(R.id.movie_title);
        // The size suffix is appended to the cover URL as it stands, and default_movie_cover shows
        // until the image loads.
        ImageLoadHelper.loadImageWithPlaceholder(this, movieCover, R.drawable.default_movie_cover, movieInfo.getMovieIntroInfo().getImg() + "-w175h250");
        movieTitle.setText(movieInfo.getMovieIntroInfo().getTitle());
    }

    @Override
    public void onSuccess(Response response) {
        setNetState(3);
        Toast.makeText(this, "回复成功", Toast.LENGTH_SHORT).show();
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void onFailure(Response response) {
        // A failure only resets the state; the text and movie stay, so the user can press 发布
        // again.
        setNetState(3);
    }
}

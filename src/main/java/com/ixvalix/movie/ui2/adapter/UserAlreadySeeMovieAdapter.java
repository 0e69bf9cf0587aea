/*
 * List adapter for the movies a user has watched. Each row shows the poster, heat score,
 * play-source icon, title, intro, actors and directors, the user's star rating, comment and mark
 * time, a watch-state button and a collect checkbox. Actions go out through OnMovieActionListener.
 * The button and checkbox also update the movie's personalized data in place and call
 * notifyDataSetChanged, so the row redraws. The watch and mark states are copied into final locals
 * at bind time, so each click acts on the state the row showed when it was drawn.
 */
package com.ixvalix.movie.ui2.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dbdfdfgf.dgfsdg.R;
import com.ixvalix.common.utils.imageloader.ImageLoadHelper;
import com.ixvalix.movie.data.bean.CommentInfo;
import com.ixvalix.movie.data.bean.JudgeResult;
import com.ixvalix.movie.data.bean.MovieInfo;
import com.ixvalix.movie.data.bean.MoviePersonSimpleInfo;
import com.ixvalix.movie.data.bean.MovieRoleInfo;
import com.ixvalix.movie.data.bean.UserAlreadySeeMovieInfo;
import com.ixvalix.movie.data.manager.MovieDataManager;
import com.ixvalix.movie.ui.movies.StarBar;

import java.util.ArrayList;
import java.util.List;

public class UserAlreadySeeMovieAdapter extends BaseAdapter {

    private OnMovieActionListener listener;

    /**
     * onMarkChanged receives the movie id with 1 to collect, -1 to uncollect, or 2 when the movie
     * is marked as watched. onWatchChanged fires from the button when the watch state is 1.
     */
    public interface OnMovieActionListener {

        void onMarkChanged(int movieId, int markState);

        void onWatchChanged(int movieId, MovieInfo movieInfo);

        void onLoginRequired();

        void onMovieClick(int movieId);
    }

    private Context context;

    private List<UserAlreadySeeMovieInfo> movies;

    public UserAlreadySeeMovieAdapter(Context context) {
        this.context = context;
        movies = new ArrayList<>();
    }

    /**
     * A null list is ignored. Otherwise the entries are copied into the adapter's own list before
     * refreshing.
     */
    public void setData(List<UserAlreadySeeMovieInfo> list) {
        if (list != null) {
            movies.clear();
            movies.addAll(list);
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return movies.size();
    }

    @Override
    public Object getItem(int position) {
        return movies.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        AlreadySeeViewHolder holder;

        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_user_already_see_movie, null);
            holder = new AlreadySeeViewHolder();
            convertView.setTag(holder);
            holder.poster = (ImageView) convertView.findViewById(R.id.movie_img);
            holder.resourceIcon = (ImageView) convertView.findViewById(R.id.movie_resource);
            holder.name = (TextView) convertView.findViewById(R.id.movie_name);
            holder.scoreLayout = (LinearLayout) convertView.findViewById(R.id.movie_score_layout);
            holder.score = (TextView) convertView.findViewById(R.id.movie_score);
            holder.synopsis = (TextView) convertView.findViewById(R.id.movie_synopsis);
            holder.director = (TextView) convertView.findViewById(R.id.movie_director);
            holder.performer = (TextView) convertView.findViewById(R.id.main_performer);
            holder.commentLayout = (LinearLayout) convertView.findViewById(R.id.comment_layout);
            holder.starBar = (StarBar) convertView.findViewById(R.id.starbar);
            holder.comment = (TextView) convertView.findViewById(R.id.comment);
            holder.time = (TextView) convertView.findViewById(R.id.time);
            holder.alreadySeeButton = (TextView) convertView.findViewById(R.id.already_see);
            holder.collectionCheckBox = (CheckBox) convertView.findViewById(R.id.collection_checkbox);
        } else {
            holder = (AlreadySeeViewHolder) convertView.getTag();
        }

        final UserAlreadySeeMovieInfo alreadySeeMovieInfo = movies.get(position);
        // getView reads this movie's intro info and personalized data without null checks, so
        // every entry needs both.
        final MovieInfo movieInfo = alreadySeeMovieInfo.getMovieData();
        // The listener is re-attached on each bind, so a reused row reports the id of its current
        // movie.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onMovieClick(movieInfo.getMovieIntroInfo().getId());
                }
            }
        });
        ImageLoadHelper.loadImageWithPlaceholder(context, holder.poster, R.drawable.default_movie_cover, movieInfo
                .getMovieIntroInfo().getImg() + "-w175h250");
        // A heat value of 0 or less hides the score layout while keeping its space.
        if (movieInfo.getMovieIntroInfo().getHeatValue() > 0) {
            holder.scoreLayout.setVisibility(View.VISIBLE);
            holder.score.setText(movieInfo.getMovieIntroInfo().getHeatRatingStr());
        } else {
            holder.scoreLayout.setVisibility(View.INVISIBLE);
        }

        if (movieInfo.getStatData() != null) {
            if (movieInfo.getStatData().hasPlaySource()) {
                holder.resourceIcon.setVisibility(View.VISIBLE);
            } else {
                holder.resourceIcon.setVisibility(View.GONE);
            }
        } else {
            holder.resourceIcon.setVisibility(View.GONE);
        }

        holder.name.setText(movieInfo.getMovieIntroInfo().getTitle());
        // The intro is set as it is, and null or empty values are not special-cased.
        holder.synopsis.setText(movieInfo.getMovieIntroInfo().getSentenceIntro());

        String actor = "";
        if (movieInfo.getActorInfoList() != null && movieInfo.getActorInfoList().size() > 0) {
            int size = movieInfo.getActorInfoList().size();
            for (int i = 0; i < size; i++) {
                MovieRoleInfo roleInfo = movieInfo.getActorInfoList().get(i);
                if (!TextUtils.isEmpty(roleInfo.getName())) {
                    if (TextUtils.isEmpty(actor)) {
                        actor += roleInfo.getName();
                    } else {
                        actor += "/" + roleInfo.getName();
                    }
                }
            }
        }

        if (!TextUtils.isEmpty(actor)) {
            holder.performer.setVisibility(View.VISIBLE);
            holder.performer.setText("主演：" + actor);
        } else {
            holder.performer.setVisibility(View.INVISIBLE);
        }

        String director = "";
        if (movieInfo.getDirectorInfoList() != null && movieInfo.getDirectorInfoList().size() > 0) {
            int size = movieInfo.getDirectorInfoList().size();
            for (int i = 0; i < size; i++) {
                MoviePersonSimpleInfo moviePersonSimpleInfo = movieInfo.getDirectorInfoList()
                        .get(i);

                if (!TextUtils.isEmpty(moviePersonSimpleInfo.getName())) {
                    if (TextUtils.isEmpty(director)) {
                        director += moviePersonSimpleInfo.getName();
                    } else {
                        director += "/" + moviePersonSimpleInfo.getName();
                    }
                }

            }
        }

        if (!TextUtils.isEmpty(director)) {
            holder.director.setVisibility(View.VISIBLE);
            holder.director.setText("导演：" + director);
        } else {
            holder.director.setVisibility(View.INVISIBLE);
        }

        // Star score is the points divided by 10 and rounded up; for example, 73 gives ceil(7.3) =
        // 8. It comes from the comment's judge result if a comment exists, otherwise from the
        // movie's personalized points.
        CommentInfo commentInfo = alreadySeeMovieInfo.getJudgeComment();
        String commentStr = "";
        if (commentInfo != null) {
            commentStr = commentInfo.getComments();
            JudgeResult judgeResult = commentInfo.getJudgeResult();
            // When a comment exists but has no judge result, the star bar is left as the reused
            // row had it.
            if (judgeResult != null) {
                double point = judgeResult.getPoints();
                if (point > 0) {
                    int score = (int) Math.ceil(point / 10);
                    holder.starBar.setScore(score, false);
                } else {
                    holder.starBar.setScore(0, false);
                    holder.starBar.setScoreText("(未评分)");
                }
            }
        } else {
            // This branch depends on getMovieData and its personalized data being non-null.
            int points = alreadySeeMovieInfo.getMovieData().getPersonalizedData().getPoints();
            if (points > 0) {
                int score = (int) Math.ceil(points / 10.0);
                holder.starBar.setScore(score, false);
            } else {
                holder.starBar.setScore(0, false);
                holder.starBar.setScoreText("(未评分)");
            }
        }
        String longTime = alreadySeeMovieInfo.getShortMarkTime();
        holder.starBar.setVisibility(View.VISIBLE);
        // An empty or null comment hides the comment view; otherwise it shows the text.
        if (TextUtils.isEmpty(commentStr)) {
            holder.comment.setVisibility(View.GONE);
        } else {
            holder.comment.setVisibility(View.VISIBLE);
            holder.comment.setText(commentStr);
        }
        holder.time.setText(longTime);

        // Watch state 0 gets the already-see background and 1 gets the no-see background. Other
        // values leave the background unchanged.
        int watchState = movieInfo.getPersonalizedData().getWatchState();
        if (watchState == 0) {
            holder.alreadySeeButton.setBackgroundResource(R.drawable.mine_movie_already_see_shape);
        } else if (watchState == 1) {
            holder.alreadySeeButton.setBackgroundResource(R.drawable.mine_movie_no_see_shape);
        }
        final int watchState1 = watchState;
        // At state 0 a tap asks for login when logged out, or else reports 2 and sets the watch
        // state to 1 locally. At state 1 it only hands the movie to onWatchChanged, with no local
        // change.
        holder.alreadySeeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    if (watchState1 == 0) {
                        if (MovieDataManager.getInstance().getAccountManager().isLoggedOut()) {
                            listener.onLoginRequired();
                        } else {
                            listener.onMarkChanged(movieInfo.getMovieIntroInfo().getId(), 2);
                            movieInfo.getPersonalizedData().setWatchState(1);
                            notifyDataSetChanged();
                        }
                    } else if (watchState1 == 1) {
                        listener.onWatchChanged(movieInfo.getMovieIntroInfo().getId(), movieInfo);
                    }
                }
            }
        });

        // Mark state 0 shows an unchecked "收藏" and 1 shows a checked "已收藏". Other values keep the
        // checkbox as it was.
        int markState = movieInfo.getPersonalizedData().getMarkState();
        if (markState == 0) {
            holder.collectionCheckBox.setChecked(false);
            holder.collectionCheckBox.setText("收藏");
        } else if (1 == markState) {
            holder.collectionCheckBox.setChecked(true);
            holder.collectionCheckBox.setText("已收藏");
        }
        final int markState1 = markState;
        // At state 0 a tap reports 1 and sets the state to 1. At state 1 it reports -1 and sets it
        // to 0. Either way the list refreshes so the checkbox is redrawn from the new state.
        holder.collectionCheckBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    if (markState1 == 0) {
                        listener.onMarkChanged(movieInfo.getMovieIntroInfo().getId(), 1);
                        movieInfo.getPersonalizedData().setMarkState(1);
                    } else if (1 == markState1) {
                        listener.onMarkChanged(movieInfo.getMovieIntroInfo().getId(), -1);
                        movieInfo.getPersonalizedData().setMarkState(0);
                    }
                    notifyDataSetChanged();
                }
            }
        });
        return convertView;
    }

    public void setListener(OnMovieActionListener listener) {
        this.listener = listener;
    }

    public static class AlreadySeeViewHolder {
        ImageView poster;
        ImageView resourceIcon;
        TextView name;
        LinearLayout scoreLayout;
        TextView score;
        TextView synopsis;
        TextView director;
        TextView performer;
        LinearLayout commentLayout;
        StarBar starBar;
        TextView comment;
        TextView time;
        TextView alreadySeeButton;
        CheckBox collectionCheckBox;
    }
}

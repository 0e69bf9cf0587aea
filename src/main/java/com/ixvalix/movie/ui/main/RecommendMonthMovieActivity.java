/*
 * Shows the user's cached upcoming-month movie sheet as a list with two fixed headers and a blank
 * footer, and finishes at once when no sheet is cached. Tapping a row opens that movie's detail
 * page, and tapping its mark area asks the movie manager to mark or unmark it. The new mark state
 * comes back through the count listener into applyMarkState. That method edits the shared movies
 * list, redraws the rows and re-checks whether the bottom enter button may be used. The listener
 * is registered at the end of onCreate's success path and removed in onDestroy.
 */
package com.ixvalix.movie.ui.main;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.dbdfdfgf.dgfsdg.R;
import com.ixvalix.common.activity.BaseNetActivity;
import com.ixvalix.common.utils.imageloader.ImageLoadHelper;
import com.ixvalix.common.utils.http.ResponseListener;
import com.ixvalix.common.utils.net.response.Response;
import com.ixvalix.movie.AppNavigator;
import com.ixvalix.movie.data.api.SessionManager;
import com.ixvalix.movie.data.bean.MovieInfo;
import com.ixvalix.movie.data.bean.MoviePersonalizedInfo;
import com.ixvalix.movie.data.bean.RecommendMonthMoviesetInfoEx;
import com.ixvalix.movie.data.bean.TimeUtil;
import com.ixvalix.movie.data.manager.EventLogger;
import com.ixvalix.movie.data.manager.MovieDataManager;

import java.util.ArrayList;
import java.util.Date;

/**
 * onSuccess and onFailure are empty, so a network response never changes the screen by itself. Row
 * icons and the enter button change only when applyMarkState runs.
 */
@Deprecated
public class RecommendMonthMovieActivity extends BaseNetActivity implements ResponseListener, MovieDataManager.CountListener {
    private ListView movieList;
    private MovieListAdapter adapter;
    private String coverUrl;
    private String sheetName;
    /**
     * onCreate replaces this empty list with the sheet's movie list. The item click listener, the
     * adapter and applyMarkState all read this same field, so a state change made in one is seen
     * by the others.
     */
    private ArrayList<MovieInfo> movies = new ArrayList<>();
    private FrameLayout backView;
    private LinearLayout enterLayout;
    private TextView markText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recommend_month_movie);
        RecommendMonthMoviesetInfoEx monthmovieset = MovieDataManager.getInstance().getUserManager().getMonthMovieSheet();
        if (monthmovieset != null && monthmovieset.getUpcomingMovieSheetInfo() != null) {
            coverUrl = monthmovieset.getUpcomingMovieSheetInfo().getImgUrl();
            sheetName = monthmovieset.getUpcomingMovieSheetInfo().getName();
            movies = monthmovieset.getUpcomingMovieSheetInfo().getMovieDataList();
            movieList = (ListView) findViewById(R.id.list);
            movieList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The two headers occupy list positions 0 and 1, so list position 2 maps to
                    // movies index 0. The headers and footer are added as not selectable, so their
                    // clicks never reach this listener.
                    int realPos = position - movieList.getHeaderViewsCount();
                    MovieInfo movieInfo = movies.get(realPos);
                    AppNavigator.openMovieDetail(RecommendMonthMovieActivity.this, movieInfo.getMovieIntroInfo().getId());
                }
            });
            // Headers are added before setAdapter, which older ListView versions require.
            View headerView1 = View.inflate(this, R.layout.activity_recommend_month_movie_head_banner, null);
            movieList.addHeaderView(headerView1, null, false);
            View headerView2 = View.inflate(this, R.layout.activity_recommend_month_movie_head_title, null);
            TextView title = (TextView) headerView2.findViewById(R.id.recommend_title);
            title.setText("本月上映");
            movieList.addHeaderView(headerView2, null, false);
            View footView = View.inflate(this, R.layout.activity_recommend_month_movie_foot_blank, null);
            movieList.addFooterView(footView, null, false);
            adapter = new MovieListAdapter();
            movieList.setAdapter(adapter);

            enterLayout = (LinearLayout) findViewById(R.id.enter);
            enterLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
            markText = (TextView) findViewById(R.id.mark_text);
            // The enter button starts disabled. onCameraClick enables it only when at least one
            // movie in the sheet is already marked.
            enterLayout.setEnabled(false);
            enterLayout.setSelected(false);
            backView = (FrameLayout) findViewById(R.id.act_back);
            backView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    RecommendMonthMovieActivity.this.finish();
                }
            });
            // Sets the enter button's first state from the marks the sheet already carries.
            onCameraClick();
            // The count listener is removed again in onDestroy; while registered, mark changes
            // made elsewhere arrive through onCountRemoved.
            MovieDataManager.getInstance().addCountListener(this);
        } else {
            // With no sheet, no views are looked up and no listener is registered. onDestroy still
            // runs both removals.
            finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        EventLogger.logEvent(this, "filmlistrecently");
    }

    @Override
    public void onSuccess(Response response) {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        MovieDataManager.getInstance().getMovieManager().removeCallbacksOf(this);
        MovieDataManager.getInstance().removeCountListener(this);
    }

    @Override
    public void onFailure(Response response) {
    }

    /**
     * Walks the movies in order and stops at the first one whose mark state is above 0, turning
     * the button yellow and enabled. Each unmarked movie before it sets the gray, disabled look.
     * For states [0, 0, 1] the button goes gray twice and then yellow. If no movie is marked, it
     * ends gray. An empty or null list changes nothing, which leaves the button disabled from
     * onCreate with its layout background.
     */
    private void onCameraClick() {
        if (movies != null) {
            int count = movies.size();
            if (count > 0) {
                // 计算本月新电影有没有被标记的
                for (int i = 0; i < count; ++i) {
                    MoviePersonalizedInfo info = movies.get(i).getPersonalizedData();
                    if (info != null && info.getMarkState() > 0) {
                        enterLayout.setEnabled(true);
                        enterLayout.setBackgroundResource(R.drawable.yellow_shape); // 本月新片可以进入
                        markText.setTextColor(getResources().getColor(R.color.color_black));
                        return;
                    } else {
                        enterLayout.setEnabled(false);
                        enterLayout.setBackgroundResource(R.drawable.gray_shape);   // 无法进入
                        markText.setTextColor(getResources().getColor(R.color.color_black_50));
                    }
                }
            }
        }
    }

    /**
     * A logged-out user is sent to login and nothing is marked. A movie without personalized data
     * is ignored; its mark area is hidden in getView anyway. Otherwise the current mark state
     * picks between two markMovie calls and two recommend-log entries. Only the marking branch
     * also sends the favourite events with the movie's id and title.
     */
    private void onMarkClicked(MovieInfo movieInfo) {
        if (MovieDataManager.getInstance().getAccountManager().isLoggedOut()) {
            SessionManager.startLoginActivity(this);
            return;
        }
        if (movieInfo.getPersonalizedData() != null) {
            if (movieInfo.getPersonalizedData().getMarkState() <= 0) {
                // Nothing in this class is changed here. The row icon and the enter button update
                // only once applyMarkState receives the new state.
                MovieDataManager.getInstance().getMovieManager().markMovie(this, 0, this, movieInfo.getMovieIntroInfo().getId(), 1);
                MovieDataManager.getInstance().getRecommendManager().addLog(14, 6, (movieInfo.getMovieIntroInfo().getId() + ""), 1, 0);
                EventLogger.logEvent(this, "addfavorite_fromfilmlistmonthly");
                EventLogger.logEventWithParams(this, "favourite", new String[]{"movieId", "movieTitle"}, new String[]{movieInfo.getMovieIntroInfo().getId() + "", movieInfo.getMovieIntroInfo().getTitle()});
            } else {
                MovieDataManager.getInstance().getMovieManager().markMovie(this, 1, this, movieInfo.getMovieIntroInfo().getId(), -1);
                MovieDataManager.getInstance().getRecommendManager().addLog(15, 6, (movieInfo.getMovieIntroInfo().getId() + ""), 1, 0);
            }
        }
    }

    @Override
    public void onCountRemoved(int movieId, int state) {
        applyMarkState(movieId, state);
    }

    @Override
    public void onCountChanged(int updateState, int state) {

    }

    /**
     * Finds the first movie whose id matches and stops, so a later duplicate id is left alone. A
     * state of 1 sets the mark to 1, and -1 sets it to 0. Any other state leaves the mark as it is
     * but still redraws. For example, movieId 42 with state -1, found at index 3, sets that
     * movie's mark to 0, refreshes the adapter and re-runs onCameraClick. With no match, nothing
     * is redrawn.
     */
    public void applyMarkState(int movieId, int state) {
        boolean needUpdate = false;
        if (movies != null) {
            int count = movies.size();
            if (count > 0) {
                for (int i = 0; i < count; ++i) {
                    MovieInfo movieInfo = movies.get(i);
                    if (movieId == movieInfo.getMovieIntroInfo().getId()) {
                        needUpdate = true;
                        if (state == 1) {
                            movieInfo.getPersonalizedData().setMarkState(1);
                        } else if (state == -1) {
                            movieInfo.getPersonalizedData().setMarkState(0);
                        }
                        break;
                    }
                }
            }
        }
        if (needUpdate) {
            adapter.notifyDataSetChanged();
            onCameraClick();
        }
    }

    /**
     * Reads the activity's movies field directly, so any change to that list shows after
     * notifyDataSetChanged. Item ids are the row positions.
     */
    private class MovieListAdapter extends BaseAdapter {

        public MovieListAdapter() {
        }

        @Override
        public int getCount() {
            return movies.size();
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public Object getItem(int position) {
            return movies.get(position);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // The mark click listener is attached only when a row view is first inflated. It reads
            // the movie from the view's tag, which getView resets on every bind, so a recycled row
            // always acts on the movie it currently shows.
            if (convertView == null) {
                convertView = View.inflate(RecommendMonthMovieActivity.this, R.layout.activity_recommend_month_movie_item, null);
                ViewHolder holder = new ViewHolder();
                convertView.setTag(holder);
                holder.introView = (TextView) convertView.findViewById(R.id.movie_intro);
                holder.coverView = (ImageView) convertView.findViewById(R.id.movie_cover);
                holder.titleView = (TextView) convertView.findViewById(R.id.movie_title);
                holder.rateBar = (RatingBar) convertView.findViewById(R.id.movie_rate_bar);
                holder.wantSeeNumView = (TextView) convertView.findViewById(R.id.movie_want_see_num);
                holder.timeView = (TextView) convertView.findViewById(R.id.movie_time);
                holder.markIconView = (ImageView) convertView.findViewById(R.id.movie_mark);
                holder.wantSeeView = (TextView) convertView.findViewById(R.id.want_see);
                holder.markLayout = (LinearLayout) convertView.findViewById(R.id.mark_layout);
                holder.markLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        MovieInfo movieInfo = (MovieInfo) v.getTag();
                        onMarkClicked(movieInfo);
                    }
                });
            }
            ViewHolder holder = (ViewHolder) convertView.getTag();
            MovieInfo movie = (MovieInfo) getItem(position);
            String intro = movie.getMovieIntroInfo().getSentenceIntro();
            if (TextUtils.isEmpty(intro)) {
                holder.introView.setVisibility(View.GONE);
            } else {
                holder.introView.setVisibility(View.VISIBLE);
                holder.introView.setText("“ " + intro + " ”");
            }
            ImageLoadHelper.loadImageWithPlaceholder(RecommendMonthMovieActivity.this, holder.coverView, R.drawable.default_movie_cover, movie.getMovieIntroInfo().getImg());
            holder.titleView.setText(movie.getMovieIntroInfo().getTitle());
            // Divides the recommend points by 100 and multiplies by 5 to get stars. For example,
            // 80 points gives 4.0 stars.
            float score = (float) movie.getRecmdPoint() * 1.0f / 100.0f * 5.0f;
            holder.rateBar.setRating(score);
            if (movie.getStatData() == null) {
                holder.wantSeeNumView.setVisibility(View.GONE);
            } else {
                holder.wantSeeNumView.setVisibility(View.VISIBLE);
                holder.wantSeeNumView.setText(movie.getStatData().getWantSeeUserNum() + "人收藏");
            }
            String date = movie.getReleaseDate();
            if (TextUtils.isEmpty(date)) {
                holder.timeView.setVisibility(View.GONE);
            } else {
                holder.timeView.setVisibility(View.VISIBLE);
                // A short date that splits on "/" into exactly three parts is read as year, month
                // and day and shown as month, day and weekday. Any other shape is shown as it is.
                String shortDate = TimeUtil.getShortTime(date);
                String[] splits = shortDate.split("/");
                if (splits.length == 3) {
                    try {
                        int year = Integer.valueOf(splits[0]);
                        int month = Integer.valueOf(splits[1]);
                        int day = Integer.valueOf(splits[2]);
                        // The Date constructor takes the year minus 1900 and a 0-based month. It
                        // normalizes out-of-range values, so reading the month and day back from
                        // it, and adding 1 to the month, gives the date actually used. A
                        // non-numeric part throws in Integer.valueOf and falls to the catch, which
                        // shows the raw text.
                        Date datetime = new Date(year - 1900, month - 1, day);
                        int mon = datetime.getMonth();
                        int dd = datetime.getDate();
                        String weekday = TimeUtil.getWeekOfDate(datetime);
                        holder.timeView.setText("" + (mon + 1) + "月" + dd + "日(" + weekday + ")  上映");
                    } catch (Exception e) {
                        holder.timeView.setText(shortDate + "上映");
                    }
                } else {
                    holder.timeView.setText(shortDate + "上映");
                }
            }
            if (movie.getPersonalizedData() == null) {
                holder.markLayout.setVisibility(View.GONE);
            } else {
                holder.markLayout.setVisibility(View.VISIBLE);
                if (movie.getPersonalizedData().getMarkState() <= 0) {
                    holder.markIconView.setImageResource(R.drawable.icon_movie_mark_wantsee);
                    holder.wantSeeView.setText("收藏");
                } else {
                    holder.markIconView.setImageResource(R.drawable.icon_movie_mark_alreadysee);
                    holder.wantSeeView.setText("已收藏");
                }
                // The tag is set only when the mark area is visible, because the mark click
                // listener casts it back to the movie.
                holder.markLayout.setTag(movie);
            }
            return convertView;
        }

        class ViewHolder {
            public TextView introView;
            public ImageView coverView;
            public TextView titleView;
            public RatingBar rateBar;
            public TextView wantSeeNumView;
            public TextView timeView;
            public ImageView markIconView;
            public TextView wantSeeView;
            public LinearLayout markLayout;
        }
    }
}

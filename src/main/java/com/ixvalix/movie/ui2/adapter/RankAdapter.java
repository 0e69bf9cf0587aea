/*
 * Shows a top-three ranking of either movies or users in a RecyclerView, chosen by the type field,
 * where 1 means movies and 3 means users. onCreateViewHolder picks the layout from type alone, so
 * type must be set before views are created, and getItemCount returns rows only when the type and
 * the matching list agree. Binding puts a rank icon on the first three rows and fills in poster,
 * rating and comment count for movies, or avatar, badges and signature for users. Click handlers
 * read the position back from the item view's tag to report the item to a MovieListCallback. The
 * setters do not notify the adapter, so the caller must refresh after them.
 */
package com.ixvalix.movie.ui2.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dbdfdfgf.dgfsdg.R;
import com.ixvalix.common.utils.imageloader.ImageLoadHelper;
import com.ixvalix.movie.data.bean.MovieInfo;
import com.ixvalix.movie.data.bean.UserInfo;
import com.ixvalix.movie.ui2.callback.MovieListCallback;
import com.ixvalix.movie.util.UserBadgeUtils;

import java.util.List;

public class RankAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private List<MovieInfo> movies;
    private List<UserInfo> users;

    /**
     * Indexed by position, so it is used only for positions 0 to 2.
     */
    private int[] rankIcons = {R.drawable.ic_top_01_20,R.drawable.ic_top_02_20,R.drawable.ic_top_03_20};

    private int type;   //1表示电影，3表示用户
    private MovieListCallback listener;

    public RankAdapter(Context context) {
        this.context = context;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setMovies(List<MovieInfo> movies) {
        this.movies = movies;
    }

    public void setUsers(List<UserInfo> users) {
        this.users = users;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        // viewType is ignored. Any type other than 1 inflates a user row, so every row shares one
        // kind.
        if (type == 1) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_main_found_movie_ranks_recyclerview,parent,false);
            holder = new MovieViewHolder(view);
        } else {
            View view = LayoutInflater.from(context).inflate(R.layout.item_main_found_user_ranks_recyclerview,parent,false);
            holder = new UserViewHolder(view);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Binding is skipped when the list matching the holder has not been set.
        if (holder instanceof MovieViewHolder && movies != null) {
            final MovieViewHolder movieViewHolder = (MovieViewHolder) holder;
            MovieInfo movie = movies.get(position);

            movieViewHolder.titleText.setText(movie.getMovieIntroInfo().getTitle());

            ImageLoadHelper.loadRoundedImage(context, movieViewHolder.posterImage, R.drawable.default_movie_cover, movie.getMovieIntroInfo().getImg() + "-w175h250", 2);

            // getItemCount caps rows at three, so positions stay within the three rank icons.
            if (position < 3) {
                Drawable drawable = context.getResources().getDrawable(rankIcons[position]);
                movieViewHolder.rankText.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
            }

            // The score shows only for a positive heat value. The rating is wrapped in an HTML
            // font tag and converted with Html.fromHtml so it renders in colour.
            if (movie.getMovieIntroInfo().getHeatValue() > 0) {
                movieViewHolder.scoreText.setVisibility(View.VISIBLE);
                StringBuilder builder = new StringBuilder();
                builder.append("评分 ")
                        .append("<font color='#FFB400'>" + movie.getMovieIntroInfo().getHeatRatingStr() + "</font>");
                movieViewHolder.scoreText.setText(Html.fromHtml(builder.toString()));
            } else movieViewHolder.scoreText.setVisibility(View.GONE);

            // The comment count shows only when stat data exists, for example 12 becomes "12"
            // followed by a fixed label.
            if (movie.getStatData() != null) {
                int commentNum = movie.getStatData().getCommentNum();
                StringBuilder builder = new StringBuilder();
                builder.append(commentNum).append("人评论");
                movieViewHolder.commentCountText.setText(builder.toString());
                movieViewHolder.commentCountText.setVisibility(View.VISIBLE);
            } else movieViewHolder.commentCountText.setVisibility(View.GONE);

            // The listener reads the position from the view tag set just below, not from the bound
            // variable, so a click reports whatever position this view was last bound to.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        int position = (int) v.getTag();
                        MovieInfo item = movies.get(position);
                        listener.showMovie(item, position, 1);
                    }
                }
            });
            holder.itemView.setTag(position);

        } else if (holder instanceof UserViewHolder && users != null) {
            final UserViewHolder userViewHolder = (UserViewHolder) holder;
            final UserInfo userInfo = users.get(position);

            if (position < 3) {
                Drawable drawable = context.getResources().getDrawable(rankIcons[position]);
                userViewHolder.topText.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
            }

            //用户头像
            ImageLoadHelper.loadCircleImageWithPlaceholder(context, userViewHolder.avatarImage, R.drawable.avatar, userInfo.getPortraitUrl() + "-wh100", R.drawable.avatar_mask);

            // The identity and judge icons are shown or hidden together: shown only for judge
            // members whose authenticated type is 0.
            if ((userInfo.isJudgeMember() && userInfo.getAuthenticatedType() == 0)) {
                userViewHolder.identityIcon.setVisibility(View.VISIBLE);
                userViewHolder.jdsIcon.setVisibility(View.VISIBLE);
            } else {
                userViewHolder.identityIcon.setVisibility(View.GONE);
                userViewHolder.jdsIcon.setVisibility(View.GONE);
            }

            UserBadgeUtils.setUserBadge(userInfo, userViewHolder.bigVIcon);

            //用户昵称
            userViewHolder.nicknameText.setText(userInfo.getNickName());

            //用户认证信息
            Drawable drawable = null;
            //认证类型为1或2时显示认证标识
            if (userInfo.getAuthenticatedType() == 1 || userInfo.getAuthenticatedType() == 2) {
                drawable = context.getResources().getDrawable(R.drawable.ic_tick_12_b);
            }
            // Called even when drawable is null, which clears an icon left from an earlier bind on
            // a recycled row.
            userViewHolder.signText.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);

            // Authentication info takes priority over the signature. When both are empty, a fixed
            // fallback text is shown.
            String authInfo = userInfo.getAuthenticationInfo();
            if (!TextUtils.isEmpty(authInfo)) userViewHolder.signText.setText(authInfo);
            else {
                String sign = userInfo.getPersonalitySignature();
                if (TextUtils.isEmpty(sign)) sign = "这位毒饭有点懒";
                userViewHolder.signText.setText(sign);
            }

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        // Uses the same tag pattern as movie rows and reports the user's id
                        // through onPageChanged.
                        int position = (int) v.getTag();
                        UserInfo item = users.get(position);
                        listener.onPageChanged(item.getUserId(), 1);
                    }
                }
            });
            holder.itemView.setTag(position);
        }
    }

    @Override
    public int getItemCount() {
        // Caps each list at three rows, for example 10 movies gives 3 and 2 movies gives 2. It
        // returns 0 when the list is null or the type is neither 1 nor 3.
        if (type == 1 && movies != null) {
            int count = 3;
            if (movies.size() <= count) {
                count = movies.size();
            }
            return count;
        } else if (type == 3 && users != null) {
            int count = 3;
            if (users.size() <= count) {
                count = users.size();
            }
            return count;
        }
        return 0;
    }

    public void setListener(MovieListCallback listener) {
        this.listener = listener;
    }

    /**
     * Looks up the row's child views once, when the holder is created.
     */
    public static class MovieViewHolder extends RecyclerView.ViewHolder {
        public ImageView posterImage;
        public TextView titleText;
        public TextView rankText;
        public TextView scoreText;
        public TextView commentCountText;

        public MovieViewHolder(View view) {
            super(view);
            posterImage = (ImageView) view.findViewById(R.id.movie_img);
            titleText = (TextView) view.findViewById(R.id.movie_title);
            rankText = (TextView) view.findViewById(R.id.movie_top);
            scoreText = (TextView) view.findViewById(R.id.movie_points);
            commentCountText = (TextView) view.findViewById(R.id.movie_comment_num);
        }
    }

    public static class UserViewHolder extends RecyclerView.ViewHolder {
        public TextView topText;
        public TextView nicknameText;
        public TextView signText;
        public ImageView identityIcon;
        public ImageView avatarImage;
        public ImageView bigVIcon;
        public ImageView jdsIcon;

        public UserViewHolder(View view) {
            super(view);
            topText = (TextView) view.findViewById(R.id.user_top);
            nicknameText = (TextView) view.findViewById(R.id.user_nickname);
            signText = (TextView) view.findViewById(R.id.user_sign);
            identityIcon = (ImageView) view.findViewById(R.id.identity_circle);
            avatarImage = (ImageView) view.findViewById(R.id.user_avatar);
            bigVIcon = (ImageView) view.findViewById(R.id.big_v);
            jdsIcon = (ImageView) view.findViewById(R.id.jds);
        }
    }
}

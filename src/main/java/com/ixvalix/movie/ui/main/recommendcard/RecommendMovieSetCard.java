/*
 * Binds a MovieArticleInfoEx into a card that shows a set of movies. The card has a title, an
 * optional two-line intro, a grid of posters fed by an inner adapter, and a want-collapse label.
 * The title's gravity follows the title view's layout height. The adapter reads the movie list
 * from the movieSetInfo field on every call, so the grid reflects whichever info was bound last.
 * Tapping a grid cell opens that movie's detail page. The grid's top padding depends on whether
 * the intro is shown. The inflated value is kept in a field, so binding again does not compound
 * the change.
 */
package com.ixvalix.movie.ui.main.recommendcard;

import android.content.Context;
import android.graphics.Paint;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.movie.R;
import com.ixvalix.common.utils.imageloader.ImageLoadHelper;
import com.ixvalix.movie.data.bean.MovieArticleInfoEx;
import com.ixvalix.movie.data.bean.MovieIntroInfo;
import com.ixvalix.movie.AppNavigator;

/**
 * 电影系列推荐类型卡片
 * 
 */
public class RecommendMovieSetCard extends LinearLayout implements View.OnClickListener {
    
    /**
     * The adapter reads this lazily, so it must be set before the adapter is attached, because
     * getCount dereferences it.
     */
    private MovieArticleInfoEx movieSetInfo;

    /** Grid top padding as inflated, or -1 before the first bind. */
    private int gridBasePaddingTop = -1;

    public RecommendMovieSetCard(Context context) {
        super(context);
    }

    public RecommendMovieSetCard(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RecommendMovieSetCard(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
    
    public void setData(MovieArticleInfoEx movieSetInfo) {
        this.movieSetInfo = movieSetInfo;
        
        TextView title = (TextView) findViewById(R.id.movieset_title);
        title.setText(this.movieSetInfo.getArticleInfo().getTitle());
        setTitleGravity(title);
        
        // TextUtils.isEmpty treats both null and "" as absent; the flag later chooses the grid's
        // top padding.
        boolean hasIntro = false;
        TextView movieset_intro = (TextView) findViewById(R.id.movieset_intro);
        if(!TextUtils.isEmpty(this.movieSetInfo.getArticleInfo().getDigest())) {
            movieset_intro.setText(this.movieSetInfo.getArticleInfo().getDigest());
            movieset_intro.setMaxLines(2);
            movieset_intro.setVisibility(View.VISIBLE);
            hasIntro = true;
        } else {
            movieset_intro.setVisibility(View.GONE);
        }
        
        GridView grid = (GridView) findViewById(R.id.movieset_grid);
        // A new adapter is made on every bind, so the grid takes its count and items again from
        // the movieSetInfo just stored.
        grid.setAdapter(new MovieSetAdapter());
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The item comes through the adapter, so position is an index into movieSetInfo's
                // movie list.
                MovieIntroInfo item = (MovieIntroInfo) parent.getAdapter().getItem(position);
                AppNavigator.openMovieDetail(getContext(), item.getId());
            }
        });
        
        // Without an intro the grid's top padding doubles. It is computed from the inflated padding,
        // so binding again on the same view sets it afresh.
        if(gridBasePaddingTop < 0) {
            gridBasePaddingTop = grid.getPaddingTop();
        }
        // Worked example: an inflated padding of 12 px gives 12 with an intro and 24 without,
        // however many times the intro toggles across binds; left, right and bottom keep their
        // current values.
        grid.setPadding(grid.getPaddingLeft(), hasIntro ? gridBasePaddingTop : gridBasePaddingTop * 2, grid.getPaddingRight(), grid.getPaddingBottom());
        
        TextView wantCount = (TextView) findViewById(R.id.movieset_want_count);
        // The count shown is the literal 123 followed by the movie_want_collapse string.
        wantCount.setText("123 " + getContext().getString(R.string.movie_want_collapse));
        findViewById(R.id.movieset_more).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch(v.getId()) {
        default:
            return;
        }
    }
    
    /**
     * The title view's layout-param height is compared with one line's height, ceil(descent - top)
     * + 2, plus the line space. Room for more than that gives LEFT, and otherwise CENTER. Worked
     * example: with 28 and 6, a height of 40 gives LEFT and a height of 34 gives CENTER.
     * WRAP_CONTENT or MATCH_PARENT are negative, so they always give CENTER.
     */
    private void setTitleGravity(TextView textV) {
        TextPaint paint = textV.getPaint();
        Paint.FontMetrics fm = paint.getFontMetrics();
        int singleH = (int) Math.ceil(fm.descent - fm.top) + 2;
        int lineSpace = getResources().getDimensionPixelSize(R.dimen.recommend_card_text_space);
        int maxH = textV.getLayoutParams().height;
        if(maxH > singleH + lineSpace) {
            textV.setGravity(Gravity.LEFT);
        } else {
            textV.setGravity(Gravity.CENTER);
        }
    }
    
    /**
     * Every call reads the outer card's current movieSetInfo. Item ids are just positions, and
     * items are MovieIntroInfo objects.
     */
    private class MovieSetAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return movieSetInfo.getMovieInfoList().size();
        }

        @Override
        public Object getItem(int position) {
            return movieSetInfo.getMovieInfoList().get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = convertView;
            MovieSetItemHolder holder;
            // A recycled cell keeps its holder in the tag, so only newly inflated cells pay for
            // findViewById.
            if (view == null) {
                view = LayoutInflater.from(getContext()).inflate(R.layout.fragment_recommend_card_movieset_item, null);
                holder = new MovieSetItemHolder();
                holder.poster = (ImageView) view.findViewById(R.id.movie_poster);
                holder.title = (TextView) view.findViewById(R.id.movie_title);
                view.setTag(holder);
            } else {
                holder = (MovieSetItemHolder) view.getTag();
            }
            MovieIntroInfo movie = (MovieIntroInfo) getItem(position);
            // Each poster is requested from the movie's image URL with "-w175h250" appended.
            ImageLoadHelper.loadImage(getContext(), holder.poster, movie.getImg() + "-w175h250");
            holder.title.setText(movie.getTitle());
            return view;
        }
        
        class MovieSetItemHolder {
            public ImageView poster;
            public TextView title;
        }
        
    }
}

/*
 * Binds a MovieIntroInfo into a card that shows a poster, a title, a two-line intro quote, a
 * circular avatar, a label line and want-to-watch texts. It sets the card as click listener on the
 * poster, the avatar and the want view. After the intro is set, it measures the text to choose
 * whether the closing-quote view sits level with the first or the second line. It does this by
 * giving that view top padding. onClick reads the bound movie, so setData must have run before the
 * poster can be tapped.
 */
package com.ixvalix.movie.ui.main.recommendcard;

import android.content.Context;
import android.graphics.Paint;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.movie.R;
import com.ixvalix.common.utils.imageloader.ImageLoadHelper;
import com.ixvalix.movie.data.bean.MovieIntroInfo;
import com.ixvalix.movie.AppNavigator;

/**
 * 电影推荐类型卡片
 * 
 */
public class RecommendMovieCard extends LinearLayout implements View.OnClickListener {
    
    /**
     * Set by setData and read by onClick for the poster's movie id.
     */
    private MovieIntroInfo movie;

    public RecommendMovieCard(Context context) {
        super(context);
    }

    public RecommendMovieCard(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RecommendMovieCard(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
    
    public void setData(MovieIntroInfo movie) {
        this.movie = movie;
        
        ImageView poster = (ImageView) findViewById(R.id.movie_poster);
        ImageLoadHelper.loadImage(getContext(), poster, this.movie.getImg());
        poster.setOnClickListener(this);
        
        TextView title = (TextView) findViewById(R.id.movie_title);
        title.setText(this.movie.getTitle());
        
        TextView quote = (TextView)findViewById(R.id.recommend_content);
        quote.setText(this.movie.getIntro());
        quote.setMaxLines(2);
        
        // The raw intro string is measured with the quote view's own paint, so the padding matches
        // the font actually used.
        adjustQuotePadding(quote, this.movie.getIntro());
        
        ImageView avatar = (ImageView) findViewById(R.id.recommend_avatar);
        // The avatar image URL is the movie's poster URL with "-wh100" appended.
        ImageLoadHelper.loadCircleImageWithPlaceholder(getContext(), avatar, R.drawable.avatar, this.movie.getImg() + "-wh100", R.drawable.avatar_mask);
        avatar.setOnClickListener(this);
        
        String authorLab = getContext().getString(R.string.recommend_movie);
        TextView authorName = (TextView) findViewById(R.id.recommend_nickname);
        authorName.setText(this.movie.getTitle() + " " +authorLab);
        
        TextView wantCount = (TextView) findViewById(R.id.recommend_want_count);
        // The count shown is the literal 123 followed by the movie_want_watch string.
        wantCount.setText("123 " + getContext().getString(R.string.movie_want_watch));
        
        TextView wantText = (TextView) findViewById(R.id.recommend_want_text);
        wantText.setText(R.string.movie_want_watch);
        findViewById(R.id.recommend_want).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch(v.getId()) {
        case R.id.movie_poster:
            AppNavigator.openMovieDetail(getContext(), movie.getId());
            break;
        case R.id.recommend_avatar:
            AppNavigator.openUserDetail(getContext(), 100);
            break;
        }
    }
    
    /**
     * One line's height is ceil(descent - top) + 2 pixels. If the whole text, measured on one
     * line, is wider than the view's layout-param width, it counts as two lines; more are never
     * counted, matching maxLines 2. Worked example: descent 5.2 and top -20.1 give ceil(25.3) + 2
     * = 28, and a line space of 6 gives a two-line padding of 34 plus the card's own top padding.
     */
    private void adjustQuotePadding(TextView textV, String text) {
        TextPaint paint = textV.getPaint();
        Paint.FontMetrics fm = paint.getFontMetrics();
        int singleH = (int) Math.ceil(fm.descent - fm.top) + 2;
        int lineSpace = getResources().getDimensionPixelSize(R.dimen.recommend_card_text_space);
        int lines = 1;
        // This is a pixel width only when the layout sets one. With MATCH_PARENT or WRAP_CONTENT
        // it is negative, so any text measures wider and counts as two lines.
        int maxWidth = textV.getLayoutParams().width;
        float textW = paint.measureText(text);
        if(textW > maxWidth) {
            lines = 2;
        }
        
        findViewById(R.id.yinhao_end).setPadding(0, (lines == 1 ? 0 : singleH + lineSpace) + getPaddingTop(), 0, 0);
    }
}

/*
 * Binds a MovieArticleInfo into a card whose child views already exist, since every view is looked
 * up with findViewById on each call to setDate. The heading and the date come from the device
 * clock at bind time, not from the article. The article fills the cover image, the circular
 * avatar, the digest and the author line. The card registers itself as click listener on four
 * views, and onClick turns poster and avatar taps into navigation.
 */
package com.ixvalix.movie.ui.main.recommendcard;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.movie.R;
import com.ixvalix.common.utils.imageloader.ImageLoadHelper;
import com.ixvalix.movie.data.bean.MovieArticleInfo;
import com.ixvalix.movie.AppNavigator;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.GregorianCalendar;

/**
 * 专栏推荐类型卡片
 *
 */
public class RecommendArticleCard extends LinearLayout implements View.OnClickListener {

    /**
     * Stored by setDate and read by onClick; it is null until the first bind, which is why the
     * poster branch checks it.
     */
    private MovieArticleInfo article;

    public RecommendArticleCard(Context context) {
        super(context);
    }

    public RecommendArticleCard(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RecommendArticleCard(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setDate(MovieArticleInfo article) {
        this.article = article;
        Calendar calendar = new GregorianCalendar();
        // The pattern gives year/month/day with zero-padded month and day, using the default
        // locale.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy/MM/dd");
        String dateStr = formatter.format(calendar.getTime());
        String title = null;
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        // 深夜时段（23点至凌晨3点前）使用另一个标题
        if (hour > 22 || hour < 3) {
            title = getContext().getString(R.string.recommend_article_title1);
        } else {
            title = getContext().getString(R.string.recommend_article_title2);
        }
        TextView tipTitle = (TextView) findViewById(R.id.tip_title);
        tipTitle.setText(title);
        TextView tipDate = (TextView) findViewById(R.id.tip_date);
        tipDate.setText(dateStr);

        ImageView poster = (ImageView) findViewById(R.id.article_poster);
        // The corner radius is the const_2dp dimension converted to pixels for the current display
        // density.
        ImageLoadHelper.loadRoundedCornersNoPlaceholder(getContext(), poster, this.article.getCoverUrl(), getResources().getDimensionPixelSize(R.dimen.const_2dp));
        poster.setOnClickListener(this);

        TextView title2 = (TextView) findViewById(R.id.article_title);
        title2.setText(this.article.getDigest());
        title2.setMaxLines(2);

        ImageView avatar = (ImageView) findViewById(R.id.article_author_avatar);
        // The avatar is requested from the article's cover URL with "-wh100" appended;
        // R.drawable.avatar is passed as placeholder and R.drawable.avatar_mask as the final
        // argument.
        ImageLoadHelper.loadCircleImageWithPlaceholder(getContext(), avatar, R.drawable.avatar, this.article.getCoverUrl() + "-wh100", R.drawable.avatar_mask);
        avatar.setOnClickListener(this);

        String authorLab = getContext().getString(R.string.author);
        TextView authorName = (TextView) findViewById(R.id.article_author_nickname);
        authorName.setText(authorLab + ":  " + this.article.getAuthor());

        findViewById(R.id.article_share).setOnClickListener(this);
        findViewById(R.id.article_download).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The poster opens the critic page with the article's id and content URL. The avatar opens
        // the user detail for the fixed id 100 whatever article is bound.
        switch (v.getId()) {
            case R.id.article_poster:
                if (this.article != null)
                    AppNavigator.openMovieCritic(getContext(), this.article.getId(), this.article.getContentUrl());
                break;
            case R.id.article_author_avatar:
                AppNavigator.openUserDetail(getContext(), 100);
                break;
        }
    }
}

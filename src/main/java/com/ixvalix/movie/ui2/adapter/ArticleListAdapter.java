/*
 * Binds a list of articles to recycled rows. Each row shows the author's name and avatar, a
 * formatted date, a comment count, a cover image, and a title that can be replaced by the
 * article's digest. getView builds a row's holder and click listeners only when it inflates a new
 * view. On every call it then rebinds the row and writes the row position into tags on the
 * clickable views, and the listeners read those tags to find the article. Because listeners are
 * attached only at inflation, setClickListener and setItemListener must be called before rows are
 * first built.
 */
package com.ixvalix.movie.ui2.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dbdfdfgf.dgfsdg.R;
import com.ixvalix.common.utils.imageloader.ImageLoadHelper;
import com.ixvalix.movie.data.bean.MovieArticleInfo;
import com.ixvalix.movie.data.bean.MovieArticleInfoEx;
import com.ixvalix.movie.data.bean.TimeUtil;
import com.ixvalix.movie.data.bean.UserInfo;
import com.ixvalix.movie.ui.listener.ArticleCallback;
import com.ixvalix.movie.util.UserBadgeUtils;

import java.util.ArrayList;
import java.util.List;

public class ArticleListAdapter extends BaseAdapter {
    private Context context;
    private List<MovieArticleInfoEx> articles;
    /**
     * When true, getView puts the digest in the title view instead of the title, or the prefix
     * text when the digest is empty.
     */
    private boolean showDigest = false;
    private ItemClickListener itemListener;
    private ArticleCallback clickListener;

    public ArticleListAdapter(Context ctx, boolean showDigest){
        this.context = ctx;
        this.showDigest = showDigest;
        articles=new ArrayList<MovieArticleInfoEx>();
    }

    /**
     * Keeps the given list by reference rather than copying it, then asks the list view to redraw.
     * getCount calls size() on this list, so it must not be null.
     */
    public void setArticles(List<MovieArticleInfoEx> articles) {
        this.articles = articles;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return articles.size();
    }

    public MovieArticleInfoEx getArticle(int position) {
        return articles.get(position);
    }

    @Override
    public Object getItem(int position) {
        return getArticle(position);
    }

    /**
     * Uses the article's own id, so the id follows the article rather than its position.
     */
    @Override
    public long getItemId(int position) {
        return articles.get(position).getArticleInfo().getId();
    }

    @Override
    public View getView(int position, View v, ViewGroup parent) {
        // Only a newly inflated row gets a holder and listeners; a recycled row already carries
        // both through its tag.
        if (v == null) {
            v = View.inflate(context, R.layout.fragment_recommend2_article_item_1, null);
            ArticleViewHolder holder = new ArticleViewHolder();
            v.setTag(holder);

            holder.itemLayout = (LinearLayout) v.findViewById(R.id.item_layout);
            if (itemListener!=null){
                holder.itemLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The position comes from the tag written at the end of getView on every
                        // bind, so a recycled row reports the article it now shows rather than the
                        // one it was built for.
                        int position=(Integer) v.getTag(R.id.tag_first);
                        MovieArticleInfoEx e = getArticle(position);
                        itemListener.onArticleClick(e.getArticleInfo());

                    }});
                }

            holder.nickname = (TextView) v.findViewById(R.id.user_nickname);
            if (clickListener != null) {
                holder.nickname.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Reads the plain setTag value, matching holder.nickname.setTag(position)
                        // below. The avatar and item layout use the R.id.tag_first key instead, so
                        // each listener must read the same form of tag its view is given.
                        int position = (Integer) v.getTag();
                        MovieArticleInfoEx e = getArticle(position);
                        clickListener.onArticleSelected(e.getArticleInfo());
                    }
                });
            }
            holder.avatar = (ImageView) v.findViewById(R.id.user_avatar);
            holder.level = (ImageView) v.findViewById(R.id.level);
            if (clickListener != null) {
                holder.avatar.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int position = (Integer) v.getTag(R.id.tag_first);
                        MovieArticleInfoEx e = getArticle(position);
                        clickListener.onArticleSelected(e.getArticleInfo());
                    }
                });
            }
            holder.fromIcon = (ImageView) v.findViewById(R.id.movie_from_icon);
            // Hidden once at inflation and never changed during binding.
            holder.fromIcon.setVisibility(View.INVISIBLE);
            holder.date = (TextView) v.findViewById(R.id.date);
            holder.commentCount = (TextView) v.findViewById(R.id.comment_num);
            if (clickListener != null) {
                holder.commentCount.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int position = (Integer) v.getTag();
                        MovieArticleInfoEx e = getArticle(position);
                        clickListener.onArticleLoaded(e.getArticleInfo());
                    }
                });
            }
            holder.title = (TextView) v.findViewById(R.id.title);
            holder.summary = (TextView) v.findViewById(R.id.summary);
            holder.cover = (ImageView) v.findViewById(R.id.cover);
        }
        MovieArticleInfoEx e = getArticle(position);
        ArticleViewHolder holder = (ArticleViewHolder) v.getTag();
        UserInfo info = e.getArticleInfo().getAuthorInfo();

        // Without author info, the row falls back to the article's plain author name and the
        // default avatar drawable. Otherwise it loads the portrait as a circle, with a fixed size
        // suffix appended to the URL, the default avatar as placeholder and a mask drawable.
        if (info == null) {
            holder.nickname.setText(e.getArticleInfo().getAuthor());
            holder.avatar.setImageResource(R.drawable.avatar);


        } else {
            ImageLoadHelper.loadCircleImageWithPlaceholder(context,holder.avatar,R.drawable.avatar,
                info.getPortraitUrl()+"-wh100",R.drawable.avatar_mask);


            holder.nickname.setText(info.getNickName());


            UserBadgeUtils.setUserBadge(info,holder.level);

        }

        String time = e.getArticleInfo().getPubDateTime();
        holder.date.setText(TimeUtil.transTimeForLAOQIAO(time));
        // Missing stat data counts as zero. The count view is hidden for zero or less and shown
        // otherwise; for example, 3 comments shows "3".
        int commentNum = e.getStatData()!=null ? e.getStatData().getCommentNum() : 0;
        if (commentNum > 0) {
            holder.commentCount.setVisibility(View.VISIBLE);
            holder.commentCount.setText(String.valueOf(commentNum));
        } else {
            holder.commentCount.setVisibility(View.GONE);
        }


        String imgUrl= e.getArticleInfo().getCoverUrl();
        String gifUrl =  e.getArticleInfo().getGifUrl();
        // The same size suffix is appended to both the still cover URL and the GIF URL, with the
        // default movie cover as placeholder.
        ImageLoadHelper.loadNetworkImage(context, holder.cover, R.drawable.default_movie_cover2,
                imgUrl+"-w1200h750",
                gifUrl+"-w1200h750",
                2);
        String desc = null;
        // Falls back to the prefix text when the digest is empty; if both are empty, desc stays
        // empty and the title is kept. Example: showDigest true, digest "" and prefix "Intro" put
        // "Intro" in the title view.
        if (showDigest) {
            desc = e.getArticleInfo().getDigest();
            if (TextUtils.isEmpty(desc)){
                desc = e.getArticleInfo().getPrefixText();
            }
        }

        // the digest, when shown and present, replaces the title
        String titleText = e.getArticleInfo().getTitle();
        if (!TextUtils.isEmpty(desc))  {
            titleText = desc;
        }
        holder.title.setText(titleText);
        // Tags are refreshed on every bind, recycled or not, because the listeners created at
        // inflation learn the position only from these tags.
        holder.avatar.setTag(R.id.tag_first,position);
        holder.nickname.setTag(position);
        holder.commentCount.setTag(position);
        holder.itemLayout.setTag(R.id.tag_first,position);

        return v;
    }

    /**
     * Caches the row's child views so rebinding skips findViewById; it is stored as the row's tag.
     */
    public static class ArticleViewHolder {
        public ImageView avatar;
        public ImageView level;
        public TextView nickname;
        public TextView date;
        public TextView commentCount;
        public TextView title;
        public TextView summary;
        public ImageView cover;
        public ImageView fromIcon;
        public LinearLayout itemLayout;
    }


    public void setClickListener(ArticleCallback clickListener) {
        this.clickListener = clickListener;
    }

    public void setItemListener(ItemClickListener itemListener) {
        this.itemListener = itemListener;
    }

    /**
     * Receives the article behind a tap anywhere on the row's item layout.
     */
    public interface  ItemClickListener{
        void onArticleClick(MovieArticleInfo info);
    }
}

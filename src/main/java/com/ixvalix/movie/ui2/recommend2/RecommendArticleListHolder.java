/*
 * Renders a recommend feed card whose body is a horizontally scrolling row of articles, with an
 * optional column header above it. The constructor wires the row's RecyclerView to a private
 * ArticleAdapter once. Each bind call then sets the header, swaps the adapter's list and installs
 * fresh click listeners that close over the current resource. Item taps pass the tapped article's
 * action parameter to the ItemActionListener, and header taps pass the column's. Every time the
 * row comes to rest after scrolling, a column-drag event is reported.
 */
package com.ixvalix.movie.ui2.recommend2;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dbdfdfgf.dgfsdg.R;
import com.ixvalix.common.component.recycler.ItemClickAdapter;
import com.ixvalix.common.utils.ThreadUtil;
import com.ixvalix.common.utils.imageloader.ImageLoadHelper;
import com.ixvalix.movie.data.bean.MessageNotifyInfo;
import com.ixvalix.movie.data.bean.main.ArticleInfo;
import com.ixvalix.movie.data.bean.main.ColumnInfo;
import com.ixvalix.movie.data.bean.main.UnifiedResourceInfo;
import com.ixvalix.movie.ui2.banner.HomeAdapter;
import com.ixvalix.movie.ui2.home.listener.GifStateListener;
import com.ixvalix.movie.ui2.home.listener.ItemActionListener;
import com.ixvalix.movie.util.FeedStatReporter;

import java.util.ArrayList;
import java.util.List;

/**
 * 文章列表
 */

public class RecommendArticleListHolder extends BaseRecommendHolder<UnifiedResourceInfo> {

    public View topContainer;//头部(顶部的标签)
    public View topLayout;//头部布局
    public ImageView tipIcon;
    public TextView tipTitle;
    public ImageView moreIcon;//头部更多
    private RecyclerView articleList;//文章列表
    private Context context;
    /**
     * Created once per holder and kept across binds; bind only replaces its data, so the layout
     * manager and scroll listener set in the constructor stay attached.
     */
    private ArticleAdapter adapter;

    public RecommendArticleListHolder(View itemView) {
        super(itemView);
        this.context = itemView.getContext();
        this.topContainer = itemView.findViewById(R.id.recommend_item_top_container);
        this.topLayout = itemView.findViewById(R.id.top_layout);
        this.tipIcon = (ImageView) itemView.findViewById(R.id.tip_icon);
        this.tipTitle = (TextView) itemView.findViewById(R.id.tip_title);
        this.moreIcon = (ImageView) itemView.findViewById(R.id.more_icon);
        this.articleList = (RecyclerView) itemView.findViewById(R.id.list);
        this.adapter = new ArticleAdapter(context);
        // HORIZONTAL with reverseLayout false lays the articles out left to right in list order.
        articleList.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        articleList.setAdapter(adapter);
        articleList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Only the change to SCROLL_STATE_IDLE reports, so a drag or fling is counted once
                // when it stops rather than on every scroll step.
                if (newState==RecyclerView.SCROLL_STATE_IDLE) {
                    FeedStatReporter.reportColumnDrag(context);
                }
            }
        });
    }

    @Override
    public void bind(final UnifiedResourceInfo resource, int position, HomeAdapter homeAdapter, final ItemActionListener listener, GifStateListener gifListener) {
        if (resource != null) {
            //头部
            if (resource.getColumnInfo() != null) {
                // Column info shows topContainer and hides the plain topLayout; title and icon are
                // written only when non-empty, so an empty value leaves whatever the view already
                // shows.
                ColumnInfo columnInfo = resource.getColumnInfo();
                if (!TextUtils.isEmpty(columnInfo.getTitle())) {
                    tipTitle.setText(columnInfo.getTitle());
                }
                if (!TextUtils.isEmpty(columnInfo.getIconUrl())) {
                    ImageLoadHelper.loadImage(context, tipIcon, columnInfo.getIconUrl());
                }
                this.topContainer.setVisibility(View.VISIBLE);
                this.topLayout.setVisibility(View.GONE);
            } else {
                this.topContainer.setVisibility(View.GONE);
                // position is zero-based, so 4 is the fifth card: without column info that card
                // shows neither header view, while every other position shows topLayout.
                if (position == 4) {//第五个不显示
                    topLayout.setVisibility(View.GONE);
                } else {
                    topLayout.setVisibility(View.VISIBLE);
                }
            }

            //文章列表
            if (resource.getArticleInfoList() != null && resource.getArticleInfoList().size() > 0) {
                adapter.setArticles(resource.getArticleInfoList());
            } else {
                // A null or empty list becomes a new empty ArrayList, so getItemCount returns 0
                // and no rows from an earlier bind remain.
                adapter.setArticles(new ArrayList<ArticleInfo>());
            }
            // Replaced on every bind; at click time it indexes resource.getArticleInfoList() with
            // the clicked position, so it reads the list of the resource bound last.
            adapter.setOnItemClickListener(new ItemClickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View v, int position) {
                    // Nothing is sent unless the article at that position exists and carries an
                    // action parameter; the template type and card id go along with it.
                    if (resource!=null&&resource.getArticleInfoList()!=null&&resource.getArticleInfoList().get(position)!=null&&resource.getArticleInfoList().get(position).getActParam()!=null){
                        MessageNotifyInfo messageNotifyInfo = resource.getArticleInfoList().get(position).getActParam();
                        listener.onMessageCount(messageNotifyInfo,resource.getTemplateType(),resource.getRecmdCardId());
                    }
                }
            });

            topContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Header taps forward only when the column has an action parameter, passing
                    // the column and the whole resource with it.
                    if (listener!=null&&resource!=null&&resource.getColumnInfo()!=null && resource.getColumnInfo().getActParam()!=null){
                        listener.onActionClick(resource.getColumnInfo().getActParam(),resource.getTemplateType(), resource.getColumnInfo(), resource);
                    }
                }
            });

        }
    }

    /**
     * Static, so it holds no reference to the holder; the context it uses must come from
     * ItemClickAdapter, since a static nested class cannot reach the holder's own context field.
     */
    private static class ArticleAdapter extends ItemClickAdapter {

        /**
         * Starts empty so getItemCount is 0 until the first posted refresh runs.
         */
        private List<ArticleInfo> articles = new ArrayList<>();

        public ArticleAdapter(Context context) {
            super(context);
        }

        /**
         * The list reference is stored as given, not copied, together with the refresh posted to
         * the main thread. Because of this, the method may be called from any thread, and the new
         * count only takes effect once the posted refresh runs.
         */
        public void setArticles(final List<ArticleInfo> articles) {
            ThreadUtil.postToMain(new Runnable() {
                @Override
                public void run() {
                    ArticleAdapter.this.articles = articles;
                    ArticleAdapter.this.notifyDataSetChanged();
                }
            });
        }

        /**
         * A non-static inner class, so each instance is tied to the adapter that created it.
         */
        class ArticleViewHolder extends RecyclerView.ViewHolder {

            public ImageView background;
            public ImageView videoIcon;
            public TextView commentNum;
            public TextView movieName;

            public ArticleViewHolder(View itemView) {
                super(itemView);
                background = (ImageView) itemView.findViewById(R.id.bg);
                videoIcon = (ImageView) itemView.findViewById(R.id.video);
                commentNum = (TextView) itemView.findViewById(R.id.comment_num);
                movieName = (TextView) itemView.findViewById(R.id.movie_name);
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // attachToRoot is false because RecyclerView attaches item views itself.
            View itemView = LayoutInflater.from(context).inflate(R.layout.fragment_recommend4_item_ten_item, parent, false);
            return new ArticleViewHolder(itemView);
        }

        @Override
        public void onBindItem(RecyclerView.ViewHolder rvholder, int position) {
            ArticleViewHolder holder = (ArticleViewHolder) rvholder;
            // getItem indexes the current list directly, so position must be below getItemCount; a
            // null entry leaves the row's views as they were.
            ArticleInfo articleInfo = (ArticleInfo) getItem(position);
            if (articleInfo != null) {
                if (!TextUtils.isEmpty(articleInfo.getImageUrl())) {
                    // A size suffix is appended to the URL, e.g. one ending in a.jpg is loaded as
                    // a.jpg-w600h375, with default_cover_162_100 passed as the placeholder.
                    ImageLoadHelper.loadImageWithPlaceholder(context, holder.background,
                            R.drawable.default_cover_162_100, articleInfo.getImageUrl() + "-w600h375");
                }
                // Shown only for a positive comment count, e.g. 12 displays as "12"; 0 or missing
                // stats hide it, so a reused row never keeps an earlier count.
                if (articleInfo.getStatData() != null && articleInfo.getStatData().getCommentNum() > 0) {
                    holder.commentNum.setText("" + articleInfo.getStatData().getCommentNum());
                    holder.commentNum.setVisibility(View.VISIBLE);
                } else {
                    holder.commentNum.setVisibility(View.GONE);
                }
                if (!TextUtils.isEmpty(articleInfo.getTitle())) {
                    holder.movieName.setText(articleInfo.getTitle());
                }
                // Both branches set visibility, so the video marker always matches the current
                // article, even on reused rows.
                if (articleInfo.isVideoRes()){//视频
                    holder.videoIcon.setVisibility(View.VISIBLE);
                }else {
                    holder.videoIcon.setVisibility(View.GONE);
                }

            }
        }

        @Override
        public int getItemCount() {
            return articles.size();
        }

        public Object getItem(int position) {
            return articles.get(position);
        }
    }
}

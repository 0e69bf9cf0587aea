/*
 * Drives a RecyclerView of "read extension" blocks, each with an icon, a title and a nested
 * vertical list of article titles. Each ExtensionViewHolder builds its own private ArticleAdapter
 * and layout manager when it is created, and onBindItem feeds it the block's article list. Tapping
 * a block, or any article inside it, sends that block's MessageNotifyInfo action parameter to the
 * outer OnItemClickListener.
 */
package com.ixvalix.movie.ui.adapter;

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
import com.ixvalix.common.utils.imageloader.ImageLoadHelper;
import com.ixvalix.movie.data.bean.MessageNotifyInfo;
import com.ixvalix.movie.data.bean.ReadExtensionInfo;
import com.ixvalix.movie.data.bean.main.ArticleInfo;

import java.util.ArrayList;
import java.util.List;

public class ReadExtensionAdapter extends ItemClickAdapter {

    private List<ReadExtensionInfo> extensions = new ArrayList<>();
    private OnItemClickListener     itemClickListener;

    public ReadExtensionAdapter(Context context) {
        super(context);
    }

    /**
     * Keeps the given list object itself rather than a copy; null is ignored and leaves the
     * previous list in place.
     */
    public void setExtensions(List<ReadExtensionInfo> extensions) {
        if (extensions != null) {
            this.extensions = extensions;
            notifyDataSetChanged();
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    @Override
    public void onBindItem(RecyclerView.ViewHolder holder, int position) {
        ExtensionViewHolder viewHolder = (ExtensionViewHolder) holder;
        final ReadExtensionInfo extension = extensions.get(position);
        if (extension != null) {
            // An empty or null article list leaves the inner adapter with whatever list it already
            // holds.
            if (extension.getSimpleArticleInfoList() != null && extension.getSimpleArticleInfoList().size() > 0) {
                viewHolder.articleAdapter.setArticles(extension.getSimpleArticleInfoList());
            }

            if (!TextUtils.isEmpty(extension.getTitle())) {
                viewHolder.tipTitle.setText(extension.getTitle());
            }

            // The icon URL gets a size suffix appended and loads with a square placeholder.
            ImageLoadHelper.loadImageWithPlaceholder(context, viewHolder.tipIcon, R.drawable.default_cover_1_1, extension.getIconUrl() + "-wh100");

            // Listeners are set again on each bind, so they capture the extension at the current
            // position.
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (itemClickListener != null) {
                        itemClickListener.onItemClick(extension.getActParam());
                    }
                }
            });

            // Inner article taps ignore their own position and report the enclosing block's action
            // parameter, the same as a tap on the whole block.
            viewHolder.articleAdapter.setOnItemClickListener(new ItemClickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    if (itemClickListener != null) {
                        itemClickListener.onItemClick(extension.getActParam());
                    }
                }
            });
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int type) {
        return new ExtensionViewHolder(LayoutInflater.from(this.context).inflate(R.layout.item_read_extension, viewGroup, false));
    }

    @Override
    public int getItemCount() {
        return extensions.size();
    }

    /**
     * Receives only the block's action parameter, not a view or position.
     */
    public interface OnItemClickListener {
        void onItemClick(MessageNotifyInfo actParam);
    }

    private static class ArticleAdapter extends ItemClickAdapter {

        private List<ArticleInfo> articles = new ArrayList<>();

        public ArticleAdapter(Context context) {
            super(context);
        }

        /**
         * Like the outer setter, this assigns the given list directly and ignores null.
         */
        public void setArticles(List<ArticleInfo> articles) {
            if (articles != null) {
                this.articles = articles;
                notifyDataSetChanged();
            }
        }

        @Override
        public void onBindItem(RecyclerView.ViewHolder holder, int position) {
            ArticleViewHolder viewHolder = (ArticleViewHolder) holder;
            ArticleInfo article = articles.get(position);

            if (article != null) {
                // An empty title makes the row INVISIBLE, which keeps its space in the layout,
                // rather than GONE; a null article is left as it was bound before.
                if (TextUtils.isEmpty(article.getTitle())) {
                    viewHolder.container.setVisibility(View.INVISIBLE);
                } else {
                    viewHolder.container.setVisibility(View.VISIBLE);
                    viewHolder.title.setText(article.getTitle());
                }
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int type) {
            return new ArticleViewHolder(LayoutInflater.from(this.context).inflate(R.layout.item_read_extension_item, viewGroup, false));
        }

        @Override
        public int getItemCount() {
            return articles.size();
        }

        private class ArticleViewHolder extends RecyclerView.ViewHolder {

            public View     container;
            public TextView title;

            public ArticleViewHolder(View itemView) {
                super(itemView);
                this.container = itemView.findViewById(R.id.read_extension_contain);
                this.title = (TextView) itemView.findViewById(R.id.title);
            }
        }
    }

    /**
     * Not static, so the constructor can use the outer adapter's context for the nested adapter
     * and layout manager.
     */
    class ExtensionViewHolder extends RecyclerView.ViewHolder {
        public RecyclerView   recycler;
        public ImageView      tipIcon;
        public TextView       tipTitle;
        public ArticleAdapter articleAdapter;

        public ExtensionViewHolder(View itemView) {
            super(itemView);
            this.recycler = (RecyclerView) itemView.findViewById(R.id.recycler);
            this.tipIcon = (ImageView) itemView.findViewById(R.id.tip_icon);
            this.tipTitle = (TextView) itemView.findViewById(R.id.tip_title);

            // Each holder owns its nested adapter, so binding only swaps data and never creates
            // adapters.
            this.articleAdapter = new ArticleAdapter(context);
            this.recycler.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
            this.recycler.setAdapter(this.articleAdapter);
        }
    }
}

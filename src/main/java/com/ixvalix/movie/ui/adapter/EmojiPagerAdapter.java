/*
 * Splits the emoji parser's full list into pages of 28 and shows each page in a ViewPager as a
 * seven-column RecyclerView grid. The pages are built once in the constructor. instantiateItem
 * inflates a fresh grid for a page and destroyItem removes it. A tap gives the registered listener
 * the page's emoji list and the index within that page, and logs the emoji's name, found from the
 * page and the index, through EventLogger.
 */
package com.ixvalix.movie.ui.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.dbdfdfgf.dgfsdg.R;
import com.ixvalix.common.component.recycler.ItemClickAdapter;
import com.ixvalix.movie.data.manager.EventLogger;
import com.emoji.core.EmojiParser;
import com.emoji.core.EmojiParser.Emoji;

import java.util.ArrayList;
import java.util.List;

/**
 * 表情控件数据适配器
 */
public class EmojiPagerAdapter extends PagerAdapter {

    /**
     * Pages of at most 28 emojis each, in the same order as the parser's list.
     */
    private List<List<Emoji>> expressionPages;

    private EmojiClickListener selectListener;

    private Context context;

    public EmojiPagerAdapter(Context context) {
        this.expressionPages = new ArrayList<>();
        this.context = context;

        List<Emoji> list = null;

        // Index 0 opens the first page, each multiple of 28 closes the current page and opens a
        // new one, and the last index closes whatever page is open. For example, 60 emojis give
        // pages of 28, 28 and 4, and an empty list gives no pages.
        for (int i = 0; i < EmojiParser.getInstance().getEmojiList().size(); i++) {
            if (i == 0) {
                list = new ArrayList<>();
                list.add(EmojiParser.getInstance().getEmojiList().get(i));
            } else {
                if (i % 28 == 0) {
                    expressionPages.add(list);
                    list = new ArrayList<>();
                    list.add(EmojiParser.getInstance().getEmojiList().get(i));
                } else {
                    list.add(EmojiParser.getInstance().getEmojiList().get(i));
                }
            }
            if (i == EmojiParser.getInstance().getEmojiList().size() - 1) {
                expressionPages.add(list);
            }
        }
    }

    public void setOnEmojiClickListener(EmojiClickListener listener) {
        this.selectListener = listener;
    }


    public int getPageCount() {
        return expressionPages.size();
    }

    @Override
    public int getItemPosition(Object object) {
        // Returning POSITION_NONE makes the ViewPager treat every page as changed on
        // notifyDataSetChanged, so pages are rebuilt rather than kept.
        return POSITION_NONE;
    }

    @Override
    public int getCount() {
        return expressionPages.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page view itself as the key object, so an identity
        // comparison is enough.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {


        View view = LayoutInflater.from(context).inflate(R.layout.layout_expressions, container, false);

        RecyclerView recycler = (RecyclerView) view.findViewById(R.id.recycler);

        // Seven columns give four full rows for a 28-emoji page.
        GridLayoutManager manager = new GridLayoutManager(context, 7, GridLayoutManager.VERTICAL, false);
        recycler.setLayoutManager(manager);

        ExpressionAdapter adapter = new ExpressionAdapter(context);
        recycler.setAdapter(adapter);

        adapter.setExpressions(expressionPages.get(position));
        adapter.setOnItemClickListener(new ItemClickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int p) {
                // Only taps made while a listener is set are logged. The name index is position *
                // 28 + p, so page 1, cell 3 gives 31; this depends on getEmojiNames() following
                // the order of getEmojiList() and on the page size staying 28.
                if (selectListener != null) {
                    selectListener.onEmojiClick(view, p, expressionPages.get(position));
                    //增加表情选中统计
                    EventLogger.logEventWithParam(context, "emoji_chose", "emojiName", EmojiParser.getInstance().getEmojiNames()[position * 28 + p]);
                }
            }
        });
        // A PagerAdapter must add the page to the container itself; the ViewPager does not do it.
        container.addView(view);
        return view;

    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    public interface EmojiClickListener {
        void onEmojiClick(View view, int position, List<Emoji> expressions);
    }

    public class ExpressionAdapter extends ItemClickAdapter {

        private List<Emoji> expressions;

        public ExpressionAdapter(Context context) {
            super(context);
        }

        /**
         * getItemCount and onBindItem dereference this list, so it must be set before the
         * RecyclerView first lays out; instantiateItem sets it right after attaching the adapter.
         */
        public void setExpressions(List<Emoji> expressions) {
            this.expressions = expressions;
        }

        @Override
        public void onBindItem(RecyclerView.ViewHolder viewHolder, int position) {

            ExpressionViewHolder holder = (ExpressionViewHolder) viewHolder;
            // Each emoji supplies a drawable resource id, so the icons are loaded from bundled
            // resources.
            holder.icon.setImageResource(expressions.get(position).getResId());
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {

            View view = LayoutInflater.from(context).inflate(R.layout.item_recycler_expressions, viewGroup, false);
            return new ExpressionViewHolder(view);
        }

        @Override
        public int getItemCount() {
            return expressions.size();
        }

        public class ExpressionViewHolder extends RecyclerView.ViewHolder {

            ImageView icon;

            public ExpressionViewHolder(View itemView) {
                super(itemView);
                icon = (ImageView) itemView.findViewById(R.id.image);
            }
        }


    }


}

/*
 * Shows a horizontal row of user-made movie lists under a fixed heading with a right arrow. The
 * constructor wires a SheetAdapter and a horizontal LinearLayoutManager to the list once. Each
 * bind either hides the whole row for an empty resource, or hands the resource's sheet list to the
 * adapter and sets two click handlers. A tap on a card is reported through the ItemActionListener
 * with that sheet's action params, and a tap on the heading passes on the column's action params.
 */
package com.ixvalix.movie.ui2.recommend2;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dbdfdfgf.dgfsdg.R;
import com.ixvalix.common.component.recycler.ItemClickAdapter;
import com.ixvalix.common.utils.imageloader.ImageLoadHelper;
import com.ixvalix.movie.data.bean.MessageNotifyInfo;
import com.ixvalix.movie.data.bean.RecommendMovieSheetInfo;
import com.ixvalix.movie.data.bean.TimeUtil;
import com.ixvalix.movie.data.bean.UserInfo;
import com.ixvalix.movie.data.bean.main.UnifiedResourceInfo;
import com.ixvalix.movie.ui2.banner.HomeAdapter;
import com.ixvalix.movie.ui2.home.listener.GifStateListener;
import com.ixvalix.movie.ui2.home.listener.ItemActionListener;

import java.util.ArrayList;
import java.util.List;

public class MovieSheetHolder extends BaseRecommendHolder<UnifiedResourceInfo> {

    /**
     * This holder's own context, which its SheetAdapter gets through its constructor for loading
     * images and inflating.
     */
    private Context context;
    private RecyclerView recyclerView;
    private View bigTitleLayout;
    private TextView bigTitle;
    private SheetAdapter adapter;
    private Drawable arrowDrawable;

    public MovieSheetHolder(View itemView) {
        super(itemView);
        this.context = itemView.getContext();

        bigTitleLayout = itemView.findViewById(R.id.big_title_layout);
        bigTitle = (TextView) itemView.findViewById(R.id.big_title);
        recyclerView = (RecyclerView) itemView.findViewById(R.id.list);
        adapter = new SheetAdapter(context);
        recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayout.HORIZONTAL, false));
        recyclerView.setAdapter(adapter);

        // setCompoundDrawables draws the drawable within its bounds, so the bounds are first set
        // to its intrinsic size; with empty bounds the arrow would not show.
        arrowDrawable = context.getResources().getDrawable(R.drawable.ic_arrow_right_16_b_n);
        arrowDrawable.setBounds(0, 0, arrowDrawable.getIntrinsicWidth(), arrowDrawable.getIntrinsicHeight());
        bigTitle.setCompoundDrawables(null, null, arrowDrawable, null);
    }

    @Override
    public void bind(final UnifiedResourceInfo resource, int position, HomeAdapter homeAdapter, final ItemActionListener listener, GifStateListener gifListener) {
        // A null resource or a null or empty sheet list hides all four views. The else branch
        // restores them because this holder is recycled and may have been hidden by an earlier
        // bind.
        if (resource == null || resource.getCustomMovieSheetList() == null || resource.getCustomMovieSheetList().size() == 0) {
            itemView.setVisibility(View.GONE);
            bigTitleLayout.setVisibility(View.GONE);
            bigTitle.setVisibility(View.GONE);
            recyclerView.setVisibility(View.GONE);
        } else {
            itemView.setVisibility(View.VISIBLE);
            bigTitleLayout.setVisibility(View.VISIBLE);
            bigTitle.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.VISIBLE);
            bigTitle.setText("值得收藏的影单");
            if (resource.getCustomMovieSheetList() != null && resource.getCustomMovieSheetList().size() > 0) {
                // The adapter keeps this very list, so the click handler below can index the
                // resource's list with the adapter position.
                adapter.setSheets(resource.getCustomMovieSheetList());
            }
            // The handler is set anew on each bind so the closure holds the resource now bound. A
            // sheet with no action params does nothing; otherwise its params go to onActionClick
            // with the code 15 and the resource.
            adapter.setOnItemClickListener(new ItemClickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View itemView, int position) {
                    if (resource != null && resource.getCustomMovieSheetList() != null && resource.getCustomMovieSheetList().get(position) != null
                            && resource.getCustomMovieSheetList().get(position).getActParam() != null) {
                        MessageNotifyInfo messageNotifyInfo = resource.getCustomMovieSheetList().get(position).getActParam();
                        listener.onActionClick(messageNotifyInfo, 15, null, resource);
                    }
                }
            });
            // The heading forwards the column's action params; nothing happens if the listener,
            // the resource, the column or its params is missing.
            bigTitleLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null && resource != null && resource.getColumnInfo() != null && resource.getColumnInfo().getActParam() != null) {
                        listener.onMessageClick(resource.getColumnInfo().getActParam());
                    }
                }
            });
        }
    }

    /**
     * Adapter for the sheet cards. It starts with an empty list, which setSheets replaces
     * wholesale.
     */
    private static class SheetAdapter extends ItemClickAdapter {
        private List<RecommendMovieSheetInfo> sheets = new ArrayList<>();

        public SheetAdapter(Context context) {
            super(context);
        }

        /**
         * Stores the given list itself rather than a copy, then notifyDataSetChanged() refreshes the adapter.
         */
        public void setSheets(List<RecommendMovieSheetInfo> sheets) {
            // Only non-empty lists come from bind, which keeps getItemCount from calling size() on
            // null.
            this.sheets = sheets;
            notifyDataSetChanged();
        }

        @Override
        public void onBindItem(RecyclerView.ViewHolder holder, int position) {
            SheetViewHolder sViewHolder = (SheetViewHolder) holder;

            RecommendMovieSheetInfo info = (RecommendMovieSheetInfo) getItem(position);
            if (info != null) {
                if (info.getAuthorBasicInfo() != null) {
                    UserInfo userInfo = info.getAuthorBasicInfo();
                    // The suffix requests a 100px square avatar. Without author info, the
                    // default avatar and an empty name are shown.
                    ImageLoadHelper.loadCircleImageWithPlaceholder(context, sViewHolder.userAvatar, R.drawable.avatar, userInfo.getPortraitUrl() + "-wh100", R.drawable.avatar_mask);
                    sViewHolder.userName.setText(userInfo.getNickName());
                } else {
                    sViewHolder.userAvatar.setImageResource(R.drawable.avatar);
                    sViewHolder.userName.setText("");
                }
                ImageLoadHelper.loadImageWithPlaceholder(context, sViewHolder.bg, R.drawable.default_cover_8_5, info.getImageUrl() + "-w720h360");

                // Title, count and time are written only when their data is there, so a missing
                // value leaves the recycled card's earlier text.
                if (!TextUtils.isEmpty(info.getTitle())) {
                    sViewHolder.title.setText(info.getTitle());
                }
                if (info.getStatData() != null) {
                    // The count is the sheet's movie number followed by a fixed suffix; for
                    // example, a count of 12 shows "12部影片".
                    sViewHolder.tip.setText(info.getStatData().getMovieNum() + "部影片");
                }
                if (!TextUtils.isEmpty(info.getUpdateTime())) {
                    // When transTimeDay returns ten or more characters, substring(5) drops the
                    // first five, so a ten-character result keeps its last five. The fixed update
                    // suffix is added before the whole string goes through transTime.
                    String day = TimeUtil.transTimeDay(info.getUpdateTime());
                    if (day.length() >= 10) {
                        day = day.substring(5);
                    }
                    sViewHolder.time.setText(TimeUtil.transTime(day + " 更新"));
                }
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflates without attaching, so RecyclerView adds the card itself while the parent
            // still supplies its layout params.
            return new SheetViewHolder(LayoutInflater.from(context).inflate(R.layout.fragment_recommend4_movie_set_item, parent, false));
        }

        @Override
        public int getItemCount() {
            return sheets.size();
        }

        /**
         * Returns the entry as Object; onBindItem casts it back to RecommendMovieSheetInfo.
         */
        public Object getItem(int position) {
            return sheets.get(position);
        }

        /**
         * Holds the card's views, found once at inflation.
         */
        class SheetViewHolder extends RecyclerView.ViewHolder {
            public ImageView bg;
            public ImageView userAvatar;
            public TextView title;
            public TextView userName;
            public TextView tip;
            public TextView time;

            public SheetViewHolder(View itemView) {
                super(itemView);
                bg = (ImageView) itemView.findViewById(R.id.bg);
                userAvatar = (ImageView) itemView.findViewById(R.id.user_avatar);
                title = (TextView) itemView.findViewById(R.id.title);
                userName = (TextView) itemView.findViewById(R.id.user_name);
                tip = (TextView) itemView.findViewById(R.id.tip);
                time = (TextView) itemView.findViewById(R.id.time);
            }
        }
    }
}

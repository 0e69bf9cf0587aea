/*
 * RecyclerView counterpart of the topic media grid. A four-item list gets a spacer entry inserted
 * at index 2, and clicks on the image layout report the caller's original index. onBindItem
 * overrides ItemClickAdapter: it calls bindPlaceholder for spacer positions, then bindMediaItem
 * for every position. Every holder is inflated from one layout regardless of view type. Each media
 * bind creates a new image target and adds it to the optional GifStartStopState.
 */
package com.ixvalix.movie.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.request.target.GlideDrawableImageViewTarget;
import com.dbdfdfgf.dgfsdg.R;
import com.ixvalix.common.component.recycler.ItemClickAdapter;
import com.ixvalix.common.utils.DeviceInfo;
import com.ixvalix.common.utils.imageloader.ImageLoadHelper;
import com.ixvalix.movie.data.bean.GifStartStopState;
import com.ixvalix.movie.data.bean.TopicMediaInfo;

import java.util.ArrayList;
import java.util.List;

public class TopicMediaRecyclerAdapter extends ItemClickAdapter {
    private List<TopicMediaInfo> mediaList = new ArrayList<TopicMediaInfo>();
    /**
     * True only while a spacer sits at index 2; the click mapping in bindMediaItem relies on it.
     */
    private boolean hasSpacer;

    /**
     * The context used in this class is inherited from ItemClickAdapter.
     */
    private OnTopicItemClickListener listener2;
    private GifStartStopState gifState;

    public TopicMediaRecyclerAdapter(Context context) {
        super(context);
    }

    public void setOnItemClickListener(OnTopicItemClickListener listener) {
        this.listener2 = listener;
    }

    /**
     * A null list is ignored. Four items A,B,C,D become A,B,spacer,C,D, and any other size is kept
     * as given; only an immediate notify follows.
     */
    public void setMediaList(List<TopicMediaInfo> mediaList) {
        if (mediaList != null) {
            this.mediaList.clear();
            this.mediaList.addAll(mediaList);
            hasSpacer = false;
            if (mediaList.size() == 4) {
                hasSpacer = true;
                TopicMediaInfo temp = new TopicMediaInfo();
                temp.setType(50);
                this.mediaList.add(2, temp);
            }

            notifyDataSetChanged();
        }
    }

    public void setGifStartStopState(GifStartStopState state) {
        this.gifState = state;
    }

    @Override
    public void onBindItem(RecyclerView.ViewHolder vh, int position) {
        // bindPlaceholder runs only for type 0; bindMediaItem below runs for every position.
        if (getItemViewType(position) == 0) {
            bindPlaceholder(vh, position);
        }

        bindMediaItem(vh, position);
    }

    /**
     * The whole image layout is made INVISIBLE so the cell keeps its size in the grid.
     */
    private void bindPlaceholder(RecyclerView.ViewHolder vh, int position) {
        final TopicMediaViewHolder vhold = (TopicMediaViewHolder) vh;
        vhold.imageLayout.setVisibility(View.INVISIBLE);
        vhold.image.setVisibility(View.INVISIBLE);
        vhold.gifTag.setVisibility(View.INVISIBLE);
    }

    private void bindMediaItem(RecyclerView.ViewHolder vh, final int position) {
        final TopicMediaViewHolder vhold = (TopicMediaViewHolder) vh;
        // A new target is made per bind and, while a GIF state is set, appended to it.
        GlideDrawableImageViewTarget target = new GlideDrawableImageViewTarget(vhold.image);
        if (gifState != null) {
            gifState.getChildGlideDrawableImageViewTargets().add(target);
        }
        vhold.image.setVisibility(View.VISIBLE);
        vhold.image.setImageResource(R.drawable.default_cover_8_5);
        TopicMediaInfo info = mediaList.get(position);

        if (info != null && info.getType() == 1) {
            String url = "", gifUrl = null;
            // For a GIF URL, the part after the first "?" is replaced by a fixed query for the
            // still image, and the full URL plus a suffix is the animated source. The badge shows
            // unless networkType equals WIFI, ignoring case.
            if (info.getMediaUrl()!= null && info.getMediaUrl().contains(".gif")) {
                url = info.getMediaUrl().split("\\?")[0] + "?imageView2/0/format/jpg";
                gifUrl = info.getMediaUrl() + "-wh200t";
                if (!DeviceInfo.networkType.equalsIgnoreCase("WIFI")) {
                    vhold.gifTag.setVisibility(View.VISIBLE);
                } else {
                    vhold.gifTag.setVisibility(View.GONE);
                }
            } else {
                url = info.getMediaUrl() + "-wh200t";
                vhold.gifTag.setVisibility(View.GONE);
            }
            // Type 1 uses the media URL and type 2 the thumbnail URL; other types keep the
            // placeholder.
            ImageLoadHelper.loadNetworkImageIntoTarget(context, vhold.image, R.drawable.default_cover_1_1, url, gifUrl, 2, target);
        } else if (info != null && info.getType() == 2) {
            String url = "", gifUrl = null;
            if (info.getThumbnailUrl()!= null && info.getThumbnailUrl().contains(".gif")) {
                url = info.getThumbnailUrl().split("\\?")[0] + "?imageView2/0/format/jpg";
                gifUrl = info.getThumbnailUrl() + "-wh200t";
                if (!DeviceInfo.networkType.equalsIgnoreCase("WIFI")) {
                    vhold.gifTag.setVisibility(View.VISIBLE);
                } else {
                    vhold.gifTag.setVisibility(View.GONE);
                }
            } else {
                url = info.getThumbnailUrl() + "-wh200t";
                vhold.gifTag.setVisibility(View.GONE);
            }
            ImageLoadHelper.loadNetworkImageIntoTarget(context, vhold.image, R.drawable.default_cover_1_1, url, gifUrl, 2, target);
        }

        // Replaced on every bind and captures this bind's position; with a spacer present,
        // positions 3 and 4 report 2 and 3.
        vhold.imageLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener2 != null) {
                    // skip the blank cell inserted at index 2
                    if (hasSpacer && (position == 3 || position == 4)) {
                        listener2.onItemClick(position - 1);
                    } else {
                        listener2.onItemClick(position);
                    }
                }
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // viewType is not used, so spacer and media cells share one holder class and layout.
        return new TopicMediaViewHolder(LayoutInflater.from(context).inflate(R.layout.fragment_recommend_news_item_grid_item0, viewGroup, false));
    }

    @Override
    public int getItemCount() {
        return mediaList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Type 50 marks the spacer as view type 0; every other entry is 1.
        if (mediaList.get(position).getType() == 50) {
            return 0;
        } else {
            return 1;
        }
    }

    public interface OnTopicItemClickListener {
        void onItemClick(int position);
    }

    /**
     * Looks up the image, GIF badge and clickable image layout once, when the holder is created.
     */
    class TopicMediaViewHolder extends RecyclerView.ViewHolder {
        ImageView image;
        TextView gifTag;
        View imageLayout;

        public TopicMediaViewHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.image);
            gifTag = itemView.findViewById(R.id.tv_gif);
            imageLayout = itemView.findViewById(R.id.image_layout);
        }
    }
}

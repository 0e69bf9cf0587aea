/*
 * Feeds a grid of topic media cells, where a four-item list is displayed as five cells with a
 * blank spacer at index 2. setMediaList copies the list, inserts the spacer and refreshes twice:
 * once immediately and once on the main thread. getView dispatches by view type. Spacer cells hide
 * their contents, while media cells load either a plain image or a still image plus an animated
 * GIF URL, registering their image target with the optional GifStartStopState. Clicks report
 * indices in the caller's original list by shifting cells after the spacer back by one.
 */
package com.ixvalix.movie.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.request.target.GlideDrawableImageViewTarget;
import com.dbdfdfgf.dgfsdg.R;
import com.ixvalix.common.utils.DeviceInfo;
import com.ixvalix.common.utils.ThreadUtil;
import com.ixvalix.common.utils.imageloader.ImageLoadHelper;
import com.ixvalix.movie.data.bean.GifStartStopState;
import com.ixvalix.movie.data.bean.TopicMediaInfo;

import java.util.ArrayList;
import java.util.List;

public class TopicMediaAdapter extends BaseAdapter {
    private List<TopicMediaInfo> mediaList = new ArrayList<TopicMediaInfo>();
    /**
     * True only while a spacer sits at index 2; the click mapping in getMediaView depends on it.
     */
    private boolean hasSpacer;
    private Context context;

    private OnGridItemClickListener listener;
    /**
     * While set, it collects a new image target on every media bind.
     */
    private GifStartStopState gifState;

    public TopicMediaAdapter(Context context) {
        this.context = context;
    }

    public void setOnItemClickListener(OnGridItemClickListener listener) {
        this.listener = listener;
    }

    public void setGifState(GifStartStopState gifState) {
        this.gifState = gifState;
    }

    /**
     * A null list is ignored and leaves the previous content in place. Four items A,B,C,D are
     * stored as A,B,spacer,C,D; a list of any other size is stored unchanged.
     */
    public void setMediaList(List<TopicMediaInfo> mediaList) {
        if (mediaList != null) {
            this.mediaList.clear();
            this.mediaList.addAll(mediaList);
            hasSpacer = false;
            if (mediaList.size() == 4) {
                hasSpacer = true;
                TopicMediaInfo temp = new TopicMediaInfo();
                // Type 50 is the marker getItemViewType uses to recognize the spacer.
                temp.setType(50);
                this.mediaList.add(2, temp);
            }
            notifyDataSetChanged();
            ThreadUtil.postToMain(new Runnable() {
                @Override
                public void run() {
                    notifyDataSetChanged();
                }
            });
        }
    }

    @Override
    public int getCount() {
        return mediaList.size();
    }

    @Override
    public Object getItem(int position) {
        return mediaList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // BaseAdapter's default is 1, so this gives two types, spacer 0 and media 1, letting the
        // ListView recycle spacer views only as spacers.
        return super.getViewTypeCount() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        if (mediaList.get(position).getType() == 50) {
            return 0;
        } else {
            return 1;
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        if (getItemViewType(position) == 0) {
            return getSpacerView(position, convertView, viewGroup);
        } else {
            return getMediaView(position, convertView, viewGroup);
        }
    }

    public View getMediaView(final int position, View convertView, ViewGroup viewGroup) {
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.fragment_recommend_news_item_grid_item0, null);
            GridViewHolder vh = new GridViewHolder();
            convertView.setTag(vh);
            vh.image = convertView.findViewById(R.id.image);
            vh.gifTag = convertView.findViewById(R.id.tv_gif);
        }

        GridViewHolder vh = (GridViewHolder)convertView.getTag();
        // A new target is made on every bind, so the GIF state's collection grows with each bind.
        GlideDrawableImageViewTarget target = new GlideDrawableImageViewTarget(vh.image);
        if (gifState != null) {
            gifState.getChildGlideDrawableImageViewTargets().add(target);
        }
        vh.image.setVisibility(View.VISIBLE);
        // The placeholder is reset first so a recycled cell never shows the previous image while
        // the new one loads.
        vh.image.setImageResource(R.drawable.default_cover_8_5);
        TopicMediaInfo info = mediaList.get(position);

        if (info != null && info.getType() == 1) {
            String url = "", gifUrl = null;
            // For a GIF URL, everything from the first "?" is replaced by a fixed query to request
            // a still version, and the full URL plus a suffix becomes the animated source. The GIF
            // badge shows unless networkType equals WIFI, ignoring case. A non-GIF URL only gets
            // the suffix.
            if (info.getMediaUrl()!= null && info.getMediaUrl().contains(".gif")) {
                url = info.getMediaUrl().split("\\?")[0] + "?imageView2/0/format/jpg";
                if (!DeviceInfo.networkType.equalsIgnoreCase("WIFI")) {
                    vh.gifTag.setVisibility(View.VISIBLE);
                } else {
                    vh.gifTag.setVisibility(View.GONE);
                }
                gifUrl = info.getMediaUrl() + "-wh200t";
            } else {
                url = info.getMediaUrl() + "-wh200t";
                vh.gifTag.setVisibility(View.GONE);
            }
            // Type 1 reads the media URL and type 2 reads the thumbnail URL; for any other type
            // nothing is loaded and the placeholder stays.
            ImageLoadHelper.loadNetworkImageIntoTarget(context, vh.image, R.drawable.default_cover_1_1, url, gifUrl, 2, target);
        } else if (info != null && info.getType() == 2) {
            String url = "", gifUrl = null;
            if (info.getThumbnailUrl()!= null && info.getThumbnailUrl().contains(".gif")) {
                url = info.getThumbnailUrl().split("\\?")[0] + "?imageView2/0/format/jpg";
                if (!DeviceInfo.networkType.equalsIgnoreCase("WIFI")) {
                    vh.gifTag.setVisibility(View.VISIBLE);
                } else {
                    vh.gifTag.setVisibility(View.GONE);
                }
                gifUrl = info.getThumbnailUrl() + "-wh200t";
            } else {
                url = info.getThumbnailUrl() + "-wh200t";
                vh.gifTag.setVisibility(View.GONE);
            }
            ImageLoadHelper.loadNetworkImageIntoTarget(context, vh.image, R.drawable.default_cover_1_1, url, gifUrl, 2, target);
        }

        // The listener is replaced on every bind and captures this bind's position. With a spacer
        // present, cell 3 reports 2 and cell 4 reports 3, which are the original indices of C and
        // D.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    // skip the blank cell inserted at index 2
                    if (hasSpacer && (position == 3 || position == 4)) {
                        listener.onItemClick(position - 1);
                    } else {
                        listener.onItemClick(position);
                    }
                }
            }
        });

        return convertView;
    }

    /**
     * Uses the same layout as media cells but makes its children INVISIBLE, so the spacer still
     * takes up a full cell's space in the grid.
     */
    public View getSpacerView(final int position, View convertView, ViewGroup viewGroup) {
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.fragment_recommend_news_item_grid_item0, null);
            GridViewHolder vh = new GridViewHolder();
            convertView.setTag(vh);
            vh.image = convertView.findViewById(R.id.image);
            vh.gifTag = convertView.findViewById(R.id.tv_gif);
        }
        GridViewHolder vh = (GridViewHolder)convertView.getTag();
        vh.image.setVisibility(View.INVISIBLE);
        vh.gifTag.setVisibility(View.INVISIBLE);
        return convertView;
    }

    public interface OnGridItemClickListener {
        void onItemClick(int position);
    }

    class GridViewHolder {
        ImageView image;
        TextView gifTag;
    }
}

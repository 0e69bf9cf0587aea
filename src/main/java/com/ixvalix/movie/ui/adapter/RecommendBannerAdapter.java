/*
 * Shows recommendation banners either one per row or two side by side, chosen from the item count
 * whenever setRecommends loads data. In the two-column mode, getCount reports rows and getItemAt
 * maps a row and a column to the flat list. Each image carries its RecommendInfo under the
 * tag_first key, so a shared click listener can pass the tapped item to the RecommendCallback.
 */
package com.ixvalix.movie.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dbdfdfgf.dgfsdg.R;
import com.ixvalix.common.utils.imageloader.ImageLoadHelper;
import com.ixvalix.movie.data.bean.RecommendInfo;
import com.ixvalix.movie.ui.common.DSImageView;
import com.ixvalix.movie.ui.listener.RecommendCallback;

import java.util.ArrayList;

public class RecommendBannerAdapter extends BaseAdapter {
    // 用于声明一次getView到底需要几个ImageView, 要么只要一个, 要么需要两个
    private int                        layoutType;
    /**
     * The number of rows the list shows; it equals the item count in single mode and the number of
     * rows in two-column mode.
     */
    private int                        itemCount;
    private Context                    context;
    private ArrayList<RecommendInfo>   items     = new ArrayList<RecommendInfo>();
    private RecommendCallback clickListener;

    public RecommendBannerAdapter(final Context context) {
        super();
        this.context = context;
    }

    class BannerViewHolder {
        public ImageView image;
        public TextView  title;
        public ImageView image2;
        public TextView  title2;
    }

    /**
     * Up to 100 items use layoutType 1 with one item per row. More use layoutType 2 with two items
     * per row, filled column by column. For example, 201 items give (200)/2+1 = 101 rows.
     */
    public void setRecommends(ArrayList<RecommendInfo> items) {
        this.items.clear();

        if (null != items && items.size() > 0) {
            this.items.addAll(items);
        }

        // 目前只考虑了两行和一行的情况
        if (this.items.size() <= 100) {
            layoutType = 1;
            itemCount = this.items.size();

        } else {
            layoutType = 2;
            itemCount = (this.items.size() - 1) / 2 + 1;
        }

        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return itemCount;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * This indexes the flat list directly, so in two-column mode position n returns the
     * first-column item of row n.
     */
    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    /**
     * Column sub starts itemCount entries further on. With 201 items and 101 rows, row 100 column
     * 1 gives index 201, which is past the end, so null is returned.
     */
    public Object getItemAt(int position, int sub) {
        int index = itemCount * sub + position;
        // 第二列在数据个数为奇数时可能没有对应项
        return index < items.size() ? items.get(index) : null;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (null == convertView) {
            // The layout is chosen only when a row is inflated. Rows keep it once made, so the
            // holder shape matches the mode in which the row was created.
            if (1 == layoutType) {
                convertView = View.inflate(context, R.layout.fragment_recommend2_stat_banner_item,
                    null);
                BannerViewHolder holder = new BannerViewHolder();
                convertView.setTag(holder);
                holder.image = (ImageView) convertView.findViewById(R.id.image);
                if (holder.image instanceof DSImageView) {
                    ((DSImageView) holder.image).setForegroundEnable(true);
                }
                // Click listeners are attached only if a callback is already set when a row is
                // inflated.
                if (null != clickListener) {
                    holder.image.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            // The tag is rewritten on every bind, so the callback gets the item
                            // now shown.
                            RecommendInfo info = ((RecommendInfo) v.getTag(R.id.tag_first));
                            clickListener.onRecommendClicked(info);
                        }
                    });
                }
                holder.title = (TextView) convertView.findViewById(R.id.title);

            } else {
                convertView = View.inflate(context,
                    R.layout.fragment_recommend2_stat_banner_item_row2, null);
                BannerViewHolder holder = new BannerViewHolder();
                convertView.setTag(holder);
                holder.image = (ImageView) convertView.findViewById(R.id.item1)
                    .findViewById(R.id.image);
                if (holder.image instanceof DSImageView) {
                    ((DSImageView) holder.image).setForegroundEnable(true);
                }
                if (null != clickListener) {
                    holder.image.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            RecommendInfo info = ((RecommendInfo) v.getTag(R.id.tag_first));
                            clickListener.onRecommendClicked(info);
                        }
                    });
                }
                holder.title = (TextView) convertView.findViewById(R.id.item1).findViewById(
                    R.id.title);

                holder.image2 = (ImageView) convertView.findViewById(R.id.item2).findViewById(
                    R.id.image);
                if (holder.image2 instanceof DSImageView) {
                    ((DSImageView) holder.image2).setForegroundEnable(true);
                }
                if (null != clickListener) {
                    holder.image2.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            RecommendInfo info = ((RecommendInfo) v.getTag(R.id.tag_first));
                            clickListener.onRecommendClicked(info);
                        }
                    });
                }
                holder.title2 = (TextView) convertView.findViewById(R.id.item2).findViewById(
                    R.id.title);
            }
        }

        BannerViewHolder holder = (BannerViewHolder) convertView.getTag();

        if (1 == layoutType) {
            RecommendInfo data = (RecommendInfo) getItemAt(position, 0);

            ImageLoadHelper.loadImageWithPlaceholder(context, holder.image,
                R.drawable.default_cover_120_64, data.getImageUri());
            holder.image.setTag(R.id.tag_first, data);
            // Items whose action type is 5 hide their caption; all others show the title.
            if (5 != data.getActParam().getActType()) {
                holder.title.setVisibility(View.VISIBLE);
                holder.title.setText(data.getTitle());

            } else {
                holder.title.setVisibility(View.GONE);

            }

        } else {
            RecommendInfo data = (RecommendInfo) getItemAt(position, 0);

            ImageLoadHelper.loadImageWithPlaceholder(context, holder.image,
                R.drawable.default_cover_120_64, data.getImageUri());
            holder.image.setTag(R.id.tag_first, data);
            if (5 != data.getActParam().getActType()) {
                holder.title.setVisibility(View.VISIBLE);
                holder.title.setText(data.getTitle());

            } else {
                holder.title.setVisibility(View.GONE);

            }

            // The second column may be empty in the last row, in which case the parent of image2
            // is hidden rather than left showing stale content.
            data = (RecommendInfo) getItemAt(position, 1);
            if (null != data) {
                (((View) holder.image2.getParent())).setVisibility(View.VISIBLE);
                ImageLoadHelper.loadImageWithPlaceholder(context, holder.image2,
                    R.drawable.default_cover_120_64, data.getImageUri());
                holder.image2.setTag(R.id.tag_first, data);
                if (5 != data.getActParam().getActType()) {
                    holder.title2.setVisibility(View.VISIBLE);
                    holder.title2.setText(data.getTitle());

                } else {
                    holder.title2.setVisibility(View.GONE);

                }

            } else {
                (((View) holder.image2.getParent())).setVisibility(View.GONE);
            }
        }

        return convertView;
    }
}

/*
 * Lists movie sources as cards, one per source, with the site logo, the site name and a free or
 * paid label. setData replaces the list and refreshes the view. getView inflates the card layout
 * only when no recycled view is given, keeps the card's views in a holder stored in the view tag,
 * and rebinds it for each position. The logo URL is passed to the loader unchanged.
 */
package com.ixvalix.movie.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dbdfdfgf.dgfsdg.R;
import com.ixvalix.common.utils.imageloader.ImageLoadHelper;
import com.ixvalix.movie.data.bean.MovieSrcInfo;

import java.util.ArrayList;

/**
 * 电影源
 */
public class MovieSrcCardAdapter extends BaseAdapter {

    /**
     * Stored as the card's tag so a recycled card reuses its looked-up views.
     */
    class SourceCardViewHolder {
        public ImageView icon;
        public TextView name;
        public TextView type;
    }
    
    private Context context;

    private ArrayList<MovieSrcInfo> sources = new ArrayList<MovieSrcInfo>();

    public MovieSrcCardAdapter(Context context){
        this.context = context;
    }

    /**
     * The contents are copied into the adapter's own list, and the list view is then told to
     * redraw.
     */
    public void setData(ArrayList<MovieSrcInfo> list){
        sources.clear();
        sources.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return sources.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public Object getItem(int position) {
        return sources.get(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        if (convertView == null){
            convertView = View.inflate(context, R.layout.activity_movie_src2_item, null);
            SourceCardViewHolder holder = new SourceCardViewHolder();
            convertView.setTag(holder);
            holder.icon = (ImageView) convertView.findViewById(R.id.movie_src_icon);
            holder.name = (TextView) convertView.findViewById(R.id.movie_src_name);
            holder.type = (TextView) convertView.findViewById(R.id.movie_src_type);
        }

        SourceCardViewHolder holder = (SourceCardViewHolder) convertView.getTag();
        MovieSrcInfo info = (MovieSrcInfo) getItem(position);
        
        // The loader is called only for a non-null, non-empty logo URL.
        if (!TextUtils.isEmpty(info.getSiteLogo())){
            ImageLoadHelper.loadImage(context, holder.icon, info.getSiteLogo());
        }

        holder.name.setText(info.getSiteName());

        // The label is chosen by isFree alone, between the free and pay string resources.
        if (info.isFree()){
            holder.type.setText(R.string.movie_src_type_free);
        }else {
            holder.type.setText(R.string.movie_src_type_pay);
        }


        return convertView;
    }
}

/*
 * Lists the sub-sources of one grouped source as rows that show only the site name.
 * MovieSrcGroupAdapter nests it inside its cards: it sets the data and the listener, and it
 * handles row taps itself through the ListView's item click listener. This adapter handles only
 * taps on a row's menu view, and it reports the sub-source whose position was stored in the menu
 * tag at the last bind.
 */
package com.ixvalix.movie.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dbdfdfgf.dgfsdg.R;
import com.ixvalix.movie.data.bean.MovieSrcInfo2;
import com.ixvalix.movie.ui.listener.MovieSrcCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * 分组电影源
 */
public class MovieSubSrcAdapter extends BaseAdapter {

    class SubSourceViewHolder {
        public TextView name;
        public View play;
        public View menu;
    }
    
    private Context context;

    private List<MovieSrcInfo2> sources = new ArrayList<MovieSrcInfo2>();

    /**
     * Set by the owning group adapter and read at click time; while it is null, menu taps are
     * ignored.
     */
    private MovieSrcCallback listener;

    public MovieSubSrcAdapter(Context context){
        this.context = context;
    }

    /**
     * The owning card calls this again on each bind, and the contents are copied into this
     * adapter's own list.
     */
    public void setData(List<MovieSrcInfo2> list){
        sources.clear();
        sources.addAll(list);
        notifyDataSetChanged();
    }

    public void setListener(MovieSrcCallback listener){
        this.listener = listener;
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
            convertView = View.inflate(context, R.layout.activity_movie_src2_new_card_item_item, null);
            SubSourceViewHolder holder = new SubSourceViewHolder();
            convertView.setTag(holder);
            holder.name = (TextView) convertView.findViewById(R.id.movie_src_name);
            holder.play = convertView.findViewById(R.id.movie_src_play);
            holder.menu = convertView.findViewById(R.id.movie_src_menu);
            if (holder.menu != null) {
                holder.menu.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        if (listener != null) {
                            // The position comes from the tag set in getView, so a recycled row
                            // reports the sub-source it currently shows.
                            Integer index = (Integer) v.getTag();
                            listener.onSrcMenuClicked((MovieSrcInfo2) getItem(index));
                        }
                    }
                });
            }
        }

        SubSourceViewHolder holder = (SubSourceViewHolder) convertView.getTag();
        MovieSrcInfo2 info = (MovieSrcInfo2) getItem(position);

        holder.name.setText(info.getSiteName());

        if (holder.menu != null) {
            holder.menu.setTag(position);
        }

        return convertView;
    }
}

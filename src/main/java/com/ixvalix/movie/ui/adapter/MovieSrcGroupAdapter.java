/*
 * Lists movie sources in three card layouts chosen per item, and some of these cards embed a
 * nested ListView of sub-sources driven by a MovieSubSrcAdapter. Click handlers are attached once,
 * when a card is inflated. They find their item through a position stored in a view tag at every
 * bind, so a recycled card reports the row it now shows. Menu taps and sub-source taps go to the
 * MovieSrcCallback. The card's own handlers read the callback at click time, but each nested
 * adapter receives it only when its card is created, so setListener must be called before the list
 * first builds its rows.
 */
package com.ixvalix.movie.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dbdfdfgf.dgfsdg.R;
import com.ixvalix.common.utils.imageloader.ImageLoadHelper;
import com.ixvalix.movie.data.bean.MovieSrcInfo2;
import com.ixvalix.movie.ui.listener.MovieSrcCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * 电影源
 */
public class MovieSrcGroupAdapter extends BaseAdapter {

    /**
     * The content and subAdapter fields are filled only for layouts that contain a content view.
     */
    class SourceGroupViewHolder {
        public ImageView icon;
        public TextView name;
        public View play;
        public View menu;

        public View content;
        public MovieSubSrcAdapter subAdapter;
    }
    
    private Context context;

    private List<MovieSrcInfo2> sources = new ArrayList<MovieSrcInfo2>();

    private MovieSrcCallback listener;

    public MovieSrcGroupAdapter(Context context){
        this.context = context;
    }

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

    /**
     * This must cover every value getItemViewType returns, 0 to 2, so that a recycled view is
     * reused only for the same layout.
     */
    @Override
    public int getViewTypeCount() {
        return 3;
    }

    /**
     * A source with from 1 and type above 0 gives 1, one with from 1 and type 0 or below gives 2,
     * and any other from gives 0; for example, from 1 and type 0 gives 2.
     */
    @Override
    public int getItemViewType(int position) {
        MovieSrcInfo2 movieSrcInfo2 = sources.get(position);
        if (movieSrcInfo2.getFrom() == 1) {
            if (sources.get(position).getType() > 0) {
                return 1;
            }
            return 2;
        }
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        if (convertView == null){
            // The inflated layout follows the view type, so a recycled convertView always has the
            // layout that matches its type.
            if (getItemViewType(position) == 0) {
                convertView = View.inflate(context, R.layout.activity_movie_src2_new_card_item, null);
            } else if (getItemViewType(position) == 1) {
                convertView = View.inflate(context, R.layout.activity_movie_src2_new_card_item2, null);
            } else {
                convertView = View.inflate(context, R.layout.activity_movie_src2_new_card_item3, null);
            }
            SourceGroupViewHolder holder = new SourceGroupViewHolder();
            convertView.setTag(holder);
            holder.icon = (ImageView) convertView.findViewById(R.id.movie_src_icon);
            holder.name = (TextView) convertView.findViewById(R.id.movie_src_name);
            holder.play = convertView.findViewById(R.id.movie_src_play);
            holder.menu = convertView.findViewById(R.id.movie_src_menu);
            if (holder.menu != null) {
                holder.menu.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        if (listener != null) {
                            // The tag is the position set on the menu at the last bind, not the
                            // position at which the card was created.
                            Integer index = (Integer) v.getTag();
                            listener.onSrcMenuClicked((MovieSrcInfo2) getItem(index));
                        }
                    }
                });
            }

            holder.content = convertView.findViewById(R.id.content);
            if (holder.content != null) {
                holder.subAdapter = new MovieSubSrcAdapter(context);
                // The listener is handed over now, so a later setListener on this adapter does not
                // reach this nested adapter.
                holder.subAdapter.setListener(listener);
                ((ListView)holder.content).setAdapter(holder.subAdapter);
                ((ListView)holder.content).setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        if (listener != null) {
                            // The ListView's tag holds the group position, and the position of the
                            // tapped row indexes into that group's sub-source list.
                            Integer index = (Integer) parent.getTag();
                            MovieSrcInfo2 sourceInfo = (MovieSrcInfo2) getItem(index);
                            listener.onSrcClicked(sourceInfo.getSubSourceList().get(position));
                        }
                    }
                });
            }
        }

        SourceGroupViewHolder holder = (SourceGroupViewHolder) convertView.getTag();
        MovieSrcInfo2 info = (MovieSrcInfo2) getItem(position);
        
        if (!TextUtils.isEmpty(info.getSiteLogo())){
            ImageLoadHelper.loadImage(context, holder.icon, info.getSiteLogo());
        }

        if (info.isFree()) {
            holder.name.setText(info.getSiteName());
        } else {
            // Sources that are not free get a suffix appended to the site name.
            holder.name.setText(info.getSiteName() + "·VIP");
        }

        if (holder.menu != null) {
            // This is updated on every bind so the menu click handler reads the row this card
            // currently shows.
            holder.menu.setTag(position);
        }

        // Sub-sources are bound only for from 1 with type 0, which is view type 2. content and
        // subAdapter are used here without a null check, so that layout must provide the content
        // ListView.
        if (info.getFrom() == 1) {
            if (info.getType() == 0) {
                if (info.getSubSourceList() != null) {
                    // The group position goes on the ListView so its item click handler can find
                    // the parent source.
                    holder.content.setTag(position);
                    holder.subAdapter.setData(info.getSubSourceList());
                }
            }
        }

        return convertView;
    }
}

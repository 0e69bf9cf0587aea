/*
 * Adapts a list of albums into rows that show a cover image, the album name and a photo count. A
 * row click hands that row's album to the listener, which the picker activity uses to switch the
 * grid to that album.
 */
package com.ixvalix.movie.ui2.ablum;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dbdfdfgf.dgfsdg.R;
import com.ixvalix.common.utils.imageloader.ImageLoadHelper;

import java.util.ArrayList;
import java.util.List;

public class AlbumListAdapter extends RecyclerView.Adapter<AlbumListAdapter.AlbumListHolder> {

    private Context context;
    private List<AlbumPhoto> albums;
    private AlbumClickListener listener;

    public AlbumListAdapter(Context context) {
        this.context = context;
        albums = new ArrayList<>();
    }

    public void setAlbums(List<AlbumPhoto> albums) {
        // Keeps the caller's list as it is, with no copy, then redraws every row.
        this.albums = albums;
        notifyDataSetChanged();
    }

    @Override
    public AlbumListHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_list_ablum, viewGroup, false);
        AlbumListHolder holder = new AlbumListHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(AlbumListHolder holder, int i) {
        AlbumPhoto info = albums.get(i);
        // getCoverPath must not be null here, since endsWith is called on it; GIF covers use the
        // no-cache loader.
        if (info.getCoverPath().endsWith(".gif")) {
            ImageLoadHelper.loadImageFileNoCache(context, holder.coverView, R.drawable.default_cover_1_1, info.getCoverFile());
        } else {
            ImageLoadHelper.loadImageFromFile(context, holder.coverView, R.drawable.default_cover_1_1, info.getCoverFile());
        }

        holder.nameView.setText(info.getAlbumName());
        // The count is followed by a fixed unit suffix.
        holder.countView.setText(String.valueOf(info.getPhotoCount()) + "张");

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // The tag set below holds the row's position at its latest bind, so the list
                    // lookup matches what the row shows.
                    int position = (int) v.getTag();
                    AlbumPhoto photo = albums.get(position);
                    listener.onAlbumClicked(photo);
                }
            }
        });
        holder.itemView.setTag(i);
    }

    @Override
    public int getItemCount() {
        // No header or extra row: positions map one to one onto the album list.
        return albums.size();
    }

    public void setListener(AlbumClickListener listener) {
        this.listener = listener;
    }

    public static class AlbumListHolder extends RecyclerView.ViewHolder {
        public ImageView coverView;
        public TextView nameView;
        public TextView countView;

        public AlbumListHolder(View itemView) {
            super(itemView);
            coverView = (ImageView) itemView.findViewById(R.id.image);
            nameView = (TextView) itemView.findViewById(R.id.photo_list_name);
            countView = (TextView) itemView.findViewById(R.id.photo_num);
        }
    }

    public interface AlbumClickListener {
        void onAlbumClicked(AlbumPhoto album);
    }
}

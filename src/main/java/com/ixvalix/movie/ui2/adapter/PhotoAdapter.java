/*
 * Shows a grid of picked album photos, each with a delete icon. On bind, GIF files load through
 * the loader without a cache and other files through the plain file loader. A tap reports the
 * photo's index. A delete removes the photo from the held list, redraws, and passes the same list
 * to onPhotosChanged. Indexes are stored as view tags at bind time.
 */
package com.ixvalix.movie.ui2.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.dbdfdfgf.dgfsdg.R;
import com.ixvalix.common.utils.imageloader.ImageLoadHelper;
import com.ixvalix.movie.ui2.ablum.AlbumPhoto;

import java.util.ArrayList;
import java.util.List;

public class PhotoAdapter extends RecyclerView.Adapter<PhotoAdapter.PhotoViewHolder> {

    private Context context;
    private List<AlbumPhoto> photos;
    private OnPhotoActionListener listener;

    public PhotoAdapter(Context context) {
        this.context = context;
        photos = new ArrayList<>();
    }

    /**
     * Keeps the caller's list by reference, so later deletions also change that list.
     */
    public void setData(List<AlbumPhoto> data) {
        photos = data;
        notifyDataSetChanged();
    }

    @Override
    public PhotoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_topic_photo, parent, false);
        return new PhotoViewHolder(view);
    }

    @Override
    public void onBindViewHolder(PhotoViewHolder holder, int position) {
        AlbumPhoto photo = photos.get(position);
        // Every bind hides the add-photo part and shows the photo and delete icon, because
        // recycled holders share one layout.
        holder.addPhotoLayout.setVisibility(View.GONE);
        holder.photo.setVisibility(View.VISIBLE);
        holder.deleteIcon.setVisibility(View.VISIBLE);

        // The extension check is case-sensitive, so a path ending in ".GIF" takes the plain file
        // loader.
        if (photo.getPath().endsWith(".gif")) {
            ImageLoadHelper.loadImageFileNoCache(context, holder.photo, R.drawable.default_cover_1_1, photo.getFile());
        } else {
            ImageLoadHelper.loadImageFromFile(context, holder.photo, R.drawable.default_cover_1_1, photo.getFile());
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // The tag holds the adapter position from the last bind as a boxed Integer.
                    int index = (int) v.getTag();
                    listener.onPhotoClick(index);
                }
            }
        });

        holder.deleteIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // Deletion happens only when a listener is set. The full redraw rebinds every
                    // row, so the tags shift; deleting index 1 of 3 makes the old index 2 rebind
                    // with tag 1.
                    int index = (int) v.getTag();
                    photos.remove(index);
                    notifyDataSetChanged();
                    listener.onPhotosChanged(photos);
                }
            }
        });

        // Both tags are rewritten on each bind, keeping them equal to the current position.
        holder.itemView.setTag(position);
        holder.deleteIcon.setTag(position);
    }

    @Override
    public int getItemCount() {
        return photos.size();
    }

    public void setListener(OnPhotoActionListener listener) {
        this.listener = listener;
    }

    public static class PhotoViewHolder extends RecyclerView.ViewHolder {
        public ImageView photo;
        public ImageView deleteIcon;
        public LinearLayout addPhotoLayout;

        public PhotoViewHolder(View itemView) {
            super(itemView);
            photo = (ImageView) itemView.findViewById(R.id.photo);
            deleteIcon = (ImageView) itemView.findViewById(R.id.delete);
            addPhotoLayout = (LinearLayout) itemView.findViewById(R.id.add_photo_layout);
        }
    }

    public interface OnPhotoActionListener {
        void onPhotosChanged(List<AlbumPhoto> data);

        void onPhotoClick(int index);
    }
}

/*
 * Adapts a list of photos into a grid whose first cell is a camera button and whose other cells
 * show a photo with a check mark. Check clicks add or remove the photo's path in a selection list
 * owned by the caller, capped at maxSelectable, and report the list after each click. Cell clicks
 * report either the camera or the photo's index in the photo list.
 */
package com.ixvalix.movie.ui2.ablum;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import com.dbdfdfgf.dgfsdg.R;
import com.ixvalix.common.utils.imageloader.ImageLoadHelper;

import java.util.ArrayList;
import java.util.List;

public class AlbumGridAdapter extends RecyclerView.Adapter<AlbumGridAdapter.AlbumGridHolder> {

    private Context context;
    private List<AlbumPhoto> albums;
    /**
     * Replaced by setSelectedPaths and then changed in place by check clicks, so the caller's list
     * holds the same changes.
     */
    private List<String> selectedPaths;
    /**
     * Stays 0 until setMaxSelectable is called, so any earlier add attempt is refused.
     */
    private int maxSelectable;
    private AlbumSelectListener listener;

    public AlbumGridAdapter(Context context) {
        this.context = context;
        albums = new ArrayList<>();
        selectedPaths = new ArrayList<>();
    }

    public void setMaxSelectable(int maxSelectable) {
        this.maxSelectable = maxSelectable;
    }

    public void setSelectedPaths(List<String> selectedPaths) {
        this.selectedPaths = selectedPaths;
    }

    public void setAlbums(List<AlbumPhoto> albums) {
        // Keeps the given list itself, so changes the caller makes to it appear on the next
        // notify.
        this.albums = albums;
        notifyDataSetChanged();
    }

    // Position 0 is the camera cell, so photos are shifted by one
    public AlbumPhoto getAlbum(int position) {
        // Position 0 and any negative position give null; position 5 returns albums.get(4).
        if (position > 0) {
            return albums.get(position - 1);
        }
        return null;
    }

    @Override
    public AlbumGridHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_grid_album, viewGroup, false);
        return new AlbumGridHolder(view);
    }

    @Override
    public void onBindViewHolder(AlbumGridHolder holder, int position) {
        if (position == 0) {
            holder.cameraView.setVisibility(View.VISIBLE);
            holder.coverView.setVisibility(View.GONE);
            holder.checkView.setVisibility(View.GONE);
        } else {
            holder.cameraView.setVisibility(View.GONE);
            holder.coverView.setVisibility(View.VISIBLE);
            holder.checkView.setVisibility(View.VISIBLE);

            AlbumPhoto info = albums.get(position - 1);
            // GIF files use the no-cache loader and other files the normal file loader, with the
            // same placeholder.
            if (info.getPath().endsWith(".gif")) {
                ImageLoadHelper.loadImageFileNoCache(context, holder.coverView, R.drawable.default_cover_1_1, info.getFile());
            } else {
                ImageLoadHelper.loadImageFromFile(context, holder.coverView, R.drawable.default_cover_1_1, info.getFile());
            }
            // The check icon is picked by path, so a photo stays checked after an album switch
            // when its path is still selected.
            if (selectedPaths.contains(info.getPath())) {
                holder.checkView.setImageResource(R.drawable.ic_select_24_p);
            } else {
                holder.checkView.setImageResource(R.drawable.ic_selectimg_24_n);
            }
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // The position comes from the tag set at the end of this bind, so a recycled
                    // cell reports the position it was last bound to.
                    int position = (int) v.getTag();
                    if (position == 0) {
                        listener.onCameraClick();
                    } else if (getAlbum(position) != null) {
                        // Shifts out the camera cell; grid position 4 is reported as photo index
                        // 3.
                        listener.onPhotoClicked(position - 1);
                    }
                }
            }
        });
        holder.checkView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    int position = (int) v.getTag();
                    AlbumPhoto info = getAlbum(position);
                    if (info != null) {
                        if (selectedPaths.contains(info.getPath())) {
                            selectedPaths.remove(info.getPath());
                        } else {
                            // Adding is allowed while the count is below the cap; with a cap of 6
                            // and 6 paths, the seventh shows a toast and the list is unchanged.
                            if (selectedPaths.size() < maxSelectable) {
                                selectedPaths.add(info.getPath());
                            } else {
                                Toast.makeText(context.getApplicationContext(), "最多选择" + 9 + "张", Toast.LENGTH_SHORT).show();
                            }
                        }
                        // The listener and the redraw run for removal, addition and refusal alike.
                        listener.onSelectionChanged(selectedPaths);
                        notifyItemChanged(position);
                    }
                }
            }
        });
        holder.itemView.setTag(position);
        holder.checkView.setTag(position);
    }

    @Override
    public int getItemCount() {
        // One extra cell for the camera, so an empty album still shows a single cell.
        return albums.size() + 1;
    }

    public void setListener(AlbumSelectListener listener) {
        this.listener = listener;
    }

    public static class AlbumGridHolder extends RecyclerView.ViewHolder {
        public ImageView coverView;
        public ImageView checkView;
        public ImageView cameraView;

        public AlbumGridHolder(View itemView) {
            super(itemView);
            coverView = (ImageView) itemView.findViewById(R.id.image);
            checkView = (ImageView) itemView.findViewById(R.id.check_img);
            cameraView = (ImageView) itemView.findViewById(R.id.camera);
        }
    }

    public interface AlbumSelectListener {
        void onCameraClick();

        void onPhotoClicked(int position);

        void onSelectionChanged(List<String> list);
    }
}

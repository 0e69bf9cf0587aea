/*
 * Subclasses bind in onBindItem. onBindViewHolder calls it and then, if a listener is set, gives
 * the item view a click listener that reads the holder's adapter position at tap time.
 */
package com.ixvalix.common.component.recycler;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * RecyclerView adapter that binds through onBindItem and reports a tap on an item view to its
 * OnItemClickListener with the item's position.
 */
public abstract class ItemClickAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

	public interface OnItemClickListener {
		void onItemClick(View view, int position);
	}

	protected Context context;
	private OnItemClickListener onItemClickListener;

	public ItemClickAdapter(Context context) {
		this.context = context;
	}

	public void setOnItemClickListener(OnItemClickListener listener) {
		this.onItemClickListener = listener;
	}

	public abstract void onBindItem(RecyclerView.ViewHolder holder, int position);

	@Override
	public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
		onBindItem(holder, position);
		// With no listener set, the item view's click handling is left as it was; a listener set
		// later reaches views only as they are bound again.
		if (onItemClickListener != null) {
			holder.itemView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Read on tap rather than at bind, so the position stays right after inserts
					// or moves; a tap on a holder with NO_POSITION is dropped.
					int adapterPosition = holder.getAdapterPosition();
					if (onItemClickListener != null && adapterPosition != RecyclerView.NO_POSITION) {
						onItemClickListener.onItemClick(v, adapterPosition);
					}
				}
			});
		}
	}
}

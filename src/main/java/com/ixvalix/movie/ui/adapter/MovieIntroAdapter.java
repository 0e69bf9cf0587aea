/*
 * Binds movie intro cards, each with a cover image and a title, from a list that setMovies
 * replaces wholesale. getView inflates a card only when no view is recycled and enables the
 * cover's foreground if the cover is a DSImageView. On every bind it reloads the image and title
 * and resets the card's padding by position.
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
import com.ixvalix.movie.data.bean.MovieIntroInfo;
import com.ixvalix.movie.ui.common.DSImageView;

import java.util.ArrayList;

public class MovieIntroAdapter extends BaseAdapter {
	private Context context;
	/**
	 * The adapter's own list; setMovies clears and refills it, so a null argument throws from
	 * addAll.
	 */
	private ArrayList<MovieIntroInfo> movies = new ArrayList<MovieIntroInfo>();
	public MovieIntroAdapter(Context context) {
		this.context = context;
	}
	
	public void setMovies(ArrayList<MovieIntroInfo> datas){
		movies.clear();
		movies.addAll(datas);
		notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {
		return movies.size();
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public Object getItem(int position) {
		return movies.get(position);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		if(convertView == null)
		{
			convertView = View.inflate(context, R.layout.card_movies_item,null);
	        MovieIntroViewHolder holder = new MovieIntroViewHolder();
	        convertView.setTag(holder);
	        holder.cover = (ImageView) convertView.findViewById(R.id.movie_cover);
	        // The cast is guarded, so a plain ImageView in the layout is used as it is.
	        if(holder.cover instanceof DSImageView) {
	        	((DSImageView) holder.cover).setForegroundEnable(true);
	        }
	        holder.title = (TextView)convertView.findViewById(R.id.movie_title);
		}

		MovieIntroViewHolder holder = (MovieIntroViewHolder) convertView.getTag();
		MovieIntroInfo movieData = (MovieIntroInfo) getItem(position);
        
        ImageLoadHelper.loadImageWithPlaceholder(context, holder.cover, R.drawable.default_movie_cover,
                movieData.getImg() + "-w175h250");
        holder.title.setText(movieData.getTitle());

		// Only the first and last items get padding on their outer edge
		int padding = context.getResources().getDimensionPixelSize(R.dimen.content_padding);
		// With three items, position 0 gets left padding, position 2 gets right padding and
		// position 1 gets none; a single item gets only left padding because the first branch
		// wins.
		if(position == 0){
			convertView.setPadding(padding, 0, 0, 0);
		}else if(getCount() - 1 == position){
			convertView.setPadding(0, 0, padding, 0);
		}else{
			convertView.setPadding(0, 0, 0, 0);
		}
		return convertView;
	}

	class MovieIntroViewHolder
	{
		public ImageView cover;
		public TextView title;
	}
}

/*
 * Binds the movies of a set into grid cards showing a rounded cover, title, heat rating,
 * play-source badge and an optional mark icon. setMovies copies the incoming list on the caller's
 * thread and swaps it in from a task posted to the main thread, which then notifies. getView
 * attaches the cover and mark click listeners only when it first inflates a card and only if the
 * matching listener is non-null at that moment. Each bind stores the position in tags that those
 * listeners read back.
 */
package com.ixvalix.movie.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dbdfdfgf.dgfsdg.R;
import com.ixvalix.common.utils.ThreadUtil;
import com.ixvalix.common.utils.imageloader.ImageLoadHelper;
import com.ixvalix.movie.data.bean.MovieInfo;
import com.ixvalix.movie.ui.common.DSImageView;
import com.ixvalix.movie.ui.listener.MovieCallback;
import com.ixvalix.movie.ui.listener.MovieInfoActionCallback;

import java.util.ArrayList;
import java.util.List;

public class MovieSetAdapter3 extends BaseAdapter {
	private Context context;
	private MovieCallback posterClickListener;
	private MovieInfoActionCallback collectClickListener;
	private ArrayList<MovieInfo> movies = new ArrayList<MovieInfo>();
	/**
	 * Clearing it hides the mark on later binds; cards already drawn change only when they are
	 * rebound.
	 */
	private boolean showMark = true;
	public MovieSetAdapter3(Context context) {
		this.context = context;
	}

	public void setShowMark(boolean showMark){
		this.showMark = showMark;
	}

	public void setMovies(List<MovieInfo> datas){
		// The copy is taken before posting, so later changes to the caller's list do not reach the
		// adapter; null or empty input gives an empty list.
		final ArrayList<MovieInfo> copy = new ArrayList<MovieInfo>();
		if(datas != null && datas.size() > 0){
			copy.addAll(datas);
		}
		ThreadUtil.postToMain(new Runnable() {
			@Override
			public void run() {
				movies.clear();
				movies.addAll(copy);
				notifyDataSetChanged();
			}
		});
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
			convertView = View.inflate(context,
					R.layout.card_moviedetail_movieset_movie,
					null);
			MovieSetViewHolder holder = new MovieSetViewHolder();
			convertView.setTag(holder);
			holder.cover = (ImageView) convertView.findViewById(R.id.cover);
			// The cover is cast to DSImageView without a check, so the layout must provide one
			// whenever a poster listener is set.
			if(posterClickListener != null) {
				((DSImageView)holder.cover).setForegroundEnable(true);
				holder.cover.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The cover keeps its position under a keyed tag, while the mark uses the
						// plain tag.
						int position = (Integer) v.getTag(R.id.tag_first);
						MovieInfo movieData = (MovieInfo) getItem(position);
						posterClickListener.onMovieUpdated(movieData, position);
					}
				});
			}
			holder.title = (TextView) convertView.findViewById(R.id.title);
			holder.resource = (ImageView) convertView.findViewById(R.id.movie_resource);
			holder.rate = (TextView) convertView.findViewById(R.id.rate);
			holder.mark = (ImageView) convertView.findViewById(R.id.mark);
			if(collectClickListener != null) {
				holder.mark.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						int position = (Integer) v.getTag();
						MovieInfo movieData = (MovieInfo) getItem(position);
						collectClickListener.onMovieClicked(movieData);
					}
				});
			}
		}

		MovieSetViewHolder holder = (MovieSetViewHolder) convertView.getTag();
		MovieInfo movieData = (MovieInfo) getItem(position);

		if(movieData != null){
			if(movieData.getMovieIntroInfo() != null){
				ImageLoadHelper.loadRoundedImage(context, holder.cover, R.drawable.default_movie_cover,
						movieData.getMovieIntroInfo().getImg() + "-w175h250", 2);
				holder.title.setText(movieData.getMovieIntroInfo().getTitle());
				// A heat value of zero or less hides the rating text.
				if(movieData.getMovieIntroInfo().getHeatValue() > 0){
					holder.rate.setVisibility(View.VISIBLE);
					holder.rate.setText(movieData.getMovieIntroInfo().getHeatRatingStr());
				}else{
					holder.rate.setVisibility(View.GONE);
				}
			}

			if(movieData.getStatData() != null && movieData.getStatData().hasPlaySource()) {
				holder.resource.setVisibility(View.VISIBLE);
			}else{
				holder.resource.setVisibility(View.GONE);
			}
			// The mark shows only when personalized data exists and showMark is true; a mark state
			// of zero or less picks the not-collected icon.
			if(movieData.getPersonalizedData() != null && showMark) {
				holder.mark.setVisibility(View.VISIBLE);
				if(movieData.getPersonalizedData().getMarkState() <= 0)
				{
					holder.mark.setImageResource(R.drawable.icon_movie_no_collection);
				}else{
					holder.mark.setImageResource(R.drawable.icon_movie_collection);
				}
			}else{
				holder.mark.setVisibility(View.GONE);
			}

			// Positions are read back by the click listeners
			holder.cover.setTag(R.id.tag_first, position);
			holder.mark.setTag(position);

		}
		return convertView;
	}

	class MovieSetViewHolder
	{
		public ImageView cover;
		public TextView title;
		public ImageView resource;
		public TextView rate;
		public ImageView mark;
	}
}

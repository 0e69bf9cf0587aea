/*
 * Binds MovieInfo rows to inflated item views showing poster, heat rating, play-source icon,
 * title, one-sentence synopsis, actors and directors. setMovies copies the given list into the
 * adapter's own list and refreshes. getView reuses recycled views through a MovieViewHolder stored
 * as the view tag and rebinds the row's fields on each call. Row taps go to the MovieClickListener
 * set through setOnMovieClickListener, which is read at tap time.
 */
package com.ixvalix.movie.ui2.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dbdfdfgf.dgfsdg.R;
import com.ixvalix.common.utils.imageloader.ImageLoadHelper;
import com.ixvalix.movie.data.bean.MovieInfo;
import com.ixvalix.movie.data.bean.MoviePersonSimpleInfo;
import com.ixvalix.movie.data.bean.MovieRoleInfo;

import java.util.ArrayList;
import java.util.List;

public class MovieListAdapter2 extends BaseAdapter {

	/**
	 * Callback for a tapped row; it receives the bound movie and its adapter position.
	 */
	public static interface MovieClickListener {
		void onMovieClick(MovieInfo movie, int position);
	}
	
	private Context context;
	private List<MovieInfo> movies;
	private MovieClickListener listener;
	
	public MovieListAdapter2(Context context) {
		this.context = context;
		movies = new ArrayList<MovieInfo>();
	}
	
	/**
	 * A null argument is ignored and the current rows stay. Otherwise the contents are copied, so
	 * later changes to the caller's list do not show until setMovies is called again.
	 */
	public void setMovies(List<MovieInfo> movies) {
		if (movies != null) {
			this.movies.clear();
			this.movies.addAll(movies);
			notifyDataSetChanged();
		}
	}
	
	@Override
	public int getCount() {
		return movies.size();
	}

	@Override
	public Object getItem(int position) {
		return movies.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are positions, so they change whenever the list is replaced.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		MovieViewHolder holder = null;
		// Child views are looked up only when a new view is inflated; recycled views get their
		// holder back from the tag.
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.item_collection_movie, null);
			holder = new MovieViewHolder();
			convertView.setTag(holder);
			holder.poster = (ImageView) convertView.findViewById(R.id.movie_img);
			holder.resourceIcon = (ImageView) convertView.findViewById(R.id.movie_resource);
			holder.nameText = (TextView) convertView.findViewById(R.id.movie_name);
			holder.scoreLayout = (LinearLayout) convertView.findViewById(R.id.movie_score_layout);
			holder.scoreText = (TextView) convertView.findViewById(R.id.movie_score);
			holder.synopsisText = (TextView) convertView.findViewById(R.id.movie_synopsis);
			holder.directorText = (TextView) convertView.findViewById(R.id.movie_director);
			holder.performerText = (TextView) convertView.findViewById(R.id.main_performer);
		} else {
			holder = (MovieViewHolder) convertView.getTag();
		}
		
		final MovieInfo movie = movies.get(position);
		// The handler is attached again on every bind so a recycled view reports the movie and
		// position it now shows. The listener field is checked at tap time, so with no listener a
		// tap does nothing.
		convertView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.onMovieClick(movie, position);
				}
			}
		});
		ImageLoadHelper.loadRoundedImage(context, holder.poster, R.drawable.default_movie_cover, movie.getMovieIntroInfo().getImg() + "-w175h250", 2);
		// When heat is zero or less, the score block is hidden with INVISIBLE and keeps its space.
		// The play-source icon below uses GONE and is also hidden when there is no stat data.
		if (movie.getMovieIntroInfo().getHeatValue() > 0) {
			holder.scoreLayout.setVisibility(View.VISIBLE);
			holder.scoreText.setText(movie.getMovieIntroInfo().getHeatRatingStr());
		} else {
			holder.scoreLayout.setVisibility(View.INVISIBLE);
		}
		if (movie.getStatData() != null) {
			if (movie.getStatData().hasPlaySource()) {
				holder.resourceIcon.setVisibility(View.VISIBLE);
			} else {
				holder.resourceIcon.setVisibility(View.GONE);
			}
		} else {
			holder.resourceIcon.setVisibility(View.GONE);
		}
		
		holder.nameText.setText(movie.getMovieIntroInfo().getTitle());
		// When the synopsis is missing it is set to an empty string, so a recycled row does not
		// keep an older movie's text.
		if (!TextUtils.isEmpty(movie.getMovieIntroInfo().getSentenceIntro()))
			holder.synopsisText.setText("\"" + movie.getMovieIntroInfo().getSentenceIntro() + "\"");
		else
			holder.synopsisText.setText("");
		
		// Non-empty actor names are joined with slashes: names A, empty, B give "A/B". If no name
		// remains, the line is made invisible.
		String performerStr = "";
		if (movie.getActorInfoList() != null && movie.getActorInfoList().size() > 0) {
			int cnt = movie.getActorInfoList().size();
			for (int i = 0; i < cnt; i++) {
				MovieRoleInfo roleInfo = movie.getActorInfoList().get(i);
				if (!TextUtils.isEmpty(roleInfo.getName())) {
					if (TextUtils.isEmpty(performerStr)) {
						performerStr += roleInfo.getName();
					} else {
						performerStr += "/" + roleInfo.getName();
					}
				}
			}
		}
		if (!TextUtils.isEmpty(performerStr)) {
			holder.performerText.setVisibility(View.VISIBLE);
			holder.performerText.setText("主演：" + performerStr);
		} else {
			holder.performerText.setVisibility(View.INVISIBLE);
		}
		
		// Directors are joined and shown by the same rule as actors.
		String directorStr = "";
		if (movie.getDirectorInfoList() != null && movie.getDirectorInfoList().size() > 0) {
			int cnt = movie.getDirectorInfoList().size();
			for (int i = 0; i < cnt; i++) {
				MoviePersonSimpleInfo personSimpleInfo = movie.getDirectorInfoList().get(i);
				if (!TextUtils.isEmpty(personSimpleInfo.getName())) {
					if (TextUtils.isEmpty(directorStr)) {
						directorStr += personSimpleInfo.getName();
					} else {
						directorStr += "/" + personSimpleInfo.getName();
					}
				}
			}
		}
		if (!TextUtils.isEmpty(directorStr)) {
			holder.directorText.setVisibility(View.VISIBLE);
			holder.directorText.setText("导演：" + directorStr);
		} else {
			holder.directorText.setVisibility(View.INVISIBLE);
		}
		
		return convertView;
	}

	public void setOnMovieClickListener(MovieClickListener listener) {
		this.listener = listener;
	}
	
	public static class MovieViewHolder {
		ImageView poster;
		ImageView resourceIcon;
		TextView nameText;
		LinearLayout scoreLayout;
		TextView scoreText;
		TextView synopsisText;//简介
		TextView directorText;//导演
		TextView performerText;//主演
	}
}

/*
 * Adapts a list of movies for a PinnedSectionListView. Position 0 is one pinned header row that
 * shows the title and the movie count. Every later position n shows the movie at index n - 1 of an
 * internal list, which is sorted by title with a Chinese-locale Collator each time it is replaced.
 * Each movie row stores its position in the tags of its two mark views, so a click can look the
 * movie up again through getItem and pass it to the MovieClickListener. The setters for title,
 * movies and theme each call notifyDataSetChanged, so the list redraws after any of them.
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
import com.ixvalix.common.component.PinnedSectionListView;
import com.ixvalix.common.utils.imageloader.ImageLoadHelper;
import com.ixvalix.movie.data.bean.MovieInfo;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Locale;

public class ArticleMovieAdapter extends BaseAdapter implements PinnedSectionListView.PinnedSectionListAdapter {
	/**
	 * The adapter's own list, which is never null; setMovies clears and refills it rather than
	 * keeping the caller's list.
	 */
	private ArrayList<MovieInfo> movies = new ArrayList<MovieInfo>();

	/**
	 * Shown in the header row; read each time the header is built.
	 */
	private String               title;

	/**
	 * Only the exact value "night" selects the night header layout.
	 */
	private String               theme;

	private Context              context;

	private MovieClickListener   listener;

	public ArticleMovieAdapter(Context context) {
		this.context = context;
	}


	public void setListener(MovieClickListener listener) {
		this.listener = listener;
	}

	public void setTitle(String title) {
		this.title = title;
		notifyDataSetChanged();
	}

	/**
	 * A null or empty argument leaves only the header row, so getCount returns 1. The sort runs
	 * before the refresh, so rows never appear in the caller's order.
	 */
	public void setMovies(ArrayList<MovieInfo> movies) {
		this.movies.clear();
		if (movies != null) {
			this.movies.addAll(movies);
		}
		Collections.sort(this.movies, new TitleComparator());
		notifyDataSetChanged();
	}
//	电影标题拼音比较
	public class TitleComparator implements Comparator<Object> {
		/**
		 * Titles are compared with a Collator for Locale.CHINA, and the result is normalized to
		 * -1, 0 or 1.
		 */
		@Override
		public int compare(Object o1, Object o2) {
			int result = 0;
			MovieInfo movie1 = (MovieInfo) o1;
			MovieInfo movie2 = (MovieInfo) o2;

			String title1 = movie1.getMovieIntroInfo().getTitle();
			String title2 = movie2.getMovieIntroInfo().getTitle();
			Collator collator = Collator.getInstance(Locale.CHINA);
			// If either title is null, the pair counts as equal and 0 is returned.
			if(title1 != null && title2 != null){
				if (collator.compare(title1, title2) < 0) {
					result = -1;
				} else if (collator.compare(title1, title2) > 0) {
					result = 1;
				}
				return result;
			}
			return 0;
		}

	}

	public void setTheme(String theme) {
		this.theme = theme;
		notifyDataSetChanged();
	}


	/**
	 * One extra row for the header. For example, three movies give four rows, and an empty list
	 * gives one.
	 */
	@Override
	public int getCount() {
		return movies.size() + 1;
	}

	@Override
	public long getItemId(int id) {
		return id;
	}

	/**
	 * The header takes position 0, so movie positions are shifted by one: position 1 returns
	 * movies index 0. Only positions from 1 upward map to a movie.
	 */
	@Override
	public Object getItem(int id) {
		return movies.get(id - 1);
	}

	@Override
	public int getViewTypeCount() {
		return 2;
	}

	/**
	 * Position 0 is view type 0 (header); every other position is type 1 (movie). getView and
	 * isItemViewTypePinned both rely on these values.
	 */
	@Override
	public int getItemViewType(int id) {
		return id == 0?0:1;
	}


	/**
	 * Only the header type is pinned, so it stays at the top while the movie rows scroll.
	 */
	@Override
	public boolean isItemViewTypePinned(int viewType) {
		return viewType == 0;
	}


	@Override
	public View getView(int id, View convertView, ViewGroup viewGroup) {
		if (getItemViewType(id) == 0) {
			return getHeaderView(id, convertView, viewGroup);
		} else {
			return getMovieView(id, convertView, viewGroup);
		}
	}

	/**
	 * A new header view is inflated on every call. Any theme other than "night", including null or
	 * empty, gets the day layout. The count shows movies.size(), which excludes the header.
	 */
	public View getHeaderView(int id, View convertView, ViewGroup viewGroup) {
		View view;
		if(!TextUtils.isEmpty(theme) && theme.equals("night")) {
			view = View.inflate(context, R.layout.item_article_movie_head_night, null);
		} else{
			view = View.inflate(context, R.layout.item_article_movie_head_day, null);
		}
		TextView titleText = (TextView) view.findViewById(R.id.article_title);
		titleText.setText(title);
		TextView countText = (TextView) view.findViewById(R.id.article_movie_count);
		countText.setText(movies.size() + "");
		return view;
	}


	/**
	 * A new row view and holder are built on every call, and both mark listeners are attached
	 * before the data is bound.
	 */
	public View getMovieView(int id, View convertView, ViewGroup viewGroup) {
		View view = View.inflate(context, R.layout.item_article_movie_day, null);
		MovieViewHolder holder = new MovieViewHolder();
		view.setTag(holder);

		holder.posterImage = (ImageView) view.findViewById(R.id.movie_img);
		holder.synopsisText = (TextView) view.findViewById(R.id.movie_synopsis);
		holder.resourceIcon = (ImageView) view.findViewById(R.id.movie_resource);
		holder.titleText = (TextView) view.findViewById(R.id.movie_name);
		holder.scoreView = (TextView) view.findViewById(R.id.movie_score);
		holder.scoreText = (TextView) view.findViewById(R.id.score_text);
		holder.performerText = (TextView) view.findViewById(R.id.main_performer);
		holder.directorText = (TextView) view.findViewById(R.id.movie_director);
		holder.yellowMark = (TextView) view.findViewById(R.id.movie_mark_yellow);
		holder.grayMark = (TextView) view.findViewById(R.id.movie_mark_gray);

		holder.yellowMark.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// The tag holds the row position set at the end of getMovieView, so getItem
				// applies the same minus-one shift used for binding.
				int id = ((Integer) view.getTag()).intValue();
				MovieInfo movie = (MovieInfo) getItem(id);

				if(listener != null) {
					listener.onMarkClick(movie);
				}
			}
		});

		holder.grayMark.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				int id = ((Integer) view.getTag()).intValue();
				MovieInfo movie = (MovieInfo) getItem(id);

				if(listener != null) {
					listener.onMarkClick(movie);
				}
			}
		});

		holder = (MovieViewHolder) view.getTag();
		MovieInfo movie = (MovieInfo) getItem(id);
		// A fixed suffix is appended to the image URL, and the default cover shows until the image
		// loads.
		ImageLoadHelper.loadImageWithPlaceholder(context, holder.posterImage, R.drawable.default_movie_cover, movie.getMovieIntroInfo().getImg() + "-w175h250");
		if (movie.getStatData() != null && movie.getStatData().hasPlaySource()) {
			holder.resourceIcon.setVisibility(View.VISIBLE);
		} else {
			holder.resourceIcon.setVisibility(View.GONE);
		}
		holder.titleText.setText(movie.getMovieIntroInfo().getTitle());
		// The score label is hidden when the rating string is empty, but the score view is filled
		// in either way.
		if (!TextUtils.isEmpty(movie.getMovieIntroInfo().getHeatRatingStr())) {
			holder.scoreText.setVisibility(View.VISIBLE);
		} else {
			holder.scoreText.setVisibility(View.GONE);
		}
		holder.scoreView.setText(movie.getMovieIntroInfo().getHeatRatingStr());

		if (!TextUtils.isEmpty(movie.getMovieIntroInfo().getSentenceIntro())) {
			holder.synopsisText.setText("\"" + movie.getMovieIntroInfo().getSentenceIntro() + "\"");
		} else {
			holder.synopsisText.setText("");
		}

		String typeInfo = movie.getMovieIntroInfo().getTypesStr2();
		if (!TextUtils.isEmpty(typeInfo)) {
			holder.performerText.setText(typeInfo);
			holder.performerText.setVisibility(View.VISIBLE);
		} else {
			holder.performerText.setVisibility(View.GONE);
		}

		// Values longer than 10 characters keep only their first 10. For example, a 16-character
		// value becomes its first 10 characters.
		String publishDate = movie.getMovieIntroInfo().getPublishTime();
		if (!TextUtils.isEmpty(publishDate) && publishDate.length() > 10) {
			publishDate = publishDate.substring(0, 10);
		}
		// With both parts present, the text reads "date (location)". With no date, the location
		// alone is shown.
		if (!TextUtils.isEmpty(movie.getMovieIntroInfo().getLocation())) {
			if (TextUtils.isEmpty(publishDate)) {
				publishDate = movie.getMovieIntroInfo().getLocation();
			} else {
				publishDate += " (" + movie.getMovieIntroInfo().getLocation() + ")";
			}
		}
		if (!TextUtils.isEmpty(publishDate)) {
			holder.directorText.setText(publishDate);
			holder.directorText.setVisibility(View.VISIBLE);
		} else {
			holder.directorText.setVisibility(View.GONE);
		}

		// Missing personalized data, or a mark state of exactly 1, shows the yellow mark. Any
		// other state shows the gray one.
		if(movie.getPersonalizedData() != null && 1 != movie.getPersonalizedData().getMarkState()) {
			holder.yellowMark.setVisibility(View.GONE);
			holder.grayMark.setVisibility(View.VISIBLE);
		} else {
			holder.yellowMark.setVisibility(View.VISIBLE);
			holder.grayMark.setVisibility(View.GONE);
		}
		// Both mark views carry the list position, which the click listeners above read back.
		holder.yellowMark.setTag(id);
		holder.grayMark.setTag(id);

		return view;
	}

	class MovieViewHolder {

		public ImageView posterImage;
		public TextView  synopsisText;
		public ImageView resourceIcon;
		public TextView  titleText;
		public TextView scoreText;
		public TextView  scoreView;
		public TextView  directorText;
		public TextView  performerText;
		public TextView yellowMark;
		public TextView grayMark;
	}

	/**
	 * Gets the movie whose yellow or gray mark was tapped.
	 */
	public interface MovieClickListener {
		void onMarkClick(MovieInfo movie);
	}
}

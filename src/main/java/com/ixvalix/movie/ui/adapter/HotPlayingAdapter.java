/*
 * Binds a list of currently playing movies into list rows, each with a cover, optional badges,
 * title, heat rating, quote, actors, release text, a ticket button, a mark icon and a nested list
 * of review titles. setMovies replaces the backing list and notifies the list. getView then
 * inflates or recycles a row, wires its click listeners once when it inflates the row, and refills
 * every view from the MovieHotPlayingInfo at that position. Clicks on the rate view open a rating
 * popup. Ticket, mark and review clicks go to the optional MovieListCallback, which is read at
 * click time, so it can be set after rows exist.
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
import com.ixvalix.common.utils.ThreadUtil;
import com.ixvalix.common.utils.imageloader.ImageLoadHelper;
import com.ixvalix.movie.data.bean.MovieArticleInfoEx;
import com.ixvalix.movie.data.bean.MovieHotPlayingInfo;
import com.ixvalix.movie.data.bean.MovieInfo;
import com.ixvalix.movie.data.bean.MovieRoleInfo;
import com.ixvalix.movie.ui.listener.MovieListCallback;
import com.ixvalix.movie.ui.rating.RatePopup;

import java.util.ArrayList;

public class HotPlayingAdapter extends BaseAdapter {
	private Context context;
	/**
	 * The adapter's own list of rows; setMovies clears and refills it, so later changes to the
	 * caller's list are not seen here.
	 */
	private ArrayList<MovieHotPlayingInfo> movies = new ArrayList<MovieHotPlayingInfo>();
	private MovieListCallback actionListener;
	public HotPlayingAdapter(Context context) {
		this.context = context;
	}
	
	/**
	 * The argument must be non-null, since ArrayList.addAll throws on null; an empty list leaves
	 * zero rows.
	 */
	public void setMovies(ArrayList<MovieHotPlayingInfo> datas){
		movies.clear();
		movies.addAll(datas);
		notifyDataSetChanged();
	}
	
	public void setActionListener(MovieListCallback callback){
		actionListener = callback;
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

		// A row is inflated and wired only when none is recycled. The listeners below are built
		// once per row view, so they find their movie through the position tag set on each bind
		// rather than capturing a position.
		if(convertView == null)
		{
			convertView = View.inflate(context, R.layout.item_movie_playing_ex_container,null);
	        HotPlayingViewHolder holder = new HotPlayingViewHolder();
	        convertView.setTag(holder);
	        holder.cover = (ImageView) convertView.findViewById(R.id.movie_cover);
			holder.resource = (ImageView) convertView.findViewById(R.id.movie_resource);
	        holder.flag = (ImageView) convertView.findViewById(R.id.movie_flag);
	        holder.title = (TextView)convertView.findViewById(R.id.movie_title);
			holder.scoreText = (TextView)convertView.findViewById(R.id.score_text);
			holder.rate = (TextView)convertView.findViewById(R.id.movie_rate);
			holder.rate.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Reads the position stored during the latest bind, so a recycled row rates
					// the movie it currently shows; only the intro info is copied into a fresh
					// MovieInfo for the popup.
					int pos = (Integer) v.getTag();
					MovieHotPlayingInfo movieData = (MovieHotPlayingInfo) getItem(pos);
					MovieInfo movieInfo = new MovieInfo();
					movieInfo.setMovieIntroInfo(movieData.getMovieIntroInfo());
					RatePopup.showRatings(context, v, movieInfo);
				}
			});
			holder.sentence = (TextView)convertView.findViewById(R.id.movie_1);
			holder.actors = (TextView)convertView.findViewById(R.id.movie_2);
			holder.publishTime = (TextView)convertView.findViewById(R.id.movie_3);
			holder.ticket = (TextView)convertView.findViewById(R.id.movie_ticket);
			holder.ticket.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					int pos = (Integer) v.getTag();
					MovieHotPlayingInfo movieData = (MovieHotPlayingInfo) getItem(pos);
					// With no callback set, the click does nothing.
					if(actionListener != null) {
						actionListener.onHotPlayingTicketClicked(movieData);
					}
				}
			});
			holder.articleList = (ListView) convertView.findViewById(R.id.movie_article_list);
			// Each row owns one ArticleAdapter, which is pointed at the row's current movie on
			// every bind.
			holder.articleAdapter = new ArticleAdapter();
			holder.articleList.setAdapter(holder.articleAdapter);
			holder.articleList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					// The article comes from the nested adapter, so it is the review at that index
					// of the row's current movie.
					MovieArticleInfoEx articleData = (MovieArticleInfoEx) parent.getAdapter().getItem(position);
					if(actionListener != null){
						actionListener.onArticleExLoaded(articleData);
					}
				}
			});

			holder.markIcon = (ImageView)convertView.findViewById(R.id.movie_mark_icon);
			holder.markIcon.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					int pos = (Integer) v.getTag();
					MovieHotPlayingInfo movieData = (MovieHotPlayingInfo) getItem(pos);
					if(actionListener != null) {
						actionListener.onHotPlayingMarkClicked(movieData);
					}
				}
			});
		}

		HotPlayingViewHolder holder = (HotPlayingViewHolder) convertView.getTag();
		MovieHotPlayingInfo movieData = (MovieHotPlayingInfo) getItem(position);

		// The play-source badge shows only when stat data exists and reports a play source.
		if(movieData.getStatData() != null && movieData.getStatData().hasPlaySource()) {
			holder.resource.setVisibility(View.VISIBLE);
		}else{
			holder.resource.setVisibility(View.GONE);
		}
        ImageLoadHelper.loadImageWithPlaceholder(context, holder.cover, R.drawable.default_movie_cover,
				movieData.getMovieIntroInfo().getImg() + "-w175h250");

        // The flag shows only for extend data of type 5 that also carries a grade; otherwise it is
        // hidden, so a recycled row does not keep another movie's flag.
        if(movieData.getExtendPropData() != null && 5 == movieData.getExtendPropData().getType() && movieData.getExtendPropData().getResGrade() != null){
            holder.flag.setVisibility(View.VISIBLE);
            ImageLoadHelper.loadImageWithPlaceholder(context, holder.flag, R.drawable.default_movie_poster_1_1,
                    movieData.getExtendPropData().getResGrade().getIcon());
        }else{
            holder.flag.setVisibility(View.GONE);
        }
        holder.title.setText(movieData.getMovieIntroInfo().getTitle());

        // The score label is hidden when the heat rating string is null or empty, but the rate
        // text below is always set, possibly to empty.
        if(!TextUtils.isEmpty(movieData.getMovieIntroInfo().getHeatRatingStr())){
            holder.scoreText.setVisibility(View.VISIBLE);
        }else{
            holder.scoreText.setVisibility(View.GONE);
        }
		holder.rate.setText(movieData.getMovieIntroInfo().getHeatRatingStr());
		holder.rate.setTag(position);

		String sentence = movieData.getMovieIntroInfo().getSentenceIntro();
		if(!TextUtils.isEmpty(sentence)){
			holder.sentence.setVisibility(View.VISIBLE);
			// Wraps the quote in curly double quotes followed by a space.
			holder.sentence.setText("\u201c" + sentence + "\u201d ");
		}else{
			holder.sentence.setVisibility(View.GONE);
		}

		// Actor names joined with "/"
		String actorsStr = "";
		// Actors with empty names are skipped, so the names A, empty, B give A/B; if every name is
		// empty, the actors view is hidden.
		if(movieData.getActorInfoList() != null && movieData.getActorInfoList().size() > 0){
			int actorCount = 0;
			int totalCount = movieData.getActorInfoList().size();
			for (int i = 0; i < totalCount; i++) {
				MovieRoleInfo actorInfo = movieData.getActorInfoList().get(i);
				if(!TextUtils.isEmpty(actorInfo.getName()))
				{
					if(TextUtils.isEmpty(actorsStr)) {
						actorsStr = actorsStr + actorInfo.getName();
					}else{
						actorsStr = actorsStr + "/" + actorInfo.getName();
					}
					actorCount ++;
				}
			}
		}
		if(!TextUtils.isEmpty(actorsStr)){
			holder.actors.setVisibility(View.VISIBLE);
			holder.actors.setText(actorsStr);
		}else{
			holder.actors.setVisibility(View.GONE);
		}

		String timeStr = movieData.getMovieIntroInfo().getPublishTime();
		if(!TextUtils.isEmpty(timeStr))
		{
			// Keeps at most the first 10 characters, so a 16-character value is cut to 10 before
			// the suffix is appended; a null or empty time stays empty and hides the view.
			if(timeStr.length() > 10) {
				timeStr = timeStr.substring(0, 10);
			}
			timeStr += " 上映";
		}

		if(!TextUtils.isEmpty(timeStr)){
			holder.publishTime.setVisibility(View.VISIBLE);
			holder.publishTime.setText(timeStr);
		}else{
			holder.publishTime.setVisibility(View.GONE);
		}

		// The ticket button appears only when a ticket channel exists; action 1 gives it the
		// presale label, and any other action gives the purchase label.
		if(movieData.getMovieIntroInfo().getTicketChannel() != null){
			holder.ticket.setVisibility(View.VISIBLE);
			if(1 == movieData.getAction()){
				holder.ticket.setText("预售");
			}else{
				holder.ticket.setText("购票");
			}
		}else{
			holder.ticket.setVisibility(View.GONE);
		}

		// A mark state of zero or less shows the unmarked icon, and any positive state shows the
		// marked one.
		if(movieData.getPersonalizedData() != null){
			if(movieData.getPersonalizedData().getMarkState() <= 0)
				holder.markIcon.setImageResource(R.drawable.ic_collection_24_b_n);
			else
				holder.markIcon.setImageResource(R.drawable.ic_collection_24_p);
		}
		// These tags are refreshed on every bind because a recycled row may now sit at a different
		// position.
		holder.ticket.setTag(position);
		holder.markIcon.setTag(position);

		// The nested list is filled only when the movie has articles; otherwise it is hidden.
		if(movieData.getArticleDataList() != null && movieData.getArticleDataList().size() > 0)
		{
			holder.articleList.setVisibility(View.VISIBLE);
			holder.articleAdapter.setPlayingInfo(movieData);
		}else{
			holder.articleList.setVisibility(View.GONE);
		}
		return convertView;
	}

	class HotPlayingViewHolder
	{
		public ImageView cover;
		public ImageView flag;
		public ImageView resource;
		public TextView title;
		public TextView rate;
		public TextView sentence;
		public TextView actors;
		public TextView publishTime;
		public TextView ticket;

		public TextView scoreText;
		public ImageView markIcon;

		public ListView articleList;
		public ArticleAdapter articleAdapter;
	}

	/**
	 * Nested adapter listing the review articles of one MovieHotPlayingInfo; until a movie is set,
	 * it reports zero items and returns null items.
	 */
	private class ArticleAdapter extends BaseAdapter {
		private MovieHotPlayingInfo playingInfo;
		public void setPlayingInfo(MovieHotPlayingInfo data){
			playingInfo = data;
			notifyDataSetChanged();
			// Notifies at once, then again from a Runnable handed to ThreadUtil.postToMain, so the
			// nested list gets a second refresh later.
			ThreadUtil.postToMain(new Runnable() {
				@Override
				public void run() {
					notifyDataSetChanged();
				}
			});
		}

		@Override
		public int getCount() {
			// Assumes a set movie has a non-null article list; the outer getView calls
			// setPlayingInfo only when that list is non-empty.
			if(playingInfo == null)
				return 0;
			else
				return playingInfo.getArticleDataList().size();
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public Object getItem(int position) {
			if(playingInfo == null)
				return null;
			else
				return playingInfo.getArticleDataList().get(position);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			if(convertView == null)
			{
				convertView = View.inflate(context, R.layout.item_movie_playing_ex_item,null);
				ArticleViewHolder holder = new ArticleViewHolder();
				convertView.setTag(holder);
				holder.titleView = (TextView)convertView.findViewById(R.id.movie_article_title);
			}

			ArticleViewHolder holder = (ArticleViewHolder) convertView.getTag();

			MovieArticleInfoEx movieData = (MovieArticleInfoEx) getItem(position);

			// Each review title is shown after a fixed label and separator.
			holder.titleView.setText("影评・"+ movieData.getArticleInfo().getTitle());
			return convertView;
		}

		class ArticleViewHolder
		{
			public TextView titleView;
		}
	}


}

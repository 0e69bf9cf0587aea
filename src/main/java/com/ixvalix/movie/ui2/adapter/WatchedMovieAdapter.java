/*
 * Binds watched-movie records to list rows with poster, heat score, play-source icon, title,
 * synopsis, actors and directors, plus the user's star score, comment, mark time, and delete and
 * revise controls. setWatchedMovies copies a list into the adapter's own list. getView reuses
 * views through a WatchedMovieViewHolder kept as the view tag and attaches fresh click handlers on
 * each bind. Taps on the row, the comment area, the revise text and a confirmed delete go to the
 * WatchedMovieActionListener and are logged through EventLogger. A confirmed delete also removes
 * the record locally and refreshes.
 */
package com.ixvalix.movie.ui2.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dbdfdfgf.dgfsdg.R;
import com.ixvalix.common.dialog.ConfirmDialog;
import com.ixvalix.common.utils.imageloader.ImageLoadHelper;
import com.ixvalix.movie.data.bean.CommentInfo;
import com.ixvalix.movie.data.bean.JudgeResult;
import com.ixvalix.movie.data.bean.MovieInfo;
import com.ixvalix.movie.data.bean.MoviePersonSimpleInfo;
import com.ixvalix.movie.data.bean.MovieRoleInfo;
import com.ixvalix.movie.data.bean.UserAlreadySeeMovieInfo;
import com.ixvalix.movie.data.manager.EventLogger;
import com.ixvalix.movie.ui.movies.StarBar;

import java.util.ArrayList;
import java.util.List;

public class WatchedMovieAdapter extends BaseAdapter {

	/**
	 * onItemClick and onDeleteClick receive the movie's intro id. onCommentClick also gets the
	 * MovieInfo and is called both from the comment area and from the revise text.
	 */
	public static interface WatchedMovieActionListener {
		void onItemClick(int id);
		void onCommentClick(int id, MovieInfo movie);
		void onDeleteClick(int id);
	}
	
	private Context context;
	private List<UserAlreadySeeMovieInfo> watchedMovies;
	private WatchedMovieActionListener listener;
	
	public WatchedMovieAdapter(Context context) {
		this.context = context;
		watchedMovies = new ArrayList<UserAlreadySeeMovieInfo>();
	}
	
	/**
	 * A null argument is ignored; otherwise the rows are replaced by a copy of the given list.
	 */
	public void setWatchedMovies(List<UserAlreadySeeMovieInfo> watchedMovies) {
		if (watchedMovies != null) {
			this.watchedMovies.clear();
			this.watchedMovies.addAll(watchedMovies);
			notifyDataSetChanged();
		}
	}
	
	@Override
	public int getCount() {
		return watchedMovies.size();
	}

	@Override
	public Object getItem(int position) {
		return watchedMovies.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		WatchedMovieViewHolder holder = null;
		// Besides the movie fields, the holder keeps the comment, star, time, delete and revise
		// views, all looked up once when the view is inflated.
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.item_collection_already_see_movie, null);
			holder = new WatchedMovieViewHolder();
			convertView.setTag(holder);
			holder.poster = (ImageView) convertView.findViewById(R.id.movie_img);
			holder.resourceIcon = (ImageView) convertView.findViewById(R.id.movie_resource);
			holder.nameText = (TextView) convertView.findViewById(R.id.movie_name);
			holder.scoreLayout = (LinearLayout) convertView.findViewById(R.id.movie_score_layout);
			holder.scoreText = (TextView) convertView.findViewById(R.id.movie_score);
			holder.synopsisText = (TextView) convertView.findViewById(R.id.movie_synopsis);
			holder.directorText = (TextView) convertView.findViewById(R.id.movie_director);
			holder.performerText = (TextView) convertView.findViewById(R.id.main_performer);
			
			holder.commentLayout = (LinearLayout) convertView.findViewById(R.id.comment_layout);
			holder.starBar = (StarBar) convertView.findViewById(R.id.starbar);
			holder.commentText = (TextView) convertView.findViewById(R.id.comment);
			holder.timeText = (TextView) convertView.findViewById(R.id.time);
			holder.deleteText = (TextView) convertView.findViewById(R.id.delete);
			holder.updateText = (TextView) convertView.findViewById(R.id.update);
		} else {
			holder = (WatchedMovieViewHolder) convertView.getTag();
		}
		
		final UserAlreadySeeMovieInfo info = watchedMovies.get(position);
		// Each record must carry movie data with intro info, because the bindings and handlers
		// below read it without null checks.
		final MovieInfo movie = info.getMovieData();
		
		// The logged position is one-based, so a tap on the first row sends "1".
		convertView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.onItemClick(movie.getMovieIntroInfo().getId());
				}
				EventLogger.logEventWithParam(context, "aboutme_moviecollection_haveseen_item", "position", String.valueOf(position + 1));
			}
		});
		
		holder.commentLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.onCommentClick(movie.getMovieIntroInfo().getId(), movie);
				}
				EventLogger.logEvent(context, "aboutme_moviecollection_haveseen_comment");
			}
		});
		
		// Poster, heat score and play-source icon follow the same rules as the plain movie list:
		// the score is hidden at zero heat and the icon is gone without stat data.
		ImageLoadHelper.loadRoundedImage(context, holder.poster, R.drawable.default_movie_cover, movie.getMovieIntroInfo().getImg() + "-w175h250", 2);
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
		// This synopsis is set as returned, without quotes.
		holder.synopsisText.setText(movie.getMovieIntroInfo().getSentenceIntro());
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
		
		// The comment stays empty when the record has no judge comment, which hides the comment
		// line further down.
		String comment = "";
		CommentInfo commentInfo = info.getJudgeComment();
		if (commentInfo != null) {
			comment = commentInfo.getComments();
			JudgeResult judgeResult = commentInfo.getJudgeResult();
			if (judgeResult != null) {
				//计算评分
				double points = judgeResult.getPoints();
				if (points > 0) {
					int score = (int)Math.ceil(points / 10d);
					holder.starBar.setScore(score, false);
				}else{
					holder.starBar.setScore(0, false);
					holder.starBar.setScoreText("(未评分)");
				}
			}
		}else{
			// Without a judge comment, the score comes from the movie's personalized data and is
			// converted by the same divide-by-ten, round-up rule.
			int score  = info.getMovieData().getPersonalizedData().getPoints();
			if (score > 0) {
                score = (int)Math.ceil(score / 10d);
                holder.starBar.setScore(score, false);
			}else{
				holder.starBar.setScore(0, false);
				holder.starBar.setScoreText("(未评分)");
			}
		}
		String time = info.getShortMarkTime();
		
		// The star bar is made visible on every bind. The comment line uses GONE, so rows without
		// a comment collapse.
		holder.starBar.setVisibility(View.VISIBLE);
		if (TextUtils.isEmpty(comment)) {
			holder.commentText.setVisibility(View.GONE);
		} else {
			holder.commentText.setVisibility(View.VISIBLE);
			holder.commentText.setText(comment);
		}
		holder.timeText.setText(time);
		
		// Delete asks for confirmation first. Only the positive button notifies the listener and
		// removes the record, so the row disappears without a new setWatchedMovies call. If no
		// listener is set, the record is not removed locally.
		holder.deleteText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ConfirmDialog.Builder builder = new ConfirmDialog.Builder(context);
				builder.setTitle("提示");
				builder.setMessage("确定删除吗？");
				builder.setPositiveButton("确定",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
								if (listener != null) {
									listener.onDeleteClick(movie.getMovieIntroInfo().getId());
									// remove matches by the record's equals. If the record is no
									// longer in the list, no refresh is made.
									if(watchedMovies.remove(info)){
										WatchedMovieAdapter.this.notifyDataSetChanged();
									}
								}
							}
						});

				builder.setNegativeButton("取消",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
							}
						});
				builder.create().show();
				// The delete event is logged when the dialog opens, whether or not the user
				// confirms.
				EventLogger.logEvent(context, "aboutme_moviecollection_haveseen_delete");
			}
		});
		
		// Revise starts the same comment callback as a tap on the comment area but logs a
		// different event.
		holder.updateText.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.onCommentClick(movie.getMovieIntroInfo().getId(), movie);
				}
				EventLogger.logEvent(context, "aboutme_moviecollection_haveseen_revise");
			}
		});
			
		return convertView;
	}

	/**
	 * The listener is read when a click happens, so setting it after rows are bound still takes
	 * effect.
	 */
	public void setOnItemActionListener(WatchedMovieActionListener listener) {
		this.listener = listener;
	}
	
	public static class WatchedMovieViewHolder {
		ImageView poster;
		ImageView resourceIcon;
		TextView nameText;
		LinearLayout scoreLayout;
		TextView scoreText;
		TextView synopsisText;//简介
		TextView directorText;//导演
		TextView performerText;//主演
		
		LinearLayout commentLayout;
		StarBar starBar;
		TextView commentText;
		TextView timeText;
		TextView deleteText;
		TextView updateText;
	}
}

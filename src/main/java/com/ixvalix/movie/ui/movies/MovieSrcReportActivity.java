/*
 * Shows a slide-up sheet that lists every source of a movie so the user can report one as broken.
 * onCreate needs the movie and a non-empty source list from the intent, and finishes at once
 * without them. ReportAdapter draws its rows straight from srcList. Tapping a row submits a
 * feedback entry naming the movie, its id and the source's site, then closes the sheet through the
 * same exit animation that the backdrop and cancel button use.
 */
package com.ixvalix.movie.ui.movies;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.DecelerateInterpolator;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dbdfdfgf.dgfsdg.R;
import com.ixvalix.common.component.RefreshListView;
import com.ixvalix.movie.data.bean.MovieIntroInfo;
import com.ixvalix.movie.data.bean.MovieSrcInfo;
import com.ixvalix.movie.data.manager.MovieDataManager;

import java.util.ArrayList;

public class MovieSrcReportActivity extends Activity {

	private View frameView;
	private View containerView;
	
	private Drawable backgroundDrawable;
	
	private RefreshListView listView;
	private ReportAdapter adapter;
	
	private MovieIntroInfo movie;
	
	private ArrayList<MovieSrcInfo> srcList = new ArrayList<MovieSrcInfo>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_movie_src_report);
		
		Intent i = getIntent();
		if (i == null) {
			MovieSrcReportActivity.this.finish();
			return;
		}

		movie = (MovieIntroInfo) i.getSerializableExtra("movie");
		if (movie == null) {
			MovieSrcReportActivity.this.finish();
			return;
		}
		ArrayList<MovieSrcInfo> movieSrcs = (ArrayList<MovieSrcInfo>) i.getSerializableExtra("movieSrcs");
		if (movieSrcs == null || movieSrcs.size() <= 0) {
			MovieSrcReportActivity.this.finish();
			return;
		}
		srcList.clear();
		// Every source is kept, including the first, so list positions map straight to srcList.
		srcList.addAll(movieSrcs);
		
		frameView = findViewById(R.id.frame);
		containerView = findViewById(R.id.container);
		backgroundDrawable = new ColorDrawable(getResources().getColor(R.color.color_ori_black_60));
		frameView.setBackgroundDrawable(backgroundDrawable);
		// Height is only known after layout, so the slide-in waits for the first pre-draw and the
		// listener removes itself so it runs once.
		frameView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
			@Override
			public boolean onPreDraw() {
				frameView.getViewTreeObserver().removeOnPreDrawListener(this);
				enterAnimation();
				return true;
			}
		});
		// A tap on the frame that no child consumes dismisses the sheet.
		frameView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MovieSrcReportActivity.this.onBackPressed();
			}
		});
		findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MovieSrcReportActivity.this.onBackPressed();
			}
		});

		listView = (RefreshListView) findViewById(R.id.list);
		adapter = new ReportAdapter();
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				position -= listView.getHeaderViewsCount();
				// A tap on a header row is clamped to 0, so it reports the first source.
				if (position < 0) {
					position = 0;
				}
				MovieSrcInfo src = (MovieSrcInfo) adapter.getItem(position);
				// The text joins the title, the id in parentheses and the site name with a fixed
				// suffix, for example a title, then "(42)", then the site name.
				String movieTitle = movie.getTitle() + "(" + movie.getId() + ")" + "的" + src.getSiteName() + "播放源有误";
				MovieDataManager.getInstance().getSensitiveWordManager().submitFeedback(0, null, null, "播放源反馈", movieTitle);
				MovieSrcReportActivity.this.onBackPressed();
			}
		});
	}

	@Override
	public void onBackPressed() {
		// finish waits until the 300 ms exit animation ends or is cancelled.
		exitAnimation(new Runnable() {
			@Override
			public void run() {
				MovieSrcReportActivity.this.finish();
			}
		});
	}

	/**
	 * Slides the container up from one full height below over 300 ms while the backdrop alpha
	 * rises from 0 to 255.
	 */
	private void enterAnimation() {
		containerView.setPivotX(0);
		containerView.setPivotY(0);
		int translationY = containerView.getHeight();
		containerView.setTranslationY(translationY);
		containerView.animate().translationY(0).setDuration(300).setInterpolator(new DecelerateInterpolator()).start();
		ObjectAnimator animator = ObjectAnimator.ofInt(backgroundDrawable, "alpha", 0, 255);
		animator.setInterpolator(new DecelerateInterpolator());
		animator.setDuration(300);
		animator.start();
	}

	/**
	 * finishAction runs on either end or cancel, so the activity finishes even when the fade is
	 * interrupted.
	 */
	private void exitAnimation(final Runnable finishAction) {
		containerView.setPivotX(0);
		containerView.setPivotY(0);
		containerView.setTranslationY(0);
		int translationY = containerView.getHeight();
		containerView.animate().translationY(translationY).setDuration(300).setInterpolator(new DecelerateInterpolator()).start();
		ObjectAnimator animator = ObjectAnimator.ofInt(backgroundDrawable, "alpha", 255, 0);
		animator.setInterpolator(new DecelerateInterpolator());
		animator.setDuration(300);
		animator.start();
		animator.addListener(new Animator.AnimatorListener() {
			@Override
			public void onAnimationStart(Animator animation) {
			}

			@Override
			public void onAnimationEnd(Animator animation) {
				finishAction.run();
			}

			@Override
			public void onAnimationCancel(Animator animation) {
				finishAction.run();
			}

			@Override
			public void onAnimationRepeat(Animator animation) {
			}
		});
	}

	/**
	 * Reads the activity's srcList on every call and keeps no list of its own, so its count always
	 * follows srcList.
	 */
	private class ReportAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return srcList.size();
		}

		@Override
		public Object getItem(int position) {
			return srcList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				// The item layout's root must be a TextView, because getView casts the row to
				// TextView.
				convertView = View.inflate(MovieSrcReportActivity.this, R.layout.activity_movie_src_report_item, null);
			}
			MovieSrcInfo src = (MovieSrcInfo) getItem(position);
			TextView textView = (TextView) convertView;
			textView.setText(src.getSiteName() + "播放源有误");
			return convertView;
		}
	}
}

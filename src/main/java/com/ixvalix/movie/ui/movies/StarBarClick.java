/*
 * A ten-point rating bar drawn as five star images: ten tap targets each report a score from 1 to
 * 10 to a registered listener and then redraw the stars for that score. onFinishInflate binds the
 * star and tap views from the inflated layout and routes every tap to onClick, so it must run
 * before any tap or showScore call. showScore splits a score into five per-star states of 0, 1 or
 * 2, and updateStars turns each state into one of three drawables. getScoreText is a static lookup
 * from the same score range to a caption.
 */
package com.ixvalix.movie.ui.movies;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.dbdfdfgf.dgfsdg.R;

public class StarBarClick extends LinearLayout implements View.OnClickListener {

	/**
	 * The five star images, left to right, whose drawables updateStars swaps; bound in
	 * onFinishInflate.
	 */
	private ImageView firstStar;
	private ImageView secondStar;
	private ImageView thirdStar;
	private ImageView fourthStar;
	private ImageView fifthStar;

	/**
	 * Ten tap targets, one per score point; scoreViewN reports score N.
	 */
	private View scoreView1;
	private View scoreView2;
	private View scoreView3;
	private View scoreView4;
	private View scoreView5;
	private View scoreView6;
	private View scoreView7;
	private View scoreView8;
	private View scoreView9;
	private View scoreView10;

	/**
	 * Receives each tapped score; while it is null, taps neither notify nor redraw.
	 */
	private OnScoreSelectedListener starBarListener;

	public StarBarClick(Context context) {
		super(context);
	}

	/**
	 * Constructor used for XML inflation; child views are bound later, in onFinishInflate.
	 */
	public StarBarClick(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public StarBarClick(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// The inflated children must include star1 to star5 and score1 to score10, since the
		// wiring below dereferences every score view.
		firstStar = (ImageView) findViewById(R.id.star1);
		secondStar = (ImageView) findViewById(R.id.star2);
		thirdStar = (ImageView) findViewById(R.id.star3);
		fourthStar = (ImageView) findViewById(R.id.star4);
		fifthStar = (ImageView) findViewById(R.id.star5);

		scoreView1 = findViewById(R.id.score1);
		scoreView2 = findViewById(R.id.score2);
		scoreView3 = findViewById(R.id.score3);
		scoreView4 = findViewById(R.id.score4);
		scoreView5 = findViewById(R.id.score5);
		scoreView6 = findViewById(R.id.score6);
		scoreView7 = findViewById(R.id.score7);
		scoreView8 = findViewById(R.id.score8);
		scoreView9 = findViewById(R.id.score9);
		scoreView10 = findViewById(R.id.score10);

		// All ten targets share this instance as their listener; onClick tells them apart by view
		// id.
		scoreView1.setOnClickListener(this);
		scoreView2.setOnClickListener(this);
		scoreView3.setOnClickListener(this);
		scoreView4.setOnClickListener(this);
		scoreView5.setOnClickListener(this);
		scoreView6.setOnClickListener(this);
		scoreView7.setOnClickListener(this);
		scoreView8.setOnClickListener(this);
		scoreView9.setOnClickListener(this);
		scoreView10.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Case N reports N and redraws with location 2, the only location updateStars acts on; ids
		// not listed are ignored.
		int id = v.getId();
		switch (id) {
		case R.id.score1:
			// The listener check wraps the redraw as well, so with no listener set a tap leaves
			// the stars unchanged.
			if (starBarListener != null) {
				starBarListener.onScoreSelected(1);
				showScore(1, 2);
			}

			break;
		case R.id.score2:
			if (starBarListener != null) {
				starBarListener.onScoreSelected(2);
				showScore(2, 2);
			}
			break;
		case R.id.score3:
			if (starBarListener != null) {
				starBarListener.onScoreSelected(3);
				showScore(3, 2);
			}
			break;
		case R.id.score4:
			if (starBarListener != null) {
				starBarListener.onScoreSelected(4);
				showScore(4, 2);
			}
			break;
		case R.id.score5:
			if (starBarListener != null) {
				starBarListener.onScoreSelected(5);
				showScore(5, 2);
			}
			break;
		case R.id.score6:
			if (starBarListener != null) {
				starBarListener.onScoreSelected(6);
				showScore(6, 2);
			}
			break;
		case R.id.score7:
			if (starBarListener != null) {
				starBarListener.onScoreSelected(7);
				showScore(7, 2);
			}
			break;
		case R.id.score8:
			if (starBarListener != null) {
				starBarListener.onScoreSelected(8);
				showScore(8, 2);
			}
			break;
		case R.id.score9:
			if (starBarListener != null) {
				starBarListener.onScoreSelected(9);
				showScore(9, 2);
			}
			break;
		case R.id.score10:
			if (starBarListener != null) {
				starBarListener.onScoreSelected(10);
				showScore(10, 2);
			}
			break;
		}
	}

	/**
	 * Each star carries two points, filled left to right, and a leftover odd point gives state 1;
	 * for example 7 gives 2,2,2,1,0 and 0 gives all zeros. The bar becomes visible for any input,
	 * but a score outside 0 to 10 or a location other than 2 changes no image.
	 */
	public void showScore(int score, int locustion) {
		setVisibility(View.VISIBLE);
		if (score == 0) {
			updateStars(0, 0, 0, 0, 0, locustion);
		} else if (score == 1) {
			updateStars(1, 0, 0, 0, 0, locustion);
		} else if (score == 2) {
			updateStars(2, 0, 0, 0, 0, locustion);
		} else if (score == 3) {
			updateStars(2, 1, 0, 0, 0, locustion);
		} else if (score == 4) {
			updateStars(2, 2, 0, 0, 0, locustion);
		} else if (score == 5) {
			updateStars(2, 2, 1, 0, 0, locustion);
		} else if (score == 6) {
			updateStars(2, 2, 2, 0, 0, locustion);
		} else if (score == 7) {
			updateStars(2, 2, 2, 1, 0, locustion);
		} else if (score == 8) {
			updateStars(2, 2, 2, 2, 0, locustion);
		} else if (score == 9) {
			updateStars(2, 2, 2, 2, 1, locustion);
		} else if (score == 10) {
			updateStars(2, 2, 2, 2, 2, locustion);
		}
	}

	/**
	 * States 0, 1 and 2 select ic_score_32_p, ic_score_32_02_p and ic_score_32_01_p for each star;
	 * any other state keeps that star's current image.
	 */
	private void updateStars(int num1, int num2, int num3, int num4, int num5,
			int locustion) {
		if (locustion == 2) {
			if (num1 == 0) {
				firstStar.setImageResource(R.drawable.ic_score_32_p);
			} else if (num1 == 1) {
				firstStar.setImageResource(R.drawable.ic_score_32_02_p);
			} else if (num1 == 2) {
				firstStar.setImageResource(R.drawable.ic_score_32_01_p);
			}
			if (num2 == 0) {
				secondStar.setImageResource(R.drawable.ic_score_32_p);
			} else if (num2 == 1) {
				secondStar.setImageResource(R.drawable.ic_score_32_02_p);
			} else if (num2 == 2) {
				secondStar.setImageResource(R.drawable.ic_score_32_01_p);
			}
			if (num3 == 0) {
				thirdStar.setImageResource(R.drawable.ic_score_32_p);
			} else if (num3 == 1) {
				thirdStar.setImageResource(R.drawable.ic_score_32_02_p);
			} else if (num3 == 2) {
				thirdStar.setImageResource(R.drawable.ic_score_32_01_p);
			}
			if (num4 == 0) {
				fourthStar.setImageResource(R.drawable.ic_score_32_p);
			} else if (num4 == 1) {
				fourthStar.setImageResource(R.drawable.ic_score_32_02_p);
			} else if (num4 == 2) {
				fourthStar.setImageResource(R.drawable.ic_score_32_01_p);
			}
			if (num5 == 0) {
				fifthStar.setImageResource(R.drawable.ic_score_32_p);
			} else if (num5 == 1) {
				fifthStar.setImageResource(R.drawable.ic_score_32_02_p);
			} else if (num5 == 2) {
				fifthStar.setImageResource(R.drawable.ic_score_32_01_p);
			}
		}
	}

	/**
	 * Replaces any earlier listener; null stops callbacks and with them the redraw on tap.
	 */
	public void setStarBarListener(OnScoreSelectedListener listener) {
		this.starBarListener = listener;
	}

	/**
	 * Static, so callable without a bar. Scores share captions in pairs (1-2, 3-4, 7-8, 9-10),
	 * while 0, 5 and 6 each have their own; anything outside 0 to 10 returns an empty string.
	 */
	public static String getScoreText(int starScore) {
		if (starScore == 0) {
			return "为这部影片评个分吧";
		} else if (starScore == 1) {
			return "五彩斑斓屎";
		} else if (starScore == 2) {
			return "五彩斑斓屎";
		} else if (starScore == 3) {
			return "毋庸置疑烂";
		} else if (starScore == 4) {
			return "毋庸置疑烂";
		} else if (starScore == 5) {
			return "平庸致死";
		} else if (starScore == 6) {
			return "可以一试";
		} else if (starScore == 7) {
			return "佳片推荐";
		} else if (starScore == 8) {
			return "佳片推荐";
		} else if (starScore == 9) {
			return "毒饭必选";
		} else if (starScore == 10) {
			return "毒饭必选";
		}
		return "";
	}

	/**
	 * Called with the tapped score, which onClick only ever passes in the range 1 to 10.
	 */
	public interface OnScoreSelectedListener {
		void onScoreSelected(int score);
	}
}

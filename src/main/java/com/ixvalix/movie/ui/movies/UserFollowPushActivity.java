/*
 * A dialog-like screen offering to turn on push notifications for one user's updates. onCreate
 * validates the intent extras and defers the slide-in animation to the first pre-draw, when view
 * sizes are known. The open and close taps and the back key send the push switch request for
 * userId through the sign manager with this activity passed along; onSuccess leaves through the
 * exit animation, which finishes the activity when it stops, and onFailure shows the response
 * message and stays. The check image toggles a boolean saved under user_follow_push in public
 * preferences, and onDestroy removes this activity's callbacks from the sign manager.
 */
package com.ixvalix.movie.ui.movies;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.dbdfdfgf.dgfsdg.R;
import com.ixvalix.common.activity.BaseFragmentActivity;
import com.ixvalix.common.utils.net.response.Response;
import com.ixvalix.common.utils.http.ResponseListener;
import com.ixvalix.movie.AppNavigator;
import com.ixvalix.movie.data.manager.EventLogger;
import com.ixvalix.movie.data.manager.MovieDataManager;
import com.ixvalix.movie.data.prefs.PreferencesProvider;
import com.ixvalix.movie.util.PopupController;

public class UserFollowPushActivity extends BaseFragmentActivity implements
		View.OnClickListener, ResponseListener {
	/**
	 * frameView carries the dimmed backdrop; containerView is the panel that slides over it.
	 */
	private View frameView, containerView;
	/**
	 * Backdrop of frameView whose alpha the enter and exit animators drive between 0 and 255.
	 */
	private Drawable backgroundDrawable;
	private int userId;
	private int relationState;
	private TextView openView, closeView;
	private ImageView checkImage;
	/**
	 * Starts true on each launch; true shows ic_choice_24_n and false shows ic_choice_24_p.
	 */
	private boolean pushEnabled = true;
	private SharedPreferences preferences;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_follow_push);
		Intent intent = getIntent();
		if (intent == null) {
			finish();
			return;
		}
		// Absent extras come back as -1; the checks below finish the activity for a negative
		// userId or a relationState other than 1 or 2, before any view setup.
		userId = intent.getIntExtra("userId", -1);
		relationState = intent.getIntExtra("relationState", -1);
		if (userId < 0) {
			finish();
			return;
		}
		if (relationState != 1 && relationState != 2) {
			finish();
			return;
		}
		preferences = PreferencesProvider.getPublicPreferences(this);
		frameView = findViewById(R.id.user_follow_push_frame);
		frameView.setVisibility(View.VISIBLE);
		containerView = findViewById(R.id.user_follow_push_container);
		containerView.setVisibility(View.VISIBLE);
		backgroundDrawable = new ColorDrawable(getResources().getColor(
				R.color.color_ori_black_60));
		frameView.setBackgroundDrawable(backgroundDrawable);
		// View heights are zero until layout, so the enter animation waits for the first pre-draw;
		// the listener removes itself so the animation plays once.
		frameView.getViewTreeObserver().addOnPreDrawListener(
				new ViewTreeObserver.OnPreDrawListener() {
					@Override
					public boolean onPreDraw() {
						frameView.getViewTreeObserver()
								.removeOnPreDrawListener(this);
						playEnterAnimation();
						return true;
					}
				});
		openView = (TextView) findViewById(R.id.open);
		closeView = (TextView) findViewById(R.id.close);
		checkImage = (ImageView) findViewById(R.id.img);
		if (pushEnabled) {
			checkImage.setImageResource(R.drawable.ic_choice_24_n);
		} else {
			checkImage.setImageResource(R.drawable.ic_choice_24_p);
		}
		openView.setOnClickListener(this);
		closeView.setOnClickListener(this);
		checkImage.setOnClickListener(this);
	}

	@Override
	public void onBackPressed() {
		playExitAnimation(new Runnable() {
			@Override
			public void run() {
				finish();
			}
		});
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (KeyEvent.KEYCODE_BACK == keyCode) {
			// The back key asks for push off for userId and returns false without calling super,
			// leaving the key unconsumed; this branch does not finish the activity itself.
			MovieDataManager.getInstance().getSignManager()
					.setFollowUserDynamicPushSwitch(0, this, userId, false);
			return false;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	/**
	 * Starts the panel above its resting place and slides it down in 200 ms while the backdrop
	 * fades in over the same time; for example a 1920 px frame and a 600 px panel give a start
	 * offset of -(1920 + 600) / 2 = -1260.
	 */
	private void playEnterAnimation() {
		containerView.setPivotX(0);
		containerView.setPivotY(0);
		containerView
				.setTranslationY(-(frameView.getHeight() + containerView
						.getHeight()) / 2);
		containerView
				.animate()
				.translationY(0)
				.setDuration(200)
				.setInterpolator(new DecelerateInterpolator())
				.start();
		ObjectAnimator animator = ObjectAnimator.ofInt(backgroundDrawable, "alpha",
				new int[] { 0, 255 });
		animator.setInterpolator(new DecelerateInterpolator());
		animator.setDuration(200);
		animator.start();
	}

	/**
	 * Reverses the enter animation and also fades the panel out; action runs from both the end and
	 * cancel callbacks, so the caller's step still happens if the animator is cancelled.
	 */
	private void playExitAnimation(final Runnable action) {
		containerView.setPivotX(0);
		containerView.setPivotY(0);
		containerView
				.animate()
				.translationY(
						-(frameView.getHeight() + containerView.getHeight()) / 2)
				.alpha(0).setDuration(200)
				.setInterpolator(new AccelerateInterpolator()).start();
		ObjectAnimator animator = ObjectAnimator.ofInt(backgroundDrawable, "alpha",
				new int[] { 255, 0 });
		animator.setInterpolator(new AccelerateInterpolator());
		animator.setDuration(200);
		animator.start();
		animator.addListener(new Animator.AnimatorListener() {
			@Override
			public void onAnimationStart(Animator animation) {
			}

			@Override
			public void onAnimationRepeat(Animator animation) {
			}

			@Override
			public void onAnimationCancel(Animator animation) {
				action.run();
			}

			@Override
			public void onAnimationEnd(Animator animation) {
				action.run();
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// If pushes are off, this opens the push settings screen; otherwise it asks the
		// server to turn on push for this user.
		case R.id.open:
			if (!PopupController.isPushEnabled(this)) {
				AppNavigator.openPush(this, 4);
				EventLogger.logEvent(this, "subscribe_pushlayer_setting");
			} else {
				MovieDataManager.getInstance().getSignManager()
						.setFollowUserDynamicPushSwitch(0, this, userId, true);
				EventLogger.logEvent(this, "subscribe_pushlayer_start");
			}
			break;
		case R.id.img:
			// Each tap flips the flag, swaps the icon and stores the new value with apply, which
			// writes asynchronously.
			pushEnabled = !pushEnabled;
			if (pushEnabled) {
				checkImage.setImageResource(R.drawable.ic_choice_24_n);
				preferences.edit().putBoolean("user_follow_push", true).apply();
			} else {
				checkImage.setImageResource(R.drawable.ic_choice_24_p);
				preferences.edit().putBoolean("user_follow_push", false).apply();
			}
			// The same event is logged for both directions of the toggle.
			EventLogger.logEvent(this, "subscribe_pushlayer_nomore");
			break;
		case R.id.close:
			// Asks for push off for userId; this branch does not finish the activity itself.
			MovieDataManager.getInstance().getSignManager()
					.setFollowUserDynamicPushSwitch(0, this, userId, false);
			EventLogger.logEvent(this, "subscribe_pushlayer_cancel");
			break;
		default:
			break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Drops any callbacks the sign manager holds for this activity.
		MovieDataManager.getInstance().getSignManager().removeCallbacksOf(this);
	}

	@Override
	public void onSuccess(Response response) {
		// Any successful response closes the screen through the exit animation.
		onBackPressed();
	}

	@Override
	public void onFailure(Response response) {
		// Shows the response message and keeps the screen open.
		Toast.makeText(getApplicationContext(), response.getMessage(),
				Toast.LENGTH_SHORT).show();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Logged on every resume, including a return from the push settings screen that open can
		// launch.
		EventLogger.logEvent(this, "subscribe_pushlayer_exposure");
	}

}

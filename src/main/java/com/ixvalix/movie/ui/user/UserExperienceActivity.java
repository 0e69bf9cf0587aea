/*
 * Shows a brief overlay announcing a user action and any experience it earned, then closes itself.
 * onCreate reads a UserOperateInfo from the intent and finishes at once if the intent or the info
 * is absent. It sets the text, highlighting the gain when ruleValue is nonzero. A one-shot
 * pre-draw listener starts the enter animation once sizes are known, and a 1500 ms timer runs the
 * exit animation, whose callback finishes the activity. Both animations slide containerView
 * vertically and change the alpha of the background drawable held in a field.
 */
package com.ixvalix.movie.ui.user;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.TextView;

import com.dbdfdfgf.dgfsdg.R;
import com.ixvalix.common.utils.ThreadUtil;
import com.ixvalix.movie.data.bean.UserOperateInfo;

public class UserExperienceActivity extends Activity {
    private Drawable background;
    private View frameView;
    private View containerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_experience);
        Intent intent = getIntent();
        if (intent == null) {
            finish();
            return;
        }

        UserOperateInfo userOperateInfo = (UserOperateInfo) intent.getSerializableExtra("userOperateInfo");
        if (userOperateInfo == null) {
            finish();
        } else {
            TextView txtView = (TextView) findViewById(R.id.text);
            frameView = findViewById(R.id.user_experience_frame);
            containerView = findViewById(R.id.user_experience_container);
            // The drawable is kept in a field so both the enter and the exit animation can change
            // its alpha.
            background = new ColorDrawable(getResources().getColor(R.color.transparent));
            frameView.setBackgroundDrawable(background);
            // Heights are zero before layout, so the animation waits for the first pre-draw. The
            // listener removes itself so it runs once, and returns true so that frame still draws.
            frameView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    frameView.getViewTreeObserver().removeOnPreDrawListener(this);
                    startEnterAnimation();
                    return true;
                }
            });
            if (userOperateInfo.getRuleValue() == 0) {
                txtView.setText(userOperateInfo.getOperateIntro());
            } else {
                SpannableString spString = new SpannableString(userOperateInfo.getOperateIntro() + " +" + userOperateInfo.getRuleValue() + " 经验");
                if (spString != null) {
                    // Worked example: intro "ab" and ruleValue 5 give "ab +5 经验". start is 2 and
                    // end is 2 + 2 + 1 = 5, so the span colors " +5": the space, the plus sign and
                    // the digit.
                    int start = userOperateInfo.getOperateIntro().length();
                    int end = userOperateInfo.getOperateIntro().length() + 2 + String.valueOf(userOperateInfo.getRuleValue()).length();
                    spString.setSpan(new ForegroundColorSpan(Color.parseColor("#ffb400")), start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    txtView.setText(spString);
                }
            }
            ThreadUtil.postToMainDelayed(new Runnable() {
                @Override
                public void run() {
                    startExitAnimation(new Runnable() {
                        @Override
                        public void run() {
                            finish();
                        }
                    });
                }
            }, 1500);

        }

    }

    private void startEnterAnimation() {
        containerView.setPivotX(0);
        containerView.setPivotY(0);
        // The offset is minus half the sum of both heights. With a 1920 px frame and a 400 px
        // container, the container starts 1160 px above its laid-out place and slides down to 0
        // over 200 ms.
        int distance = -(frameView.getHeight() + containerView.getHeight()) / 2;
        containerView.setTranslationY(distance);
        containerView.animate().translationY(0).setDuration(200L).setInterpolator(new DecelerateInterpolator()).start();
        ObjectAnimator animator = ObjectAnimator.ofInt(background, "alpha", new int[]{0, 255});
        animator.setInterpolator(new DecelerateInterpolator());
        animator.setDuration(200);
        animator.start();
    }

    /**
     * Mirrors startEnterAnimation: slides the container back up by the same offset while fading it
     * and the background, then calls onEnd.
     */
    private void startExitAnimation(final Runnable onEnd) {
        containerView.setPivotX(0);
        containerView.setPivotY(0);
        int distance = -(frameView.getHeight() + containerView.getHeight()) / 2;
        containerView.animate().translationY(distance).alpha(0).setDuration(200L).setInterpolator(new AccelerateInterpolator()).start();
        ObjectAnimator animator = ObjectAnimator.ofInt(background, "alpha", new int[]{255, 0});
        animator.setInterpolator(new AccelerateInterpolator());
        animator.setDuration(200);
        animator.start();

        // The listener is attached right after start in the same main-thread call, before any
        // frame runs, so it still receives the end. Cancel also runs onEnd, so the caller's action
        // still happens if the fade is cut short.
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                onEnd.run();
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                onEnd.run();
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
    }
}

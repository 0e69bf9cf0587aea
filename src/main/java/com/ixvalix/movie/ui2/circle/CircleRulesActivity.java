/*
 * Shows the circle rules as an overlay: a dimmed frame whose background fades in while the rules
 * panel slides down from above, then the reverse animation before the activity closes. Back
 * presses and taps on the frame both go through onBackPressed, which finishes only after the
 * fade-out ends. The panel links to the community norms page, when a URL is configured, and to
 * topic creation for the group passed in the "groupId" extra. Whatever topic creation returns,
 * this activity then closes itself with RESULT_CANCELED.
 */
package com.ixvalix.movie.ui2.circle;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;

import com.dbdfdfgf.dgfsdg.R;
import com.ixvalix.movie.MovieWebActivity;
import com.ixvalix.movie.data.manager.MovieDataManager;
import com.ixvalix.movie.ui.topic.TopicCreateActivity;

public class CircleRulesActivity extends Activity implements OnClickListener {

    private View rulesContainer;
    private View frameView;
    private Drawable backgroundDrawable;

    /**
     * Read from the launching intent, -1 when the extra is absent, and passed unchanged to topic
     * creation.
     */
    private int groupId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_circle_rules);
        this.groupId = this.getIntent().getIntExtra("groupId", -1);
        initViews();
    }

    private void initViews(){

        frameView = findViewById(R.id.user_circle_rules_frame);
        frameView.setVisibility(View.VISIBLE);
        // Kept as a field so both animations can drive its alpha, which runs from 0 to 255 on
        // entry and back to 0 on exit.
        backgroundDrawable = new ColorDrawable(getResources().getColor(R.color.color_ori_black_60));
        frameView.setBackgroundDrawable(backgroundDrawable);

        rulesContainer = findViewById(R.id.user_circle_rules_container);
        rulesContainer.setVisibility(View.VISIBLE);

        // View heights are known only after layout, so the entrance waits for the first pre-draw.
        // The listener removes itself so the animation runs only once.
        frameView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                frameView.getViewTreeObserver().removeOnPreDrawListener(this);
                animateIn();
                return true;
            }
        });

        findViewById(R.id.user_agreement).setOnClickListener(this);
        findViewById(R.id.makesure).setOnClickListener(this);
        // Swallow clicks on the content so they don't reach the dismissing frame
        rulesContainer.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        frameView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                CircleRulesActivity.this.onBackPressed();
            }
        });
    }

    private void animateIn(){
        try {
            if (rulesContainer != null){
                rulesContainer.setPivotX(0);
                rulesContainer.setPivotY(0);
                // Starts the panel above its resting place by half the frame height plus half its
                // own height; with a 1000 px frame and a 400 px panel the offset is -700. Integer
                // division truncates odd sums.
                rulesContainer.setTranslationY(-(frameView.getHeight() + rulesContainer.getHeight()) / 2);
                rulesContainer.animate().translationY(0).setDuration(200).setInterpolator(new DecelerateInterpolator()).start();

                // The background fade lasts the same 200 ms as the slide, so the two finish
                // together.
                ObjectAnimator anim = ObjectAnimator.ofInt(backgroundDrawable, "alpha", 0, 255);
                anim.setInterpolator(new DecelerateInterpolator());
                anim.setDuration(200);
                anim.start();
            }
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    private void animateOut(final Runnable endAction){
        try {
            if (rulesContainer != null){
                rulesContainer.setPivotX(0);
                rulesContainer.setPivotY(0);
                // Mirrors animateIn, but also fades the panel to transparent and uses an
                // accelerating curve for the exit.
                rulesContainer.animate().translationY(-(frameView.getHeight() + rulesContainer.getHeight()) / 2)
                        .alpha(0).setDuration(200).setInterpolator(new AccelerateInterpolator()).start();
                ObjectAnimator anim = ObjectAnimator.ofInt(backgroundDrawable, "alpha", 255, 0);
                anim.setInterpolator(new AccelerateInterpolator());
                anim.setDuration(200);
                anim.start();
                // The end action is attached to the background animator. It also runs on cancel,
                // so the activity still finishes if the fade is interrupted.
                anim.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        endAction.run();
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {
                        endAction.run();
                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {

                    }
                });
            }
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        // super is not called, so back does not close the activity at once; finish happens in the
        // animation's end action.
        animateOut(new Runnable() {
            @Override
            public void run() {
                CircleRulesActivity.this.finish();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.user_agreement:
                // 社区规范
                String url = MovieDataManager.getInstance().getSensitiveWordManager().getStringConfig("APP_NORMS_INTRO_URL");
                if (!TextUtils.isEmpty(url)) {
                    Intent intent = new Intent(this, MovieWebActivity.class);
                    intent.putExtra("url", url);
                    startActivity(intent);
                }
                break;
            case R.id.makesure:
                Intent intent = new Intent(this, TopicCreateActivity.class);
                intent.putExtra("groupId", groupId);
                // Uses request code 0, which onActivityResult does not check.
                startActivityForResult(intent, 0);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any returned result, whatever its request or result code, closes this overlay and
        // reports cancellation to its caller.
        setResult(RESULT_CANCELED);
        finish();
    }
}

/*
 * Shows a dialog-like page with the user's current grade, its title and a grid of privileges, in
 * one of two layouts chosen by the "type" extra. onCreate calls initFrame first so the dimmed
 * backdrop appears at once. It then either uses the GradeDetailBean from the intent or fetches one
 * through refreshUserLevel, finishing on failure. initViews looks up the views and binds them
 * through bindLevelUpView or bindUserView, and both end in fillAuthorizations. The binders need
 * gradeDetail set first, and animateIn and animateOut leave the view alone until containerView
 * exists.
 */
package com.ixvalix.movie.ui.user;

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
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dbdfdfgf.dgfsdg.R;
import com.ixvalix.common.utils.imageloader.ImageLoadHelper;
import com.ixvalix.common.utils.http.ResponseListener;
import com.ixvalix.common.utils.net.response.Response;
import com.ixvalix.movie.AppNavigator;
import com.ixvalix.movie.data.bean.GradeDetailBean;
import com.ixvalix.movie.data.bean.UserLevelDetailBean;
import com.ixvalix.movie.data.manager.EventLogger;
import com.ixvalix.movie.data.manager.MovieDataManager;
import com.ixvalix.movie.util.UserBadgeUtils;
import com.ixvalix.utils.DensityUtil;

public class UserIdentityActivity extends Activity implements View.OnClickListener {
    private int type;// 2:升级框 1:进入头像框

    private View frameView;
    private View containerView;
    private Drawable background;
    private TextView titleView;
    private RelativeLayout userLayout;
    private ImageView userImage;
    private TextView userGradeView;
    private ImageView gradeImage;
    private TextView nicknameView;
    private TextView rankTitleView;
    private LinearLayout levelLayout;
    private TextView buttonView;
    /**
     * Set from the intent in onCreate or by the refresh callback. Every bind method reads it, so
     * initViews must run only after it is assigned.
     */
    private GradeDetailBean gradeDetail;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_identity);
        Intent intent = getIntent();
        if (intent == null) {
            finish();
            return;
        }
        // A missing type gives 0, which matches neither branch in initViews or onClick.
        type = intent.getIntExtra("type", 0);
        gradeDetail = (GradeDetailBean) intent.getSerializableExtra("bean");

        initFrame();

        if (gradeDetail == null) { // 未传入等级信息时请求
            MovieDataManager.getInstance().getDataStoreManager().refreshUserLevel(new ResponseListener() {
                @Override
                public void onSuccess(Response response) {
                    // The response data is cast to UserLevelDetailBean, and the views are bound
                    // only after this field is filled.
                    gradeDetail = ((UserLevelDetailBean) response.getData()).getGradeDetail();
                    initViews();
                }

                @Override
                public void onFailure(Response response) {
                    finish();
                }
            });
        } else {
            initViews();
        }
    }

    private void initFrame() {
        frameView = findViewById(R.id.user_identity_frame);
        frameView.setVisibility(View.VISIBLE);
        // The backdrop drawable is kept in a field so the enter and exit animations can change its
        // alpha.
        background = new ColorDrawable(getResources().getColor(R.color.color_ori_black_60));
        frameView.setBackgroundDrawable(background);
    }

    private void initViews() {
        containerView = findViewById(R.id.user_identity_container);
        containerView.setVisibility(View.VISIBLE);
        // The slide offset needs measured heights, so animateIn waits for the first pre-draw. The
        // listener removes itself so it fires once, and returns true so the frame draws.
        frameView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                frameView.getViewTreeObserver().removeOnPreDrawListener(this);
                animateIn();
                return true;
            }
        });

        // The cancel view and the button both route to onClick in this class.
        findViewById(R.id.cancel).setOnClickListener(this);
        titleView = (TextView) findViewById(R.id.title);
        gradeImage = (ImageView) findViewById(R.id.img_grade);
        userLayout = (RelativeLayout) findViewById(R.id.img_user_layout);
        userImage = (ImageView) findViewById(R.id.img_user);
        userGradeView = (TextView) findViewById(R.id.img_user_grade);
        nicknameView = (TextView) findViewById(R.id.rank_nickname);
        rankTitleView = (TextView) findViewById(R.id.rank_title);
        levelLayout = (LinearLayout) findViewById(R.id.level_layout);

        buttonView = (TextView) findViewById(R.id.button);
        buttonView.setOnClickListener(this);
        // For any type other than 1 or 2, the title, images and privileges stay as the layout
        // defines them.
        if (type == 2) { // 等级 查看身份和特权详情
            bindLevelUpView();
        } else if (type == 1) { // 头像
            bindUserView();
        }
    }

    private void bindUserView() {
        titleView.setText("毒舌影迷有身份啦");
        userLayout.setVisibility(View.VISIBLE);
        gradeImage.setVisibility(View.GONE);
        ImageLoadHelper.loadCircleImage(this, userImage, MovieDataManager.getInstance().getAccountManager().currentUserInfo().getPortraitUrl() + "-wh100", R.drawable.default_cover_1_1);
        // Grade 3 shows as "L3".
        userGradeView.setText("L" + gradeDetail.getCurGrade().getGrade());//gradeNum
        nicknameView.setText(gradeDetail.getCurGrade().getGradeName());
        // The rank line is visible only when an intro exists. Passing null to setText afterward
        // just leaves the line empty.
        if (gradeDetail.getDistributedIntro() != null) {
            rankTitleView.setVisibility(View.VISIBLE);
        } else {
            rankTitleView.setVisibility(View.GONE);
        }
        rankTitleView.setText(gradeDetail.getDistributedIntro());
        buttonView.setText("查看身份和特权详情");
        fillAuthorizations();
    }

    private void bindLevelUpView() {
        titleView.setText("等级晋升");
        userLayout.setVisibility(View.GONE);
        gradeImage.setVisibility(View.VISIBLE);
        int grade = gradeDetail.getCurGrade().getGrade();
        // Grades past the end of the icon array reuse the last icon; otherwise grade n uses index
        // n - 1. With ten icons, grade 3 uses index 2 and grade 12 uses index 9.
        if (grade > UserBadgeUtils.levelIcons.length) {
            gradeImage.setImageResource(UserBadgeUtils.levelIcons[UserBadgeUtils.levelIcons.length - 1]);
        } else {
            gradeImage.setImageResource(UserBadgeUtils.levelIcons[grade - 1]);
        }
        nicknameView.setText(gradeDetail.getCurGrade().getGradeName());
        if (gradeDetail.getDistributedIntro() != null) {
            rankTitleView.setVisibility(View.VISIBLE);
        } else {
            rankTitleView.setVisibility(View.GONE);
        }
        rankTitleView.setText(gradeDetail.getDistributedIntro());
        buttonView.setText("查看身份和特权详情");
        fillAuthorizations();
    }

    /**
     * Lays the privileges out two per row. An even index starts a new horizontal row with an 8 dp
     * bottom margin, and each item joins the current row. Five entries give rows holding items
     * 0-1, 2-3 and 4, and a null bean or list adds nothing.
     */
    private void fillAuthorizations() {
        if (gradeDetail != null && gradeDetail.getAuthorizationList() != null) {
            LinearLayout linearLayout = null;
            for (int i = 0; i < gradeDetail.getAuthorizationList().size(); i++) {
                if (i % 2 == 0) {
                    linearLayout = new LinearLayout(this);
                    LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    linearLayout.setOrientation(LinearLayout.HORIZONTAL);
                    linearParams.setMargins(0, 0, 0, DensityUtil.dip2px(this, 8.0F));
                    linearLayout.setLayoutParams(linearParams);
                    levelLayout.addView(linearLayout);
                }
                // Inflating against the row with attachToRoot false gives the item LinearLayout
                // params without attaching it; the addView below attaches it.
                View contentView = getLayoutInflater().inflate(R.layout.activity_user_identity_item, linearLayout, false);
                TextView levelName = (TextView) contentView.findViewById(R.id.level_name);
                ImageView levelImg = (ImageView) contentView.findViewById(R.id.level_img);
                levelName.setText(gradeDetail.getAuthorizationList().get(i).getName());
                if (gradeDetail.getAuthorizationList().get(i).getAllowValue() == 1) { // 1 为已解锁
                    levelImg.setImageResource(R.drawable.ic_right_n);
                } else {
                    // Any allowValue other than 1 shows the lock icon.
                    levelImg.setImageResource(R.drawable.ic_lock_16);
                }
                linearLayout.addView(contentView);
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Back is delayed until the exit animation ends; if containerView is still null (data not
        // loaded), onEnd runs at once and the activity finishes.
        animateOut(new Runnable() {
            @Override
            public void run() {
                if (type == 2) {

                } else if (type == 1) {

                }
                UserIdentityActivity.this.finish();
            }
        });
    }

    /**
     * Starts the container above its place by half of both heights combined and slides it down
     * over 200 ms, while the backdrop alpha rises from 0 to 255. Exceptions are printed and not
     * rethrown.
     */
    private void animateIn() {
        try {
            if (containerView != null) {
                containerView.setPivotX(0);
                containerView.setPivotY(0);
                int distance = -(frameView.getHeight() + containerView.getHeight()) / 2;
                containerView.setTranslationY(distance);
                containerView.animate().translationY(0).setDuration(200L).setInterpolator(new DecelerateInterpolator()).start();
                ObjectAnimator animator = ObjectAnimator.ofInt(background, "alpha", new int[]{0, 255});
                animator.setInterpolator(new DecelerateInterpolator());
                animator.setDuration(200);
                animator.start();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Reverse of animateIn: slides the container up and fades it and the backdrop over 200 ms. The
     * animator listener then runs onEnd, on end or on cancel.
     */
    private void animateOut(final Runnable onEnd) {
        try {
            if (containerView != null) {
                containerView.setPivotX(0);
                containerView.setPivotY(0);
                int distance = -(frameView.getHeight() + containerView.getHeight()) / 2;
                containerView.animate().translationY(distance).alpha(0).setDuration(200L).setInterpolator(new AccelerateInterpolator()).start();
                ObjectAnimator animator = ObjectAnimator.ofInt(background, "alpha", new int[]{255, 0});
                animator.setInterpolator(new AccelerateInterpolator());
                animator.setDuration(200);
                animator.start();

                // The listener is attached right after start in the same main-thread call, before
                // any frame runs, so the end is still delivered.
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
            } else {
                onEnd.run();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cancel:
                // The cancel view goes through onBackPressed, so closing this way also plays the
                // exit animation.
                onBackPressed();
                break;
            case R.id.button:
                if (type == 2) {//等级
                    // The detail URL comes from a string config entry. When it is null no page
                    // opens, but the event is still logged. Both types open the same URL and
                    // differ only in the logged event name.
                    String levelDetailUrl = MovieDataManager.getInstance().getSensitiveWordManager().getStringConfig("USER_EXP_GRADE_DETAIL_URL");
                    if (levelDetailUrl != null) {
                        AppNavigator.openWebPage(this, levelDetailUrl);
                    }
                    EventLogger.logEvent(this, "levelup_view");
                } else if (type == 1) {//用户信息
                    String levelDetailUrl = MovieDataManager.getInstance().getSensitiveWordManager().getStringConfig("USER_EXP_GRADE_DETAIL_URL");
                    if (levelDetailUrl != null) {
                        AppNavigator.openWebPage(this, levelDetailUrl);
                    }
                    EventLogger.logEvent(this, "level_login_view");
                }
                break;
        }
    }
}

/*
 * Shows a dimmed, animated prompt asking the user to turn on push notifications, with its wording
 * and analytics event names chosen by the int type extra of the launching intent. The mask and
 * card animate in once the first layout gives them heights. Dismissal from either button, the mask
 * or Back goes through onBackPressed, which animates out and finishes only when the mask fade
 * ends. Open sends the user to this app's system settings page; close, for types other than 4,
 * stores false under push_show.
 */
package com.ixvalix.movie.ui2.push;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.TextView;

import com.dbdfdfgf.dgfsdg.R;
import com.ixvalix.movie.data.manager.EventLogger;
import com.ixvalix.movie.data.prefs.PreferencesProvider;

public class PushActivity extends Activity implements View.OnClickListener {

    /**
     * From the intent extra; 1 to 4 select the texts, and 0 when absent keeps the layout's title
     * and logs no show or click events.
     */
    private int type;
    private View maskView;
    private View contentView;
    /**
     * Mask background whose alpha both fades animate, kept so they target the same drawable.
     */
    private Drawable maskDrawable;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_push);
        Intent intent = getIntent();
        if(intent == null)
            finish();
        else {
            EventLogger.logEvent(this, "");
            type = intent.getIntExtra("type", 0);
            initViews();
        }
    }

    private void initViews() {

        maskView = findViewById(R.id.user_push_frame);
        maskView.setVisibility(View.VISIBLE);
        maskDrawable = new ColorDrawable(getResources().getColor(R.color.color_ori_black_60));
        maskView.setBackgroundDrawable(maskDrawable);
        contentView = findViewById(R.id.user_push_container);
        contentView.setVisibility(View.VISIBLE);
        // Heights are 0 until layout, so the slide-in waits for the first pre-draw; the listener
        // removes itself so it runs once.
        maskView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {

            @Override
            public boolean onPreDraw() {
                maskView.getViewTreeObserver().removeOnPreDrawListener(this);
                animateIn();
                return true;
            }
        });

        findViewById(R.id.open).setOnClickListener(this);
        findViewById(R.id.close).setOnClickListener(this);

        TextView titleView = (TextView)findViewById(R.id.title);
        if(type == 1) {
            titleView.setText("热门电影有新影评、可播放资源时\n通知我");
        } else if(type == 2){
            titleView.setText("打开推送，不错过任何一位\n小伙伴的回复和点赞");
        } else if (type == 3) {
            titleView.setText("收藏的影片有新影评、可播放资源时\n通知我");
        } else if (type == 4) {
            // Type 4 also relabels the two buttons.
            titleView.setText("您关闭了星河放映厅的推送。\n请到“设置”-“通知”进行设置。");
            ((TextView)findViewById(R.id.open)).setText("设置");
            ((TextView)findViewById(R.id.close)).setText("取消");
        }

        // A click listener makes the card clickable, so taps on it are consumed there and do
        // nothing.
        contentView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

            }
        });

        maskView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Tapping the dimmed area dismisses through the same animated exit as Back.
                onBackPressed();
            }
        });
    }

    private void animateIn() {
        try {
            if (contentView != null) {
                contentView.setPivotX(0);
                contentView.setPivotY(0);
                // Starts the card above its place by half the summed heights, e.g. mask 1920 and
                // card 600 give -1260 px, then slides it to 0 in 200 ms while the mask alpha rises
                // from 0 to 255.
                contentView.setTranslationY(-(maskView.getHeight() + contentView.getHeight()) / 2);
                contentView.animate().translationY(0).setDuration(200).setInterpolator(new DecelerateInterpolator()).start();
                ObjectAnimator fadeAnim = ObjectAnimator.ofInt(maskDrawable, "alpha", 0, 255);
                fadeAnim.setInterpolator(new DecelerateInterpolator());
                fadeAnim.setDuration(200);
                fadeAnim.start();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reverses animateIn and also fades the card out; endAction runs when the mask fade ends or is
     * cancelled, and never if contentView is null.
     */
    private void animateOut(final Runnable endAction) {
        try {
            if (contentView != null) {
                contentView.setPivotX(0);
                contentView.setPivotY(0);
                contentView.animate().translationY(-(maskView.getHeight() + contentView.getHeight()) / 2).alpha(0).setDuration(200).setInterpolator(new AccelerateInterpolator()).start();
                ObjectAnimator fadeAnim = ObjectAnimator.ofInt(maskDrawable, "alpha", 255, 0);
                fadeAnim.setInterpolator(new AccelerateInterpolator());
                fadeAnim.setDuration(200);
                fadeAnim.start();

                fadeAnim.addListener(new Animator.AnimatorListener() {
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
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.open: {
                // Click events are logged for types 1 to 3 only; type 4 just opens settings.
                if(type == 2) {
                    EventLogger.logEvent(this, "push_allcomment_click");
                } else if(type == 3) {
                    EventLogger.logEvent(this, "push_nfilmcollect_click");
                } else if(type == 1) {
                    EventLogger.logEvent(this, "push_noaction_click");
                }
                openNotificationSettings(this);
                onBackPressed();
                break;
            }
            case R.id.close: {
                // Type 4 leaves push_show unchanged; commit writes the value synchronously before
                // the exit animation starts.
                if(type != 4)
                    PreferencesProvider.getPublicPreferences(this).edit().putBoolean("push_show", false).commit();
                onBackPressed();
                break;
            }
            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Back does not call super; finishing waits for the end of the exit animation.
        animateOut(new Runnable() {
            @Override
            public void run() {
                finish();
            }
        });
    }

    /**
     * 跳转到系统的通知信息界面
     */
    private void openNotificationSettings(Context context) {
        Intent intent=new Intent();
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        // API 9 and up use the app-details settings action with a package URI for this app; the
        // other branch covers API 8 and below, so each level gets one of the two.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
            intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
            Uri uri = Uri.fromParts("package", getPackageName(), null);
            intent.setData(uri);
        } else if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.FROYO) {
            intent.setAction(Intent.ACTION_VIEW);

            /**  这两个参数是对于 2.2 以下系统的  */
            intent.setClassName("com.android.settings", "com.android.settings.InstalledAppDetails");
            intent.putExtra("com.android.settings.ApplicationPkgName", getPackageName());
        }
        startActivity(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Show events are logged on every resume, not only the first, for types 1 to 3.
        if(type == 2) {
            EventLogger.logEvent(this, "push_allcomment_show");
        } else if(type == 3) {
            EventLogger.logEvent(this, "push_nfilmcollect_show");
        } else if(type == 1) {
            EventLogger.logEvent(this, "push_noaction_show");
        }
    }
}

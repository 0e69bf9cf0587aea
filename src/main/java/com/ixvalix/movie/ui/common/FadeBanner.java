/*
 * Banner that stacks one image per URL and cycles through them with a slow zoom followed by a
 * cross-fade to the next image. setBannerUrls rebuilds the stacked views and gives each its own
 * fade-out and fade-in animation. startAutoPlay loads the first image and, when there are two or
 * more, posts slideRunnable on the main thread. Each run shows only the current and next image,
 * zooms and fades the current one out while the next fades in, and when the fade-out ends it
 * advances currentIndex and reposts itself if auto play is still on.
 */
package com.ixvalix.movie.ui.common;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.dbdfdfgf.dgfsdg.R;
import com.ixvalix.common.utils.imageloader.ImageLoadHelper;

import java.util.ArrayList;
import java.util.List;

public class FadeBanner extends RelativeLayout implements View.OnClickListener{

    /**
     * Milliseconds the zoom runs before any fade starts; with the 2000 ms fade each slide lasts 6
     * s.
     */
    private long displayDuration = 4000;
    private long fadeDuration = 2000;
    /**
     * Bound to the main looper, so slide steps run on the UI thread whichever thread starts auto
     * play.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    private List<String> urls = new ArrayList<String>();
    private List<ImageView> imageViews = new ArrayList<ImageView>();
    private List<Animation> fadeOutAnimations = new ArrayList<>();
    private List<Animation> fadeInAnimations = new ArrayList<>();
    private int currentIndex;
    private boolean firstShow = true;
    /**
     * Set while a fade-out runs; a slide posted in that time returns at once, so two slides never
     * overlap.
     */
    private boolean animating = false;
    private boolean autoPlay = false;
    private OnBannerClickListener bannerClickListener;

    public interface OnBannerClickListener{
        public void onBannerClick(int index);
    }

    public FadeBanner(Context context) {
        super(context);
    }

    public FadeBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setBannerClickListener(OnBannerClickListener l){
        this.bannerClickListener = l;
    }

    /**
     * The URLs are copied into the banner's own list. currentIndex is kept if still in range,
     * otherwise reset to 0, and every view and animation is rebuilt from scratch.
     */
    public void setBannerUrls(List<String> urlList){
        this.urls.clear();
        this.urls.addAll(urlList);
        if(currentIndex >= urls.size()){
            currentIndex = 0;
        }
        this.removeAllViews();
        imageViews.clear();
        fadeOutAnimations.clear();
        fadeInAnimations.clear();
        int size = urls.size();
        for(int i = 0; i < size; i++){
            // The inflated layout's root must be an ImageView, since it is cast directly; views
            // are added in URL order, so later ones sit above earlier ones.
            View view = View.inflate(this.getContext(), R.layout.card_images_item, null);
            view.setOnClickListener(this);
            ImageView iv = (ImageView) view;
            imageViews.add(iv);
            this.addView(view);
            // Each image gets its own animation objects, so the fading-out and fading-in views
            // never share one instance.
            Animation fadeOutAnim = createFadeOutAnimation();
            fadeOutAnim.setFillAfter(false);
            fadeOutAnimations.add(fadeOutAnim);
            Animation fadeInAnim = createFadeInAnimation();
            fadeInAnim.setFillAfter(false);
            fadeInAnimations.add(fadeInAnim);
        }
    }

    @Override
    public void onClick(View v) {
        // Only the current image is clickable during a slide, so currentIndex identifies the
        // tapped banner.
        if(null != bannerClickListener){
            bannerClickListener.onBannerClick(currentIndex);
        }
    }

    /**
     * URLs must be set first, since the first image is read here. The first call loads only that
     * image, and every call with two or more images schedules a slide one second later.
     */
    public void startAutoPlay(){
        autoPlay = true;
        if(firstShow){
            firstShow = false;
            ImageView iv = imageViews.get(0);
            ImageLoadHelper.loadImageAsBitmap(this.getContext(), iv, R.drawable.default_movie_poster, urls.get(0) + "-w1200h750");
            if(imageViews.size() > 1){
                handler.postDelayed(slideRunnable, 1000);
            }
        }else{
            if(imageViews.size() > 1){
                handler.postDelayed(slideRunnable, 1000);
            }
        }
    }

    /**
     * The running slide still finishes but does not post the next one; stopAutoPlay also drops a
     * slide still waiting in the handler.
     */
    public void pauseAutoPlay(){
        autoPlay = false;
    }

    public void stopAutoPlay(){
        autoPlay = false;
        handler.removeCallbacks(slideRunnable);
    }

    private Runnable slideRunnable = new Runnable() {
        @Override
        public void run() {
            // A slide posted during a fade is dropped; the running slide's end posts the next one
            // if auto play is on.
            if(animating){
                return;
            }
            final int size = urls.size();
            int index = currentIndex;
            for(int i = 0; i < size; i++){
                if(i == index){
                    imageViews.get(i).setClickable(true);
                }else{
                    imageViews.get(i).setClickable(false);
                }
            }
            for(int i = 0; i < size; i++){
                imageViews.get(i).setVisibility(View.INVISIBLE);
            }
            // Only the current image and its successor stay visible, wrapping to image 0 after the
            // last: with 3 URLs, index 2 shows images 2 and 0.
            if(index == size - 1){
                imageViews.get(index).setVisibility(View.VISIBLE);
                imageViews.get(0).setVisibility(View.VISIBLE);
            }else{
                imageViews.get(index).setVisibility(View.VISIBLE);
                imageViews.get(index + 1).setVisibility(View.VISIBLE);
            }
            //第一张图片执行自定义的fade out
            ImageView firstIv = imageViews.get(index);
            firstIv.clearAnimation();
            // A fixed size suffix is appended to each URL before loading, with the default poster
            // drawable as placeholder.
            ImageLoadHelper.loadImageAsBitmap(getContext(), firstIv, R.drawable.default_movie_poster, urls.get(index) + "-w1200h750");
            Animation fadeOutAnim = fadeOutAnimations.get(index);
            // reset rewinds the reused animation so it plays again from its start.
            fadeOutAnim.reset();
            // The listener is replaced on every run; the index advances only when the fade-out
            // ends, wrapping to 0 after the last URL.
            fadeOutAnim.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    animating = true;
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    animating = false;
                    currentIndex ++;
                    if(currentIndex >= urls.size()){
                        currentIndex = 0;
                    }
                    if(autoPlay){
                        handler.post(slideRunnable);
                    }
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            firstIv.startAnimation(fadeOutAnim);
            if(index == size - 1){
                //最后一张需要首张fade in
                ImageView secondIv = imageViews.get(0);
                secondIv.clearAnimation();
                ImageLoadHelper.loadImageAsBitmap(getContext(), secondIv, R.drawable.default_movie_poster, urls.get(0) + "-w1200h750");
                Animation fadeInAnim = fadeInAnimations.get(0);
                fadeInAnim.reset();
                secondIv.startAnimation(fadeInAnim);
            }else{
                //非最后一对需要第二张fade in
                ImageView secondIv = imageViews.get(index + 1);
                secondIv.clearAnimation();
                ImageLoadHelper.loadImageAsBitmap(getContext(), secondIv, R.drawable.default_movie_poster, urls.get(index + 1) + "-w1200h750");
                Animation fadeInAnim = fadeInAnimations.get(index + 1);
                fadeInAnim.reset();
                secondIv.startAnimation(fadeInAnim);
            }
        }
    };

    /**
     * Zooms from 1.0 to 1.1 about the centre over displayDuration with deceleration, then fades
     * alpha from 1 to 0 over fadeDuration; passing false lets each part keep its own interpolator.
     */
    public Animation createFadeOutAnimation(){
        AnimationSet animationSet = new AnimationSet(false);
        Animation scaleAnim = new ScaleAnimation(1.0f, 1.1f, 1.0f, 1.1f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        scaleAnim.setDuration(displayDuration);
        scaleAnim.setInterpolator(new DecelerateInterpolator());
        animationSet.addAnimation(scaleAnim);
        Animation fadeOutAnim = new AlphaAnimation(1.0f, 0.0f);
        fadeOutAnim.setDuration(fadeDuration);
        fadeOutAnim.setStartOffset(displayDuration);
        animationSet.addAnimation(fadeOutAnim);
        return animationSet;
    }

    /**
     * Uses the same timing as the fade-out so both images cross at the same moment; the 1.0-to-1.0
     * scale changes nothing visible, and alpha rises from 0 to 1 only after displayDuration.
     */
    public Animation createFadeInAnimation(){
        AnimationSet animationSet = new AnimationSet(false);
        Animation scaleAnim = new ScaleAnimation(1.0f, 1.0f, 1.0f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        scaleAnim.setDuration(displayDuration);
        scaleAnim.setInterpolator(new DecelerateInterpolator());
        animationSet.addAnimation(scaleAnim);
        Animation fadeInAnim = new AlphaAnimation(0.0f, 1.0f);
        fadeInAnim.setDuration(fadeDuration);
        fadeInAnim.setStartOffset(displayDuration);
        animationSet.addAnimation(fadeInAnim);
        return animationSet;
    }
}

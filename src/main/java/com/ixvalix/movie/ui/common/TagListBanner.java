/*
 * Cycles a ViewSwitcher through pages of tags, each page a TagListView limited to two lines.
 * setLayout must run first: it installs the factory that builds the two page views and loads the
 * slide animations. setTags then fills the current page and, when there is more than one group,
 * posts rotateTask. Each tick fills the hidden page with the next group and calls showNext. The
 * in-animation listener tracks the animating flag and, when the animation ends while auto play is
 * on, posts the next tick. All ticks run on a Handler bound to the main looper.
 */
package com.ixvalix.movie.ui.common;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ViewSwitcher;

import com.dbdfdfgf.dgfsdg.R;
import com.ixvalix.common.component.tagview.TagItem;
import com.ixvalix.common.component.tagview.TagListView;

import java.util.ArrayList;

public class TagListBanner extends ViewSwitcher {
    private ArrayList<TagItem>[] tagGroups;
    private int currentIndex;
    /**
     * Delay in milliseconds before each tick.
     */
    private int interval = 3000;
    private Handler handler = new Handler(Looper.getMainLooper());
    private Animation inAnim;
    private Animation outAnim;
    /**
     * Stays -1 until setLayout accepts a layout id.
     */
    private int layoutRes = -1;
    /**
     * Set while the in-animation runs, so a tick that arrives in the middle of a slide is skipped.
     */
    private boolean animating = false;
    /**
     * Only when this is set does the end of an animation post the next tick.
     */
    private boolean autoPlaying = false;

    public TagListBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public TagListBanner(Context context) {
        super(context);
        init();

    }

    private void init() {
    }

    public void setLayout(final int layoutId) {
        // Only the first call with a positive id takes effect; later calls keep the original
        // layout and factory.
        if (layoutRes <= 0) {
            layoutRes = layoutId;
            setFactory(new ViewFactory() {
                public View makeView() {
                    TagListView tagListView = (TagListView) View.inflate(getContext(), layoutRes, null);
                    tagListView.setMaxLines(2);
                    tagListView.setTagLayout(R.layout.activity_movie_detail2_lable_item);
                    return tagListView;
                }
            });
            inAnim = AnimationUtils.loadAnimation(getContext(), R.anim.slid_in_bottom);
            outAnim = AnimationUtils.loadAnimation(getContext(), R.anim.slid_in_up);
            setInAnimation(inAnim);
            setOutAnimation(outAnim);
        }
    }

    /**
     * Restarts at group 0 and posts one tick without setting autoPlaying, so later ticks only
     * follow once start has been called.
     */
    public void setTags(ArrayList<TagItem>[] tagItems) {
        tagGroups = tagItems;
        currentIndex = 0;

        if (tagGroups != null && tagGroups.length > 0) {
            setCurrentTag(tagGroups[0]);
            if (tagGroups.length > 1) {
                // Removing the old post first means repeated calls never leave two ticks queued.
                handler.removeCallbacks(rotateTask);
                handler.postDelayed(rotateTask, interval);
            }
        }
    }

    public int getCurrentIndex() {
        return currentIndex;
    }

    public void start() {
        // Does nothing without tags or if already playing; with a single group it only marks
        // playing, since there is nothing to rotate.
        if (tagGroups == null || autoPlaying)
            return;
        autoPlaying = true;
        if (tagGroups.length > 1) {
            handler.removeCallbacks(rotateTask);
            handler.postDelayed(rotateTask, interval);
        }
    }

    /**
     * Clears the flag as well as the pending tick, so an animation that is still running will not
     * post another when it ends.
     */
    public void stop() {
        autoPlaying = false;
        handler.removeCallbacks(rotateTask);
    }

    private void setCurrentTag(ArrayList<TagItem> tags) {
        // The cast depends on the factory from setLayout having built the child views.
        TagListView tagListView = (TagListView) getCurrentView();
        tagListView.setTags(tags);
    }

    private void setTag(ArrayList<TagItem> tags) {
        // The hidden page gets its tags before showNext, so it already shows the new group when it
        // slides in.
        TagListView tagListView = (TagListView) getNextView();
        tagListView.setTags(tags);
        showNext();
    }

    private Runnable rotateTask = new Runnable() {
        public void run() {
            // A skipped tick posts nothing itself; when auto play is on, the animation's end
            // callback posts the next one.
            if (!animating && tagGroups != null && tagGroups.length > 1) {
                currentIndex++;
                // Wraps around: with three groups currentIndex runs 1, 2, 0, 1.
                if (currentIndex >= tagGroups.length)
                    currentIndex = 0;
                setTag(tagGroups[currentIndex]);
                // The listener is set again on the same shared animation each tick and replaces
                // the previous one.
                inAnim.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                        animating = true;
                    }
                    @Override
                    public void onAnimationEnd(Animation animation) {
                        animating = false;
                        if (autoPlaying) {
                            handler.removeCallbacks(rotateTask);
                            handler.postDelayed(rotateTask, interval);
                        }
                    }
                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
            }
        }
    };
}

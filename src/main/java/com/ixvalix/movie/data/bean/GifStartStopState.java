/*
 * Groups a main Glide image target with a list of child targets so that GIF playback in all of
 * them is paused or resumed together. onStop sets the loop count to 1 on each target that is an
 * ImageLoaderTarget, then stops every target. onStart sets the loop count to -1 and starts them.
 * The two fields are independent and either may be null.
 */
package com.ixvalix.movie.data.bean;

import com.bumptech.glide.request.target.GlideDrawableImageViewTarget;
import com.ixvalix.common.utils.imageloader.ImageLoaderTarget;

import java.io.Serializable;
import java.util.List;

/**
 * Glides gif停止启动状态
 */
public class GifStartStopState implements Serializable{
    private GlideDrawableImageViewTarget glideDrawableImageViewTarget;//gliads imageview target
    private List<GlideDrawableImageViewTarget> childGlideDrawableImageViewTargets;//recycle子view的target

    public GlideDrawableImageViewTarget getGlideDrawableImageViewTarget() {
        return glideDrawableImageViewTarget;
    }

    public void setGlideDrawableImageViewTarget(
            GlideDrawableImageViewTarget glideDrawableImageViewTarget) {
        this.glideDrawableImageViewTarget = glideDrawableImageViewTarget;
    }

    public List<GlideDrawableImageViewTarget> getChildGlideDrawableImageViewTargets() {
        return childGlideDrawableImageViewTargets;
    }

    public void setChildGlideDrawableImageViewTargets(
            List<GlideDrawableImageViewTarget> childGlideDrawableImageViewTargets) {
        this.childGlideDrawableImageViewTargets = childGlideDrawableImageViewTargets;
    }
    

    /**
     * result1 and result2 start true, so a missing main target or an empty child list does not
     * make the method return false. For the main target, result1 becomes setLoopCount's return, or
     * stays false if the target is a plain Glide target. For the children, each ImageLoaderTarget
     * overwrites result2, so only the last one counts. Example: no main target and two children
     * returning true then false gives false. A true child followed by a plain child gives true.
     */
    public boolean onStop(){
    	boolean result1 = true;
    	boolean result2 = true;
    	if (glideDrawableImageViewTarget != null) {
    		result1 = false;
    		if (glideDrawableImageViewTarget instanceof ImageLoaderTarget) {
				result1= ((ImageLoaderTarget) glideDrawableImageViewTarget).setLoopCount(1);
			}
    		// onStop runs whatever setLoopCount returned, so playback is stopped even when the
    		// result is false.
    		glideDrawableImageViewTarget.onStop();
    	}
    	
    	if (childGlideDrawableImageViewTargets != null && childGlideDrawableImageViewTargets.size() > 0) {
            result2 = false;
            for (GlideDrawableImageViewTarget target :childGlideDrawableImageViewTargets) {
            	if (target instanceof ImageLoaderTarget) {
    				result2= ((ImageLoaderTarget) target).setLoopCount(1);
    			}
            	target.onStop();
            }
        }
    	return result1&&result2;
    }
    
    /**
     * Mirrors onStop, passing -1 instead of 1, and returns no result. Null or empty fields are
     * skipped the same way.
     */
    public void onStart(){
    	if (glideDrawableImageViewTarget != null) {
    		if (glideDrawableImageViewTarget instanceof ImageLoaderTarget) {
    			((ImageLoaderTarget) glideDrawableImageViewTarget).setLoopCount(-1);
    		}
    		glideDrawableImageViewTarget.onStart();
    	}
    	
    	if (childGlideDrawableImageViewTargets != null && childGlideDrawableImageViewTargets.size() > 0) {
            for (GlideDrawableImageViewTarget target :childGlideDrawableImageViewTargets) {
            	if (target instanceof ImageLoaderTarget) {
    				((ImageLoaderTarget) target).setLoopCount(-1);
    			}
            	target.onStart();
            }
        }
    }
}

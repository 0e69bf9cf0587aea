package com.ixvalix.movie.data.bean;

import com.a.a.h.b.d_2;
import com.ixvalix.common.utils.imageloader.ImageLoaderTarget;

import java.io.Serializable;
import java.util.List;

/**
 * Glides gif停止启动状态
 */
public class GifStartStopState implements Serializable{
    private d_2 glideDrawableImageViewTarget;//gliads imageview target
    private List<d_2> childGlideDrawableImageViewTargets;//recycle子view的target

    public d_2 getGlideDrawableImageViewTarget() {
        return glideDrawableImageViewTarget;
    }

    public void setGlideDrawableImageViewTarget(
            d_2 glideDrawableImageViewTarget) {
        this.glideDrawableImageViewTarget = glideDrawableImageViewTarget;
    }

    public List<d_2> getChildGlideDrawableImageViewTargets() {
        return childGlideDrawableImageViewTargets;
    }

    public void setChildGlideDrawableImageViewTargets(
            List<d_2> childGlideDrawableImageViewTargets) {
        this.childGlideDrawableImageViewTargets = childGlideDrawableImageViewTargets;
    }
    

    /**
     * Stops every held gif target after asking each to play one more loop. Returns true only if
     * every ImageLoaderTarget accepted setLoopCount(1); with no targets at all it returns true.
     */
    public boolean onStop(){
    	boolean result1 = true;
    	boolean result2 = true;
    	if (glideDrawableImageViewTarget != null) {
    		// Starts as false so that a target which is not an ImageLoaderTarget makes the result
    		// false.
    		result1 = false;
    		if (glideDrawableImageViewTarget instanceof ImageLoaderTarget) {
				result1= ((ImageLoaderTarget) glideDrawableImageViewTarget).setLoopCount(1);
			}
    		glideDrawableImageViewTarget.e();
    	}
    	
    	if (childGlideDrawableImageViewTargets != null && childGlideDrawableImageViewTargets.size() > 0) {
            // Each loop pass overwrites result2, so only the last ImageLoaderTarget's answer
            // counts, or false if none in the list is one.
            result2 = false;
            for (d_2 target :childGlideDrawableImageViewTargets) {
            	if (target instanceof ImageLoaderTarget) {
    				result2= ((ImageLoaderTarget) target).setLoopCount(1);
    			}
            	target.e();
            }
        }
    	return result1&&result2;
    }
    
    /**
     * Resumes all targets; a loop count of -1 is passed before starting, in place of the 1 that
     * onStop passes.
     */
    public void onStart(){
    	if (glideDrawableImageViewTarget != null) {
    		if (glideDrawableImageViewTarget instanceof ImageLoaderTarget) {
    			((ImageLoaderTarget) glideDrawableImageViewTarget).setLoopCount(-1);
    		}
    		glideDrawableImageViewTarget.d();
    	}
    	
    	if (childGlideDrawableImageViewTargets != null && childGlideDrawableImageViewTargets.size() > 0) {
            for (d_2 target :childGlideDrawableImageViewTargets) {
            	if (target instanceof ImageLoaderTarget) {
    				((ImageLoaderTarget) target).setLoopCount(-1);
    			}
            	target.d();
            }
        }
    }
}

/*
 * Makes a refreshable vertical list work with horizontally scrolling lists inside its rows. On
 * each down event, isTouchOnHorizontalList searches the touched row for HorizontalListView
 * descendants and checks whether the finger lies inside one. If it does, dispatchTouchEvent tells
 * the parent not to intercept until up or cancel. While such a touch is undecided,
 * onInterceptTouchEvent feeds events to a GestureDetector whose listener sets scrollDirection. The
 * list then claims vertical drags and leaves horizontal drags to the inner list.
 */
package com.ixvalix.common.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import java.util.ArrayList;

public class HorizontalListViewContainer_ListView extends RefreshListView {
	
	private GestureDetector gestureDetector;  
    /**
     * True when the current gesture began over a horizontal list; it is recomputed on every down
     * event.
     */
    private boolean horizontalTouch = false;  
    // 0: undecided, 1: vertical, 2: horizontal
    private int scrollDirection = 0;  

	public HorizontalListViewContainer_ListView(Context context, AttributeSet attrs, int defStyle) {  
        super(context, attrs, defStyle);  

        initView(context);  
    }  

    public HorizontalListViewContainer_ListView(Context context, AttributeSet attrs) {  
        super(context, attrs);  

        initView(context);  
    }  

    public HorizontalListViewContainer_ListView(Context context) {  
        super(context);  

        initView(context);  
    }  

    private void initView(Context context) {  
        gestureDetector = new GestureDetector(context, new GestureListener());  
        // Disable fading edge shadows
        this.setFadingEdgeLength(0);  
        this.setHorizontalFadingEdgeEnabled(false);  
    }  

    @Override  
    public boolean onInterceptTouchEvent(MotionEvent ev) {   
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {   
            horizontalTouch = isTouchOnHorizontalList((int)ev.getX(), (int)ev.getY());
            // Reset so each new gesture decides its direction afresh.
            scrollDirection = 0;  
        }  
        boolean result = false;  
        if(!horizontalTouch){  
            result = super.onInterceptTouchEvent(ev);  
        }else{  
            // To get scroll direction  
            if(scrollDirection == 0){  
                // The detector is fed only until a direction is set, so the first decisive scroll
                // fixes the direction for the rest of the gesture.
                gestureDetector.onTouchEvent(ev);  
            }  
            // Still undecided, so the list behaves as a plain list.
            if(scrollDirection == 0){  
                result = super.onInterceptTouchEvent(ev);  
            } else if(1 != scrollDirection){  
                // horizontal scroll is left to the horizontal list
                result = false;  
            }else{  
                // A vertical drag is intercepted so the outer list scrolls.
                result = true;  
            }  
        }  
        return result;   
    }   
    
    @Override  
    public boolean dispatchTouchEvent(MotionEvent ev) {  
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {  
            if(isTouchOnHorizontalList((int)ev.getX(), (int)ev.getY())) {  
                // Keeps ancestors from taking a gesture that starts on a horizontal list; the
                // release happens on up or cancel below.
                getParent().requestDisallowInterceptTouchEvent(true);   
            }  
        }  
        else if (ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_CANCEL) {  
            getParent().requestDisallowInterceptTouchEvent(false);   
        }  
        return super.dispatchTouchEvent(ev);  
    }  
    
    private boolean isTouchOnHorizontalList(int x,int y){  
    	try{
    		// pointToPosition gives an adapter position, and subtracting the first visible
    		// position turns it into a child index. Off any row the index is out of range,
    		// getChildAt yields null, and the search finds nothing.
    		View parent = getChildAt(pointToPosition(x, y) - getFirstVisiblePosition());
            ArrayList<View> views = measureView(parent);
            int size = views.size();
            for(int i = 0; i < size ; i++){
            	View v = views.get(i);
            	int[] rect = new int[2];
            	// Converts the list-local touch point to screen coordinates so it can be compared
            	// with each candidate's screen location; points on an edge count as outside.
            	getLocationOnScreen(rect);
            	int screenX1 = rect[0] + x;
            	int screenY1 = rect[1] + y;
            	v.getLocationOnScreen(rect);
                if(rect[0] < screenX1 && screenX1 < (rect[0] + v.getWidth())
                        && rect[1] < screenY1 && screenY1 < (rect[1] + v.getHeight())){  
                    return true;  
                }
            }
        } catch (Exception e) {
        }
        return false;  
    }  
    
    private ArrayList<View> measureView(View v) {
    	ArrayList<View> res = new ArrayList<View>();
    	// Checked before HorizontalListView because it is a subclass; such lists and everything
    	// beneath them are skipped.
    	if(v instanceof NoScrollHorizontalListView) {
    		return res;
    	}
    	// A match is returned without searching its children.
    	if(v instanceof HorizontalListView) {
    		res.add(v);
    		return res;
    	} else if (v instanceof ViewGroup) {
    		ViewGroup g = (ViewGroup)v;
    		int childCount = g.getChildCount();
    		for(int i=0; i<childCount; i++) {
    			ArrayList<View> temp = measureView(g.getChildAt(i));
    			if(temp.size() > 0) {
    				res.addAll(temp);
    			}
    		}
    	}
    	return res;
    }

    class GestureListener extends GestureDetector.SimpleOnGestureListener {  
        private float scale = 1f;  
        @Override  
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {  
            // distanceX and distanceY are distances since the previous scroll callback, not since
            // the down event. Example with a slop of 8: dx 3 and dy 5 stay undecided; dx 12 and dy
            // 4 give horizontal (2); dx 6 and dy 6 give vertical (1), because ties go to vertical.
            if (Math.abs(distanceX) < ViewConfiguration.get(getContext()).getScaledTouchSlop() && Math.abs(distanceY) < ViewConfiguration.get(getContext()).getScaledTouchSlop()) {
                scrollDirection = 0;
            }else if (Math.abs(distanceY) >= Math.abs(distanceX)) {
                scrollDirection = 1;
            }else{
                scrollDirection = 2;
            }
            // Returning false leaves the event unconsumed; the listener only records the
            // direction.
            return false;
        }  
    }  

}

/*
 * Grid that lets the user reorder items by long-pressing one and dragging a floating snapshot of
 * it. A press seen in onInterceptTouchEvent installs a long-click listener that, from the third
 * item on, hides the pressed cell, shows an enlarged bitmap of it in a window-manager overlay and
 * claims the touch stream. onTouchEvent then moves the overlay on each move and asks
 * animateReorder to slide the cells between the start and the hovered position. When the target
 * cell's slide ends the adapter's moveItem moves the data, and on release the overlay is removed
 * and the adapter is switched to drag mode and refreshed.
 */
package com.ixvalix.movie.ui.common;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.os.Vibrator;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

/**
 * 支持长按拖拽排序的GridView
 * 拖动经过其他item时 起止位置之间的item执行位移动画让位 动画执行完成后调用adapter的moveItem方法移动数据
 * 前两个item不参与拖拽
 */
public class DragGridView extends GridView
{

    /**
     * dragImageview
     */
    private View dragView = null;

    /**
     * 直接操作的view
     */
    private ViewGroup dragItemView = null;

    /**
     * windowsmanager 在window上添加view
     */
    private WindowManager windowManager = null;

    /**
     * dragView的窗口参数
     */
    private WindowManager.LayoutParams windowParams = null;

    /**
     * 每行显示4个item
     */
    private int numColumns = 4;

    /**
     * 一共有多少行
     */
    private int rowCount;

    /**
     * 一共有多少个元素
     */
    private int itemCount;

    /**
     * itemHeight
     */
    private int itemHeight;

    /**
     * itemWidth
     */
    private int itemWidth;

    /**
     * 按下处的x坐标
     */
    public int downX;

    /**
     * 按下处的y坐标
     */
    public int downY;

    /**
     * 最近一次按下的x位置
     */
    public int lastTouchX;

    /**
     * 最近一次按下的y位置
     */
    public int lastTouchY;

    /**
     * 现在正在拖动的view的下标
     */
    public int dragPosition;

    /**
     * 需要做动画的元素
     */
    private int animIndex;

    /**
     * 拖动到的目标下标
     */
    private int targetPosition;

    /**
     * 开始拖动时的view下标
     */
    private int startPosition;

    /**
     * 偏移量图片偏移了多少距离 dragView显示到的rawxy
     */
    int rawOffsetX, rawOffsetY;

    /**
     * 手指按下处相对拖动view左上角的偏移
     */
    private int dragOffsetX, dragOffsetY;

    /**
     * 最后一排可以有几个item 如果不为0就是说还有一排不够最大元素个数的情况
     */
    private int lastRowRemainder;

    /**
     * 拖拽时的drawable放大倍数
     */
    private double scaleFactor = 1.2;

    /**
     * vibrator
     */
    private Vibrator vibrator;

    /**
     * item之间的间隔
     */
    private int itemGapX = 15;

    /**
     * item之间的间隔
     */
    private int itemGapY = 15;

    /**
     * Holds the toString of the move animation started on the target cell; onAnimationEnd compares
     * against it so only that animation's end commits the data move.
     */
    private String animationTag;
    /**
     * True from the start of a move animation until the target cell's animation ends; while set,
     * moves only reposition the overlay and start no new reorder.
     */
    private boolean animating = false;

    public DragGridView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        initVibrator(context);
    }

    public DragGridView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        initVibrator(context);
    }

    /**
     * initVibrator
     *
     * @param context c
     */
    public void initVibrator(Context context)
    {
        // The vibrator gives the 50 ms buzz when a drag starts; calling vibrate needs the app's
        // vibration permission.
        vibrator = (Vibrator)context.getSystemService(Context.VIBRATOR_SERVICE);
    }

    /**
     * 按下时记录坐标并设置长按监听
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev)
    {
        // Every press replaces the long-click listener with one that holds this down event, so a
        // long press reads its coordinates from here; downX and downY are also read there to get
        // the offset inside the cell.
        if(ev.getAction() == MotionEvent.ACTION_DOWN){
            lastTouchX = (int)ev.getX();
            lastTouchY = (int)ev.getY();
            downX = (int)ev.getX();
            downY = (int)ev.getY();
            setOnItemClickListener(ev);
        }
        return super.onInterceptTouchEvent(ev);
    }

    /**
     * onTouchEvent
     */
    @Override
    public boolean onTouchEvent(MotionEvent ev)
    {
        boolean isDealt = false;
        // Without an overlay the grid behaves as a plain GridView; the drag branches below run
        // only after a long press has created dragView.
        if(dragView == null || dragPosition == AdapterView.INVALID_POSITION)
        {
            return super.onTouchEvent(ev);
        }
        super.onTouchEvent(ev);
        int x = (int)ev.getX();
        int y = (int)ev.getY();
        switch(ev.getAction())
        {
            case MotionEvent.ACTION_DOWN:
                lastTouchX = (int)ev.getX();
                downX = (int)ev.getX();
                lastTouchY = (int)ev.getY();
                downY = (int)ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                // The overlay follows raw screen coordinates while the reorder uses grid-local
                // ones to find the hovered cell; a new reorder starts only once the previous
                // target animation has finished.
                updateDragView(x, y, (int)ev.getRawX(), (int)ev.getRawY());
                if(!animating){
                    animateReorder(x, y);
                }
                if(pointToPosition(x, y) != AdapterView.INVALID_POSITION)
                {
                }
                break;
            case MotionEvent.ACTION_UP:
                // Release removes the overlay, records the hovered position and lets parents
                // intercept touches again; since dragView is then null, later touches take the
                // plain GridView path.
                removeDragView();
                onDragStart(x, y);
                requestDisallowInterceptTouchEvent(false);
                break;
        }
        return isDealt || super.onTouchEvent(ev);
    }

    /**
     * updateDragView
     *
     * @param x    x
     * @param y    y
     * @param rawX rawX
     * @param rawY rawY
     */
    private void updateDragView(int x, int y, int rawX, int rawY)
    {
        if(dragView != null)
        {
            windowParams.alpha = 0.6f;
            windowParams.x = rawX - dragOffsetX;
            windowParams.y = rawY - dragOffsetY;
            windowManager.updateViewLayout(dragView, windowParams);
        }
    }


    /**
     * 抬起时记录目标位置并通知adapter刷新
     *
     * @param x x点击位置
     * @param y y点击位置
     */
    private void onDragStart(int x, int y)
    {
        // targetPosition becomes INVALID_POSITION if the finger is lifted outside every cell; the
        // adapter receives only the mode flag, not the positions, and it must be a DragAdapter or
        // the cast throws ClassCastException.
        targetPosition = pointToPosition(x, y);
        DragAdapter adapter = (DragAdapter)getAdapter();
        adapter.setDragMode(true);
        adapter.notifyDataSetChanged();
    }

    /**
     * 创建一个listener来处理onlongclick
     *
     * @param ev event
     */
    public void setOnItemClickListener(final MotionEvent ev)
    {
        // Although it takes the press event, what it installs is a long-click listener; ev is held
        // by the closure and read when the long press fires.
        this.setOnItemLongClickListener(new OnItemLongClickListener()
        {

            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id)
            {
                int x = (int)ev.getX();
                int y = (int)ev.getY();

                startPosition = position;
                dragPosition = position;
                // Positions 0 and 1 never start a drag; returning false leaves the long press
                // unhandled.
                if(startPosition <= 1)
                {
                    return false;
                }
                // getChildAt takes an index among the visible children, hence the subtraction of
                // the first visible position.
                ViewGroup dragger = (ViewGroup)DragGridView.this.getChildAt(dragPosition - getFirstVisiblePosition());
                itemHeight = dragger.getHeight();
                itemWidth = dragger.getWidth();
                itemCount = getCount();
                // Row count rounds up: 10 items in 4 columns give 10/4 = 2 full rows and a
                // remainder of 2, so rowCount becomes 3.
                rowCount = itemCount / numColumns;
                lastRowRemainder = itemCount % numColumns;
                if(lastRowRemainder != 0)
                {
                    ++rowCount;
                }
                if(dragPosition != AdapterView.INVALID_POSITION)
                {
                    // dragOffsetX/Y is the press point relative to the cell's top-left corner,
                    // reused when placing the overlay; rawOffsetX/Y is the shift between screen
                    // and grid coordinates at the press.
                    dragOffsetX = downX - dragger.getLeft();
                    dragOffsetY = downY - dragger.getTop();
                    rawOffsetX = (int)(ev.getRawX() - x);
                    rawOffsetY = (int)(ev.getRawY() - y);

                    // 初始化dragImageView
                    dragItemView = dragger;

                    // Destroying the old cache before enabling it forces a fresh snapshot of the
                    // cell's current look, from which the overlay bitmap is made.
                    dragger.destroyDrawingCache();
                    dragger.setDrawingCacheEnabled(true);
                    Bitmap bm = Bitmap.createBitmap(dragger.getDrawingCache());
                    vibrator.vibrate(50);// 震动50毫秒
                    showDragView(bm, (int)ev.getRawX(), (int)ev.getRawY());
                    onDragBegin();
                    // The real cell is hidden so only the floating image is seen; animating is
                    // cleared so the first move can start a reorder, and disallowing intercept
                    // keeps parents such as a scroll container from taking the drag.
                    dragger.setVisibility(View.INVISIBLE);
                    animating = false;
                    // 不让父控件拦截后续触摸事件
                    requestDisallowInterceptTouchEvent(true);
                    return true;
                }
                return false;
            }

        });

    }

    /**
     * onDragBegin
     */
    private void onDragBegin()
    {

    }


    /**
     * 展示dragView
     *
     * @param bm    bitmap
     * @param x     x点击位置 rawx
     * @param y     y点击位置 rawy
     */
    public void showDragView(Bitmap bm, int x, int y)
    {
        // Any earlier overlay is removed first, so at most one exists. The window is scaleFactor
        // times the snapshot, so a 200x100 cell becomes 240x120, and it is placed so the finger
        // keeps its offset from the cell's corner; the not-touchable and not-focusable flags let
        // touches keep reaching the grid beneath.
        removeDragView();
        windowParams = new WindowManager.LayoutParams();
        windowParams.gravity = Gravity.TOP | Gravity.LEFT;
        windowParams.x = x - dragOffsetX;
        windowParams.y = y - dragOffsetY;
        windowParams.width = (int)(scaleFactor * bm.getWidth());
        windowParams.height = (int)(scaleFactor * bm.getHeight());
        windowParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
                | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN;
        windowParams.format = PixelFormat.TRANSLUCENT;
        windowParams.windowAnimations = 0;
        ImageView iv = new ImageView(getContext());
        iv.setImageBitmap(bm);
        windowManager = (WindowManager)getContext().getSystemService(Context.WINDOW_SERVICE);
        windowManager.addView(iv, windowParams);
        dragView = iv;
    }

    private void removeDragView()
    {
        // Does nothing when no overlay exists, so it can run on every release and before each new
        // overlay.
        if(dragView != null)
        {
            windowManager.removeView(dragView);
            dragView = null;
        }
    }

    /**
     * onMeasure gridview本来是可以拉出滚动条的 这里做改变 使它在外层scrollview中完整展开
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        // Integer.MAX_VALUE >> 2 is the largest size a measure spec can carry, because its top two
        // bits hold the mode; with AT_MOST it lets GridView measure every row.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }

    public Animation createMoveAnimation(float x, float y)
    {
        // Deltas are multiples of the animated view's own width and height, so x = -1.0 slides it
        // left by one cell width; the 300 ms duration sets how long each reorder step takes.
        TranslateAnimation animation =
                new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, x,
                        Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, y);
        animation.setFillAfter(true); // 设置为true保证动画完成后保持end位置
        animation.setDuration(300);
        return animation;
    }

    /**
     * 拖动经过其他item时 对起止位置之间的item执行位移动画 动画结束后移动adapter中的数据
     *
     * @param x 当前触摸x
     * @param y 当前触摸y
     */
    public void animateReorder(int x, int y)
    {
        // Hovering over position 0 or 1, over no cell or over the cell already being dragged
        // starts nothing.
        int position = pointToPosition(x, y);
        if(position <= 1 || position == AdapterView.INVALID_POSITION || position == dragPosition)
        {
            return;
        }
        targetPosition = position;

        int offset = 0;
        // After this reset the following test always passes, so offset is target minus start:
        // dragging from 5 to 2 gives -3 (cells move forward), and from 2 to 7 gives 5 (cells move
        // back).
        if(dragPosition != startPosition)
        {
            dragPosition = startPosition;
        }
        if(dragPosition == startPosition || dragPosition != targetPosition)
        {
            offset = targetPosition - dragPosition;
        }
        if(offset == 0)
        {
            return;
        }
        int negativeOffset = Math.abs(offset);
        if(position == dragPosition)
        {
        }
        else
        {
            ViewGroup startAndDragView = (ViewGroup)getChildAt(dragPosition);
            startAndDragView.setVisibility(View.INVISIBLE);

            // One step is a cell plus its gap in cell units: with itemGapX 15 and a 150 px cell,
            // x_value = 15/150 + 1 = 1.1.
            float x_value = (float)itemGapX / itemWidth + 1;
            float y_value = (float)itemGapY / itemHeight + 1;

            Log.d("x_vlaue", "x_vlaue = " + x_value);
            float toXDelta = 0.0f;
            float toYDelta = 0.0f;
            for(int i = 0; i < negativeOffset; i++)
            {
                // right
                if(offset > 0)
                {
                    toXDelta = 0.0f;
                    toYDelta = 0.0f;
                    // Dragging forward, each cell after the start moves back one slot: in the
                    // start's row it slides left one step, and a cell in column 0 of a later row
                    // wraps to the previous row's last column. With 4 columns, start 2 and target
                    // 5: cell 3 goes left, cell 4 goes right 3 steps and up one row, and cell 5
                    // goes left.
                    animIndex = dragPosition + i + 1;
                    if(dragPosition / numColumns == (animIndex / numColumns))
                    {
                        toXDelta = -x_value;
                    }
                    else
                    {
                        if(animIndex % numColumns == 0)
                        {
                            toXDelta = (numColumns - 1) * x_value;
                            toYDelta = -y_value;
                        }
                        else
                        {
                            toXDelta = -x_value;
                        }
                    }
                }
                else
                {
                    toXDelta = 0.0f;
                    toYDelta = 0.0f;
                    // Dragging backward mirrors this: a cell in the last column of an earlier row
                    // wraps to column 0 of the next row. With start 5 and target 2: cell 4 goes
                    // right, cell 3 goes left 3 steps and down one row, and cell 2 goes right.
                    animIndex = dragPosition - i - 1;
                    if((dragPosition / numColumns) == (animIndex / numColumns))
                    {
                        toXDelta = x_value;
                    }
                    else
                    {
                        if((animIndex + 1) % numColumns == 0)
                        {
                            toXDelta = -(numColumns - 1) * x_value;
                            toYDelta = y_value;
                        }
                        else
                        {
                            toXDelta = x_value;
                        }
                    }
                }

                final ViewGroup anim = (ViewGroup)getChildAt(animIndex);
                Animation moveAnimation = createMoveAnimation(toXDelta, toYDelta);
                anim.startAnimation(moveAnimation);
                // The target cell is the last one animated in the loop, and only its animation is
                // tagged so that its end commits the move.
                if(animIndex == targetPosition){
                    animationTag = moveAnimation.toString();
                }
                moveAnimation.setAnimationListener(new Animation.AnimationListener() {
                    
                    @Override
                    public void onAnimationStart(Animation animation) {
                        animating = true;
                    }
                    
                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }
                    
                    @Override
                    public void onAnimationEnd(Animation animation) {
                        // Ends of the untagged animations are ignored. The tagged one moves the
                        // adapter item from start to target and makes the target the new start, so
                        // the next hover measures from there, and it clears animating so reorders
                        // can resume.
                        if(animation.toString().equalsIgnoreCase(animationTag)){
                            DragAdapter adapter = (DragAdapter)getAdapter();
                            adapter.moveItem(startPosition, targetPosition);
                            startPosition = targetPosition;
                            dragPosition = targetPosition;
                            animating = false;
                        }
                    }
                });
            }

        }
    }


    /**
     * The grid casts its adapter to this type when moving data and on release, so any adapter set
     * on it must extend this class; both hooks do nothing unless a subclass overrides them.
     */
    public static abstract class DragAdapter extends BaseAdapter
    {
        public void setDragMode(boolean isDragMode)
        {

        }

        /**
         * 用动画移动数据
         *
         * @param oldPosition 移动之前的位置
         * @param newPosition 移动之后的位置
         */
        public void moveItem(int oldPosition, int newPosition)
        {

        }
    }


}

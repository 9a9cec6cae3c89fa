/*
 * Lays nine points on a square 3x3 grid in onSizeChanged and collects, in onTouchEvent, the
 * indices the finger passes over. When the finger lifts, it joins them into a digit string and
 * compares it with key, or checks it against limitNum when key is empty. The result goes to the
 * listener, and the pattern stays on screen, red if it failed, for CLEAR_DELAY ms before
 * clearPattern wipes it; a new touch cancels that pending wipe. onDraw paints lines between
 * consecutive selected points, a line to the finger while moving, then the nine circles.
 */
package com.fenrarel.lock.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * 手势密码控件：在 3x3 的九个点上滑动绘制图案，抬手时通过 OnGestureFinishListener 报告结果。
 * 图案写成经过的点的序号串（左上 0 到右下 8，每点一个字符），与 setKey 设入的密码比较；
 * 密码为空时（设置密码的第一步）点数不少于 setLimitNum 的个数即算成功。
 */
public class GestureLockView extends View {

    private static final int COLOR_NORMAL = 0xFFCCCCCC;
    private static final int COLOR_SELECTED = 0xFF3F9FE0;
    private static final int COLOR_ERROR = 0xFFF64747;
    /**
     * 抬手后保留图案的时间，之后清空
     */
    private static final long CLEAR_DELAY = 600;

    /**
     * Centres of points 0 to 8, row by row, filled in onSizeChanged.
     */
    private final float[] pointX = new float[9];
    private final float[] pointY = new float[9];
    /**
     * A quarter of a cell. It also sets both stroke widths and the touch hit area.
     */
    private float radius;

    /**
     * Point indices in the order they were hit, with no repeats.
     */
    private final List<Integer> selected = new ArrayList<>();
    /**
     * Last touch position, used for the line that follows the finger.
     */
    private float moveX, moveY;
    private boolean isMoving;
    private boolean isError;

    private final Paint circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    /**
     * 用来比较的密码，空表示正在设置
     */
    private String key = "";
    /**
     * Minimum number of points for a new pattern when key is empty.
     */
    private int limitNum = 4;
    /**
     * isShow 为 true 时总显示轨迹；为 false 时按 isDraw（用户的“显示手势轨迹”设置）决定
     */
    private boolean isShow = true;
    private boolean isDraw = true;

    private OnGestureFinishListener onGestureFinishListener;

    /**
     * Posted when a gesture ends and removed on the next ACTION_DOWN, so a new pattern is never
     * wiped mid-draw.
     */
    private final Runnable clearRunnable = new Runnable() {
        @Override
        public void run() {
            clearPattern();
        }
    };

    public GestureLockView(Context context) {
        this(context, null);
    }

    public GestureLockView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GestureLockView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeCap(Paint.Cap.ROUND);
    }

    public interface OnGestureFinishListener {
        /**
         * @param success 图案是否正确（设置时：点数是否够）
         * @param key     本次绘制的图案
         */
        void OnGestureFinish(boolean success, String key);
    }

    public void setOnGestureFinishListener(OnGestureFinishListener onGestureFinishListener) {
        this.onGestureFinishListener = onGestureFinishListener;
    }

    public void setKey(String key) {
        this.key = key == null ? "" : key;
    }

    public void setLimitNum(int limitNum) {
        this.limitNum = limitNum;
    }

    public void setShow(boolean isShow) {
        this.isShow = isShow;
        invalidate();
    }

    public void setDraw(boolean isDraw) {
        this.isDraw = isDraw;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 正方形：高度跟宽度一样（布局给了确定高度时取两者中小的）
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // Example: width 900 with an EXACTLY height of 600 gives 900x600. With any other height
        // mode, it gives 900x900.
        int size = width;
        if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY) {
            size = Math.min(width, MeasureSpec.getSize(heightMeasureSpec));
        }
        setMeasuredDimension(width, size);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Example: a 900x600 view gives side 600, cell 200, left 150, top 0 and radius 50. Point 4
        // then sits at (450, 300), the line width is 12.5 and the circle stroke is 6.
        float side = Math.min(w, h);
        float cell = side / 3;
        float left = (w - side) / 2;
        float top = (h - side) / 2;
        radius = cell / 4;
        for (int i = 0; i < 9; i++) {
            pointX[i] = left + cell * (i % 3) + cell / 2;
            pointY[i] = top + cell * (i / 3) + cell / 2;
        }
        linePaint.setStrokeWidth(radius / 4);
        circlePaint.setStrokeWidth(radius / 10 + 1);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Cancels the previous gesture's pending clear and wipes it now, so the new
                // pattern starts empty.
                removeCallbacks(clearRunnable);
                clearPattern();
                // Keeps a scrolling parent from taking over the drag.
                getParent().requestDisallowInterceptTouchEvent(true);
                isMoving = true;
                addPoint(x, y);
                break;
            case MotionEvent.ACTION_MOVE:
                if (isMoving) {
                    addPoint(x, y);
                }
                break;
            case MotionEvent.ACTION_UP:
                if (isMoving) {
                    isMoving = false;
                    // The lift position can still add one last point before the result is
                    // computed.
                    addPoint(x, y);
                    finishGesture();
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                isMoving = false;
                clearPattern();
                break;
        }
        // Always stored and redrawn, and always returns true, so the view keeps receiving the rest
        // of the touch sequence.
        moveX = x;
        moveY = y;
        invalidate();
        return true;
    }

    /**
     * 手指落在某个未选中的点的圆内时把它加入图案
     */
    private void addPoint(float x, float y) {
        for (int i = 0; i < 9; i++) {
            float dx = x - pointX[i];
            float dy = y - pointY[i];
            // The hit test is squared distance up to 2·radius², roughly 1.41 radii. With radius
            // 50, a touch 70 px away hits (4900 ≤ 5000) but 71 px misses (5041). Only points under
            // a sampled touch position are added, and at most one per event.
            if (dx * dx + dy * dy <= radius * radius * 2 && !selected.contains(i)) {
                selected.add(i);
                break;
            }
        }
    }

    private void finishGesture() {
        // A gesture that hit no point reports nothing and schedules no clear.
        if (selected.isEmpty()) {
            return;
        }
        StringBuilder sb = new StringBuilder();
        // Each index is one digit, so points 0, 1, 2, 5 give "0125".
        for (int i : selected) {
            sb.append(i);
        }
        String drawKey = sb.toString();
        boolean success;
        // With an empty key and limitNum 4, "0125" passes and "012" fails. With a key set, only an
        // exact match in the same order passes.
        if (TextUtils.isEmpty(key)) {
            success = drawKey.length() >= limitNum;
        } else {
            success = key.equals(drawKey);
        }
        // isError turns the track and highlighted points red until clearPattern resets it.
        isError = !success;
        // The clear is scheduled before the listener runs, so a key the listener sets applies only
        // to the next gesture.
        postDelayed(clearRunnable, CLEAR_DELAY);
        if (onGestureFinishListener != null) {
            onGestureFinishListener.OnGestureFinish(success, drawKey);
        }
    }

    private void clearPattern() {
        selected.clear();
        isError = false;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Track and highlights are hidden only when both flags are false. The circles then stay
        // grey, including after a wrong pattern.
        boolean showTrack = isShow || isDraw;
        int trackColor = isError ? COLOR_ERROR : COLOR_SELECTED;
        // 连线
        if (showTrack && !selected.isEmpty()) {
            linePaint.setColor(trackColor);
            for (int i = 1; i < selected.size(); i++) {
                int from = selected.get(i - 1);
                int to = selected.get(i);
                canvas.drawLine(pointX[from], pointY[from], pointX[to], pointY[to], linePaint);
            }
            // The line to the finger is drawn only while a gesture is in progress.
            if (isMoving) {
                int last = selected.get(selected.size() - 1);
                canvas.drawLine(pointX[last], pointY[last], moveX, moveY, linePaint);
            }
        }
        // 九个点：未选中为灰色圆圈，选中的画外圈和实心圆点
        for (int i = 0; i < 9; i++) {
            boolean on = showTrack && selected.contains(i);
            circlePaint.setColor(on ? trackColor : COLOR_NORMAL);
            circlePaint.setStyle(Paint.Style.STROKE);
            canvas.drawCircle(pointX[i], pointY[i], radius, circlePaint);
            // Selected points also get a filled dot one third of the circle's radius.
            if (on) {
                circlePaint.setStyle(Paint.Style.FILL);
                canvas.drawCircle(pointX[i], pointY[i], radius / 3, circlePaint);
            }
        }
    }
}

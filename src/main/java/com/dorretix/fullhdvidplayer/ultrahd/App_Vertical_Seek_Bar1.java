/*
 * A simpler vertical seek bar that uses the same rotated drawing and swapped measuring, without
 * the extra 30 px and without keeping its own listener. Down, move and up each set progress from
 * the touch height, with the top as max, while cancel leaves progress as it is. updateThumb lets
 * callers lay out the thumb again.
 */
package com.dorretix.fullhdvidplayer.ultrahd;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.SeekBar;

public class App_Vertical_Seek_Bar1 extends SeekBar{
    public App_Vertical_Seek_Bar1(Context context, AttributeSet defStyle,
                                 int styles) {

        super(context, defStyle, styles);

    }

    public App_Vertical_Seek_Bar1(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public App_Vertical_Seek_Bar1(Context context) {
        super(context);
    }

    @Override
    protected void onDraw(Canvas c) {
        c.rotate(-90);
        c.translate(-getHeight(), 0);
        super.onDraw(c);
    }

    @Override
    protected synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(heightMeasureSpec, widthMeasureSpec);
        setMeasuredDimension(getMeasuredHeight(), getMeasuredWidth());
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // Passes the width and height swapped, so the base class lays the track out along the
        // view's long side.
        super.onSizeChanged(h, w, oldh, oldw);

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        if (!isEnabled()) {
            return false;
        }

        // Down and move fall through to up, so each of these touch steps sets progress from the
        // finger's position.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:

            case MotionEvent.ACTION_MOVE:

            case MotionEvent.ACTION_UP:
                setProgress(getMax() - (int) (getMax() * event.getY() / getHeight()));
                onSizeChanged(getWidth(), getHeight(), 0, 0);
                break;

            case MotionEvent.ACTION_CANCEL:
                break;
        }
        return true;
    }

    /**
     * Re-runs the size handling with the current size so the thumb is placed again, for example
     * after progress is changed from code.
     */
    public void updateThumb() {
        onSizeChanged(getWidth(), getHeight(), 0, 0);
    }
}

/*
 * A vertical seek bar, made by measuring and drawing a horizontal SeekBar with its axes swapped.
 * Its own touch handling maps the finger's height to progress, with the top as max. It keeps its
 * own listener, and both touch moves and setProgress report to it with fromUser true.
 * onSizeChanged passes swapped sizes to SeekBar and records the unswapped ones, which setProgress
 * replays before redrawing.
 */
package com.dorretix.fullhdvidplayer.ultrahd;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.widget.SeekBar;

public class App_Vertical_Seek_Bar extends SeekBar {
	protected int width;
	protected int height;
	protected int oldWidth;
	protected int oldHeight;

	public App_Vertical_Seek_Bar(Context context, AttributeSet defStyle,
			int styles) {

		super(context, defStyle, styles);

	}

	public App_Vertical_Seek_Bar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public App_Vertical_Seek_Bar(Context context) {
		super(context);
	}

	@Override
	protected void onDraw(Canvas c) {

		// Rotating by -90 degrees and then shifting by the view height maps the horizontal track
		// onto the tall view. A point at x = 0 lands at the bottom, so the minimum sits at the
		// bottom.
		c.rotate(-90);

		c.translate(-getHeight(), 0);

		super.onDraw(c);

	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

		// Measuring with the specs swapped and then swapping the result gives a tall view, with 30
		// px added to its height.
		super.onMeasure(heightMeasureSpec, widthMeasureSpec);

		setMeasuredDimension(getMeasuredHeight(), getMeasuredWidth() + 30);

	}

	@Override
	protected synchronized void onSizeChanged(int w, int h, int oldw, int oldh) {

		super.onSizeChanged(h, w, oldh, oldw);

		width = w;

		height = h;

		oldWidth = oldw;

		oldHeight = oldh;

	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {

		if (!isEnabled()) {

			return false;

		}

		switch (event.getAction()) {

		case MotionEvent.ACTION_DOWN:

			setSelected(true);

			setPressed(true);

			if (seekListener != null) {

				seekListener.onStartTrackingTouch(this);

			}

			break;

		case MotionEvent.ACTION_MOVE:

			// Progress grows toward the top. With max 100 on a 200 px tall view, a touch at y = 50
			// gives 100 - 25 = 75. A touch below the bottom gives a negative value, which
			// setProgress stores as 0.
			int progress = getMax()
					- (int) (getMax() * event.getY() / getHeight());

			setProgress(progress);

			// Re-running onSizeChanged with the current size lays out the thumb again for the new
			// progress.
			onSizeChanged(getWidth(), getHeight(), 0, 0);

			if (seekListener != null) {

				seekListener.onProgressChanged(this, progress, true);

			}

			break;

		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:

			setSelected(false);

			setPressed(false);

			if (seekListener != null) {

				seekListener.onStopTrackingTouch(this);

			}

			break;

		}

		return true;

	}

	protected OnSeekBarChangeListener seekListener;

	@Override
	public void setOnSeekBarChangeListener(OnSeekBarChangeListener listener) {

		// Kept here, not in SeekBar, as the touch handling and setProgress report to it.
		seekListener = listener;

	}

	@Override
	public synchronized void setProgress(int progress) {

		// Negative values are stored as 0, but the listener still receives the value exactly as
		// passed.
		if (progress >= 0) {

			super.setProgress(progress);

		} else {

			super.setProgress(0);

		}

		onSizeChanged(width, height, oldWidth, oldHeight);

		try {

			if (seekListener != null) {

				seekListener.onProgressChanged(this, progress, true);

			}

		} catch (NullPointerException e) {

			Log.e("SNckjxdSAnc",e+"");

		}

		invalidate();

	}

}

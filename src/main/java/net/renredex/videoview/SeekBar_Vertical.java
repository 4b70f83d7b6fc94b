/*
 * Vertical seek bar built on AbsSeekBar by swapping width and height: onMeasure and onSizeChanged
 * hand the base class transposed dimensions, and onDraw turns the canvas a quarter turn so the
 * horizontal track is painted upright. Touches are handled here rather than by the base class;
 * trackTouch maps the touch height to progress, top being max and bottom zero, and setProgress
 * reports every change, from a touch or from code, to the one listener.
 */
package net.renredex.videoview;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.AbsSeekBar;

/**
 * 竖直的拖动条（下小上大），用于音量
 */
public class SeekBar_Vertical extends AbsSeekBar {

	public interface OnSeekBarChangeListener {
		void onProgressChanged(SeekBar_Vertical bar, int progress, boolean fromUser);

		void onStartTrackingTouch(SeekBar_Vertical bar);

		void onStopTrackingTouch(SeekBar_Vertical bar);
	}

	private OnSeekBarChangeListener listener;
	private boolean fromUser = false;

	public SeekBar_Vertical(Context context) {
		super(context);
	}

	public SeekBar_Vertical(Context context, AttributeSet attrs) {
		super(context, attrs, android.R.attr.seekBarStyle);
	}

	public void setOnSeekBarChangeListener(OnSeekBarChangeListener l) {
		listener = l;
	}

	/**
	 * 代码设置的进度也通知监听者（fromUser 为 false）
	 */
	@Override
	public synchronized void setProgress(int progress) {
		super.setProgress(progress);
		// Re-runs the size handling with the current size; it goes through the override below, so
		// the base class again sees width and height swapped.
		onSizeChanged(getWidth(), getHeight(), 0, 0);
		if (listener != null) {
			// Reports getProgress() rather than the argument, so the listener sees the value after
			// the base class has clamped it to 0..max.
			listener.onProgressChanged(this, getProgress(), fromUser);
		}
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		// The base class lays its horizontal track out along what is the height on screen.
		super.onSizeChanged(h, w, oldh, oldw);
	}

	@Override
	protected synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(heightMeasureSpec, widthMeasureSpec);
		// Measured as if lying on its side, then swapped back so the view itself comes out tall.
		setMeasuredDimension(getMeasuredHeight(), getMeasuredWidth());
	}

	@Override
	protected synchronized void onDraw(Canvas canvas) {
		canvas.rotate(-90);
		// After rotate(-90) a drawing point (x, y) lands at screen (y, -x), above the view;
		// translating by -getHeight() moves it to (y, h - x), so x = 0, the track's start, lies at
		// the bottom.
		canvas.translate(-getHeight(), 0);
		super.onDraw(canvas);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!isEnabled()) {
			return false;
		}
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			if (listener != null) {
				listener.onStartTrackingTouch(this);
			}
			trackTouch(event);
			break;
		case MotionEvent.ACTION_MOVE:
			trackTouch(event);
			break;
		case MotionEvent.ACTION_UP:
			trackTouch(event);
			if (listener != null) {
				listener.onStopTrackingTouch(this);
			}
			break;
		case MotionEvent.ACTION_CANCEL:
			if (listener != null) {
				listener.onStopTrackingTouch(this);
			}
			break;
		}
		// True for every action while enabled, so this view keeps the whole gesture.
		return true;
	}

	private void trackTouch(MotionEvent event) {
		int available = getHeight() - getPaddingTop() - getPaddingBottom();
		// Before layout the track has no height; returning here avoids dividing by zero.
		if (available <= 0) {
			return;
		}
		// Clamped to the track, so a touch above or below it gives max or 0. Example: height 200,
		// paddings 10 and 10, so available is 180; a touch at y 55 gives 45, and with max 100
		// progress becomes 100 - (int)(100 * 45 / 180) = 75.
		float y = Math.max(0, Math.min(available, event.getY() - getPaddingTop()));
		// True only around this call, so setProgress tells the listener fromUser for touch changes
		// and false for changes made from code.
		fromUser = true;
		setProgress(getMax() - (int) (getMax() * y / available));
		fromUser = false;
	}
}

/*
 * Lays out its children as full-size pages in one row and moves between them by changing its own
 * scroll offset; the children's positions never change. onInterceptTouchEvent takes a gesture once
 * it travels past the touch slop sideways. onTouchEvent then drags the offset and, on release,
 * picks a target page from the fling velocity or the nearest page. snapToScreen starts a Scroller
 * animation that computeScroll plays out frame by frame. mCurScreen is the page the offset should
 * settle on, and layout restores that page.
 */
package net.dravator.navigation;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

/**
 * 引导页: its children are pages laid side by side, one screen wide each. A horizontal drag moves
 * between them and snaps to the nearest page (or the next one on a fling).
 */
public class SliderViewGroup extends ViewGroup {

	/**
	 * Fling threshold in pixels per second, matched by the 1000 ms unit passed to
	 * computeCurrentVelocity below.
	 */
	private static final int SNAP_VELOCITY = 600;

	private Scroller mScroller;
	private VelocityTracker mVelocityTracker;
	private int mCurScreen = 0;
	private float mLastMotionX;
	private float mDownX;
	private int mTouchSlop;

	public SliderViewGroup(Context context) {
		super(context);
		init(context);
	}

	public SliderViewGroup(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		mScroller = new Scroller(context);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	/**
	 * Jumps to a page at once (0 = the first).
	 */
	public void setmCurScreen(int screen) {
		// Clamped to the pages that exist; with no children the upper bound is -1, and max raises
		// the result to 0.
		mCurScreen = Math.max(0, Math.min(screen, getChildCount() - 1));
		if (!mScroller.isFinished()) {
			mScroller.abortAnimation();
		}
		// Before the first layout getWidth is 0, so this scrolls to 0; onLayout later scrolls to
		// the chosen page at the real width.
		scrollTo(mCurScreen * getWidth(), 0);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int height = MeasureSpec.getSize(heightMeasureSpec);
		// Each child is forced to the group's exact size whatever its own parameters ask for, so
		// every page fills the view.
		int childWidth = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
		int childHeight = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
		for (int i = 0; i < getChildCount(); i++) {
			getChildAt(i).measure(childWidth, childHeight);
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int left = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child.getVisibility() != View.GONE) {
				int w = child.getMeasuredWidth();
				child.layout(left, 0, left + w, child.getMeasuredHeight());
				left += w;
			}
		}
		// A running snap is left alone. Otherwise a relayout, such as a size change, lines the
		// offset up with the current page at the new width.
		if (mScroller.isFinished()) {
			scrollTo(mCurScreen * (r - l), 0);
		}
	}

	private void snapToScreen(int whichScreen) {
		whichScreen = Math.max(0, Math.min(whichScreen, getChildCount() - 1));
		// Example: width 480, scrollX 600, target page 1 gives delta = 480 - 600 = -120. The snap
		// lasts 120 ms, because the duration equals the distance in pixels.
		int delta = whichScreen * getWidth() - getScrollX();
		mScroller.startScroll(getScrollX(), 0, delta, 0, Math.abs(delta));
		mCurScreen = whichScreen;
		// invalidate leads to a draw, and the draw calls computeScroll, which advances the
		// animation.
		invalidate();
	}

	@Override
	public void computeScroll() {
		// computeScrollOffset returns false once the animation ends, and that stops the redraw
		// loop.
		if (mScroller.computeScrollOffset()) {
			scrollTo(mScroller.getCurrX(), mScroller.getCurrY());
			postInvalidate();
		}
	}

	/**
	 * A horizontal drag is taken from the children (the start button on the last page keeps its
	 * taps).
	 */
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mDownX = ev.getX();
			mLastMotionX = mDownX;
			break;
		case MotionEvent.ACTION_MOVE:
			// Only horizontal travel counts. Setting mLastMotionX here keeps the first drag step
			// in onTouchEvent from jumping by the slop distance already covered.
			if (Math.abs(ev.getX() - mDownX) > mTouchSlop) {
				mLastMotionX = ev.getX();
				return true;
			}
			break;
		default:
			break;
		}
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// The tracker is created on demand, because it is recycled and set to null at the end of
		// each gesture.
		if (mVelocityTracker == null) {
			mVelocityTracker = VelocityTracker.obtain();
		}
		mVelocityTracker.addMovement(event);
		float x = event.getX();
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// A touch during a snap stops the animation where it is, so the finger takes over from
			// that offset.
			if (!mScroller.isFinished()) {
				mScroller.abortAnimation();
			}
			mLastMotionX = x;
			break;
		case MotionEvent.ACTION_MOVE:
			// A finger moving left (x falling) gives a positive delta and scrolls toward later
			// pages. The offset is clamped to between 0 and (pages - 1) × width.
			int deltaX = (int) (mLastMotionX - x);
			mLastMotionX = x;
			int maxX = Math.max(0, (getChildCount() - 1) * getWidth());
			scrollTo(Math.max(0, Math.min(getScrollX() + deltaX, maxX)), 0);
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			mVelocityTracker.computeCurrentVelocity(1000);
			int velocityX = (int) mVelocityTracker.getXVelocity();
			// A positive velocity is a rightward fling and goes back one page. It must exceed 600
			// px/s, and a page must exist in that direction.
			if (velocityX > SNAP_VELOCITY && mCurScreen > 0) {
				snapToScreen(mCurScreen - 1);
			} else if (velocityX < -SNAP_VELOCITY && mCurScreen < getChildCount() - 1) {
				snapToScreen(mCurScreen + 1);
			} else if (getWidth() > 0) {
				// Otherwise the offset rounds to the nearest page: width 480 and scrollX 250 give
				// (250 + 240) / 480 = 1. The width test avoids dividing by zero before layout.
				snapToScreen((getScrollX() + getWidth() / 2) / getWidth());
			}
			mVelocityTracker.recycle();
			mVelocityTracker = null;
			break;
		default:
			break;
		}
		// Every event is consumed, so the rest of the gesture keeps coming here.
		return true;
	}
}

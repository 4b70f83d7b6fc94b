package net.dravator.zwh.ui.main;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Scroller;

/**
 * Sliding root of the main screen. Its children are added in the order left menu, right menu,
 * main view: the menus sit at the two edges under the main view, and open(isLeft) slides the main
 * view aside to uncover one of them. close() slides it back; a tap on the uncovered strip of the
 * main view closes too. The listeners hear when a slide starts and when it ends.
 */
public class FlipperLayout extends ViewGroup {

	private static final int SCREEN_STATE_CLOSE = 0;
	private static final int SCREEN_STATE_OPEN = 1;

	private static final int DURATION = 300;
	/**
	 * Width in dp of the main view strip left showing when a menu is open.
	 */
	private static final int MAIN_STRIP_DP = 60;

	private Scroller scroller;
	private int screenState = SCREEN_STATE_CLOSE;
	private boolean leftSide = true;
	/**
	 * Left edge of the main view: 0 closed, positive with the left menu open, negative with the
	 * right one.
	 */
	private int mainLeft = 0;

	private OnViewCloseFinishListener viewCloseFinishListener;
	private OnViewOpenFinishListener viewOpenFinishListener;

	public interface OnOpenListener {
		void open(boolean isLeftppening);
	}

	public interface OnViewCloseFinishListener {
		void finishCloseView(boolean isLeft);

		void startCloseView(boolean isLeft);
	}

	public interface OnViewOpenFinishListener {
		void startOpenView(boolean isLeft);

		void finishOpenView(boolean isLeft);
	}

	public FlipperLayout(Context context) {
		super(context);
		scroller = new Scroller(context);
	}

	public void setViewCloseFinishListener(OnViewCloseFinishListener viewCloseFinishListener) {
		this.viewCloseFinishListener = viewCloseFinishListener;
	}

	public void setViewOpenFinishListener(OnViewOpenFinishListener viewOpenFinishListener) {
		this.viewOpenFinishListener = viewOpenFinishListener;
	}

	/**
	 * 1 while a menu is open (or opening), 0 otherwise.
	 */
	public int getScreenState() {
		return screenState;
	}

	/**
	 * Opens the left or the right menu; called again while a menu is open it closes instead.
	 */
	public void open(boolean isLeft) {
		if (screenState == SCREEN_STATE_OPEN) {
			close();
			return;
		}
		leftSide = isLeft;
		screenState = SCREEN_STATE_OPEN;
		if (viewOpenFinishListener != null) {
			viewOpenFinishListener.startOpenView(isLeft);
		}
		slideTo(isLeft ? menuWidth(getWidth()) : -menuWidth(getWidth()));
	}

	public void close() {
		screenState = SCREEN_STATE_CLOSE;
		if (viewCloseFinishListener != null) {
			viewCloseFinishListener.startCloseView(leftSide);
		}
		slideTo(0);
	}

	/**
	 * Width of each menu and how far the main view moves to uncover it: the whole width but for a
	 * strip of the main view left to tap.
	 */
	private int menuWidth(int width) {
		return Math.max(width - (int) (MAIN_STRIP_DP * getResources().getDisplayMetrics().density), 0);
	}

	private void slideTo(int target) {
		if (!scroller.isFinished()) {
			scroller.abortAnimation();
		}
		removeCallbacks(slideStep);
		scroller.startScroll(mainLeft, 0, target - mainLeft, 0, DURATION);
		post(slideStep);
	}

	/**
	 * Moves the main view one animation frame on; at the end it tells the listeners.
	 */
	private final Runnable slideStep = new Runnable() {
		@Override
		public void run() {
			if (scroller.computeScrollOffset()) {
				mainLeft = scroller.getCurrX();
				moveMainView();
				postOnAnimation(this);
				return;
			}
			mainLeft = scroller.getFinalX();
			moveMainView();
			if (screenState == SCREEN_STATE_OPEN) {
				if (viewOpenFinishListener != null) {
					viewOpenFinishListener.finishOpenView(leftSide);
				}
			} else if (viewCloseFinishListener != null) {
				viewCloseFinishListener.finishCloseView(leftSide);
			}
		}
	};

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int height = MeasureSpec.getSize(heightMeasureSpec);
		setMeasuredDimension(width, height);
		int menuSpec = MeasureSpec.makeMeasureSpec(menuWidth(width), MeasureSpec.EXACTLY);
		int mainSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
		int heightSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
		for (int i = 0; i < getChildCount(); i++) {
			getChildAt(i).measure(i < 2 ? menuSpec : mainSpec, heightSpec);
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int width = r - l;
		int height = b - t;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (i == 0) {
				child.layout(0, 0, child.getMeasuredWidth(), height);
			} else if (i == 1) {
				child.layout(width - child.getMeasuredWidth(), 0, width, height);
			}
		}
		layoutMainView();
	}

	private void layoutMainView() {
		if (getChildCount() > 2) {
			View main = getChildAt(2);
			main.layout(mainLeft, 0, mainLeft + getWidth(), getHeight());
		}
	}

	/**
	 * Moves the main view by offset, which the next layout pass keeps, so a list that changes
	 * during a slide is laid out and drawn afresh.
	 */
	private void moveMainView() {
		if (getChildCount() > 2) {
			View main = getChildAt(2);
			main.offsetLeftAndRight(mainLeft - main.getLeft());
		}
	}

	/**
	 * With a menu open, touches on the main view are taken here: a tap there closes the menu.
	 */
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		return screenState == SCREEN_STATE_OPEN && isOnMainView(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (screenState != SCREEN_STATE_OPEN) {
			return false;
		}
		if (event.getAction() == MotionEvent.ACTION_UP && isOnMainView(event)) {
			close();
		}
		return true;
	}

	private boolean isOnMainView(MotionEvent ev) {
		float x = ev.getX();
		return x >= mainLeft && x < mainLeft + getWidth();
	}
}

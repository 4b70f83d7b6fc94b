package net.dravator.picbrowser;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * A ViewPager that tells its listener about taps: a touch that ends within 10 px of where it
 * began, as opposed to a swipe.
 */
public class BaseViewPager extends ViewPager {

	private static final int TAP_SLOP = 10;

	private IViewPagerTouchListener viewPagerTouchListener;
	private float downX;
	private float downY;

	public interface IViewPagerTouchListener {
		void viewPagerTouch();
	}

	public BaseViewPager(Context context) {
		super(context);
	}

	public BaseViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setViewPagerTouchListener(IViewPagerTouchListener viewPagerTouchListener) {
		this.viewPagerTouchListener = viewPagerTouchListener;
	}

	/**
	 * Watched here rather than in onTouchEvent, so taps on pages that take touches count too.
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			downX = ev.getX();
			downY = ev.getY();
		} else if (ev.getAction() == MotionEvent.ACTION_UP) {
			if (Math.abs(ev.getX() - downX) < TAP_SLOP && Math.abs(ev.getY() - downY) < TAP_SLOP
					&& viewPagerTouchListener != null) {
				viewPagerTouchListener.viewPagerTouch();
			}
		}
		return super.dispatchTouchEvent(ev);
	}
}

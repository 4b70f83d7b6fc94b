package net.dravator.largeslideing;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import net.dravator.zwh.widget.LoadMoreListView;

/**
 * A LoadMoreListView whose header (the LargeSlideControl banner) can be swiped sideways: a
 * gesture that moves more across than down is left to the children instead of being taken for
 * list scrolling.
 */
public class AbsListView extends LoadMoreListView {

	private float downX;
	private float downY;

	public AbsListView(Context context) {
		super(context);
	}

	public AbsListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downX = ev.getX();
			downY = ev.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			if (Math.abs(ev.getX() - downX) > Math.abs(ev.getY() - downY)) {
				return false;
			}
			break;
		default:
			break;
		}
		return super.onInterceptTouchEvent(ev);
	}
}

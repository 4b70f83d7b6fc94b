package net.dravator.zwh.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import net.dravator.zwh.activity.R;

/**
 * 下拉刷新控件: a vertical layout whose first child is a hidden header above the content (a list
 * from XML). Pulling the content down from its top past the header's height starts a refresh,
 * as does headerRefreshing(); the refresh ends with onHeaderRefreshComplete().
 */
public class PullToRefreshView extends LinearLayout {

	private static final int STATE_IDLE = 0;
	private static final int STATE_PULLING = 1;
	private static final int STATE_REFRESHING = 2;

	private View headerView;
	private TextView tvPullRefresh;
	private ProgressBar prgPullRefresh;
	private int headerHeight;
	private int state = STATE_IDLE;
	private float downY;
	private int touchSlop;

	private OnHeaderRefreshListener onHeaderRefreshListener;

	public interface OnHeaderRefreshListener {
		void onHeaderRefresh(PullToRefreshView view);
	}

	public PullToRefreshView(Context context) {
		super(context);
		init();
	}

	public PullToRefreshView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	/**
	 * The header is added here, so children from XML come after it.
	 */
	private void init() {
		setOrientation(VERTICAL);
		touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
		headerView = LayoutInflater.from(getContext()).inflate(R.layout.pull_refresh_header, this, false);
		tvPullRefresh = (TextView) headerView.findViewById(R.id.tvPullRefresh);
		prgPullRefresh = (ProgressBar) headerView.findViewById(R.id.prgPullRefresh);
		headerHeight = headerView.getLayoutParams().height;
		LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, headerHeight);
		params.topMargin = -headerHeight;
		addView(headerView, 0, params);
	}

	public void setOnHeaderRefreshListener(OnHeaderRefreshListener onHeaderRefreshListener) {
		this.onHeaderRefreshListener = onHeaderRefreshListener;
	}

	/**
	 * Shows the header in its refreshing state and calls the listener, which loads the data.
	 */
	public void headerRefreshing() {
		state = STATE_REFRESHING;
		setHeaderTopMargin(0);
		prgPullRefresh.setVisibility(View.VISIBLE);
		tvPullRefresh.setText("正在刷新...");
		if (onHeaderRefreshListener != null) {
			onHeaderRefreshListener.onHeaderRefresh(this);
		}
	}

	/**
	 * Hides the header again once the data has loaded.
	 */
	public void onHeaderRefreshComplete() {
		state = STATE_IDLE;
		setHeaderTopMargin(-headerHeight);
		prgPullRefresh.setVisibility(View.GONE);
		tvPullRefresh.setText("下拉刷新");
	}

	private void setHeaderTopMargin(int topMargin) {
		LayoutParams params = (LayoutParams) headerView.getLayoutParams();
		params.topMargin = topMargin;
		headerView.setLayoutParams(params);
	}

	/**
	 * The first shown child after the header is the content. A list or scroll view must be
	 * scrolled to its top; any other view always is.
	 */
	private boolean isContentAtTop() {
		for (int i = 1; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child.getVisibility() != View.VISIBLE) {
				continue;
			}
			if (child instanceof AdapterView) {
				AdapterView<?> list = (AdapterView<?>) child;
				if (list.getChildCount() == 0) {
					return true;
				}
				return list.getFirstVisiblePosition() == 0 && list.getChildAt(0).getTop() >= list.getPaddingTop();
			}
			if (child instanceof ScrollView) {
				return child.getScrollY() == 0;
			}
			return true;
		}
		return true;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (state == STATE_REFRESHING) {
			return false;
		}
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downY = ev.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			if (ev.getY() - downY > touchSlop && isContentAtTop()) {
				state = STATE_PULLING;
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
		if (state == STATE_REFRESHING) {
			return super.onTouchEvent(event);
		}
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downY = event.getY();
			return true;
		case MotionEvent.ACTION_MOVE:
			int pulled = (int) ((event.getY() - downY) / 2);
			if (pulled > 0) {
				state = STATE_PULLING;
				setHeaderTopMargin(Math.min(pulled, headerHeight * 2) - headerHeight);
				tvPullRefresh.setText(pulled >= headerHeight ? "松开刷新" : "下拉刷新");
			}
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (state == STATE_PULLING && ((LayoutParams) headerView.getLayoutParams()).topMargin >= 0
					&& event.getAction() == MotionEvent.ACTION_UP) {
				headerRefreshing();
			} else {
				onHeaderRefreshComplete();
			}
			return true;
		default:
			return super.onTouchEvent(event);
		}
	}
}

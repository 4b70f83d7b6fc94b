package net.dravator.zwh.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import net.dravator.zwh.activity.R;

/**
 * 下拉刷新的ScrollView. Its one child is a vertical container whose index 0 is the pull header,
 * hidden above the top by a negative top padding; content goes in with addChild. Pulling down
 * from the top past the header's height, or pre(), starts a refresh; onRefreshComplete() ends it.
 */
public class MyScrollView extends ScrollView {

	private static final int STATE_IDLE = 0;
	private static final int STATE_PULLING = 1;
	private static final int STATE_REFRESHING = 2;

	private LinearLayout container;
	private TextView tvPullRefresh;
	private ProgressBar prgPullRefresh;
	private int headerHeight;
	private int state = STATE_IDLE;
	private float downY = -1;

	private OnRefreshListener refreshListener;

	public interface OnRefreshListener {
		void onRefresh();
	}

	public MyScrollView(Context context) {
		super(context);
		init();
	}

	public MyScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		container = new LinearLayout(getContext());
		container.setOrientation(LinearLayout.VERTICAL);
		View header = LayoutInflater.from(getContext()).inflate(R.layout.pull_refresh_header, container, false);
		tvPullRefresh = (TextView) header.findViewById(R.id.tvPullRefresh);
		prgPullRefresh = (ProgressBar) header.findViewById(R.id.prgPullRefresh);
		headerHeight = header.getLayoutParams().height;
		container.addView(header);
		container.setPadding(0, -headerHeight, 0, 0);
		addView(container, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
	}

	public void setonRefreshListener(OnRefreshListener refreshListener) {
		this.refreshListener = refreshListener;
	}

	/**
	 * Index 0 is the header, so content starts at index 1.
	 */
	public void addChild(View child, int index) {
		container.addView(child, index);
	}

	/**
	 * Starts a refresh without a pull: shows the header refreshing and calls the listener.
	 */
	public void pre() {
		state = STATE_REFRESHING;
		container.setPadding(0, 0, 0, 0);
		prgPullRefresh.setVisibility(View.VISIBLE);
		tvPullRefresh.setText("正在刷新...");
		scrollTo(0, 0);
		if (refreshListener != null) {
			refreshListener.onRefresh();
		}
	}

	public void onRefreshComplete() {
		state = STATE_IDLE;
		container.setPadding(0, -headerHeight, 0, 0);
		prgPullRefresh.setVisibility(View.GONE);
		tvPullRefresh.setText("下拉刷新");
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (state == STATE_REFRESHING) {
			return super.onTouchEvent(ev);
		}
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downY = ev.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			if (downY < 0 || getScrollY() > 0) {
				// The pull starts where the content reaches its top.
				downY = ev.getY();
				break;
			}
			int pulled = (int) ((ev.getY() - downY) / 2);
			if (pulled > 0) {
				state = STATE_PULLING;
				container.setPadding(0, Math.min(pulled, headerHeight * 2) - headerHeight, 0, 0);
				tvPullRefresh.setText(pulled >= headerHeight ? "松开刷新" : "下拉刷新");
				return true;
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			downY = -1;
			if (state == STATE_PULLING) {
				if (ev.getAction() == MotionEvent.ACTION_UP && container.getPaddingTop() >= 0) {
					pre();
				} else {
					onRefreshComplete();
				}
				return true;
			}
			break;
		default:
			break;
		}
		return super.onTouchEvent(ev);
	}
}

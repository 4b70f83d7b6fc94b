/*
 * A WebView that watches its own touch stream and reports vertical flings and single taps to one
 * optional callback as the integer codes below. The constructor registers the view as its own
 * touch listener, so every touch event goes through onTouch into the GestureDetector, which then
 * calls the OnGestureListener methods of this same object. Only onFling and onSingleTapUp notify
 * the callback; the other gesture hooks do nothing. loadHtml renders an HTML string directly as
 * UTF-8.
 */
package net.dravator.zwh.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;

/**
 * 增加了滑动手势处理事件的WebView，通过回调通知上下滑动和点击操作。
 */
public class GestureWebView extends WebView implements GestureDetector.OnGestureListener,
        View.OnTouchListener {
    public static final int ORIENTATION_TOP_TO_DOWN = 1;
    public static final int ORIENTATION_DOWN_TO_TOP = 2;
    public static final int ORIENTATION_TOUCH = 3;// 点击屏幕操作

    /**
     * The detector is created with this view as its listener, so its gesture callbacks land on the
     * methods of this class.
     */
    private GestureDetector mGestureDetector = new GestureDetector(this);

    private static final String ENCODING = "utf-8";

    public GestureWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnTouchListener(this);

    }

    /**
     * 加载html数据。在这里编码格式已被改为UTF-8，如果有特殊需求，可以修改。
     *
     * @param content 要展现的html字符。
     */
    public void loadHtml(String content) {
        try {
            // No base URL and no history URL are passed; the content is shown as text/html decoded
            // with ENCODING.
            loadDataWithBaseURL(null, content, "text/html", ENCODING, null);
        } catch (Exception e) {

        }
    }

    @Override
    public boolean onDown(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
            float velocityY) {
        if (e1 == null || e2 == null)
            return true;
        // Screen y grows downward, so a positive velocityY is a finger moving down (code 1) and a
        // negative one a finger moving up (code 2); a fling with exactly zero vertical velocity
        // reports nothing.
        if (velocityY > 0.0) {
            if (iSliderOrientationCallBack != null)
                iSliderOrientationCallBack
                        .orientation(ORIENTATION_TOP_TO_DOWN);
        } else if (velocityY < 0.0) {
            if (iSliderOrientationCallBack != null)
                iSliderOrientationCallBack
                        .orientation(ORIENTATION_DOWN_TO_TOP);
        }
        return false;
    }

    @Override
    public boolean onTouch(View v, MotionEvent ev) {
        // Returning the detector's result keeps the listener from consuming most events, so the
        // WebView's own scrolling and link handling still see them.
        return mGestureDetector != null && mGestureDetector.onTouchEvent(ev);
    }

    @Override
    public void onLongPress(MotionEvent e) {
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
            float distanceY) {
        return false;
    }

    @Override
    public void onShowPress(MotionEvent e) {
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        if (iSliderOrientationCallBack != null)
            iSliderOrientationCallBack.orientation(ORIENTATION_TOUCH);
        return false;
    }

    public ISliderOrientationCallBack getiSliderOrientationCallBack() {
        return iSliderOrientationCallBack;
    }

    /**
     * 定义GestureWebView滑动的监听事件
     */

    public void setiSliderOrientationCallBack(
            ISliderOrientationCallBack iSliderOrientationCallBack) {
        this.iSliderOrientationCallBack = iSliderOrientationCallBack;
    }

    private ISliderOrientationCallBack iSliderOrientationCallBack;

    /**
     * 滑动事件监听器。
     */
    public interface ISliderOrientationCallBack {
        /**
         * 1表示从顶端滑动到底部，2表示从底部滑动到顶端，3表示点击屏幕
         */
        public void orientation(int orientation);
    }
}

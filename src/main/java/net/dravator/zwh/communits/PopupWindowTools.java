/*
 * Wraps a PopupWindow around a given content view. The constructor measures the view and
 * configures the window to close on touches outside it; later calls toggle the window below an
 * anchor view or dismiss it. The measured width is kept so showAtLocation can place the window to
 * the left of the clicked view, and outAnimation supplies a fade-out.
 */
package net.dravator.zwh.communits;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.PopupWindow;

public class PopupWindowTools {

	private View contentView;
	private PopupWindow popupWindow;
	/**
	 * x 坐標
	 */
	private int rawX;
	/**
	 * y 坐標
	 */
	private int rawY;
	/**
	 * 内容视图测量后的宽高
	 */
	private int rootWidth;
	private int rootHeight;

	public PopupWindowTools(View contentView, Context ctx) {
		this.contentView = contentView;
		popupWindow = new PopupWindow(ctx);
		// 点击弹窗外部时关闭
		popupWindow.setTouchInterceptor(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {

				if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
					if (popupWindow != null && popupWindow.isShowing()) {
						popupWindow.dismiss();
					}
					return true;
				}

				return false;
			}
		});

		// Measured only once, so rootWidth and rootHeight reflect the content at construction time
		// and do not follow later changes to it.
		contentView.measure(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);

		this.rootWidth = contentView.getMeasuredWidth();
		this.rootHeight = contentView.getMeasuredHeight();

		// A non-null background is what lets the window react to outside touches and the back key
		// on older platform versions.
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.setWidth(LayoutParams.WRAP_CONTENT);
		popupWindow.setHeight(LayoutParams.WRAP_CONTENT);
		popupWindow.setTouchable(true);
		// Focusable lets the popup take key events such as back; outside-touchable, together with
		// the interceptor above, lets a tap outside close it.
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);

		popupWindow.setContentView(contentView);
	}

	/**
	 * 在点击视图的左下方显示弹窗
	 * 
	 * @param clickView
	 * @param parentView
	 */
	private void showAtLocation(View clickView, View parentView) {
		try {
			int[] location = new int[2];
			clickView.getLocationInWindow(location);

			// Subtracting the measured width puts the popup's right edge at the click view's left
			// edge, and y places it just below the view. Example: a view at (300, 100) with height
			// 50 and a 200-wide popup shows at (100, 150).
			rawX = location[0] - rootWidth;
			rawY = location[1] + clickView.getHeight();
			popupWindow.showAtLocation(parentView, Gravity.NO_GRAVITY, rawX,
					rawY);
		} catch (Exception ex) {

		}
	}

	private void showAsDropDown(View clickView) {
		// Zero offsets anchor the popup's top-left corner at the bottom-left corner of clickView.
		popupWindow.showAsDropDown(clickView, 0, 0);
	}

	/**
	 * 切换下拉弹窗：已显示则关闭，否则显示
	 * 
	 * @param clickView
	 */

	public void showDropDownPopup(View clickView) {

		// A second tap on the anchor while the popup is open closes it instead of reopening it.
		if (popupWindow.isShowing()) {
			popupWindow.dismiss();
		} else {

			showAsDropDown(clickView);

		}

	}

	public void dimisPopup() {

		if (popupWindow != null && popupWindow.isShowing()) {

			popupWindow.dismiss();
		}

	}

	public Animation outAnimation() {
		// Fades from fully opaque to transparent over 200 ms, speeding up toward the end; the
		// caller must apply it to a view, since nothing here does.
		AlphaAnimation outtoRight = new AlphaAnimation(1.0f, 0.0f);
		outtoRight.setDuration(200);
		outtoRight.setInterpolator(new AccelerateInterpolator());
		return outtoRight;
	}
}

/*
 * Keeps one Matrix that maps the drawable onto the view. fitImage resets it to the fit-and-centre
 * transform whenever the drawable or the view size changes. Pinches post scales about the focus
 * point on top of it, and one-finger moves post translations. zoom is the factor relative to the
 * fit and stays between 1 and MAX_ZOOM; reaching 1 calls fitImage, which also undoes any pan.
 */
package net.dravator.picbrowser;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * An ImageView whose picture starts fitted and centred, then zooms with two fingers (from the fit
 * size up to four times it) and moves with one.
 */
public class ZoomImageView extends ImageView {

	private static final float MAX_ZOOM = 4f;

	private final Matrix imageMatrix = new Matrix();
	private ScaleGestureDetector scaleDetector;
	private float fitScale = 1f;
	private float zoom = 1f;
	private float lastX;
	private float lastY;

	public ZoomImageView(Context context) {
		super(context);
		init(context);
	}

	public ZoomImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		setScaleType(ScaleType.MATRIX);
		scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
			@Override
			public boolean onScale(ScaleGestureDetector detector) {
				float factor = detector.getScaleFactor();
				// Example: zoom 3.5 and a pinch factor of 1.5 give 5.25, clamped to 4. The applied
				// factor then becomes 4 / 3.5 ≈ 1.14, which stops the picture at exactly four
				// times the fit.
				float newZoom = Math.max(1f, Math.min(zoom * factor, MAX_ZOOM));
				// Pinching down to the fit re-centres the picture instead of letting it shrink or
				// drift.
				if (newZoom <= 1f) {
					fitImage();
					return true;
				}
				factor = newZoom / zoom;
				zoom = newZoom;
				imageMatrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
				setImageMatrix(imageMatrix);
				return true;
			}
		});
	}

	@Override
	public void setImageDrawable(Drawable drawable) {
		super.setImageDrawable(drawable);
		// Resetting on every new picture keeps it from inheriting the previous picture's zoom or
		// pan.
		fitImage();
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		fitImage();
	}

	/**
	 * Scales the picture to fit the view and centres it.
	 */
	private void fitImage() {
		Drawable drawable = getDrawable();
		int width = getWidth();
		int height = getHeight();
		// Before layout, or for a drawable without an intrinsic size, the matrix is left
		// unchanged; onSizeChanged tries again once the view has a size.
		if (drawable == null || width == 0 || height == 0 || drawable.getIntrinsicWidth() <= 0
				|| drawable.getIntrinsicHeight() <= 0) {
			return;
		}
		int dw = drawable.getIntrinsicWidth();
		int dh = drawable.getIntrinsicHeight();
		// The smaller ratio fits the whole picture: a 1000×500 picture in a 500×500 view gives
		// 0.5, and the translate leaves 125 px bands above and below.
		fitScale = Math.min((float) width / dw, (float) height / dh);
		zoom = 1f;
		imageMatrix.setScale(fitScale, fitScale);
		imageMatrix.postTranslate((width - dw * fitScale) / 2f, (height - dh * fitScale) / 2f);
		setImageMatrix(imageMatrix);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (getDrawable() == null) {
			return super.onTouchEvent(event);
		}
		// The detector sees every event first, so a pinch can begin on any move.
		scaleDetector.onTouchEvent(event);
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			lastX = event.getX();
			lastY = event.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			// The picture moves only when zoomed in and not pinching. lastX and lastY are updated
			// on every move, so panning starts without a jump.
			if (!scaleDetector.isInProgress() && event.getPointerCount() == 1 && zoom > 1f) {
				imageMatrix.postTranslate(event.getX() - lastX, event.getY() - lastY);
				setImageMatrix(imageMatrix);
			}
			lastX = event.getX();
			lastY = event.getY();
			break;
		case MotionEvent.ACTION_POINTER_UP:
			// The finger left down goes on moving the picture from where it is.
			int remaining = event.getActionIndex() == 0 ? 1 : 0;
			lastX = event.getX(remaining);
			lastY = event.getY(remaining);
			break;
		default:
			break;
		}
		// Claims the whole gesture once a drawable is set.
		return true;
	}
}

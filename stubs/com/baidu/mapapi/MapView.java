// Stand-in for the Baidu map SDK's com.baidu.mapapi.MapView (a renderer, not rebuilt): a plain ViewGroup
// without map tiles that places each added view at its GeoPoint, measured from the centre at the zoom
// level's scale (256 pixels for the whole globe at zoom 0, doubling per level).
package com.baidu.mapapi;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class MapView extends ViewGroup {
	GeoPoint center = new GeoPoint(0, 0);
	int zoom = 12;
	private final MapController controller = new MapController(this);
	private final List<Overlay> overlays = new ArrayList<Overlay>();

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MapController getController() {
		return controller;
	}

	public List<Overlay> getOverlays() {
		return overlays;
	}

	/** No zoom controls are drawn by this stand-in. */
	public void setBuiltInZoomControls(boolean on) {
	}

	/** Zooming is not animated by this stand-in. */
	public void setDrawOverlayWhenZooming(boolean on) {
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		measureChildren(widthMeasureSpec, heightMeasureSpec);
		setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
				getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec));
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		double pixelsPerE6 = 256.0 * (1 << zoom) / 360 / 1e6;
		Rect out = new Rect();
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child.getVisibility() == GONE)
				continue;
			GeoPoint point = center;
			int alignment = LayoutParams.CENTER;
			if (child.getLayoutParams() instanceof LayoutParams) {
				point = ((LayoutParams) child.getLayoutParams()).point;
				alignment = ((LayoutParams) child.getLayoutParams()).alignment;
			}
			int x = (r - l) / 2 + (int) Math.round((point.longitudeE6 - center.longitudeE6) * pixelsPerE6);
			int y = (b - t) / 2 - (int) Math.round((point.latitudeE6 - center.latitudeE6) * pixelsPerE6);
			Gravity.apply(alignment, child.getMeasuredWidth(), child.getMeasuredHeight(), new Rect(x, y, x, y), out);
			child.layout(out.left, out.top, out.right, out.bottom);
		}
	}

	public static class LayoutParams extends ViewGroup.LayoutParams {
		/** The view's centre is on its point (a Gravity value, as every alignment is). */
		public static final int CENTER = Gravity.CENTER;

		final GeoPoint point;
		final int alignment;

		public LayoutParams(int width, int height, GeoPoint point, int alignment) {
			super(width, height);
			this.point = point;
			this.alignment = alignment;
		}
	}
}

/*
 * Called once per cell with that cell's views. It works out every size from the current display
 * width on each call and caches nothing, so the single shared instance holds no state.
 */
package net.dravator.paike;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * 拍客横向列表的格子尺寸：按 480 像素宽的屏幕设计（格子 150、间距 10、图片 4:3），其他宽度按比例缩放
 */
public class PaikeLayoutDispatchUnits {

	private static final int DESIGN_WIDTH = 480;
	private static final int DESIGN_ITEM_WIDTH = 150;
	private static final int DESIGN_MARGIN = 10;

	private static PaikeLayoutDispatchUnits dispatchUnits = new PaikeLayoutDispatchUnits();

	public static PaikeLayoutDispatchUnits getDispatchUnits() {
		return dispatchUnits;
	}

	public void IsWidth480(Context context, RelativeLayout itemLayout, ImageView pic, RelativeLayout picInfo, TextView name) {
		int screenWidth = context.getResources().getDisplayMetrics().widthPixels;
		// Integer division truncates: a 720 px screen gives a cell of 720 × 150 / 480 = 225, a
		// margin of 15, and a picture height of 225 × 3 / 4 = 168.
		int itemWidth = screenWidth * DESIGN_ITEM_WIDTH / DESIGN_WIDTH;
		int margin = screenWidth * DESIGN_MARGIN / DESIGN_WIDTH;
		int picHeight = itemWidth * 3 / 4;

		// These parameters replace whatever the cell had, so the cell's parent must be a
		// LinearLayout.
		LinearLayout.LayoutParams itemParams = new LinearLayout.LayoutParams(itemWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
		itemParams.leftMargin = margin;
		itemLayout.setLayoutParams(itemParams);

		setSize(pic, itemWidth, picHeight);
		ViewGroup.LayoutParams infoParams = picInfo.getLayoutParams();
		// The info bar keeps its own height and only its width follows the cell; if it has no
		// parameters yet, it wraps its content.
		setSize(picInfo, itemWidth, infoParams == null ? ViewGroup.LayoutParams.WRAP_CONTENT : infoParams.height);
		name.setMaxWidth(itemWidth);
	}

	private void setSize(android.view.View view, int width, int height) {
		ViewGroup.LayoutParams params = view.getLayoutParams();
		if (params == null) {
			// A view with no parameters gets RelativeLayout ones, which holds only when its parent
			// is a RelativeLayout.
			params = new RelativeLayout.LayoutParams(width, height);
		}
		params.width = width;
		params.height = height;
		view.setLayoutParams(params);
	}
}

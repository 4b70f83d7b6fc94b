/*
 * Shows or hides a shared empty-result placeholder depending on how many items a list holds.
 */
package net.dravator.zwh.communits;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class NoDataUnits {

	static NoDataUnits noDataUnits = new NoDataUnits();

	public static NoDataUnits getDataUnits() {

		return noDataUnits;

	}

	/**
	 * 设置无数据统一提示界面
	 * 
	 * @param size
	 * @param rlnodatalayout
	 * @param tvnodatastatus
	 * @param waringText
	 */
	public void initNoDataLayout(int size, RelativeLayout rlnodatalayout,
			TextView tvnodatastatus, String waringText) {

		// Any positive size hides the placeholder, while zero or a negative size shows it with
		// waringText. The status text view is only ever made visible here, never hidden.
		if (size > 0) {
			rlnodatalayout.setVisibility(View.GONE);

		} else {

			rlnodatalayout.setVisibility(View.VISIBLE);
			tvnodatastatus.setVisibility(View.VISIBLE);
			
			tvnodatastatus.setText(waringText);
		}

	}

}

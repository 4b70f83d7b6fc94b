/*
 * Fills a LinearLayout with one row per recommendation entry: a title, a button that opens
 * PaikeColumnListActivity for that column, and a horizontal strip of child items that open
 * PaikeCommentActivity. One shared instance is used, and getIns swaps in the context that
 * inflation and both click handlers use.
 */
package net.dravator.paike;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import net.dravator.zwh.activity.R;
import net.dravator.zwh.widget.HScrollView;

public class InitRecommViewUnit {
	static Context context = null;

	static InitRecommViewUnit initRecommViewUnit = new InitRecommViewUnit();

	/**
	 * The click handlers read the static context when they fire, so a later getIns call with
	 * another context changes where they start activities; the child handler casts it to Activity.
	 */
	public static InitRecommViewUnit getIns(Context context_) {
		context = context_;
		return initRecommViewUnit;
	}

	/**
	 * 动态加载view
	 * 
	 * @param llContainer
	 * @param listdata
	 */
	public void initView(LinearLayout llContainer, List<Object> listdata) {
		// Cleared first, so a null or empty list leaves the container empty rather than showing
		// stale rows.
		llContainer.removeAllViews();
		if (listdata == null || listdata != null && listdata.size() <= 0) {
			return;
		}
		for (int i = 0; i < listdata.size(); i++) {
			// Entries are cast to RecommentListEntity; null entries are skipped without adding a
			// row.
			RecommentListEntity indexRecomm = (RecommentListEntity) listdata
					.get(i);
			if (indexRecomm == null) {
				continue;
			}
			LinearLayout containeritemView = (LinearLayout) LayoutInflater
					.from(context).inflate(R.layout.paike_item_title, null);
			TextView tvShowdibbName = (TextView) containeritemView
					.findViewById(R.id.tvShowdibbName);
			ImageButton ibtnenterpaike = (ImageButton) containeritemView
					.findViewById(R.id.ibtnenterpaike);

			ibtnenterpaike.setOnClickListener(new OnClickEvent(indexRecomm
					.getTitle(), indexRecomm.getId()));

			tvShowdibbName.setText(indexRecomm.getTitle());
			HScrollView hScrollView = (HScrollView) containeritemView
					.findViewById(R.id.hsview);
			hScrollView.setObjects(indexRecomm.getListdata());
			hScrollView.initView();
			hScrollView.setCallBackHscrollViewListener(new OnclickListenerevent());
			llContainer.addView(containeritemView);
		}
	}

	/**
	 * 进入单个栏目按钮，即点评按钮
	 * 
	 */
	public class OnClickEvent implements View.OnClickListener {
		/**
		 * These defaults are overwritten by the constructor; the values go out as the title and id
		 * extras.
		 */
		String title = "";
		String id = "0";

		public OnClickEvent(String _title, String _id) {
			title = _title;
			id = _id;
		}

		@Override
		public void onClick(View view) {
			Intent intent = new Intent(context, PaikeColumnListActivity.class);
			intent.putExtra("title", title);
			intent.putExtra("id", id);
			context.startActivity(intent);
		}
	}

	public class OnclickListenerevent implements HScrollView.CallBackHscrollViewListener {

		@Override
		public void callBackChild(RecommChidListEntity indexRecommChid) {
			PaikeCommentActivity.luncher((Activity) context,indexRecommChid.getId(),
					indexRecommChid.getTitle(), indexRecommChid.getComment(),
					indexRecommChid.getVodUrl(), indexRecommChid
							.getNewsContent(), indexRecommChid.getImgUrl());
		}
	}

}

/*
 * A horizontal strip of picture items built from a list of RecommChidListEntity objects, with
 * clicks on an item reported to an optional listener. The constructor inflates the horizscrollview
 * layout once; setObjects only stores the list, and initView must be called afterwards to rebuild
 * the row inside R.id.mylayout. Each rebuild removes all existing items first, so repeated calls
 * do not duplicate them.
 */
package net.dravator.zwh.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.List;

import net.dravator.paike.PaikeLayoutDispatchUnits;
import net.dravator.paike.RecommChidListEntity;
import net.dravator.zwh.activity.R;
import net.dravator.zwh.application.BaseApplication;

public class HScrollView extends LinearLayout {

	private List<Object> objects = null;
	public CallBackHscrollViewListener callBackHscrollViewListener = null;
	/**
	 * Kept from the constructor for every inflation done later in initView.
	 */
	Context context;

	public HScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		init();
	}

	public void setCallBackHscrollViewListener(
			CallBackHscrollViewListener callBackHscrollViewListener) {
		this.callBackHscrollViewListener = callBackHscrollViewListener;
	}

	public void init() {

		View view = LayoutInflater.from(context).inflate(
				R.layout.horizscrollview, null);
		addView(view);
	}

	/**
	 * 初始化子Item
	 * 
	 */
	public void initView() {
		// This lookup depends on init having already added the horizscrollview layout, which the
		// constructor does.
		LinearLayout myLayout = (LinearLayout) findViewById(R.id.mylayout);
		myLayout.removeAllViews();
		if (objects != null && objects.size() > 0) {

			for (int i = 0; i < objects.size(); i++) {

				// Every element must be a RecommChidListEntity or this cast throws; null elements
				// are skipped and add no item.
				RecommChidListEntity entity = (RecommChidListEntity) objects
						.get(i);

				if (entity != null) {

					View view = LayoutInflater.from(context).inflate(
							R.layout.paike_grid_item, null);
					ImageView ivrecommendationapppic = (ImageView) view
							.findViewById(R.id.ivrecommendationapppic);
					RelativeLayout rlpicinfo = (RelativeLayout) view
							.findViewById(R.id.rlpicinfo);
					RelativeLayout lgriditem = (RelativeLayout) view
							.findViewById(R.id.llgriditem);
					// Each item gets its own click handler holding its entity, so a click reports
					// exactly the entity that built that item.
					lgriditem.setOnClickListener(new OnClickEvent(entity));
					TextView tvrecommendationappname = (TextView) view
							.findViewById(R.id.tvrecommendationappname);
					TextView tvpaiketimelength = (TextView) view
							.findViewById(R.id.tvpaiketimelength);
					tvpaiketimelength.setText(entity.getTimeLength());
					PaikeLayoutDispatchUnits.getDispatchUnits().IsWidth480(
							getContext(), lgriditem, ivrecommendationapppic,
							rlpicinfo, tvrecommendationappname);
					// The image request is made only for a non-empty URL; otherwise the image view
					// keeps whatever the item layout gives it.
					if (!TextUtils.isEmpty(entity.getImgUrl().toString())) {
						BaseApplication.imageLoaderUtils.display(
								entity.getImgUrl() + "",
								ivrecommendationapppic,
								net.dravator.share.R.drawable.list_load_default);
					}
					tvrecommendationappname.setText(entity.getTitle());
					myLayout.addView(view);

				}

			}

		}

	}

	public List<Object> getObjects() {
		return objects;
	}

	public void setObjects(List<Object> objects) {
		this.objects = objects;
	}

	public class OnClickEvent implements OnClickListener {

		RecommChidListEntity entity = null;

		public OnClickEvent(RecommChidListEntity entity) {
			this.entity = entity;
		}

		@Override
		public void onClick(View v) {

			// The listener is read at click time, so it may be set before or after initView.
			if (HScrollView.this.callBackHscrollViewListener != null) {
				HScrollView.this.callBackHscrollViewListener
						.callBackChild(entity);
			}
		}

	}

	public interface CallBackHscrollViewListener {
		abstract void callBackChild(RecommChidListEntity mRecommChilidListEntity);
	}

}

/*
 * Forum tab view that inflates luntan_activity and switches between a "my forums" panel and the
 * full forum list panel with two image tabs. initClickLayout shows one panel, swaps the tab
 * images, and when returning to "my forums" after the list panel has recorded an operation,
 * refreshes "my forums" and clears that mark. Items picked in "my forums" either switch to the
 * list panel (tag "add") or open BBSListActivity with the forum's name, parent name and id. Only
 * the two-argument constructor, the one used when inflating from XML, calls init.
 */
package net.dravator.bbs;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import net.dravator.paike.PaiKeUploadActivity;
import net.dravator.zwh.activity.R;
import net.dravator.zwh.ui.help.MenuViewClickEventIntercept;

public class _LuntanActivity extends LinearLayout implements View.OnClickListener,
		MyBbsLayoutActivity.ICallBackMyBBsItemClickListener {

	ImageView ivmyluntan;

	LinearLayout llContainer = null;

	Context context = null;

	// 拍客title 图片
	ImageView ivpaikeplayer = null;

	ImageView ivMainImgTitle = null;

	TextView tvMainTitle = null;

	// 论坛列表
	ImageView ivluntanlist = null;

	// 论坛列表
	BbsLayoutActivity bbssublayout = null;

	// 我的论坛列表
	MyBbsLayoutActivity mybbslayout = null;
	
	//返回、发帖
	private Button btnshowLeft,btnshowRight;

	/**
	 * Does not call init, so every view field stays null and initClickLayout or onClick would
	 * throw NullPointerException on this instance.
	 */
	public _LuntanActivity(Context context) {
		super(context);
		
	}

	public _LuntanActivity(Context context, AttributeSet attrs) {
		super(context, attrs);
		// init runs before the context field is set; initWidget uses getResources and
		// findViewById, not that field.
		init(context);
		this.context = context;
	}

	public void init(Context context) {
		LayoutInflater mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View layout = mInflater.inflate(R.layout.luntan_activity, null);
		// The inflated layout is added to this view so the findViewById calls in initWidget can
		// find its children.
		addView(layout);
		initWidget();
	}

	public void initWidget() {

		mybbslayout = (MyBbsLayoutActivity) findViewById(R.id.mybbslayout);
		bbssublayout = (BbsLayoutActivity) findViewById(R.id.bbssublayout);
		// This view receives item taps from the "my forums" panel through callBackItem.
		mybbslayout.setBackMyBBsItemClickListener(this);
		ivmyluntan = (ImageView) findViewById(R.id.ivmyluntan);
		ivmyluntan.setOnClickListener(this);
		ivluntanlist = (ImageView) findViewById(R.id.ivluntanlist);
		ivluntanlist.setOnClickListener(this);

		ivMainImgTitle = (ImageView) findViewById(R.id.ivMainImgTitle);
		tvMainTitle = (TextView) findViewById(R.id.tvMainTitle);
		
		//返回、发帖
		btnshowLeft = (Button) findViewById(R.id.btnshowLeft);
		btnshowRight = (Button) findViewById(R.id.btnshowRight);
		//设置显示判断
		btnshowLeft.setVisibility(View.GONE);
		btnshowRight.setVisibility(View.GONE);

		ivMainImgTitle.setVisibility(View.GONE);

		tvMainTitle.setVisibility(View.VISIBLE);
		tvMainTitle.setText(getResources().getString(R.string.donghuashequ));
		btnshowRight.setOnClickListener(this);
		// The view starts on the "my forums" tab.
		initClickLayout(true);
		
		//设置屏蔽主界面滑动菜单
		LinearLayout llBBSTitleLayout = (LinearLayout) findViewById(R.id.llBBSTitleLayout);
		int [] viewId = new int[]{R.id.btnshowLeft,R.id.btnshowRight};
		// The title layout and the ids of both title buttons are handed to
		// MenuViewClickEventIntercept.
		MenuViewClickEventIntercept.interceptEvent(llBBSTitleLayout, viewId);
		
	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		//发帖
		case R.id.btnshowRight:
			//统一拍客上传入口
			Intent intent = new Intent(getContext(), PaiKeUploadActivity.class);
			getContext().startActivity(intent);
			break;
		case R.id.ivmyluntan:
			initClickLayout(true);
			break;
		case R.id.ivluntanlist:
			initClickLayout(false);
			break;
		default:
			break;
		}

	}

	public void initClickLayout(boolean ismyluntan) {
		if (ismyluntan) {
			ivmyluntan.setImageResource(R.drawable.myluntan_pressed);
			ivluntanlist.setImageResource(R.drawable.luntanlist_default);
			mybbslayout.setVisibility(View.VISIBLE);
			bbssublayout.setVisibility(View.GONE);
			// "My forums" is reloaded only if the list panel marked a change; the mark is then
			// cleared, so switching tabs again without a new change does not reload.
			if (bbssublayout.isHasOper()) {
				mybbslayout.refreshData();
				bbssublayout.setHasOper(false);
			}

		} else {
			ivmyluntan.setImageResource(R.drawable.myluntan_default);
			ivluntanlist.setImageResource(R.drawable.luntanlist_pressed);
			bbssublayout.setVisibility(View.VISIBLE);
			mybbslayout.setVisibility(View.GONE);
		}
	}

	@Override
	public void callBackItem(MyBbsListEntity mybbsEntity) {
		if (mybbsEntity != null) {
			String tag = mybbsEntity.getTag();
			// Comparing from the literal side means a null tag falls through to opening the forum
			// instead of throwing.
			if ("add".equals(tag)) {
				initClickLayout(false);
			} else {
				Intent i = new Intent(getContext(), BBSListActivity.class);
				i.putExtra("title", mybbsEntity.getName());
				i.putExtra("parentTitle", mybbsEntity.getParentName());
				// The forum's id is sent under the "tid" key, together with its name as "title"
				// and its parent's name as "parentTitle".
				i.putExtra("tid", mybbsEntity.getId());
				getContext().startActivity(i);
			}
		}

	}
}

/*
 * A full-screen picture pager with a top title bar and a bottom bar that shows the current
 * picture's page number, title and intro. init inflates the layout and wires a
 * PricuterBrowserAdapter, a page listener that records picIndex and refreshes the labels, and the
 * four show and hide animations. setData attaches a list to the pager, getCurrentData returns the
 * entity at picIndex, and a touch on the pager shows or hides both bars. clearMemory frees the
 * image loader's bitmaps for each page, and the list entries are cast to PrictureBrowserEntity.
 */
package net.dravator.picbrowser;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import net.dravator.zwh.activity.R;
import net.dravator.zwh.application.BaseApplication;

/**
 * 图片浏览控件
 */
public class PrictureBrowserView extends RelativeLayout implements BaseViewPager.IViewPagerTouchListener {

	private BaseViewPager pictureBrowseViewPager;
	private TextView tvPageNum; // 图片显示的页数
	private TextView tvPagetitle; // 图片标题
	
	private TextView tvPageIntro; // 图片介绍
	private LinearLayout llNavigationLayout;
	private RelativeLayout rlPricTopLayout;
	private LinearLayout llBottomLayout;
	private TextView tvPrictureTitle;

	private PricuterBrowserAdapter pricuterBrowserAdapter;
	private List<Object> alPrictures;
	private int picIndex = 0;
	
	private ScrollView scrollIntor; // 图片介绍滚动

	private Animation TopVisiableAnimation;// 控件出现动画
	private Animation TopGoneAnimation;// 控件消失动画
	private Animation bottomVisiableAnimation;
	private Animation bottomGoneAnimation;
	private int rowFontSize = 20;

	public PrictureBrowserView(Context context) {
		super(context);
	}

	/**
	 * Inflation from XML calls this two-argument constructor, and only this constructor runs init.
	 */
	public PrictureBrowserView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		LayoutInflater layoutInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = layoutInflater.inflate(R.layout.pricture_browse_layout, null);
		addView(view);
		tvPrictureTitle = (TextView) findViewById(R.id.tvPrictureTitle);
		rlPricTopLayout = (RelativeLayout) findViewById(R.id.rlPricTopLayout);
		llBottomLayout = (LinearLayout) findViewById(R.id.llBottomLayout);
		tvPageNum = (TextView) findViewById(R.id.tvPageNum);
		tvPagetitle = (TextView) findViewById(R.id.tvPagetitle);
		tvPageIntro = (TextView) findViewById(R.id.tvPageIntro);
		llNavigationLayout = (LinearLayout) findViewById(R.id.llNavigationLayout);
		pictureBrowseViewPager = (BaseViewPager) findViewById(R.id.pictureBrowseViewPager);
		// Touches on the pager call viewPagerTouch below.
		pictureBrowseViewPager.setViewPagerTouchListener(this);
		
		// The adapter is attached to the pager only in setData, once there is data.
		pricuterBrowserAdapter = new PricuterBrowserAdapter(getContext());
		scrollIntor = (ScrollView) findViewById(R.id.scrollIntor);
		pictureBrowseViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				// getCurrentData uses picIndex to find the shown picture for the activity's
				// download action.
				picIndex = position;
				setShowNum(position);
			
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}

			@Override
			public void onPageScrollStateChanged(int arg0) {

			}
		});

		bottomGoneAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.bottom_visiable_to_gone_anim);
		TopGoneAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.top_visiable_to_gone_anim);
		bottomVisiableAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.bottom_gone_to_visiable_anim);
		TopVisiableAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.top_gone_to_visiable_anim);

	}

	/**
	 * 设置图片数据
	 * @param alPrictures
	 */
	public void setData(List<Object> alPrictures) {
		// A different previous list object is emptied before the new one is stored. This view keeps
		// the caller's list by reference, not a copy.
		if (this.alPrictures != null && this.alPrictures != alPrictures) {
			this.alPrictures.clear();
		}

		this.alPrictures = alPrictures;

		pricuterBrowserAdapter.setData(this.alPrictures);
		// setAdapter runs after the adapter has its data, and setShowNum(0) then fills the labels
		// for the first page.
		pictureBrowseViewPager.setAdapter(pricuterBrowserAdapter);
		setShowNum(0);

	}
	
	
	/**
	 * 显示图片总的数量
	 * @param index
	 */
	public void setShowNum(int index) {
		if (alPrictures != null) {
			int size = alPrictures.size();
			if (size > 0) {
				// The label is one-based, so index 0 of 5 pictures shows 1/5; index must lie
				// within the list.
				tvPageNum.setText((index + 1) + "/" + size);
				Object object = alPrictures.get(index);
				// A null entry updates only the page number.
				if (object != null) {
					PrictureBrowserEntity prictureBrowserEntity = (PrictureBrowserEntity) object;
					String intro = prictureBrowserEntity.getIntro() == null ? "" : prictureBrowserEntity.getIntro();
					// tvPageIntro is set only when there is an intro, and the eight &nbsp;
					// entities indent its first line.
					if(!TextUtils.isEmpty(intro)){
						intro = "&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;"+intro;
						tvPageIntro.setText(Html.fromHtml(intro));
					}
					tvPagetitle.setText(prictureBrowserEntity.getTitle());
					
					// The row count is taken from the raw HTML string, so the 48 characters of
					// &nbsp; padding count too. A 5-character intro gives 53 characters, which
					// rounds up to 3 rows at 20 per row. Anything longer than 80 characters is
					// capped at 4 rows.
					int totalLen = intro.length();
					int row = 0;
					if(totalLen % rowFontSize == 0){
						row = totalLen/rowFontSize;
					}else{
						row = totalLen/rowFontSize + 1;
					}
					
					if(row > 4 ){
						row = 4 ;
					}
					LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) scrollIntor.getLayoutParams();
					// The height is 20 pixels per row. An empty intro gives 0 rows and a height of
					// 0, and the 4-row cap gives at most 80.
					layoutParams.height = row * 20;
					scrollIntor.setLayoutParams(layoutParams);
					
					
				}
			}
		}
	}   

	/**
	 * 将当前的数据对象返回
	 * 
	 * @return
	 */
	public PrictureBrowserEntity getCurrentData() {
		PrictureBrowserEntity prictureBrowserEntity = null;
		if (alPrictures != null && alPrictures.size() > 0) {
			// picIndex comes from the last onPageSelected, and null is returned when there is no
			// data.
			prictureBrowserEntity = (PrictureBrowserEntity) alPrictures.get(picIndex);
		}
		return prictureBrowserEntity;
	}

	/**
	 * 在底部加入一个Layout用户添加点击事件和说明文字
	 * 
	 * @param view
	 */
	public void addNavigationLayout(View view) {
		llNavigationLayout.addView(view);
	}
	
	
	/**
	 * 设置主标题
	 * @param mainTitle
	 */
	public void setMainTitle(String mainTitle){
		tvPrictureTitle.setText(mainTitle);
	}

	@Override
	public void viewPagerTouch() {
		// The bottom bar's visibility decides for both bars, so they are shown and hidden
		// together.
		if (llBottomLayout.getVisibility() == View.GONE) {
			rlPricTopLayout.setVisibility(View.VISIBLE);
			llBottomLayout.setVisibility(View.VISIBLE);
			rlPricTopLayout.startAnimation(TopVisiableAnimation);
			llBottomLayout.startAnimation(bottomVisiableAnimation);
		} else {
			rlPricTopLayout.setVisibility(View.GONE);
			llBottomLayout.setVisibility(View.GONE);
			rlPricTopLayout.startAnimation(TopGoneAnimation);
			llBottomLayout.startAnimation(bottomGoneAnimation);
		}
	}
	
	/**
	 * 释放图片资源
	 * 
	 */
	public void clearMemory(){
		int len = pricuterBrowserAdapter.getCount();
		if(len > 0 ){
			// len is read and the items are copied before clear(), so the loop still has every URL
			// to release after the adapter is emptied.
			ArrayList<Object> alPrictures = new ArrayList<Object>(pricuterBrowserAdapter.getAlObjects());
			pricuterBrowserAdapter.clear();
			PrictureBrowserEntity prictureBrowserEntity = null;
			String imageUrl = "";
			for (int i = 0 ; i < len ; i++) {
				prictureBrowserEntity = (PrictureBrowserEntity) alPrictures.get(i);
				imageUrl = prictureBrowserEntity.getImgUrl();
				// Entries with a null or empty URL are skipped.
				if(!TextUtils.isEmpty(imageUrl)){
					BaseApplication.imageLoaderUtils.clearMemoryBitamp(imageUrl);
				}
			}
		}
		
	}
	

}

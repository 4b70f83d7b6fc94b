/*
 * Supplies the slideshow pages: each page is one ImageView whose picture is loaded from the item's
 * image URL, read as RecommentTopEntity or NewsListEntity as the tag says. The control calls
 * setTag and setData before the pages are built.
 */
package net.dravator.largeslideing;

import android.content.Context;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

import net.dravator.zwh.activity.R;
import net.dravator.zwh.application.BaseApplication;
import net.dravator.zwh.entity.NewsListEntity;

public class ViewPagerAdapter extends PagerAdapter {
	
	LayoutInflater layoutInflater;
	Context context;
	
	/**
	 * False means items are RecommentTopEntity and true means NewsListEntity; the control sets it
	 * through setTag before loading.
	 */
	private boolean tag = false;
	private List<Object> alObjects= new ArrayList<Object>();
	
	
	public ViewPagerAdapter(Context context) {
		layoutInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.context = context;
	}
	
 	
   
    public void setTag(Boolean tag) {
		this.tag = tag;
	}
    
   public List<Object> getAlObjects() {
		return alObjects;
	}
   
   /**
    * The given items are copied into this adapter's own list, so later changes to the caller's
    * list do not alter the pages.
    */
   public void setData(List<Object> alData) {
	   alObjects.clear();
	   this.alObjects.addAll(alData);
	}

	
	
	@Override
	public int getCount() {
		return alObjects.size();
	}

	/**
	 * Returning POSITION_NONE makes the ViewPager destroy and rebuild every page on
	 * notifyDataSetChanged, so new data or a clear() shows up at once.
	 */
	@Override
	public int getItemPosition(Object object) {
		return POSITION_NONE;
	}

	@Override
	public void startUpdate(View container) {

	}

	@Override
	public Object instantiateItem(View container, int position) {

		// The page view itself is returned as the page key, which is why isViewFromObject compares
		// by identity and destroyItem removes the object directly.
		ImageView view = (ImageView) layoutInflater.inflate(R.layout.viewpager_item, null);
		((ViewPager) container).addView(view);
		String url="";
		if (!tag) {
			RecommentTopEntity advertisement = (RecommentTopEntity) alObjects.get(position);
			url = advertisement.getImgUrl() == null ? "" : advertisement.getImgUrl().toString();
		}else{
			NewsListEntity newsListEntity = (NewsListEntity) alObjects.get(position);
			url = newsListEntity.getImgUrl();
		}
		// An empty URL leaves the page with the layout's own image and starts no load.
		if(!TextUtils.isEmpty(url)){
			BaseApplication.imageLoaderUtils.display(url, view, R.drawable.big_load_default);
		}
		
		return view;
	}

	@Override
	public void destroyItem(View container, int position, Object object) {
		((ViewPager) container).removeView((View) object);

	}

	@Override
	public void finishUpdate(View container) {

	}

	@Override
	public boolean isViewFromObject(View view, Object object) {

		return view == object;
	}

	@Override
	public void restoreState(Parcelable p, ClassLoader c) {

	}

	@Override
	public Parcelable saveState() {

		// No state is saved, so after a restore the pages come only from whatever data is set
		// again.
		return null;
	}
	
	


	public void clear() {
		this.alObjects.clear();
		this.notifyDataSetChanged();
	}

}

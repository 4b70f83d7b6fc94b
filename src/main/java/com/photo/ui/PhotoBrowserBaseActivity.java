/*
 * Shows photos as swipeable pages with a "current/total" label, leaving image loading and freeing
 * to the subclass. onCreate finds the views, wires the pager's page events to showIndex and the
 * abstract hooks, then calls the subclass's onCreate() once the layout exists. setAdapter
 * snapshots the entities into a new PhotoPagerAdapter, whose pages call loadImageBitmap when
 * created and recycleBitmap when removed, using each entity's getSERVER_DOMAIN value as the url.
 */
package com.photo.ui;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 左右翻页的图片浏览界面。子类放入标题栏（addViewheadview）、给出图片（setAdapter 传 PhotoEntity 列表），
 * 并负责加载和释放每页的图片。
 */
public abstract class PhotoBrowserBaseActivity extends Activity {

	/**
	 * 底部信息栏（页码）
	 */
	protected LinearLayout llbottominfo;
	private LinearLayout llPhotoHeadView;
	private TextView tvPhotoIndex;
	private ViewPager vpPhotoBrowser;
	private final List<Object> photoEntities = new ArrayList<Object>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The no-title feature has to be requested before setContentView, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.photo_browser_base_activity);
		llbottominfo = (LinearLayout) findViewById(R.id.llbottominfo);
		llPhotoHeadView = (LinearLayout) findViewById(R.id.llPhotoHeadView);
		tvPhotoIndex = (TextView) findViewById(R.id.tvPhotoIndex);
		vpPhotoBrowser = (ViewPager) findViewById(R.id.vpPhotoBrowser);
		vpPhotoBrowser.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				// The label is updated before the subclass hears of the new page.
				showIndex(position);
				PhotoBrowserBaseActivity.this.onPageSelected(position);
			}

			@Override
			public void onPageScrolled(int position, float offset, int offsetPixels) {
				PhotoBrowserBaseActivity.this.onPageScrolled(position, offset, offsetPixels);
			}

			@Override
			public void onPageScrollStateChanged(int state) {
				PhotoBrowserBaseActivity.this.onPageScrollStateChanged(state);
			}
		});
		onCreate();
	}

	/**
	 * 把标题栏放到顶部
	 */
	protected void addViewheadview(View headView) {
		// Cleared first, so a second call replaces the head view instead of stacking another.
		llPhotoHeadView.removeAllViews();
		llPhotoHeadView.addView(headView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
	}

	/**
	 * 显示这些图片（PhotoEntity），从第一张开始
	 */
	protected void setAdapter(List<Object> photoEntities) {
		// Copied rather than kept, so later changes to the caller's list leave the page count
		// unchanged.
		this.photoEntities.clear();
		this.photoEntities.addAll(photoEntities);
		vpPhotoBrowser.setAdapter(new PhotoPagerAdapter());
		// A new adapter starts at the first page, so the label resets, e.g. "1/5" for five photos.
		showIndex(0);
	}

	private void showIndex(int position) {
		// Positions are zero-based but shown one-based: position 2 of 5 photos reads "3/5".
		tvPhotoIndex.setText((position + 1) + "/" + photoEntities.size());
	}

	private class PhotoPagerAdapter extends PagerAdapter {

		/**
		 * Each adapter keeps its own copy, taken when setAdapter builds it.
		 */
		private final List<Object> entities = new ArrayList<Object>(photoEntities);

		private String urlAt(int position) {
			// Every entry must be a PhotoEntity, or this cast throws ClassCastException.
			return ((PhotoEntity) entities.get(position)).getSERVER_DOMAIN();
		}

		@Override
		public int getCount() {
			return entities.size();
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			ImageView imageView = new ImageView(PhotoBrowserBaseActivity.this);
			imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
			container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
			loadImageBitmap(urlAt(position), imageView);
			return imageView;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
			// Recycles with the same url loadImageBitmap got for this position, skipping positions
			// outside the copy.
			if (position < entities.size()) {
				recycleBitmap(urlAt(position));
			}
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// instantiateItem returns the ImageView itself as the page key, so identity is enough.
			return view == object;
		}
	}

	/**
	 * 界面建好后调用（此时布局已设置）
	 */
	protected abstract void onCreate();

	protected abstract void onPageSelected(int position);

	protected abstract void onPageScrolled(int position, float offset, int offsetPixels);

	protected abstract void onPageScrollStateChanged(int state);

	/**
	 * 把图片加载到这一页的 ImageView
	 */
	protected abstract void loadImageBitmap(String imageUrl, ImageView iv);

	/**
	 * 这一页被移除，可释放它的图片
	 */
	protected abstract void recycleBitmap(String imageUrl);
}

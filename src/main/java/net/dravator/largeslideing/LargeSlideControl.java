/*
 * Runs a banner slideshow: a ViewPager of images, a title line, and a row of position dots, all
 * filled from data that a caller supplies. execute() starts DibbleAdvListTask, which fetches items
 * through CallBackRequestWebDataListener on a background thread, then loads them into
 * ViewPagerAdapter, sets the first title and sizes the dot grid. Paging by swipe (onPageSelected)
 * and by timer (autoMove) both write topcurrentindex and keep the title and highlighted dot in
 * step with the pager. The isRecomm flag decides whether items are NewsListEntity or
 * RecommentTopEntity, and every cast in the title, image and cleanup code follows it.
 */
package net.dravator.largeslideing;

import android.content.Context;
import android.os.AsyncTask;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import net.dravator.zwh.activity.R;
import net.dravator.zwh.application.BaseApplication;
import net.dravator.zwh.entity.NewsListEntity;

public class LargeSlideControl extends LinearLayout {

	/**
	 * Index of the slide now shown; written by autoMove, onPageSelected and the load task, and
	 * passed to the click callback.
	 */
	private int topcurrentindex=0;
	private GridView gridViewFlipperPoint;
	private ViewFlipperPointAdapter viewFlipperPointAdapter;
	private ViewPagerAdapter indexSlideImgAdapter;
	private RelativeLayout rlAdvertLayout;
	private RelativeLayout rlViewFlipperBottomPoint;
	private TextView txtAdvertTitle;
	private ViewPager viewPager=null;
	ExecuteDataAsync executeDataAsync=new ExecuteDataAsync();

	/**
	 * True means the items are NewsListEntity, false means RecommentTopEntity; set only by
	 * execute().
	 */
	private boolean isRecomm = false;
	Context context;
	
	private CallBackRequestWebDataListener callBackRequestWebDataListener=null;
	private CallBackViewPagerOnclickListener viewPagerOnclickListener=null;
	
	public LargeSlideControl(Context context, AttributeSet attrs) {

		super(context, attrs);
		this.context=context;
		init();
	}
	
	public CallBackViewPagerOnclickListener getViewPagerOnclickListener() {
		return viewPagerOnclickListener;
	}

	public void setViewPagerOnclickListener(
			CallBackViewPagerOnclickListener viewPagerOnclickListener) {
		this.viewPagerOnclickListener = viewPagerOnclickListener;
	}
	
	public CallBackRequestWebDataListener getCallBackRequestWebDataListener() {
		return callBackRequestWebDataListener;
	}
	public void setCallBackRequestWebDataListener(
			CallBackRequestWebDataListener callBackRequestWebDataListener) {
		this.callBackRequestWebDataListener = callBackRequestWebDataListener;
	}

	
	
	/**
	 * doInBackground runs off the UI thread and must return items of the type isRecomm names;
	 * onPostExecute runs on the UI thread after the views are updated.
	 */
	public interface CallBackRequestWebDataListener{
		public List<Object> doInBackground();
		public void onPostExecute();
	}
	
	/**
	 * Receives the index of the slide that was tapped rather than swiped.
	 */
	public interface CallBackViewPagerOnclickListener{
		public void callback(int position);
	}
	

	public ViewPager getViewPager() {
		return viewPager;
	}

	public void setViewPager(ViewPager viewPager) {
		this.viewPager = viewPager;
	}

	public void init(){
		// The layout is inflated without a parent and then added, so the findViewById calls below
		// can find its children through this view.
		View view = LayoutInflater.from(context).inflate(R.layout.viewpager_layout, null);
		this.addView(view);
		
		rlAdvertLayout=(RelativeLayout) findViewById(R.id.rlAdvertLayout);
		indexSlideImgAdapter = new ViewPagerAdapter(context);
		viewFlipperPointAdapter= new ViewFlipperPointAdapter(context);
		
		viewPager=(ViewPager) findViewById(R.id.indexViewPager);
		rlViewFlipperBottomPoint=(RelativeLayout)findViewById(R.id.rlViewFlipperBottomPoint);
		txtAdvertTitle=(TextView)findViewById(R.id.txtAdvertTitle);
		gridViewFlipperPoint=(GridView) findViewById(R.id.gridFlipperPoint);
		viewPager.setOnPageChangeListener(new PageChangeListener());
		viewPager.setOnTouchListener(touchListener);
		viewPager.setAdapter(indexSlideImgAdapter);
		gridViewFlipperPoint.setAdapter(viewFlipperPointAdapter);
		
		
	}
	
	
	/**
	 * Sets isRecomm and the pager adapter's tag before the load starts, so that the title code
	 * here and the image code in the adapter cast items to the same type; each call starts a fresh
	 * load task.
	 */
	public void execute(Boolean isBoolean){
		isRecomm = isBoolean;
		indexSlideImgAdapter.setTag(isRecomm);
		
		new DibbleAdvListTask().execute();
	
	}
	

	public List<Object> getAlAdvertinfos(){
		return indexSlideImgAdapter.getAlObjects();
	}
	public ViewPagerAdapter getIndexSlideImgAdapter() {
		return indexSlideImgAdapter;
	}
	public void setIndexSlideImgAdapter(ViewPagerAdapter indexSlideImgAdapter) {
		this.indexSlideImgAdapter = indexSlideImgAdapter;
	}
	public TextView getTxtAdvertTitle() {
		return txtAdvertTitle;
	}
	public void setTxtAdvertTitle(TextView txtAdvertTitle) {
		this.txtAdvertTitle = txtAdvertTitle;
	}
	public GridView getGridViewFlipperPoint() {
		return gridViewFlipperPoint;
	}
	public void setGridViewFlipperPoint(GridView gridViewFlipperPoint) {
		this.gridViewFlipperPoint = gridViewFlipperPoint;
	}
	public ViewFlipperPointAdapter getViewFlipperPointAdapter() {
		return viewFlipperPointAdapter;
	}
	public void setViewFlipperPointAdapter(
			ViewFlipperPointAdapter viewFlipperPointAdapter) {
		this.viewFlipperPointAdapter = viewFlipperPointAdapter;
	}
	public RelativeLayout getRlViewFlipperBottomPoint() {
		return rlViewFlipperBottomPoint;
	}

	public void setRlViewFlipperBottomPoint(RelativeLayout rlViewFlipperBottomPoint) {
		this.rlViewFlipperBottomPoint = rlViewFlipperBottomPoint;
	}
	
	
	
	
    public void executeStartPlay(){
  
   }
    public void executeStopPlay(){

    }
    
    
    /**
     * Steps to the next slide and wraps to the first: with 3 items, index 2 becomes 3, which
     * equals the size and is reset to 0. The title, dot and pager are then moved to that index;
     * with an empty list the index becomes 1, fails the size check and nothing is shown.
     */
    public void autoMove(){
		if(getAlAdvertinfos()!=null){
			topcurrentindex++;
			if(topcurrentindex==getAlAdvertinfos().size()){
				topcurrentindex=0;
			}
			
			if(topcurrentindex<getAlAdvertinfos().size()){
				Object object = getAlAdvertinfos().get(topcurrentindex);
				if(object!=null){
					txtAdvertTitle.setText(titleOf(object));
					refreshViewFlipperPointAdapter(topcurrentindex);
					viewPager.setCurrentItem(topcurrentindex);
				}
			}
		}
	
   }
    
    
    /**
     * The dot adapter only stores the index, so notifyDataSetChanged is what redraws the dots.
     */
    public void refreshViewFlipperPointAdapter(int position) {
		viewFlipperPointAdapter.setVisiable(position);
		viewFlipperPointAdapter.notifyDataSetChanged();
	}
    
    
    
    
	/**
	 * Timer task: doInBackground loops while executedata is true, publishing progress every 3
	 * seconds, and each onProgressUpdate runs autoMove on the UI thread.
	 */
	public class ExecuteDataAsync extends AsyncTask<String, Integer,String >{
		//执行task
		private boolean executedata=true;
		//task是否已经启动
		private boolean isrunning=false;
		
		@Override
		protected void onPreExecute() {
			// Both flags are set again here, so a task instance begins in the running state.
			setExecutedata(true);
			setIsrunning(true);
			super.onPreExecute();
		}
		
		
		@Override
		protected void onCancelled() {
			// Clearing executedata ends the loop in doInBackground after its current sleep.
			setExecutedata(false);
			setIsrunning(false);
			
			super.onCancelled();
		}


		@Override
		protected void onPostExecute(String result) {
			this.setIsrunning(false);
			super.onPostExecute(result);
		}

		@Override
		protected String doInBackground(String... params) {
			
			while(isExecutedata()){
				try {
					publishProgress(0);
					// An interrupt during the sleep is only printed, so the loop keeps going until
					// executedata turns false.
					Thread.sleep(3*1000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}

			return "";
		}

		@Override
		protected void onProgressUpdate(Integer... values) {
			
			autoMove();
			
			super.onProgressUpdate(values);
		}


		public boolean isIsrunning() {
			return isrunning;
		}
		public void setIsrunning(boolean isrunning) {
			this.isrunning = isrunning;
		}
		public boolean isExecutedata() {
			return executedata;
		}
		public void setExecutedata(boolean executedata) {
			this.executedata = executedata;
		}
		
	}
	
	
	
	
	public class PageChangeListener implements ViewPager.OnPageChangeListener{

		public void onPageScrollStateChanged(int index) {
			
		}

		public void onPageScrolled(int arg0, float arg1, int arg2) {
			
		}

		/**
		 * Keeps topcurrentindex in step with a swipe, so the next autoMove continues from the page
		 * the user picked.
		 */
		public void onPageSelected(int position) {
			
			if (getAlAdvertinfos() != null) {
				if (getAlAdvertinfos().size() > 0) {

					topcurrentindex = position;
					Object object = getAlAdvertinfos().get(position);
					if (object != null) {
						txtAdvertTitle.setText(titleOf(object));
						refreshViewFlipperPointAdapter(position);
					}
				}
			}
		}

	}
	

	private OnTouchListener touchListener = new OnTouchListener() {

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				downX = event.getX();
			} else if (MotionEvent.ACTION_UP == event.getAction()) {
				upX = event.getX();
				lastDistance = Math.abs(upX - downX);
				// A horizontal move under 10 pixels between down and up counts as a tap, and the
				// current slide index is reported to the click listener.
				if (lastDistance < 10) {
					
					if(indexSlideImgAdapter.getAlObjects()!=null&&indexSlideImgAdapter.getAlObjects().size()>0){
						viewPagerOnclickListener.callback(topcurrentindex);
					}
				}
				

			}
			return false;
		}

		private Float lastDistance;
		private Float downX;
		private Float upX;

	};
	
	/**
	 * Loads the slide list: the caller's callback supplies the items in the background, and
	 * onPostExecute rebuilds the pager, title and dots on the UI thread.
	 */
	public class DibbleAdvListTask extends AsyncTask<String, String, List<Object>> {

		private List<Object> alAdvertinfos;

		@Override
		protected void onPreExecute() {
			alAdvertinfos = new ArrayList<Object>();
			super.onPreExecute();
		}

		@Override
		protected List<Object> doInBackground(String... params) {

			// This replaces the list made in onPreExecute with whatever the callback returns,
			// which may be null.
			alAdvertinfos= callBackRequestWebDataListener.doInBackground();
			return alAdvertinfos;
		}

		@Override
		protected void onPostExecute(List<Object> result) {
			
			// The old slides are dropped first, so an empty or null result leaves the pager empty
			// and the banner hidden.
			indexSlideImgAdapter.clear();
			if (alAdvertinfos != null && alAdvertinfos.size() > 0) {
				
					rlAdvertLayout.setVisibility(View.VISIBLE);
					String title = "";
					if (!isRecomm) {
						RecommentTopEntity advertisement = (RecommentTopEntity) alAdvertinfos.get(0);
						title = advertisement.getTitle();
					}else{
						NewsListEntity newsListEntity = (NewsListEntity) alAdvertinfos.get(0);
						title = newsListEntity.getTitle();
					}
					txtAdvertTitle.setText(title);
					
					// setData copies the items into the adapter's own list, so the clear near the
					// end of this method leaves the shown slides in place.
					indexSlideImgAdapter.setData(alAdvertinfos);
					
					// With one item the bottom bar stays but the dot grid is hidden; with two or
					// more there is one column per dot, e.g. 5 items give 5 columns of width 10.
					if (alAdvertinfos.size() != 0 && alAdvertinfos.size() < 2) {
						rlViewFlipperBottomPoint.setVisibility(View.VISIBLE);
						gridViewFlipperPoint.setVisibility(View.GONE);
					} else if (alAdvertinfos.size() >= 2) {
						rlViewFlipperBottomPoint.setVisibility(View.VISIBLE);
						gridViewFlipperPoint.setVisibility(View.VISIBLE);
						
						viewFlipperPointAdapter.setCountSize(alAdvertinfos.size());
						
						gridViewFlipperPoint
								.setNumColumns(alAdvertinfos.size());
						gridViewFlipperPoint.setColumnWidth(10);
						// Setting the adapter again makes the grid take up the new column count
						// and dot count.
						gridViewFlipperPoint
								.setAdapter(viewFlipperPointAdapter);
						topcurrentindex = 0;
						executeStartPlay();
					}

				

			} else {
				rlAdvertLayout.setVisibility(View.GONE);
				rlViewFlipperBottomPoint.setVisibility(View.GONE);
			}

			// This empties the list returned by the callback; the adapter keeps its own copy.
			if (alAdvertinfos != null) {
				alAdvertinfos.clear();
			}
			callBackRequestWebDataListener.onPostExecute();
			super.onPostExecute(result);
		}
	}
	
	/**
	 * Moves the pager and the highlighted dot to the given position; any exception thrown on the
	 * way is discarded.
	 */
	public void refrshViewToInit(int position){
		try {
			viewPager.setCurrentItem(position);
			viewFlipperPointAdapter.setVisiable(position);
			viewFlipperPointAdapter.notifyDataSetChanged();
		} catch (Exception e) {
		}
		
	}
	/**
	 * A slide item's title: items are NewsListEntity when isRecomm, else RecommentTopEntity.
	 */
	private String titleOf(Object object) {
		return isRecomm ? ((NewsListEntity) object).getTitle() : ((RecommentTopEntity) object).getTitle();
	}

	/**
	 * Empties the slide adapter and frees the cached bitmaps of its images.
	 */
	public void clearMemory() {
	
		// The copy is taken before clear(), because clear() empties the list being read. Items
		// are read as NewsListEntity or RecommentTopEntity, as isRecomm says.
		int len=indexSlideImgAdapter.getCount();
		if(len>0){
			ArrayList<Object> prictureLists = new ArrayList<Object>(indexSlideImgAdapter.getAlObjects());
			indexSlideImgAdapter.clear();
			for (int i = 0; i < len; i++) {
				String imgUrl = isRecomm ? ((NewsListEntity) prictureLists.get(i)).getImgUrl()
						: ((RecommentTopEntity) prictureLists.get(i)).getImgUrl();
				// Empty URLs are skipped, matching ViewPagerAdapter, which loads no image for
				// them.
				if(!TextUtils.isEmpty(imgUrl)){
					BaseApplication.imageLoaderUtils.clearMemoryBitamp(imgUrl);
				}
			}
		}
		
	}

}

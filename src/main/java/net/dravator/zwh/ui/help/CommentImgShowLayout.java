/*
 * Shows up to three comment images from one string whose URLs are joined by '|'. showCommentImage
 * splits that string, keeps the path and the array in fields, and hands each URL to imageShow,
 * which loads it through the shared image loader or hides the view when the URL is empty. A tap on
 * a view calls zoomImgView with that view's position, which opens the zoom screen on the matching
 * URL. init must run before the other methods, and only the two-argument constructor calls it.
 */
package net.dravator.zwh.ui.help;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import net.dravator.picbrowser.PrictureZoomActivity;
import net.dravator.zwh.activity.R;
import net.dravator.zwh.application.BaseApplication;

/**
 * @description 评论图片展示控件(最多可显示3张图片)
 */
public class CommentImgShowLayout extends RelativeLayout {

	private ImageView ivCommentImgOne;

	private ImageView ivCommentImgTwo;

	private ImageView ivCommentImgThree;

	private View view;
	
	/**
	 * The raw string last passed to showCommentImage; zoomImgView falls back to it when there is
	 * no split array.
	 */
	private String  imagePath;
	
	/**
	 * Set only when the path contains '|'; null for a single path.
	 */
	private String [] imgUrlArray;

	
	/**
	 * Returns the split array when a path is set, or null when that path held no '|'; with no path
	 * set it stores and returns a one-element array holding that empty path.
	 */
	public  String[] getImageUrls(){
		if(!TextUtils.isEmpty(imagePath)){
			if(imgUrlArray!=null&&imgUrlArray.length>0){
				return imgUrlArray; 
			}else{
				return null;
			}
		}else{
			imgUrlArray = new String[]{imagePath};
		}
			return imgUrlArray;
	}

	public CommentImgShowLayout(Context context) {
		super(context);
	}

	public CommentImgShowLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public void init() {
		// The Context must be an Activity, because the cast is needed to reach its layout
		// inflater; the inflated layout supplies the three image ids.
		view = ((Activity) (getContext())).getLayoutInflater().inflate(R.layout.comment_img_layout, null);
		addView(view);

		ivCommentImgOne = (ImageView) findViewById(R.id.ivCommentImgOne);
		ivCommentImgTwo = (ImageView) findViewById(R.id.ivCommentImgTwo);
		ivCommentImgThree = (ImageView) findViewById(R.id.ivCommentImgThree);
		
		ivCommentImgOne = (ImageView)findViewById(R.id.ivCommentImgOne);
		// Each view starts with the placeholder drawable until imageShow loads a URL.
		ivCommentImgOne.setImageResource(net.dravator.share.R.drawable.list_load_default);
		ivCommentImgOne.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
			     zoomImgView(0);
			
			}
		});

		ivCommentImgTwo = (ImageView)findViewById(R.id.ivCommentImgTwo);
		ivCommentImgTwo.setImageResource(net.dravator.share.R.drawable.list_load_default);
		ivCommentImgTwo.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				zoomImgView(1);
			}
		});
		ivCommentImgThree = (ImageView)findViewById(R.id.ivCommentImgThree);
		ivCommentImgThree.setImageResource(net.dravator.share.R.drawable.list_load_default);
		ivCommentImgThree.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				zoomImgView(2);
			}
		});
	}
    
	public void showCommentImage(String  imgPath){
		
		this.imagePath=imgPath;
		
		if(!TextUtils.isEmpty(imagePath)){
			//有图片的时候
			if(imagePath.contains(EscCodeHelp.VERTICAL_LINE)){
				// The constant is the regex escape for '|', so split cuts on a literal bar. For
				// example, "a.jpg|b.jpg" gives two entries.
				imgUrlArray = imagePath.split(EscCodeHelp.VERTICAL_LINE_ESC_CODE);
				
				if(imgUrlArray!=null&&imgUrlArray.length>0){
				
					int  imgCount=imgUrlArray.length;
					
					if(imgCount>0){
						// Three or more entries show the first three, and any further entries are
						// ignored.
						if(imgCount>2){//显示三张图片
							
							imageShow(imgUrlArray[0], ivCommentImgOne);
							imageShow(imgUrlArray[1], ivCommentImgTwo);
							imageShow(imgUrlArray[2], ivCommentImgThree);
						}else{//只显示两张图片
							ivCommentImgThree.setVisibility(View.GONE);
							imageShow(imgUrlArray[0], ivCommentImgOne);
							// split drops trailing empty pieces, so "a.jpg|" yields one entry and
							// the second view is hidden through the null URL.
							imageShow(imgCount>1?imgUrlArray[1]:null, ivCommentImgTwo);
						}
					}
					
				}
				
			}else{ 
				// Clearing the array makes zoomImgView open imagePath itself.
				imgUrlArray = null;
				ivCommentImgTwo.setVisibility(View.GONE);
				ivCommentImgThree.setVisibility(View.GONE);
				
				imageShow(imgPath, ivCommentImgOne);
			}
		}else{//没有图片
			ivCommentImgOne.setVisibility(View.GONE);
			ivCommentImgTwo.setVisibility(View.GONE);
			ivCommentImgThree.setVisibility(View.GONE);
		}
	
	}
	
	/**
	 * Sets VISIBLE before loading, so a view hidden by an earlier call shows again when the layout
	 * is reused.
	 */
	public  void  imageShow(String imgUrl,ImageView imgView){
		if(!TextUtils.isEmpty(imgUrl)){
			imgView.setVisibility(View.VISIBLE);
			BaseApplication.imageLoaderUtils.display(imgUrl, imgView,net.dravator.share.R.drawable.list_load_default);
		}else{
			imgView.setVisibility(View.GONE);
		}
	}
	
	public  void  zoomImgView(int  index){
		
			String imgurl=imagePath;
			
			if(imgUrlArray!=null&&imgUrlArray.length>0){
				// index is 0, 1 or 2 from the tapped view, and hidden views get no taps.
				imgurl=imgUrlArray[index];
			}
			PrictureZoomActivity.luncher(getContext(),
					imgurl,
					"", false);
	}
	
	public  void resetImage(){
		ivCommentImgOne.setImageResource(net.dravator.share.R.drawable.list_load_default);
		ivCommentImgTwo.setImageResource(net.dravator.share.R.drawable.list_load_default);
		ivCommentImgThree.setImageResource(net.dravator.share.R.drawable.list_load_default);
	}
	
	
}

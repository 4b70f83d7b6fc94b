/*
 * Full-screen guide overlay built from app_navigation_layout around a SliderViewGroup. Its start
 * button hides the overlay with an exit animation, resets the slider to the first screen and then
 * notifies the IUseAppListener, if one is set.
 */
package net.dravator.navigation;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import net.dravator.zwh.activity.R;
import net.dravator.zwh.communits.AnimationUtil;

public class NavigationView extends RelativeLayout {
	private SliderViewGroup sliderViewGroup = null;

	private IUseAppListener useAppListener;

	/**
	 * Builds no content and leaves sliderViewGroup null; only the attribute constructor inflates
	 * the layout.
	 */
	public NavigationView(Context context) {
		super(context);
	}

	public NavigationView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initWidget();
	}

	public void initWidget() {
		LayoutInflater li = (LayoutInflater) getContext().getSystemService(
				Context.LAYOUT_INFLATER_SERVICE);
		View view = li.inflate(R.layout.app_navigation_layout, null);
		addView(view);
		sliderViewGroup = (SliderViewGroup) findViewById(R.id.ScrollLayout);
		Button btnStartInto = (Button) view.findViewById(R.id.btnStartInto);
		btnStartInto.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// The slider is reset after hiding, so the guide opens on its first screen if it
				// is shown again.
				setAnimation(AnimationUtil.outAnimation());
				setVisibility(View.GONE);
				setCurrent();
				if(useAppListener != null){
					useAppListener.startUseApp();
				}
			}
		});
	}

	/**
	 * 开始使用用户
	 *
	 */
	public interface IUseAppListener{
		void startUseApp();
	}
	/**
	 * 将引导页切回第一屏。
	 * 
	 */
	public void setCurrent() {
		sliderViewGroup.setmCurScreen(0);
	}
	/**
	 * 添加进入用户Listener
	 * @param useAppListener
	 */
	public void setUseAppListener(IUseAppListener useAppListener) {
		this.useAppListener = useAppListener;
	}
	

}

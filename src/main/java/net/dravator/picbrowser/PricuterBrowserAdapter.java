/*
 * A ViewPager adapter whose pages are ImageViews, one per PrictureBrowserEntity in its list.
 * setData replaces the list contents; instantiateItem inflates an ImageView, adds it to the pager
 * and loads the entity's URL, and destroyItem removes it again. Since the page view itself is the
 * key object, isViewFromObject compares by identity, and getItemPosition returning POSITION_NONE
 * makes the pager rebuild every page when notifyDataSetChanged is called.
 */
package net.dravator.picbrowser;

import android.content.Context;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

import net.dravator.zwh.activity.R;
import net.dravator.zwh.application.BaseApplication;

public class PricuterBrowserAdapter  extends PagerAdapter {
    /**
     * Every element must be a PrictureBrowserEntity, or instantiateItem fails on its cast.
     */
    private ArrayList<Object> alObjects = new ArrayList<Object>();
    private LayoutInflater layoutInflater;


    public PricuterBrowserAdapter(Context context){
        layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * 设置data
     * @param alData
     */
    public void setData(List<Object> alData){
        // Entries are copied in, so later changes to the caller's list do not reach the pager.
        alObjects.clear();
        alObjects.addAll(alData);

    }

    @Override
    public int getCount() {
        return alObjects.size();
    }

    @Override
    public Object instantiateItem(final View collection, int position){

        // The layout's root must be an ImageView for this cast.
        ImageView ivImageView = (ImageView) layoutInflater.inflate(R.layout.pricture_browse_item, null);
        ((ViewPager) collection).addView(ivImageView);
        PrictureBrowserEntity prictureBrowserEntity = (PrictureBrowserEntity) alObjects.get(position);
        // A null URL shows the default picture, as an empty one does.
        String imagePath = prictureBrowserEntity.getImgUrl();
        BaseApplication.imageLoaderUtils.display(imagePath, ivImageView, net.dravator.share.R.drawable.list_load_default);
        return ivImageView;
    }

    @Override
    public int getItemPosition(Object object){
        // Marks every existing page as gone, so after a data change all pages are recreated
        // instead of reused.
        return PagerAdapter.POSITION_NONE;
    }

    /**
     * Removes the view that instantiateItem returned for this position.
     */
    @Override
    public void destroyItem(View arg0, int arg1, Object arg2) {
        ((ViewPager) arg0).removeView((View) arg2);

    }

    @Override
    public void finishUpdate(View arg0) {

    }

    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {
        return arg0 == arg1;
    }

    @Override
    public Parcelable saveState() {
        // Returns no state and restoreState ignores its input, so nothing of the pager is kept.
        return null;
    }

    @Override
    public void startUpdate(View arg0) {

    }

    @Override
    public void restoreState(Parcelable arg0, ClassLoader arg1) {

    }
    /**
     * 获得内部数据链表
     * @return
     */
    public ArrayList<Object> getAlObjects(){
        // Returns the live list, so changes to it alter the pages.
        return alObjects;
    }

    /**
     * 清除数据
     */
    public void clear(){
        // Unlike setData, clear notifies the pager itself.
        alObjects.clear();
        this.notifyDataSetChanged();
    }

}

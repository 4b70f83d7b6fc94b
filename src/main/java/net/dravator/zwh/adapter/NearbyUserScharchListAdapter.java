/*
 * Passes the layout, view ids, entity class and column names straight to PowerAdapter. The only
 * added behaviour is an image callback, which loads each image path through the shared image
 * loader with a default picture.
 */
package net.dravator.zwh.adapter;

import android.content.Context;
import android.widget.ImageView;

import net.dravator.ui.adapter.PowerAdapter;
import net.dravator.zwh.activity.R;
import net.dravator.zwh.application.BaseApplication;

public class NearbyUserScharchListAdapter extends PowerAdapter{

	public NearbyUserScharchListAdapter(Context context, int resource,
			int[] resId, Class<?> cla, String[] columnName) {
		super(context, resource, resId, cla, columnName);
		// Registered right after super, so every instance has the callback before it is handed to
		// a list.
		this.setAdapterLoadNetWorkImgCallBack(new AdapterLoadNetWorkImgCallBack());
	}

    public class AdapterLoadNetWorkImgCallBack implements IAdapterLoadNetWorkImgCallBack{
	   @Override
		public void loadImgCallBack(String imagePath, ImageView imageView, int position) {
			BaseApplication.imageLoaderUtils.display(imagePath, imageView, R.drawable.comment_pic);
		}
	   
    }
    
}

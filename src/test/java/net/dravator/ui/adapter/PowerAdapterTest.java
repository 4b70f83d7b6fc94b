package net.dravator.ui.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.app.Application;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.dravator.zwh.activity.R;
import net.dravator.zwh.adapter.AttentionAdapter;
import net.dravator.zwh.entity.AttentionEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The follow list row as AttentionFriendActivity builds it: views bound to entity fields by name,
 * the status button as the row's control.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PowerAdapterTest {

	@Test
	public void rowsAreBoundByFieldNameAndTheUnnamedViewReportsClicks() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		AttentionAdapter adapter = new AttentionAdapter(activity, R.layout.attention_item_layout,
				new int[] { R.id.ivAttentionUserImg, R.id.tvAttentionUserNike, R.id.ivAttentionStatus },
				AttentionEntity.class, new String[] { "HeadImg", "NickName" });
		final List<String> images = new ArrayList<String>();
		final List<Object> clicked = new ArrayList<Object>();
		adapter.setAdapterLoadNetWorkImgCallBack(new PowerAdapter.IAdapterLoadNetWorkImgCallBack() {
			@Override
			public void loadImgCallBack(String imagePath, ImageView imageView, int position) {
				images.add(position + ":" + imagePath);
			}
		});
		adapter.setOnEventListenerCallBack(new PowerAdapter.IOnEventListenerCallBack() {
			@Override
			public void onClickListener(View view, int position, Object item) {
				clicked.add(item);
			}
		});
		Gson gson = new Gson();
		AttentionEntity ann = gson.fromJson("{\"uid\":\"7\",\"HeadImg\":\"http://img/a.png\",\"NickName\":\"Ann\",\"AtteState\":\"0\"}", AttentionEntity.class);
		AttentionEntity bob = gson.fromJson("{\"uid\":\"8\",\"NickName\":\"Bob\",\"AtteState\":\"1\"}", AttentionEntity.class);
		adapter.addAll(new ArrayList<Object>(Arrays.asList(ann, bob)), true);

		ListView parent = new ListView(activity);
		View row = adapter.getView(0, null, parent);
		assertEquals("Ann", ((TextView) row.findViewById(R.id.tvAttentionUserNike)).getText().toString());
		assertFalse(row.findViewById(R.id.tvAttentionUserNike).hasOnClickListeners());
		row.findViewById(R.id.ivAttentionStatus).performClick();

		// A recycled row shows the new item; a missing field binds as empty.
		View same = adapter.getView(1, row, parent);
		assertSame(row, same);
		assertEquals("Bob", ((TextView) row.findViewById(R.id.tvAttentionUserNike)).getText().toString());
		row.findViewById(R.id.ivAttentionStatus).performClick();

		assertEquals(Arrays.asList("0:http://img/a.png", "1:"), images);
		assertEquals(Arrays.<Object>asList(ann, bob), clicked);
	}
}

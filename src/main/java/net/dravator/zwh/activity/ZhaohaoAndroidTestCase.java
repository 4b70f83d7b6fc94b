/*
 * Calls the live type-list web service with tid "0" and prints each returned GroupEntity title;
 * testwsRss asserts nothing, so it fails only if the call or a cast throws.
 */
package net.dravator.zwh.activity;

import android.test.AndroidTestCase;

import java.util.ArrayList;

import net.dravator.subscribe.GroupEntity;
import net.dravator.zwh.web.dao.WebInterfaceImpl;

import org.apache.http.message.BasicNameValuePair;

/**
 * 执行junit测试用例
 */
public class ZhaohaoAndroidTestCase extends AndroidTestCase
{

	/**
	 * 找号wsRss测试用例
	 */
	public void testwsRss()
	{
		ArrayList<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		params.add(new BasicNameValuePair("tid", "0"));
		ArrayList<Object> arrayList = WebInterfaceImpl.getWebInterfaceImpl().wsTypeRessList(params);
		if (arrayList != null && arrayList.size() > 0) {
			for (int i = 0; i < arrayList.size(); i++) {
				GroupEntity groupEntity = (GroupEntity) arrayList.get(i);
				System.out.println("名称:" + groupEntity.getTitle());
			}
		}
	}

	/**
	 * Without the "test" prefix, the JUnit 3 runner does not run this method.
	 */
	public void info()
	{
		WebInterfaceImpl.getWebInterfaceImpl().wsTypeUserRssList();
	}
}

/*
 * Stores the user's chosen subscription columns as one JSON string under the key "dingyue_key" in
 * the private "dingyue_title" preferences file, and reads them back as a list of ItemEntity
 * objects. The list overload serializes with Gson. The String overload stores its argument as it
 * is, so that string must already be JSON in the same shape.
 */
package net.dravator.subscribe;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import net.dravator.zwh.web.JsonParse;

/**
 * 订阅单位
 */
public class SubScribeUnits {

	/**
	 * 保存所有选中的值
	 * @param context 上下文
	 * @param allChecks 选中的元素
	 */
	public static void savaAllValuesByCheck(Context context,List<Object> allChecks) {	
		
		// commit writes synchronously and overwrites any value stored earlier.
		context.getSharedPreferences("dingyue_title", Context.MODE_PRIVATE).edit().putString("dingyue_key", (new Gson()).toJson(allChecks)).commit();
	}
	
	/**
	 * 保存所有选中的值
	 * @param context 上下文
	 * @param allChecks 选中的元素
	 */
	public static void savaAllValuesByCheck(Context context, String allChecks) {	
		context.getSharedPreferences("dingyue_title", Context.MODE_PRIVATE).edit().putString("dingyue_key", allChecks).commit();
	}
	
	

	/**
	 * 获取所有选中栏目类型
	 */
	public static ArrayList<Object> getCheckTypeallData(Context context) {
		ArrayList<Object> returns = new ArrayList<Object>();
		
		SharedPreferences shard = context.getSharedPreferences("dingyue_title", Context.MODE_PRIVATE);
        String value = shard.getString("dingyue_key", "");
        
        // An absent or empty value skips parsing, and the method returns an empty list.
        if(!TextUtils.isEmpty(value))
        {
    		ArrayList<Object> ItemEntitys = JsonParse.getJsonParse().parseWebDataToList("",value, ItemEntity.class);

            // A null parse result also leaves the empty list in place.
            if(ItemEntitys != null)
            {
            	returns = ItemEntitys;
            }

        }

		return returns;
	}


/**
 * 判断选中栏目类型
 * 
 * @param title
 */
	public static boolean checkinfo(String title,ArrayList<Object> saveList){
		boolean checks = false;
		
		// A linear scan that compares titles exactly and stops at the first match; every element
		// must be an ItemEntity.
		for (int i = 0; i < saveList.size(); i++) {
			ItemEntity entity = (ItemEntity)saveList.get(i);
			
			if(title.equals(entity.getTitle())){
				checks = true;
				break;
			}			
		}
		return checks;
	}

}

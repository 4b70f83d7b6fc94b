/*
 * Reads an object's field value through its getter, found by reflection; any failure prints its
 * stack trace and returns null.
 */
package net.dravator.ui.adapter;

import android.text.TextUtils;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class ClassUtils {
	
	public static Object getFieldVal(String name,Object obj){
		Object retobj = null;
		try {
			Class<?> tmpobj=obj.getClass();  
			if(!TextUtils.isEmpty(name)&&tmpobj!=null){
				// Only fields declared on the class itself are found, not inherited ones.
				Field f = tmpobj.getDeclaredField(name);   
				Method m=FieldUtils.getFieldGetMethod(tmpobj, f);
				retobj=m.invoke(obj, new Object[] {});
			}
		}  catch (Exception e1) {
				e1.printStackTrace();
		}
		
		return retobj;
	}

}

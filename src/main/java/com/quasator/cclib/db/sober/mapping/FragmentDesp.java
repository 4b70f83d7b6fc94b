/*
 * Collects a ColumnDesp for each non-static declared field of a class, with no table name, id
 * check or DDL. @Transient is not honoured here.
 */
package com.quasator.cclib.db.sober.mapping;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class FragmentDesp {
	private List<ColumnDesp> columns = new ArrayList<ColumnDesp>();;
	public static FragmentDesp createFrom(Class<?> c) throws SecurityException, NoSuchMethodException{
		FragmentDesp fragmentDesp = new FragmentDesp();
		Field[] fields = c.getDeclaredFields();
		for(Field f : fields){
			// With isEntity false, @Transient fields are still mapped and still need a public
			// getter and setter.
			ColumnDesp cd = ColumnDesp.createFrom(c, f, false);
			if(cd != null){
				fragmentDesp.columns.add(cd);
		    }
		}
		return fragmentDesp;
	}

	public List<ColumnDesp> getColumns() {
		return columns;
	}

	public void setColumns(List<ColumnDesp> columns) {
		this.columns = columns;
	}	
}

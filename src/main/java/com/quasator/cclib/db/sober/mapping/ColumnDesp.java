/*
 * Describes one mapped field: its column name, its Column and Constraint annotations, its Java
 * type, and its public getter and setter, all found by reflection in createFrom. EntityDesp and
 * FragmentDesp call createFrom once per declared field and must drop null results.
 * columnDefinationString then turns the type and Column settings into one column clause of a
 * CREATE TABLE statement. The getter is later invoked by EntityDesp.valueList to read insert
 * values.
 */
package com.quasator.cclib.db.sober.mapping;

import com.quasator.cclib.db.sober.annotation.Column;
import com.quasator.cclib.db.sober.annotation.Constraint;
import com.quasator.cclib.db.sober.annotation.Transient;
import com.quasator.cclib.util.StringUtil;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.log4j.Logger;

public class ColumnDesp {
	private static Logger logger = Logger.getLogger(ColumnDesp.class);
	public Column column;
	public Constraint constraint;
	public Class<?> columnClass;
	public Method getter;
	public Method setter;
	private String name;
	
	public static ColumnDesp createFrom(Class<?> clazz, Field field, boolean isEntity) throws SecurityException, NoSuchMethodException{
		 ColumnDesp columnDescriptor = null;
		 int modifiers = field.getModifiers(); 
		 if(Modifier.isStatic(modifiers)
				 || (isEntity && field.getAnnotation(Transient.class)!=null)){
			 return columnDescriptor;
		 }
		 columnDescriptor = new ColumnDesp();
		 Column column = field.getAnnotation(Column.class);
		 // The column name falls back to the field name when there is no Column annotation or its
		 // name is empty.
		 if(column == null || column.name().equals("")){
			 columnDescriptor.setColumnName(field.getName()); 
		 }else{
			 columnDescriptor.setColumnName(column.name());
		 }
		 columnDescriptor.column = column;
		 columnDescriptor.constraint = field.getAnnotation(Constraint.class);
		 columnDescriptor.columnClass = field.getType();

		 String upperName = StringUtil.capUpper(field.getName());
		 columnDescriptor.getter = clazz.getMethod("get"+upperName);
		 columnDescriptor.setter =  clazz.getMethod("set"+upperName,
				 columnDescriptor.columnClass);
		 
		return columnDescriptor;
	}
	public String columnDefinationString(){
		String s = null;
		// Any column named "id" gets this fixed clause, whatever its Java type or Column settings.
		if(getColumnName().equals("id")){
			s = "`id` INT NOT NULL AUTO_INCREMENT";
		}else{
			List<String> definations = new ArrayList<String>();
			definations.add(String.format("`%s`", getColumnName()));
			if(columnClass == Integer.class || columnClass == int.class){
				definations.add("INT");
			}else if(columnClass ==  String.class){
				// Without a Column annotation a String gets the same 200 that maxLength defaults
				// to.
				if(column == null){
					definations.add("VARCHAR(200)");
				}else{
					definations.add(String.format("VARCHAR(%d)", column.maxLength()));
				}
			}else if(columnClass == Date.class){
				definations.add("DATETIME");
			}else if(columnClass == Long.class || columnClass == long.class){
				definations.add("BIGINT");
			}else if(columnClass == Float.class || columnClass == float.class){
				definations.add("FLOAT");
			}else if(columnClass == Double.class || columnClass == double.class){
				definations.add("DOUBLE");
			}else if(columnClass == Boolean.class || columnClass == boolean.class){
				definations.add("BOOLEAN");
			}else{
				// No SQL type is added here, so the clause holds only the quoted name plus any
				// Column modifiers.
				logger.error("unsupported class: "+ columnClass.getSimpleName());
			}
			if(column != null){
				if(column.notNull()){
					definations.add("NOT NULL");
				}
				if(!column.init().equals("")){
					// init is inserted verbatim: init "0" gives DEFAULT 0, and a string default
					// must carry its own quotes.
					definations.add(String.format("DEFAULT %s", column.init()));
				}
				if(column.autoIncrement()){
					definations.add("AUTO_INCREMENT");
				}
			}
			// Example: a String field title with maxLength 50 and notNull true yields the parts
			// `title`, VARCHAR(50), NOT NULL.
			s = StringUtil.join(" ", definations);
		}
		return s;
	}
	
	public String getColumnName() {
		return name;
	}
	public void setColumnName(String columnName) {
		this.name = columnName;
	}

	
}

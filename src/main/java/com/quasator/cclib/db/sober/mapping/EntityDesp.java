/*
 * Builds the table mapping for a class: its table name, a ColumnDesp for each non-static,
 * non-transient declared field, and its id accessors. From that list it renders a CREATE TABLE
 * statement with a primary key and any KEY and UNIQUE clauses. For inserts it renders the column
 * and placeholder text and a matching value list. createFrom must run first, because every other
 * method reads the columns it fills. insertValueString and valueList both walk the same list and
 * skip id, so each value lines up with its placeholder.
 */
package com.quasator.cclib.db.sober.mapping;

import com.quasator.cclib.db.sober.SoberException;
import com.quasator.cclib.db.sober.annotation.Table;
import com.quasator.cclib.util.StringUtil;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EntityDesp {
	private Class<?> pojoClass;
	private String tableName;
	/**
	 * List order comes from getDeclaredFields and sets the column order in both the DDL and the
	 * insert text.
	 */
	private List<ColumnDesp> columns = new ArrayList<ColumnDesp>();;
	public Table table;
	
	public Method idGetter;
	public Method  idSetter;
	/**
	 * Chooses which Constraint array getConstraintDefStrings reads and which SQL keyword it emits.
	 */
	private static enum ConstraintType{
		KEY,UNIQUE,
	}
	public static EntityDesp createFrom(Class<?> c) throws SecurityException, NoSuchMethodException, SoberException{
		EntityDesp entityDescription = new EntityDesp();
		Table t = c.getAnnotation(Table.class);
		entityDescription.table = t;
		if(t == null || t.name().equals("")){
			entityDescription.setTableName(c.getSimpleName());
		}else{
			entityDescription.setTableName(t.name());
		}
		entityDescription.setPojoClass(c);
		Field[] fields = c.getDeclaredFields();
		boolean hasId = false;
		for(Field f : fields){
			 ColumnDesp columnDescription= ColumnDesp.createFrom(c, f, true);
			 if(columnDescription != null){
				 entityDescription.getColumns().add(columnDescription);
				 if(columnDescription.getColumnName().equals("id")){
					 hasId = true;
				 }
			 }
		}
		if(!hasId){
			throw new SoberException("No id field defined.");
		}
		
		entityDescription.idGetter = entityDescription.pojoClass.getMethod("getId");
		// The parameter must be exactly Integer, so an entity with only setId(int) fails with
		// NoSuchMethodException.
		entityDescription.idSetter = entityDescription.pojoClass.getMethod("setId",  Integer.class);
		return entityDescription;
	}
	
	public String tableDefinationString(){
		List<String> definations = new ArrayList<String>();
		// The table name is written unquoted, unlike column names, which get backticks.
		definations.add(String.format("CREATE TABLE IF NOT EXISTS %s (", getTableName()));
		List<String> columnDefinations = new ArrayList<String>();
		
		for(ColumnDesp cd : columns){
			columnDefinations.add("  "+cd.columnDefinationString());
		}
		// The primary key is always `id`, which createFrom has already required to exist.
		columnDefinations.add("  PRIMARY KEY (`id`)");
		columnDefinations.addAll(getConstraintDefStrings(ConstraintType.KEY));
		columnDefinations.addAll(getConstraintDefStrings(ConstraintType.UNIQUE));
		definations.add(StringUtil.join(",\n", columnDefinations));
		// Without a @Table annotation, fall back to the annotation's defaults
		String engine = this.table == null ? "InnoDB" : this.table.engine();
		String charset = this.table == null ? "utf8" : this.table.charset();
		definations.add(String.format(") ENGINE=%s DEFAULT CHARSET=%s;\n", engine, charset));
		
		return StringUtil.join("\n", definations);
	}
	
	
	/**
	 * Groups columns by key name across all columns. Example: column a with key {"2@idx_ab"} and
	 * column b with key {"1@idx_ab"} give one clause, KEY `idx_ab`, listing b before a.
	 */
	private List<String> getConstraintDefStrings(ConstraintType type) {
		Map<String, ArrayList<ConstraintItem>> collections = new HashMap<String, ArrayList<ConstraintItem>>();
		for(ColumnDesp cd : columns){
			if(cd.constraint == null){
				continue;
			}else{
				String[] ks = (String[])null;
				if(type == ConstraintType.KEY){
					ks = cd.constraint.key();
				}
				if(type ==  ConstraintType.UNIQUE){
					ks = cd.constraint.unique();
				}
				for(String k : ks){
					// Entries have the form "index@keyName"
					String[] itemSplit = k.split("@");
					// Entries that split into anything other than two parts are skipped: the
					// default "" gives one part and "1@a@b" gives three.
					if(itemSplit.length != 2){
						continue;
					}else{
						// A non-numeric index such as "x@k" throws NumberFormatException out of
						// tableDefinationString.
						int index = Integer.parseInt(itemSplit[0]);
						String keyName = itemSplit[1];
						ConstraintItem ci = new ConstraintItem(index,cd.getColumnName());
						if(collections.containsKey(keyName)){
							collections.get(keyName).add(ci);
						}else if(keyName.equals("")){
							continue;
						}
						else{
							ArrayList<ConstraintItem> list = new ArrayList<ConstraintItem>();
							list.add(ci);
							collections.put(keyName, list);
						}
					}
				}
			}
		}
		List<String> constraints = new ArrayList<String>();
		// HashMap iteration means the order of separate KEY or UNIQUE clauses is not fixed between
		// runs.
		for(Map.Entry<String, ArrayList<ConstraintItem>> entry : collections.entrySet()){
			 ArrayList<ConstraintItem> curConstraintItem = entry.getValue();
			 Collections.sort(curConstraintItem, new ConstrainItemComparator());
			 List<String> sortedConstraintString = new ArrayList<String>();
			 for(ConstraintItem ci : curConstraintItem){
				 sortedConstraintString.add(String.format("`%s`", ci.getColumnName()));
			 }
			 String cons = null;
			 if(type == ConstraintType.KEY){
				 cons = "KEY";
			 }
			 if(type == ConstraintType.UNIQUE){
				 cons = "UNIQUE";
			 }
			 constraints.add(String.format("  %s `%s` (%s)", cons, entry.getKey(), StringUtil.join(",", sortedConstraintString)));
		}
		return constraints;
	}
	public Class<?> getPojoClass() {
		return pojoClass;
	}
	/**
	 * Skips id, which the database generates. Example: columns id,name,age give "(`name`,`age`) VALUES
	 * (?,?)". Column order must match valueList so each value lands on its placeholder.
	 */
	public String insertValueString(Object obj) throws IllegalArgumentException, IllegalAccessException, InvocationTargetException{
		 StringBuilder sb1 = new StringBuilder();
		 StringBuilder sb2 = new StringBuilder();
		 for(ColumnDesp desp : this.columns){
			 String name = desp.getColumnName();
			 if(name.equals("id")){
				 continue;
			 }
			 sb1.append(String.format("`%s`,", name));
			 sb2.append("?,");
		 }
		 // Math.max handles an entity whose only column is id: both builders are empty, giving "()
		 // VALUES ()".
		 return String.format("(%s) VALUES (%s)", sb1.subSequence(0, Math.max(0, sb1.length()-1)), sb2.subSequence(0, Math.max(0, sb2.length()-1)));
	}
	/**
	 * Reads each non-id column through its getter, in the same order as insertValueString.
	 * Exceptions thrown by a getter arrive wrapped in InvocationTargetException.
	 */
	public List<Object> valueList(Object obj) throws IllegalArgumentException, IllegalAccessException, InvocationTargetException{
		List<Object> values = new ArrayList<Object>();
		for(ColumnDesp desp : this.columns){
			 if(desp.getColumnName().equals("id")){
				 continue;
			 }
			 Object o = desp.getter.invoke(obj);
			 values.add(o);
		}
		return values;
	}
	public void setPojoClass(Class<?> pojoClass) {
		this.pojoClass = pojoClass;
	}
	public String getTableName() {
		return tableName;
	}
	public void setTableName(String tableName) {
		this.tableName = tableName;
	}
	public List<ColumnDesp> getColumns() {
		return columns;
	}
	public void setColumns(List<ColumnDesp> columns) {
		this.columns = columns;
	}
}

/*
 * Copies every row of a JDBC ResultSet into a list of maps from column label to value during
 * construction, so later calls no longer touch the ResultSet. toMaps hands out that list.
 * toObjects turns each map into an instance of a mapped class through each column's setter, trying
 * entity descriptors before fragment ones. Entity mapping fails when a mapped column is missing
 * from a row, while fragment mapping passes null for it.
 */
package com.quasator.cclib.db.sober;

import com.quasator.cclib.db.sober.mapping.ColumnDesp;
import com.quasator.cclib.db.sober.mapping.EntityDesp;
import com.quasator.cclib.db.sober.mapping.FragmentDesp;

import java.lang.reflect.InvocationTargetException;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SoberResultSet {
	private Sober sober;
	private List<HashMap<String,Object>> mapList;
	
	public SoberResultSet(Sober sober,ResultSet res) throws SQLException{
		this.sober = sober;
		this.mapList = new ArrayList<HashMap<String,Object>>();
		//Map化
		ResultSetMetaData rsmd = res.getMetaData();
		int numberOfColumns = rsmd.getColumnCount();
		// Advances the ResultSet to its end; closing it is left to the caller.
		while (res.next()) {
			HashMap<String,Object> map = new HashMap<String,Object>();
			 for (int i=1; i<=numberOfColumns; i++) {
				 // Keys are column labels, so aliases decide the names, and a repeated label such
				 // as two columns both labelled id keeps only the last value.
				 map.put(rsmd.getColumnLabel(i), res.getObject(i));
			 }
			 mapList.add(map);
		}
	}
	public List<HashMap<String,Object>> toMaps(){
		// Returns the internal list itself, so changes by the caller show up in later toObjects
		// calls.
		return mapList;
	}
	
	/**
	 * 实体化原则：@Entity类要求结果集包含所有映射列，@Fragment类不必全属性匹配。
	 * @param clazz
	 * @return
	 * @throws SoberException
	 */
	public <T> List<T> toObjects(Class<T> clazz) throws SoberException{
		try {
			// A class registered as both entity and fragment is always mapped as an entity.
			EntityDesp entityDesp = sober.getEntityDesps(clazz);
			if (entityDesp!=null){
				return toEntityObjects(clazz, entityDesp);
			}
			FragmentDesp fragmentDesp = sober.getFragmentDesps(clazz);
			if (fragmentDesp!=null){
				return toFragmentObjects(clazz, fragmentDesp);
			}
			throw new SoberException(String.format("%s is not a ORM object.", clazz.getName()));
		} catch (InstantiationException e) {
			throw new SoberException(e);
		} catch (IllegalAccessException e) {
			throw new SoberException(e);
		} catch (IllegalArgumentException e) {
			throw new SoberException(e);
		} catch (InvocationTargetException e) {
			// Unlike Sober, this wraps the InvocationTargetException itself rather than its
			// target.
			throw new SoberException(e);
		}
	}
	
	private <T> List<T> toEntityObjects(Class<T> clazz,EntityDesp entityDesp) throws InstantiationException, IllegalAccessException, IllegalArgumentException, InvocationTargetException, SoberException{
		List<ColumnDesp> desps = entityDesp.getColumns();
		List<T> objList = new ArrayList<T>();
		//取得对应属性放入到构造的对象中
		for(HashMap<String, Object> map : mapList) {
			// Needs an accessible no-argument constructor; otherwise newInstance throws and the
			// error is wrapped by toObjects.
			T obj = clazz.newInstance();
			for (ColumnDesp desp:desps) {
				if (map.containsKey(desp.getColumnName())){
					// The setter gets the raw JDBC object, so a type the setter does not accept
					// raises IllegalArgumentException.
					desp.setter.invoke(obj, map.get(desp.getColumnName()));
				} else {
					throw new SoberException(String.format("SoberResultSet is not entire to complete mapping. missing field: %s, class %s",desp.getColumnName(),clazz.getSimpleName()));
				}
			}
			objList.add(obj);
		}
		return objList;
	}
	
	private <T> List<T> toFragmentObjects(Class<T> clazz,FragmentDesp fragmentDesp) throws InstantiationException, IllegalAccessException, IllegalArgumentException, InvocationTargetException{
		List<ColumnDesp> desps = fragmentDesp.getColumns();
		List<T> objList = new ArrayList<T>();
		//取得对应属性放入到构造的对象中
		for(HashMap<String, Object> map : mapList) {
			T obj = clazz.newInstance();
			for (ColumnDesp desp:desps) {
				// A column absent from the row gives null here; a setter taking a primitive then
				// raises IllegalArgumentException.
				desp.setter.invoke(obj, map.get(desp.getColumnName()));
			}
			objList.add(obj);
		}
		return objList;
	}
}

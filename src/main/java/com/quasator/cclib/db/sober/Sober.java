/*
 * Builds mapping descriptors for the @Entity and @Fragment classes found under a package at
 * construction, then acts as the entry point for SQL work against them. Object insert and delete
 * turn a mapped object into a Query through its EntityDesp. Raw write, read, readLimit, count,
 * sum, batch and transaction calls wrap caller SQL in Query objects. Every call hands the work to
 * a new Executor built with this instance, whose getters expose the connection provider, the
 * descriptors and the showSql flag. Checked reflection and SQL exceptions come back as
 * SoberException, and an InvocationTargetException is first unwrapped to its target.
 */
package com.quasator.cclib.db.sober;

import com.quasator.cclib.db.sober.annotation.Entity;
import com.quasator.cclib.db.sober.annotation.Fragment;
import com.quasator.cclib.db.sober.mapping.EntityDesp;
import com.quasator.cclib.db.sober.mapping.FragmentDesp;
import com.quasator.cclib.util.PackageScanUtil;

import java.lang.reflect.InvocationTargetException;
import java.math.BigDecimal;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.log4j.Logger;

public class Sober {
	/**
	 * Selects the statement that handleObject builds; only these two actions exist.
	 */
	private enum ActionType {
		INSERT,
		DELETE
	}
	private static Logger logger = Logger.getLogger(Sober.class);
	/**
	 * Keyed by the exact runtime class, so an instance of a subclass of a mapped class finds no
	 * descriptor and is reported as not mapped.
	 */
	private Map<Class<?>,EntityDesp> entityDesps = new HashMap<Class<?>,EntityDesp>();
	/**
	 * Fragment classes are only for reading: SoberResultSet.toObjects falls back to this map when
	 * the class is not an entity.
	 */
	private Map<Class<?>,FragmentDesp> fragmentDesps = new HashMap<Class<?>,FragmentDesp>();
	/**
	 * Off unless setShowSql is called; exposed through isShowSql.
	 */
	private boolean showSql = false;
		
	private ConnectionProvider connectionProvider;
	/**
	 * 构造函数，在packagePath下的所有@Entity和@Fragment类将自动加入Sober，可以用于创建表、装入对象等操作。
	 * Sober里的所有数据必须能按照JavaBean标准操作。
	 * @param packagePath 类扫描根路径
	 * @param cp 数据库连接提供者
	 * @throws SoberException
	 */
	public Sober(String packagePath,ConnectionProvider cp) throws SoberException{
		connectionProvider = cp;
		try {
			// A class carrying both annotations is registered in both maps.
			Set<Class<?>> classes = PackageScanUtil.scanPackage(packagePath);
			for(Class<?> c: classes){
				if (c.getAnnotation(Entity.class)!=null){
					EntityDesp td = EntityDesp.createFrom(c);
					// When createFrom returns null, the class is skipped without error, and later
					// calls treat it as not mapped.
					if (td!=null){
						entityDesps.put(c, td);
					}
				}
				if (c.getAnnotation(Fragment.class)!=null){
					FragmentDesp fd = FragmentDesp.createFrom(c);
					if (fd!=null){
						fragmentDesps.put(c, fd);
					}
				}
			}
		} catch (SecurityException e) {
			throw new SoberException(e);
		} catch (NoSuchMethodException e) {
			throw new SoberException(e);
		}
	}
	
	/**
	 * After the insert runs, the generated key is written back into obj through the descriptor's
	 * idSetter.
	 */
	public void insert(Object obj) throws SoberException{
		handleObject(obj,ActionType.INSERT);
	}
	/**
	 * Deletes the row whose id matches obj's id getter value; obj itself is left unchanged.
	 */
	public void delete(Object obj) throws SoberException{
		handleObject(obj,ActionType.DELETE);
	}
	//Insert and delete. update not supported now.
	private void handleObject(Object obj,ActionType type) throws SoberException{
		// An unmapped class fails before any SQL is built. A null obj fails at getClass with a
		// NullPointerException, which none of these catch clauses takes, so it is not wrapped.
		try{
			Class<?> clazz = obj.getClass();
			EntityDesp desp = entityDesps.get(clazz);
			if (desp==null){
				throw new SoberException(clazz.getName()+" not mapping.");
			}else{
				//Query生成
				Query query = null;
				// DELETE puts the id straight into the SQL text, while INSERT sends its values as
				// parameters. The query then runs through a new Executor. Only for INSERT is the
				// returned generateKey passed to idSetter, so the object carries its new id.
				if (type==ActionType.DELETE) query = createDeleteQuery(desp,obj);
				else if (type==ActionType.INSERT)  query = createInsertQuery(desp,obj);
				else {
					logger.error("Unsupported action");
				}
				//写入
				int newId = new Executor(this).write(query).generateKey;
				//回填id
				if (type==ActionType.INSERT) getEntityDesps(obj.getClass()).idSetter.invoke(obj, newId);
			}
		} catch (IllegalArgumentException e) {
			throw new SoberException(e);
		} catch (IllegalAccessException e) {
			throw new SoberException(e);
		} catch (InvocationTargetException e) {
			// Unwrapped so that the SoberException cause is the exception the getter or setter
			// itself threw.
			throw new SoberException(e.getTargetException());
		} catch (SQLException e) {
			throw new SoberException(e);
		} catch (NoSuchMethodException e) {
			throw new SoberException(e);
		}
	}
	
	private Query createInsertQuery(EntityDesp desp, Object obj) throws IllegalArgumentException, IllegalAccessException, InvocationTargetException {
		// The table name and the column/placeholder text come from the descriptor, and the values
		// travel separately from valueList.
		String sql = String.format("INSERT INTO %s %s",desp.getTableName(),desp.insertValueString(obj));
		List<Object> params = desp.valueList(obj);
		Query query = new Query(sql,params);
		return query;
	}
	
	private Query createDeleteQuery(EntityDesp desp, Object obj) throws IllegalArgumentException, IllegalAccessException, InvocationTargetException {
		// %d accepts only integral values, so the id getter must return an integer type; for id 7
		// on table user this gives "DELETE FROM user WHERE id=7".
		String sql = String.format("DELETE FROM %s WHERE id=%d",desp.getTableName(),desp.idGetter.invoke(obj));
		Query query = new Query(sql);
		return query;
	}
	/**
	 * Almost return the first when have multi record, null when not found.
	 * @return
	 * @throws SoberException 
	 */
	public <T> T load(Class<T> clazz,int id) throws SoberException{
		T o = null;
		// An unmapped class is only logged and null is returned, unlike handleObject, which
		// throws.
		EntityDesp desp = entityDesps.get(clazz);
		if (desp==null){
			logger.error(clazz.getName()+" not mapping.");
		}else{
			// SELECT * brings every column, which toEntityObjects needs because it fails on any
			// missing mapped column; id 42 on table user gives "SELECT * FROM user WHERE id=42".
			String sql = String.format("SELECT * FROM %s WHERE id=%d",desp.getTableName(),id);
			List<T> r = this.read(sql).toObjects(clazz);
			if (r.size()!=0){
				// With several rows, the first in database order is returned after a warning.
				if (r.size()>1) logger.warn("Seems not unique key");
				o = r.get(0);
			}
		}
		return o;
	}
	/**
	 * 执行各种ACTION操作，如INSERT,UPDATE等没有结果的SQL语句。
	 * @param sql
	 * @param params
	 * @throws SoberException 
	 */
	public int write(String sql,Object... params) throws SoberException{
		try{
			Executor exec = new Executor(this);
			// Returns the affected-row count that the Executor reports; the generated key is not
			// returned.
			return exec.write(new Query(sql,params)).updateNumber;
		} catch (SQLException e) {
			throw new SoberException(e);
		} catch (IllegalArgumentException e) {
			throw new SoberException(e);
		} catch (NoSuchMethodException e) {
			throw new SoberException(e);
		} catch (IllegalAccessException e) {
			throw new SoberException(e);
		} catch (InvocationTargetException e) {
			throw new SoberException(e.getTargetException());
		}
	}
	/**
	 * 无论哪个数据库，最外层的函数一定是sum()并且无名。对于一些使用了关键词表名、系统信息函数的情况，最好自己给一个别名。否则让这些奇怪的关键词去到返回值属性上固然怪异。
	 * 转型规则：
	 * BIGINT = Long
	 * Double = Double
	 * @param sql
	 * @param params
	 * @return
	 * @throws SoberException
	 */
	public long count(String sql,Object... params) throws SoberException{
		try{
			// Only the first row, and the first entry of its map, are read.
			List<HashMap<String, Object>> srs = new Executor(this).read(new Query(sql,params)).toMaps();
			if (srs.size()==0) return 0;
			
			// The row is a HashMap, so with several columns the first entry follows hash order,
			// not select order; the query should return one column.
			Iterator<Map.Entry<String, Object>> iterator = srs.get(0).entrySet().iterator();
			if (!iterator.hasNext()) return 0;
			Object r = iterator.next().getValue();
			// SQL NULL, as from an aggregate over no rows, becomes 0. Any other value must be a
			// Number, such as a Long or a Double, and is converted to long.
			if (r==null) return 0;
			else return ((Number)r).longValue();
		} catch (SQLException e) {
			throw new SoberException(e);
		} catch (SecurityException e) {
			throw new SoberException(e);
		} catch (IllegalArgumentException e) {
			throw new SoberException(e);
		} catch (NoSuchMethodException e) {
			throw new SoberException(e);
		} catch (IllegalAccessException e) {
			throw new SoberException(e);
		} catch (InvocationTargetException e) {
			throw new SoberException(e.getTargetException());
		}
	}
	/**
	 * 与count类似
	 * 转型规则：
	 * BIGINT = BigDecimal
	 * Double = BigDecimal
	 * @param sql
	 * @param params
	 * @return
	 * @throws SoberException
	 */
	public BigDecimal sum(String sql,Object... params) throws SoberException{
		try{
			List<HashMap<String, Object>> srs = new Executor(this).read(new Query(sql,params)).toMaps();
			// An empty result gives 0, as in count.
			if (srs.size()==0) return new BigDecimal(0);
			
			Iterator<Map.Entry<String, Object>> iterator = srs.get(0).entrySet().iterator();
			if (!iterator.hasNext()) return new BigDecimal(0);
			// Only BigDecimal, Long and Double are accepted. For example, an Integer value ends in
			// SoberException. A Double of 0.1 becomes exactly 0.1, not its longer binary
			// expansion.
			Object r = iterator.next().getValue();
			// A Double converts through its decimal string form and a Long converts exactly. Any
			// other type ends in SoberException.
			if (r instanceof BigDecimal) return (BigDecimal)r;
			else if (r instanceof Long) return BigDecimal.valueOf((Long)r);
			else if (r instanceof Double) return BigDecimal.valueOf((Double)r);
			else if (r==null) return new BigDecimal(0);
			else throw new SoberException(String.format("Type %s not support sum.",r.getClass()));
		} catch (SQLException e) {
			throw new SoberException(e);
		} catch (SecurityException e) {
			throw new SoberException(e);
		} catch (IllegalArgumentException e) {
			throw new SoberException(e);
		} catch (NoSuchMethodException e) {
			throw new SoberException(e);
		} catch (IllegalAccessException e) {
			throw new SoberException(e);
		} catch (InvocationTargetException e) {
			throw new SoberException(e.getTargetException());
		}
	}
	public SoberResultSet read(String sql,Object... params) throws SoberException {
		SoberResultSet res = null;
		try{
			Executor exec = new Executor(this);
			res = exec.read(new Query(sql,params));
		} catch (SQLException e) {
			throw new SoberException(e);
		} catch (SecurityException e) {
			throw new SoberException(e);
		} catch (IllegalArgumentException e) {
			throw new SoberException(e);
		} catch (NoSuchMethodException e) {
			throw new SoberException(e);
		} catch (IllegalAccessException e) {
			throw new SoberException(e);
		} catch (InvocationTargetException e) {
			throw new SoberException(e.getTargetException());
		}
		return res;
	}
	
	public SoberResultSet readLimit(String sql,int first,int num,Object... params) throws SoberException {
		SoberResultSet res = null;
		try{
			Query query = new Query(sql,params);
			// The limit is set on the Query before it runs, so the paging happens in that single
			// read.
			query.setLimit(first,num);
			Executor exec = new Executor(this);
			res = exec.read(query);
		} catch (SQLException e) {
			throw new SoberException(e);
		} catch (SecurityException e) {
			throw new SoberException(e);
		} catch (IllegalArgumentException e) {
			throw new SoberException(e);
		} catch (NoSuchMethodException e) {
			throw new SoberException(e);
		} catch (IllegalAccessException e) {
			throw new SoberException(e);
		} catch (InvocationTargetException e) {
			throw new SoberException(e.getTargetException());
		}
		return res;
	}
	
	public void transactionQuery(List<Query> querys) throws SoberException{
		// The two object lists are null, which transactionQueryAndObject skips.
		transactionQueryAndObject(querys, null, null);
	}
	/**
	 * Transaction query and ORM objects.Will not return, will throw SoberException if failed.
	 * Mix of insert,update,delete and other query and ORM objects.
	 * @param querys List of {@link Query} to execute.
	 * @param insertObjects List of ORM objects to insert.
	 * @param deleteObjects List of ORM objects to delete.
	 * @throws SoberException
	 */
	public void transactionQueryAndObject(List<Query> querys,
			List<Object> insertObjects, List<Object> deleteObjects)
			throws SoberException {
		try {
			// Statements are queued as all inserts, then all deletes, then the raw queries,
			// whatever the caller meant. Insert A, delete B and query Q run as INSERT A, DELETE B,
			// Q.
			List<Query> hybridQuerys = new ArrayList<Query>();
			if(insertObjects != null) {
				for(Object obj : insertObjects) {
					EntityDesp desp = entityDesps.get(obj.getClass());
					// An unmapped object throws while the list is still being built, so nothing is
					// sent for any of the lists.
					if (desp==null) throw new SoberException(obj.getClass().getName()+" not mapping.");
					hybridQuerys.add(createInsertQuery(desp, obj));
				}
			}
			if(deleteObjects != null) {
				for(Object obj : deleteObjects) {
					EntityDesp desp = entityDesps.get(obj.getClass());
					if (desp==null) throw new SoberException(obj.getClass().getName()+" not mapping.");
					hybridQuerys.add(createDeleteQuery(desp, obj));
				}
			}
			if(querys != null) {
				hybridQuerys.addAll(querys);
			}

			// The whole list goes to one Executor call; when all three arguments are null, the
			// list passed is empty.
			new Executor(this).transactionQuery(hybridQuerys);
		} catch (SecurityException e) {
			throw new SoberException(e);
		} catch (IllegalArgumentException e) {
			throw new SoberException(e);
		} catch (SQLException e) {
			throw new SoberException(e);
		} catch (NoSuchMethodException e) {
			throw new SoberException(e);
		} catch (IllegalAccessException e) {
			throw new SoberException(e);
		} catch (InvocationTargetException e) {
			throw new SoberException(e.getTargetException());
		}
	}
	/**
	 * Transaction ORM objects.Will not return, will throw SoberException if failed.
	 * @param insertObjects List of ORM objects to insert.
	 * @param deleteObjects List of ORM objects to delete.
	 * @throws SoberException
	 */
	public void transactionObject(List<Object> insertObjects,
			List<Object> deleteObjects) throws SoberException {
		transactionQueryAndObject(null,insertObjects,deleteObjects);
	}

	public int[] batch(String sql,List<ArrayList<Object>> params) throws SoberException {
		try {
			// Runs one SQL text once for each inner parameter list and returns the Executor's int
			// array unchanged.
			return new Executor(this).batch(sql,params);
		} catch (SecurityException e) {
			throw new SoberException(e);
		} catch (IllegalArgumentException e) {
			throw new SoberException(e);
		} catch (SQLException e) {
			throw new SoberException(e);
		} catch (NoSuchMethodException e) {
			throw new SoberException(e);
		} catch (IllegalAccessException e) {
			throw new SoberException(e);
		} catch (InvocationTargetException e) {
			throw new SoberException(e.getTargetException());
		}
	}
	
	public ConnectionProvider getConnectionProvider() {
		return this.connectionProvider;
	}
	
	public String generateCreateTableStrings(){
		// Starts with a newline and ends each statement with one, so two entities give
		// "\n<ddl1>\n<ddl2>\n". The order follows HashMap iteration and is not stable.
		StringBuilder sb = new StringBuilder("\n");
		for (Map.Entry<Class<?>, EntityDesp> entry : entityDesps.entrySet()) {
			sb.append(getCreateTableString(entry.getKey()));
			sb.append("\n");
		}
		return sb.toString();
	}
	/**
	 * 根据某个类的注解信息来生成创建表的SQL语句。
	 * @param clazz 此类必须为@Entity标注类，此为可标注元素，并且具有@Column的JavaBean元素。
	 * @return 建表的SQL语句
	 */
	public String getCreateTableString(Class<?> clazz){
		// An unmapped class gets null from the map, and the call then fails with a
		// NullPointerException.
		return entityDesps.get(clazz).tableDefinationString();
	}
	/**
	 * Returns null for a class not registered as an entity; SoberResultSet.toObjects relies on
	 * this to try fragments next.
	 */
	public EntityDesp getEntityDesps(Class<?> clazz) {
		return entityDesps.get(clazz);
	}
	public FragmentDesp getFragmentDesps(Class<?> clazz) {
		return fragmentDesps.get(clazz);
	}

	public boolean isShowSql() {
		return showSql;
	}
	public void setShowSql(boolean showSql) {
		this.showSql = showSql;
	}
}

/*
 * Carries out Sober's statements: each method takes a connection from the Sober's
 * ConnectionProvider, prepares the SQL through prepare, runs it and closes the connection in a
 * finally block. write reports the update count and first generated key, read wraps the rows in a
 * SoberResultSet, transactionQuery commits several updates together and batch sends many parameter
 * rows for one statement.
 */
package com.quasator.cclib.db.sober;

import java.lang.reflect.InvocationTargetException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * Runs queries for one Sober on a connection from its provider, closing it after each call.
 */
class Executor {
	private static Logger logger = Logger.getLogger(Executor.class);
	private Sober sober;

	Executor(Sober sober) {
		this.sober = sober;
	}

	private PreparedStatement prepare(Connection conn, String sql, List<Object> params, int keys) throws SQLException {
		if (sober.isShowSql()) logger.info(sql);
		// The keys flag decides whether getGeneratedKeys will have anything to return.
		PreparedStatement ps = conn.prepareStatement(sql, keys);
		for (int i = 0; i < params.size(); i++) {
			// JDBC parameters count from 1, so list element 0 binds the first ?.
			ps.setObject(i + 1, params.get(i));
		}
		return ps;
	}

	SoberWriteReturn write(Query query) throws SQLException, NoSuchMethodException, IllegalAccessException, InvocationTargetException {
		Connection conn = sober.getConnectionProvider().getConnection();
		try {
			PreparedStatement ps = prepare(conn, query.getSql(), query.getParams(), Statement.RETURN_GENERATED_KEYS);
			SoberWriteReturn ret = new SoberWriteReturn();
			ret.updateNumber = ps.executeUpdate();
			ResultSet keys = ps.getGeneratedKeys();
			// Only the first column of the first generated row is kept; with no key, generateKey
			// is left unset.
			if (keys.next()) ret.generateKey = keys.getInt(1);
			ps.close();
			return ret;
		} finally {
			conn.close();
		}
	}

	SoberResultSet read(Query query) throws SQLException, NoSuchMethodException, IllegalAccessException, InvocationTargetException {
		Connection conn = sober.getConnectionProvider().getConnection();
		try {
			PreparedStatement ps = prepare(conn, query.getSql(), query.getParams(), Statement.NO_GENERATED_KEYS);
			SoberResultSet res = new SoberResultSet(sober, ps.executeQuery());
			ps.close();
			return res;
		} finally {
			conn.close();
		}
	}

	void transactionQuery(List<Query> querys) throws SQLException, NoSuchMethodException, IllegalAccessException, InvocationTargetException {
		Connection conn = sober.getConnectionProvider().getConnection();
		try {
			// With auto-commit off all statements form one transaction, committed only after every
			// one ran.
			conn.setAutoCommit(false);
			for (Query q : querys) {
				PreparedStatement ps = prepare(conn, q.getSql(), q.getParams(), Statement.NO_GENERATED_KEYS);
				ps.executeUpdate();
				ps.close();
			}
			conn.commit();
		} catch (SQLException e) {
			// An SQLException undoes the statements already run before it is passed on.
			conn.rollback();
			throw e;
		} finally {
			// Auto-commit is turned back on before close, so the connection leaves in its usual
			// mode.
			conn.setAutoCommit(true);
			conn.close();
		}
	}

	int[] batch(String sql, List<ArrayList<Object>> rows) throws SQLException, NoSuchMethodException, IllegalAccessException, InvocationTargetException {
		Connection conn = sober.getConnectionProvider().getConnection();
		try {
			// Prepared with no parameters; each row's values are bound in order, then added to the
			// batch.
			PreparedStatement ps = prepare(conn, sql, new ArrayList<Object>(), Statement.NO_GENERATED_KEYS);
			for (List<Object> row : rows) {
				for (int i = 0; i < row.size(); i++) {
					ps.setObject(i + 1, row.get(i));
				}
				ps.addBatch();
			}
			// One update count per row, in the order of the rows.
			int[] r = ps.executeBatch();
			ps.close();
			return r;
		} finally {
			conn.close();
		}
	}
}

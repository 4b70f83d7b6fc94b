package com.quasator.cclib.db.sober;

import java.sql.Connection;
import java.sql.SQLException;

/**
 * Hands Sober a JDBC connection for each call; Sober closes it when the call ends.
 */
public interface ConnectionProvider {
	public Connection getConnection() throws SQLException;
}

/*
 * Hands out JDBC connections for one Proxool alias through DriverManager. When the primary attempt
 * throws and ProxoolManager flagged a backup, it falls back to the alias's _bak pool.
 */
package com.quasator.cclib.proxool;

import com.quasator.cclib.db.sober.ConnectionProvider;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;

import org.apache.log4j.Logger;

public class ProxoolProvider implements ConnectionProvider {
    public static final String BACKUP_SUFFIX = "_bak";
    public static final String JDBC_PREFIX = "proxool.";
    private boolean hasBackup;
    private Logger logger = Logger.getLogger(ProxoolProvider.class);

    private ProxoolProvider() {
    }

    private String alias;

    protected ProxoolProvider(String proxoolAlias) {
        this.alias = proxoolAlias;
    }

    @Override
    public Connection getConnection() throws SQLException {
        Connection c;
        try {
            // Example: alias main requests the URL proxool.main and, on failure, proxool.main_bak;
            // an exception from the backup attempt propagates unchanged to the caller.
            c = DriverManager.getConnection(JDBC_PREFIX + alias);
        } catch (SQLException e) {
            if (!hasBackup) {
                throw e;
            }
            // 获取备用连接
            c = DriverManager.getConnection(JDBC_PREFIX + alias + BACKUP_SUFFIX);
            logger.debug(alias + " get backup connection");
        }
        return c;
    }

    public void setBackup(boolean backup) {
        this.hasBackup = backup;

    }

    public boolean hasBackup() {
        return hasBackup;
    }
}

/*
 * Keeps the set of Proxool aliases captured by init and reports on them. showStatus builds an HTML
 * snippet of usage per alias. allAlive opens and closes a test connection to each alias.
 * getActiveConn reads one alias's active count. The alias map is filled only by init, which
 * ProxoolManager calls after configuring the pools, so until then the reports see no aliases.
 */
package com.quasator.cclib.proxool.inspector;

import com.quasator.cclib.proxool.ProxoolProvider;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Map;

import org.apache.log4j.Logger;
import org.logicalcobwebs.proxool.ProxoolException;
import org.logicalcobwebs.proxool.ProxoolFacade;
import org.logicalcobwebs.proxool.admin.SnapshotIF;

/**
 *         连接池的状态检查
 */
public class ProxoolInspector {
    private static Logger logger = Logger.getLogger(ProxoolInspector.class);
    /**
     * Used as a set in which each alias maps to itself; init adds without clearing, so repeated
     * calls keep earlier aliases, _bak ones included.
     */
    private static HashMap<String, String> activeAliases = new HashMap<String, String>();

    public static void init() {
        String[] aliases = ProxoolFacade.getAliases();
        if (aliases == null) {
            logger.error("database init : no aliases");
        } else {
            for (String alias : aliases) {
                activeAliases.put(alias, alias);
            }
        }
    }

    public static boolean hasAlias(String alias) {
        return activeAliases.containsKey(alias);
    }

    private static boolean checkAlive(String alias) {
        try {
            Connection c = DriverManager.getConnection(ProxoolProvider.JDBC_PREFIX + alias);
            if (c != null) {
                // The test connection is closed at once so the check holds nothing open; a null
                // connection counts as not alive.
                c.close();
                return true;
            } else {
                logger.error("proxool alias:" + alias + " can't get connection");
            }
        } catch (SQLException e) {
            logger.error("proxool alias:" + alias + " getConnection", e);
        }
        return false;
    }

    public static String showStatus() {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> entry : activeAliases.entrySet()) {
            try {
                String alias = entry.getKey();
                SnapshotIF statistics = ProxoolFacade.getSnapshot(alias);
                // A null snapshot skips the alias without output.
                if (statistics != null) {
                    int activeConn = statistics.getActiveConnectionCount();
                    int availableConn = statistics.getAvailableConnectionCount();
                    int maxConn = statistics.getMaximumConnectionCount();
                    // Same truncating percentage as the housekeeper, for example 3 active of 20
                    // gives 15%; entries are joined with </br> for display in a page.
                    int percent = activeConn * 100 / maxConn;
                    sb.append("database " + alias + " maxConn:" + maxConn + " activeConn:" + activeConn
                            + " availableConn:" + availableConn + " used percent:" + percent + "%</br>");
                }
            } catch (ProxoolException e) {
                logger.error(e.getMessage(), e);
            }
        }
        return sb.toString();
    }

    public static boolean allAlive() {
        boolean alive;
        for (Map.Entry<String, String> entry : activeAliases.entrySet()) {
            String alias = entry.getKey();
            // Returns false at the first alias that cannot give a connection; with no aliases, or
            // all of them reachable, it returns true.
            alive = checkAlive(alias);
            if (!alive)
                return alive;
        }
        alive = true;
        return alive;
    }

    /**
     * Returns the shared map itself, so callers in the same package see and can change it.
     */
    protected static HashMap<String, String> getActiveAliases() {
        return activeAliases;
    }

    /**
     * Returns 0 both for a null snapshot and when getSnapshot throws, so 0 alone does not tell an
     * idle pool from a failed lookup.
     */
    public static int getActiveConn(String alias) {
        int i = 0;
        try {
            SnapshotIF statistics = ProxoolFacade.getSnapshot(alias);
            if (statistics != null) {
                i = statistics.getActiveConnectionCount();
            }
        } catch (ProxoolException e) {
            logger.error(e.getMessage(), e);
        }
        return i;
    }
}

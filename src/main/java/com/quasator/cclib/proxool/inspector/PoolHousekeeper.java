/*
 * Background thread that, every ten seconds, reads a Proxool snapshot for each registered alias
 * and logs usage. It logs a warning when 80 to 89 percent of the maximum connections are active
 * and an error at 90 percent or more. The loop has no exit condition.
 */
package com.quasator.cclib.proxool.inspector;

import org.apache.log4j.Logger;
import org.logicalcobwebs.proxool.ProxoolException;
import org.logicalcobwebs.proxool.ProxoolFacade;
import org.logicalcobwebs.proxool.admin.SnapshotIF;

public class PoolHousekeeper extends Thread {
    private Logger logger = Logger.getLogger(PoolHousekeeper.class);

    @Override
    public void run() {
        while (true) {
            try {
                // An interrupt only cuts the current sleep short; the loop carries on.
                Thread.sleep(10000);
            } catch (InterruptedException e) {
            }
            // Aliases are reread each cycle, so pools registered later are picked up; when there
            // are none, the cycle is skipped.
            String[] aliases = ProxoolFacade.getAliases();
            if (aliases == null) {
                logger.error("database init : no aliases");
                continue;
            }
            for (String alias : aliases) {
                try {
                    SnapshotIF statistics = ProxoolFacade.getSnapshot(alias);
                    int activeConn = statistics.getActiveConnectionCount();
                    int availableConn = statistics.getAvailableConnectionCount();
                    int maxConn = statistics.getMaximumConnectionCount();
                    // Integer division truncates: 7 active of 9 gives 77 (no log), 8 of 9 gives 88
                    // (warning) and 9 of 10 gives 90 (error).
                    int percent = activeConn * 100 / maxConn;
                    if (percent >= 80 && percent < 90) {
                        logger.warn("database connection is used up:" + alias + " maxConn:" + maxConn + " activeConn:"
                                + activeConn + " availableConn:" + availableConn + ",used percent:" + percent + "%");
                    } else if (percent >= 90) {
                        logger.error("database connection is used up:" + alias + " maxConn:" + maxConn + " activeConn:"
                                + activeConn + " availableConn:" + availableConn + ",used percent:" + percent + "%");
                    }
                } catch (ProxoolException e) {
                    // A failing alias is logged, and the remaining aliases are still checked.
                    logger.error(e.getMessage(), e);
                }
            }
        }
    }
}

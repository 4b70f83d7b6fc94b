/*
 * Windows Inspector that parses wmic and mysqladmin output fetched through
 * InspectManager.getExecDisplay, which runs these commands without a shell and drops blank lines.
 * Each wmic answer starts with a header line, so values are read from index 1 on. Free disk space
 * comes from java.io.File.
 */
package com.quasator.cclib.inspect;

import java.io.File;
import java.util.List;

import org.apache.log4j.Logger;

public class WindowsInspector implements Inspector {
    private Logger logger = Logger.getLogger(WindowsInspector.class.getName());

    /*
     * Averages the LoadPercentage of all CPUs; the first output line is the header.
     */
    @Override
    public Integer getCPULoad() {

        List<String> ret = InspectManager.getExecDisplay("wmic /node:localhost CPU get LoadPercentage");
        if (ret != null) {
            int num = ret.size();
            int i = 1;
            Integer sum = 0;
            // For the lines "LoadPercentage", "10", "30", sum is 40 and num is 3, so the result is
            // 40 / 2 = 20, truncated by integer division. A header-only answer gives 0.
            while (i < num) {
                String t = ret.get(i);
                sum += Integer.parseInt(t.trim());
                i++;
            }
            if (num > 1) {
                sum = sum / (num - 1);
            }
            return sum;
        } else {
            logger.error("Get cpu load failed!");
            return null;
        }

    }

    @Override
    public Integer getMySQLConnectionNumber(String mysqladminpath, String user, String passwd) {
        Integer integer = null;
        // No shell is used, so Runtime.exec splits this on whitespace and the double space adds no
        // empty argument.
        String str = mysqladminpath + "  -u" + user + " -p" + passwd + " status";
        List<String> ret = InspectManager.getExecDisplay(str);
        if (ret != null && ret.size() != 0) {
            String retstr = ret.get(0);
            if (retstr.startsWith("Uptime:") == false) {
                logger.error("Wrong result! Result not start with 'Uptime:'! result=" + retstr);
            } else {
                // Splitting on single spaces keeps the double gap as an empty token: "Uptime: 3600
                // Threads: 2" yields ["Uptime:", "3600", "", "Threads:", "2"], so index 4 is 2.
                integer = new Integer(retstr.split(" ")[4]);
            }
        } else {
            logger.error("Get mysql connection number failed! result=" + ret);
        }

        return integer;
    }

    @Override
    public int getFreeDiskSize(String path) {
        // Same whole-GiB truncation as on Linux: 5.5 GiB free gives 5.
        Long space = new File(path).getFreeSpace() / 1024 / 1024 / 1024;
        return space.intValue();
    }

    @Override
    public String getMemoryStatus() {

        String totalstr = null;
        String freestr = null;
        Long totalsize;

        List<String> total = InspectManager.getExecDisplay("wmic /node:localhost ComputerSystem get TotalPhysicalMemory");
        if (total == null || total.size() < 2) {
            logger.error("Get total memory failed!");
            return "";
        } else {
            String totaltemp = total.get(1);
            // Bytes divided by 1024 to match FreePhysicalMemory, which wmic reports in
            // kilobytes: 8192000000 becomes 8000000.
            totalsize = Long.parseLong(totaltemp.trim()) / 1024;
            totalstr = totalsize.toString();
        }

        List<String> free = InspectManager.getExecDisplay("wmic /node:localhost OS get FreePhysicalMemory");
        if (free == null || free.size() < 2) {
            logger.error("Get free memory failed!");
            return "";
        } else {
            // FreePhysicalMemory is in kilobytes, so the result is "free/total" in kilobytes, for
            // example "4000000/8000000". Either command failing returns "".
            freestr = free.get(1);
        }

        return freestr.trim() + "/" + totalstr.trim();
    }
}

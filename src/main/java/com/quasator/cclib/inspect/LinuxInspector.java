/*
 * Linux Inspector that reads load, memory and MySQL figures by piping command output through awk
 * via InspectManager.getExecDisplay, and reads free disk space from java.io.File.
 */
package com.quasator.cclib.inspect;

import java.io.File;
import java.util.List;

import org.apache.log4j.Logger;

public class LinuxInspector implements Inspector {
    private Logger logger = Logger.getLogger(LinuxInspector.class.getName());

    /*
     * Gets the first load average value from "w", multiplied by 100.
     */
    @Override
    public Integer getCPULoad() {
        // The first line of w ends "load average: 0.75, 0.60, 0.50", so field NF-2 is "0.75,". The
        // first awk prints "<first field>,0.75," and the second, splitting on commas, prints 0.75.
        String loadCmd = "w | awk 'NR==1{print $1 \",\" $(NF-2)}' | awk 'BEGIN {FS=\",\"} {print $2}'";
        List<String> ret = InspectManager.getExecDisplay(loadCmd);
        Integer integer = null;
        if (ret != null && ret.size() >= 1) {
            // 0.75 times 100 gives 75, and intValue truncates any fraction.
            Float cpuload = Float.parseFloat(ret.get(0)) * 100;
            integer = cpuload.intValue();
        } else {
            logger.error("Get cpu load failed!");
        }

        return integer;
    }

    @Override
    public int getFreeDiskSize(String path) {
        // Integer division by 1024 three times truncates to whole GiB, so 5.5 GiB free gives 5.
        Long space = new File(path).getFreeSpace() / 1024 / 1024 / 1024;
        return space.intValue();
    }

    @Override
    public Integer getMySQLConnectionNumber(String mysqladminpath, String user, String passwd) {
        Integer integer = null;
        // mysqladmin status prints "Uptime: 3600  Threads: 2 ...", so awk's fourth field is the
        // thread count, 2.
        String str = mysqladminpath + " -u" + shellQuote(user) + " -p" + shellQuote(passwd) + " status" + " | "
                + "awk '{print $4}'";
        List<String> ret = InspectManager.getExecDisplay(str);
        if (ret != null && ret.size() != 0) {
            integer = new Integer(ret.get(0).toString());
        } else {
            logger.error("Get mysql connection number failed! result=" + ret);
        }

        return integer;
    }

    @Override
    public String getMemoryStatus() {
        // Prints field 7 and field 2 of the second line of free as "field7/field2", for example
        // "6000000/8000000".
        String str = "free | awk 'NR==2{printf \"%s/%s\\n\", $7, $2}'";
        List<String> ret = InspectManager.getExecDisplay(str);
        String s;
        if (ret == null || ret.isEmpty()) {
            logger.error("Get memory status failed!");
            s = "";
        } else {
            s = ret.get(0);
        }

        return s;
    }

    // Wraps a value in single quotes so the shell passes it as one literal word.
    private static String shellQuote(String value) {
        // O'Brien becomes 'O'\''Brien', and a null value becomes 'null'.
        return "'" + String.valueOf(value).replace("'", "'\\''") + "'";
    }
}

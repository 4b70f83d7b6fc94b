/*
 * Chooses a host-specific Inspector from the os.name property and runs shell commands for the
 * inspectors, returning their non-empty output lines. getPlatformName maps os.name to "linux",
 * "windows" or "unknow", and both other methods branch on that value.
 */
package com.quasator.cclib.inspect;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * check computer for cpu load ,free memory and get io content
 */
public class InspectManager {
    private static Logger logger = Logger.getLogger(InspectManager.class);

    /**
     * Any other value, including "unknow", ends in InspectException, and each call builds a new
     * inspector.
     */
    public static Inspector getInspector() throws InspectException {
        String platform = getPlatformName();
        Inspector inspector = null;
        if (platform.equals("linux")) {
            inspector = new LinuxInspector();
        } else if (platform.equals("windows")) {
            inspector = new WindowsInspector();
        } else {
            throw new InspectException("Unknown OS");
        }
        return inspector;
    }

    public static String getPlatformName() {
        String platform = System.getProperty("os.name");
        String result = "unknow";
        // Matching is by case-sensitive prefix, so any name starting "Windows" gives "windows",
        // while "Mac OS X" stays "unknow".
        if (platform.startsWith("Linux")) {
            result = "linux";
        } else if (platform.startsWith("Windows")) {
            result = "windows";
        }
        return result;
    }

    public static List<String> getExecDisplay(String cmdstr) {
        List<String> content = new ArrayList<String>();
        try {
            Runtime rt = Runtime.getRuntime();
            String platform = getPlatformName();
            Process proc;
            if (platform.equals("linux")) {
                // On Linux the string runs through /bin/sh -c, so pipes and quotes in it are
                // interpreted; on Windows Runtime.exec splits it on whitespace with no shell.
                String[] realcmd = {"/bin/sh", "-c", cmdstr};
                proc = rt.exec(realcmd);
            } else if (platform.equals("windows")) {
                proc = rt.exec(cmdstr);
            } else {
                return content;
            }
            proc.getOutputStream().close();
            InputStreamReader isr = new InputStreamReader(proc.getInputStream());
            BufferedReader br = new BufferedReader(isr);
            try {
                String line;
                while ((line = br.readLine()) != null) {
                    // Blank lines are dropped, and stdout is read to its end before waitFor.
                    if (line.length() != 0) {
                        content.add(line);
                    }
                }
                proc.waitFor();
            } finally {
                proc.getErrorStream().close();
                br.close();
            }
        } catch (IOException e) {
            // Failures are logged, not thrown: the caller gets whatever lines were read so far,
            // possibly none, and never null.
            logger.error("", e);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            logger.error("", e);
        }

        return content;
    }

}

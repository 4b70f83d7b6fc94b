/*
 * Small string helpers for file paths: extracting a file's extension and normalising separators.
 */
package com.quasator.cclib.util;

import java.io.File;

public class FilepathUtil {
	public static String getFileSuffix(String filepath) {
		String suffix = null;
		if(filepath != null) {
			File f = new File(filepath);
			// Example: "a/archive.tar.gz" gives "gz", "README" gives null, and ".bashrc" gives
			// "bashrc" because splitting yields an empty first part.
			String[] parts = f.getName().split("\\.");
			if(1 != parts.length && 0 != parts.length) {
				suffix = parts[parts.length - 1];
			}
		}
		return suffix;
	}
	
	public static String regularPath(String path) {
		String ret;
		if(null == path) {
			ret = null;
		} else {
			ret = path.replace("\\", "/");
			String previous;
			// A single replace pass turns "a///b" into "a//b", so the loop repeats until nothing
			// changes, ending at "a/b".
			do {
				previous = ret;
				ret = previous.replace("//", "/");
			} while(!ret.equals(previous));
		}
		return ret;
	}
}

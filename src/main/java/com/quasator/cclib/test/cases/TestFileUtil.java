/*
 * Checks FileUtil.fileSizeString on three sizes, each tried only if the one before matched. The
 * expected strings imply 1024-based units with two decimals: 1025 / 1024 is about 1.001, shown as
 * 1.00K, and 179567223 / 1048576 is about 171.249, shown as 171.25M.
 */
package com.quasator.cclib.test.cases;

import com.quasator.cclib.test.TestCase;
import com.quasator.cclib.util.FileUtil;

public class TestFileUtil extends TestCase {
	@Override
	public boolean test() {
		boolean result = false;
		
		long size = 8;
		if (FileUtil.fileSizeString(size).equals("8B"))
		{
			size = 1025;
			if (FileUtil.fileSizeString(size).equals("1.00K"))
			{
				size = 179567223;
				if (FileUtil.fileSizeString(size).equals("171.25M"))
				{
					result = true;
				}
			}
		}
		
		return result;
	}
	
	public static void main(String args[])
	{
		long size = 179567223;
		System.out.println(FileUtil.fileSizeString(size));
	}

}

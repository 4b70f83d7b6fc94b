/*
 * Converts a Bitmap into a Base64 string by compressing it to JPEG in memory; a single shared
 * instance is handed out by getBitMap2Base64Units.
 */
package net.dravator.zwh.communits;

import android.graphics.Bitmap;
import android.util.Base64;

import java.io.ByteArrayOutputStream;

public class BitMap2Base64Units {

	static BitMap2Base64Units bitMap2Base64Units = new BitMap2Base64Units();

	public static BitMap2Base64Units getBitMap2Base64Units() {

		return bitMap2Base64Units;
	}

	/**
	 * 位圖轉base64編碼
	 * @param bitmap
	 * @return  String base64編碼的字符串
	 */
	public String bitmaptoString(Bitmap bitmap) {
		String string = null;
		try {

			ByteArrayOutputStream bStream = new ByteArrayOutputStream();
			// Quality 40 of 100 trades image fidelity for a shorter string; Base64 DEFAULT flags
			// insert line breaks into the output.
			bitmap.compress(Bitmap.CompressFormat.JPEG, 40, bStream);
			byte[] bytes = bStream.toByteArray();
			string = Base64.encodeToString(bytes, Base64.DEFAULT);

		} catch (OutOfMemoryError e) {
			// On out-of-memory, the method returns null instead of a string.
			System.out.println("内存溢出了");
		}

		return string;
	}
}

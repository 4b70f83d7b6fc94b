/*
 * Installs itself as the process-wide default uncaught-exception handler. On each crash it builds
 * the report in memory, writes it to a new file, and then passes the exception to the handler it
 * replaced, so the platform's own crash handling still runs. init must run before any crash, with
 * a Context whose package manager can be queried. Before that, mContext is null, writing the
 * report fails, and uncaughtException catches the failure.
 */
package net.dravator.comm.crash;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import net.dravator.zwh.file.FilePathUtils;

/**
 * Writes a report of each uncaught exception (app version, device, stack trace) under
 * FilePathUtils.CRASHHANDLER_DIR, then hands the exception on to the handler that was there before.
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {

	private static CrashHandler instance = new CrashHandler();

	private Thread.UncaughtExceptionHandler defaultHandler;

	private Context mContext;

	private CrashHandler() {
	}

	public static CrashHandler getInstance() {
		return instance;
	}

	public void init(Context context) {
		mContext = context;
		Thread.UncaughtExceptionHandler current = Thread.getDefaultUncaughtExceptionHandler();
		// Guards against a second init: without this test the handler would record itself as the
		// previous one and would call itself without end.
		if (current != this) {
			defaultHandler = current;
			Thread.setDefaultUncaughtExceptionHandler(this);
		}
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		try {
			// Any failure while writing, even a Throwable, is swallowed so that the previous
			// handler is still reached.
			saveCrashInfo(ex);
		} catch (Throwable e) {
			e.printStackTrace();
		}
		if (defaultHandler != null) {
			defaultHandler.uncaughtException(thread, ex);
		}
	}

	/**
	 * Returns the file written.
	 */
	File saveCrashInfo(Throwable ex) throws Exception {
		StringWriter writer = new StringWriter();
		PrintWriter printWriter = new PrintWriter(writer);
		String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
		printWriter.println("time=" + time);
		PackageInfo pi = mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0);
		printWriter.println("versionName=" + pi.versionName);
		printWriter.println("versionCode=" + pi.versionCode);
		printWriter.println("model=" + Build.MODEL);
		printWriter.println("brand=" + Build.BRAND);
		printWriter.println("release=" + Build.VERSION.RELEASE);
		printWriter.println("sdk=" + Build.VERSION.SDK_INT);
		printWriter.println();
		ex.printStackTrace(printWriter);
		printWriter.close();

		File dir = new File(FilePathUtils.CRASHHANDLER_DIR);
		dir.mkdirs();
		// Stripping non-digits turns the yyyy-MM-dd HH:mm:ss time into 14 digits. The millisecond
		// suffix keeps two crashes within the same second in separate files.
		File file = new File(dir, "crash-" + time.replaceAll("[^0-9]", "") + "-" + System.currentTimeMillis() + ".log");
		FileOutputStream out = new FileOutputStream(file);
		try {
			// The report is written as UTF-8, and the stream is closed in finally so it is
			// released even if the write throws.
			out.write(writer.toString().getBytes("UTF-8"));
		} finally {
			out.close();
		}
		return file;
	}
}

/*
 * Keeps one shared helper and one shared writable database for the whole app: getStance builds the
 * helper once, openDB hands out the database and reopens it when it has been closed, and closeDB
 * closes it.
 */
package net.dravator.zwh.data.db;

import android.app.Application;
import android.database.sqlite.SQLiteDatabase;

public class BaseDAO {

	private static BaseDAO baseDAO;

	static SQLiteDatabase database;

	public static SQLiteHelper sqLiteHelper;

	private BaseDAO() {

	}

	public static BaseDAO getStance(Application application) {
		if (baseDAO == null) {
			baseDAO = new BaseDAO();
			sqLiteHelper = new SQLiteHelper(application,
					ConstantsSources.DATABASENAME,
					ConstantsSources.databaseVersion);
		}
		return baseDAO;
	}

	public SQLiteDatabase openDB() {
		try {
			if (database == null) {
				database = sqLiteHelper.getWritableDatabase();
			} else if (!database.isOpen()) {
				database = null;
				database = sqLiteHelper.getWritableDatabase();
			}
		} catch (Exception e) {

		}
		// Any failure is swallowed, so this is null if getStance was never called or opening
		// failed.
		return database;
	}

	public void closeDB() {
		try {
			if (database != null && database.isOpen()) {
				database.close();
			}
		} catch (Exception e) {

		}
	}
}

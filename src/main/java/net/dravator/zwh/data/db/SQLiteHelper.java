/*
 * Creates the three collection tables when the database file is first made, and on a version
 * change drops and rebuilds them, so any stored rows are lost.
 */
package net.dravator.zwh.data.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class SQLiteHelper extends SQLiteOpenHelper {
	public SQLiteHelper(Context context, String databasename, int version) {
		// Null selects the default cursor factory.
		super(context, databasename, null, version);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		/** 创建table */
		// 彩事(收藏新闻)
		db.execSQL(ConstantsSources.CREATE_TABLE_COLLECTION_NEWS_SQL);

		// 拍客（收藏拍客）
		db.execSQL(ConstantsSources.CREATE_TABLE_COLLECTION_PAIKE_SQL);

		// 产品(收藏图片)
		db.execSQL(ConstantsSources.CREATE_TABLE_COLLECTION_PRICTURE_SQL);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		db.execSQL("drop table if exists " + ConstantsSources.TABLE_COLLECTION_NEWS);

		db.execSQL("drop table if exists " + ConstantsSources.TABLE_COLLECTION_PAIKE);
		db.execSQL("drop table if exists " + ConstantsSources.TABLE_COLLECTION_PRICTURE);
		// Reusing onCreate keeps the rebuilt schema identical to a first install.
		onCreate(db);
	}

}

/*
 * Stores, checks, lists and removes saved news items in the tab_collect_pricture table of the
 * database that BaseApplication supplies. Each NewsListEntity field the class persists maps to one
 * column, keyed by prictureId, and findCollectionPricture rebuilds entities from those same
 * columns. Every method catches its own exceptions and reports failure as false or null instead of
 * throwing. saveCollectionPricture does no existence check itself, so the same id can be inserted
 * more than once unless the caller asks isExistsCollectionPricture first.
 */
package net.dravator.zwh.db.impl;

import android.app.Application;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;

import net.dravator.zwh.application.BaseApplication;
import net.dravator.zwh.entity.NewsListEntity;

public class CollectionPritureDaoImpl implements CollectionPrictureDAO {

	/**
	 * Shared handle owned by the application; this class never opens or closes it.
	 */
	private SQLiteDatabase sqLiteDatabase;

	public CollectionPritureDaoImpl(Application app) {
		// The Application passed in must be a BaseApplication, or this cast throws
		// ClassCastException.
		sqLiteDatabase = ((BaseApplication) app).getSqLiteDatabase();
	}

	@Override
	public boolean saveCollectionPricture(NewsListEntity ple) {
		boolean result = false;
		try {
			ContentValues values = new ContentValues();
			values.put("prictureId", ple.getId());
			values.put("title", ple.getTitle());
			values.put("imgUrl", ple.getImgUrl());
			values.put("Attribute", ple.getAttribute());
			values.put("tid", ple.getTypeid());
			values.put("AttributeOfNew", ple.getAttributeOfNew());
			values.put("comment", ple.getComment());
			// insert returns the new row id or -1 on failure, so a row id of 5 gives true and -1
			// gives false; any exception also leaves false.
			long flag = sqLiteDatabase.insert("tab_collect_pricture", null,
					values);
			if (flag > 0) {
				result = true;
			}
		} catch (Exception e) {
		}
		return result;
	}

	@Override
	public boolean isExistsCollectionPricture(String prictureId) {
		Cursor cursor = null;
		boolean collectResult = false;
		String selections = "prictureId=?";
		try {
			String sql = "select * from tab_collect_pricture where "
					+ selections;
			// The id is passed as a bound argument, not joined into the SQL text.
			cursor = sqLiteDatabase.rawQuery(sql, new String[] { prictureId });
			// Any matching row counts, so an id stored twice still gives true.
			if (cursor != null && cursor.getCount() > 0) {
				collectResult = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				// The cursor is closed on both the success and the exception path.
				if (cursor != null && !cursor.isClosed()) {
					cursor.close();
				}
			} catch (Exception ignore) {
			}
		}
		return collectResult;
	}

	@Override
	public boolean delAllCollectionPricture() {
		boolean delResult = false;
		try {
			// A null where clause deletes every row and returns the count, so an already empty
			// table returns 0 and the method gives false.
			int del = sqLiteDatabase.delete("tab_collect_pricture", null, null);
			if (del > 0) {
				delResult = true;
			}
		} catch (Exception e) {
		}
		return delResult;
	}

	@Override
	public ArrayList<Object> findCollectionPricture() {
		// Stays null when the table is empty or the query throws, so callers get null rather than
		// an empty list.
		ArrayList<Object> prictureListEntities = null;
		Cursor cursor = null;
		try {
			cursor = sqLiteDatabase.query("tab_collect_pricture", null, null,
					null, null, null, null);
			// moveToFirst is false on an empty result, which skips the loop entirely.
			if (cursor != null && cursor.moveToFirst()) {
				prictureListEntities = new ArrayList<Object>();
				do {
					NewsListEntity newsListEntity = new NewsListEntity();
					int prictureId = cursor.getColumnIndex("prictureId");
					// Ids are read back as text, exactly as stored.
					newsListEntity.setId(cursor.getString(prictureId));
					int tid = cursor.getColumnIndex("tid");
					newsListEntity.setTypeid(cursor.getString(tid));
					int titleIndex = cursor.getColumnIndex("title");
					newsListEntity.setTitle(cursor.getString(titleIndex));
					int imgUrl = cursor.getColumnIndex("imgUrl");
					newsListEntity.setImgUrl(cursor.getString(imgUrl));
					int Attribute = cursor.getColumnIndex("Attribute");
					newsListEntity.setAttribute(cursor.getString(Attribute));
					int AttributeOfNew = cursor
							.getColumnIndex("AttributeOfNew");
					newsListEntity.setAttributeOfNew(cursor
							.getString(AttributeOfNew));
					int Comment = cursor.getColumnIndex("comment");
					newsListEntity.setComment(cursor.getString(Comment));
					prictureListEntities.add(newsListEntity);
				} while (cursor.moveToNext());
			}
		} catch (Exception e) {
		} finally {
			try {
				if (cursor != null && !cursor.isClosed()) {
					cursor.close();
				}
			} catch (Exception ignore) {
			}
		}
		return prictureListEntities;
	}

	@Override
	public boolean delCollectionPrictureId(String prictureId) {
		boolean result = false;
		try {
			String whereClause = "prictureId=?";
			// Deletes every row carrying this id; if none matched, del is 0 and the result is
			// false.
			int del = sqLiteDatabase.delete("tab_collect_pricture",
					whereClause, new String[] { prictureId });
			if (del > 0) {
				result = true;
			}
		} catch (Exception e) {
		}
		return result;
	}
}

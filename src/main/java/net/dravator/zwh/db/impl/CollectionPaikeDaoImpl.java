/*
 * Stores and reads saved paike items in their own table through the SQLiteDatabase taken from
 * BaseApplication. Save copies a PaikeListEntity's fields into columns, existence checks and
 * single deletes match the paikeId text column, and the list method rebuilds one PaikeListEntity
 * per row. Errors are caught inside each method, which then reports false or null, and cursors are
 * closed in finally blocks.
 */
package net.dravator.zwh.db.impl;

import android.app.Application;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;

import net.dravator.zwh.application.BaseApplication;
import net.dravator.zwh.data.db.ConstantsSources;
import net.dravator.zwh.entity.PaikeListEntity;

public class CollectionPaikeDaoImpl implements CollectionPaikeDAO {
	/**
	 * Owned by BaseApplication; this class only uses it.
	 */
	private SQLiteDatabase sqLiteDatabase;

	public CollectionPaikeDaoImpl(Application application) {
		// The cast fails for any Application that is not BaseApplication.
		BaseApplication baseApplication = (BaseApplication) application;
		sqLiteDatabase = baseApplication.getSqLiteDatabase();
	}

	@Override
	public boolean saveCollectionPakie(PaikeListEntity paikeListEntity) {
		boolean result = false;
		try {
			ContentValues contentValue = new ContentValues();
			contentValue.put(ConstantsSources.COLLECTION_PAIKE_ID, paikeListEntity
					.getId());
			// The news title, comment and imgUrl constants are reused because the paike table has
			// columns with those same names.
			contentValue.put(ConstantsSources.COLLECTION_NEWS_TITLE, paikeListEntity
					.getTtitle());
			contentValue.put(ConstantsSources.COLLECTION_NEWS_COMMENT,
					paikeListEntity.getComment());
			contentValue.put(ConstantsSources.COLLECTION_NEWS_IMAGEURL,
					paikeListEntity.getImgUrl());
			contentValue.put(ConstantsSources.COLLECTION_PAIKE_VOIDEURL, paikeListEntity
					.getVodUrl());
			contentValue.put(ConstantsSources.COLLECTION_PAIKE_NEWSCONTENT, paikeListEntity
					.getNewsContent());
			// A positive row id means success; the -1 returned by a failed insert gives false.
			if (sqLiteDatabase.insert(ConstantsSources.TABLE_COLLECTION_PAIKE, null,
					contentValue) > 0) {
				result = true;
			}
		} catch (Exception e) {

		}
		return result;
	}

	@Override
	public boolean isExistsCollectionPaike(String paikeId) {
		boolean collectResult = false;
		String type = ConstantsSources.COLLECTION_PAIKE_ID + "=?";
		Cursor cursor = null;
		try {
			cursor = sqLiteDatabase.query(ConstantsSources.TABLE_COLLECTION_PAIKE, null,
					type, new String[] { paikeId }, null, null, null);
			if (cursor != null) {
				// One or more matching rows, duplicates included, count as saved.
				if (cursor.getCount() > 0) {
					collectResult = true;
				}
			}
		} catch (Exception e) {
			// Unlike the news DAO, a failed query here prints its stack trace before returning
			// false.
			e.printStackTrace();
		} finally {
			try {
				if (cursor != null && !cursor.isClosed()) {
					cursor.close();
				}
			} catch (Exception e) {

			}
		}
		return collectResult;
	}

	@Override
	public boolean delAllCollectionPaikes() {
		boolean delResult = false;
		try {
			int delCount = sqLiteDatabase.delete(ConstantsSources.TABLE_COLLECTION_PAIKE,
					null, null);
			// Clearing an already empty table returns false, since zero rows were deleted.
			if (delCount > 0) {
				delResult = true;
			}
		} catch (Exception e) {

		}
		return delResult;
	}

	@Override
	public ArrayList<Object> findCollectionPaikes() {
		ArrayList<Object> alPaikeListEntities = null;

		Cursor cursor = null;
		try {
			cursor = sqLiteDatabase.query(ConstantsSources.TABLE_COLLECTION_PAIKE,
					null, null, null, null, null, null);
			if (cursor != null) {
				// The list exists only after a first row is read, so no rows or a query failure
				// returns null.
				if (cursor.moveToFirst()) {
					alPaikeListEntities = new ArrayList<Object>();
					do {
						PaikeListEntity paikeListEntity = new PaikeListEntity();
						// Looking columns up by name ties this loop to ConstantsSources rather
						// than to column order; if a getString call throws, the catch ends the
						// loop and the rows built so far are returned.
						int paikeIdIndex = cursor
								.getColumnIndex(ConstantsSources.COLLECTION_PAIKE_ID);
						// The stored text id is read back as text, exactly as stored.
						String paikeId = cursor.getString(paikeIdIndex);
						paikeListEntity.setId(paikeId);

						int paikeTitleIndex = cursor
								.getColumnIndex(ConstantsSources.COLLECTION_NEWS_TITLE);
						String title = cursor.getString(paikeTitleIndex);
						paikeListEntity.setTtitle(title);

						int paikevideoIndex = cursor
								.getColumnIndex(ConstantsSources.COLLECTION_PAIKE_VOIDEURL);
						String video = cursor.getString(paikevideoIndex);
						paikeListEntity.setVodUrl(video);

						int paikenewsContentIndex = cursor
								.getColumnIndex(ConstantsSources.COLLECTION_PAIKE_NEWSCONTENT);
						String newscontent = cursor.getString(paikenewsContentIndex);
						paikeListEntity.setNewsContent(newscontent);

						int paikePicUrlIndex = cursor
								.getColumnIndex(ConstantsSources.COLLECTION_NEWS_IMAGEURL);
						String picUrl = cursor.getString(paikePicUrlIndex);
						paikeListEntity.setImgUrl(picUrl);

						int paikeCommentIndex = cursor
								.getColumnIndex(ConstantsSources.COLLECTION_NEWS_COMMENT);
						String comment = cursor.getString(paikeCommentIndex);
						paikeListEntity.setComment(comment);

						alPaikeListEntities.add(paikeListEntity);
					} while (cursor.moveToNext());
				}
			}
		} catch (Exception e) {
		} finally {
			try {
				if (cursor != null && !cursor.isClosed()) {
					cursor.close();
				}
			} catch (Exception e) {
			}
		}
		return alPaikeListEntities;

	}

	@Override
	public boolean delcollectionPaikeId(String paikeId) {
		boolean result = false;
		try {
			String whereClause = ConstantsSources.COLLECTION_PAIKE_ID + "=?";
			int del = sqLiteDatabase.delete(ConstantsSources.TABLE_COLLECTION_PAIKE,
					whereClause, new String[] { paikeId });
			// True when at least one row with this paikeId was deleted; duplicates are all removed
			// at once.
			if (del > 0) {
				result = true;
			}
		} catch (Exception e) {
		}
		return result;
	}

}

/*
 * Reads and writes the saved-news table through the SQLiteDatabase that BaseApplication hands over
 * at construction. Save maps a NewsListEntity field by field onto columns, lookup and delete match
 * on the text id column, and the list method maps each row back into a NewsListEntity. Every
 * method catches all exceptions and answers false or null instead of throwing, and each opened
 * cursor is closed in a finally block.
 */
package net.dravator.zwh.db.impl;

import android.app.Application;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;

import net.dravator.zwh.application.BaseApplication;
import net.dravator.zwh.data.db.ConstantsSources;
import net.dravator.zwh.entity.NewsListEntity;

public class CollectionNewsDaoImpl implements CollectionNewsDAO{

	/**
	 * Not opened or closed here; its lifetime belongs to BaseApplication.
	 */
	private SQLiteDatabase sqLiteDatabase;

	public CollectionNewsDaoImpl(Application application) {
		// Throws ClassCastException if given any Application other than BaseApplication.
		BaseApplication baseApplication = (BaseApplication) application;
		sqLiteDatabase = baseApplication.getSqLiteDatabase();
	}
	
	@Override
	public boolean saveCollectionNews(NewsListEntity newsListEntity) {
		boolean result = false;
		try {
			ContentValues contentValue = new ContentValues();
			contentValue.put(ConstantsSources.COLLECTION_NEWS_ID, newsListEntity
					.getId());
			contentValue.put(ConstantsSources.COLLECTION_NEWS_TITLE, newsListEntity
					.getTitle());
			contentValue.put(ConstantsSources.COLLECTION_COLUMN_TITLE,
					newsListEntity.getColumnTitle());
			contentValue.put(ConstantsSources.COLLECTION_NEWS_COMMENT,
					newsListEntity.getComment());
			contentValue.put(ConstantsSources.COLLECTION_NEWS_IMAGEURL,
					newsListEntity.getImgUrl());
			contentValue.put(ConstantsSources.COLLECTION_NEWS_TYPEID, newsListEntity
					.getTypeid());
			contentValue.put(ConstantsSources.COLLECTION_NEWS_ATTRIBUTE, newsListEntity
					.getAttribute());
			// insert returns the new row id, or -1 on error, so any positive id means the row was
			// written; the autoincrement _id starts at 1.
			if (sqLiteDatabase.insert(ConstantsSources.TABLE_COLLECTION_NEWS, null,
					contentValue) > 0) {
				result = true;
			}
		} catch (Exception e) {
			
		}
		return result;
	}

	@Override
	public boolean isExistsCollectionNews(String newsId) {
		boolean collectResult = false;
		// newsId is bound as an argument rather than spliced into the SQL, so quotes inside an id
		// cannot break the query.
		String type = ConstantsSources.COLLECTION_NEWS_ID + "=?";
		Cursor cursor = null;
		try {
			cursor = sqLiteDatabase.query(ConstantsSources.TABLE_COLLECTION_NEWS, null,
					type, new String[] { newsId }, null, null, null);
			if (cursor != null) {
				// Any count above zero counts, so duplicate rows for one id still read as saved.
				if (cursor.getCount() > 0) {
					collectResult = true;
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
		return collectResult;
	}

	@Override
	public boolean delAllCollectionNews() {
		boolean delResult = false;
		try {
			int delCount = sqLiteDatabase.delete(ConstantsSources.TABLE_COLLECTION_NEWS,
					null, null);
			// An already empty table deletes 0 rows and so reports false.
			if (delCount > 0) {
				delResult = true;
			}
		} catch (Exception e) {

		}
		return delResult;
	}

	@Override
	public ArrayList<Object> findCollectionNews() {
		ArrayList<Object> alNews = null;

		Cursor cursor = null;
		try {
			cursor = sqLiteDatabase.query(
					ConstantsSources.TABLE_COLLECTION_NEWS, null, null, null, null, null, null);
			// The list is created only once a first row exists, so an empty table or a failed
			// query yields null rather than an empty list.
			if (cursor != null) {
				if (cursor.moveToFirst()) {
					alNews = new ArrayList<Object>();
					do {
						NewsListEntity newsListEntity = new NewsListEntity();
						// Columns are found by name, so their order in the create statement does
						// not matter; a missing column gives -1 and getString then throws, and the
						// catch returns whatever rows were mapped before the failure.
						int programIdIndex = cursor
								.getColumnIndex(ConstantsSources.COLLECTION_NEWS_ID);
						// The stored text id is read back as text, so it keeps its exact form.
						String newsId = cursor.getString(programIdIndex);
						newsListEntity.setId(newsId);

						int columnTitleIndex = cursor
								.getColumnIndex(ConstantsSources.COLLECTION_COLUMN_TITLE);
						String columnTitle = cursor.getString(columnTitleIndex);
						newsListEntity.setColumnTitle(columnTitle);

						int newsTitleIndex = cursor
								.getColumnIndex(ConstantsSources.COLLECTION_NEWS_TITLE);
						String newsStitle = cursor.getString(newsTitleIndex);
						newsListEntity.setTitle(newsStitle);

						int imgUrlIndex = cursor
								.getColumnIndex(ConstantsSources.COLLECTION_NEWS_IMAGEURL);
						String imgUrl = cursor.getString(imgUrlIndex);
						newsListEntity.setImgUrl(imgUrl);

						int commentColumnIndex = cursor
								.getColumnIndex(ConstantsSources.COLLECTION_NEWS_COMMENT);
						String comment = cursor.getString(commentColumnIndex);
						newsListEntity.setComment(comment);

						int typeIdIndex = cursor
								.getColumnIndex(ConstantsSources.COLLECTION_NEWS_TYPEID);
						String typeId = cursor.getString(typeIdIndex);
						newsListEntity.setTypeid(typeId);

						int attributeIndex = cursor
								.getColumnIndex(ConstantsSources.COLLECTION_NEWS_ATTRIBUTE);
						String attribute = cursor.getString(attributeIndex);
						newsListEntity.setAttribute(attribute);

						alNews.add(newsListEntity);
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
		return alNews;
	}

	@Override
	public boolean delcollectionNewsId(String newsId) {
		boolean result = false;
		try {
			String whereClause = ConstantsSources.COLLECTION_NEWS_ID + "=?";
			int del = sqLiteDatabase.delete(ConstantsSources.TABLE_COLLECTION_NEWS,
					whereClause, new String[] { newsId });
			// Every row with this id is removed; the result is true if at least one was.
			if (del > 0) {
				result = true;
			}
		} catch (Exception e) {
		}
		return result;
	}

}

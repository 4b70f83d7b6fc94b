/*
 * Thin layer over CollectionNewsDaoImpl for saved news: each call builds a new DAO from the
 * application instance and passes its result straight back, except delCollectionInfo, which wraps
 * the delete result with a message.
 */
package net.dravator.zwh.data.service;

import java.util.ArrayList;

import net.dravator.zwh.application.BaseApplication;
import net.dravator.zwh.db.impl.CollectionNewsDaoImpl;
import net.dravator.zwh.entity.NewsListEntity;

public class NewsCollectionServices {
	/**
	 * 查询所有收藏信息
	 * 
	 */
	public ArrayList<Object> findAllCollection() {
		
		CollectionNewsDaoImpl collectionNewsDaoImpl = new CollectionNewsDaoImpl(
				BaseApplication.getInstance());
		// Null, not an empty list, when nothing is saved.
		ArrayList<Object> alObjects = collectionNewsDaoImpl
				.findCollectionNews();
		return alObjects;
	}

	/**
	 * 根据收藏信息id，取消收藏信息
	 * 
	 * @param newsId
	 */
	public boolean cancelCollection(String newsId) {
		CollectionNewsDaoImpl collectionNewsDaoImpl = new CollectionNewsDaoImpl(
				BaseApplication.getInstance());
		// True only if at least one row with this id was removed.
		return collectionNewsDaoImpl.delcollectionNewsId(newsId);
	}

	/**
	 * 判断该新闻此刻是否收藏
	 * 
	 * @param newsId
	 */
	public boolean isCollection(String newsId) {
		CollectionNewsDaoImpl collectionNewsDaoImpl = new CollectionNewsDaoImpl(
				BaseApplication.getInstance());
		return collectionNewsDaoImpl.isExistsCollectionNews(newsId);
	}

	/**
	 * 数据库收集信息
	 * 
	 * @param newsListEntity
	 */
	public boolean addCollect(NewsListEntity newsListEntity) {
		CollectionNewsDaoImpl collectionNewsDaoImpl = new CollectionNewsDaoImpl(
				BaseApplication.getInstance());
		return collectionNewsDaoImpl.saveCollectionNews(newsListEntity);
	}

	/**
	 * 根据id删除收藏
	 * 
	 * @param newsId
	 * 
	 */
	public Object[] delCollectionInfo(String newsId) {
		// Slot 0 holds a success or failure message string and slot 1 a Boolean; both come from
		// the same delete cancelCollection uses, so an id with no rows reports failure.
		Object[] resulet=new Object[2];
		CollectionNewsDaoImpl collectionNewsDaoImpl=new CollectionNewsDaoImpl(BaseApplication.getInstance());
		boolean delCollection=collectionNewsDaoImpl.delcollectionNewsId(newsId);
		if(delCollection){
			resulet[0]="删除成功";
			resulet[1]=true;
		}else{
			resulet[0]="删除失败";
			resulet[1]=false;
		}
		return resulet;
	}

}

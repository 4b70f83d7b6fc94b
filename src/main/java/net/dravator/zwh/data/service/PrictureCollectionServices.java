/*
 * Thin layer over CollectionPritureDaoImpl for saved pictures: every method creates a new DAO from
 * the application instance and forwards to it, and delCollectionInfo turns the delete result into
 * a message and flag pair.
 */
package net.dravator.zwh.data.service;

import java.util.ArrayList;

import net.dravator.zwh.application.BaseApplication;
import net.dravator.zwh.db.impl.CollectionPritureDaoImpl;
import net.dravator.zwh.entity.NewsListEntity;

public class PrictureCollectionServices {
	/**
	 * 查询所有收藏信息
	 * 
	 */
	public ArrayList<Object> findAllCollection() {
		
		CollectionPritureDaoImpl collectionPritureDaoImpl = new CollectionPritureDaoImpl(
				BaseApplication.getInstance());
		// The DAO's list is returned as is, with no copying or filtering.
		ArrayList<Object> alPrictures = collectionPritureDaoImpl
				.findCollectionPricture();
		return alPrictures;
	}

	/**
	 * 根据收藏信息id，取消收藏信息
	 * 
	 * @param prictureId
	 */
	public boolean cancelCollection(String prictureId) {
		CollectionPritureDaoImpl collectionPritureDaoImpl = new CollectionPritureDaoImpl(
				BaseApplication.getInstance());
		return collectionPritureDaoImpl.delCollectionPrictureId(prictureId);
	}

	/**
	 * 根据id删除收藏
	 * 
	 * @param prictureId
	 * 
	 */
	public Object[] delCollectionInfo(String prictureId) {
		// Slot 0 holds a success or failure message and slot 1 the matching Boolean; the delete is
		// the same call cancelCollection makes.
		Object[] resulet=new Object[2];
		CollectionPritureDaoImpl collectionPritureDaoImpl=new CollectionPritureDaoImpl(BaseApplication.getInstance());
		boolean delCollection=collectionPritureDaoImpl.delCollectionPrictureId(prictureId);
		if(delCollection){
			resulet[0]="删除成功";
			resulet[1]=true;
		}else{
			resulet[0]="删除失败";
			resulet[1]=false;
		}
		return resulet;
	}

	/**
	 * 判断该图片此刻是否收藏
	 * 
	 * @param prictureId
	 */
	public boolean isCollection(String prictureId) {
		CollectionPritureDaoImpl collectionPritureDaoImpl = new CollectionPritureDaoImpl(
				BaseApplication.getInstance());
		return collectionPritureDaoImpl.isExistsCollectionPricture(prictureId);
	}

	/**
	 * 数据库收集信息
	 * 
	 * @param newsListEntity
	 */
	public boolean addCollect(NewsListEntity newsListEntity) {
		// Takes a NewsListEntity rather than a picture type, because the picture DAO's save method
		// is declared on that entity.
		CollectionPritureDaoImpl collectionPritureDaoImpl = new CollectionPritureDaoImpl(
				BaseApplication.getInstance());
		return collectionPritureDaoImpl.saveCollectionPricture(newsListEntity);
	}
}

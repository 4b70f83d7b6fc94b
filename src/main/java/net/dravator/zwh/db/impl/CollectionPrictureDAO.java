/*
 * Declares the saved-picture operations: insert from a NewsListEntity, existence check and delete
 * by prictureId, delete all and list all, with each write answered by a success boolean.
 */
package net.dravator.zwh.db.impl;

import java.util.ArrayList;

import net.dravator.zwh.entity.NewsListEntity;

public interface CollectionPrictureDAO {

	/**
	 * 收藏图片
	 * @param newsListEntity
	 */
	public boolean saveCollectionPricture(NewsListEntity newsListEntity);
	
	/**
	 * 检验产品是否被收藏
	 * @param prictureId
	 */
	public boolean isExistsCollectionPricture(String prictureId);
	
	/**
	 * 删除所有收藏产品
	 */
	public boolean delAllCollectionPricture();
	
	/**
	 * 根据id删除该收藏产品
	 * @param prictureId
	 */
	public boolean delCollectionPrictureId(String prictureId);
	
	/**
	 * 获取所有收藏产品信息
	 */
	public ArrayList<Object> findCollectionPricture();
}

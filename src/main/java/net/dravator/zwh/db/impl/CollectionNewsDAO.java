/*
 * Declares the saved-news operations: insert, existence check, delete all, delete by id and list
 * all; CollectionNewsDaoImpl implements them, and each write reports success as a boolean.
 */
package net.dravator.zwh.db.impl;

import java.util.ArrayList;

import net.dravator.zwh.entity.NewsListEntity;

public interface CollectionNewsDAO {

	/**
	 * 收藏彩事新闻
	 * @param newsListEntity
	 */
	public boolean saveCollectionNews(NewsListEntity newsListEntity);
	
	/**
	 * 检验彩事新闻是否被收藏
	 * @param newsId
	 */
	public boolean isExistsCollectionNews(String newsId);
	
	/**
	 * 删除所有收藏彩事新闻
	 */
	public boolean delAllCollectionNews();
	
	/**
	 * 根据id删除该收藏彩事新闻
	 * @param newsId
	 */
	public boolean delcollectionNewsId(String newsId);
	
	/**
	 * 获取所有收藏彩事新闻信息
	 */
	public ArrayList<Object> findCollectionNews();
	
}

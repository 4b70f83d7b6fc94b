/*
 * Declares the saved-paike operations: insert, existence check by paikeId, delete all, delete by
 * id and list all; each write answers with a boolean that CollectionPaikeDaoImpl fills.
 */
package net.dravator.zwh.db.impl;

import java.util.ArrayList;

import net.dravator.zwh.entity.PaikeListEntity;

public interface CollectionPaikeDAO {
	/**
	 * 保存收藏拍客
	 * 
	 * @param paikeListEntity
	 */
	public boolean saveCollectionPakie(PaikeListEntity paikeListEntity);

	/**
	 * 判断是否存在该拍客
	 * 
	 * @param paikeId
	 */
	public boolean isExistsCollectionPaike(String paikeId);

	/**
	 * 删除所有收藏拍客
	 */
	public boolean delAllCollectionPaikes();

	/**
	 * 删除指定收藏拍客
	 * 
	 * @param paikeId
	 */
	public boolean delcollectionPaikeId(String paikeId);

	/**
	 * 查找所有收藏拍客
	 */
	public ArrayList<Object> findCollectionPaikes();

}

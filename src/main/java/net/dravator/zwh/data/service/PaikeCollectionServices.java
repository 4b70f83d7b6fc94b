/*
 * Thin layer over CollectionPaikeDaoImpl for saved paike items; it builds a fresh DAO from the
 * application instance on every call and returns its result unchanged, apart from
 * delCollectionInfo.
 */
package net.dravator.zwh.data.service;

import java.util.ArrayList;

import net.dravator.zwh.application.BaseApplication;
import net.dravator.zwh.db.impl.CollectionPaikeDaoImpl;
import net.dravator.zwh.entity.PaikeListEntity;

public class PaikeCollectionServices {
	/**
	 * 查询所有拍客
	 * 
	 */
	public ArrayList<Object> findAllCollection() {
		CollectionPaikeDaoImpl collectionPaikeDaoImpl = new CollectionPaikeDaoImpl(BaseApplication.getInstance());
		// Null when the table is empty or the query fails.
		ArrayList<Object> alObjects = collectionPaikeDaoImpl.findCollectionPaikes();
		return alObjects;
	}

	/**
	 * 检查是否收藏
	 * 
	 * @param paikeId
	 * 
	 */
	public boolean checkCollect(String paikeId) {
		CollectionPaikeDaoImpl collectionPaikeDaoImpl = new CollectionPaikeDaoImpl(BaseApplication.getInstance());
		// True if any row has this paikeId; a failed query reports false.
		return collectionPaikeDaoImpl.isExistsCollectionPaike(paikeId);
	}

	/**
	 * 根据Paikeid取消该拍客
	 * 
	 * @param paikeId
	 */
	public boolean cancelCollect(String paikeId) {
		CollectionPaikeDaoImpl collectionPaikeDaoImpl = new CollectionPaikeDaoImpl(BaseApplication.getInstance());
		return collectionPaikeDaoImpl.delcollectionPaikeId(paikeId);
	}

	/**
	 * 保存拍客
	 * 
	 */
	public boolean addCollect(PaikeListEntity paikeListEntity) {
		CollectionPaikeDaoImpl collectionPaikeDaoImpl = new CollectionPaikeDaoImpl(BaseApplication.getInstance());
		// Inserts without looking for an existing row, so the same paikeId saved twice gives two
		// rows.
		return collectionPaikeDaoImpl.saveCollectionPakie(paikeListEntity);
	}

	/**
	 * 根据id删除收藏
	 * 
	 * @param paikeId
	 */
	public Object[] delCollectionInfo(String paikeId) {
		// Returns a message string in slot 0 and a Boolean in slot 1, both from the same delete
		// that cancelCollect runs.
		Object[] resulet=new Object[2];
		CollectionPaikeDaoImpl collectionPaikeDaoImpl=new CollectionPaikeDaoImpl(BaseApplication.getInstance());
		boolean delCollection=collectionPaikeDaoImpl.delcollectionPaikeId(paikeId);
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

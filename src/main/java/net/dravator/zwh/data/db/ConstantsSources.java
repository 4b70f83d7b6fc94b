/*
 * Holds the database file name, version, table names, create statements and column names that
 * SQLiteHelper and the DAO classes share, so each column is spelled once and used for both writing
 * and reading.
 */
package net.dravator.zwh.data.db;

public interface ConstantsSources {
	
	/**更改请在此更改*/
	String DATABASENAME = "zwh1.0.db";
	/**
	 * Raising this makes SQLiteHelper drop and recreate all three tables, which discards every
	 * saved collection.
	 */
	int databaseVersion = 1;
	/**
	 * The id-like columns in these tables carry no unique constraint, so saving the same id twice
	 * stores two rows, and deleting by id removes every match.
	 */
	String TABLE_COLLECTION_NEWS = "tab_collection_news";
	String TABLE_COLLECTION_PRICTURE="tab_collect_pricture";
	String TABLE_COLLECTION_PAIKE="tab_collect_paike";
	// 表--彩事新闻（收藏新闻）
	String CREATE_TABLE_COLLECTION_NEWS_SQL = "create table  if not exists "
			+ TABLE_COLLECTION_NEWS
			+ "(_id Integer primary key autoincrement, id varchar(20) , title varchar(20) , columnTitle varchar(20) , imgUrl varchar(20) , typeId varchar(20) , Attribute varchar(20) , comment varchar(20) )";
	
	
	// 表--产品（收藏图片）
	String CREATE_TABLE_COLLECTION_PRICTURE_SQL = "create table  if not exists "
			+ TABLE_COLLECTION_PRICTURE
			+ "(_id Integer primary key autoincrement, prictureId varchar(20) , tid varchar(20) , title varchar(20) , Attribute varchar(20) , AttributeOfNew varchar(20) , comment varchar(20) , imgUrl varchar(20) )";
	
	// 表--产品（收藏拍客）
		String CREATE_TABLE_COLLECTION_PAIKE_SQL = "create table  if not exists "
				+ TABLE_COLLECTION_PAIKE
				+ "(_id Integer primary key autoincrement, paikeId varchar(20) , title varchar(20) , voideurl varchar(20) , newscontent varchar(20) , imgUrl varchar(20) , comment varchar(20) )";

	/* column names */
	static final String COLLECTION_NEWS_KEY = "_id";
	// 收藏彩事新闻列表
	static final String COLLECTION_NEWS_ID = "id";
	/**
	 * The picture and paike tables also use this constant, and the comment and imgUrl ones below,
	 * because each has columns with those names; the paike DAO reuses these news constants.
	 */
	static final String COLLECTION_NEWS_TITLE = "title";
	// columnTitle为新闻栏目标题
	static final String COLLECTION_COLUMN_TITLE = "columnTitle";
	static final String COLLECTION_NEWS_COMMENT = "comment";
	static final String COLLECTION_NEWS_IMAGEURL = "imgUrl";
	// typeId为栏目id
	static final String COLLECTION_NEWS_TYPEID = "typeId";
	// Attribute视频图集辨别标识
	static final String COLLECTION_NEWS_ATTRIBUTE = "Attribute";
	
	
	// 图片表（tab_collect_pricture）中收藏图片
	static final String COLLECTION_TYPE_ID = "tid";
	/**
	 * Same string as the news Attribute column; each table keeps its own constant for it.
	 */
	static final String COLLECTION_PRICTUER_ATTRIBUTE = "Attribute";
	static final String COLLECTION_PRICTUER_ATTRIBUTEOFNEW = "AttributeOfNew";
	static final String COLLECTION_PRICTUER_ID = "prictureId";
	static final String COLLECTION_PRICTUER_URL = "imgUrl";
	static final String COLLECTION_PRICTUER_TITLE = "title";
	static final String COLLECTION_PRICTUER_COMMENT = "comment";
	
	/* 拍客 */
	static final String COLLECTION_PAIKE_ID = "paikeId";
	static final String COLLECTION_PAIKE_VOIDEURL = "voideurl";
	static final String COLLECTION_PAIKE_NEWSCONTENT = "newscontent";
	
}

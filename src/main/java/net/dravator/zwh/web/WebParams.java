package net.dravator.zwh.web;

/**
 * 请求网络参数已经参数
 *
 *
 */
public interface WebParams {
	
	String BBS_WEB_URL = "http://forum.example";

	int PAGESIZE = 20;

	//回帖 
	String COMMENT_TYPENEWS = "102000";
	
	// 评论--- 拍客
	String COMMENT_PAIKE = "108000";
	
	//评论--- 曝料
	String COMMENT_TYPE_BAOLIAO = "109000";
	
	
	String INDEX_TYPE_TOUTIAO ="102001";//头条
	String INDEX_TYPE_NEWS = "102002";
	String INDEX_TYPE_PICTURE = "102003";//图片
	String INDEX_TYPE_SPECIAL = "102004";//专题
	
	//爆料
	String HOT_BID = "109001";//热门
	String NEW_BID = "109002";//最新
	String MY_BID = "109003";//我的
	
	//拍客
	String BID_NIKE = "110001";//有雷
	String BID_NOT_NIKE = "110002";//无雷
	
	
	String ATTENTION_OPER = "0"; 		//关注
	String ADD_ATTENTION_OPER = "1"; 		//添加关注
	String CANCEL_ATTENTION_OPER = "0"; 	//取消关注
	
	String FANS_OPER = "1"; 		//添加关注
	
	//发表帖子code
	String RELEASE_BBS_CODE = "106003";
	String REPLY_BBS_CODE = "106004";//回复帖子
	
}

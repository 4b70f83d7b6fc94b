package net.dravator.zwh.web;

/**
 * 网络访问地址
 *
 *
 */
public interface WebAccessUrl {

	/** web 服务器域名地址 */
	String Domain_name = "http://app.example:8088";

	/** 接口地址 */
	String NameSpace = "http://tempuri.org/";
	
	/** 接口地址 */
	String WebUrl = Domain_name+"/ClientInterface.asmx";
	
	/** 接口地址 */
	String QQLOGIN_URL = "http://oauth.example/connectQQ/connect/oauth/index.php";
	
	
	/** 关于我们界面的网址 */
	String ABOUT = Domain_name+"/About.aspx";
	/** PUSH接口地址 */
	String PushUrl = Domain_name+"/api_push_state.ashx";
	
	String ContentPushUrl = Domain_name+"/api_push.ashx";
	
	/**
	 * Only WebDataSubmitUtil.getWebServiceDataTongji posts here. It uses the same NameSpace and
	 * the same SOAP header as calls to WebUrl.
	 */
	String TongjiWebUrl = Domain_name+"/StatInterface.asmx";
	
	/** 发布活动 url */
	String wsBBSFtp = "wsBBSFtp";
	/** 发布活动 code --- 变量 */
	String wsBBSFtp_Code = "Code";
	
	
	/** 主界面新闻列表 url */
	String wsTypeRssList_MethodName = "wsTypeRssList";
	/** 主界面新闻列表 tid --- 变量 */
	String wsTypeRessList_tid = "tid";
	/** 主界面最新订阅列表 url */
	String wsTypeUserRssList_MethodName = "wsTypeUserRssList";


	/** 主界面新闻定阅请求 url */
	String wsTypeRss_MethodName = "wsTypeRss";
	/** 主界面新闻定阅请求 tid --- 变量 */
	String wsTypeRss_tid = "tid";
	/** 主界面新闻定阅请求 oper --- 变量 */
	String wsTypeRss_oper = "oper";
	
	/** BBS列表分类 type --- tid*/
	String wsBBSList = "wsBBSList";
	/**
	 * The keys for wsBBSList are tid and uid. The order in which a caller adds them to the params
	 * list is the order the properties appear in the request.
	 */
	String wsBBSList_tid = "tid";
	String wsBBSList_uid = "uid";
	
	
	/** 个人中心 获取贴子信息列表 type --- tid*/
	String wsBBSPostList = "wsBBSPostList";
	/**
	 * wsBBSPostList is paged by currPage. myuid is a different key from the plain uid used by
	 * other methods, so the two cannot be swapped.
	 */
	String wsBBSPostList_tid = "tid";
	String wsBBSPostList_currPage = "currPage";
	String wsBBSPostList_myuid = "myuid";
	
	
	/** 个人中心 帖子详情*/
	String wsBBSPostDetail = "wsBBSPostDetail";
	
	
	/** 个人中心 用户信息*/
	String wsUserMessage = "wsUserMessage";
	/**
	 * This holds the same string as wsUserMessage, so either constant yields the same SOAP method.
	 */
	String wsUserMessage_MethodName = "wsUserMessage";
	//参数
	String wsUserMessage_myuid = "myuid";
	String wsUserMessage_uid = "uid";
	
	/** 个人中心 编辑用户信息*/
	String wsEditUserInfo = "wsEditUserInfo";
	//参数
	String wsEditUserInfo_uid = "uid";
	/**
	 * The wsEditUserInfo keys start with a capital letter except uid and sex. The server receives
	 * them with exactly this case.
	 */
	String wsEditUserInfo_Name = "Name";
	String wsEditUserInfo_sex = "sex";
	String wsEditUserInfo_BirthDay = "BirthDay";
	String wsEditUserInfo_Address = "Address";
	String wsEditUserInfo_FeelStatus = "FeelStatus";
	String wsEditUserInfo_Friends = "Friends";
	
	
	/** 个人中心 个人中心-头像上传 */
	String wsEditUserImgInfo_MethodName = "wsEditUserImgInfo";
	//参数
	String wsEditUserImgInfo_uid = "uid";
	/**
	 * The key here is "ImgUrl". The post and reply methods use "ImgUrlPath" instead.
	 */
	String wsEditUserImgInfo_ImgUrl = "ImgUrl";
	
	
	/** 个人中心 个人中心-发送私信 */
	String wsSendPrivateLetter = "wsSendPrivateLetter";
	//参数
	String wsSendPrivateLetter_Content = "Content";
	/**
	 * wsSendPrivateLetter uses the key "myid", while wsUserMessage and wsBBSPostList use "myuid".
	 */
	String wsSendPrivateLetter_myid = "myid";
	String wsSendPrivateLetter_uid = "uid";
	
	
	/** 登陆 个人中心-登陆接口 */
	String wsUserLogin_MethodName = "wsUserLogin";
	//参数
	String wsUserLogin_account = "account";
	/**
	 * Login sends only account and password.
	 */
	String wsUserLogin_password = "password";
	
	
	/** 登陆 注册-接口 */
	String wsUserReg_MethodName = "wsUserReg";
	//参数
	String wsUserReg_account = "account";
	/**
	 * Registration adds email to the two keys used for login.
	 */
	String wsUserReg_password = "password";
	String wsUserReg_email = "email";
	
	
	
	/** 个人中心 安全退出 */
	String wsAuthorize_MethodName = "wsAuthorize";
	//参数
	String wsAuthorize_operid = "operid";
	
	
	
	
	
	/** 个人中心 我的发帖列表 */
	String wsBBSMyList = "wsBBSMyList";
	//参数
	String wsBBSMyList_currPage = "currPage";
	/**
	 * The "my posts" list is paged by currPage for the user given in uid.
	 */
	String wsBBSMyList_uid = "uid";
	
	
	/** 个人中心 我的回贴列表 */
	String wsBBSUserPostList = "wsBBSUserPostList";
	//参数
	String wsBBSUserPostList_currPage = "currPage";
	/**
	 * The "my replies" list takes the same two keys as wsBBSMyList.
	 */
	String wsBBSUserPostList_uid = "uid";
	
	
	
	/** 个人中心  发布话题 */
	String wsBBSUserPost = "wsBBSUserPost";
	//参数
	String wsBBSUserPost_uid = "uid";
	/**
	 * This topic belongs to the board given in tid. lng and lat carry a location with the post.
	 */
	String wsBBSUserPost_tid = "tid";
	String wsBBSUserPost_title = "title";
	String wsBBSUserPost_comment = "comment";
	String wsBBSUserPost_lng = "lng";
	String wsBBSUserPost_lat = "lat";
	/**
	 * The constant is named ImgUrl, but the key actually sent is "ImgUrlPath".
	 */
	String wsBBSUserPost_ImgUrl = "ImgUrlPath";
	
	
	
	/** 个人中心 回复帖子 */
	String wsBBSUserReplyPost = "wsBBSUserReplyPost";
	//参数
	String wsBBSUserReplyPost_uid = "uid";
	/**
	 * A reply points at its post through pid rather than tid.
	 */
	String wsBBSUserReplyPost_pid = "pid";
	String wsBBSUserReplyPost_comment = "comment";
	String wsBBSUserReplyPost_lng = "lng";
	String wsBBSUserReplyPost_lat = "lat";
	/**
	 * As with posting, the key sent is "ImgUrlPath".
	 */
	String wsBBSUserReplyPost_ImgUrl = "ImgUrlPath";
	
	
	/** 个人中心 -商务合作- 发送建议 */
	String wsUserSugges_MethodName = "wsUserSugges";
	//参数
	String wsUserSugges_uid = "uid";
	/**
	 * The suggestion carries uid, email and content.
	 */
	String wsUserSugges_email = "email";
	String wsUserSugges_content = "content";
	
	
	/** 个人中心  -- 版本升级 */
	String wsAppDownLoad_methodName = "wsAppDownLoad";
	//参数
	String wsAppDownLoad_currPage = "currPage";
	
	
	
	
	
	/** 个人中心 评论列表 */
	String wsBBSRssOper_MethodName = "wsBBSRssOper";
	//参数
	String wsBBSRssOper_id = "id";
	
	
	
	/** 个人中心 帖子回复列表 */
	String wsBBSPostReplyList = "wsBBSPostReplyList";
	//参数
	String wsBBSPostReplyList_IsthreadStarter = "IsthreadStarter";
	/**
	 * "IsthreadStarter" goes out with exactly this mixed case.
	 */
	String wsBBSPostReplyList_pid = "pid";
	String wsBBSPostReplyList_currPage = "currPage";
	
	/** 个人中心  收藏帖子*/
	String wsCollectBBSPost = "wsCollectBBSPost";
	//参数
	String wsCollectBBSPost_uid = "uid";
	/**
	 * Collecting a post takes tid here, not pid.
	 */
	String wsCollectBBSPost_tid = "tid";
	
	/** 个人中心  收藏贴子列表*/
	String wsCollectBBSPostList = "wsCollectBBSPostList";
	//参数
	String wsCollectBBSPostList_uid = "uid";
	/**
	 * The collected-posts list is paged by currPage.
	 */
	String wsCollectBBSPostList_currPage = "currPage";
	
	
	/** 个人中心  删除贴子*/
	String wsDelBBSPost = "wsDelBBSPost";
	//参数
	String wsDelBBSPost_tid = "tid";
	
	/** 个人中心  删除回帖*/
	String wsDelBBSPostReply = "wsDelBBSPostReply";
	//参数
	String wsDelBBSPostReply_tid = "tid";
	/**
	 * Deleting a reply sends both tid and pid.
	 */
	String wsDelBBSPostReply_pid = "pid";
	
	
	
	/** 个人中心 新闻服务 type --- tid*/
	String wsBBSResOper_oper = "oper";
	/**
	 * These keys for the news service have capitalised Title but lower-case parentid and
	 * parentName.
	 */
	String wsBBSResOper_Title = "Title";
	String wsBBSResOper_parentid = "parentid";
	String wsBBSResOper_parentName = "parentName";
	
	
	
	/** 获取置顶新闻 */
	String wsNewsTopList_MethodName = "wsNewsTopList";
	//参数
	String wsNewsTopList_tid = "tid";
	
	
	/** 新闻服务 新闻列表 */
	String wsNewsClapList_MethodName = "wsNewsClapList";
	//参数
	String wsNewsClapList_currPage = "currPage";
	/**
	 * The news list is paged by currPage within the category tid.
	 */
	String wsNewsClapList_tid = "tid";
	
	/** 新闻服务 新闻首页 */
	String wsNewsClapIndex_MethodName = "wsNewsClapIndex";
	
	/** 新闻服务 精彩图集列表 */
	String wsNewsImage_MethodName = "wsNewsImage";
	//参数
	String wsNewsImage_tid = "tid";
	/**
	 * The gallery request uses "Attribute" with a capital A, whereas the comment methods send
	 * "attribute".
	 */
	String wsNewsImage_id = "id";
	String wsNewsImage_attribute = "Attribute";
	String wsNewsImage_attributeOfNew = "AttributeOfNew";
	String wsNewsImage_atlasTitle = "AtlasTitle";
	
	/** 获取新闻内容请求接口 */
	String wsNewsContent_MethodName = "wsNewsContent";
	//参数
	String wsNewsContent_tid = "tid";
	/**
	 * The news content request identifies an item by both tid and id.
	 */
	String wsNewsContent_id = "id";
	/**
	 * IsShowPic is sent as an extra key beside tid and id.
	 */
	String wsNewsContent_IsShowPic = "IsShowPic";
	
	/** 获取新闻搜索列表接口 */
	String wsNewsSearchList_MethodName = "wsNewsSearchList";
	//参数
	String wsNewsSearchList_currPage = "currPage";
	/**
	 * The search request is paged by currPage and filtered by searchKey.
	 */
	String wsNewsSearchList_searchKey = "searchKey";
	
	/** 新闻服务 置顶接口 */
	String wsNewsClapTop_MethodName = "wsNewsClapTop";
	
	/** 获取评论列表接口 */
	String wsGetPLList = "wsGetPLList";
	//参数
	String wsGetPLList_uid = "uid";
	/**
	 * The wsGetPLList comment list is paged by currPage for the user in uid.
	 */
	String wsGetPLList_currPage = "currPage";
	
	
	/** 评论接口 */
	String wsUserComment_MethodName = "wsUserComment";
	//参数
	String wsUserComment_uid = "uid";
	/**
	 * The constant is named _id, but the key sent is "progid", the same key that wsUserCommentList
	 * uses.
	 */
	String wsUserComment_id = "progid";
	String wsUserComment_attribute = "attribute";
	String wsUserComment_comment = "comment";
	
	
	/** 获取评论列表接口 */
	String wsUserCommentList_MethodName = "wsUserCommentList";
	//参数
	String wsUserCommentList_progid = "progid";
	/**
	 * attribute goes with progid to choose which comments are listed.
	 */
	String wsUserCommentList_attribute = "attribute";
	String wsUserCommentList_currPage = "currPage";
	
	
	/** 注册用户标识 */
	String wsRadUserLogin_MethodName = "wsRadUserLogin";
	//参数
	String wsRadUserLogin_id = "id";
	
	
	/** 用户统计 */
	String wsStatProgram_MethodName = "wsStatProgram";
	/**
	 * wsStatProgram carries nine keys, from progid through playtime.
	 */
	String wsStatProgram_progid = "progid";
	String wsStatProgram_progname = "progname";
	String wsStatProgram_attribute = "attribute";
	String wsStatProgram_typeid = "typeid";
	String wsStatProgram_typename = "typename";
	String wsStatProgram_userid = "userid";
	String wsStatProgram_progurl = "progurl";
	String wsStatProgram_progtype = "progtype";
	String wsStatProgram_playtime = "playtime";
	
	/** 拍客上传用户内容*/
	String wsPaiKeMethodName = "wsPaiKe";
	//参数
	String wsPaiKeMethod_Uid = "Uid";
	/**
	 * The keys for the wsPaiKe upload start with a capital letter, including "Uid".
	 */
	String wsPaiKeMethod_VodId = "VodId";
	String wsPaiKeMethod_Title = "Title";
	String wsPaiKeMethod_Content = "Content";
	String wsPaiKeMethod_Lable = "Lable";
	
	/**
	 * 上传视频路径
	 */
	String VideoUlr = "http://union.bokecc.com/file/%1$s/%2$s.mp4";
	
	
	/** 私信列表*/
	String wsPrivateLetter = "wsPrivateLetter";
	//参数
	String wsPrivateLetter_currPage = "currPage";
	/**
	 * The private-letter list combines currPage with the pair myid and uid.
	 */
	String wsPrivateLetter_myid = "myid";
	String wsPrivateLetter_uid = "uid";
	
	/** 用户位置信息上传*/
	String wsLocationInfo = "wsLocationInfo";
	//参数
	String wsLocationInfo_currPage = "currPage";
	/**
	 * The location upload is paged by currPage and sends lat and lng.
	 */
	String wsLocationInfo_lat = "lat";
	String wsLocationInfo_lng = "lng";
	
	
	/** 用户位置信息上传*/
	String wsLocationUserInfo = "wsLocationUserInfo";
	//参数
	String wsLocationUserInfo_username = "username";
	/**
	 * This method identifies the user by username instead of uid.
	 */
	String wsLocationUserInfo_lat = "lat";
	String wsLocationUserInfo_lng = "lng";
	
	/** 用户关注更新*/
	String wsUserFansOperate = "wsUserFansOperate";
	//参数
	String wsUserFansOperate_myuid = "myuid";
	/**
	 * The follow update uses myuid and uid for the two users involved.
	 */
	String wsUserFansOperate_uid = "uid";
	/**
	 * WebParams defines ADD_ATTENTION_OPER "1" and CANCEL_ATTENTION_OPER "0" as the values for
	 * oper.
	 */
	String wsUserFansOperate_oper = "oper";
	
	
	/** 用户粉丝列表*/
	String wsUserFansList = "wsUserFansList";
	//参数
	String wsUserFansList_myuid = "myuid";
	/**
	 * The fans list takes the same myuid, uid and oper keys as wsUserFansOperate, plus currPage.
	 */
	String wsUserFansList_uid = "uid";
	String wsUserFansList_oper = "oper";
	String wsUserFansList_currPage = "currPage";
	
	
	
}

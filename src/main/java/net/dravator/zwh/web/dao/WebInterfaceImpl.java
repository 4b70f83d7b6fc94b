/*
 * Wraps the remote calls of one web service behind WebInterface, and WebDataSubmitUtil does the
 * actual exchange. Each method puts its arguments into an ArrayList of BasicNameValuePair. It then
 * passes that list, an operation name string and an entity class to WebDataSubmitUtil, and gets
 * back an ArrayList<Object>. List methods return that list as received. Single-value methods cast
 * its first element and fall back to null or an empty string. Most write methods turn the status
 * of a ResponseStautsEntity into a boolean, with only a case-insensitive "success" counting as
 * true. Apart from the static instance there are no fields, so one call leaves nothing behind for
 * the next.
 */
package net.dravator.zwh.web.dao;

import java.util.ArrayList;
import java.util.List;

import net.dravator.apk.update.UpdateApkVerinfo;
import net.dravator.bbs.BBSGroundEntity;
import net.dravator.bbs.BbsPostListEntity;
import net.dravator.bbs.MyBbsListEntity;
import net.dravator.bbs.PrivateNoteEntity;
import net.dravator.bbs.ReplyPostListEntity;
import net.dravator.largeslideing.RecommentTopEntity;
import net.dravator.paike.PaikeColumnListEntity;
import net.dravator.paike.RecommChidListEntity;
import net.dravator.paike.RecommentListEntity;
import net.dravator.picbrowser.PrictureBrowserEntity;
import net.dravator.subscribe.GroupEntity;
import net.dravator.subscribe.ItemEntity;
import net.dravator.subscribe.ResultEntity;
import net.dravator.zwh.entity.AppEntity;
import net.dravator.zwh.entity.AttentionEntity;
import net.dravator.zwh.entity.BidContentEntity;
import net.dravator.zwh.entity.BidListEntity;
import net.dravator.zwh.entity.CommentEntity;
import net.dravator.zwh.entity.NeabrByLocationEntity;
import net.dravator.zwh.entity.NearByFriendEntity;
import net.dravator.zwh.entity.NewsContentEntity;
import net.dravator.zwh.entity.NewsListEntity;
import net.dravator.zwh.entity.PaikeClapTypeEntity;
import net.dravator.zwh.entity.SixinEntity;
import net.dravator.zwh.entity.StartImgEntity;
import net.dravator.zwh.entity.UserPostsEntity;
import net.dravator.zwh.ftp.FtpEntity;
import net.dravator.zwh.qqlogin.UserDetailEntity;
import net.dravator.zwh.web.ResponseStautsEntity;
import net.dravator.zwh.web.WebDataSubmitUtil;

import org.apache.http.message.BasicNameValuePair;

/**
 * The class declares no instance fields, so the shared instance carries no data between calls;
 * every request list is built fresh inside the method that sends it.
 */
public class WebInterfaceImpl implements WebInterface
{
	/**
	 * Built eagerly when the class is initialised; getWebInterfaceImpl hands this same object to
	 * every caller instead of creating a new one.
	 */
	static WebInterfaceImpl webInterfaceImpl = new WebInterfaceImpl();

	/**
	 * No lazy null check is needed, because the static initialiser has already run before this
	 * method can be called.
	 */
	public static WebInterfaceImpl getWebInterfaceImpl()
	{
		return webInterfaceImpl;
	}

	@Override
	public String wsStartImage(int res)
	{
		// Defaults to an empty string rather than null, so a null or empty result list returns ""
		// to the caller.
		String startImgUrl = "";
		ArrayList<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		// Every pair value is a string, so the int is written out as decimal text: res 2 is sent
		// as "2" under the key "Res".
		params.add(new BasicNameValuePair("Res", new StringBuilder().append(res).toString()));
		ArrayList<Object> alResult = WebDataSubmitUtil.getWebServiceData(params, StartImgEntity.class, "wsStartImage");
		// Only the first element is read and cast to StartImgEntity. If its image URL is null,
		// null is returned despite the empty-string default.
		if (alResult != null && alResult.size() > 0)
		{
			StartImgEntity startImgEntity = ((StartImgEntity) alResult.get(0));
			startImgUrl = startImgEntity.getImgUrl();
		}
		return startImgUrl;
	}

	@Override
	public ArrayList<Object> wsTypeRessList(ArrayList<BasicNameValuePair> valuePairs)
	{
		// The operation string is "wsTypeRssList", which is spelled differently from this method's
		// name. The string, not the Java name, is what WebDataSubmitUtil receives.
		return WebDataSubmitUtil.getWebServiceData(valuePairs, GroupEntity.class, "wsTypeRssList");
	}

	@Override
	public ArrayList<Object> wsTypeUserRssList()
	{

		// Passes null as the parameter list, so no pairs are supplied; wsBBSMyList passes an empty
		// list instead.
		return WebDataSubmitUtil.getWebServiceData(null, ItemEntity.class, "wsTypeUserRssList");
	}

	/**
	 * 提交爆料信息
	 * 
	 * @param attribute
	 * @param uid
	 *            用户标识
	 * @param content
	 *            爆料内容
	 * @param mobile
	 * @param lat
	 *            纬度
	 * @param lng
	 *            经度
	 * @param img
	 *            图片地址
	 * @param PositionPath
	 *            用户地址
	 */
	@Override
	public boolean wsBid(String attribute, String uid, String content, String mobile, String lat, String lng, String img, String PositionPath)
	{
		// Starts false, so a null list, an empty list or any status other than success all report
		// failure.
		boolean result = false;
		ArrayList<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		// The key strings, including the capitalised "PositionPath", are what the request carries.
		// The pairs are added in their own order, not the order of the Java parameters.
		params.add(new BasicNameValuePair("content", content));
		params.add(new BasicNameValuePair("attribute", attribute));
		params.add(new BasicNameValuePair("uid", uid));
		params.add(new BasicNameValuePair("mobile", mobile));
		params.add(new BasicNameValuePair("img", img));
		params.add(new BasicNameValuePair("lat", lat));
		params.add(new BasicNameValuePair("lng", lng));
		params.add(new BasicNameValuePair("PositionPath", PositionPath));
		// The reply is read as ResponseStautsEntity, and only its status decides the boolean.
		ArrayList<Object> alResult = WebDataSubmitUtil.getWebServiceData(params, ResponseStautsEntity.class, "wsBid");
		if (alResult != null && alResult.size() > 0)
		{
			ResponseStautsEntity responseStautsEntity = (ResponseStautsEntity) alResult.get(0);
			// Lowercasing first makes the test case-insensitive: "SUCCESS" or "Success" give true,
			// while "fail" or "ok" leave the result false.
			if (responseStautsEntity.getStatus().toLowerCase().equals("success"))
			{
				result = true;
			}
		}
		return result;
	}

	@Override
	public FtpEntity wsBidFtp()
	{
		// Stays null when the service returns no element, so callers have to check it before use.
		FtpEntity ftpEntity = null;
		ArrayList<Object> alResult = WebDataSubmitUtil.getWebServiceData(null, FtpEntity.class, "wsBidFtp");
		if (alResult != null && alResult.size() > 0)
		{
			ftpEntity = (FtpEntity) alResult.get(0);
		}
		return ftpEntity;
	}

	/**
	 * 爆料列表
	 * 
	 * @param attribute
	 * @param currentPage
	 *            当前页码
	 * @param uid
	 *            用户标识
	 * @return
	 */
	@Override
	public ArrayList<Object> wsBidList(String attribute, int currentPage, String uid)
	{
		ArrayList<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		params.add(new BasicNameValuePair("attribute", attribute));
		// The page number is sent as decimal text under "currPage": currentPage 3 becomes "3".
		params.add(new BasicNameValuePair("currPage", new StringBuilder().append(currentPage).toString()));
		params.add(new BasicNameValuePair("uid", uid));
		// The list is returned exactly as received, so null or empty handling is left to the
		// caller.
		ArrayList<Object> alResult = WebDataSubmitUtil.getWebServiceData(params, BidListEntity.class, "wsBidList");
		return alResult;
	}

	/**
	 * 提交评论
	 * 
	 * @param uid
	 *            用户标识
	 * @param newId
	 *            新闻标识
	 * @param comment
	 *            评论内容
	 * @return
	 */
	@Override
	public boolean wsUserComment(String uid, String newId, String comment)
	{
		// Builds pairs under "uid", "NewsId" and "comment". The list-based wsUserComment overload
		// further down takes pairs the caller has already built.
		ArrayList<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		params.add(new BasicNameValuePair("uid", uid));
		params.add(new BasicNameValuePair("NewsId", newId));
		params.add(new BasicNameValuePair("comment", comment));
		ArrayList<Object> alResult = WebDataSubmitUtil.getWebServiceData(params, StartImgEntity.class, "");
		if (alResult != null && alResult.size() > 0)
		{

		}
		return false;
	}

	/**
	 * 爆料内容
	 * 
	 * @param progid
	 *            爆料标识
	 * @param bid
	 *            爆料类型
	 * @param attribute
	 *            平台编号
	 * @return
	 */
	@Override
	public BidContentEntity wsBidContent(String progid, String bid, String attribute)
	{
		// The mapping renames two values: bid goes out as "bidTypeId", and attribute as
		// "Attribute" with a capital A.
		ArrayList<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		params.add(new BasicNameValuePair("progid", progid));
		params.add(new BasicNameValuePair("Attribute", attribute));
		params.add(new BasicNameValuePair("bidTypeId", bid));
		ArrayList<Object> alResult = WebDataSubmitUtil.getWebServiceData(params, BidContentEntity.class, "wsBidContent");

		// Null unless at least one element comes back, in which case the first is cast to
		// BidContentEntity.
		BidContentEntity bidContentEntity = null;
		if (alResult != null && alResult.size() > 0)
		{
			bidContentEntity = (BidContentEntity) alResult.get(0);
		}
		return bidContentEntity;
	}

	/**
	 * Rss TypeID列表
	 * 
	 * @param tid
	 *            Rss TypeId
	 * @param currPage
	 *            当前页码
	 * @return
	 */
	@Override
	public ArrayList<Object> wsNewsList(String tid, int currPage)
	{
		ArrayList<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		params.add(new BasicNameValuePair("tid", tid));
		// Formats the int page as decimal text, as wsBidList does: currPage 1 is sent as "1".
		params.add(new BasicNameValuePair("currPage", new StringBuilder().append(currPage).toString()));
		ArrayList<Object> alResult = WebDataSubmitUtil.getWebServiceData(params, NewsListEntity.class, "wsNewsList");
		return alResult;
	}

	/**
	 * Rss 类型列表
	 * 
	 */
	@Override
	public ArrayList<Object> wsTypeRss(ArrayList<BasicNameValuePair> valuePairs)
	{
		// The caller supplies all pairs; this method only fixes the operation name and
		// ResultEntity as the element type.
		return WebDataSubmitUtil.getWebServiceData(valuePairs, ResultEntity.class, "wsTypeRss");
	}

	/**
	 * 头条链接列表
	 * 
	 */
	@Override
	public ArrayList<Object> wsNewsTopList(ArrayList<BasicNameValuePair> valuePairs)
	{
		// Uses NewsListEntity, the same element type as wsNewsList and wsNewsSearchList, so all
		// three return lists of the same shape.
		return WebDataSubmitUtil.getWebServiceData(valuePairs, NewsListEntity.class, "wsNewsTopList");
	}

	/**
	 * 新闻详细
	 * 
	 * @param valuePairs
	 * @return
	 */
	@Override
	public ArrayList<Object> wsNewsContent(ArrayList<BasicNameValuePair> valuePairs)
	{
		// Returns the whole list, not a single element, so the caller picks the detail entry it
		// needs.
		return WebDataSubmitUtil.getWebServiceData(valuePairs, NewsContentEntity.class, "wsNewsContent");
	}

	/**
	 * 图集浏览
	 * 
	 * @param newsListEntity
	 * @return
	 */
	@Override
	public ArrayList<Object> wsNewsImage(NewsListEntity newsListEntity)
	{
		// The pairs come from an existing list item, so newsListEntity must not be null: its
		// getters are called without a check. A null getter value goes into its pair unchanged.
		ArrayList<BasicNameValuePair> valuePairs = new ArrayList<BasicNameValuePair>();
		valuePairs.add(new BasicNameValuePair("id", newsListEntity.getId()));
		valuePairs.add(new BasicNameValuePair("tid", newsListEntity.getTypeid()));
		// The item title is sent under "AtlasTitle", and AttributeOfNew has its own key next to
		// "Attribute".
		valuePairs.add(new BasicNameValuePair("AtlasTitle", newsListEntity.getTitle()));
		valuePairs.add(new BasicNameValuePair("Attribute", newsListEntity.getAttribute()));
		valuePairs.add(new BasicNameValuePair("AttributeOfNew", newsListEntity.getAttributeOfNew()));
		return WebDataSubmitUtil.getWebServiceData(valuePairs, PrictureBrowserEntity.class, "wsNewsImage");
	}

	/**
	 * 新闻搜索
	 * 
	 * @param valuePairs
	 * @return
	 */
	@Override
	public ArrayList<Object> wsNewsSearchList(ArrayList<BasicNameValuePair> valuePairs)
	{
		return WebDataSubmitUtil.getWebServiceData(valuePairs, NewsListEntity.class, "wsNewsSearchList");
	}

	/**
	 * 派客 推荐Top
	 * 
	 * @return
	 */
	@Override
	public ArrayList<Object> wsNewsClapTop()
	{
		// Takes no arguments and sends a null parameter list, asking only for RecommentTopEntity
		// elements.
		return WebDataSubmitUtil.getWebServiceData(null, RecommentTopEntity.class, "wsNewsClapTop");
	}

	/**
	 * 派客首页
	 * 
	 * @return
	 */
	@Override
	public ArrayList<Object> wsNewsClapListIndex()
	{
		// Uses the six-argument form of getWebServiceData. It takes the operation name first, then
		// a parent class RecommentListEntity, a child class RecommChidListEntity and the two key
		// strings "List" and "listdata".
		return WebDataSubmitUtil.getWebServiceData(null, "wsNewsClapIndex", RecommentListEntity.class, RecommChidListEntity.class, "List", "listdata");
	}

	/**
	 * 派客 列表
	 * 
	 * @param valuePairs
	 * @return
	 */
	@Override
	public ArrayList<Object> wsNewsClapList(ArrayList<BasicNameValuePair> valuePairs)
	{
		// Forwards the caller's pairs unchanged and maps the reply to PaikeColumnListEntity.
		return WebDataSubmitUtil.getWebServiceData(valuePairs, PaikeColumnListEntity.class, "wsNewsClapList");
	}

	/**
	 * 派客 类别
	 * 
	 * @return
	 */
	@Override
	public ArrayList<Object> wsNewsClapType()
	{
		// Sends a null parameter list, like wsNewsClapTop, and maps the reply to
		// PaikeClapTypeEntity.
		return WebDataSubmitUtil.getWebServiceData(null, PaikeClapTypeEntity.class, "wsNewsClapType");
	}

	/**
	 * 在痛秀 提交咨询
	 * 
	 * @return
	 */
	@Override
	public ArrayList<Object> wsUserComment(ArrayList<BasicNameValuePair> valuePairs)
	{
		// This overload sends caller-built pairs to "wsUserComment" and returns the raw
		// ResultEntity list, not a boolean.
		return WebDataSubmitUtil.getWebServiceData(valuePairs, ResultEntity.class, "wsUserComment");
	}

	/**
	 * 在痛秀 咨询评论列表
	 * 
	 * @return
	 */
	@Override
	public ArrayList<Object> wsUserCommentList(ArrayList<BasicNameValuePair> valuePairs)
	{
		// Comments are mapped to CommentEntity; any paging or news id has to be among the caller's
		// pairs.
		return WebDataSubmitUtil.getWebServiceData(valuePairs, CommentEntity.class, "wsUserCommentList");
	}

	/**
	 * 意见建议
	 * 
	 * @return
	 */
	@Override
	public ArrayList<Object> wsUserSugges(ArrayList<BasicNameValuePair> valuePairs)
	{
		// Returns ResultEntity elements, the same type as wsUserComment, so both submissions give
		// back results of the same kind.
		return WebDataSubmitUtil.getWebServiceData(valuePairs, ResultEntity.class, "wsUserSugges");
	}

	/**
	 * 下载App
	 * 
	 * @return
	 */
	@Override
	public ArrayList<Object> wsAppDownLoad(ArrayList<BasicNameValuePair> valuePairs)
	{
		// Forwards the caller's pairs and returns AppEntity elements as received.
		return WebDataSubmitUtil.getWebServiceData(valuePairs, AppEntity.class, "wsAppDownLoad");
	}

	/**
	 * 更新客户端
	 * 
	 * @return
	 */
	@Override
	public UpdateApkVerinfo wsUpdateVersion(int checkStatus)
	{
		// Null when nothing comes back, so callers must treat null as "no version information".
		UpdateApkVerinfo updateApkVerinfo = null;
		ArrayList<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		// checkStatus is sent as decimal text under the key "position", not under a name that
		// matches the parameter.
		params.add(new BasicNameValuePair("position", new StringBuilder().append(checkStatus).toString()));
		ArrayList<Object> alResult = WebDataSubmitUtil.getWebServiceData(params, UpdateApkVerinfo.class, "wsUpdateVersion");
		if (alResult != null && alResult.size() > 0)
		{
			// Only the first element is used and cast to UpdateApkVerinfo; any others are ignored.
			updateApkVerinfo = (UpdateApkVerinfo) alResult.get(0);
		}
		return updateApkVerinfo;
	}

	/**
	 * api_授权登陆
	 * 
	 * @return
	 */
	@Override
	public ArrayList<Object> wsAuthorize(ArrayList<BasicNameValuePair> valuePairs)
	{
		// wsAuthorize, wsRadUserLogin, wsUserLogin and wsUserReg all map their replies to
		// UserDetailEntity, so callers read the same fields whichever of these they use.
		return WebDataSubmitUtil.getWebServiceData(valuePairs, UserDetailEntity.class, "wsAuthorize");
	}

	/**
	 * api_随意拍登陆
	 * 
	 * @return
	 */
	@Override
	public ArrayList<Object> wsRadUserLogin(ArrayList<BasicNameValuePair> valuePairs)
	{
		// Identical in shape to wsAuthorize; only the operation name "wsRadUserLogin" differs.
		return WebDataSubmitUtil.getWebServiceData(valuePairs, UserDetailEntity.class, "wsRadUserLogin");
	}

	/**
	 * api_随意拍
	 * 
	 * @return
	 */
	@Override
	public ArrayList<Object> wsPaiKe(ArrayList<BasicNameValuePair> valuePairs)
	{
		// Forwards the caller's pairs and returns ResultEntity elements, the same type as the
		// other submission calls.
		return WebDataSubmitUtil.getWebServiceData(valuePairs, ResultEntity.class, "wsPaiKe");
	}

	/**
	 * 统计
	 * 
	 * @param valuePairs
	 */
	@Override
	public void wsStatProgram(ArrayList<BasicNameValuePair> valuePairs)
	{
		// Calls getWebServiceDataTongji, which takes no entity class. The method returns nothing,
		// so the caller gets no success or failure signal from it.
		WebDataSubmitUtil.getWebServiceDataTongji(valuePairs, "wsStatProgram");
	}

	@Override
	public ArrayList<Object> wsBBSMyList()
	{
		// Passes an empty list where some other no-argument calls pass null.
		ArrayList<BasicNameValuePair> valuePairs = new ArrayList<BasicNameValuePair>();
		return WebDataSubmitUtil.getWebServiceData(valuePairs, MyBbsListEntity.class, "wsBBSMyList");
	}

	@Override
	public ArrayList<Object> wsBBSList(String uid, String tid)
	{
		ArrayList<BasicNameValuePair> valuePairs = new ArrayList<BasicNameValuePair>();
		// Both ids are sent under keys that match their parameter names, "uid" and "tid".
		valuePairs.add(new BasicNameValuePair("uid", uid));
		valuePairs.add(new BasicNameValuePair("tid", tid));
		return WebDataSubmitUtil.getWebServiceData(valuePairs, BBSGroundEntity.class, "wsBBSList");
	}

	@Override
	public ArrayList<Object> wsBBSPostList(String tid, int currPage)
	{
		ArrayList<BasicNameValuePair> valuePairs = new ArrayList<BasicNameValuePair>();
		valuePairs.add(new BasicNameValuePair("tid", tid));
		// The page is formatted as decimal text under "currPage", just as in wsNewsList.
		valuePairs.add(new BasicNameValuePair("currPage", new StringBuilder().append(currPage).toString()));
		return WebDataSubmitUtil.getWebServiceData(valuePairs, BbsPostListEntity.class, "wsBBSPostList");
	}

	@Override
	public Object wsBBSPostDetail(String tid, String myuid)
	{
		// Declared as Object and null by default; a non-null result is the first element, returned
		// as BbsPostListEntity, and callers cast it back.
		Object object = null;
		ArrayList<BasicNameValuePair> valuePairs = new ArrayList<BasicNameValuePair>();
		valuePairs.add(new BasicNameValuePair("tid", tid));
		// The viewer's id goes out under "myuid" next to the thread id.
		valuePairs.add(new BasicNameValuePair("myuid", myuid));

		// Held as a List; only its first element is used.
		List<Object> alDetails = WebDataSubmitUtil.getWebServiceData(valuePairs, BbsPostListEntity.class, "wsBBSPostDetail");
		if (alDetails != null && alDetails.size() > 0)
		{
			object = (Object) alDetails.get(0);
		}
		return object;
	}

	@Override
	public ArrayList<Object> wsBBSPostReplyList(String tid, String uid, int currPage)
	{
		ArrayList<BasicNameValuePair> valuePairs = new ArrayList<BasicNameValuePair>();
		// The key names differ from the parameter names: tid is sent as "pid" and uid as
		// "IsthreadStarter". Keep this mapping in step when renaming either side.
		valuePairs.add(new BasicNameValuePair("pid", tid));
		valuePairs.add(new BasicNameValuePair("currPage", new StringBuilder().append(currPage).toString()));
		valuePairs.add(new BasicNameValuePair("IsthreadStarter", uid));
		return WebDataSubmitUtil.getWebServiceData(valuePairs, ReplyPostListEntity.class, "wsBBSPostReplyList");
	}

	/**
	 * 发帖
	 * 
	 * @param uid
	 * @param title
	 * @param content
	 * @param tid
	 * @return
	 */
	@Override
	public boolean wsBBSUserPost(String uid, String title, String content, String tid, String imgUrl, String lat, String lng)
	{
		// Follows the same status pattern as wsBid: false unless the first element's status is a
		// case-insensitive "success".
		boolean result = false;
		ArrayList<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		params.add(new BasicNameValuePair("uid", uid));
		params.add(new BasicNameValuePair("title", title));
		// content is sent under "comment", and imgUrl under "ImgUrlPath".
		params.add(new BasicNameValuePair("comment", content));
		params.add(new BasicNameValuePair("tid", tid));
		params.add(new BasicNameValuePair("ImgUrlPath", imgUrl));
		params.add(new BasicNameValuePair("lat", lat));
		params.add(new BasicNameValuePair("lng", lng));
		// The reply is read only as ResponseStautsEntity; the new post itself is not returned to
		// the caller.
		ArrayList<Object> alResult = WebDataSubmitUtil.getWebServiceData(params, ResponseStautsEntity.class, "wsBBSUserPost");
		if (alResult != null && alResult.size() > 0)
		{
			ResponseStautsEntity responseStautsEntity = (ResponseStautsEntity) alResult.get(0);
			if (responseStautsEntity.getStatus().toLowerCase().equals("success"))
			{
				result = true;
			}
		}
		return result;
	}

	/**
	 * 回帖
	 * 
	 * @param uid
	 * @param content
	 * @param pid
	 *            主贴ID
	 * @return
	 */
	@Override
	public boolean wsBBSUserReplyPost(String uid, String content, String pid, String imgUrl, String lat, String lng)
	{
		// Same boolean pattern as wsBBSUserPost, but with no title or tid: the reply is tied to
		// its main post through pid alone.
		boolean result = false;
		ArrayList<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		params.add(new BasicNameValuePair("uid", uid));
		// The reply text uses the same "comment" key as a new post, and the image goes under
		// "ImgUrlPath".
		params.add(new BasicNameValuePair("comment", content));
		params.add(new BasicNameValuePair("pid", pid));
		params.add(new BasicNameValuePair("ImgUrlPath", imgUrl));
		params.add(new BasicNameValuePair("lat", lat));
		params.add(new BasicNameValuePair("lng", lng));
		ArrayList<Object> alResult = WebDataSubmitUtil.getWebServiceData(params, ResponseStautsEntity.class, "wsBBSUserReplyPost");
		if (alResult != null && alResult.size() > 0)
		{
			ResponseStautsEntity responseStautsEntity = (ResponseStautsEntity) alResult.get(0);
			if (responseStautsEntity.getStatus().toLowerCase().equals("success"))
			{
				result = true;
			}
		}
		return result;
	}

	/**
	 * wsUserReg
	 * 
	 * 注册用户
	 * 
	 * @param valuePairs
	 * @return
	 */
	@Override
	public ArrayList<Object> wsUserReg(ArrayList<BasicNameValuePair> valuePairs)
	{
		// The reply to a registration is mapped to UserDetailEntity, the same type the login calls
		// return.
		return WebDataSubmitUtil.getWebServiceData(valuePairs, UserDetailEntity.class, "wsUserReg");
	}

	/**
	 * 
	 * 获取图片服务器地址
	 * 
	 * @param code
	 * @return
	 */
	@Override
	public FtpEntity wsBBSFtp(String code)
	{
		// Null unless at least one FtpEntity comes back.
		FtpEntity ftpEntity = null;
		ArrayList<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		// Sends the code under a capitalised "Code"; the no-argument wsBidFtp sends no pairs at
		// all.
		params.add(new BasicNameValuePair("Code", code));
		ArrayList<Object> alFtpEntity = WebDataSubmitUtil.getWebServiceData(params, FtpEntity.class, "wsBBSFtp");
		if (alFtpEntity != null && alFtpEntity.size() > 0)
		{
			ftpEntity = (FtpEntity) alFtpEntity.get(0);
		}
		return ftpEntity;
	}

	/**
	 * @param lat
	 * @param lng
	 * @param currentPage
	 * @return
	 */
	@Override
	public ArrayList<Object> wsLocationInfo(String lat, String lng, int currentPage)
	{
		ArrayList<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		params.add(new BasicNameValuePair("lat", lat));
		params.add(new BasicNameValuePair("lng", lng));
		params.add(new BasicNameValuePair("currPage", new StringBuilder().append(currentPage).toString()));
		// Uses the six-argument form with NeabrByLocationEntity as parent, NearByFriendEntity as
		// child, and the key strings "List" and "data" (wsNewsClapListIndex uses "listdata").
		ArrayList<Object> alLocationInfo = WebDataSubmitUtil.getWebServiceData(params, "wsLocationInfo", NeabrByLocationEntity.class, NearByFriendEntity.class, "List", "data");
		return alLocationInfo;
	}

	/**
	 * 获取用户资料
	 * 
	 * @param uid
	 *            目标用户
	 * @param myUid
	 *            当前登录用户
	 * @return
	 */
	@Override
	public ArrayList<Object> wsUserMessage(String uid, String myUid)
	{
		ArrayList<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		// Sends both the profile owner's id and the viewer's id, under "uid" and "myuid".
		params.add(new BasicNameValuePair("uid", uid));
		params.add(new BasicNameValuePair("myuid", myUid));
		return WebDataSubmitUtil.getWebServiceData(params, UserDetailEntity.class, "wsUserMessage");
	}

	/**
	 * 登陆
	 * 
	 * @param account
	 *            帐号 邮箱
	 * @param password
	 *            密码
	 * @return
	 */
	@Override
	public ArrayList<Object> wsUserLogin(String account, String password)
	{
		ArrayList<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		params.add(new BasicNameValuePair("account", account));
		// The password goes into a pair exactly as received; this method does not change it.
		params.add(new BasicNameValuePair("password", password));
		return WebDataSubmitUtil.getWebServiceData(params, UserDetailEntity.class, "wsUserLogin");
	}

	/**
	 * 查看私信列表
	 * 
	 * @param uid
	 *            用户标识
	 * @param currentPage
	 *            当前页码
	 * @return
	 */
	@Override
	public ArrayList<Object> wsGetPLList(String uid, String currentPage)
	{
		ArrayList<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		params.add(new BasicNameValuePair("uid", uid));
		// currentPage is already a String here and is sent unchanged, unlike the int-based list
		// methods, which format the number.
		params.add(new BasicNameValuePair("currPage", currentPage));
		return WebDataSubmitUtil.getWebServiceData(params, SixinEntity.class, "wsGetPLList");
	}

	/**
	 * 查看别人帖子列表
	 * 
	 * @param uid
	 *            用户标识
	 * @param currentPage
	 *            当前页码
	 * @return
	 */
	@Override
	public ArrayList<Object> wsBBSUserPostList(String uid, String currentPage)
	{
		ArrayList<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		params.add(new BasicNameValuePair("uid", uid));
		params.add(new BasicNameValuePair("currPage", currentPage));
		// Maps the reply to UserPostsEntity, not BbsPostListEntity, which wsBBSPostList and
		// wsCollectBBSPostList use.
		return WebDataSubmitUtil.getWebServiceData(params, UserPostsEntity.class, "wsBBSUserPostList");
	}

	/**
	 * 方法作用： 关注该用户 / 取消关注为我的粉丝
	 * 
	 * @param uid
	 *            用户标识
	 * @param myUid
	 *            当前登录用户标识
	 * @param oper
	 *            操作标识1 是关注, 取消关注为我的粉丝 2否且该值为取消关注，会提示是否要取消关注该用户，取消后
	 * @return
	 */
	@Override
	public boolean wsUserFansOperate(String uid, String myUid, String oper)
	{
		// Same status check as wsBid: only a case-insensitive "success" returns true.
		boolean result = false;
		ArrayList<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		params.add(new BasicNameValuePair("uid", uid));
		params.add(new BasicNameValuePair("myuid", myUid));
		// oper is passed through as given; this method does not validate the code.
		params.add(new BasicNameValuePair("oper", oper));
		ArrayList<Object> alAttentions = WebDataSubmitUtil.getWebServiceData(params, ResponseStautsEntity.class, "wsUserFansOperate");
		if (alAttentions != null && alAttentions.size() > 0)
		{
			ResponseStautsEntity responseStautsEntity = (ResponseStautsEntity) alAttentions.get(0);
			if (responseStautsEntity.getStatus().toLowerCase().equals("success"))
			{
				result = true;
			}
		}
		return result;
	}

	/**
	 * 某人私信列表
	 * 
	 * @param uid
	 *            用户标识
	 * @param myId
	 *            当前登录用户标识
	 * @return
	 */
	@Override
	public ArrayList<Object> wsPrivateLetter(String uid, String myId)
	{
		ArrayList<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		params.add(new BasicNameValuePair("uid", uid));
		// The current user's id is sent under lowercase "myid", whereas wsUserMessage and
		// wsUserFansList use "myuid".
		params.add(new BasicNameValuePair("myid", myId));
		return WebDataSubmitUtil.getWebServiceData(params, PrivateNoteEntity.class, "wsPrivateLetter");
	}

	/**
	 * 发送私信
	 * 
	 * @param uid
	 *            用户标识
	 * @param myId
	 *            当前登录用户标识
	 * @param content
	 *            私信内容
	 * @return
	 */
	@Override
	public boolean wsSendPrivateLetter(String uid, String myId, String content)
	{
		boolean result = false;
		ArrayList<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		params.add(new BasicNameValuePair("uid", uid));
		params.add(new BasicNameValuePair("myid", myId));
		// The message text is sent under a capitalised "Content".
		params.add(new BasicNameValuePair("Content", content));
		ArrayList<Object> alAttentions = WebDataSubmitUtil.getWebServiceData(params, ResponseStautsEntity.class, "wsSendPrivateLetter");
		if (alAttentions != null && alAttentions.size() > 0)
		{
			ResponseStautsEntity responseStautsEntity = (ResponseStautsEntity) alAttentions.get(0);
			// A null or empty reply, or any other status, leaves the result false.
			if (responseStautsEntity.getStatus().toLowerCase().equals("success"))
			{
				result = true;
			}
		}
		return result;
	}

	/**
	 * 我的关注
	 * 
	 * @param myuid
	 *            当前登录用户标识
	 * @param uid
	 *            用户标识
	 * @param oper
	 *            操作标识1 我关注的人 2关注我的
	 * @param currentPage
	 *            当前页码
	 * @return
	 */
	@Override
	public ArrayList<Object> wsUserFansList(String myuid, String uid, String oper, String currentPage)
	{
		ArrayList<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		// uid is added before myuid, although the parameters arrive in the opposite order; only
		// the keys tie each value to its meaning.
		params.add(new BasicNameValuePair("uid", uid));
		params.add(new BasicNameValuePair("myuid", myuid));
		params.add(new BasicNameValuePair("oper", oper));
		// currentPage is passed as a String and sent unchanged.
		params.add(new BasicNameValuePair("currPage", currentPage));
		return WebDataSubmitUtil.getWebServiceData(params, AttentionEntity.class, "wsUserFansList");
	}

	/**
	 * 删除帖子
	 * 
	 * @param tid
	 *            帖子标识
	 * @return
	 */
	@Override
	public boolean wsDelBBSPost(String tid)
	{
		boolean result = false;
		ArrayList<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		// Only the post id is sent; no user id goes with the request.
		params.add(new BasicNameValuePair("tid", tid));
		ArrayList<Object> alAttentions = WebDataSubmitUtil.getWebServiceData(params, ResponseStautsEntity.class, "wsDelBBSPost");
		if (alAttentions != null && alAttentions.size() > 0)
		{
			ResponseStautsEntity responseStautsEntity = (ResponseStautsEntity) alAttentions.get(0);
			if (responseStautsEntity.getStatus().toLowerCase().equals("success"))
			{
				result = true;
			}
		}
		return result;
	}

	/**
	 * 删除贴子的回复
	 * 
	 * @param tid
	 *            帖子标识
	 * @param pid
	 *            楼层标识
	 * @return
	 */
	@Override
	public boolean wsDelBBSPostReply(String tid, String pid)
	{
		boolean result = false;
		ArrayList<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		params.add(new BasicNameValuePair("tid", tid));
		params.add(new BasicNameValuePair("pid", pid));
		// Uses the same boolean status pattern as wsDelBBSPost, with the floor id sent under
		// "pid".
		ArrayList<Object> alAttentions = WebDataSubmitUtil.getWebServiceData(params, ResponseStautsEntity.class, "wsDelBBSPostReply");
		if (alAttentions != null && alAttentions.size() > 0)
		{
			ResponseStautsEntity responseStautsEntity = (ResponseStautsEntity) alAttentions.get(0);
			if (responseStautsEntity.getStatus().toLowerCase().equals("success"))
			{
				result = true;
			}
		}
		return result;
	}

	/**
	 * 收藏帖子
	 * 
	 * @param tid
	 *            帖子标识
	 * @param uid
	 *            用户标识
	 * @return
	 */
	@Override
	public String wsCollectBBSPost(String tid, String uid)
	{
		// Returns the raw status text, without the lowercasing the boolean methods apply, and null
		// when nothing came back.
		String status = null;
		ArrayList<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		params.add(new BasicNameValuePair("tid", tid));
		params.add(new BasicNameValuePair("uid", uid));
		ArrayList<Object> alAttentions = WebDataSubmitUtil.getWebServiceData(params, ResponseStautsEntity.class, "wsCollectBBSPost");
		if (alAttentions != null && alAttentions.size() > 0)
		{
			ResponseStautsEntity responseStautsEntity = (ResponseStautsEntity) alAttentions.get(0);
			status = responseStautsEntity.getStatus();
		}
		return status;
	}

	/**
	 * 我的帖子收藏
	 * 
	 * @param uid
	 *            用户标识
	 * @param currentPage
	 *            当前页码
	 * @return
	 */

	@Override
	public ArrayList<Object> wsCollectBBSPostList(String uid, String currentPage)
	{
		ArrayList<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		params.add(new BasicNameValuePair("uid", uid));
		params.add(new BasicNameValuePair("currPage", currentPage));
		// Reuses BbsPostListEntity, the element type of wsBBSPostList, so saved posts have the
		// same shape as board posts.
		return WebDataSubmitUtil.getWebServiceData(params, BbsPostListEntity.class, "wsCollectBBSPostList");
	}

	/**
	 * @param id
	 *            版块标识
	 * @param parentid
	 * @param Title
	 * @param parentName
	 * @param oper
	 *            操作 1添加为我的版块 2删除 3添加帖子
	 * @return
	 */
	@Override
	public List<Object> wsBBSRssOper(String id, String parentid, String Title, String parentName, String oper)
	{
		ArrayList<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		params.add(new BasicNameValuePair("id", id));
		params.add(new BasicNameValuePair("oper", oper));
		params.add(new BasicNameValuePair("parentid", parentid));
		params.add(new BasicNameValuePair("Title", Title));
		params.add(new BasicNameValuePair("parentName", parentName));
		// Declared to return List<Object>; the ArrayList from getWebServiceData is returned as is.
		return WebDataSubmitUtil.getWebServiceData(params, ResultEntity.class, "wsBBSRssOper");
	}

	/**
	 * 修改用户头像
	 * 
	 * @param uid
	 *            用户标识
	 * @param ImgUrl
	 *            头像地址
	 * @return
	 */
	@Override
	public ArrayList<Object> wsEditUserImgInfo(String uid, String ImgUrl)
	{
		ArrayList<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		params.add(new BasicNameValuePair("uid", uid));
		params.add(new BasicNameValuePair("ImgUrl", ImgUrl));
		// The new avatar address is sent under "ImgUrl", and the updated user comes back as
		// UserDetailEntity.
		return WebDataSubmitUtil.getWebServiceData(params, UserDetailEntity.class, "wsEditUserImgInfo");
	}

	/**
	 * 修改用户信息
	 * 
	 * @param uid
	 *            用户标识
	 * @param name
	 *            用户名
	 * @param address
	 *            所在地
	 * @param BirthDay
	 *            生日
	 * @param sex
	 *            性别1男2女
	 * @param FeelStatus
	 *            用户的心情
	 * @param Friends
	 *            个性签名
	 * @return
	 */
	@Override
	public boolean wsEditUserInfo(String uid, String name, String address, String BirthDay, String sex, String FeelStatus, String Friends)
	{
		// Starts false; it becomes true only when the first element's status is a case-insensitive
		// "success".
		boolean result = false;
		ArrayList<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		params.add(new BasicNameValuePair("uid", uid));
		params.add(new BasicNameValuePair("Address", address));
		params.add(new BasicNameValuePair("BirthDay", BirthDay));
		params.add(new BasicNameValuePair("sex", sex));
		params.add(new BasicNameValuePair("FeelStatus", FeelStatus));
		params.add(new BasicNameValuePair("Friends", Friends));
		// Name is added last, and Address and Name take capitalised keys, so the order of the list
		// is not the order of the parameters.
		params.add(new BasicNameValuePair("Name", name));
		ArrayList<Object> alAttentions = WebDataSubmitUtil.getWebServiceData(params, ResponseStautsEntity.class, "wsEditUserInfo");
		if (alAttentions != null && alAttentions.size() > 0)
		{
			ResponseStautsEntity responseStautsEntity = (ResponseStautsEntity) alAttentions.get(0);
			if (responseStautsEntity.getStatus().toLowerCase().equals("success"))
			{
				result = true;
			}
		}
		return result;
	}

	/**
	 * 更改用户位置信息
	 * 
	 * @param uid
	 *            用户标识
	 * @param lat
	 *            纬度
	 * @param lng
	 *            经度
	 * @return
	 */
	@Override
	public ArrayList<Object> wsLocationUserInfo(String uid, String lat, String lng)
	{
		ArrayList<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		// uid is sent under the key "username", not "uid" as in the other methods.
		params.add(new BasicNameValuePair("username", uid));
		params.add(new BasicNameValuePair("lat", lat));
		params.add(new BasicNameValuePair("lng", lng));
		return WebDataSubmitUtil.getWebServiceData(params, UserDetailEntity.class, "wsLocationUserInfo");
	}
}

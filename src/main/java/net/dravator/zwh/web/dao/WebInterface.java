package net.dravator.zwh.web.dao;

import java.util.ArrayList;
import java.util.List;

import net.dravator.apk.update.UpdateApkVerinfo;
import net.dravator.zwh.entity.BidContentEntity;
import net.dravator.zwh.entity.NewsListEntity;
import net.dravator.zwh.ftp.FtpEntity;

import org.apache.http.message.BasicNameValuePair;

/**
 * 平台服务接口
 */

public interface WebInterface {

    /**
     * 服务：
     * 用户登录操作
     */
    public ArrayList<Object> wsUserLogin(String userMail, String userPassword);

    /**
     * 服务：
     * 广播登录用户
     */
    public ArrayList<Object> wsRadUserLogin(ArrayList<BasicNameValuePair> params);

    /**
     * 服务：
     * 用户注册操作
     */
    public ArrayList<Object> wsUserReg(ArrayList<BasicNameValuePair> params);

    /**
     * 服务：
     * 编辑用户基本信息
     */
    public boolean wsEditUserInfo(String userId, String userType, String userMail, String userTel, String userCode, String userAdddress, String frequencys);

    /**
     * 服务：
     * 编辑用户头像
     */
    public ArrayList<Object> wsEditUserImgInfo(String img, String userId);

    /**
     * 服务：
     * 广播列表
     */
    public ArrayList<Object> wsTypeRss(ArrayList<BasicNameValuePair> params);

    /**
     * 服务：
     * 广播详情列表
     */
    public ArrayList<Object> wsTypeRessList(ArrayList<BasicNameValuePair> params);

    /**
     * 服务：
     * 新闻列表
     */
    public ArrayList<Object> wsNewsList(String startId, int pageIndex);


    /**
     * 服务：
     * 广播用户列表
     */
    public ArrayList<Object> wsTypeUserRssList();

    /**
     * 服务：
     * 精彩帅拍列表
     */
    public ArrayList<Object> wsPaiKe(ArrayList<BasicNameValuePair> params);

    /**
     * 服务：
     * 新闻单击支持
     */
    public ArrayList<Object> wsNewsClapList(ArrayList<BasicNameValuePair> params);

    /**
     * 新闻单击列表首页
     */
    public ArrayList<Object> wsNewsClapListIndex();

    /**
     * 服务：
     * 新闻单击支持
     */
    public ArrayList<Object> wsNewsClapTop();

    /**
     * 服务：
     * 栏目名称
     */
    public ArrayList<Object> wsNewsClapType();

    /**
     * 服务：
     * 用户评论
     */
    public ArrayList<Object> wsUserComment(ArrayList<BasicNameValuePair> params);

    /**
     * 服务：
     * 用户评论
     */
    public boolean wsUserComment(String newsId, String raduserId, String content);

    /**
     * 获取评论列表
     */
    public ArrayList<Object> wsUserCommentList(ArrayList<BasicNameValuePair> params);

    /**
     * 获取评论列表
     */
    public ArrayList<Object> wsGetPLList(String news, String raduserId);

    /**
     * 网络获取新闻内容
     */
    public ArrayList<Object> wsNewsContent(ArrayList<BasicNameValuePair> params);

    /**
     * 服务：
     * 推送新闻列表
     */
    public ArrayList<Object> wsNewsTopList(ArrayList<BasicNameValuePair> params);

    /**
     * 服务：
     * 新闻搜索列表
     */
    public ArrayList<Object> wsNewsSearchList(ArrayList<BasicNameValuePair> params);

    /**
     * 此方法中image表示的是新闻图片地址
     *
     * @param entity
     * @return 返回ArrayList<Object>：
     * object（0）= 新闻图片大图地址url、新闻图片大图宽度bigimageweight、新闻图片大图高度bigimagehigh
     * object（1）= 新闻小图地址url、新闻图片小图宽度smallimageweight、新闻图片小图高度smallimagehigh
     */
    public ArrayList<Object> wsNewsImage(NewsListEntity entity);

    /**
     * 服务：初始化启动图片地址
     */
    public String wsStartImage(int choose);

    /**
     * 服务：上报统计程序情况
     */
    public void wsStatProgram(ArrayList<BasicNameValuePair> params);

    /**
     * 服务：FTP相关配制信息
     */
    public FtpEntity wsBidFtp();

    /**
     * 投票信息列表
     */
    public ArrayList<Object> wsBidList(String pageIndex, int index, String userId);

    /**
     * 投票内容
     */
    public BidContentEntity wsBidContent(String voteId, String raduserId, String userId);

    /**
     * 投票
     */
    public boolean wsBid(String userId, String TpId, String VoteId, String IPv4, String MACv4, String commentCount, String tradeName, String extraInfo);

    /**
     * 服务：本地新闻FTP相关配制信息
     */
    public FtpEntity wsBBSFtp(String url);

    /**
     * 用户密码取回操作
     */
    public ArrayList<Object> wsAuthorize(ArrayList<BasicNameValuePair> params);

    /**
     * 服务：
     * apk升级过程
     */
    public UpdateApkVerinfo wsUpdateVersion(int apkVersion);

    /**
     * 服务：
     * 获取应用平台
     */
    public ArrayList<Object> wsAppDownLoad(ArrayList<BasicNameValuePair> params);

    /**
     * 服务：
     * 获得社区论坛
     */
    public ArrayList<Object> wsBBSList(String webType, String area);

    /**
     * 服务：
     * 获取附近人列表和坐标
     */
    public ArrayList<Object> wsLocationUserInfo(String userId, String latitude, String longitude);

    /**
     * 服务：
     * 获取帖子列表
     */
    public ArrayList<Object> wsBBSPostList(String topicid, int pageindex);

    /**
     * 服务：
     * 获取帖子列表
     */
    public ArrayList<Object> wsBBSMyList();

    /**
     * 服务：
     * 帖子收藏
     */
    public List<Object> wsBBSRssOper(String forum, String postsid, String url, String userid, String operid);

    /**
     * 服务：
     * 附近回复列表
     */
    public ArrayList<Object> wsBBSPostReplyList(String topicid, String posstid, int pageindex);

    /**
     * 服务：
     * 附近获取个人博客列表
     */
    public ArrayList<Object> wsBBSUserPostList(String userid, String name);

    /**
     * 服务：
     * 删除博客
     */
    public boolean wsDelBBSPost(String topicid);

    /**
     * 服务：
     * 删除博客回复
     */
    public boolean wsDelBBSPostReply(String topicid, String postId);

    /**
     * 服务：
     * 发送用户信息
     */

    public boolean wsSendPrivateLetter(String sid, String fid, String content);

    /**
     * 服务：
     * 获取私信列表
     */
    public ArrayList<Object> wsPrivateLetter(String userId, String name);

    /**
     * 服务：
     * 地区附近位置信息
     */
    public ArrayList<Object> wsLocationInfo(String longitude, String latitude, int radius);

    /**
     * 服务：
     * 用户发帖
     */
    public boolean wsBBSUserPost(String userId, String topicId, String title, String pic, String body, String statusServer, String userName);

    /**
     * 服务：
     * 回复帖子
     */
    public boolean wsBBSUserReplyPost(String replyDetail, String topicId, String user, String pic, String body, String attachmentId);

    /**
     * 服务：
     * 获取帖子详情
     */
    public Object wsBBSPostDetail(String topicId, String attachmentId);

    /**
     * 服务：
     * 参加社区实名注册
     */
    public ArrayList<Object> wsUserSugges(ArrayList<BasicNameValuePair> params);

    /**
     * 用户关注、取消关注
     */
    public boolean wsUserFansOperate(String fid, String userid, String active);

    /**
     * 关注的人列表
     */
    public ArrayList<Object> wsUserMessage(String userid, String myuserid);

    /**
     * 收藏帖子
     */
    public String wsCollectBBSPost(String topicid, String useridMy);

    /**
     * 收藏的帖子评论列表
     */
    public ArrayList<Object> wsCollectBBSPostList(String params, String userid);

    /**
     * 粉丝列表
     */
    public ArrayList<Object> wsUserFansList(String topicid, String userName, String useridMy, String myUserid);
}

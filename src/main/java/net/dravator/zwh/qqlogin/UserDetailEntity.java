/*
 * Holds one user's profile as returned in server result lists, which the login screens cast their
 * first element to. Every field is a String with a plain getter and setter. The first thirteen
 * fields default to "", ischeck defaults to "0", and the last five start as null.
 */
package net.dravator.zwh.qqlogin;

public class UserDetailEntity {
   /**
    * Defaults to "" rather than null, so QQActivity's getStatus().equals("ok") check does not
    * throw on a freshly built entity; setStatus(null) would bring that risk back.
    */
   private String status = "";
   private String uid = "";
   private String HeadImg = "";
   private String NickName = "";
   private String Posts = "";
   private String Collects = "";
   private String Level = "";
   private String Fans = "";
   private String Watch = "";
   private String Birthday = "";
   private String Name = "";
   private String Address = "";
   private String Other = "";
   /**
    * Starts at "0", the only field with a non-empty default.
    */
   private String ischeck = "0";
   /**
    * This field and the four below it have no initializer, so their getters return null until set.
    */
   private String AtteState;
   private String SuperModerator;
   private String AffectiveStatus;
   private String LookingFor;
   private String Sex; 
   public UserDetailEntity() {
		super();
	}
	public String getStatus() {
		return status;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	public String getUid() {
		return uid;
	}
	public void setUid(String uid) {
		this.uid = uid;
	}
	public String getHeadImg() {
		return HeadImg;
	}
	public void setHeadImg(String headImg) {
		HeadImg = headImg;
	}
	public String getNickName() {
		return NickName;
	}
	public void setNickName(String nickName) {
		NickName = nickName;
	}
	public String getPosts() {
		return Posts;
	}
	public void setPosts(String posts) {
		Posts = posts;
	}
	public String getCollects() {
		return Collects;
	}
	public void setCollects(String collects) {
		Collects = collects;
	}
	public String getLevel() {
		return Level;
	}
	public void setLevel(String level) {
		Level = level;
	}
	public String getFans() {
		return Fans;
	}
	public void setFans(String fans) {
		Fans = fans;
	}
	public String getWatch() {
		return Watch;
	}
	public void setWatch(String watch) {
		Watch = watch;
	}
	public String getBirthday() {
		return Birthday;
	}
	public void setBirthday(String birthday) {
		Birthday = birthday;
	}
	public String getName() {
		return Name;
	}
	public void setName(String name) {
		Name = name;
	}
	public String getAddress() {
		return Address;
	}
	public void setAddress(String address) {
		Address = address;
	}
	public String getOther() {
		return Other;
	}
	public void setOther(String other) {
		Other = other;
	}
	public String getIscheck() {
		return ischeck;
	}
	public void setIscheck(String ischeck) {
		this.ischeck = ischeck;
	}
	public String getAtteState() {
		return AtteState;
	}
	public void setAtteState(String atteState) {
		AtteState = atteState;
	}
	public String getSuperModerator() {
		return SuperModerator;
	}
	public void setSuperModerator(String superModerator) {
		SuperModerator = superModerator;
	}
	public String getAffectiveStatus() {
		return AffectiveStatus;
	}
	public void setAffectiveStatus(String affectiveStatus) {
		AffectiveStatus = affectiveStatus;
	}
	public String getLookingFor() {
		return LookingFor;
	}
	public void setLookingFor(String lookingFor) {
		LookingFor = lookingFor;
	}
	public String getSex() {
		return Sex;
	}
	public void setSex(String sex) {
		Sex = sex;
	}
}

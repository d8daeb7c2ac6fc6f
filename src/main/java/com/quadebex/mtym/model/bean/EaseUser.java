/*
 * User record that can travel both by Java serialization and as an Android Parcelable; the
 * Parcelable path simply wraps Java serialization. Identity rests only on userid: equals and
 * hashCode both use it, so collections treat two instances with the same userid as one user. Most
 * other fields are plain get/set pairs, and only getPassword maps null to an empty string.
 */
package com.quadebex.mtym.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class EaseUser implements Serializable, Parcelable {

  /**
   * Parcels carry the serialized form, so changing this id makes reading an older serialized
   * EaseUser throw InvalidClassException.
   */
  private static final long serialVersionUID = -8469323987784883309L;
  /**
   * These three start as empty strings, so their getters return "" rather than null on a freshly
   * constructed object.
   */
  public String yglb = "";
  public String standUserid = "";
  public String originUserid = "";
  /**
   * The only field that equals and hashCode read.
   */
  private String userid;
  private String jobnumber;
  private String letter; //首字母
  private String bgdh;
  private String companyname;//公司名称
  private String name;
  private String position;
  private String password;//密码
  private String companyid;
  private String deptname;//部门名称
  private String fontsize;
  private String imgurl;//头像
  private String deptid;
  private String email;//邮箱
  private String wechat;//微信号
  private String qq;//qq号
  private String phone;//手机号
  private int autoID;
  /**
   * Protected, so subclasses can reach these two directly as well as through the getters.
   */
  protected String avatar;
  protected String initialLetter;
  private String sessionid;
  private String userstatus;//用户在线状态
  private String path;
  private boolean isGestureLogin;///当前是否手势登录
  private boolean isFaceLogin;///当前是否面容登录
  private boolean isSelected = false;//是否被选中
  private String sortKey;
  private boolean isopen = false;
  private int deleteflag;
  public int status;

  /**
   * Serialized along with the user, so a non-null UserInfos must itself be Serializable or
   * writeToParcel throws NotSerializableException.
   */
  private UserInfos userinfos;

  /**
   * The same rule applies here: a non-null SortToken must be Serializable for writeToParcel to
   * succeed.
   */
  private SortToken sortToken;

  public EaseUser() {}

  /**
   * Sets only name; userid stays null, which matters once the instance is compared or hashed.
   */
  public EaseUser(String username) {
    this.name = username;
  }

  public String getUserid() {
    return userid;
  }

  public void setUserid(String userid) {
    this.userid = userid;
  }

  public String getImgurl() {
    return imgurl;
  }

  public void setImgurl(String imgurl) {
    this.imgurl = imgurl;
  }

  public String getInitialLetter() {
    return initialLetter;
  }

  public void setInitialLetter(String initialLetter) {
    this.initialLetter = initialLetter;
  }

  public boolean isGestureLogin() {
    return isGestureLogin;
  }

  public void setGestureLogin(boolean gestureLogin) {
    isGestureLogin = gestureLogin;
  }

  public boolean isFaceLogin() {
    return isFaceLogin;
  }

  public void setFaceLogin(boolean faceLogin) {
    isFaceLogin = faceLogin;
  }

  public String getAvatar() {
    return avatar;
  }

  public void setAvatar(String avatar) {
    this.avatar = avatar;
  }

  public String getName() {
    return name;
  }

  public void setName(String name) {
    this.name = name;
  }

  public String getPosition() {
    return position;
  }

  public void setPosition(String position) {
    this.position = position;
  }

  public int getAutoID() {
    return autoID;
  }

  public void setAutoID(int autoID) {
    this.autoID = autoID;
  }

  public String getJobnumber() {
    return jobnumber;
  }

  public void setJobnumber(String jobnumber) {
    this.jobnumber = jobnumber;
  }

  /**
   * Unlike the other getters, this one turns a null password into "", so callers never get null
   * from it.
   */
  public String getPassword() {
    if (password == null) {
      return "";
    }
    return password;
  }

  public void setPassword(String password) {
    this.password = password;
  }

  public String getEmail() {
    return email;
  }

  public void setEmail(String email) {
    this.email = email;
  }

    public String getBgdh() {
        return bgdh;
    }

    public void setBgdh(String bgdh) {
        this.bgdh = bgdh;
    }

    public String getPhone() {
    return phone;
  }

  public void setPhone(String phone) {
    this.phone = phone;
  }

  public String getWechat() {
    return wechat;
  }

  public void setWechat(String wechat) {
    this.wechat = wechat;
  }

  public String getQq() {
    return qq;
  }

  public void setQq(String qq) {
    this.qq = qq;
  }

  public String getFontsize() {
    return fontsize;
  }

  public void setFontsize(String fontsize) {
    this.fontsize = fontsize;
  }


  public String getCompanyid() {
    return companyid;
  }

  public void setCompanyid(String companyid) {
    this.companyid = companyid;
  }

  public String getSessionid() {
    return sessionid;
  }

  public void setSessionid(String sessionid) {
    this.sessionid = sessionid;
  }


  public int getDeleteflag() {
    return deleteflag;
  }

  public void setDeleteflag(int deleteflag) {
    this.deleteflag = deleteflag;
  }


  public String getUserstatus() {
    return userstatus;
  }

  public void setUserstatus(String userstatus) {
    this.userstatus = userstatus;
  }

  public String getLetter() {
    return letter;
  }

  public void setLetter(String letter) {
    this.letter = letter;
  }

  public String getDeptid() {
    return deptid;
  }

  public void setDeptid(String deptid) {
    this.deptid = deptid;
  }

  public String getDeptname() {
    return deptname;
  }

  public void setDeptname(String deptname) {
    this.deptname = deptname;
  }

  public String getCompanyname() {
    return companyname;
  }

  public void setCompanyname(String companyname) {
    this.companyname = companyname;
  }

  public boolean isSelected() {
    return isSelected;
  }

  public void setSelected(boolean selected) {
    isSelected = selected;
  }

  public String getSortKey() {
    return sortKey;
  }

  public void setSortKey(String sortKey) {
    this.sortKey = sortKey;
  }

  public boolean isIsopen() {
    return isopen;
  }

  public void setIsopen(boolean isopen) {
    this.isopen = isopen;
  }

  public UserInfos getUserinfos() {
    return userinfos;
  }

  public void setUserinfos(UserInfos userinfos) {
    this.userinfos = userinfos;
  }

  public SortToken getSortToken() {
    return sortToken;
  }

  public void setSortToken(SortToken sortToken) {
    this.sortToken = sortToken;
  }

  public String getYglb() {
    return yglb;
  }

  public void setYglb(String yglb) {
    this.yglb = yglb;
  }

  public String getStandUserid() {
    return standUserid;
  }

  public void setStandUserid(String standUserid) {
    this.standUserid = standUserid;
  }

  public String getOriginUserid() {
    return originUserid;
  }

  public void setOriginUserid(String originUserid) {
    this.originUserid = originUserid;
  }

  public String getPath() {
    return path;
  }

  public void setPath(String path) {
    this.path = path;
  }

  /**
   * Reads back what writeToParcel wrote: one serialized object, cast to EaseUser. Both sides must
   * stay symmetric.
   */
  public static final Creator<EaseUser> CREATOR = new Creator<EaseUser>() {
    public EaseUser createFromParcel(Parcel source) {
      return (EaseUser) source.readSerializable();
    }

    public EaseUser[] newArray(int size) {
      return new EaseUser[size];
    }
  };

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    // Writes the whole object graph by Java serialization, so every non-transient field goes into
    // the parcel, including password, sessionid, userinfos and sortToken.
    dest.writeSerializable(this);
  }


  @Override
  public int describeContents() {
    // Zero means the parcel holds no file descriptors.
    return 0;
  }


  @Override
  public int hashCode() {
    // A null userid hashes to 0; for example, userid "a" gives 17 * 97 = 1649. Equal userids
    // always give equal hashes, which keeps this consistent with equals.
    return 17 * (getUserid() == null ? 0 : getUserid().hashCode());
  }


  @Override
  public boolean equals(Object o) {
    // The receiver's userid must be set before equals is called, because it is dereferenced
    // directly; an argument with a null userid yields false.
    if (o == null)
      return false;

    // instanceof also accepts subclasses, so a subclass instance with the same userid compares
    // equal.
    if (o instanceof EaseUser) {
      return getUserid().equals(((EaseUser) o).getUserid());
    }

    return false;
  }


}

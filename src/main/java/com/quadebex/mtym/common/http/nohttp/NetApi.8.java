package com.quadebex.mtym.common.http.nohttp;

import android.text.TextUtils;
import com.alibaba.fastjson.JSONObject;
import com.yanzhenjie.nohttp.rest.Request;
import com.quadebex.mtym.App;
import com.quadebex.mtym.common.http.nohttp.callback.NoHttpCallback;
import com.quadebex.mtym.common.http.nohttp.listener.CallbackResponseListener;
import com.quadebex.mtym.common.http.nohttp.request.AutoUrlBeanRequest;
import com.quadebex.mtym.common.http.nohttp.utils.StringUtil;
import com.quadebex.mtym.common.tools.CacheManager;
import com.quadebex.mtym.model.bean.EaseUser;
import com.quadebex.mtym.model.bean.UrlPackage;
import com.quadebex.mtym.model.bean.UserLocation;
import com.quadebex.mtym.model.response.BaseResponse;
import com.quadebex.mtym.model.response.ContactAllResponse;
import com.quadebex.mtym.model.response.ContactUpdateResponse;
import com.quadebex.mtym.model.response.ContactUserResponse;
import com.quadebex.mtym.model.response.DynamicListReponse;
import com.quadebex.mtym.model.response.DynamicMaxLengthResponse;
import com.quadebex.mtym.model.response.DynamicResponse;
import com.quadebex.mtym.model.response.HasHandPasswordResponse;
import com.quadebex.mtym.model.response.InvitelistResponse;
import com.quadebex.mtym.model.response.IsShowData;
import com.quadebex.mtym.model.response.LoginSwitchResponse;
import com.quadebex.mtym.model.response.RegCorpCheckCodeResponse;
import com.quadebex.mtym.model.response.SessionResponse;
import com.quadebex.mtym.model.response.UserListResponse;
import com.quadebex.mtym.model.response.UserResponse;
import com.quadebex.mtym.model.response.VarifyCodeResponse;
import com.quadebex.mtym.module.chat.db.UserDao;

import java.util.ArrayList;
import java.util.List;

public class NetApi {

    public static class dynamic {
        /**
         * 动态
         */
        public static void getCompanyDynamic(int start, int count, NoHttpCallback<DynamicListReponse> callback) {
            if (App.EASEUSER == null) {
                return;
            }
            Request<DynamicListReponse> request = AutoUrlBeanRequest.create(DynamicListReponse.class);
            request.add("start", start);
            request.add("count", count);
            request.add("companyid", App.EASEUSER.getCompanyid());
            request.add("createid", App.EASEUSER.getUserid());

            CallServer.getInstance().add(request, new CallbackResponseListener(callback));
        }

        /**
         * 获取动态详情
         *
         * @param dynamicId
         * @param callback
         */
        public static void getDynamicDetail(String dynamicId, NoHttpCallback<DynamicResponse> callback) {
            if (App.EASEUSER == null) {
                return;
            }
            Request<DynamicResponse> request = AutoUrlBeanRequest.create(DynamicResponse.class);
            request.add("id", dynamicId);
            request.add("createid", App.EASEUSER.getUserid());
            CallServer.getInstance().add(request, new CallbackResponseListener(callback));
        }

        /**
         * 我的-@我的列表
         */
        public static void atMe(int start, int count, NoHttpCallback<DynamicListReponse> callback) {
            if (App.EASEUSER == null) {
                return;
            }
            Request<DynamicListReponse> request = AutoUrlBeanRequest.create(DynamicListReponse.class);
            request.add("createid", App.EASEUSER.getUserid());
            request.add("start", start);
            request.add("count", count);

            CallServer.getInstance().add(request, new CallbackResponseListener(callback));
        }

        /**
         * 我的关注动态列表
         *
         * @param start
         * @param count
         * @param callback
         */
        public static void myAttentionDyn(int start, int count, NoHttpCallback<DynamicListReponse> callback) {
            if (App.EASEUSER == null) {
                return;
            }
            Request<DynamicListReponse> request = AutoUrlBeanRequest.create(DynamicListReponse.class);
            request.add("createid", App.EASEUSER.getUserid());
            request.add("start", start);
            request.add("count", count);

            CallServer.getInstance().add(request, new CallbackResponseListener(callback));
        }

        /**
         * 获取收藏的动态
         *
         * @param start
         * @param count
         * @param callback
         */
        public static void collectionDynamicList(int start, int count, NoHttpCallback<DynamicListReponse> callback) {
            if (App.EASEUSER == null) {
                return;
            }
            Request<DynamicListReponse> request = AutoUrlBeanRequest.create(DynamicListReponse.class);
            request.add("createid", App.EASEUSER.getUserid());
            request.add("start", start);
            request.add("count", count);

            CallServer.getInstance().add(request, new CallbackResponseListener(callback));
        }

        /**
         * 删除动态
         *
         * @param id
         */
        public static void delMyDynamic(String id, NoHttpCallback<BaseResponse> callback) {
            if (App.EASEUSER == null) {
                return;
            }
            Request<BaseResponse> request = AutoUrlBeanRequest.create(BaseResponse.class);
            request.add("id", id);
            request.add("createid", App.EASEUSER.getUserid());
            CallServer.getInstance().add(request, new CallbackResponseListener(callback));
        }

        /**
         * 发布动态
         */

        public static void publishDynamic(String remark, String address,
                                          float x, float y, ArrayList<String> imgurls,
                                          ArrayList<String> atusers, ArrayList<String> voices,
                                          ArrayList<String> spendtimes, List<UrlPackage> uploadUrls,
                                          NoHttpCallback<BaseResponse> callback) {
            if (App.EASEUSER == null) {
                return;
            }
            Request<BaseResponse> request = AutoUrlBeanRequest.createPOST(BaseResponse.class);
            request.addHeader("Content-Type", "application/json; charset=UTF-8");
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("content", remark);
            jsonObject.put("address", address);
            jsonObject.put("positionx", x);
            jsonObject.put("positiony", y);
            jsonObject.put("createid", App.EASEUSER.getUserid());
            jsonObject.put("companyid", App.EASEUSER.getCompanyid());
            jsonObject.put("imgstrs", imgurls);
            jsonObject.put("atusers", atusers);
            jsonObject.put("sounds", voices);
            jsonObject.put("spendtimes", spendtimes);
            jsonObject.put("dynamicUrls", uploadUrls);
            request.setDefineRequestBodyForJson(jsonObject.toString());
            CallServer.getInstance().add(request, new CallbackResponseListener(callback));
        }


        /**
         * 获取我的动态
         *
         * @param start
         * @param count
         * @param callback
         */
        public static void getMyDynamic(int start, int count, NoHttpCallback<DynamicListReponse> callback) {
            if (App.EASEUSER == null) {
                return;
            }
            Request<DynamicListReponse> request = AutoUrlBeanRequest.create(DynamicListReponse.class);
            request.add("start", start);
            request.add("count", count);
            request.add("createid", App.EASEUSER.getUserid());

            CallServer.getInstance().add(request, new CallbackResponseListener(callback));
        }


        public static void getDyMAXLength(NoHttpCallback<DynamicMaxLengthResponse> callback) {
            if (App.EASEUSER == null) {
                return;
            }
            Request<DynamicMaxLengthResponse> request = AutoUrlBeanRequest.create(DynamicMaxLengthResponse.class);
            CallServer.getInstance().add(request, new CallbackResponseListener(callback));
        }


        /**
         * 动态签收
         *
         * @param id
         */
        public static void signIsread(String id, NoHttpCallback<BaseResponse> callback) {
            if (App.EASEUSER == null) {
                return;
            }
            Request<BaseResponse> request = AutoUrlBeanRequest.create(BaseResponse.class);
            request.add("id", id);
            request.add("createid", App.EASEUSER.getUserid());
            CallServer.getInstance().add(request, new CallbackResponseListener(callback));
        }



    }

    /**
     * 用户基本信息
     */
    public static class user {


        /**
         * 获取部门成员
         * @param deptid
         * @param callback
         */
        public static void getDeptPersons(String deptid, NoHttpCallback<ContactAllResponse> callback) {
            Request<ContactAllResponse> request = AutoUrlBeanRequest.create(ContactAllResponse.class);
            request.add("jobnumber", deptid);

            CallServer.getInstance().add(request, new CallbackResponseListener(callback));
        }

        /**
         * 搜索某部门下的用户
         * @param deptid
         * @param keyword
         * @param callback
         */
        public static void searchUserByDeptid(String deptid, String keyword, NoHttpCallback<ContactUserResponse> callback) {
            Request<ContactUserResponse> request = AutoUrlBeanRequest.create(ContactUserResponse.class);
            request.add("deptid", deptid);
            request.add("name", keyword);

            CallServer.getInstance().add(request, new CallbackResponseListener(callback));
        }

        /**
         * 密码登录
         *
         * @param phone
         * @param pwd
         * @param callback
         */
        public static void login(String phone, String pwd, String companyId, String phoneType, String systemVersion, String version, NoHttpCallback<LoginSwitchResponse> callback) {
            Request<LoginSwitchResponse> request = AutoUrlBeanRequest.create(LoginSwitchResponse.class);
            request.add("phone", phone);
            request.add("password", StringUtil.encodePassword(pwd));
            request.add("companyid", companyId);
            request.add("loginType", "Android");
            if(!TextUtils.isEmpty(CacheManager.getLastLoginCompanyId())){
                request.add("companyid",CacheManager.getLastLoginCompanyId());
            }
            request.add("phonetype", phoneType);
            request.add("systemversion", systemVersion);
            request.add("version", version);

            CallServer.getInstance().add(request, new CallbackResponseListener(callback));
        }

        /**
         * 解除企业通讯录绑定关系
         */
        public static void relieveG(String userid, String account, String sessionid, String companyId, NoHttpCallback<BaseResponse> callback) {
            Request<BaseResponse> request = AutoUrlBeanRequest.create(BaseResponse.class);
            request.add("phone", account);
            request.add("companyid", companyId);
            request.addHeader("sessionid", sessionid);
            request.addHeader("userid", userid);
            request.addHeader("companyid", companyId);
            CallServer.getInstance().add(request, new CallbackResponseListener(callback));
        }

        /**
         * 登出
         *
         * @param callback
         */
        public static void logout(String userid, NoHttpCallback<BaseResponse> callback) {
            if (App.EASEUSER == null) {
                return;
            }
            Request<BaseResponse> request = AutoUrlBeanRequest.create(BaseResponse.class);

            CallServer.getInstance().add(request, new CallbackResponseListener(callback));
        }

        /**
         * 邀请人员加入企业
         */
        public static void inviteUser(ArrayList<String> numberId, NoHttpCallback<BaseResponse> callback) {
            if (App.EASEUSER == null) {
                return;
            }
            Request<BaseResponse> request = AutoUrlBeanRequest.createPOST(BaseResponse.class);
            request.addHeader("Content-Type", "application/json; charset=UTF-8");
            JSONObject js = new JSONObject();
            js.put("companyid", App.EASEUSER.getCompanyid());
            js.put("userid", App.EASEUSER.getUserid());
            js.put("invitephones", numberId);
            request.setDefineRequestBodyForJson(js.toString());
            CallServer.getInstance().add(request, new CallbackResponseListener(callback));
        }

        /**
         * 找回密码
         *
         * @param phone
         * @param pwd
         * @param code
         * @param callback
         */
        public static void findLostPsd(String phone, String pwd, String code, NoHttpCallback<BaseResponse> callback) {
            Request<BaseResponse> request = AutoUrlBeanRequest.create(BaseResponse.class);
            request.add("phone", phone);
            request.add("password", StringUtil.encodePassword(pwd));
            request.add("code", code);

            CallServer.getInstance().add(request, new CallbackResponseListener(callback));
        }

        /**
         * 获取验证码
         *
         * @param number
         * @param type
         * @param callback
         */
        public static void getCode(String number, int type, NoHttpCallback<VarifyCodeResponse> callback) {
            Request<VarifyCodeResponse> request = AutoUrlBeanRequest.create(VarifyCodeResponse.class);
            request.add("phone", number);
            request.add("codetype", type);
            CallServer.getInstance().add(request, new CallbackResponseListener(callback));

        }

        /**
         * 我的页信息 个人信息
         */
        public static void getMyMsg(String userid, NoHttpCallback<UserResponse> callback) {
            if (App.EASEUSER == null) {
                return;
            }
            Request<UserResponse> request = AutoUrlBeanRequest.create(UserResponse.class);
            request.add("userid", userid);
            request.add("weixinuserid", App.EASEUSER.getJobnumber());
            request.add("sessionid", App.EASEUSER.getSessionid());
            CallServer.getInstance().add(request, new CallbackResponseListener(callback));
        }

        /**
         * 完善或修改信息
         */
        public static void writeInfoG(String name, String position, String emails, String jobnumber,
                                      String userid, String companyname, String passwordEncode,
                                      String phone, NoHttpCallback<UserResponse> callback) {
            Request<UserResponse> request = AutoUrlBeanRequest.create(UserResponse.class);
            request.add("name", name);
            request.add("position", position);
            request.add("email", emails);
            request.add("jobnumber", jobnumber);
            request.add("id", userid);
            request.add("companyname", companyname);
            request.add("password", passwordEncode);
            request.add("phone", phone);
            CallServer.getInstance().add(request, new CallbackResponseListener(callback));
        }

        /**
         * 修改用户属性
         */
        public static void updateUserAttr(String key, String value, NoHttpCallback<BaseResponse> callback) {
            if (App.EASEUSER == null) {
                return;
            }
            Request<BaseResponse> request = AutoUrlBeanRequest.create(BaseResponse.class);
            request.add("key", key);
            request.add("value", value);
            request.add("userid", App.EASEUSER.getUserid());
            CallServer.getInstance().add(request, new CallbackResponseListener(callback));
        }

        /**
         * 注册企业前校验
         *
         * @param phone
         * @param pwd
         * @param companyName
         * @param callback
         */
        public static void regCorpCheck(String phone, String pwd, String companyName, NoHttpCallback<BaseResponse> callback) {
            Request<BaseResponse> request = AutoUrlBeanRequest.create(BaseResponse.class);
            request.add("phone", phone);
            request.add("password", pwd);
            request.add("companyname", companyName);
            CallServer.getInstance().add(request, new CallbackResponseListener(callback));
        }

        /**
         * 注册企业
         *
         * @param phone
         * @param checkCode
         * @param callback
         */
        public static void regCorpCheckCode(String phone, String pwd, String companyName, String checkCode
                , NoHttpCallback<RegCorpCheckCodeResponse> callback) {
            Request<RegCorpCheckCodeResponse> request = AutoUrlBeanRequest.create(RegCorpCheckCodeResponse.class);
            request.add("phone", phone);
            request.add("password", StringUtil.encodePassword(pwd));
            request.add("companyname", companyName);
            request.add("code", checkCode);
            CallServer.getInstance().add(request, new CallbackResponseListener(callback));
        }

        /**
         * 邀请列表
         *
         * @param callback
         */
        public static void inviteList(NoHttpCallback<InvitelistResponse> callback) {
            if (App.EASEUSER == null) {
                return;
            }
            Request<InvitelistResponse> request = AutoUrlBeanRequest.create(InvitelistResponse.class);
            request.add("companyid", App.EASEUSER.getCompanyid());
            request.add("userid", App.EASEUSER.getUserid());
            CallServer.getInstance().add(request, new CallbackResponseListener(callback));
        }



        /**
         * 获取企业通讯录
         */
        public static void getCompanyPersons(int start, int count, NoHttpCallback<ContactAllResponse> callback) {
            if (App.EASEUSER == null) {
                return;
            }
            Request<ContactAllResponse> request = AutoUrlBeanRequest.create(ContactAllResponse.class);
            request.add("companyid", App.EASEUSER.getCompanyid());
            request.add("start", start);
            request.add("count", count);
            request.setTag("load_contact_sign");
            CallServer.getInstance().add(request, new CallbackResponseListener(callback));
        }


        public static void getUserinfoByHxuname(String names, NoHttpCallback<UserListResponse> callback) {
            if (App.EASEUSER == null) {
                return;
            }
            Request<UserListResponse> request = AutoUrlBeanRequest.createPOST(UserListResponse.class);
            request.add("ids", names);
            CallServer.getInstance().add(request, new CallbackResponseListener(callback));
        }

        /**
         * 请求更新企业通讯录
         */

        public static void updateCompanyPersons(NoHttpCallback<ContactUpdateResponse> callback) {
            if (App.EASEUSER == null) {
                return;
            }
            ArrayList<EaseUser> easeUsers = UserDao.getAllContact();
            // 本地没有联系人时不发请求
            if (easeUsers == null || easeUsers.isEmpty()) {
                return;
            }

            StringBuffer buffer = new StringBuffer();
            for (int i = 0, SIZE = easeUsers.size(); i < SIZE; i++) {
                if (easeUsers.get(i) == null || easeUsers.get(i).getUserid() == null) {
                    continue;
                }
                if (buffer.length() != 0) {
                    buffer.append(",");
                }
                buffer.append(easeUsers.get(i).getUserid());
            }

            Request<ContactUpdateResponse> request = AutoUrlBeanRequest.createPOST(ContactUpdateResponse.class);
            request.addHeader("Content-Type", "application/json; charset=UTF-8");
            JSONObject js = new JSONObject();
            js.put("userid", buffer.toString());
            js.put("companyid", App.EASEUSER.getCompanyid());
            js.put("updatedtime", CacheManager.getLastUpdateContactTime());
            request.setDefineRequestBodyForJson(js.toString());
            CallServer.getInstance().add(request, new CallbackResponseListener(callback));
        }


        /**
         * 更改密码 --- 验证旧密码
         *
         * @param pwd
         * @param callback
         */
        public static void resetPwdCheckOldPwd(String pwd, NoHttpCallback<BaseResponse> callback) {
            if (App.EASEUSER == null) {
                return;
            }
            Request<BaseResponse> request = AutoUrlBeanRequest.create(BaseResponse.class);
            request.add("id", App.EASEUSER.getUserid());
            request.add("password", StringUtil.encodePassword(pwd));
            CallServer.getInstance().add(request, new CallbackResponseListener(callback));
        }

        /**
         * 更改密码
         */
        public static void resetPwd(String pwdNew, String pwdOld, NoHttpCallback<BaseResponse> callback) {
            if (App.EASEUSER == null) {
                return;
            }
            Request<BaseResponse> request = AutoUrlBeanRequest.create(BaseResponse.class);
            request.add("userid", App.EASEUSER.getUserid());
            request.add("password", StringUtil.encodePassword(pwdNew));
            request.add("oldPassword", StringUtil.encodePassword(pwdOld));

            CallServer.getInstance().add(request, new CallbackResponseListener(callback));
        }



        /**
         * 更改手机号
         * @param phone
         * @param code
         * @param callback
         */
        public static void resetPhone(String phone, String code, NoHttpCallback<BaseResponse> callback) {
            if (App.EASEUSER == null) {
                return;
            }
            Request<BaseResponse> request = AutoUrlBeanRequest.create(BaseResponse.class);
            request.add("id", App.EASEUSER.getUserid());
            request.add("phone", phone);
            request.add("oldPassword", code);
            CallServer.getInstance().add(request, new CallbackResponseListener(callback));
        }

        /**
         * 首次登录完善信息
         *
         * @param usernameNew
         * @param deptid
         * @param positionNew
         * @param imgurl
         * @param jobnumber
         * @param email
         * @param callback
         */
        public static void firstLoginPerfectInfo(String usernameNew, String deptid, String positionNew
                , String imgurl, String jobnumber, String email, NoHttpCallback<BaseResponse> callback) {
            if (App.EASEUSER == null) {
                return;
            }
            Request<BaseResponse> request = AutoUrlBeanRequest.createPOST(BaseResponse.class);
            request.addHeader("Content-Type", "application/json; charset=UTF-8");
            JSONObject js = new JSONObject();
            js.put("userid", App.EASEUSER.getUserid());
            js.put("name", usernameNew);
            js.put("deptid", deptid);
            js.put("position", positionNew);
            js.put("imgurl", imgurl);
            js.put("jobnumber", jobnumber);
            js.put("email", email);
            request.setDefineRequestBodyForJson(js.toString());
            CallServer.getInstance().add(request, new CallbackResponseListener(callback));
        }

        /**
         * 验证是否为安保人员
         */
        public static void checkUserSupervisionRole(String createid, String userid, NoHttpCallback<IsShowData> callback) {
            if (App.EASEUSER == null) {
                return;
            }
            Request<IsShowData> request = AutoUrlBeanRequest.create(IsShowData.class);
            request.add("createid", createid);
            request.add("userid", userid);
            CallServer.getInstance().add(request, new CallbackResponseListener(callback));
        }

        /**
         * 获取限制签到的范围坐标
         */
        public static void getUserLocation(NoHttpCallback<UserLocation> callback) {
            if (App.EASEUSER == null) {
                return;
            }
            Request<UserLocation> request = AutoUrlBeanRequest.create(UserLocation.class);
            request.add("userid", App.EASEUSER.getUserid());
            CallServer.getInstance().add(request, new CallbackResponseListener(callback));
        }

        /**
         * 检测是否签到
         */
        public static void getUserKqtype(NoHttpCallback<UserLocation> callback) {
            if (App.EASEUSER == null) {
                return;
            }
            Request<UserLocation> request = AutoUrlBeanRequest.create(UserLocation.class);
            request.add("userid", App.EASEUSER.getUserid());
            CallServer.getInstance().add(request, new CallbackResponseListener(callback));
        }

        public static void changePwd(String newPwd, String oldPwd, NoHttpCallback<BaseResponse> callback) {
            if (App.EASEUSER == null) {
                return;
            }
            Request<BaseResponse> request = AutoUrlBeanRequest.create(BaseResponse.class);
            request.add("jobnumber", App.EASEUSER.getJobnumber());
            request.add("password", newPwd);
            request.add("oldPassword", oldPwd);
            CallServer.getInstance().add(request, new CallbackResponseListener(callback));
        }

        public static void checkHandPassword(String pwd, NoHttpCallback<BaseResponse> callback) {
            if (App.EASEUSER == null) {
                return;
            }
            Request<BaseResponse> request = AutoUrlBeanRequest.create(BaseResponse.class);
            request.add("userid", App.EASEUSER.getUserid());
            request.add("handpassword", pwd);
            CallServer.getInstance().add(request, new CallbackResponseListener(callback));
        }

        public static void setHandPassword(String pwd, NoHttpCallback<BaseResponse> callback) {
            if (App.EASEUSER == null) {
                return;
            }
            Request<BaseResponse> request = AutoUrlBeanRequest.create(BaseResponse.class);
            request.add("userid", App.EASEUSER.getUserid());
            request.add("handpassword", pwd);
            CallServer.getInstance().add(request, new CallbackResponseListener(callback));
        }

        public static void hasHandPassword(NoHttpCallback<HasHandPasswordResponse> callback) {
            if (App.EASEUSER == null) {
                return;
            }
            Request<HasHandPasswordResponse> request = AutoUrlBeanRequest.create(HasHandPasswordResponse.class);
            request.add("userid", App.EASEUSER.getUserid());
            CallServer.getInstance().add(request, new CallbackResponseListener(callback));
        }

        public static void loginHand(String phone, String pwd, String version, String internetType, String phoneType, String systemVersion, NoHttpCallback<LoginSwitchResponse> callback) {
            Request<LoginSwitchResponse> request = AutoUrlBeanRequest.create(LoginSwitchResponse.class);
            request.add("phone", phone);
            request.add("handpassword", pwd);
            request.add("loginType", "Android");
            if(!TextUtils.isEmpty(CacheManager.getLastLoginCompanyId())){
                request.add("companyid", CacheManager.getLastLoginCompanyId());
            }
            request.add("version", version);
            request.add("phonetype", phoneType);
            request.add("systemversion", systemVersion);
            CallServer.getInstance().add(request, new CallbackResponseListener(callback));
        }

        public static void cancelHandPassword(NoHttpCallback<BaseResponse> callback) {
            if (App.EASEUSER == null) {
                return;
            }
            Request<BaseResponse> request = AutoUrlBeanRequest.create(BaseResponse.class);
            request.add("userid", App.EASEUSER.getUserid());
            CallServer.getInstance().add(request, new CallbackResponseListener(callback));
        }

        public static void loginWithCaptcha(String phone, String code, String version, String internetType, String phoneType, String systemVersion, NoHttpCallback<LoginSwitchResponse> callback) {
            Request<LoginSwitchResponse> request = AutoUrlBeanRequest.create(LoginSwitchResponse.class);
            request.add("phone", phone);
            request.add("usercode.code", code);
            request.add("loginType", "Android");
            request.add("version", version);
            if(!TextUtils.isEmpty(CacheManager.getLastLoginCompanyId())){
                request.add("companyid", CacheManager.getLastLoginCompanyId());
            }
            request.add("internetType", internetType);
            request.add("phonetype", phoneType);
            request.add("systemversion", systemVersion);

            CallServer.getInstance().add(request, new CallbackResponseListener(callback));
        }

        public static void refreshSessionid(String phone, NoHttpCallback<SessionResponse> callback) {
            Request<SessionResponse> request = AutoUrlBeanRequest.create(SessionResponse.class);
            request.add("phone", phone);
            request.add("companyid", "1");

            CallServer.getInstance().add(request, new CallbackResponseListener(callback));
        }

        /**
         * 修改管理员密码
         * @param oldPwd
         * @param callback
         */
        public static void validatePwd(String oldPwd, NoHttpCallback<BaseResponse> callback) {
            Request<BaseResponse> request = AutoUrlBeanRequest.create(BaseResponse.class);
            request.add("userid", App.EASEUSER.getUserid());
            request.add("password", oldPwd);

            CallServer.getInstance().add(request, new CallbackResponseListener(callback));
        }
    }
}

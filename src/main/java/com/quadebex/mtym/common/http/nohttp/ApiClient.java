package com.quadebex.mtym.common.http.nohttp;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;

import com.alibaba.fastjson.JSONObject;
import com.yanzhenjie.nohttp.RequestMethod;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.Response;
import com.quadebex.mtym.App;
import com.quadebex.mtym.common.http.nohttp.callback.NoHttpCallback;
import com.quadebex.mtym.common.http.nohttp.listener.CallbackResponseListener;
import com.quadebex.mtym.common.http.nohttp.listener.DefaultResonseListener;
import com.quadebex.mtym.common.http.nohttp.request.AutoUrlBeanRequest;
import com.quadebex.mtym.common.http.nohttp.request.JavaBeanRequest;
import com.quadebex.mtym.model.bean.TelraVoUserBean;
import com.quadebex.mtym.model.bean.TravelInfoBean;
import com.quadebex.mtym.model.bean.TravelTokenBean;
import com.quadebex.mtym.model.response.BaseHasDataResponse;
import com.quadebex.mtym.model.response.BaseResponse;
import com.quadebex.mtym.model.response.DaiQueRenResponse;
import com.quadebex.mtym.model.response.UploadFileResponse;
import com.quadebex.mtym.model.response.WeatherResponse;
import com.quadebex.mtym.module.hkdss.been.DssAreaList;
import com.quadebex.mtym.module.hkdss.been.DssCameraList;
import com.quadebex.mtym.module.hkdss.been.DssCameraUrl;
import com.quadebex.mtym.module.property.bean.AddPropertyListBean;
import com.quadebex.mtym.module.property.bean.ProPertyListBean;

import java.nio.charset.StandardCharsets;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Calls that are not NetApi's "&lt;class&gt;/&lt;method&gt;.action" scheme. They go to IP (the same host as
 * NetApi unless changed with setIp) under these paths:
 * <pre>
 *     fileupload/base64Upload.action      POST filename, base64            → UploadFileResponse
 *     attendance/base64Upload.action      POST filename, base64            → UploadFileResponse
 *     weather/getWeather.action           GET  lat, lng                    → WeatherResponse
 *     walletGesture/check.action          POST userid, password            → BaseHasDataResponse
 *     walletGesture/change.action         POST userid, password, newPassword → BaseHasDataResponse
 *     telravo/getUserIds.action           GET  jobnumbers (comma-separated) → TelraVoUserBean
 *     travel/getTokenUrl.action           GET  userid                      → TravelInfoBean
 *     property/myList.action              GET  userid, companyid           → ProPertyListBean
 *     property/options.action             GET  companyid                   → AddPropertyListBean
 *     property/add.action                 POST the asset's fields          → BaseResponse
 *     meetingOrder/managerConfirmList.action GET userid, companyid, start, end → DaiQueRenResponse
 * </pre>
 * The travel token is asked for at the address the travel info names. The Hikvision calls go to the
 * video platform given by the caller ("host[:port]", https unless a scheme is given) under its
 * OpenAPI paths (/artemis/api/...), signed with the platform's app key and secret.
 */
public class ApiClient {
    private static final String DEFAULT_IP = "https://app.example/api/";

    /**
     * The host, ending in '/'; the "config" preference NewIP (written by SetIpActivity) wins over
     * the default.
     */
    public static String IP;

    static {
        String newIp = App.getInstance().getSharedPreferences("config", Context.MODE_PRIVATE).getString("NewIP", "");
        IP = TextUtils.isEmpty(newIp) ? DEFAULT_IP : newIp;
    }

    /**
     * Affects only requests made afterwards.
     */
    public static void setIp(String ip) {
        IP = ip;
    }

    private static <T> Request<T> request(String path, RequestMethod method, Class<T> cls) {
        return new AutoUrlBeanRequest<>(IP + path, method, cls);
    }

    private static <T extends BaseResponse> void send(Request<T> request, NoHttpCallback<T> callback) {
        CallServer.getInstance().add(request, new CallbackResponseListener<>(callback));
    }

    /**
     * For replies that are not the server's envelope: a parsed body goes to run, a failure to
     * onFailed.
     */
    private static <T> void sendPlain(Request<T> request, NoHttpCallback<T> callback) {
        CallServer.getInstance().add(request, new DefaultResonseListener<T>() {
            @Override
            public void onSucceed(int what, Response<T> response) {
                callback.run(response.get());
            }

            @Override
            public void onFailed(int what, Response<T> response) {
                callback.onFailed(response.get());
            }

            @Override
            public void onFinish(int what) {
                callback.onFinish(what);
            }
        });
    }

    private static String userid() {
        return App.EASEUSER == null ? "" : App.EASEUSER.getUserid();
    }

    private static String companyid() {
        return App.EASEUSER == null ? "" : App.EASEUSER.getCompanyid();
    }

    // region 文件上传

    /**
     * Uploads one file given as Base64; the reply's data.url is where it is kept.
     */
    public static void fileuploadUrlBase64UploadServlet(String fileName, String base64, NoHttpCallback<UploadFileResponse> callback) {
        upload("fileupload/base64Upload.action", fileName, base64, callback);
    }

    /**
     * Like fileuploadUrlBase64UploadServlet, into the attendance (HR) file store.
     */
    public static void attendanceFileUploadUrlBase64UploadServlet(String fileName, String base64, NoHttpCallback<UploadFileResponse> callback) {
        upload("attendance/base64Upload.action", fileName, base64, callback);
    }

    private static void upload(String path, String fileName, String base64, NoHttpCallback<UploadFileResponse> callback) {
        Request<UploadFileResponse> request = request(path, RequestMethod.POST, UploadFileResponse.class);
        request.add("filename", fileName);
        request.add("base64", base64);
        send(request, callback);
    }
    // endregion

    public static void getWeather(String lat, String lng, NoHttpCallback<WeatherResponse> callback) {
        Request<WeatherResponse> request = request("weather/getWeather.action", RequestMethod.GET, WeatherResponse.class);
        request.add("lat", lat);
        request.add("lng", lng);
        send(request, callback);
    }

    // region 钱包手势密码

    /**
     * Checks the user's wallet gesture (Base64 of its hash). The reply's msg says the outcome:
     * "手势验证成功" when it matches, "未设置手势密码" when the user has none (an empty password
     * asks just that).
     */
    public static void checkWalletGestureRequest(String password, NoHttpCallback<BaseHasDataResponse> callback) {
        Request<BaseHasDataResponse> request = request("walletGesture/check.action", RequestMethod.POST, BaseHasDataResponse.class);
        request.add("userid", userid());
        request.add("password", password);
        send(request, callback);
    }

    /**
     * With an empty newPassword, sets password as the first gesture; otherwise replaces the gesture
     * password with newPassword. msg is "设置成功" on success.
     */
    public static void changetWalletGestureRequest(String password, String newPassword, NoHttpCallback<BaseHasDataResponse> callback) {
        Request<BaseHasDataResponse> request = request("walletGesture/change.action", RequestMethod.POST, BaseHasDataResponse.class);
        request.add("userid", userid());
        request.add("password", password);
        request.add("newPassword", newPassword);
        send(request, callback);
    }
    // endregion

    /**
     * The IM accounts of the users with these job numbers (comma-separated).
     */
    public static void getTelraVoId(String jobnumbers, NoHttpCallback<TelraVoUserBean> callback) {
        Request<TelraVoUserBean> request = request("telravo/getUserIds.action", RequestMethod.GET, TelraVoUserBean.class);
        request.add("jobnumbers", jobnumbers);
        send(request, callback);
    }

    // region 差旅

    /**
     * Where to ask the travel platform for a token, and the credentials to ask with.
     */
    public static void getTravelTokenUrlRequest(NoHttpCallback<TravelInfoBean> callback) {
        Request<TravelInfoBean> request = request("travel/getTokenUrl.action", RequestMethod.GET, TravelInfoBean.class);
        request.add("userid", userid());
        send(request, callback);
    }

    /**
     * Posts the JSON body to the travel platform's token address; no session headers go there.
     */
    public static void sendTravelTokenUrlRequest(String url, String json, NoHttpCallback<TravelTokenBean> callback) {
        Request<TravelTokenBean> request = new JavaBeanRequest<>(url, RequestMethod.POST, TravelTokenBean.class);
        request.addHeader("Content-Type", "application/json; charset=UTF-8");
        request.setDefineRequestBodyForJson(json);
        send(request, callback);
    }
    // endregion

    // region 资产

    public static void MyPropertyListRequest(NoHttpCallback<ProPertyListBean> callback) {
        Request<ProPertyListBean> request = request("property/myList.action", RequestMethod.GET, ProPertyListBean.class);
        request.add("userid", userid());
        request.add("companyid", companyid());
        send(request, callback);
    }

    /**
     * The choices of the add-asset form: machine names with their types, brands and models.
     */
    public static void AddPropertyListRequest(NoHttpCallback<AddPropertyListBean> callback) {
        Request<AddPropertyListBean> request = request("property/options.action", RequestMethod.GET, AddPropertyListBean.class);
        request.add("companyid", companyid());
        send(request, callback);
    }

    public static void AddNewPropertyRequest(String name, String code, String type, String location, String leader,
                                             String status, String date, String cpu, String disk, String ram,
                                             String frequency, String remark, String count,
                                             NoHttpCallback<BaseResponse> callback) {
        Request<BaseResponse> request = request("property/add.action", RequestMethod.POST, BaseResponse.class);
        request.add("userid", userid());
        request.add("companyid", companyid());
        // Named as the asset list (ProPertyListBean.DataBean) names them.
        request.add("devname", name);
        request.add("devcode", code);
        request.add("brandmodel", type);
        request.add("saveaddress", location);
        request.add("chgperson", leader);
        request.add("status", status);
        request.add("productdate", date);
        request.add("cpu", cpu);
        request.add("hdd", disk);
        request.add("memory", ram);
        request.add("hz", frequency);
        request.add("remake", remark);
        request.add("unit", count);
        send(request, callback);
    }
    // endregion

    /**
     * Meeting room orders waiting for the manager's confirmation, rows start to end.
     */
    public static void ManagerConfirmListRequest(String start, String end, NoHttpCallback<DaiQueRenResponse> callback) {
        Request<DaiQueRenResponse> request = request("meetingOrder/managerConfirmList.action", RequestMethod.GET, DaiQueRenResponse.class);
        request.add("userid", userid());
        request.add("companyid", companyid());
        request.add("start", start);
        request.add("end", end);
        send(request, callback);
    }

    // region 海康视频平台

    /**
     * The top region of the platform's resource tree.
     */
    public static void getDssRegionsRoot(String ip, String appKey, String appSecret, NoHttpCallback<DssAreaList> callback) {
        JSONObject body = new JSONObject();
        body.put("treeCode", "0");
        artemis(ip, appKey, appSecret, "/artemis/api/resource/v1/regions/root", body, DssAreaList.class, callback);
    }

    public static void getDssRegions(String ip, String appKey, String appSecret, String parentIndexCode, NoHttpCallback<DssAreaList> callback) {
        JSONObject body = new JSONObject();
        body.put("parentIndexCode", parentIndexCode);
        body.put("treeCode", "0");
        artemis(ip, appKey, appSecret, "/artemis/api/resource/v1/regions/subRegions", body, DssAreaList.class, callback);
    }

    /**
     * One page (from 1) of the cameras in a region.
     */
    public static void getDssCameras(String ip, String appKey, String appSecret, String regionIndexCode, int pageNo, int pageSize,
                                     NoHttpCallback<DssCameraList> callback) {
        JSONObject body = new JSONObject();
        body.put("regionIndexCode", regionIndexCode);
        body.put("pageNo", pageNo);
        body.put("pageSize", pageSize);
        body.put("treeCode", "0");
        artemis(ip, appKey, appSecret, "/artemis/api/resource/v1/regions/regionIndexCode/cameras", body, DssCameraList.class, callback);
    }

    /**
     * Online state of the cameras of a region, or of the listed cameras; either may be null.
     */
    public static void getDssCamerasOnline(String ip, String appKey, String appSecret, String regionId, String[] indexCodes,
                                           NoHttpCallback<DssCameraList> callback) {
        JSONObject body = new JSONObject();
        if (regionId != null) {
            body.put("regionId", regionId);
        }
        if (indexCodes != null) {
            body.put("indexCodes", indexCodes);
        }
        body.put("pageNo", 1);
        body.put("pageSize", 1000);
        artemis(ip, appKey, appSecret, "/artemis/api/nms/v1/online/camera/get", body, DssCameraList.class, callback);
    }

    /**
     * The RTSP preview address of a camera, over the camera's transport (0 UDP, 1 TCP).
     */
    public static void getDssCameraUrls(String ip, String appKey, String appSecret, String cameraIndexCode, int transType,
                                        NoHttpCallback<DssCameraUrl> callback) {
        JSONObject body = new JSONObject();
        body.put("cameraIndexCode", cameraIndexCode);
        body.put("streamType", 0);
        body.put("protocol", "rtsp");
        body.put("transmode", transType);
        artemis(ip, appKey, appSecret, "/artemis/api/video/v1/cameras/previewURLs", body, DssCameraUrl.class, callback);
    }

    /**
     * POSTs a JSON body to the platform with its signature: Base64 of HMAC-SHA256 (keyed with the
     * app secret) over the method, Accept, Content-Type, the signed x-ca-key header and the path.
     */
    private static <T> void artemis(String ip, String appKey, String appSecret, String path, JSONObject body,
                                    Class<T> cls, NoHttpCallback<T> callback) {
        String host = ip.startsWith("http") ? ip : "https://" + ip;
        if (host.endsWith("/")) {
            host = host.substring(0, host.length() - 1);
        }
        String accept = "*/*";
        String contentType = "application/json";
        String stringToSign = "POST\n" + accept + "\n" + contentType + "\n" + "x-ca-key:" + appKey + "\n" + path;
        String signature;
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(appSecret.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
            signature = Base64.encodeToString(mac.doFinal(stringToSign.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
        } catch (Exception e) {
            callback.onFailed(null);
            return;
        }
        Request<T> request = new JavaBeanRequest<>(host + path, RequestMethod.POST, cls);
        request.addHeader("Accept", accept);
        request.addHeader("Content-Type", contentType);
        request.addHeader("x-ca-key", appKey);
        request.addHeader("x-ca-signature-headers", "x-ca-key");
        request.addHeader("x-ca-signature", signature);
        request.setDefineRequestBodyForJson(body.toJSONString());
        sendPlain(request, callback);
    }
    // endregion
}

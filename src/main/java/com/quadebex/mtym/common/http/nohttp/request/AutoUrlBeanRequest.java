/*
 * Builds JSON-bean requests whose URL is the current host plus a path from ClassUtils, and adds
 * session headers to each request before it runs. The host is the "NewIP" entry in the "config"
 * preferences when that entry is non-empty. Otherwise it is a built-in default, which is also
 * written as "OldIP". setIp replaces the host for requests created afterwards, and requests
 * created earlier keep the URL they were built with.
 */
package com.quadebex.mtym.common.http.nohttp.request;

import android.content.Context;
import android.content.SharedPreferences;

import com.yanzhenjie.nohttp.Headers;
import com.yanzhenjie.nohttp.RequestMethod;
import com.quadebex.mtym.App;
import com.quadebex.mtym.common.http.nohttp.utils.ClassUtils;

/**
 * 请求地址自动获取的JavaBean格式Request
 */
public class AutoUrlBeanRequest<T> extends JavaBeanRequest<T> {
    /**
     * Connect and read timeout in milliseconds: 60 * 1000 = 60000, which is one minute.
     */
    public static final int TIME_OUT = 60 * 1000;

    /**
     * Host prefix that every created URL starts with; the path is appended with no separator, so
     * the host needs a trailing slash.
     */
    private static String URL_OA_HOST;

    static {
        // Runs once, when this class is first used, and reads preferences through
        // App.getInstance() at that moment.
        SharedPreferences sp = App.getInstance().getApplicationContext().getSharedPreferences("config",Context.MODE_PRIVATE);
        String newUrl = sp.getString("NewIP", "");

        if (newUrl != null && !newUrl.equals("")) {
            URL_OA_HOST = newUrl;
        }else {
            SharedPreferences.Editor editor =sp.edit();
            editor.putString("OldIP","https://app.example/api/");
            // commit writes the default synchronously during class initialization, before any
            // request is built.
            editor.commit();
            URL_OA_HOST ="https://app.example/api/";
        }

    }

    public static void setIp(String ip) {
        URL_OA_HOST = ip;
    }

    /**
     * Goes through the two-argument constructor, so the request uses GET and no timeouts are set
     * on it here.
     */
    public static <T> AutoUrlBeanRequest<T> create(Class clazz) {
        // Example: with host H and ClassUtils names X and m, the URL is H + "X/m.action".
        StringBuilder sb = new StringBuilder(URL_OA_HOST);
        sb.append(ClassUtils.getSuperiorSimpleClassName()).append('/').append(ClassUtils.getSuperiorMethodName()).append(".action");
        return new AutoUrlBeanRequest(sb.toString(), clazz);
    }

    public static <T> AutoUrlBeanRequest<T> create(RequestMethod requestMethod, Class cls) {
        StringBuilder sb = new StringBuilder(URL_OA_HOST);
        sb.append(ClassUtils.getSuperiorSimpleClassName()).append('/').append(ClassUtils.getSuperiorMethodName()).append(".action");
        return new AutoUrlBeanRequest(sb.toString(), requestMethod, cls);
    }

    public static <T> AutoUrlBeanRequest<T> createGET(Class cls) {
        StringBuilder sb = new StringBuilder(URL_OA_HOST);
        sb.append(ClassUtils.getSuperiorSimpleClassName()).append('/').append(ClassUtils.getSuperiorMethodName()).append(".action");
        return new AutoUrlBeanRequest(sb.toString(), RequestMethod.GET, cls);
    }

    public static <T> AutoUrlBeanRequest<T> createPOST(Class cls) {
        StringBuilder sb = new StringBuilder(URL_OA_HOST);
        sb.append(ClassUtils.getSuperiorSimpleClassName()).append('/').append(ClassUtils.getSuperiorMethodName()).append(".action");
        return new AutoUrlBeanRequest(sb.toString(), RequestMethod.POST, cls);
    }

    public AutoUrlBeanRequest(String url, Class<T> cls) {
        super(url, RequestMethod.GET, cls);
    }

    public AutoUrlBeanRequest(String url, RequestMethod requestMethod, Class<T> cls) {
        super(url, requestMethod, cls);
        // Only this constructor applies TIME_OUT; requests built with the two-argument constructor
        // do not get these calls.
        setConnectTimeout(TIME_OUT);
        setReadTimeout(TIME_OUT);
    }

    @Override
    public void onPreExecute() {
        // Without App.EASEUSER, no session headers are added and the request goes out as built.
        if (App.EASEUSER == null)
            return;
        final Headers allHeaders = getHeaders();
        // Keeps any headers a caller already set and fills only the missing ones from
        // App.EASEUSER.
        if (!allHeaders.containsKey("sessionid"))
            addHeader("sessionid", App.EASEUSER.getSessionid());
        if (!allHeaders.containsKey("userid"))
            addHeader("userid", App.EASEUSER.getUserid());
        if (!allHeaders.containsKey("companyid"))
            addHeader("companyid", App.EASEUSER.getCompanyid());
    }
}

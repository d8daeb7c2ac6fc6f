/*
 * Central app settings: server and file-download base addresses, a page size of 15, and a folder
 * tree under external storage for app files and image caches. SHARE_INFO and the ROOT_PATH chain
 * are not compile-time constants, so each is computed once, when AppConfig is first initialized.
 */
package com.quadebex.mtym.common.constant;

import android.os.Environment;

import java.io.File;

public class AppConfig {
    public static String URL_HELP_HTML = "https://www.app-host.example/api/help/index.html";
    public static final String AD_ONE = "http://api.app-host.example/fileupload/fileupload/filecenter/upload/ad1.png"; // 广告一
    public static final String AD_TWO = "http://api.app-host.example/fileupload/fileupload/filecenter/upload/ad2.png"; // 广告二
    private static String URL_HOST = "https://www.app-host.example/api/";
    public static final String URL_PREFIX2 = "https://f.app-host.example/down/"; // 文件下载地址
    public static final String SHARE_INFO = AppConfig.URL_HOST+"wechat/consultation/shareconsult.jsp?id="; // 资讯分享地址
    public static final int PAGE_SIZE = 15; // 每页条数
    public static final String USER_IMG_HOST = "https://f.app-host.example/img"; // 用户头像host
    /**
     * IMAGE_CACHE and GLIDE_CACHE append to this path with File.separator, nesting as
     * ROOT_PATH/cache/glide_cache.
     */
    public static final String ROOT_PATH = Environment.getExternalStorageDirectory() + File.separator + "mtym";
    public static final String IMAGE_CACHE = ROOT_PATH + File.separator + "cache"; // 图片缓存路径
    public static final String GLIDE_CACHE = IMAGE_CACHE + File.separator + "glide_cache"; // 图片缓存路径
}

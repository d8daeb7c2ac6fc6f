package com.quadebex.mtym.common.tools;

public class UrlTools {

    /**
     * @param path 文件路径   路径名包含文件名
     * @return  文件名  --> 不包含后缀名
     */
    public static String getNameWithoutSuffix(String path){
        // A path with no dot throws inside and gives "". The result keeps the directories, and a
        // dot in a directory name counts too: "a.b/c" gives "a".
        try {
            return path.substring(0,path.lastIndexOf("."));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * @param path 文件路径   路径名包含文件名
     * @return  后缀名 --> 包含"."
     */
    public static String getSuffixWithDot(String path){
        try {
            // A path with no dot gives "".
            return path.substring(path.lastIndexOf("."),path.length());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * @param path 文件路径   路径名包含文件名
     * @return  后缀名 --> 不包含"."
     */
    public static String getSuffix(String path){
        try {
            // With no dot, lastIndexOf gives -1, so the start is 0 and the whole path is returned,
            // not "".
            return path.substring(path.lastIndexOf(".")+1,path.length());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     *  路径名包含文件名，提取文件名
     * @param path
     * @return
     */
    public static String getFileName(String path){
        try {
            // A path without "/" is returned whole. Null gives "".
            return path.substring(path.lastIndexOf("/")+1,path.length());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }


    /**
     * 附件下载地址
     * @param url
     * @return
     *
     */
    public static String urlAppend(String url){
        if(url==null)
            return null;
        // Only strings containing "http:" or "https:" are kept as they are. Anything else gets the
        // download prefix.
        if(!url.contains("http:") && !url.contains("https:")){//没有返回域名
            return "https://files.example/down/"+url;
        }else
            return url;
    }

    /**
     * 图片下载
     * @param url
     * @return
     */
    public static String imgurlAppend(String url){
        if(url==null)
            return null;

        if(!url.contains("http:") && !url.contains("https:")){//没有返回域名
            // No "/" is added between the prefix and url, so url must start with "/".
            return "https://files.example/img"+url;
        }else
            return url;
    }

    /**
     * 图片原图下载地址
     * @param url
     * @return
     */
    public static String getBigImageUrl(String url){
        if(url==null)
            return null;

        if(url.contains("http:")){
            // Replaces every "last" anywhere in the URL, not just in one path segment. URLs
            // without "http:" are returned unchanged.
            url = url.replace("last","big");
        }
        return url;
    }

    public static String getImageSuffix(String url) {
        return "cache";

    }
}

package com.quadebex.mtym.module.intelligentreport.utils;

public class WebUrlUtil {

    public static String addHTTPProtocol(String str) {
        if (str.contains("://")) {
            return str;
        } else {
            return "http://" + str;
        }
    }
}

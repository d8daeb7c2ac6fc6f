/*
 * Joins a list with a separator, URL-decodes text unless it is plain, and left-pads a number with
 * zeros.
 */
package com.quadebex.mtym.common.utils;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.List;

public class StringUtil {

    /**
     * list 里面的字符串按照 flg 拼接
     */
    public static String getString(List<String> list, String flg) {
        StringBuffer stringBuffer = new StringBuffer();
        for (int i = 0; i < list.size(); i++) {
            // Because the separator goes before every element but the first, an empty list yields
            // an empty string.
            if (i != 0) {
                stringBuffer.append(flg);
            }
            stringBuffer.append(list.get(i));
        }
        return stringBuffer.toString();
    }


    public static String getDynamicContent(String str){
        if(str == null){
            return "";

        }
        // Text made only of the listed characters is returned as is; anything else, such as text
        // with a space, is decoded. Bare percent signs are escaped first, so 50%off becomes
        // 50%25off and decodes back to 50%off, and a+b decodes to a b.
        if(!str.matches("^[A-Za-z0-9\u4e00-\u9fa5.，,。？“”@]+$")){
            String url =str;
            try {
                url = url.replaceAll("%(?![0-9a-fA-F]{2})","%25");
                str = URLDecoder.decode(new String(url.getBytes(),"UTF-8"), "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
                str = url;
            }

        }
        return str;
    }


    /**
     * 左边补零
     * @param sum 原始数字
     * @param b 最终希望这个字符串有多少位数
     */
    public static String getString(int sum,int b){
        // getString(7, 3) gives 007; a number with b or more characters comes back unchanged.
        StringBuffer stringBuffer = new StringBuffer();
        String s=""+sum;
        if(s.length()<b){
            for(int i=0;i<b-s.length();i++){
                stringBuffer.append('0');
            }
        }
        stringBuffer.append(s);
        return stringBuffer.toString();
    }

}

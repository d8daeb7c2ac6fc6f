/*
 * Fills the placeholders in a web URL template with fields of the logged-in user held in
 * App.EASEUSER, and with the fixed host.
 */
package com.quadebex.mtym.common.utils;

import android.net.Uri;
import android.text.TextUtils;

import com.quadebex.mtym.App;

public class WebViewReplaceTagUtil {
    //{host}/mtym?t=login&account={0}&mtubpassword={1}
    public static String replaceUrlTag(String urlStr){
        // Each numbered placeholder is replaced everywhere it occurs, but only when its user field
        // is not null; otherwise the placeholder text stays in the URL.
        if(App.EASEUSER.getJobnumber()!=null){
            if(urlStr.contains("{0}")){
                urlStr = urlStr.replace("{0}",App.EASEUSER.getJobnumber());
            }
        }
        if(urlStr.contains("{1}")){
            // The password placeholder is always replaced: a null or empty password gives an empty
            // value, and any other password is percent-encoded with Uri.encode so characters such
            // as & cannot split the query.
            if(TextUtils.isEmpty(App.EASEUSER.getPassword())){
                urlStr =urlStr.replace("{1}","");
            }else{
                urlStr =urlStr.replace("{1}",Uri.encode(App.EASEUSER.getPassword()));
            }
        }
        if(App.EASEUSER.getUserid()!=null){
            if(urlStr.contains("{2}")){
                urlStr = urlStr.replace("{2}",App.EASEUSER.getUserid());
            }
        }

        if(App.EASEUSER.getSessionid()!=null){
            if(urlStr.contains("{3}")){
                urlStr = urlStr.replace("{3}",App.EASEUSER.getSessionid());
            }
        }

        if(App.EASEUSER.getCompanyid()!=null){
            if(urlStr.contains("{4}")){
                urlStr = urlStr.replace("{4}",App.EASEUSER.getCompanyid());
            }
        }

        if(App.EASEUSER.getPhone()!=null){
            if(urlStr.contains("{5}")){
                urlStr = urlStr.replace("{5}",App.EASEUSER.getPhone());
            }
        }

        if(urlStr.contains("{host}")){
            urlStr = urlStr.replace("{host}","https://www.app-host.example/api/");
        }
        return urlStr;
    }

}

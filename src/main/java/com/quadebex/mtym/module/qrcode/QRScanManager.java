/*
 * Routes a scanned string. An http or https link opens in WebX5OutActivity. JSON whose model code
 * is PROCESS opens ProcessAuditActivity with its source id. Anything else, including text whose
 * parsing throws, is shown as it is in QRScanResultActivity.
 */
package com.quadebex.mtym.module.qrcode;

import android.app.Activity;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.quadebex.mtym.model.bean.ScanBaseResult;
import com.quadebex.mtym.module.process.operation.ProcessAuditActivity;
import com.quadebex.mtym.module.web.WebX5OutActivity;

public class QRScanManager {
    private static QRScanManager instance;

    /**
     * Created on the first call and reused by every later one.
     */
    public static QRScanManager getInstance() {
        if (instance == null)
            instance = new QRScanManager();
        return instance;
    }

    public void openScanResult(Activity activity, String barcode) {
        try {
            // Null becomes an empty string, so the result screen receives a non-null value.
            if (barcode == null)
                barcode = "";
            if (isURL(barcode)) {
                WebX5OutActivity.show(activity, barcode);
                return;
            }
            // If parsing throws, the catch below prints the error and control falls through to the
            // plain result screen. A parsed model code other than PROCESS falls through the same
            // way.
            ScanBaseResult baseResult = JSON.parseObject(barcode, ScanBaseResult.class);
            if (baseResult != null && !TextUtils.isEmpty(baseResult.getModelCode())) {
                switch (baseResult.getModelCode()) {
                    case "PROCESS":
                        ProcessAuditActivity.show(activity, baseResult.getSourceid(), null, 0);
                        return;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        QRScanResultActivity.show(activity, barcode);
    }

    /**
     * judge url
     */
    private boolean isURL(String str) {
        if (TextUtils.isEmpty(str)) return false;
        if (str.trim().toLowerCase().startsWith("http://")
                || str.trim().toLowerCase().startsWith("https://")) {
            return true;
        } else {
            return false;
        }
    }
}

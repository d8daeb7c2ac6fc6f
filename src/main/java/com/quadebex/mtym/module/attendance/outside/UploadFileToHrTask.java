/*
 * Uploads a list of local files one at a time, each sent as a base64 body, and collects the server
 * URLs in upload order. start checks the list and resets the results. Each successful response
 * then drops the head path and starts the next upload, until the list is empty and onCompleted
 * receives all URLs. The first failure of any kind, such as no network, an unreadable file or a
 * rejected response, reports onFailed and ends the chain with the remaining paths left in place.
 */
package com.quadebex.mtym.module.attendance.outside;

import android.text.TextUtils;

import com.quadebex.mtym.App;
import com.quadebex.mtym.common.http.nohttp.ApiClient;
import com.quadebex.mtym.common.http.nohttp.callback.NoHttpCallback;
import com.quadebex.mtym.common.tools.UrlTools;
import com.quadebex.mtym.common.utils.NetworkUtils;
import com.quadebex.mtym.model.response.UploadFileResponse;
import com.quadebex.mtym.module.punchclock.Base64StringTool;

import java.util.ArrayList;

public class UploadFileToHrTask {
    /**
     * This is the caller's list itself, not a copy, so it shrinks as uploads succeed.
     */
    private ArrayList<String> mFilePathList;
    private ArrayList<String> mResultList;
    private UploadCallback mCallback;

    public interface UploadCallback{
        public void onCompleted(ArrayList<String> serverPaths);

        public void onFailed(String errMsg);
    }

    public UploadFileToHrTask(ArrayList<String> filePathList, UploadCallback callback){
        mFilePathList = filePathList;
        mCallback = callback;
    }

    public void start(){
        // A null or empty list reports onFailed at once and sends no request.
        if(mFilePathList == null || mFilePathList.isEmpty()){
            if(mCallback != null){
                mCallback.onFailed("照片已失效，请删除后重新拍照");
            }
            return;
        }
        mResultList = new ArrayList<>();
        uploadFile();
    }

    private void uploadFile(){
        // The network is checked again before every file, so a connection lost partway through
        // fails at the next file.
        if(!NetworkUtils.isNetworkConnected(App.getInstance())){
            if(mCallback != null){
                mCallback.onFailed("网络连接不可用，请检查网络设置!");
            }
            return;
        }

        String fileName = UrlTools.getFileName(mFilePathList.get(0));
        String base64 = "";
        try {
            base64 = Base64StringTool.fileToBase64(mFilePathList.get(0));
            // A file that cannot be opened gives null; it fails like any other read error.
            if (base64 == null) throw new java.io.FileNotFoundException(mFilePathList.get(0));
        } catch (Exception e) {
            e.printStackTrace();
            if(mCallback != null){
                mCallback.onFailed("上传出错，请稍后重试!");
            }
            return;
        }

        ApiClient.attendanceFileUploadUrlBase64UploadServlet(fileName, base64, new NoHttpCallback<UploadFileResponse>() {
            @Override
            public void run(UploadFileResponse response) {
                // Only a status of 0 with a non-empty data url is accepted; anything else passes
                // the server's msg to onFailed.
                if(response.status != 0 || response.data == null || TextUtils.isEmpty(response.data.url)){
                    if(mCallback!=null){
                        mCallback.onFailed(response.msg);
                    }
                    return;
                }
                mResultList.add(response.data.url);
                // Example: with paths a, b and c, three requests run in that order and onCompleted
                // receives three URLs.
                if(mFilePathList != null && !mFilePathList.isEmpty()) {
                    mFilePathList.remove(0);
                }

                if(mFilePathList.isEmpty()) {
                    if (mCallback != null) {
                        mCallback.onCompleted(mResultList);
                    }
                }else{
                    uploadFile();
                }
            }

            @Override
            public void onFailed(UploadFileResponse response) {
                // A transport failure leaves the head path in the list, and the URLs gathered so
                // far are not reported.
                if(mCallback != null){
                    mCallback.onFailed("网络错误，请稍后重试!");
                }
            }
        });
    }
}

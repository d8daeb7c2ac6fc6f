/*
 * Uploads a list of local files one at a time as Base64 to the server and collects the returned
 * URLs in the same order as the paths. start checks the list and resets the results; uploadFile
 * then sends the head of the list, and each successful response removes that path and calls
 * uploadFile again until the list is empty, when onCompleted receives every URL. The first empty
 * list, lost network, read error or failed response ends the chain with onFailed, and no later
 * file is sent. The path list passed in is the caller's own and is emptied as uploads succeed.
 */
package com.quadebex.mtym.common.tools;

import android.text.TextUtils;

import com.quadebex.mtym.App;
import com.quadebex.mtym.common.http.nohttp.ApiClient;
import com.quadebex.mtym.common.http.nohttp.callback.NoHttpCallback;
import com.quadebex.mtym.common.utils.NetworkUtils;
import com.quadebex.mtym.model.response.UploadFileResponse;

import java.util.ArrayList;

public class UploadFileTask {
    private ArrayList<String> mFilePathList;//文件本地路径
    private ArrayList<String> mResultUrlList;//文件上传成功后的Url地址
    private UploadCallback mCallback;

    public UploadFileTask(ArrayList<String> filePathList, UploadCallback callback){
        this.mFilePathList = filePathList;
        this.mCallback = callback;
    }

    public void start(){
        if(mFilePathList == null || mFilePathList.isEmpty()){
            if (mCallback!=null){
                mCallback.onFailed("文件列表为空!");
            }
            return;
        }

        // A fresh result list per start, so URLs from an earlier run are not mixed in.
        mResultUrlList = new ArrayList<>();
        uploadFile();
    }

    /**
     * 上传文件
     */
    private void uploadFile(){
        // Checked before every file, since the chain re-enters here after each success.
        if(!NetworkUtils.isNetworkConnected(App.getInstance())){
            if (mCallback!=null){
                mCallback.onFailed("网络连接不可用，请检查网络设置!");
            }

            return;
        }

        // The name sent is everything after the last "/" of the path.
        String name = UrlTools.getFileName(mFilePathList.get(0));
        String base64;
        try{
            base64 = Tools.encodeFileToBase64(mFilePathList.get(0));
        }catch (Exception e){
            e.printStackTrace();
            if (mCallback!=null){
                mCallback.onFailed("上传出错，请稍后重试!");
            }

            return;
        }

        ApiClient.fileuploadUrlBase64UploadServlet(name,base64,new NoHttpCallback<UploadFileResponse>(){
            @Override
            public void run(UploadFileResponse response) {
                // Success needs status 0 and a non-empty URL; anything else reports the server's
                // msg and stops the chain.
                if (response.status == 0 && response.data!=null && !TextUtils.isEmpty(response.data.url)){
                    mResultUrlList.add(response.data.url);
                    if(mFilePathList !=null && !mFilePathList.isEmpty()){
                        mFilePathList.remove(0);
                    }

                    if(mFilePathList.isEmpty()){
                        if (mCallback!=null){
                            mCallback.onCompleted(mResultUrlList);
                        }
                    }else{
                        // Recursion happens inside the response callback, so uploads stay strictly
                        // sequential.
                        uploadFile();
                    }

                }else{
                    if (mCallback!=null){
                        mCallback.onFailed(response.msg);
                    }
                }
            }

            @Override
            public void onFailed(UploadFileResponse response) {
               // Transport failures get a fixed message instead of the server's msg.
               if (mCallback!=null){
                   mCallback.onFailed("网络错误，请稍后重试!");
               }
            }
        });
    }


    public interface UploadCallback{

        public void onCompleted(ArrayList<String> uploadUrls);

        public void onFailed(String errorMsg);
    }

}

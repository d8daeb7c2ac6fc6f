/*
 * Feeds the user list to the MVC helper as one request with no paging. refresh asks NetApi for the
 * users of the stored process and process-flow ids. The callback turns each ZhihuiUser in the
 * response into an EaseUser and passes the whole list to the sender. A failed response reaches the
 * sender as an ApiException with a fixed message. hasMore always returns false, and loadMore
 * starts no request.
 */
package com.quadebex.mtym.module.process.detail;

import com.shizhefei.mvc.IAsyncDataSource;
import com.shizhefei.mvc.RequestHandle;
import com.shizhefei.mvc.ResponseSender;
import com.quadebex.mtym.common.http.nohttp.NetApi;
import com.quadebex.mtym.common.http.nohttp.callback.NoHttpCallback;
import com.quadebex.mtym.model.bean.EaseUser;
import com.quadebex.mtym.module.knowledge.net.ApiException;
import com.quadebex.mtym.module.knowledge.net.ApiRequestHandle;
import com.quadebex.mtym.module.process.bean.ZhihuiUser;
import com.quadebex.mtym.module.process.bean.response.ZhihuiUserResponse;

import java.util.ArrayList;

/**
 * @desc 流程 知会 列表数据源
 */
public class ProcessUserListSource implements IAsyncDataSource<ArrayList<EaseUser>> {

    private String mProcessId;
    private String mProcessflowid;
    public ProcessUserListSource(String mProcessId,String mProcessflowid) {
        this.mProcessId = mProcessId;
        this.mProcessflowid = mProcessflowid;
    }

    @Override
    public RequestHandle refresh(ResponseSender<ArrayList<EaseUser>> sender) throws Exception {
        //如果简单请求，不需要分页，直接调用请求方法
        return requestData(sender);
    }

    @Override
    public RequestHandle loadMore(ResponseSender<ArrayList<EaseUser>> sender) throws Exception {
        // Returns no handle; paging is not offered, as hasMore also reports.
        return null;
    }

    @Override
    public boolean hasMore() {
        //是否有更多的数据
        return false;
    }

    private RequestHandle requestData(final ResponseSender<ArrayList<EaseUser>> sender) {
        NetApi.processNotify.getNotifyPersons(mProcessId,mProcessflowid ,new NoHttpCallback<ZhihuiUserResponse>() {
            @Override
            public void run(ZhihuiUserResponse result) {

                ArrayList<EaseUser> list = new ArrayList<>();
                // Each response entry becomes one EaseUser, in the same order. The image URL fills
                // both avatar and imgurl, and the person name is used both as the constructor
                // argument and as name.
                for(ZhihuiUser user:result.getData()){
                    EaseUser easeUser = new EaseUser(user.getPersonname());
                    easeUser.setAvatar(user.getImgurl());
                    easeUser.setImgurl(user.getImgurl());
                    easeUser.setUserid(user.getPersonid());
                    easeUser.setName(user.getPersonname());
                    easeUser.setDeptname(user.getDeptname());
                    easeUser.setDeptid(user.getDeptid());
                    list.add(easeUser);
                }
                // The result goes out through the sender inside the callback, not as the return
                // value, so requestData returns before any data arrives.
                sender.sendData(list);
            }

            @Override
            public void onFailed(ZhihuiUserResponse error) {
                sender.sendError(new ApiException("服务器错误，请稍后再试"));
            }
        });
        // Returned at once, while the response is delivered later through the callback above.
        return new ApiRequestHandle();
    }
}

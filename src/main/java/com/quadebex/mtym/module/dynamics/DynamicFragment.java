/*
 * Shows a paged feed of dynamics in a RecyclerView with pull-to-refresh and load-more, and lets
 * the user follow authors, collect, comment on, reply to and delete items. The title-bar dropdown
 * picks one of five list sources by storing a method name in mApiMethod. loadDynamic dispatches on
 * that name, each request sends mStartIndex and a page size of 10, and onLoadCompleted either
 * replaces or appends rows and then sets mStartIndex to the adapter count. mDynamicIndex remembers
 * the row a click came from, so the comment popup's send button and detail-screen results act on
 * that row. Successful changes call backUpdate so the host activity finishes with RESULT_OK.
 */
package com.quadebex.mtym.module.dynamics;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;

import com.lxj.xpopup.XPopup;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.quadebex.mtym.App;
import com.quadebex.mtym.R;
import com.quadebex.mtym.base.support.BxySupportFragment;
import com.quadebex.mtym.common.constant.RequestCode;
import com.quadebex.mtym.common.http.nohttp.CallServer;
import com.quadebex.mtym.common.http.nohttp.NetApi;
import com.quadebex.mtym.common.http.nohttp.callback.NoHttpCallback;
import com.quadebex.mtym.common.tools.AtUserTools;
import com.quadebex.mtym.common.tools.AudioPlayManager;
import com.quadebex.mtym.common.tools.MSToast;
import com.quadebex.mtym.common.tools.Tools;
import com.quadebex.mtym.common.utils.ActivitysManager;
import com.quadebex.mtym.common.utils.ConfigWrapper;
import com.quadebex.mtym.common.widget.CustomDialog;
import com.quadebex.mtym.common.widget.DeleteCommentDialog;
import com.quadebex.mtym.common.widget.DropDownMenu;
import com.quadebex.mtym.common.widget.ProgressDialog;
import com.quadebex.mtym.common.widget.TitleBar;
import com.quadebex.mtym.model.bean.Dynamic;
import com.quadebex.mtym.model.bean.DynamicComment;
import com.quadebex.mtym.model.bean.DynamicMaxLength;
import com.quadebex.mtym.model.bean.MessageEvent;
import com.quadebex.mtym.model.response.BaseResponse;
import com.quadebex.mtym.model.response.DynamicCommentResponse;
import com.quadebex.mtym.model.response.DynamicListReponse;
import com.quadebex.mtym.model.response.DynamicMaxLengthResponse;
import com.quadebex.mtym.module.UIHelper;
import com.quadebex.mtym.module.dynamics.adapter.DynamicAdapter;
import com.quadebex.mtym.module.dynamics.view.CommentEditPopup;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DynamicFragment extends BxySupportFragment {

    /**
     * Page size sent as the count argument of every list request; mStartIndex supplies the offset.
     */
    private static final int LOAD_MAX_COUNT = 10;

    @BindView(R.id.titlebar)
    TitleBar mTitleBar;
    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;
    @BindView(R.id.smart_refresh_layout)
    SmartRefreshLayout mSmartRefreshLayout;
    @BindView(R.id.fragment_dynamics_empty)
    ImageView mEmptyImageView;
    @BindView(R.id.fragment_dynamics_progress)
    ProgressDialog mProgressDialog;

    /**
     * Offset of the next page to request. A value of 0 makes the next onLoadCompleted replace the
     * list instead of appending to it. After each load it is set to the adapter count, and each
     * local row removal decrements it so it keeps matching the number of rows shown.
     */
    private int mStartIndex;
    private DynamicAdapter mDynamicAdapter;
    private DropDownMenu mDropDownMenu;

    /**
     * Current list source, compared as a string by the dropdown listener, loadDynamic and the
     * attention and collection removal rules. Only the five names handled in loadDynamic lead to a
     * request.
     */
    private String mApiMethod = "getCompanyDynamic";

    /**
     * Adapter position of the row last acted on. sendComment reads it through the popup's send
     * listener, and the DYNAMIC_DETAIL result reads it to replace or drop that row.
     */
    private int mDynamicIndex;
    private CommentEditPopup mEditPopup;
    private int mDynamicCommentIndex;

    public static DynamicFragment newInstance() {
        return new DynamicFragment();
    }

    @Override
    protected int getLayoutView() {
        return R.layout.fragment_dynamics;
    }

    @Override
    public void initView() {
        // Paired with unregister in onDestroy; EventBus throws if the same subscriber is
        // registered twice, so initView must run once per instance.
        EventBus.getDefault().register(this);

        initTitleBar();
        initRefreshLayou();

        // The first load is posted to the title bar's message queue so it runs after the view is
        // attached. The progress dialog stays up until onLoadCompleted or the offline branch of
        // loadDynamic hides it.
        mTitleBar.post(() -> {
            mProgressDialog.setMessage(getString(R.string.loading));
            mProgressDialog.show();
            loadDynamic();
        });

        // Fetches the maximum content lengths for posts and comments and stores them under
        // DY_CONTENT_LENGTH and DY_COMMENT_LENGTH. A failure or an empty response leaves any
        // earlier stored values as they were.
        NetApi.dynamic.getDyMAXLength(new NoHttpCallback<DynamicMaxLengthResponse>(){

            @Override
            public void run(DynamicMaxLengthResponse response){
                if (response != null && response.data != null){
                    DynamicMaxLength data = response.data;
                    int dyContentLength = data.dyContentLength;
                    int dycommentContentLength = data.dycommentContentLength;
                    ConfigWrapper.put("DY_CONTENT_LENGTH", dyContentLength);
                    ConfigWrapper.put("DY_COMMENT_LENGTH", dycommentContentLength);
                    ConfigWrapper.commit();
                }
            }

            @Override
            public void onFailed(DynamicMaxLengthResponse response){

            }
        });


        // One popup instance is reused for every new comment and reply. Its send button posts to
        // the row in mDynamicIndex, so each path that opens it sets that field first.
        mEditPopup = new CommentEditPopup(this);
        mEditPopup.setSendClickListener(view -> {
            AudioPlayManager.getInstance().stop();
            sendComment(mDynamicIndex);
        });
        // Configures the popup to open the soft keyboard automatically; the popup itself is shown
        // later by showComment, showReply or show.
        new XPopup.Builder(getContext()).autoOpenSoftInput(true).asCustom(mEditPopup);
    }


    private void initTitleBar() {
        mTitleBar.setTitle(getString(R.string.dynamic_all));
        mTitleBar.setTitleRightImg(R.drawable.titlebar_arrow_down_gray);
        mTitleBar.setLeftVisibility(View.VISIBLE);
        mTitleBar.setLeftClickListener(v -> {
            getActivity().finish();
        });

        mTitleBar.setRightIcon(R.drawable.title_add);
        mTitleBar.setRightClickListener(v -> {
            // The outcome returns through onActivityResult under POST_DYNAMIC.
            ActivitysManager.start(DynamicFragment.this, PostDynamicActivity.class, RequestCode.POST_DYNAMIC);
        });
        // The menu is built on the first title tap only. Audio is stopped so playback does not
        // continue while the list is switched.
        mTitleBar.setTitleClickListener(view -> {
            AudioPlayManager.getInstance().stop();
            if (mDropDownMenu == null) {
                initDropDownMenu();
            }
            mTitleBar.setTitleRightImg(R.drawable.titlebar_arrow_down_gray);
            mDropDownMenu.showMenu(view);
        });
        mTitleBar.setRightVisibility2(View.VISIBLE);
        mTitleBar.setRightIcon2(R.drawable.title_help);
        mTitleBar.setRightClickListener2(v -> {
            UIHelper.showHelp(getActivity(), "dongtai");
        });
    }

    /**
     * Menu ids 0 to 4 map, in the listener below, to the five list sources; the "all" source is
     * marked as selected at creation.
     */
    private void initDropDownMenu() {
        mTitleBar.setTitle(getString(R.string.dynamic_all));
        mDropDownMenu = new DropDownMenu(getActivity());
        mDropDownMenu.addItem(0, getString(R.string.dynamic_all), true);
        mDropDownMenu.addItem(1, getString(R.string.dynamic_at_me), false);
        mDropDownMenu.addItem(2, getString(R.string.dynamic_attention), false);
        mDropDownMenu.addItem(3, getString(R.string.dynamic_mine), false);
        mDropDownMenu.addItem(4, getString(R.string.dynamic_collection), false);
        // An index of -1 is ignored, and picking the source that is already active returns early
        // without reloading. Otherwise the title changes, clearData resets the offset and the
        // first page loads. Example: while showing "all", picking item 2 sets mApiMethod to
        // myAttentionDyn and mStartIndex to 0, so onLoadCompleted replaces the rows.
        mDropDownMenu.setOnMenuClickListener((pop, index) -> {
            mTitleBar.setTitleRightImg(R.drawable.titlebar_arrow_down_gray);
            if (index == -1) {
                return;
            }
            switch (index) {
                case 0:
                    if (mApiMethod.equals("getCompanyDynamic")) {
                        return;
                    }
                    mApiMethod = "getCompanyDynamic";
                    mTitleBar.setTitle(getString(R.string.dynamic_all));
                    break;
                case 1:
                    if (mApiMethod.equals("atMe")) {
                        return;
                    }
                    mApiMethod = "atMe";
                    mTitleBar.setTitle(getString(R.string.dynamic_at_me));
                    break;
                case 2:
                    if (mApiMethod.equals("myAttentionDyn")) {
                        return;
                    }
                    mApiMethod = "myAttentionDyn";
                    mTitleBar.setTitle(getString(R.string.dynamic_attention));
                    break;
                case 3:
                    if (mApiMethod.equals("getMyDynamic")) {
                        return;
                    }
                    mApiMethod = "getMyDynamic";
                    mTitleBar.setTitle(getString(R.string.dynamic_mine));
                    break;
                case 4:
                    if (mApiMethod.equals("collectionDynamicList")) {
                        return;
                    }
                    mApiMethod = "collectionDynamicList";
                    mTitleBar.setTitle(getString(R.string.dynamic_collection));
                    break;
            }
            mProgressDialog.setMessage(getString(R.string.loading));
            mProgressDialog.show();
            clearData();
            loadDynamic();
        });
    }

    /**
     * Creates the adapter and its click callbacks, attaches it to the RecyclerView and hooks
     * refresh (reset the offset, then load) and load-more (load from the current offset).
     */
    private void initRefreshLayou() {
        mDynamicAdapter = new DynamicAdapter(getActivity());
        mDynamicAdapter.setOnItemClickListener((view, obj, pos) -> {
            // Negative positions are ignored.
            if (pos < 0) {
                return;
            }
            // Remembered so the result for request DYNAMIC_DETAIL can update or remove this row.
            mDynamicIndex = pos;
            Bundle bundle = new Bundle();
            bundle.putSerializable("dynamic", mDynamicAdapter.getDynamic(pos));
            ActivitysManager.start(DynamicFragment.this, DynamicDetailActivity.class,
                    bundle, RequestCode.DYNAMIC_DETAIL);
        });
        // Records the row so later callbacks can find it, then toggles following of that row's
        // author.
        mDynamicAdapter.setOnItemAttentionClickListener((view, obj, pos) -> {
            AudioPlayManager.getInstance().stop();
            mDynamicIndex = pos;
            doAttend(pos);
        });
        // index is the comment's position within the row's comment list, or -1 for a new top-level
        // comment as handled in doComment.
        mDynamicAdapter.setOnItemCommentClickListener((view, obj, pos, index) -> {
            mDynamicIndex = pos;
            mDynamicCommentIndex = index;
            doComment(pos, index);
        });
        mDynamicAdapter.setOnItemDeleteClickListener((view, obj, pos) -> {
            showDynamicDeleteDialog(pos);
        });
        mDynamicAdapter.setOnItemCollectionClickListener((view, obj, pos) -> {
            // isCollected of 1 means the item is already collected, so the tap cancels; any other
            // value collects.
            Dynamic dynamic = mDynamicAdapter.getDynamic(pos);
            if (dynamic.dynamic.isCollected == 1) {
                doCancelCollectDynamic(dynamic);
            } else {
                doCollectDynamic(dynamic);
            }

        });


        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mRecyclerView.setAdapter(mDynamicAdapter);

        mSmartRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshlayout) {
                // mStartIndex is left as it is, so the returned page is appended.
                loadDynamic();
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshlayout) {
                // clearData cancels pending requests and sets the offset to 0 before loading, so
                // the response replaces the list.
                clearData();
                loadDynamic();
            }
        });
    }

    /**
     * On status 0 sets isCollected to 1 on the same object the adapter holds, so the next tap on
     * that row cancels. A null response and a failure both show the network error toast.
     */
    private void doCollectDynamic(Dynamic dynamic) {
        mProgressDialog.setMessage(getString(R.string.doing_collect));
        mProgressDialog.show();
        NetApi.dycollect.collectDynamic(dynamic.dynamic.id, new NoHttpCallback<BaseResponse>() {
            @Override
            public void run(BaseResponse response) {
                mProgressDialog.hide();
                if (response == null) {
                    MSToast.show(getString(R.string.network_error));
                    return;
                }
                if (response.status != 0) {
                    MSToast.show(response.msg);
                    return;
                }
                MSToast.show(getString(R.string.collect_success));
                dynamic.dynamic.isCollected = 1;
            }

            @Override
            public void onFailed(BaseResponse response) {
                mProgressDialog.hide();
                MSToast.show(getString(R.string.network_error));
            }
        });
    }

    /**
     * Mirror of doCollectDynamic: on status 0 sets isCollected back to 0 on the adapter's object.
     */
    private void doCancelCollectDynamic(Dynamic dynamic) {
        mProgressDialog.setMessage(getString(R.string.doing_cancel_collect));
        mProgressDialog.show();
        NetApi.dycollect.cancelcollect(dynamic.dynamic.id, new NoHttpCallback<BaseResponse>() {
            @Override
            public void run(BaseResponse response) {
                mProgressDialog.hide();
                if (response == null) {
                    MSToast.show(getString(R.string.network_error));
                    return;
                }
                if (response.status != 0) {
                    MSToast.show(response.msg);
                    return;
                }
                MSToast.show(getString(R.string.cancel_collect_success));
                dynamic.dynamic.isCollected = 0;
            }

            @Override
            public void onFailed(BaseResponse response) {
                mProgressDialog.hide();
                MSToast.show(getString(R.string.network_error));
            }
        });
    }

    /**
     * The confirm button calls doDelete, which rechecks the position, the network and that the
     * current user wrote the item before sending anything.
     */
    private void showDynamicDeleteDialog(int pos){
        CustomDialog dialog = new CustomDialog(getActivity());
        dialog.setMessage(R.string.doing_delete_tips);
        dialog.setTitle(getString(R.string.toast_title));
        dialog.setBtn1(getString(R.string.confirm), (dialog12, which) -> {

            doDelete(pos);
            dialog12.dismiss();
        });

        dialog.setBtn2(getString(R.string.cancel), (dialog1, which) -> dialog1.dismiss());
        dialog.show();
    }


    /**
     * The confirm handler deletes only when the clicked button reports BUTTON_POSITIVE; either way
     * the dialog closes.
     */
    private void showDynamicCommentDeleteDialog(int pos,DynamicComment comment){
        CustomDialog dialog = new CustomDialog(getActivity());
        dialog.setMessage(R.string.doing_delete_tips_ping);
        dialog.setTitle(getString(R.string.toast_title));
        dialog.setBtn1(getString(R.string.confirm), (dialog12, which) -> {
            if (which == DialogInterface.BUTTON_POSITIVE){
                doDelete_ping(pos,comment);
            }
            dialog12.dismiss();
        });

        dialog.setBtn2(getString(R.string.cancel), (dialog1, which) -> dialog1.dismiss());
        dialog.show();
    }

    /**
     * On status 0 removes the comment from the row's list by object equality, lowers commentscount
     * by one and redraws. A null response or a failure only hides the dialog.
     */
    private void doDelete_ping(int pos,DynamicComment dynamicComment) {
        mProgressDialog.show();
        mProgressDialog.setMessage(getString(R.string.deleting));
        NetApi.dycomment.del(dynamicComment.id, dynamicComment.dynamicid, new NoHttpCallback<BaseResponse>(){

            @Override
            public void run(BaseResponse response){
                mProgressDialog.hide();
                if (response == null) {
                    return;
                }
                if (response.status != 0) {
                    MSToast.show(response.msg);
                    return;
                }
                mDynamicAdapter.getDynamic(pos).dycomments.remove(dynamicComment);
                mDynamicAdapter.getDynamic(pos).commentscount--;
                mDynamicAdapter.notifyDataSetChanged();
                backUpdate();
            }

            @Override
            public void onFailed(BaseResponse response){
                mProgressDialog.hide();
            }
        });
    }




    /**
     * Must run before loadDynamic whenever a fresh list is wanted: with mStartIndex at 0, the next
     * onLoadCompleted replaces rows instead of appending. Pending requests are cancelled first, so
     * a reply for the old offset does not arrive after the reset.
     */
    private void clearData() {
        CallServer.getInstance().cancelAll(); //取消上次请求
        AudioPlayManager.getInstance().stop();
        mStartIndex = 0;
    }

    private void loadDynamic() {
        // Offline: both refresh indicators and the dialog are closed and the network error image
        // appears if no rows are shown; no request is sent.
        if (!Tools.isNetWorkAvailable(getActivity())) {
            mSmartRefreshLayout.finishRefresh();
            mSmartRefreshLayout.finishLoadMore();
            mProgressDialog.hide();
            showEmptyImage(R.drawable.network_error);
            return;
        }
        // Each getDynamic method differs only in the NetApi call. All of them pass success to
        // onLoadCompleted and failure as null.
        if (mApiMethod.equals("getCompanyDynamic")) {
            getDynamicAll();
        } else if (mApiMethod.equals("atMe")) {
            getDynamicAtMe();
        } else if (mApiMethod.equals("myAttentionDyn")) {
            getDynamicAttended();
        } else if (mApiMethod.equals("getMyDynamic")) {
            getDynamicMine();
        } else if (mApiMethod.equals("collectionDynamicList")) {
            getDynamicCollected();
        }
    }

    private void getDynamicAll() {
        NetApi.dynamic.getCompanyDynamic(mStartIndex, LOAD_MAX_COUNT, new NoHttpCallback<DynamicListReponse>(){

            @Override
            public void run(DynamicListReponse reponse) {
                onLoadCompleted(reponse);
            }

            @Override
            public void onFailed(DynamicListReponse reponse) {
                onLoadCompleted(null);
            }
        });
    }

    private void getDynamicAtMe() {
        NetApi.dynamic.atMe(mStartIndex, LOAD_MAX_COUNT, new NoHttpCallback<DynamicListReponse>(){
            @Override
            public void run(DynamicListReponse reponse){
                onLoadCompleted(reponse);
            }

            @Override
            public void onFailed(DynamicListReponse reponse){
                onLoadCompleted(null);
            }
        });
    }

    private void getDynamicAttended() {
        NetApi.dynamic.myAttentionDyn(mStartIndex, LOAD_MAX_COUNT, new NoHttpCallback<DynamicListReponse>(){

            @Override
            public void run(DynamicListReponse t){
                onLoadCompleted(t);
            }

            @Override
            public void onFailed(DynamicListReponse t){
                onLoadCompleted(null);
            }
        });
    }

    private void getDynamicMine() {
        NetApi.dynamic.getMyDynamic(mStartIndex, LOAD_MAX_COUNT, new NoHttpCallback<DynamicListReponse>(){

            @Override
            public void run(DynamicListReponse t){
                onLoadCompleted(t);
            }

            @Override
            public void onFailed(DynamicListReponse t){
                onLoadCompleted(null);
            }
        });
    }

    private void getDynamicCollected() {
        NetApi.dynamic.collectionDynamicList(mStartIndex, LOAD_MAX_COUNT, new NoHttpCallback<DynamicListReponse>(){

            @Override
            public void run(DynamicListReponse t){
               onLoadCompleted(t);
            }

            @Override
            public void onFailed(DynamicListReponse t){
                onLoadCompleted(null);
            }
        });
    }

    /**
     * Both refresh indicators and the dialog are always closed first, whatever the outcome.
     */
    private void onLoadCompleted(DynamicListReponse response) {
        mSmartRefreshLayout.finishLoadMore();
        mSmartRefreshLayout.finishRefresh();
        mProgressDialog.hide();

        // On failure the current rows stay. The error image is set only while the fragment is
        // still added, since the callback can arrive after it has been detached.
        if (response == null) {
            if (isAdded()) {
                showEmptyImage(R.drawable.network_error);
            }
            return;
        }

        // Example: a fresh load of 10 rows sets mStartIndex to 10; a later page of 4 rows is
        // appended and mStartIndex becomes 14.
        if (mStartIndex == 0) {
            mDynamicAdapter.updateDynamic(response.data);
        } else {
            mDynamicAdapter.addDynamic(response.data);
        }
        mStartIndex = mDynamicAdapter.getCount();

        // An empty page shows the server message if there is one. showEmptyImage shows the image
        // only when the adapter has no rows, so an empty later page leaves the existing rows
        // visible.
        if (response.data == null || response.data.isEmpty()) {
            if (response.msg != null) MSToast.show(response.msg);
            showEmptyImage(R.drawable.load_empty_text);
        } else {
            showEmptyImage(R.drawable.load_empty_text);
        }
    }

    /**
     * A stale or out-of-range position is ignored. isrelation 0 means not following, so the author
     * is followed; 1 unfollows; any other value does nothing.
     */
    protected void doAttend(int pos) {
        if (mDynamicAdapter.getCount() <= pos || pos < 0) {
            return;
        }

        Dynamic dynamic = mDynamicAdapter.getDynamic(pos);
        if (dynamic.dynamic.isrelation == 0) {
            attend(pos);
        } else if (dynamic.dynamic.isrelation == 1) {
            attendCancel(pos);
        }
    }

    /**
     * Offline returns with no feedback. Both outcomes go to onAttendComplete with 1 as the new
     * relation state.
     */
    private void attend(int pos) {
        if (!Tools.isNetWorkAvailable(getActivity())) {
            return;
        }

        mProgressDialog.setMessage(getString(R.string.doing_attend));
        mProgressDialog.show();
        NetApi.attention.attentionPerson(mDynamicAdapter.getDynamic(pos).dynamic.createid,
                new NoHttpCallback<BaseResponse>() {
            @Override
            public void run(BaseResponse response) {
                onAttendComplete(response, pos, 1);
            }

            @Override
            public void onFailed(BaseResponse response) {
                onAttendComplete(null, pos, 1);
            }
        });
    }

    /**
     * Same as attend, but unfollows and passes 0 as the new relation state.
     */
    private void attendCancel(int pos) {
        if (!Tools.isNetWorkAvailable(getActivity())) {
            return;
        }

        mProgressDialog.setMessage(getString(R.string.doing_attend_cancel));
        mProgressDialog.show();
        NetApi.attention.cancelAttention(mDynamicAdapter.getDynamic(pos).dynamic.createid,
                new NoHttpCallback<BaseResponse>(){

            @Override
            public void run(BaseResponse response) {
                onAttendComplete(response, pos, 0);
            }

            @Override
            public void onFailed(BaseResponse response){
                onAttendComplete(null, pos, 0);
            }
        });
    }

    /**
     * isrelation is the new relation state to apply. A null response only hides the dialog, and a
     * non-zero status shows the server message and changes nothing.
     */
    protected void onAttendComplete(BaseResponse response, int pos, int isrelation) {
        mProgressDialog.hide();
        if (response == null) {
            return;
        }
        if (response.status != 0) {
            MSToast.show(response.msg);
            return;
        }
        if (isrelation == 1) {
            MSToast.show(getString(R.string.toast_attend_success));
        } else {
            MSToast.show(getString(R.string.toast_attend_cancel));
        }
        backUpdate();

        // In the followed-authors list an unfollowed author's rows no longer belong, so they are
        // removed instead of updated.
        boolean needRemove = false;
        //"我的关注"页面，取消关注后需移除列表
        if (isrelation == 0 && mApiMethod.equals("myAttentionDyn")) {
            needRemove = true;
        }

        //同步关注动态的状态
        String attendId = mDynamicAdapter.getDynamic(pos).dynamic.createid;
        Iterator<Dynamic> it = mDynamicAdapter.getDynamicList().iterator();
        while (it.hasNext()){
            Dynamic dynamic = it.next();
            if (attendId.equals(dynamic.dynamic.createid)) {
                dynamic.dynamic.isrelation = isrelation;
                if (needRemove) {
                    it.remove();
                    mStartIndex--;
                }
            }
        }
        // If the removals emptied the list, a refresh is started so a new first page is fetched.
        if(mDynamicAdapter.getCount() == 0){
            mSmartRefreshLayout.autoRefresh();
        }
        mDynamicAdapter.notifyDataSetChanged();
    }

    /**
     * index -1, or a row without a comment list, opens the popup for a new comment. Another user's
     * comment opens a reply. Your own comment opens a dialog whose action leads to the delete
     * confirmation.
     */
    protected void doComment(int pos, int index) {
        if (mDynamicAdapter.getCount() <= pos || pos < 0) {
            return;
        }
        if (index == -1 || mDynamicAdapter.getDynamic(pos).dycomments == null) {
            mEditPopup.showComment();
            return;
        }
        DynamicComment comment = mDynamicAdapter.getDynamic(pos).dycomments.get(index);
        if (!comment.createid.equals(App.EASEUSER.getUserid())) {

            mEditPopup.showReply(comment);
        } else {
            DeleteCommentDialog dialog = new DeleteCommentDialog(getActivity());
            dialog.setListener(()->{
                dialog.dismiss();

                showDynamicCommentDeleteDialog(pos,comment);
            });
            dialog.show();


        }
    }

    /**
     * Returns without feedback for a bad position, when offline, or when the item's createid is
     * not the current user's id. On status 0 the row is removed by object, the offset drops by one
     * and an emptied list triggers a refresh.
     */
    protected void doDelete(int pos) {
        if (mDynamicAdapter.getCount() <= pos || pos < 0) {
            return;
        }
        if (!Tools.isNetWorkAvailable(getActivity())) {
            return;
        }

        Dynamic dynamic = mDynamicAdapter.getDynamic(pos);
        if (!dynamic.dynamic.createid.equals(App.EASEUSER.getUserid())) {
            return;
        }

        mProgressDialog.setMessage(getString(R.string.doing_delete));
        mProgressDialog.show();
        NetApi.dynamic.delMyDynamic(dynamic.dynamic.id, new NoHttpCallback<BaseResponse>() {
            @Override
            public void run(BaseResponse response) {
                mProgressDialog.hide();
                if (response == null) {
                    return;
                }
                if (response.status != 0) {
                    MSToast.show(response.msg);
                    return;
                }
                mStartIndex--;
                mDynamicAdapter.removeDynamic(dynamic);
                if(mDynamicAdapter.getCount() == 0){
                    mSmartRefreshLayout.autoRefresh();
                }
                backUpdate();
            }

            @Override
            public void onFailed(BaseResponse response) {
                mProgressDialog.hide();
            }
        });
    }

    /**
     * Returning true consumes the back press to close an open dropdown; false lets the host handle
     * it.
     */
    @Override
    public boolean onBackPressed() {
        if (mDropDownMenu != null && mDropDownMenu.isShowing()) {
            mTitleBar.setTitleRightImg(R.drawable.titlebar_arrow_down_gray);
            mDropDownMenu.dismiss();
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case RequestCode.SELECT_USER:
                if (resultCode != Activity.RESULT_OK || data == null) {
                    return;
                }
                // The users picked on the selection screen become mentions in the comment popup.
                ArrayList userList = data.getParcelableArrayListExtra("user_list");
                mEditPopup.setAtUser(userList);
                break;
            case RequestCode.DYNAMIC_DETAIL:
                if (resultCode != Activity.RESULT_OK) {
                    return;
                }
                if (data != null) {
                    // The detail screen sends "update" and a copy of the dynamic when something
                    // changed; any result with data marks the host as changed.
                    backUpdate();

                    if (data.getBooleanExtra("update", false)) {
                        Dynamic dynamic = (Dynamic) data.getSerializableExtra("dynamic");

                        //同步关注状态
                        boolean needRemove = false;

                        // A relation change made on the detail screen is spread to every row by
                        // the same author, as onAttendComplete does, including removal in the
                        // followed-authors list.
                        if (mDynamicAdapter.getDynamic(mDynamicIndex).dynamic.isrelation != dynamic.dynamic.isrelation) {
                            //"我的关注"页面，取消关注后需移除列表
                            if (dynamic.dynamic.isrelation == 0 && mApiMethod.equals("myAttentionDyn")) {
                                needRemove = true;
                            }

                            //同步关注动态的状态
                            String attendId = mDynamicAdapter.getDynamic(mDynamicIndex).dynamic.createid;
                            Iterator<Dynamic> it = mDynamicAdapter.getDynamicList().iterator();
                            while (it.hasNext()){
                                Dynamic d = it.next();
                                if (attendId.equals(d.dynamic.createid)) {
                                    d.dynamic.isrelation = dynamic.dynamic.isrelation;
                                    if (needRemove) {
                                        it.remove();
                                        mStartIndex--;
                                    }
                                }
                            }
                        }
                        //动态已被删除，或"我的收藏"页面，取消收藏后需移除列表
                        if (!needRemove && (data.getBooleanExtra("delete", false) ||
                                dynamic.dynamic.isCollected == 0 && mApiMethod.equals("collectionDynamicList"))) {
                            mStartIndex--;
                            mDynamicAdapter.getDynamicList().remove(mDynamicIndex);
                            if(mDynamicAdapter.getCount() == 0){
                                mSmartRefreshLayout.autoRefresh();
                            }
                            mDynamicAdapter.notifyDataSetChanged();
                            return;
                        }

                        // Otherwise the row at mDynamicIndex is replaced by the returned copy so
                        // its new comments and flags show.
                        if (!needRemove) {
                            mDynamicAdapter.getDynamicList().remove(mDynamicIndex);
                            mDynamicAdapter.getDynamicList().add(mDynamicIndex, dynamic);
                        }
                        if(mDynamicAdapter.getCount() == 0){
                            mSmartRefreshLayout.autoRefresh();
                        }
                        mDynamicAdapter.notifyDataSetChanged();
                    }
                }
                break;
            case RequestCode.POST_DYNAMIC:
                if (resultCode != Activity.RESULT_OK) {
                    return;
                }
                // Only the "all" and "mine" lists reload after a new post; other lists keep their
                // rows.
                if (mApiMethod.equals("getCompanyDynamic") || mApiMethod.equals("getMyDynamic")) {
                    mSmartRefreshLayout.autoRefresh();
                    clearData();
                    loadDynamic();
                }
                backUpdate();
                break;
        }
    }

    /**
     * Text that is empty after trimming is rejected with the popup left open. The popup is closed
     * before the request and shown again on failure so the text is kept.
     */
    private void sendComment(int pos) {
        String content = mEditPopup.getEdit().getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            MSToast.show(getString(R.string.string_empty));
            return;
        }
        mEditPopup.dismiss(false);

        String targetParId = null;
        DynamicComment targetComment = mEditPopup.getTargetComment();
        // A reply target id is sent only when the chosen comment was written by someone else;
        // otherwise the comment goes in as new.
        if (targetComment != null && !targetComment.createid.equals(App.EASEUSER.getUserid())) {
            targetParId = targetComment.id;
        }
        Dynamic dynamic = mDynamicAdapter.getDynamic(pos);
        String topParId = null;
        // The top parent id comes from the first existing comment, or stays null for a dynamic
        // without comments.
        if (dynamic.dycomments != null && !dynamic.dycomments.isEmpty()) {
            topParId = dynamic.dycomments.get(0).topparid;
        }

        mProgressDialog.setMessage(getString(R.string.uploading_comment));
        mProgressDialog.show();
        NetApi.dycomment.commentDynamic(content, dynamic.dynamic.id, targetParId, topParId,
                AtUserTools.getAtIds(mEditPopup.getAtUser()), new NoHttpCallback<DynamicCommentResponse>() {
            @Override
            public void run(DynamicCommentResponse response) {
                mProgressDialog.hide();
                if (response.status != 0) {
                    MSToast.show(response.msg);
                    return;
                }

                // The comment list is created for a dynamic's first comment, then the comment
                // returned by the server is appended.
                if (dynamic.dycomments == null) {
                    dynamic.dycomments = new ArrayList<>();
                }
                dynamic.dycomments.add(response.data);
                dynamic.commentscount++;
                mDynamicAdapter.notifyDataSetChanged();
                // The popup's text is cleared only after success.
                mEditPopup.clear();
                backUpdate();

            }

            @Override
            public void onFailed(DynamicCommentResponse response) {
                mProgressDialog.hide();
                mEditPopup.show();
                MSToast.show(getString(R.string.network_error));
            }
        });
    }

    /**
     * The image shows only when the adapter is empty; with rows present it is hidden whatever
     * resId is passed.
     */
    private void showEmptyImage(int resId) {
        if (mDynamicAdapter.getCount() == 0) {
            mEmptyImageView.setImageResource(resId);
            mEmptyImageView.setVisibility(View.VISIBLE);
        } else {
            mEmptyImageView.setVisibility(View.GONE);
        }
    }

    /**
     * Marks the host activity's result as OK, with no data, so the screen that opened it knows the
     * feed changed.
     */
    private void backUpdate() {
        getActivity().setResult(Activity.RESULT_OK);
    }

    @Override
    public void onDestroy() {
        // The shared audio player is released, not just stopped, because this fragment is going
        // away.
        AudioPlayManager.getInstance().release();
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onPause() {
        // Playback stops whenever the fragment leaves the foreground.
        AudioPlayManager.getInstance().stop();
        super.onPause();
    }



    /**
     * Delivered on the main thread because it touches the adapter. For "refreshRead" it marks
     * every row whose id equals the event's id as read and redraws only those positions.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {
        if("refreshRead".equals(event.getMessage())){
            List<Dynamic> dynamicList = mDynamicAdapter.getDynamicList();
            for (int i = 0; i < dynamicList.size(); i++) {
                if(dynamicList.get(i).dynamic.id.equals(event.getMsgId())){
                    mDynamicAdapter.getDynamic(i).dynamic.isread = 1;
                    mDynamicAdapter.notifyChanged(i);

                }
            }
        }
    }
}

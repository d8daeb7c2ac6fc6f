/*
 * Builds and submits a new approval request from a form the server describes. initView reads the
 * launch id and name from the intent, loadData fetches the field list for that id, and updateData
 * renders one ApplyCreateView per field into a container, rebuilding every view whenever a field
 * reports an edit. The user picks one approver and any copy recipients through
 * SelectContactActivity, and onActivityResult stores their ids in dealid and ccs. The send action
 * in the title bar runs createApply, which reads each view's model back, checks the fields and
 * posts the request, closing with RESULT_OK on success.
 */
package com.quadebex.mtym.module.approval.add;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quadebex.mtym.App;
import com.quadebex.mtym.R;
import com.quadebex.mtym.base.support.BxySwipeBackActivity;
import com.quadebex.mtym.common.constant.RequestCode;
import com.quadebex.mtym.common.http.nohttp.NetApi;
import com.quadebex.mtym.common.http.nohttp.callback.NoHttpCallback;
import com.quadebex.mtym.common.tools.MSToast;
import com.quadebex.mtym.common.widget.ProgressDialog;
import com.quadebex.mtym.common.widget.TitleBar;
import com.quadebex.mtym.model.bean.EaseUser;
import com.quadebex.mtym.model.response.BaseResponse;
import com.quadebex.mtym.module.approval.model.bean.ApplyApprovalDetailExts;
import com.quadebex.mtym.module.approval.model.bean.ApplyCreate;
import com.quadebex.mtym.module.approval.model.response.ApplyCreateResponse;
import com.quadebex.mtym.module.contact.SelectContactActivity;

import java.util.ArrayList;

public class ApplyListActivity extends BxySwipeBackActivity implements View.OnClickListener{
    private TitleBar mTitleBar;
    private TextView tx_approvalname;
    private TextView tx_copyname;
    private TextView tx_description;
    private LinearLayout linearLayout_applycreate;
    /**
     * User ids of the copy recipients, refilled on each copy-pick result and sent as the cc list.
     */
    private ArrayList<String> ccs = new ArrayList<>();
    /**
     * Last approver pick, handed back to the picker as its preselection; its first user also
     * supplies dealid.
     */
    private ArrayList<EaseUser> approvalNameList;
    private ArrayList<EaseUser> copyNameList;
    /**
     * Field values packed for the create call; cleared at the start of each send so a send that
     * stopped on a blank field leaves nothing behind.
     */
    private ArrayList<ApplyApprovalDetailExts> applyexts = new ArrayList<>();
    /**
     * Field list from the server; edit callbacks write content into these entries and the form is
     * rendered again from it.
     */
    private ArrayList<ApplyCreate> applyList;
    /**
     * Snapshot of each rendered view's model, taken by allViewData just before sending.
     */
    private ArrayList<ApplyCreate> dataList = new ArrayList<>();
    private String launch_id;
    /**
     * User id of the chosen approver; empty until a SELECT_USER result arrives, and createApply
     * refuses to send while it is empty.
     */
    private String dealid;
    private String launch_name;
    private String model_id;
    private ProgressDialog mProgressDialog;
    @Override
    protected int getContentView() {
        return R.layout.apply_activity_list;
    }

    @Override
    public int getTypeRes() {
        return R.string.pagetype_approved;
    }

    @Override
    protected void initView() {
        launch_id=getIntent().getStringExtra("apply_launch_id");
        launch_name=getIntent().getStringExtra("apply_launch_name");
        // Without a launch id there is nothing to load or submit, so the activity closes and the
        // return skips all view setup.
        if(launch_id==null||launch_id.isEmpty()){
            finish();
            return;
        }
        initTitleBar();
        findViewById(R.id.RelativeLayout_approval).setOnClickListener(this);
        findViewById(R.id.RelativeLayout_copy).setOnClickListener(this);
        tx_approvalname= (TextView) findViewById(R.id.Tx_applylcreate_item_approvalname);
        tx_copyname= (TextView) findViewById(R.id.Tx_applylcreate_item_copyname);
        tx_description=(TextView)findViewById(R.id.Tx_applylcreate_item_description);
        linearLayout_applycreate=(LinearLayout)findViewById(R.id.LinearLayout_applycreate);
        mProgressDialog=(ProgressDialog)findViewById(R.id.activity_applycreate_progress);
    }
    private void initTitleBar(){
        mTitleBar = (TitleBar) findViewById(R.id.activity_applycreate_titlebar);
        mTitleBar.setLeftClickListener(v -> finish());
        mTitleBar.setTitle(launch_name);
        mTitleBar.setRightText(getString(R.string.send));
        // The right-hand title action is the send button.
        mTitleBar.setRightClickListener(v -> createApply());
    }

    @Override
    protected void initData() {
        loadData();
    }
    //加载数据
    private void loadData() {
        // The dialog stays up until onLoadCompleted hides it, on success and failure alike.
        mProgressDialog.setMessage(getString(R.string.loading));
        mProgressDialog.show();
        NetApi.flowitem.getReqNote(launch_id,new NoHttpCallback<ApplyCreateResponse>(){
            @Override
            public void run(ApplyCreateResponse bean) {
                onLoadCompleted(bean);
            }

            @Override
            public void onFailed(ApplyCreateResponse bean) {
                // A failed request is handled like an empty result: the dialog is hidden and the
                // form stays blank.
                onLoadCompleted(null);
            }
        });
    }
    private void onLoadCompleted(ApplyCreateResponse bean){
        mProgressDialog.hide();
        if(bean==null){
            return;
        }
        // data1 is shown after the description label, while data holds the form fields.
        tx_description.setText(getString(R.string.description)+bean.data1);
        // Kept so the edit callbacks below can update field content in place.
        applyList=bean.data;
        updateData(bean.data);
    }

    /**
     * Renders one view per field in list order; a null list leaves the current views untouched.
     */
    private void updateData(ArrayList<ApplyCreate> list){
        if(list==null){
            return;
        }
        // Clearing first lets this run again after each edit without duplicating views.
        linearLayout_applycreate.removeAllViews();
        for (int i = 0; i <list.size() ; i++) {
            ApplyCreateView view=new ApplyCreateView(this);
            // Fields of type 4 report edits through the Bpm listener and all others through the
            // create-view listener, and both handlers do the same work: an edit to field id "7"
            // sets content on every applyList entry whose id is "7", then rebuilds the whole form
            // from applyList.
            if(list.get(i).type==4){
                view.setBpmLisener((id,content) -> {
                    if(applyList!=null&&applyList.size()>0){
                        for (int j = 0; j <applyList.size() ; j++) {
                            if(applyList.get(j).id.equals(id)){
                                applyList.get(j).content= content;
                            }
                        }
                        updateData(applyList);
                    }
                });
            }else {
                view.setCreateViewListener((id,content) -> {
                    if(applyList!=null&&applyList.size()>0){
                        for (int j = 0; j <applyList.size() ; j++) {
                            if(applyList.get(j).id.equals(id)){
                                applyList.get(j).content= content;
                            }
                        }
                        updateData(applyList);
                    }
                });
            }
            // Listeners are set before bind so the view has them from its first render.
            view.bind(list.get(i));
            linearLayout_applycreate.addView(view);
        }
    }
    //选择审批人员和抄送人员
    @Override
    public void onClick(View v) {
        // The signed-in user is hidden in both pickers. Request code SELECT_USER is the single-select
        // approver pick and SELECT_USER_ the copy pick; onActivityResult tells them apart by these codes.
        ArrayList<EaseUser> hideUserList = new ArrayList<>();
        hideUserList.add(App.EASEUSER);
        switch (v.getId()){
            case R.id.RelativeLayout_approval:
                SelectContactActivity.Config config = new SelectContactActivity.Config();
                // Reopening the picker preselects the earlier choice.
                if (approvalNameList != null) {
                    config.setSelectedUserList(approvalNameList);
                }
                config.setHideUserList(hideUserList);
                // Only the approver pick is made single-select; the copy pick below does not set
                // this.
                config.setSingleSelect(true);
                config.setShowGroup(false);
                SelectContactActivity.selectUserStartActivity(this, config,RequestCode.SELECT_USER);
                break;
            case R.id.RelativeLayout_copy:
                SelectContactActivity.Config copyConfig = new SelectContactActivity.Config();
                if (copyNameList != null) {
                    copyConfig.setSelectedUserList(copyNameList);
                }
                copyConfig.setHideUserList(hideUserList);
                copyConfig.setShowGroup(false);
                SelectContactActivity.selectUserStartActivity(this, copyConfig,RequestCode.SELECT_USER_);
                break;
        }
    }
    //创建审批
    private void createApply(){
        // dealid is set only by a SELECT_USER result, so an approver must be picked before sending.
        if(TextUtils.isEmpty(dealid)){
            MSToast.show(getString(R.string.approval_empty));
            return;
        }
        allViewData();
        applyexts.clear();
        for (int i = 0; i <dataList.size() ; i++) {
            // Every field must have content except the one whose chname equals the remarks label;
            // the first blank field is named in a toast and nothing is sent.
            if(!dataList.get(i).chname.equals(getString(R.string.remarks))&&(dataList.get(i).content==null||TextUtils.isEmpty(dataList.get(i).content))){
                MSToast.show(dataList.get(i).chname + getString(R.string.empty));
                return;
            }
            ApplyApprovalDetailExts exts=new ApplyApprovalDetailExts();
            exts.chname = dataList.get(i).chname;
            exts.type = dataList.get(i).type;
            exts.content = dataList.get(i).content;
            exts.sort = dataList.get(i).sort;
            applyexts.add(exts);
        }
        mProgressDialog.show();
        // The request carries the launch id and name, the signed-in user's company id, the
        // approver id, the packed field values and the cc ids.
        NetApi.apply.create(launch_id,launch_name,App.EASEUSER.getCompanyid(),dealid,applyexts,ccs,new NoHttpCallback<BaseResponse>() {
            @Override
            public void run(BaseResponse bean) {
                // Status 0 means success: the caller gets RESULT_OK and this screen closes; any
                // other status keeps the form open and shows the server message.
                if(bean.status==0){
                    mProgressDialog.hide();
                    Intent intent = new Intent();
                    setResult(RESULT_OK, intent);
                    finish();
                }else{
                    mProgressDialog.hide();
                    MSToast.show(bean.msg);
                }
            }

            @Override
            public void onFailed(BaseResponse bean) {
                // The failure response may be null, so a message is shown only when one is
                // present.
                mProgressDialog.hide();
                if(bean!=null&&!TextUtils.isEmpty(bean.msg)){
                    MSToast.show(bean.msg);
                }
            }
        });
    }
    /**
     * Reads the models back in child order, so dataList follows the on-screen field order.
     */
    private void allViewData(){
        dataList.clear();
        for (int i = 0; i <linearLayout_applycreate.getChildCount() ; i++) {
            // Each child of the container is an ApplyCreateView, since updateData adds nothing
            // else to it.
            ApplyCreateView view=(ApplyCreateView) linearLayout_applycreate.getChildAt(i);
            dataList.add(view.model);
        }
    }
    //请求回调
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are told apart by request code; a cancelled pick or missing data leaves the
        // earlier choice in place.
        if (requestCode == RequestCode.SELECT_USER && resultCode == RESULT_OK && data != null) {
            approvalNameList = data.getParcelableArrayListExtra("user_list");
            if (approvalNameList != null) {
                // Only the first user is used, matching the single-select approver picker; its
                // name is shown and its id becomes dealid.
                tx_approvalname.setText(approvalNameList.get(0).getName());
                dealid= approvalNameList.get(0).getUserid();
            }
        }
        if(requestCode==RequestCode.SELECT_USER_&&resultCode==RESULT_OK&&data!=null){
            // ccs is cleared before the new list is read, so each copy pick replaces the
            // recipients rather than adding to them.
            ccs.clear();
            copyNameList = data.getParcelableArrayListExtra("user_list");
            if(copyNameList!=null){
                StringBuilder builder = new StringBuilder();
                for (int i = 0; i < copyNameList.size(); i++) {
                    EaseUser mEaseUser = copyNameList.get(i);
                    ccs.add(mEaseUser.getUserid());
                    // Names are joined with the 、 separator: picking users A, B and C shows
                    // "A、B、C" and leaves ccs holding their three ids in that order.
                    if (i != 0) {
                        builder.append("、");
                    }
                    builder.append(copyNameList.get(i).getName());
                }
                tx_copyname.setText(builder.toString());
            }
        }
    }
}

/*
 * Lets the user hand a process step on to another person. The screen needs a Process passed as the
 * "process" extra. The user picks one contact through SelectContactActivity; the pick fills the
 * name, position, department and avatar, and it reveals the title bar's confirm button. Confirming
 * sends the process id, step and chosen user id to the server. A zero status closes the screen
 * with RESULT_OK, while any other status or a network failure shows a toast and keeps the screen
 * open.
 */
package com.quadebex.mtym.module.process.operation;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.prilevex.controls.ImageFrame;
import com.quadebex.mtym.App;
import com.quadebex.mtym.R;
import com.quadebex.mtym.base.support.BxySwipeBackActivity;
import com.quadebex.mtym.common.http.nohttp.NetApi;
import com.quadebex.mtym.common.http.nohttp.callback.NoHttpCallback;
import com.quadebex.mtym.common.tools.MSToast;
import com.quadebex.mtym.common.tools.UrlTools;
import com.quadebex.mtym.common.utils.AppInfo;
import com.quadebex.mtym.common.widget.ProgressDialog;
import com.quadebex.mtym.common.widget.TitleBar;
import com.quadebex.mtym.model.bean.EaseUser;
import com.quadebex.mtym.model.response.BaseResponse;
import com.quadebex.mtym.module.contact.SelectContactActivity;
import com.quadebex.mtym.module.process.model.bean.Process;

import java.util.ArrayList;

public class ProcessEntrustActivity extends BxySwipeBackActivity{

    /**
     * Request code for the contact picker, matched in onActivityResult. Results with any other
     * code are ignored there.
     */
    private final static int REQUEST_PERSON = 0x001;

    @BindView(R.id.tv_user_name) TextView mTvName;
    @BindView(R.id.tv_user_position) TextView mTvPostion;
    @BindView(R.id.tv_user_department) TextView mTvDepartment;
    @BindView(R.id.if_user_avatar) ImageFrame mIfAvatar;
    @BindView(R.id.title_bar) TitleBar mTitleBar;
    @BindView(R.id.progress_dialog) ProgressDialog mProgressDialog;

    private EaseUser mUser;
    private Process mProcess;
    /**
     * Replaced as a whole by the picker's result list; only its first entry is used.
     */
    private ArrayList<EaseUser> mSelectedPersonData = new ArrayList<>();

    @Override
    protected int getContentView() {
        return R.layout.activty_process_entrust;
    }

    @Override
    protected void initView() {
        // Without a process there is nothing to submit, so the screen is closed.
        mProcess = (Process)getIntent().getSerializableExtra("process");
        if (mProcess == null) {
            finish();
        }
        initTitleBar();
    }

    private void initTitleBar() {
        mTitleBar.setTitle(getString(R.string.process_entrust));
        mTitleBar.setLeftClickListener(new TitleBar.TitleOnClickListener() {
            @Override
            public void onClick(View titleView) {
                finish();
            }
        });
        // The confirm button starts hidden and shows once a person has been picked.
        mTitleBar.setRightVisibility(View.GONE);
        mTitleBar.setRightText("确认");
        mTitleBar.setRightClickListener(new TitleBar.TitleOnClickListener() {
            @Override
            public void onClick(View view) {
                submit();
            }
        });
    }

    @OnClick(R.id.btn_select_user)
    public void select() {
        // The picker allows only one selection, shows no groups and leaves App.EASEUSER out of the
        // list.
        SelectContactActivity.Config config = new SelectContactActivity.Config();
        ArrayList<EaseUser> hideUser = new ArrayList<>();
        hideUser.add(App.EASEUSER);
        config.setSingleSelect(true);
        config.setShowGroup(false);
        config.setHideUserList(hideUser);
        SelectContactActivity.selectUserStartActivity(this, config, REQUEST_PERSON);

    }

    private void submit(){
        // Blocks submitting before a valid pick. A user id made only of spaces counts as empty
        // because of the trim.
        if (mUser == null || TextUtils.isEmpty(mUser.getUserid().trim())) {

            MSToast.show(getString(R.string.process_select_hint));
            return;
        }

        // The dialog stays up until one of the two callbacks hides it.
        mProgressDialog.setMessage(getString(R.string.submit_ing));
        mProgressDialog.show();
        // The step is sent as its decimal string; for example, step 3 becomes "3".
        NetApi.processFlow.entrustProcessFlow(mProcess.getId(), String.valueOf(mProcess.getStep()), mUser.getUserid(), new NoHttpCallback<BaseResponse>() {
            @Override
            public void run(BaseResponse response) {
                if (mProgressDialog != null) {
                    mProgressDialog.hide();
                }
                // A null response only hides the dialog and shows nothing else.
                if (response != null) {
                    // Status 0 counts as success: the server message is shown, RESULT_OK is
                    // returned to the caller and the screen closes. Any other status shows the
                    // message and leaves the screen open for another try.
                    if (response.status == 0) {
                        MSToast.show(response.msg);
                        setResult(RESULT_OK);
                        finish();
                    } else {
                        MSToast.show(response.msg);
                    }
                }
            }

            @Override
            public void onFailed(BaseResponse response) {
                if (mProgressDialog != null) {
                    mProgressDialog.hide();
                }
                // Failure shows a generic network message, not the server's text.
                MSToast.show(getString(R.string.network_error));
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick or a missing intent leaves any earlier selection untouched.
        if (RESULT_OK != resultCode || data == null) {
            return;
        }
        switch (requestCode){
            case REQUEST_PERSON:
                mSelectedPersonData = data.getParcelableArrayListExtra("user_list");
                // An absent or empty list also keeps the earlier selection, though
                // mSelectedPersonData itself has already been overwritten.
                if (mSelectedPersonData == null || mSelectedPersonData.isEmpty()) {
                    return;
                }
                mUser = mSelectedPersonData.get(0);
                // The confirm button appears only after a non-empty pick.
                mTitleBar.setRightVisibility(View.VISIBLE);
                // Each text field is set even when its value is empty, so no text from a previous
                // pick lingers.
                if (!TextUtils.isEmpty(mUser.getName())) {
                    mTvName.setText(mUser.getName());
                } else {
                    mTvName.setText("");
                }
                if (!TextUtils.isEmpty(mUser.getPosition())) {
                    mTvPostion.setText(mUser.getPosition());
                } else {
                    mTvPostion.setText("");
                }
                if (!TextUtils.isEmpty(mUser.getDeptname())) {
                    mTvDepartment.setText(mUser.getDeptname());
                } else {
                    mTvDepartment.setText("");
                }

                mIfAvatar.setShape(ImageFrame.Shape.Circle);
                if (!TextUtils.isEmpty(mUser.getImgurl())) {
                    // The decode limit grows with the square of the screen density. For example,
                    // density 2 gives 2*200*50*2 = 40000, and the int cast drops any fraction.
                    mIfAvatar.getSource().setLimitSize((int)(AppInfo.SCREEN_DENSITY * 200 * 50 * AppInfo.SCREEN_DENSITY));
                    mIfAvatar.getSource().setImageUrl(UrlTools.urlAppend(mUser.getImgurl()), UrlTools.getImageSuffix(mUser.getImgurl()));
                } else {
                    // A user without an image URL gets the round default avatar.
                    mIfAvatar.getSource().setImageResourceID(R.drawable.avatar_round_default);
                }
        }
    }
}

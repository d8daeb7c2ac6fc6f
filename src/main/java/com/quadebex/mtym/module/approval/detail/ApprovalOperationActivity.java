/*
 * Lets the user enter a reason for an approval action, optionally draw and upload a handwritten
 * signature, and submit both to the server. The action arrives as an ApplyOperate extra. Its
 * status picks the title and right-button text and is sent along with the reason. Uploading the
 * drawn signature as Base64 stores the returned URL in signature, which the submit request then
 * carries, and clearing the pad sets it back to null. Leaving with text in the reason field goes
 * through a confirm dialog, and a successful submit returns RESULT_OK to the caller.
 */
package com.quadebex.mtym.module.approval.detail;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Intent;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quadebex.mtym.App;
import com.quadebex.mtym.R;
import com.quadebex.mtym.base.support.BxySwipeBackActivity;
import com.quadebex.mtym.common.http.nohttp.ApiClient;
import com.quadebex.mtym.common.http.nohttp.NetApi;
import com.quadebex.mtym.common.http.nohttp.callback.NoHttpCallback;
import com.quadebex.mtym.common.tools.MSToast;
import com.quadebex.mtym.common.tools.Tools;
import com.quadebex.mtym.common.utils.StatusBarManager;
import com.quadebex.mtym.common.widget.ProgressDialog;
import com.quadebex.mtym.common.widget.TitleBar;
import com.quadebex.mtym.model.response.BaseResponse;
import com.quadebex.mtym.model.response.UploadFileResponse;
import com.quadebex.mtym.module.approval.model.bean.ApplyOperate;
import com.quadebex.mtym.module.approval.view.ApprovalSignatureView;
import com.quadebex.mtym.module.approval.view.OperateView;

import java.io.File;

public class ApprovalOperationActivity extends BxySwipeBackActivity {
    private TitleBar mTitleBar;
    private EditText ed_content;
    private ProgressDialog mProgressDialog;
    private ApprovalSignatureView view_signature;
    private LinearLayout llClear, llUpload;
    private TextView tx_clear, tx_upload;
    /**
     * URL of the uploaded signature image. It stays null until an upload succeeds, is reset to
     * null when the pad is cleared, and is passed as-is to operateFlowRecord.
     */
    private String signature;
    private ImageView mIvUpload;

    /**
     * The operation being performed, read from the "approval_details" extra. initView finishes
     * early when the extra is absent, so the other methods expect it to be non-null.
     */
    private ApplyOperate operate;

    @Override
    protected int getContentView() {
        return R.layout.activity_approvalcontent;
    }

    @Override
    protected void initView() {
        // Read before any view is bound because initTitleBar dereferences operate.status.
        operate = (ApplyOperate) getIntent().getSerializableExtra("approval_details");
        if (operate == null) {
            finish();
            return;
        }
        mProgressDialog = findViewById(R.id.progress_dialog);
        // initTitleBar runs before ed_content is bound, but its listeners only read ed_content
        // when clicked, after initView has finished.
        initTitleBar();
        ed_content = findViewById(R.id.Ed_content);
        view_signature = findViewById(R.id.View_signature);
        llClear = findViewById(R.id.ll_clear);
        llUpload = findViewById(R.id.ll_upload);
        mIvUpload = findViewById(R.id.iv_upload);
        tx_clear = findViewById(R.id.Tx_clear);

        // Clearing resets the upload button's look and drops any URL from an earlier upload.
        llClear.setOnClickListener(view -> {
            view_signature.clear();
            signature = null;
            tx_upload.setText(getString(R.string.upload_no));
            tx_upload.setTextColor(getResources().getColor(android.R.color.white));
            mIvUpload.setImageResource(R.drawable.ico_upload);
            llUpload.setBackgroundResource(R.drawable.btn_blue_normal_shape);
        });

        // tx_upload is bound after the clear listener is registered, and that listener only
        // touches it when clicked.
        tx_upload = findViewById(R.id.Tx_upload);

        llUpload.setOnClickListener(view -> {
            // getSTATE gates the upload: when it is true, the pad's saved image path is uploaded;
            // otherwise a toast asks the user to sign first.
            if (view_signature.getSTATE()) {
                upload(view_signature.getPath());
            } else {
                MSToast.show("请先签名");
            }
        });
    }

    /**
     * @return 页面类型
     */
    @Override
    public int getTypeRes() {
        return R.string.pagetype_approved;
    }

    private void initTitleBar() {
        StatusBarManager.initImmersionBar(this, true);
        mTitleBar = (TitleBar) findViewById(R.id.activity_approval_content_titlebar);
        mTitleBar.setLeftClickListener(v -> {
            // Back arrow: an empty reason exits at once, and anything else asks for confirmation
            // first so typed text is not dropped without warning.
            if (TextUtils.isEmpty(ed_content.getText().toString().trim().replace("", "")))
                finish();
            else
                dialog();
        });
        // Statuses 1 and 2 share the submit button text and differ only in title, and 4 gets the
        // transfer texts. Any other status keeps the layout's own title and right text.
        if (operate.status == 1 || operate.status == 2) {
            if (operate.status == 1) {
                mTitleBar.setTitle(getString(R.string.pass_Reason));
            } else if (operate.status == 2) {
                mTitleBar.setTitle(getString(R.string.nopass_Reason));
            }
            mTitleBar.setRightText(getString(R.string.tijiao));
        } else if (operate.status == 4) {
            mTitleBar.setTitle(getString(R.string.transfer_Reason));
            mTitleBar.setRightText(getString(R.string.transfer));
        }
        // Submit checks the trimmed reason. Empty input shows a toast, and more than 400
        // characters shows a range toast, so 401 characters is rejected while 400 is sent.
        mTitleBar.setRightClickListener(v1 -> {
            String content = ed_content.getText().toString().trim().replace("", "");
            if (TextUtils.isEmpty(content))
                MSToast.show(getString(R.string.content_null));
            else if (content.length() > 400)
                MSToast.show(getString(R.string.range));
            else
                operateFlowRecord(content);
        });
    }

    // 弹窗
    private void dialog() {
        // The dialog is shown first because its window's gravity, size and content view are then
        // set on the live window.
        AlertDialog dialog = new AlertDialog.Builder(this).create();
        dialog.show();
        Window window = dialog.getWindow();
        window.setGravity(Gravity.CENTER);
        final OperateView view = new OperateView(this);

        view.SetContent(getString(R.string.sign_out));
        // Confirm closes both the dialog and the activity, discarding the typed reason. Cancel
        // only closes the dialog.
        view.SetConfirmOnClickListener(view1 -> {
            dialog.dismiss();
            finish();
        });
        view.SetCancelListener(view12 -> dialog.dismiss());
        //调整dialog大小
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.WRAP_CONTENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);
        // The whole window content is replaced with the OperateView, so the AlertDialog's own
        // layout is not used.
        window.setContentView(view);
    }

    /**
     * 审批操作记录
     *
     * @param con 审批操作记录内容
     */
    private void operateFlowRecord(String con) {
        mProgressDialog.show();
        mProgressDialog.setMessage(getString(R.string.loading));
        // Sends the current user id, the operation's status, applyid and passid, the reason, and
        // the signature URL, which is null when nothing was uploaded.
        NetApi.applyrecord.operateFlowRecord(App.EASEUSER.getUserid(), operate.status, operate.applyid, con, operate.passid, signature, new NoHttpCallback<BaseResponse>() {
            @Override
            public void run(BaseResponse obj) {
                mProgressDialog.hide();
                if (obj == null) {
                    MSToast.show(getString(R.string.network_error));
                    return;
                }
                // Status 0 counts as success: the message is shown, RESULT_OK is set with an empty
                // intent, and the activity closes. Any other status shows the server message and
                // keeps the page open for another try.
                if (obj.status == 0) {
                    MSToast.show(obj.msg);
                    Intent in = new Intent();
                    setResult(RESULT_OK, in);
                    finish();
                } else {
                    MSToast.show(obj.msg);
                }
            }

            @Override
            public void onFailed(BaseResponse obj) {
                mProgressDialog.hide();
                MSToast.show(getString(R.string.network_error));
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Hardware back follows the same rule as the title bar's back arrow.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (TextUtils.isEmpty(ed_content.getText().toString().trim().replace("", "")))
                finish();
            else
                dialog();
        }
        return false;
    }

    /**
     * 上传签名图片
     */
    @SuppressLint("ResourceAsColor")
    private void upload(String filePath) {
        File file = null;
        // An empty path leaves file null. A non-empty path that does not exist stops the upload
        // with a toast.
        if (!TextUtils.isEmpty(filePath)) {
            file = new File(filePath);
            if (!file.exists()) {
                MSToast.show(getString(R.string.img_not_exist));
                return;
            }
        }
        String fileName = file.getName();
        String data;
        try {
            // The whole file is read and Base64-encoded before the request is made, and any
            // exception here ends the upload with an error toast.
            data = Tools.encodeFileToBase64(filePath);
        } catch (Exception e) {
            e.printStackTrace();
            MSToast.show("上传出错，请稍后重试!");
            return;
        }
        ApiClient.fileuploadUrlBase64UploadServlet(fileName, data, new NoHttpCallback<UploadFileResponse>() {
            @Override
            public void run(UploadFileResponse response) {
                // Only result 0 with a non-null URL records the signature and switches the button
                // to its uploaded look (yellow text, ok icon, white background). The clear
                // listener undoes each of these changes.
                if (response.result == 0) {
                    if (response.data.url != null) {
                        signature = response.data.url;
                        tx_upload.setText(getString(R.string.upload_ok));
                        tx_upload.setTextColor(getResources().getColor(com.quadebex.mtym.R.color.uploac_yellow));
                        mIvUpload.setImageResource(R.drawable.ico_ok);
                        llUpload.setBackgroundResource(com.quadebex.mtym.R.color.white);
                    }
                }
            }

            @Override
            public void onFailed(UploadFileResponse response) {
            }
        });
    }

}

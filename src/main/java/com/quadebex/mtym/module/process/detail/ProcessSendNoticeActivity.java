/*
 * Builds and sends a notice for the process passed in the launching intent's extras under
 * "process_detail", with its title, HTML content and sender line filled in from that process.
 * Recipients come from three picker screens (departments, people, groups), or the select-all box
 * sends to everyone. Picked files go through size and decode checks into the doc and image
 * attachment lists, and each list is mirrored by a row of removable views. Sending runs
 * sendPrepare, which validates and builds the id strings, then uploadFile, which uploads local
 * files, then postNotice, which submits the ticked process files and the uploaded ones in one
 * request.
 */
package com.quadebex.mtym.module.process.detail;

import android.Manifest;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.content.Intent;

import butterknife.BindView;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;

import com.quadebex.mtym.R;
import com.quadebex.mtym.base.activity.BaseBxyActivity;
import com.quadebex.mtym.common.http.nohttp.NetApi;
import com.quadebex.mtym.common.http.nohttp.callback.NoHttpCallback;
import com.quadebex.mtym.common.listener.PermissionListener;
import com.quadebex.mtym.common.tools.HtmlTool;
import com.quadebex.mtym.common.tools.MSToast;
import com.quadebex.mtym.common.tools.Tools;
import com.quadebex.mtym.common.tools.UploadFileTask;
import com.quadebex.mtym.common.tools.UrlTools;
import com.quadebex.mtym.common.utils.ActivitysManager;
import com.quadebex.mtym.common.utils.FileUtil;
import com.quadebex.mtym.common.utils.MSLog;
import com.quadebex.mtym.common.utils.PermissionUtils;
import com.quadebex.mtym.common.widget.BottomPopupMenu;
import com.quadebex.mtym.common.widget.MyNoScrollWebView;
import com.quadebex.mtym.common.widget.ProgressDialog;
import com.quadebex.mtym.common.widget.TitleBar;
import com.quadebex.mtym.model.bean.Annex;
import com.quadebex.mtym.model.bean.EaseUser;
import com.quadebex.mtym.model.response.BaseResponse;
import com.quadebex.mtym.module.contact.SelectContactActivity;
import com.quadebex.mtym.module.notice.bean.Attachment;
import com.quadebex.mtym.module.notice.bean.Depart;
import com.quadebex.mtym.module.notice.bean.Group;
import com.quadebex.mtym.module.notice.sendnotice.AttachmentView;
import com.quadebex.mtym.module.notice.sendnotice.SelectDepartActivity;
import com.quadebex.mtym.module.notice.sendnotice.SelectGroupActivity;
import com.quadebex.mtym.module.process.detail.adapter.ProcessSendNoticeDocAdapter;
import com.quadebex.mtym.module.process.model.bean.ProcessDetail;

import droidninja.filepicker.FilePickerBuilder;
import droidninja.filepicker.FilePickerConst;

import java.io.File;
import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * desc ：流程发起通知的界面
 */

public class ProcessSendNoticeActivity extends BaseBxyActivity {

    /**
     * Request codes that tell the three recipient-picker results apart in onActivityResult.
     * Results from the file picker carry FilePickerConst codes and are checked in that method's
     * default branch.
     */
    private static final int REQUEST_DEPART = 0;
    private static final int REQUEST_PERSON = 1;
    private static final int REQUEST_GROUP = 2;

    /**
     * Shared by uploadFile and postNotice: it shows the upload message first, then the sending
     * message, and either callback hides it.
     */
    @BindView(R.id.progress_dialog)
    ProgressDialog mProgressDialog;

    @BindView(R.id.title_bar)
    TitleBar mTitleBar;
    @BindView(R.id.rl_department)
    RelativeLayout mRlDepartment;
    @BindView(R.id.rl_person)
    RelativeLayout mRlPerson;
    @BindView(R.id.rl_group)
    RelativeLayout mRlGroup;
    @BindView(R.id.et_title)
    EditText mEtTitle;
    @BindView(R.id.wv_content)
    MyNoScrollWebView mWebContent;
    @BindView(R.id.tv_selected_department)
    TextView mTvSelectedDepart;
    @BindView(R.id.tv_selected_person)
    TextView mTvSelectedPerson;
    @BindView(R.id.tv_selected_group)
    TextView mTvSelectedGroup;
    @BindView(R.id.cb_select_all)
    CheckBox mCbSelectAll;
    @BindView(R.id.ll_doc_attachment_container)
    LinearLayout mLlDocAttachContainer;
    @BindView(R.id.ll_image_attachment_container)
    LinearLayout mLlImageAttachContainer;

    @BindView(R.id.doc_rv)
    RecyclerView mDocRecyclerView;
    @BindView(R.id.select_file_tv)
    TextView mSelectFileText;

    // 部门、人、组
    private ArrayList<EaseUser> mSelectedPersonData = new ArrayList<>();
    /**
     * Current recipient choices; each is replaced when its picker returns RESULT_OK and is read by
     * sendPrepare and isHasInput. The person list is declared as an ArrayList because it is passed
     * through putParcelableArrayList and read back with getParcelableArrayListExtra.
     */
    private List<Depart> mSelectedDepartData = new ArrayList<>();
    private List<Group> mSelectedGroupData = new ArrayList<>();

    /**
     * Rebuilt from the selections on every send, but only to check that at least one recipient was
     * chosen.
     */
    private List<String> mDepartIds = new ArrayList<>();
    private List<String> mPersonIds = new ArrayList<>();
    private List<String> mGroupIds = new ArrayList<>();

    /**
     * Comma-joined ids built by sendPrepare. For example, departments with ids "3" and "7" give
     * "3,7". They are sent only when select-all is off; otherwise empty strings are passed.
     */
    private String mDepartIdStr = "";
    private String mPersonIdStr = "";
    private String mGroupIdStr = "";

    // 通知页面
    private String mTitle = "";
    /**
     * mTitle is read from the title box, trimmed, on each send attempt, and both values are passed
     * to createProcessNotice.
     */
    private String mContent = "";

    // 添加附件
    private List<String> mDocPathData = new ArrayList<>();
    /**
     * Hold only the paths from the most recent picker batch. They are cleared before each fill;
     * the accepted attachments build up in mDocAttachList and mImageAttachList instead.
     */
    private List<String> mImagePathData = new ArrayList<>();

    /**
     * Bottom menus: one confirms discarding the notice on back, the other chooses between the
     * document picker and the photo picker.
     */
    private BottomPopupMenu mBpmBack;
    private BottomPopupMenu mBpmAttachment;

    /**
     * Stays null when the process has no files of its own; postNotice checks for null before
     * reading the ticked files.
     */
    private ProcessSendNoticeDocAdapter mDocAdapter;

    private ProcessDetail mProcessDetail;


    /**
     * Accepted attachments. The two lists together are capped at nine: the picker's max count is
     * nine minus their combined size, and selectAttachment refuses to open the menu once they
     * reach nine.
     */
    List<Attachment> mDocAttachList = new ArrayList<>();
    List<Attachment> mImageAttachList = new ArrayList<>();

    /**
     * Docs then images, in the same order as the local paths handed to UploadFileTask, so the i-th
     * returned URL is matched to the i-th entry here.
     */
    private List<Attachment> mAttachmentList = new ArrayList<>();

    /**
     * mUploadedAnnexList holds annexes built from the upload results, and mAnnexList is the full
     * list sent with the notice.
     */
    private List<Annex> mAnnexList = new ArrayList<>();
    private List<Annex> mUploadedAnnexList = new ArrayList<>();


    @Override
    protected void initView() {
        // Without a process carrying a non-empty id the method returns before the title bar and
        // menus are set up, so the screen shows only the layout.
        if(null != getIntent()) {
            Bundle bundle = getIntent().getExtras();
            if(null != bundle) {
                mProcessDetail = (ProcessDetail) bundle.get("process_detail");
            }
        }
        if((null == mProcessDetail)) {
            return;
        }
        if(mProcessDetail.getProcess() == null || TextUtils.isEmpty(mProcessDetail.getProcess().getId())) {
            return;
        }

        initTitleBar();
        initPopupMenu();

        mEtTitle.setText(mProcessDetail.getProcess().getTitle());
        mEtTitle.requestFocus();
        // The process content is wrapped into a full HTML page and loaded with a null base URL as
        // UTF-8 text/html.
        mWebContent.loadDataWithBaseURL(null, HtmlTool.getFullHtmlContent(mContext,HtmlTool.getCompleteHtml(mProcessDetail.getProcess().getContent())), "text/html", "utf-8", null);

        View processSendView = findViewById(R.id.ll_process_sender);

        // The sender block (end text plus creation date) is shown only when the process has end
        // text.
        if(TextUtils.isEmpty(mProcessDetail.getProcess().getEndText())){
            processSendView.setVisibility(View.GONE);
        }else{
            processSendView.setVisibility(View.VISIBLE);
            ((TextView) findViewById(R.id.tv_company_name)).setText(mProcessDetail.getProcess().getEndText());

            TextView tvTime = (TextView) findViewById(R.id.tv_time);

            // The creation time is parsed as "yyyy-MM-dd HH:mm:ss" and shown as year, month and
            // day in the "yyyy年MM月dd日" pattern. If parsing fails, or the value is null, the catch
            // shows the raw string instead.
            SimpleDateFormat s = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
            try {
                SimpleDateFormat sf = new SimpleDateFormat("yyyy年MM月dd日", Locale.CHINA);

                String time = sf.format(Long.valueOf(s.parse(mProcessDetail.getProcess().getCreatetime()).getTime()));
                tvTime.setText(time);
            } catch (Exception e) {
                tvTime.setText(mProcessDetail.getProcess().getCreatetime());
            }
        }

        // The existing process files are offered only when the process has some; otherwise
        // mDocAdapter stays null and postNotice sends no process files.
        if(null == mProcessDetail.getProcessAnnexList() || mProcessDetail.getProcessAnnexList().isEmpty()) {
            mDocRecyclerView.setVisibility(View.GONE);
            mSelectFileText.setVisibility(View.GONE);
        } else {
            mDocRecyclerView.setLayoutManager(new LinearLayoutManager(this));
            mDocAdapter = new ProcessSendNoticeDocAdapter(this, mProcessDetail.getProcessAnnexList());
            mDocRecyclerView.setAdapter(mDocAdapter);
            mDocRecyclerView.setVisibility(View.VISIBLE);
            mSelectFileText.setVisibility(View.VISIBLE);
        }
    }

    private void initPopupMenu() {
        // Item id 1 is the only entry, and choosing it closes the screen without sending.
        mBpmBack = new BottomPopupMenu(this);
        mBpmBack.addItem(1, "放弃此通知");
        mBpmBack.setOnMenuClickListener(new BottomPopupMenu.MenuClickListener() {
            @Override
            public void onMenuItemClick(View view, int id) {
                switch (id) {
                    case 1:
                        finish();
                        break;
                }
            }
        });

        mBpmAttachment = new BottomPopupMenu(this);
        mBpmAttachment.addItem(0, "文档");
        mBpmAttachment.addItem(1, "图片");

        // Camera and storage permissions are requested each time an entry is picked. Only a grant
        // opens a picker; a denial leaves the screen unchanged.
        mBpmAttachment.setOnMenuClickListener((view,id) -> {
            PermissionUtils.requestPermission(mContext, new PermissionListener() {
                @Override
                public void onSucceed(int requestCode, @NonNull List<String> grantedPermissions) {
                    // The room left is recomputed at grant time. For example, 3 docs and 2 images
                    // give a sum of 5, so the picker allows 9 - 5 = 4 more.
                    int selectSum = mDocAttachList.size() + mImageAttachList.size();
                    switch (id) {
                        case 0://文件
                            // 获取文档
                            FilePickerBuilder.getInstance().setMaxCount(9 - selectSum)
                                    .setActivityTheme(R.style.FilePickerTheme)
                                    .pickFile(mContext);
                            break;
                        case 1://图片
                            FilePickerBuilder.getInstance()
                                    .setMaxCount(9 - selectSum) //可多选的最大图片数量
                                    .enableCameraSupport(true)//是否显示相机按钮
                                    .setActivityTheme(R.style.FilePickerTheme)
                                    .pickPhoto(mContext);
                            break;
                    }
                }

                @Override
                public void onFailed(int requestCode, @NonNull List<String> deniedPermissions) {

                }
            }, Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        });
    }

    private void initTitleBar() {
        mTitleBar.setTitle(getString(R.string.process_send_notice));
        mTitleBar.setLeftClickListener(new TitleBar.TitleOnClickListener() {

            @Override
            public void onClick(View view) {
                // When there is input, the first tap shows the discard menu. A tap while the menu
                // is already showing closes the screen directly.
                if (isHasInput() && !mBpmBack.isShowing()) {
                    mBpmBack.showMenu();
                } else {
                    finish();
                }

            }
        });
        mTitleBar.setRightText(getString(R.string.create_send));
        mTitleBar.setRightClickListener(new TitleBar.TitleOnClickListener() {
            @Override
            public void onClick(View view) {
                sendPrepare();
            }
        });
    }

    private boolean canVerticalScroll(EditText editText) {
        // 能向上或向下滚动
        return editText.canScrollVertically(-1) || editText.canScrollVertically(1);
    }

    @OnClick(R.id.ll_group_select_all)
    public void changeCheckBoxState() {
        // Toggling through setChecked fires the checked-changed binding below, so the row click
        // and a direct tap on the box end in the same selectAll handling.
        mCbSelectAll.setChecked(!mCbSelectAll.isChecked());
    }

    @OnCheckedChanged(R.id.cb_select_all)
    public void selectAll() {
        MSLog.i("SendNoticeActivity", "onCheckedChanged isChecked = " + mCbSelectAll.isChecked());
        // When checked, the three recipient rows are hidden, and sendPrepare skips building ids,
        // so any earlier picks are kept but not sent.
        if (mCbSelectAll.isChecked()) {
            mRlDepartment.setVisibility(View.GONE);
            mRlPerson.setVisibility(View.GONE);
            mRlGroup.setVisibility(View.GONE);
        } else {
            mRlDepartment.setVisibility(View.VISIBLE);
            mRlPerson.setVisibility(View.VISIBLE);
            mRlGroup.setVisibility(View.VISIBLE);
        }
    }

    @OnClick(R.id.rl_department)
    public void selectDepartment() {
        Bundle bundle = new Bundle();
        // The current selection is passed under the same key the result is read from in
        // onActivityResult.
        bundle.putBoolean("is_root_depart", true);
        bundle.putSerializable("all_depart_list", (Serializable) mSelectedDepartData);
        ActivitysManager.start(this, SelectDepartActivity.class, bundle, REQUEST_DEPART);
    }

    @OnClick(R.id.rl_person)
    public void selectPerson() {
        Bundle bundle = new Bundle();
        // "can_empty" is passed as true, and the returned list replaces mSelectedPersonData
        // outright.
        bundle.putBoolean("can_empty", true);
        bundle.putParcelableArrayList("user_list", mSelectedPersonData);
        ActivitysManager.start(this, SelectContactActivity.class, bundle, REQUEST_PERSON);
    }

    @OnClick(R.id.rl_group)
    public void selectGroup() {
        Bundle bundle = new Bundle();
        bundle.putSerializable("group_list", (Serializable) mSelectedGroupData);
        ActivitysManager.start(this, SelectGroupActivity.class, bundle, REQUEST_GROUP);
    }

    @OnClick(R.id.tv_add_attachment)
    public void selectAttachment() {
        int selectSum = mDocAttachList.size() + mImageAttachList.size();
        MSLog.e("uploadFile", "文档数为：" + mDocAttachList.size());
        MSLog.e("uploadFile", "图片数为：" + mImageAttachList.size());
        MSLog.e("uploadFile", "总文件数为：" + selectSum);
        // The check is for exactly nine, which the picker's max count keeps the total from going
        // past.
        if (9 == selectSum) {
            Toast.makeText(mContext, "最多可添加9个附件，已达到上限", Toast.LENGTH_LONG).show();
        }else {
            if (!mBpmAttachment.isShowing()) {
                mBpmAttachment.showMenu();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 拿通知部门、人、组
        // 通知的文件、图片数据
        if (RESULT_OK != resultCode) {
            return;
        }

        switch (requestCode) {
            case REQUEST_DEPART:
                if (null == data || null == data.getExtras()) {
                    break;
                }
                List<Depart> select = (List<Depart>) data.getExtras().getSerializable("all_depart_list");
                // A missing list in the result keeps the previous selection, but the label below
                // is still rebuilt from it.
                if (null != select) {
                    mSelectedDepartData.clear();
                    mSelectedDepartData.addAll(select);
                }

                // Names are joined with "、" and no leading separator; for example, departments A,
                // B and C are shown as "A、B、C".
                StringBuilder selectedDepart = new StringBuilder();
                for (int i = 0; i < mSelectedDepartData.size(); i++) {
                    MSLog.i("SendNoticeActivity", "选择的部门机构有：" + mSelectedDepartData.get(i).getName());
                    if (0 != i) {
                        selectedDepart.append("、");
                    }
                    selectedDepart.append(mSelectedDepartData.get(i).getName());
                }
                mTvSelectedDepart.setText(selectedDepart.toString());
                break;
            case REQUEST_PERSON:
                // The returned list replaces the field itself, not its contents, so it is what the
                // next selectPerson call passes back to the picker.
                mSelectedPersonData = data.getParcelableArrayListExtra("user_list");
                if (null != mSelectedPersonData) {
                    StringBuilder selectedPerson = new StringBuilder();
                    for (int i = 0; i < mSelectedPersonData.size(); i++) {
                        if (0 != i) {
                            selectedPerson.append("、");
                        }
                        selectedPerson.append(mSelectedPersonData.get(i).getName());
                    }
                    mTvSelectedPerson.setText(selectedPerson.toString());
                }
                break;
            case REQUEST_GROUP:
                if (null == data || null == data.getExtras()) {
                    break;
                }
                // Handled in the same way as departments, keeping the previous groups when no list
                // comes back; group titles are shown instead of names.
                List<Group> selectedGroup = (List<Group>) data.getExtras().getSerializable("group_list");
                if (null != selectedGroup) {
                    mSelectedGroupData.clear();
                    mSelectedGroupData.addAll(selectedGroup);
                }
                StringBuilder selectedGroups = new StringBuilder();
                for (int i = 0; i < mSelectedGroupData.size(); i++) {
                    MSLog.i("SendNoticeActivity", "选择的群组有：" + mSelectedGroupData.get(i).getTitle());
                    if (0 != i) {
                        selectedGroups.append("、");
                    }
                    selectedGroups.append(mSelectedGroupData.get(i).getTitle());
                }
                mTvSelectedGroup.setText(selectedGroups.toString());
                break;
            default:
                switch (requestCode) {
                    case FilePickerConst.REQUEST_CODE_PHOTO:
                        // 图片
                        ArrayList<String> picturePaths = new ArrayList<>();
                        picturePaths.clear();
                        // Each photo is decode-tested before it is accepted, so files picked as
                        // photos that BitmapFactory cannot read are dropped here without a
                        // message.
                        picturePaths.addAll(data.getStringArrayListExtra("SELECTED_PHOTOS"));
                        mImagePathData.clear();
                        /*只保留能正常解码的图片*/
                        for (String path : picturePaths) {
                            if (isImgNormal(path)) {
                                mImagePathData.add(path);
                            }
                        }
                        addAttachToView(mImagePathData, 1);
                        break;
                    case FilePickerConst.REQUEST_CODE_DOC:
                        // 文档
                        mDocPathData.clear();
                        // Documents get no decode test; only the size checks in addAttachToView
                        // apply to them.
                        mDocPathData.addAll(data.getStringArrayListExtra("SELECTED_DOCS"));
                        addAttachToView(mDocPathData, 0);
                        break;
                }
        }
    }


    /**
     * 通过能否解码判断该图片是否是正常的图片
     * 一些其他格式的文件有可能被当成图片而选取
     *
     * @param path 本地图片路径
     * @return 是否是图片
     */
    private boolean isImgNormal(String path) {
        // decodeFile returns null for a missing or undecodable file, so a null result marks the
        // path as not a normal image. The full bitmap is decoded only for this test.
        Bitmap bitmap = BitmapFactory.decodeFile(path);
        if (null == bitmap) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * type 0 sends accepted files to mDocAttachList and type 1 to mImageAttachList. New files are
     * appended to what is already there, then the matching container is rebuilt from the whole
     * list.
     */
    private void addAttachToView(List<String> AttachList, int type) {
        if (null == AttachList || AttachList.isEmpty()) {
            return;
        }

        List<String> abnormalFileName = new ArrayList<>();
        for (String path : AttachList) {
            String fileSize;
            String fileName = UrlTools.getFileName(path);
            try {
                long filesize = Tools.getFileSizes(new File(path));
                /*单个文件最大为30M*/
                if (filesize > 31457280) {
                    MSLog.e("uploadFile", fileName + " 文件大小：" + filesize + ", 超过了30M");
                    Toast.makeText(mContext, fileName + "超出了单个文件30M的大小限制，已取消添加", Toast.LENGTH_LONG).show();
                    continue;
                }
                fileSize = String.valueOf(filesize);
                MSLog.i("uploadFile", fileName + " 文件大小size: " + fileSize);
            } catch (Exception e) {
                fileSize = "";
                e.printStackTrace();
            }

            // Only a zero size rejects a file; for example, an empty file gives "0" and is listed
            // as abnormal. If the size lookup throws, the size string is left empty and the file
            // is still added.
            if (fileSize.equals("0") || fileSize.equals("0.00") || fileSize.equals("0.00B") ) {
                MSLog.e("uploadFile", fileName + " 异常文件大小为：" + fileSize);
                abnormalFileName.add(fileName);
            } else {
                Attachment attachment = new Attachment();
                attachment.setFileurl(path);
                attachment.setFilename(fileName);
                attachment.setFilesize(fileSize);
                MSLog.e("uploadFile", fileName + "添加正常文件大小为：" + fileSize);
                MSLog.e("uploadFile", fileName + "添加正常文件路径为：" + path);

                switch (type) {
                    case 0: // 0代表文档选择
                        mDocAttachList.add(attachment);
                        break;
                    case 1: // 1代表图册选择
                        mImageAttachList.add(attachment);
                        break;
                }
            }
        }

        // The rebuild runs even when every file in the batch was rejected, which simply redraws
        // the existing attachments.
        switch (type) {
            case 0:
                addDocAttachView();
                break;

            case 1:
                addImageAttachView();
                break;
        }

        // Rejected names are joined with "、" and reported in one toast. For example, two empty
        // files a and b give "a、b文件异常，已取消添加".
        StringBuilder abnormalFileNames = new StringBuilder();
        for (int i = 0; i < abnormalFileName.size(); i++) {
            if (0 != i) {
                abnormalFileNames.append("、");
            }
            abnormalFileNames.append(abnormalFileName.get(i));
        }

        if (abnormalFileName.size() > 0) {
            abnormalFileNames.append("文件异常，已取消添加");
            Toast.makeText(mContext, abnormalFileNames.toString(), Toast.LENGTH_LONG).show();
        }
    }

    private void addImageAttachView() {
        // Clears and re-adds one view per image, so a view's position in the container always
        // matches its entry's index in mImageAttachList.
        mLlImageAttachContainer.removeAllViews();
        if (mImageAttachList.size() == 0) {
            return;
        }
        MSLog.i("SendNoticeActivity", "mImageAttachList.size=" + mImageAttachList.size());
        for (int i = 0; i < mImageAttachList.size(); i++) {
            AttachmentView attachmentView = new AttachmentView(mContext);

            attachmentView.setListener(new AttachmentView.OnDeleteListener() {
                @Override
                public void delete(AttachmentView view) {
                    // Matching is by the view's position in the container, which follows the
                    // list order, so only the attachment behind the deleted view is dropped.
                    int index = mLlImageAttachContainer.indexOfChild(view);
                    if (index >= 0) {
                        mImageAttachList.remove(index);
                    }

                    mLlImageAttachContainer.removeView(view);
                }
            });

            String path = mImageAttachList.get(i).getFileurl();
            // The shown size is recomputed from the file path by FileUtil, not taken from the size
            // stored on the attachment.
            String filesize = FileUtil.getFileSize(path);

            attachmentView.bindImage(mImageAttachList.get(i).getFileurl(),
                    mImageAttachList.get(i).getFilename(), filesize);
            mLlImageAttachContainer.addView(attachmentView);
        }
    }

    private void addDocAttachView() {
        mLlDocAttachContainer.removeAllViews();
        if (mDocAttachList.size() == 0) {
            return;
        }

        for (int i = 0; i < mDocAttachList.size(); i++) {
            AttachmentView attachmentView = new AttachmentView(mContext);
            attachmentView.setListener(new AttachmentView.OnDeleteListener() {
                @Override
                public void delete(AttachmentView view) {
                    // Uses the same position-to-index pairing as the image row: removing both the
                    // entry and the view keeps the two orders aligned for later deletes.
                    int index = mLlDocAttachContainer.indexOfChild(view);
                    if (index >= 0) {
                        mDocAttachList.remove(index);
                    }
                    mLlDocAttachContainer.removeView(view);
                }
            });

            String path = mDocAttachList.get(i).getFileurl();
            String filesize = FileUtil.getFileSize(path);
            attachmentView.bindDoc(mDocAttachList.get(i).getFileurl(),
                    mDocAttachList.get(i).getFilename(), filesize);
            mLlDocAttachContainer.addView(attachmentView);
        }
    }

    private void sendPrepare() {
        // A blank or whitespace-only title stops the send before any recipient checks or uploads.
        mTitle = mEtTitle.getText().toString().trim();
        if (TextUtils.isEmpty(mTitle)) {
            Toast.makeText(mContext, "请输入通知标题", Toast.LENGTH_SHORT).show();
            return;
        }
        // Ids are collected only when select-all is off. At least one department, person or group
        // is required, and a group alone is enough.
        if (!mCbSelectAll.isChecked()) {
            mDepartIds.clear();
            mPersonIds.clear();
            mGroupIds.clear();

            StringBuilder departId = new StringBuilder();
            for (int i = 0; i < mSelectedDepartData.size(); i++) {
                mDepartIds.add(mSelectedDepartData.get(i).getId());
                if (0 != i) {
                    departId.append(",");
                }
                departId.append(mSelectedDepartData.get(i).getId());
            }
            mDepartIdStr = departId.toString();

            StringBuilder personId = new StringBuilder();
            for (int i = 0; i < mSelectedPersonData.size(); i++) {
                mPersonIds.add(mSelectedPersonData.get(i).getUserid());
                if (0 != i) {
                    personId.append(",");
                }
                personId.append(mSelectedPersonData.get(i).getUserid());
            }
            mPersonIdStr = personId.toString();

            StringBuilder groupId = new StringBuilder();
            for (int i = 0; i < mSelectedGroupData.size(); i++) {
                mGroupIds.add(mSelectedGroupData.get(i).getId());
                if (0 != i) {
                    groupId.append(",");
                }
                groupId.append(mSelectedGroupData.get(i).getId());
            }
            mGroupIdStr = groupId.toString();

            if (mDepartIds.isEmpty() && mPersonIds.isEmpty() && mGroupIds.isEmpty()) {
                Toast.makeText(mContext, "请选择发送对象", Toast.LENGTH_SHORT).show();
                return;
            }
        }
        // Reached either with select-all checked or with at least one recipient; the upload step
        // then decides whether postNotice runs directly.
        uploadFile();
    }


    private void uploadFile() {
        // Both lists are cleared first so a second send after a failed upload does not carry
        // entries from the earlier attempt.
        ArrayList<String> localPaths = new ArrayList<>();
        mAttachmentList.clear();
        mUploadedAnnexList.clear();

        for (Attachment file : mDocAttachList) {
            MSLog.i("uploadFile", "-");
            MSLog.i("uploadFile", "文档附件url: " + file.getFileurl());
            MSLog.i("uploadFile", "-");
            localPaths.add(file.getFileurl());
            mAttachmentList.add(file);
        }
        for (Attachment file : mImageAttachList) {
            MSLog.i("uploadFile", "-");
            MSLog.i("uploadFile", "图片附件url: " + file.getFileurl());
            MSLog.i("uploadFile", "-");
            localPaths.add(file.getFileurl());
            mAttachmentList.add(file);
        }
        // With no local attachments the upload is skipped and the notice is sent at once.
        if (!localPaths.isEmpty()) {
            mProgressDialog.setMessage(getString(R.string.uploading_attachment));
            mProgressDialog.show();
            new UploadFileTask(localPaths, new UploadFileTask.UploadCallback() {
                @Override
                public void onCompleted(ArrayList<String> fileUrls) {
                    // The loop runs over mAttachmentList and looks up the URL at the same index in
                    // fileUrls.
                    for (int i = 0; i < mAttachmentList.size(); i++) {
                        MSLog.i(mContent, "");
                        MSLog.i(mContent, "上传成功返回url: " + fileUrls.get(i));
                        MSLog.i(mContent, "");
                        // The URL goes into a new annex, so the picked attachment keeps its local
                        // path for a retry.
                        Annex annex = new Annex();
                        annex.setFilename(mAttachmentList.get(i).getFilename());
                        annex.setFileurl(fileUrls.get(i));
                        annex.setFilesize(mAttachmentList.get(i).getFilesize());
                        mUploadedAnnexList.add(annex);
                    }
                    postNotice();
                }

                @Override
                public void onFailed(String message) {
                    // On upload failure nothing is sent. The attachments stay in place, so
                    // pressing send again re-uploads every one of them.
                    mProgressDialog.hide();
                    MSToast.show(message);
                }
            }).start();
        } else {
            postNotice();
        }
    }

    private void postNotice() {
        mProgressDialog.setMessage(getString(R.string.sending_notice));
        mProgressDialog.show();

        String processId = mProcessDetail.getProcess().getId();

        // mAnnexList is cleared before refilling so a retried send doesn't repeat files. The
        // process files ticked in the adapter are sent, then the attachments uploadFile uploaded.
        mAnnexList.clear();
        if(null != mDocAdapter) {
            mAnnexList.addAll(mDocAdapter.getSelectDocList());
        }
        mAnnexList.addAll(mUploadedAnnexList);

        // Select-all sends flag 1 with three empty id strings. Otherwise flag 0 is sent with the
        // comma-joined department, person and group ids built in sendPrepare.
        if (true == mCbSelectAll.isChecked()) {
            NetApi.notice.createProcessNotice(processId, mTitle, mContent, 1, "", "",
                    "", mAnnexList, new NoHttpCallback<BaseResponse>() {
                        @Override
                        public void run(BaseResponse baseResponse) {
                            mProgressDialog.hide();
                            // A status other than 0 shows the server's message and keeps the
                            // screen open, so the user can edit and send again; status 0 closes
                            // it.
                            if (0 != baseResponse.status) {
                                MSToast.show(baseResponse.msg);
                                return;
                            }
                            MSToast.show("发送成功");
                            finish();
                        }

                        @Override
                        public void onFailed(BaseResponse baseResponse) {
                            // A transport failure shows the generic network error and keeps all
                            // input, and retrying goes through sendPrepare and uploadFile again.
                            mProgressDialog.hide();
                            MSToast.show(getString(R.string.network_error));
                        }
                    });
        } else {
            NetApi.notice.createProcessNotice(processId, mTitle, mContent, 0, mDepartIdStr,
                    mPersonIdStr, mGroupIdStr, mAnnexList,
                    new NoHttpCallback<BaseResponse>() {
                        @Override
                        public void run(BaseResponse baseResponse) {
                            mProgressDialog.hide();
                            if (0 != baseResponse.status) {
                                MSToast.show(baseResponse.msg);
                                return;
                            }
                            MSToast.show("发送成功");
                            finish();
                        }

                        @Override
                        public void onFailed(BaseResponse baseResponse) {
                            mProgressDialog.hide();
                            MSToast.show(getString(R.string.network_error));
                        }
                    });
        }

    }

    @Override
    public void onBackPressed() {
        // Works like the title bar's back button: the discard menu appears once, and a second back
        // press while it shows leaves the screen.
        if (isHasInput() && !mBpmBack.isShowing()) {
            mBpmBack.showMenu();
        } else {
            super.onBackPressed();
        }
    }

    private boolean isHasInput() {
        // Any recipient choice or attachment counts as input, as does a non-empty title or content
        // value.
        return !TextUtils.isEmpty(mTitle) || !TextUtils.isEmpty(mContent)
                || !mSelectedDepartData.isEmpty() || !mSelectedPersonData.isEmpty()
                || !mSelectedGroupData.isEmpty() || !mDocAttachList.isEmpty() || !mImageAttachList.isEmpty();
    }

    @Override
    protected int getContentView() {
        return R.layout.activty_process_send_notice;
    }
}

/*
 * Shows the files shared in one group and lets the user upload new ones or delete their own. The
 * group id comes from the launching intent's contactID extra. getGroupResource posts it to the web
 * server on a worker thread, parses the JSON with Gson, sorts the rows newest first and hands the
 * list back on the UI thread, where updateList switches between the list and the empty view. The
 * resources field is read by the adapter, the delete menu and the item click handler, and is only
 * replaced on the UI thread. Uploads and deletions both end by calling getGroupResource again to
 * refresh.
 */
package com.telravo.ui.activity;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;

import com.telravo.adapter.BAGroupResourceAdapter;
import com.telravo.base.BABaseActivity;
import com.telravo.config.BALoginInfos;
import com.telravo.data.BAGroupResource;
import com.telravo.util.BAFileUtil;
import com.telravo.util.BAHttpRequest;
import com.telravo.util.BAImageUtil;
import com.telravo.util.BAOfficialUtil;
import com.telravo.util.BAStaticPath;
import com.telravo.util.BAUtil;
import com.telravo.widget.swipemenulistview.SwipeMenu;
import com.telravo.widget.swipemenulistview.SwipeMenuCreator;
import com.telravo.widget.swipemenulistview.SwipeMenuItem;
import com.telravo.widget.swipemenulistview.SwipeMenuListView;
import com.google.gson.Gson;
import com.pulltorefresh.PullToRefreshBase;
import com.pulltorefresh.PullToRefreshSwipeMenuListView;
import com.bellelin.basdk.BAIM;
import com.bellelin.basdk.data.BAAttach;
import com.quadebex.mtym.R;
import com.quadebex.mtym.common.listener.PermissionListener;
import com.quadebex.mtym.common.utils.PermissionUtils;
import com.quadebex.mtym.common.widget.TitleBar;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class BAGroupResourceActivity extends BABaseActivity {

    /**
     * Request code given to startActivityForResult by pickFile and matched in onActivityResult to
     * recognise the file chooser's reply.
     */
    public static final int SEND_NORMAL_FILE = 103;

    private TitleBar mTitleBar;
    PullToRefreshSwipeMenuListView pullToRefreshListView;

    /**
     * Latest list from the server, newest first; null when the last load failed, which updateList
     * treats like an empty list.
     */
    private ArrayList<BAGroupResource.DataBean.ListBean> resources;
    private BAGroupResourceAdapter adapter;
    private SwipeMenuListView listView;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.im_activity_group_resource);
        mTitleBar = findViewById(R.id.title_bar);
        relativeLayout = findViewById(R.id.view_group_resource_empty);
        mTitleBar.setTitle(R.string.im_group_resource);
        mTitleBar.setRightIcon(R.drawable.im_group_shared_upload);
        mTitleBar.setLeftClickListener(v -> finish());
        // The waiting dialog stays up until the load's UI callback in getGroupResource dismisses
        // it.
        getWaitingDialog().dismiss();
        getWaitingDialog().show();

        // Order matters: initListView creates pullToRefreshListView, listView and the adapter,
        // which setListener and the load's callback then use.
        initListView();
        setListener();
        initClick();
        getGroupResource();
    }

    private void initClick() {
        mTitleBar.setRightClickListener(view -> {

            // Permission bit flags for the logged-in user; only bit 0 is tested here, e.g. a value
            // of 3 has that bit set and blocks the upload.
            long msgFlag = BALoginInfos.getInstance().getMsgAce();

            // Lowest bit: sending files is forbidden for this user
            if ((msgFlag & 1) != 0) {
                BAUtil.showToast(BAGroupResourceActivity.this, R.string.im_forbid_send_file);
                return;
            }

            // Uploading needs both a network connection and an online IM session; checkStatus
            // shows its own toast when either is missing.
            if (!checkStatus()) {
                return;
            }

            // Storage write access is requested before the chooser opens; on denial the failure
            // callback does nothing, so the tap has no visible effect.
            PermissionUtils.requestPermission(this, new PermissionListener() {
                @Override
                public void onSucceed(int requestCode, @NonNull List<String> grantPermissions) {
                   pickFile();
                }

                @Override
                public void onFailed(int requestCode, @NonNull List<String> deniedPermissions) {

                }
            }, Manifest.permission.WRITE_EXTERNAL_STORAGE);

        });
    }

    private void setListener() {
        pullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener() {
            @Override
            public void onPullDownToRefresh() {
                getGroupResource();
                // The refresh indicator is closed after a fixed one-second delay, independently of
                // when the request's result arrives.
                pullToRefreshListView.postDelayed(() -> pullToRefreshListView.onRefreshComplete(), 1000);
            }

            @Override
            public void onPullUpToRefresh() {

            }
        });

        listView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(final int position, SwipeMenu swipeMenu, int index) {

                // With no loaded rows there is nothing to delete.
                if (resources.size() == 0)
                    return false;

                // Only the uploader may delete: the logged-in user id must equal the row's creator
                // id, otherwise a toast explains the refusal.
                if (BALoginInfos.getInstance().getUserID().equals(resources.get(position).getCreate_user_id())) {
                    // The file id is read on the UI thread before the worker starts, so a later
                    // reload of resources cannot change which file is deleted.
                    final String fileId = resources.get(position).getFile_id();
                    Thread thread = new Thread(new Runnable() {
                        @Override
                        public void run() {
                            // Blocking HTTP call, so it runs off the UI thread; the response is
                            // parsed back on the UI thread.
                            final String result = BAHttpRequest.sendPost(BALoginInfos.getInstance().getWebServer() + "/api/pan/del_file.html", BAOfficialUtil.getWebParam() + "&file_id=" + fileId);
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        JSONObject json = new JSONObject(result);
                                        // Status "1" means success, after which the list is
                                        // reloaded; any other status shows a failure toast, and an
                                        // unparsable body is only logged.
                                        if (json.getString("status").equals("1")) {
                                            getGroupResource();
                                            BAUtil.showToast(BAGroupResourceActivity.this,getString(R.string.delete_success));
                                        } else {
                                            BAUtil.showToast(BAGroupResourceActivity.this,getString(R.string.delete_failed));
                                        }
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                            });
                        }
                    });
                    thread.start();
                } else {
                    BAUtil.showToast(BAGroupResourceActivity.this,getString(R.string.can_not_delete_group_resource));
                }
                return false;
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                Intent intent = new Intent(BAGroupResourceActivity.this, BAAttachDetailActivity.class);
                // Builds a BAAttach for the detail screen with the remote file's name and size,
                // its local download path, and whether that file already exists.
                BAGroupResource.DataBean.ListBean listBean = resources.get(position);

                try {
                    BAAttach attach = new BAAttach();
                    String name = listBean.getFile_name();
                    attach.setName(name);
                    attach.setId("ID_APP");
                    // Long.valueOf throws on a non-numeric size string; the catch below turns that
                    // into the download-failed toast.
                    attach.setSize(Long.valueOf(listBean.getFile_size()));
                    // The server-supplied name is appended to the download folder; isInsideFolder
                    // then refuses any name that resolves outside it, e.g. one starting with
                    // "../".
                    String path = BAStaticPath.DOWNLOAD_FOLDER + name;

                    File file = new File(path);
                    if (!isInsideFolder(new File(BAStaticPath.DOWNLOAD_FOLDER), file)) {
                        BAUtil.showToast(BAGroupResourceActivity.this, R.string.im_text_download_failed);
                        return;
                    }
                    attach.setPath(path);

                    // 1: already downloaded, 0: not downloaded yet
                    if (file.exists()) {
                        attach.setStatus(1);
                    } else {
                        attach.setStatus(0);
                    }

                    // The remote URL is carried in the attach's extra data.
                    attach.setExtraData(listBean.getUrl_address());
                    intent.putExtra("attach", attach);
                    startActivity(intent);
                } catch (Exception ex) {
                    BAUtil.showToast(BAGroupResourceActivity.this,R.string.im_text_download_failed);
                    ex.printStackTrace();
                }
            }
        });
    }

    /**
     * Reads the group id from the intent on every call and returns without loading when it is
     * missing or empty, leaving the current list unchanged.
     */
    final void getGroupResource() {
        Intent intent = getIntent();

        if (intent == null) {
            return;
        }

        groupId = intent.getStringExtra("contactID");

        if (groupId == null || groupId.isEmpty()) {
            return;
        }

        Thread thread = new Thread(new Runnable() {

            @Override
            public void run() {
                // Blocking request for the group's file list, run on a worker thread.
                final String result = BAHttpRequest.sendPost(BALoginInfos.getInstance().getWebServer() + "/api/pan/list_by_group.html", BAOfficialUtil.getWebParam() + "&group_id=" + groupId);

                ArrayList<BAGroupResource.DataBean.ListBean> list;
                // Any failure here, such as no response, bad JSON or a missing data or list
                // object, falls through to a null list.
                try {
                    BAGroupResource initGroupNotice = new Gson().fromJson(result, BAGroupResource.class);
                    list = (ArrayList<BAGroupResource.DataBean.ListBean>) initGroupNotice.getData().getList();
                    Collections.sort(list, new Comparator<BAGroupResource.DataBean.ListBean>() {

                        @Override
                        public int compare(BAGroupResource.DataBean.ListBean p1, BAGroupResource.DataBean.ListBean p2) {
                            // Negating the string comparison sorts descending, e.g. times "2" and
                            // "1" put "2" first; create_time is compared as text, so the order is
                            // lexicographic.
                            return -p1.getCreate_time().compareTo(p2.getCreate_time());
                        }
                    }); //倒序
                } catch (Exception ex) {
                    list = null;
                }
                // Effectively final copy so the UI runnable can capture the result.
                final ArrayList<BAGroupResource.DataBean.ListBean> loaded = list;

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Assigned on the UI thread so the adapter and the click handlers never
                        // see the field change while they use it.
                        resources = loaded;
                        getWaitingDialog().dismiss();
                        updateList();
                    }
                });
            }
        });
        thread.start();

    }

    private String groupId = null;

    private RelativeLayout relativeLayout;

    /**
     * Resolves both paths canonically, which removes ".." segments and symbolic links, then checks
     * a prefix. The trailing separator stops a sibling such as /dl-other from matching folder /dl.
     * A failed resolution throws IOException, which the caller's catch turns into a toast.
     */
    private static boolean isInsideFolder(File folder, File file) throws IOException {
        String folderPath = folder.getCanonicalPath();
        if (!folderPath.endsWith(File.separator)) {
            folderPath = folderPath + File.separator;
        }
        return file.getCanonicalPath().startsWith(folderPath);
    }

    private void initListView() {
        pullToRefreshListView = findViewById(R.id.view_group_resource_list);
        listView = pullToRefreshListView.getRefreshableView();
        // Every row gets a single delete action, handled by the menu listener set in setListener.
        SwipeMenuCreator creator = menu -> {
            SwipeMenuItem deleteItem = new SwipeMenuItem(BAGroupResourceActivity.this);
            deleteItem.setBackground(new ColorDrawable(BAGroupResourceActivity.this.getResources().getColor(R.color.colorSwipeMenuDelete)));
            deleteItem.setWidth((int) BAGroupResourceActivity.this.getResources().getDimension(R.dimen.recent_swipe_menu_normal_width));
            deleteItem.setTitle(R.string.im_text_delete);
            deleteItem.setTitleSize(16);
            deleteItem.setTitleColor(Color.WHITE);
            menu.addMenuItem(deleteItem);
        };

        listView.setMenuCreator(creator);

        adapter = new BAGroupResourceAdapter(BAGroupResourceActivity.this);

        listView.setAdapter(adapter);
    }

    private void updateList() {
        // A null (failed) load and an empty one both show the empty-state view and hide the list.
        if (resources == null || resources.size() == 0) {
            relativeLayout.setVisibility(View.VISIBLE);
            pullToRefreshListView.setVisibility(View.GONE);
            return;
        }

        relativeLayout.setVisibility(View.GONE);
        pullToRefreshListView.setVisibility(View.VISIBLE);

        // The adapter gets the same list instance as resources, so positions in the click handlers
        // match the displayed rows.
        adapter.setResources(resources);
        adapter.notifyDataSetChanged();
    }

    protected boolean checkStatus() {
        // True only when the device has a network and the IM SDK reports an online session.
        boolean isOneline = com.bellelin.basdk.utilites.BAUtil.isNetworkAvailable(this) && BAIM.getInstance().isOnline();

        if (!isOneline) {
            BAUtil.showToast(this,R.string.im_user_not_login_or_network_unavailable);
        }

        return isOneline;
    }

    final void pickFile() {
        // Use the FILE Action to choose files
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        // Any MIME type, limited by CATEGORY_OPENABLE to content that can be opened as a stream.
        intent.setType("*/*");
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        try {
            startActivityForResult(
                    Intent.createChooser(intent, this.getString(R.string.im_text_select_file)),
                    SEND_NORMAL_FILE);
        } catch (android.content.ActivityNotFoundException ex) {
            // Thrown when no installed app can handle the chooser intent.
            BAUtil.showToast(this,R.string.im_can_not_find_file_manager);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == SEND_NORMAL_FILE) {
            try {
                String filePath;
                // The file utility has separate routines for KitKat and later versus earlier
                // releases to turn the returned data into a file path.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    filePath = BAFileUtil.handleImageOnKitKat(this,data);
                } else {
                    filePath = BAFileUtil.handleImageBeforeKitKat(this,data);
                }

                // An empty path means the selection could not be mapped to a file; exceptions from
                // the utility land in the outer catch and are only logged.
                if (filePath.isEmpty()) {
                    BAUtil.showToast(this, R.string.im_file_path_not_exist);
                    return;
                }

                final Map<String, String> fileMap = new HashMap<>();
                fileMap.put("file", filePath);

                final ProgressDialog pd = new ProgressDialog(BAGroupResourceActivity.this);
                pd.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                pd.setIndeterminate(false);
                // Not cancellable, so the user cannot close the dialog while the upload runs; the
                // worker dismisses it once the request returns.
                pd.setCancelable(false);
                pd.setTitle(getString(R.string.im_text_uploading_progress));
                pd.show();

                Thread thread = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // Base upload parameters plus the current group id, which an earlier
                        // getGroupResource call read from the intent.
                        final Map<String, String> paramMap = BAImageUtil.initUploadParam();
                        paramMap.put("group_id", groupId);
                        final String result = BAHttpRequest.formUpload(BALoginInfos.getInstance().getWebServer() + "/api/pan/upload_by_group.html", paramMap, fileMap);
                        pd.dismiss();

                        BAGroupResourceActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    JSONObject json = new JSONObject(result);
                                    // On success the list is reloaded so the new file appears; on
                                    // failure the server's err_msg is appended to the toast, and
                                    // an unparsable response gets the plain failure text.
                                    if (json.getString("status").equals("1")) {
                                        BAUtil.showToast(BAGroupResourceActivity.this,getString(R.string.im_text_upload_ok));
                                        getGroupResource();
                                    } else {
                                        BAUtil.showToast(BAGroupResourceActivity.this, getString(R.string.im_text_upload_failed)+":"+json.getString("err_msg"));
                                    }
                                } catch (JSONException e) {
                                    BAUtil.showToast(BAGroupResourceActivity.this,getString(R.string.im_text_upload_failed));
                                }
                            }
                        });
                    }
                });
                thread.start();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }
}

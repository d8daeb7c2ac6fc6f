/*
 * Runs the shared chat screen: the message list, the input bar with text and voice modes, the
 * smiley, GIF and function panels, multi-select delete and forward, and the results of pickers,
 * camera, shooting, location and call screens. The fields context, presenter, chatTo and adapter
 * are read here but never assigned in this class, so a subclass must set them before it calls
 * setListeners, initGif or refreshMsgList. Panel state lives in isSmileOpen, isFuncOpen and
 * bottomIndex, and hideSmileyAndFunc resets all three views at once. Sending is done through empty
 * protected doSend hooks that subclasses override. Every edit to the input box rewrites the
 * per-chat draft map.
 */
package com.telravo.base;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.telravo.adapter.BAChatAdapter;
import com.telravo.adapter.BAExpressionBottomAdapter;
import com.telravo.av.kit.MeetingKitImpl;
import com.telravo.av.kit.NewCallActivity;
import com.telravo.component.BAGridLayout;
import com.telravo.config.BALoginInfos;
import com.telravo.function.BAChatFunc;
import com.telravo.function.BAChatSmiley;
import com.telravo.function.BACustomSmiley;
import com.telravo.function.BAVoicePlayer;
import com.telravo.interfaces.BIItemClickListener;
import com.telravo.presenter.BAMsgPresenter;
import com.telravo.ui.activity.BAShootActivity;
import com.telravo.ui.activity.BAWebActivity;
import com.telravo.ui.activity.SendToActivity;
import com.telravo.util.BAFileUtil;
import com.telravo.util.BAStaticPath;
import com.telravo.util.BAUtil;
import com.telravo.util.Glide4Engine;
import com.telravo.util.MediaFile;
import com.telravo.util.ViewUtil;
import com.telravo.widget.BAAudioRecorder;
import com.telravo.widget.BAEditText;
import com.telravo.widget.BARecordButton;
import com.blankj.utilcode.util.KeyboardUtils;
import com.pulltorefresh.PullToRefreshBase;
import com.pulltorefresh.PullToRefreshListView;
import com.bellelin.basdk.BAIM;
import com.bellelin.basdk.data.BAAttach;
import com.bellelin.basdk.data.BAGroup;
import com.bellelin.basdk.data.BAMemberItem;
import com.bellelin.basdk.data.BAMessage;
import com.bellelin.basdk.data.BARecent;
import com.bellelin.basdk.data.BAUser;
import com.bellelin.basdk.databases.BADataHelper;
import com.bellelin.basdk.filetransfer.download.BAFileDLManager;
import com.bellelin.basdk.utilites.BAAtSharpHelper;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;
import com.quadebex.mtym.App;
import com.quadebex.mtym.R;
import com.quadebex.mtym.common.listener.PermissionListener;
import com.quadebex.mtym.common.tools.MSToast;
import com.quadebex.mtym.common.utils.PermissionUtils;
import com.quadebex.mtym.common.widget.ConfirmDialog;
import com.quadebex.mtym.common.widget.TitleBar;
import com.quadebex.mtym.module.attendance.location.BaiduLocationActivity;

import id.zelory.compressor.Compressor;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

import pl.droidsonroids.gif.GifDrawable;

/**
 * Implements Handler.Callback so that mHandler's list repositioning messages (what 1 and 2) reach
 * handleMessage. The click, touch, grid and text-watcher interfaces let one instance act as the
 * listener for the root layout, the input box, the smiley and function grids and the text changes.
 */
public class BABaseChatActivity extends BABaseActivity implements Handler.Callback, View.OnClickListener,
        BAGridLayout.GridItemClickListener, View.OnTouchListener, TextWatcher {

    public static final String BACK_ID = "backId";

    public static final String INTENT_IS_BACK_ID = "isBackId";

    /**
     * Stored in inputMode; changeInputFunBtn flips between this value and INPUT_MODE_VOICE.
     */
    protected static final int INPUT_MODE_TEXT = 0;

    protected static final int INPUT_MODE_VOICE = 1;

    /**
     * Checked in onRequestPermissionsResult. It has the same value, 101, as SEND_IMAGE_FILE, but
     * permission results and activity results arrive through separate callbacks, so the two do not
     * meet.
     */
    protected static final int REQUEST_STORAGE_READ_ACCESS_PERMISSION = 101;

    /**
     * 0x65 is 101, the same code that pickImage passes to Matisse.forResult, so the picker's
     * result is handled by the SEND_IMAGE_FILE branch of onActivityResult.
     */
    public static final int SEND_IMAGE_FILE = 0x65;

    /**
     * Request code for the system camera (0x0A is 10); the photo's file path is held in
     * capturePath until the result comes back.
     */
    public static final int SEND_IMAGE_CAPTURE = 0x0A;

    /**
     * Result of the system file chooser opened by pickFile; the returned data is resolved to a
     * path with the KitKat-specific helpers.
     */
    public static final int SEND_NORMAL_FILE = 0x67;

    public static final int SEND_VIDEO_FILE = 0x68;

    public static final int SEND_TRANS_MSG = 0x69;

    /**
     * The chooser result for @ carries a comma-separated "selectResult" extra, or "all"; only the
     * first ID is used.
     */
    public static final int SEND_FUN_AT = 0x6A;

    public static final int SEND_FUN_SHARP = 0x6B;

    public static final int OPEN_SETTING_ACTIVITY = 0x6C;

    /**
     * Returned from NewCallActivity after a voice or video call; it only triggers updateMsgList.
     */
    public static final int SEND_AV_CALL = 0x6D;

    public static final int SEND_LOCATION_MSG = 0x6E;

    /**
     * Returned from SendToActivity; it ends multi-select mode and shows a confirmation toast.
     */
    public static final int SEND_FORWARD_MSG = 0x6F;

    /**
     * Set when the camera is launched and cleared on any camera result, whether it succeeded or
     * not. Being static, it is kept if this activity instance is recreated while the camera is
     * open, as long as the process lives.
     */
    private static String capturePath;

    /**
     * Template for the vote page. toWebActivity replaces [group_id] with the chat ID and fills
     * [token] in the background; the other bracketed placeholders are left to
     * BAUtil.replaceUrlParams.
     */
    private static String URL_VOTE = "[webserver]/Addin/vote/m_plug_add.html?ssid=[ssid]"
            + "&uid=[uid]&uname=[uname]&token=[token]&group_id=[group_id]";

    protected Context context;

    protected BAMsgPresenter presenter;

    /**
     * Either a BAUser, which is a self chat when its ID equals the logged-in user's ID, or
     * otherwise a BAGroup. When it is null, refreshMsgList, initFunIds, sendLocationInfo and
     * setDraft do nothing or return early.
     */
    protected BAMemberItem chatTo;

    /**
     * Created in onCreate with this activity as its callback, so the delayed list selections run
     * on the main thread through handleMessage.
     */
    protected Handler mHandler;

    @BindView(R.id.chat_list_layout)
    RelativeLayout layout;

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    @BindView(R.id.chat_list_view)
    protected PullToRefreshListView listView;

    @BindView(R.id.tv_msg_origin)
    public TextView tvMsgOriginal;

    @BindView(R.id.ll_smiley_and_function)
    public LinearLayout llSmileyAndFunction;

    @BindView(R.id.rb_press_to_record)
    public BARecordButton rbPressToRecord;

    @BindView(R.id.ll_msg_original)
    public LinearLayout llMsgOriginal;

    @BindView(R.id.rl_chat_features)
    public View rlChatFea;

    @BindView(R.id.ll_chat_error_tip)
    public LinearLayout llChatErrorTip;

    @BindView(R.id.iv_input_fun_btn)
    public ImageView ivInputFunBtn;

    @BindView(R.id.vi_chat_fun_btn)
    public ImageView viChatFunBtn;

    @BindView(R.id.iv_smiley_btn)
    public ImageView ivSmileyBtn;

    @BindView(R.id.rl_chat_bottom)
    public LinearLayout rlChatBottom;

    @BindView(R.id.ll_msg_more)
    public View llMsgMore;

    @BindView(R.id.btn_chat_forward)
    public View tvForwardMsg;

    @BindView(R.id.btn_chat_delete)
    public View tvDeleteMsg;

    @BindView(R.id.rl_chat_input)
    public RelativeLayout rlChatInput;

    @BindView(R.id.et_chat_input)
    protected BAEditText etChatInput;

    @BindView(R.id.ll_mass_msg_reply)
    public LinearLayout llMassMsgReply;

    @BindView(R.id.btn_chat_send)
    protected TextView btnChatSend;

    @BindView(R.id.newMessageComeView)
    protected ImageView newMessageComeView;

    @BindView(R.id.color_title_bar)
    protected TitleBar mTitleBar;

    protected BACustomSmiley customSmiley;

    protected BAChatSmiley chatSmiley;

    protected BAChatFunc chatFunc;

    protected BAAtSharpHelper atSharpHelper;

    /**
     * Pending mention data: set just before a name is inserted so that onTextChanged passes it to
     * atSharpHelper. afterTextChanged resets it to 0 and an empty string after every edit, so it
     * applies to one insertion only.
     */
    protected int atSharpType;// 1打开@功能 2 打开# 功能

    protected String atSharpContent;// 使用面板选择的用户信息

    /**
     * Grid type 0; onGridItemClickListener inserts the clicked smiley or deletes a character.
     */
    protected BAGridLayout smileyGrid;

    protected BAGridLayout smileyGridCustom;

    /**
     * Grid type 2; rebuilt by initFunc each time the function list changes.
     */
    protected BAGridLayout funcGrid;

    /**
     * The two panel flags are cleared together by hideSmileyAndFunc and are tested by the toggle
     * buttons and onBackPressed.
     */
    private boolean isFuncOpen;// 是否打开功能面板

    private boolean isSmileOpen;// 是否打开表情面板

    protected boolean isSignOpen;// 是否打开签到 显示关闭签到按钮

    protected boolean isBurnOpen;// 是否打开闪照 显示关闭闪照按钮

    protected BAChatAdapter adapter;

    protected int inputMode = INPUT_MODE_TEXT;

    /**
     * Index i in this list pairs with index i + 1 in iconList, because initBottomLayout inserts
     * the default smiley icon at position 0.
     */
    protected List<BAGridLayout> gifGridList = new ArrayList<>();

    protected List<Drawable> iconList = new ArrayList<>();

    /**
     * 2 means multi-select is active, with the delete and forward bar shown; 0 is the normal input
     * bar.
     */
    protected int selecteMode = 0;

    /**
     * Built once in showDeleteDialog and reused; each use stores the messages to delete as its
     * tag.
     */
    private ConfirmDialog clearDialog;

    protected BAMessage originalMsg;

    /**
     * Cleared by setEditText before it inserts a mention and set again by insertStringToEditText.
     */
    protected boolean isAtToUser = true;

    /**
     * The tab of the emoji bar that was picked last: 0 is the built-in smiley grid, and n greater
     * than 0 is gifGridList.get(n - 1). showDefaultSmiley reopens this tab.
     */
    protected int bottomIndex;

    /**
     * Maps a chat ID to its draft text; setDraft serializes the whole map to the draft file after
     * every change.
     */
    protected HashMap<String, String> map = new HashMap<>();

    /**
     * Assets folder whose subfolders are GIF packs; each pack also holds an icon file with the
     * name ICON_NAME, used as its tab icon.
     */
    private static String DEFAULT_PATH = "gifexpression";

    private static String ICON_NAME = "icon.png";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.im_activity_chat);

        // Must run before any @BindView field is used; every view reference below depends on it.
        ButterKnife.bind(this);
        mHandler = new Handler(this);

        BAVoicePlayer.getInstance().init(this);
        atSharpHelper = new BAAtSharpHelper();

        chatSmiley = new BAChatSmiley(this);
        // Added at child index 0 so that the smiley grid stays ahead of the function and GIF grids
        // that are appended to the same container later.
        smileyGrid = new BAGridLayout(this, 0, chatSmiley.getSmileyList(), null);
        smileyGrid.setOnGridItemClickListener(this);
        llSmileyAndFunction.addView(smileyGrid.getGridView(), 0);

        customSmiley = new BACustomSmiley(this);

        rbPressToRecord.setAudioRecord(new BAAudioRecorder());

        layout.setBackgroundColor(getResources().getColor(R.color.colorActivityBackground));
        // Jumps to the last message and hides the new-message marker. Taps before adapter is set
        // are ignored.
        newMessageComeView.setOnClickListener(v -> {
            if (listView != null && adapter != null) {
                listView.getRefreshableView().setSelection(adapter.getCount() - 1);
                newMessageComeView.setVisibility(View.GONE);
            }
        });
    }

    /**
     * The number of older messages loaded by the latest refreshMsgList, or -1 before any.
     * handleMessage case 1 selects this index; for example, after 20 messages are loaded, position
     * 20 is selected.
     */
    private int refreshCount = -1;

    /**
     * Loads older history. It anchors on the date of the current first item, lets the presenter
     * load the self, person or group chat, and adds the result to the adapter.
     */
    protected void refreshMsgList() {
        // With no messages there is no first item to take an anchor date from, so the refresh
        // stops here.
        if (adapter.isEmptyMsgList()) {
            return;
        }
        if (chatTo == null) {
            return;
        }

        long firstChatTime = adapter.getItem(0).getDate(false);
        presenter.initFistChatTime(firstChatTime);

        if (chatTo instanceof BAUser) {
            if (chatTo.getID().equals(BALoginInfos.getInstance().getUserID())) {
                presenter.initSelfChat(chatTo.getID());
            } else {
                presenter.initPersonChat(chatTo.getID());
            }
        }

        if (chatTo instanceof BAGroup) {
            presenter.initGroupChat(chatTo.getID());
        }

        // Taken from the presenter's list before the adapter gets it; this count is later used as
        // the position to select.
        refreshCount = presenter.getMsgList().size();

        adapter.addRefreshMsg(presenter.getMsgList());

        // Repositions only when something was loaded, so an empty page leaves the scroll position
        // alone.
        if (refreshCount > 0) {
            mHandler.sendEmptyMessage(1);
        }
    }

    /**
     * Builds the drawable IDs that double as function IDs, in grid order. A self chat gets image,
     * photo and file (3). A group gets image, photo, shoot, location and file (5). Another user,
     * with server type not 1 and video enabled, gets all 9 items.
     */
    protected ArrayList<Integer> initFunIds() {
        ArrayList<Integer> ids = new ArrayList<>();
        if (chatTo == null) {
            return ids;
        }

        // 图片
        ids.add(R.drawable.im_chat_func_image);

        // 拍照
        ids.add(R.drawable.im_chat_func_photo);

        // 小视频
        if (!(chatTo instanceof BAUser) || !chatTo.getID().equals(BALoginInfos.getInstance().getUserID())) {
            // Skipped only for a self chat: the test passes for any group and for any user other
            // than the logged-in one.
            ids.add(R.drawable.im_chat_func_shoot);
        }

        // 地理位置
        if (!(chatTo instanceof BAUser) || !chatTo.getID().equals(BALoginInfos.getInstance().getUserID())) {
            ids.add(R.drawable.im_chat_func_location);
        }

        // 文件
        ids.add(R.drawable.im_chat_func_file);

        // 签到 闪照
        if (chatTo instanceof BAUser && (!(chatTo.getID().equals(BALoginInfos.getInstance().getUserID())))
                && BALoginInfos.getInstance().getServerType() != 1) {
            // Sign and burn are offered only in one-to-one chats with another user, and only when
            // the server type is not 1.
            ids.add(R.drawable.im_chat_func_sgin);
            ids.add(R.drawable.im_chat_func_burn);
        }

        // 语音 视频
        if (chatTo instanceof BAUser && BALoginInfos.getInstance().isVideoUse()
                && BALoginInfos.getInstance().getServerType() != 1
                && !(chatTo.getID().equals(BALoginInfos.getInstance().getUserID()))) {
            ids.add(R.drawable.im_chat_func_voice);
            ids.add(R.drawable.im_chat_func_video);
        }

        return ids;
    }

    /**
     * Replaces the function grid. The old grid view is removed first so the container never holds
     * two, and the new one is appended at the end. Its type 2 sends clicks through
     * chatFunc.getFuncID to onFuncItemClick.
     */
    protected void initFunc(ArrayList<Integer> functions) {

        if (funcGrid != null) {
            llSmileyAndFunction.removeView(funcGrid.getGridView());
        }

        chatFunc = new BAChatFunc(this, functions);
        funcGrid = new BAGridLayout(this, 2, chatFunc.getFuncList(),
                chatFunc.getFuncInfoList());
        funcGrid.setOnGridItemClickListener(this);
        llSmileyAndFunction.addView(funcGrid.getGridView());
    }

    protected void initGif() {
        // If there are no pack folders the method returns before initBottomLayout, so the emoji
        // tab bar is never given an adapter.
        String[] childFolder = BAUtil.getGifFolders(context, DEFAULT_PATH);
        if (childFolder == null || childFolder.length == 0) {
            return;
        }

        // Sorting fixes the pack order, so the grid list, the icon list and the tab positions all
        // line up by index.
        Arrays.sort(childFolder);
        int len = childFolder.length;
        for (int i = 0; i < len; i++) {
            List<GifDrawable> gifs = BAUtil.getGifImage(context, DEFAULT_PATH + "/" + childFolder[i]);
            List<String> gifNames = BAUtil.getGifName(context, DEFAULT_PATH + "/" + childFolder[i]);

            // Copies the whole pack in the background. The click handler below writes the clicked
            // GIF again on the main thread, so a send does not wait for this copy to finish.
            writeGifToSdk(gifNames);
            BAGridLayout layout = new BAGridLayout(this,
                    3, gifs);
            llSmileyAndFunction.addView(layout.getGridView());
            gifGridList.add(layout);

            iconList.add(BAUtil.getIconDrawable(context, DEFAULT_PATH + "/" + childFolder[i] + "/" + ICON_NAME));

            layout.setOnGridItemClickListener(new BAGridLayout.GridItemClickListener() {
                @Override
                public void onGridItemClickListener(int type, int position, boolean isDelete) {
                    // Flattens the asset path into one file name; for example, "a/b.gif" becomes
                    // "a_b.gif". The file is then written and sent as an image.
                    String sdFileName = gifNames.get(position).replace("/", "_");
                    try {
                        String gifFilePath = BAUtil.writeGif(sdFileName, getAssets().open(gifNames.get(position)));
                        doSendImageFile(gifFilePath);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            });
        }
        initBottomLayout();
    }

    /**
     * Copies each GIF to storage one after another; a failure on one file is printed and the loop
     * goes on to the next. The returned string is not used.
     */
    protected void writeGifToSdk(List<String> gifNames) {
        new AsyncTask<Void, Void, String>() {
            @Override
            protected void onPostExecute(String filePath) {
                super.onPostExecute(filePath);
            }

            @Override
            protected String doInBackground(Void... voids) {
                int size = gifNames.size();
                for (int i = 0; i < size; i++) {
                    try {
                        BAUtil.writeGif(gifNames.get(i).replace("/", "_"), getAssets().open(gifNames.get(i)));
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                return "";
            }
        }.execute();
    }

    protected void initBottomLayout() {
        // The default icon takes position 0 so that tab positions match the mapping in listener: 0
        // is the smiley grid and n is the GIF pack n - 1.
        iconList.add(0, context.getResources().getDrawable(R.drawable.im_default_enjoy));
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        this.recyclerView.setLayoutManager(linearLayoutManager);
        BAExpressionBottomAdapter bottomAdapter = new BAExpressionBottomAdapter(this, iconList);
        bottomAdapter.setBIItemClickListener(listener);
        this.recyclerView.setAdapter(bottomAdapter);
        // Stays hidden until showDefaultSmiley opens the emoji panel.
        recyclerView.setVisibility(View.GONE);
    }

    /**
     * Switches the visible emoji page. With three packs the tabs are 0 to 3, and tapping tab 2
     * shows gifGridList.get(1). It stores bottomIndex so that reopening the panel restores this
     * tab.
     */
    BIItemClickListener listener = new BIItemClickListener() {
        @Override
        public void onItemClick(View view, int position) {
            bottomIndex = position;
            hideGifLayout();
            smileyGrid.getGridView().setVisibility(View.GONE);
            if (position == 0) {
                smileyGrid.getGridView().setVisibility(View.VISIBLE);
            } else {
                gifGridList.get(position - 1).getGridView().setVisibility(View.VISIBLE);
            }
        }
    };

    /**
     * Must run after adapter is assigned, because it registers the multi-select and notice
     * listeners on it.
     */
    protected void setListeners() {
        BABaseChatActivity activity = this;

        // 语音/文字切换
        ivInputFunBtn.setOnClickListener(v -> {
            // 禁止发送 文件的
            if ((BALoginInfos.getInstance().getMsgAce() & 0x01) != 0) {
                BAUtil.showToast(activity, R.string.im_forbid_send_file);
                return;
            }
            changeInputFunBtn(false);
        });

        // Opening hides the other panels and the keyboard first, then shows the emoji panel 200 ms
        // later.
        ivSmileyBtn.setOnClickListener(v -> {
            if (isSmileOpen) {
                hideSmileyAndFunc(false);
            } else {
                hideSmileyAndFunc(true);
                v.postDelayed(this::showDefaultSmiley, 200);
            }
        });

        // 功能面板
        viChatFunBtn.setOnClickListener(v -> {
            if (isFuncOpen) {
                hideSmileyAndFunc(false);
            } else {
                showFunc();
            }

        });

        // Switches the list to follow new messages and closes any open panel;
        // hideSmileyAndFunc(true) also hides the keyboard.
        etChatInput.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectionAssignPosition();
                if (isFuncOpen) {
                    // 选择缩回
                    hideSmileyAndFunc(true);
                }
                if (isSmileOpen) {
                    // 选择缩回
                    hideSmileyAndFunc(true);
                }
            }

        });
        // Clicks and touches on the root layout close the panels and the keyboard; touches on the
        // input box go through onTouch, which keeps the keyboard.
        layout.setOnClickListener(this);
        layout.setOnTouchListener(this);
        etChatInput.setOnTouchListener(this);

        rlChatBottom.setOnTouchListener(this);

        etChatInput.addTextChangedListener(this);
        // recordEnd hands the finished file to doSendRecordFile. recordStart asks for
        // RECORD_AUDIO, and only a grant resets isCanceled to false.
        rbPressToRecord.setRecordListener(new BARecordButton.RecordListener() {
            @Override
            public void recordEnd(String file_path) {
                doSendRecordFile(file_path);
            }

            @Override
            public void recordStart() {
                PermissionUtils.requestPermission(context, "我们需要的一些权限被您拒绝，请您到设置页面手动授权，" +
                        "否则即时录音相关功能无法正常使用！", new PermissionListener() {
                    @Override
                    public void onSucceed(int requestCode, @NonNull List<String> grantedPermissions) {
                        rbPressToRecord.isCanceled = false;
                    }

                    @Override
                    public void onFailed(int requestCode, @NonNull List<String> deniedPermissions) {

                    }
                }, Manifest.permission.RECORD_AUDIO);
            }
        });
        etChatInput.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // On delete with no selection, getDelCount gives the length of an @ or # token
                // ending at the caret. For example, delNum 5 with the caret at 12 removes 7 to 12
                // in one step, and returning true consumes the key.
                if (keyCode == KeyEvent.KEYCODE_DEL && event.getAction() == KeyEvent.ACTION_DOWN) {
                    // 获得EditText 选中Selection的起始位置
                    int start = etChatInput.getSelectionStart();
                    // 若你正在选中一段文字的话，getSelectionStart()和getSelectionEnd()是不一样的，所以首先要判断选中内容是不是一样的
                    if (start == etChatInput.getSelectionEnd()) {
                        // getDelCount返回的是要删除的字符数量，-1表示不需要整体删除
                        int delNum = atSharpHelper.getDelCount(start);
                        if (delNum != -1) {
                            // 删除
                            etChatInput.getText().delete(start - delNum, start);
                            return true;
                        }
                    }
                    // Pressing delete on an empty box also drops the quoted original message.
                    if (TextUtils.isEmpty(etChatInput.getText())) {
                        clearOriginal();
                    }
                }
                return false;
            }
        });

        // Asks atSharpHelper for an adjusted range and applies it only when it differs from the
        // current one.
        etChatInput.setOnSelectionChangeListener((selStart, selEnd) -> {
            BAAtSharpHelper.BTSelection selection = activity.atSharpHelper.new BTSelection();
            selection.mStart = etChatInput.getSelectionStart();
            selection.mEnd = etChatInput.getSelectionEnd();
            BAAtSharpHelper.BTSelection newSelection = activity.atSharpHelper.getNewSelection(selection);
            if (newSelection.mStart != selection.mStart || newSelection.mEnd != selection.mEnd) {
                etChatInput.setSelection(newSelection.mStart, newSelection.mEnd);
            }
        });

        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener() {

            // The indicator is closed at once, then older history is loaded on the spot; pulling
            // up only closes the indicator.
            @Override
            public void onPullDownToRefresh() {
                listView.onRefreshComplete();
                refreshMsgList();
            }

            @Override
            public void onPullUpToRefresh() {
                listView.onRefreshComplete();
            }
        });

        // Both bar buttons act only in multi-select mode (2).
        tvDeleteMsg.setOnClickListener(v -> {
            if (selecteMode == 2) {
                showDeleteDialog(adapter.getSelecteMsgs());
            }
        });

        tvForwardMsg.setOnClickListener(v -> {
            if (selecteMode == 2) {
                forwardMsg(adapter.getSelecteMsgs());
            }
        });

        // 多选
        adapter.setMoreClickListener(dataIndex -> {
            if (dataIndex == 2) {
                selecteMode = 2;
                rlChatBottom.setVisibility(View.GONE);
                llMsgMore.setVisibility(View.VISIBLE);
                boolean showForward = true;
                if (adapter != null && adapter.getSelecteMsgs() != null) {
                    for (BAMessage message : adapter.getSelecteMsgs()) {
                        if (message == null) {
                            continue;
                        }
                        List<BAAttach> attachs = BADataHelper.getAttachs(context, message.getId());
                        if (attachs != null && !attachs.isEmpty()) {
                            if (attachs.get(0).getType() == 7) {
                                showForward = false;
                                break;
                            }
                        }
                    }
                }
                tvForwardMsg.setVisibility(showForward ? View.VISIBLE : View.GONE);
            }
        });

        adapter.setOnNoticeClickListener(message -> {
            String body = message.getBody();
            // Strips the wrapper tags, so "<BTF><Text>hi</Text></BTF>" becomes "hi", which is put
            // in the box with the caret at the end and the keyboard shown.
            String text = body.replace("<BTF><Text>", "").replace("</Text></BTF>", "");
            etChatInput.setText(text);
            etChatInput.setSelection(text.length());
            KeyboardUtils.showSoftInput(etChatInput);
        });

    }

    /**
     * 转发消息
     *
     * @param originMsgList 待转发的消息
     */
    protected void forwardMsg(List<BAMessage> originMsgList) {
        if (originMsgList == null || originMsgList.isEmpty()) {
            MSToast.show(R.string.im_forward_no_select_msg);
            return;
        }
        Intent intent = new Intent(context, SendToActivity.class);
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("forwardMsg", (ArrayList<? extends Parcelable>) originMsgList);
        intent.putExtras(bundle);
        startActivityForResult(intent, SEND_FORWARD_MSG);
    }

    /**
     * 在编辑框中插入文字,要使用@符号插入，必须在@符号插入前对@功能进行状态保存
     *
     * @param chars 要插入的文字
     */
    protected void insertCharsToEditText(CharSequence chars) {
        int start = etChatInput.getSelectionStart();
        int end = etChatInput.getSelectionEnd();
        if (start != end) {
            etChatInput.getText().delete(start, end);
        }
        etChatInput.getText().insert(start, chars);
        etChatInput.setSelection(start + chars.length());
    }

    /**
     * The same replacement as insertCharsToEditText, but it also toggles the soft keyboard and
     * sets isAtToUser back to true.
     */
    protected void insertStringToEditText(String chars) {
        int start = etChatInput.getSelectionStart();
        int end = etChatInput.getSelectionEnd();
        if (start != end) {
            etChatInput.getText().delete(start, end);
        }
        etChatInput.getText().insert(start, chars);
        etChatInput.setSelection(start + chars.length());
        KeyboardUtils.toggleSoftInput();
        isAtToUser = true;
    }

    /**
     * Used by the smiley grid's delete cell. It sends a KEYCODE_DEL key-down straight to the
     * view's onKeyDown.
     */
    protected void deleteAChar() {
        etChatInput.onKeyDown(KeyEvent.KEYCODE_DEL, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
    }

    /**
     * 切换文字/语音输入模式
     */
    private void changeInputFunBtn(boolean closeSmiley) {
        if (inputMode == INPUT_MODE_TEXT) {// 当前是 文字模式
            inputMode = INPUT_MODE_VOICE;
            hideSmileyAndFunc(true);

            rbPressToRecord.setVisibility(View.VISIBLE);
            rlChatInput.setVisibility(View.GONE);
            btnChatSend.setVisibility(View.GONE);
            viChatFunBtn.setVisibility(View.VISIBLE);
            ivInputFunBtn.setImageResource(R.drawable.icon_im_chat_input_keyboard);
        } else {
            inputMode = INPUT_MODE_TEXT;
            rbPressToRecord.setVisibility(View.GONE);
            rlChatInput.setVisibility(View.VISIBLE);
            if (TextUtils.isEmpty(etChatInput.getText().toString())) {
                btnChatSend.setVisibility(View.GONE);
                viChatFunBtn.setVisibility(View.VISIBLE);
            } else {
                btnChatSend.setVisibility(View.VISIBLE);
                viChatFunBtn.setVisibility(View.GONE);
            }

            ivInputFunBtn.setImageResource(R.drawable.icon_im_chat_input_voice);
            if (!closeSmiley) {
                etChatInput.requestFocus();
                hideSmileyAndFunc(false);
                KeyboardUtils.showSoftInput(this);
            }
        }
    }

    @Override
    public void onClick(View view) {
        hideSmileyAndFunc(true);
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // Returns false so the touch still reaches the view's own handling, such as the cursor
        // placement in the input box.
        if (view.equals(etChatInput)) {
            hideSmileyAndFunc(false);
        } else {
            hideSmileyAndFunc(true);
        }
        return false;
    }

    /**
     * Hides the smiley, custom smiley, function and GIF grids and the tab bar, resets both button
     * icons and clears both flags. The container llSmileyAndFunction itself stays visible.
     * hideKeyboard true hides the soft keyboard; false focuses the input box and shows it.
     */
    protected void hideSmileyAndFunc(boolean hideKeyboard) {
        if (smileyGrid != null) {
            smileyGrid.getGridView().setVisibility(View.GONE);
        }
        if (smileyGridCustom != null) {
            smileyGridCustom.getGridView().setVisibility(View.GONE);
        }
        if (funcGrid != null) {
            funcGrid.getGridView().setVisibility(View.GONE);
        }
        if (recyclerView != null) {
            recyclerView.setVisibility(View.GONE);
        }
        hideGifLayout();
        ivSmileyBtn.setImageResource(R.drawable.icon_im_chat_input_smiley);
        viChatFunBtn.setImageResource(R.drawable.icon_im_chat_input_menu);
        isSmileOpen = false;
        isFuncOpen = false;
        if (hideKeyboard) {
            KeyboardUtils.hideSoftInput(this);
        } else {
            etChatInput.requestFocus();
            KeyboardUtils.showSoftInput(this);
        }
    }

    protected void hideGifLayout() {
        for (BAGridLayout layout : gifGridList) {
            if (layout != null) {
                layout.getGridView().setVisibility(View.GONE);
            }
        }
    }

    /**
     * Shows the remembered tab, then sets inputMode to voice before calling
     * changeInputFunBtn(true). That makes the toggle flip into text mode, which shows the input
     * box, without asking for the keyboard.
     */
    private void showDefaultSmiley() {
        llSmileyAndFunction.setVisibility(View.VISIBLE);
        if (bottomIndex == 0) {
            smileyGrid.getGridView().setVisibility(View.VISIBLE);
        } else {
            gifGridList.get(bottomIndex - 1).getGridView().setVisibility(View.VISIBLE);
        }
        recyclerView.setVisibility(View.VISIBLE);
        ivSmileyBtn.setImageResource(R.drawable.icon_im_chat_input_keyboard);
        isSmileOpen = true;
        inputMode = INPUT_MODE_VOICE;
        changeInputFunBtn(true);
    }

    /**
     * Closes everything and hides the keyboard, then shows the function grid 200 ms later on a
     * Handler bound to the main thread.
     */
    private void showFunc() {
        hideSmileyAndFunc(true);
        new Handler().postDelayed(() -> {
            llSmileyAndFunction.setVisibility(View.VISIBLE);
            funcGrid.getGridView().setVisibility(View.VISIBLE);
            viChatFunBtn.setImageResource(R.drawable.icon_im_chat_input_menu);
            isFuncOpen = true;
        }, 200);
    }

    @Override
    public void onGridItemClickListener(int type, int position, boolean isDeleteNormal) {
        if (type == 0) {
            if (isDeleteNormal) {
                deleteAChar();
            } else {
                CharSequence cs = chatSmiley.getSmileyByIndex(position);
                insertCharsToEditText(cs);
            }
        } else if (type == 2) {
            int id = chatFunc.getFuncID(position);
            onFuncItemClick(id);
        }
    }

    /**
     * Both a network connection and an online BAIM session are required; otherwise a toast is
     * shown and false is returned.
     */
    protected boolean checkStatus() {
        boolean result = com.bellelin.basdk.utilites.BAUtil.isNetworkAvailable(this) && BAIM.getInstance().isOnline();
        if (!result) {
            BAUtil.showToast(this, R.string.im_user_not_login_or_network_unavailable);
        }
        return result;
    }

    /**
     * Deletes every stored attachment record of the message, one by one, by attachment ID.
     */
    protected void deleteAttachByMsg(String msgid, String chatId) {
        List<BAAttach> list = BADataHelper.getAttachs(context, msgid);
        for (int i = 0; i < list.size(); i++) {
            BAAttach attach = list.get(i);
            BADataHelper.deleteAttach(context, attach.getId());
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed result clears capturePath only for the camera; every other request
        // is ignored.
        if (resultCode != Activity.RESULT_OK) {
            if (requestCode == BABaseChatActivity.SEND_IMAGE_CAPTURE) {
                capturePath = null;
            }
            return;
        }

        if (requestCode == SEND_IMAGE_CAPTURE) {// 拍照返回
            try {
                if (BAFileUtil.isFileExist(capturePath)) {
                    String path = capturePath;
                    Uri uri = Uri.fromFile(new File(path));
                    // Asks the media scanner to index the new photo; the compressed copy in
                    // PHOTO_FOLDER is what gets sent.
                    sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));
                    capturePath = null;
                    File compressedImageFile = new Compressor(this).setDestinationDirectoryPath(BAStaticPath.PHOTO_FOLDER)
                            .compressToFile(new File(path));
                    doSendCapture(compressedImageFile.getPath());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (requestCode == SEND_IMAGE_FILE) {// 发送图片文件消息
            try {
                // The try covers the whole loop, so an exception on one picked item skips the
                // rest. If the original option is on, images go out unchanged; otherwise a
                // compressed copy is sent. Non-image picks go as normal files with type 0.
                for (Uri imageUri : Matisse.obtainResult(data)) {
                    String imagePath = getPath(imageUri);
                    if (BAFileUtil.isFileExist(imagePath)) {
                        if (MediaFile.isImageFileType(imagePath)) {
                            if (Matisse.obtainOriginalState(data)) {
                                doSendImageFile(imagePath);
                            } else {
                                File compressedImageFile = new Compressor(this)
                                        .setDestinationDirectoryPath(BAStaticPath.PHOTO_FOLDER)
                                        .compressToFile(new File(imagePath));
                                doSendImageFile(compressedImageFile.getPath());
                            }
                        } else {
                            doSendNormalFile(imagePath, 0);
                        }
                    }

                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (requestCode == SEND_NORMAL_FILE) {// 发送文件消息
            try {
                String imagePath;
                // From KitKat on, the chooser's result is resolved through a different helper.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    imagePath = BAFileUtil.handleImageOnKitKat(context, data);
                } else {
                    imagePath = BAFileUtil.handleImageBeforeKitKat(context, data);
                }
                if (MediaFile.isImageFileType(imagePath)) {
                    doSendImageFile(imagePath);
                } else {
                    doSendNormalFile(imagePath, 0);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (requestCode == SEND_VIDEO_FILE) {
            // The path recorded by BAShootActivity, sent as a normal file with type 4.
            String path = data.getStringExtra("SHOOT_PATH");
            if (BAFileUtil.isFileExist(path)) {
                doSendNormalFile(path, 4);
            }
        } else if (requestCode == SEND_FORWARD_MSG) {

            // Leaves multi-select after forwarding and pushes mode 0 to the adapter.
            if (this.selecteMode == 2) {
                setNormalUI();
                adapter.setSelecteMode(selecteMode);
            }
            MSToast.show(R.string.im_send_forward_ok);
        } else if (requestCode == SEND_FUN_AT) {
            String result = data.getStringExtra("selectResult");
            // "all" stores a fixed ID and name pair with type 1. Otherwise only the first ID of
            // the list is used, so "u1,u2" mentions u1.
            if ("all".equals(result)) {
                atSharpContent = "00000000;全体成员";
                atSharpType = 1;
                insertStringToEditText("全体成员 ");
                return;
            }
            String[] ids = result.split(",");
            if (ids.length != 0) {
                BAUser user = BADataHelper.getUserByID(this, ids[0]);
                if (user != null) {
                    atSharpContent = user.getID() + ";" + user.getName();
                    atSharpType = 1;
                    insertStringToEditText(user.getName() + " ");
                }
            }
        } else if (requestCode == SEND_FUN_SHARP) {
            // Like the @ result but with type 2 and no "all" case; an unknown ID inserts nothing.
            String result = data.getStringExtra("selectResult");
            String[] ids = result.split(",");
            if (ids.length != 0) {
                BAUser user = BADataHelper.getUserByID(this, ids[0]);
                if (user != null) {
                    atSharpContent = user.getID() + ";" + user.getName();
                    atSharpType = 2;
                    insertStringToEditText(user.getName() + " ");
                }
            }
        } else if (requestCode == SEND_AV_CALL) {
            updateMsgList();
        } else if (requestCode == SEND_LOCATION_MSG) {
            String address = data.getStringExtra("location_address");
            String placeName = data.getStringExtra("location_name");
            // The coordinates are read as float extras and widened to double; a pair of zeros
            // counts as no fix and only shows a toast.
            double latitude = data.getFloatExtra("latitude", 0);
            double longtitude = data.getFloatExtra("longtitude", 0);
            if (latitude == 0 && longtitude == 0) {
                MSToast.show(getString(R.string.unable_to_get_loaction));
                return;
            }
            sendLocationInfo(placeName, address, latitude, longtitude);
        }
    }

    /**
     * Queries the MediaStore DATA column for the URI and returns the first row's value.
     */
    public String getPath(Uri uri) {
        String[] projection = {MediaStore.Images.Media.DATA};
        Cursor cursor = managedQuery(uri, projection, null, null, null);
        int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
        cursor.moveToFirst();
        return cursor.getString(column_index);
    }

    /**
     * Builds the payload as "latitude;longitude;address;name", for example "31.2;121.5;addr;name".
     * It adds the message to the list, saves it, then sends it by ID on the one-to-one or group
     * channel.
     */
    private void sendLocationInfo(String placeName, String address, double latitude, double longtitude) {
        if (chatTo == null) {
            return;
        }
        BAMessage message;
        String cacheInfo = latitude + ";" + longtitude + ";" + address + ";" + placeName;
        String logInfo = getString(R.string.im_text_location_msg);
        if (chatTo instanceof BAUser) {
            message = BAIM.getInstance().createNormalLocMsg(cacheInfo, (BAUser) chatTo, logInfo);
            if (message != null) {
                adapter.addMsg(message);
                adapter.notifyDataSetChanged();
                BAIM.getInstance().saveMessage(message);
                BAIM.getInstance().sendNormalMessage(message.getId());
            }
        } else {
            message = BAIM.getInstance().createGroupLocMsg(cacheInfo, (BAGroup) chatTo, logInfo);
            if (message != null) {
                adapter.addMsg(message);
                adapter.notifyDataSetChanged();
                BAIM.getInstance().saveMessage(message);
                BAIM.getInstance().sendGroupMessage(message.getId());
            }
        }
    }

    /**
     * Sending hooks left empty here for subclasses. In this class doSendNormalFile gets type 0 for
     * files and 4 for shot video.
     */
    protected void doSendCapture(String filePath) {
    }

    protected void doSendImageFile(String filePath) {
    }

    protected void doSendNormalFile(String file_path, int type) {
    }

    protected void doSendRecordFile(String file_path) {
    }

    protected void updateMsgList() {
    }

    /**
     * Dispatches on the drawable ID from the function grid. Denied permissions end silently in
     * every branch.
     */
    protected void onFuncItemClick(int id) {
        switch (id) {
            case R.drawable.im_chat_func_image:// 图片
                // 禁止发送 文件的
                if ((BALoginInfos.getInstance().getMsgAce() & 0x01) != 0) {
                    BAUtil.showToast(this, R.string.im_forbid_send_file);
                    return;
                }
                if (!checkStatus()) {
                    return;
                }

                // Needs the file right bit clear and checkStatus to pass; after the write grant,
                // pickImage asks for read permission as well.
                PermissionUtils.requestPermission(context, "我们需要的一些权限被您拒绝，请您到设置页面手动授权，" +
                        "否则文件读写功能无法正常使用。", new PermissionListener() {
                    @Override
                    public void onSucceed(int requestCode, @NonNull List<String> grantedPermissions) {
                        pickImage();
                    }

                    @Override
                    public void onFailed(int requestCode, @NonNull List<String> deniedPermissions) {

                    }
                }, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                break;

            case R.drawable.im_chat_func_photo:// 拍照
                if ((BALoginInfos.getInstance().getMsgAce() & 0x01) != 0) {
                    BAUtil.showToast(this, R.string.im_forbid_send_file);
                    return;
                }
                if (!checkStatus()) {
                    return;
                }

                PermissionUtils.requestPermission(context, "我们需要的一些权限被您拒绝，请您到设置页面手动授权，" +
                        "否则照相机功能无法正常使用。", new PermissionListener() {
                    @Override
                    public void onSucceed(int requestCode, @NonNull List<String> grantedPermissions) {
                        // The path returned here is read back when the SEND_IMAGE_CAPTURE result
                        // arrives.
                        capturePath = BAUtil.startTakePhoto((Activity) context, SEND_IMAGE_CAPTURE);
                    }

                    @Override
                    public void onFailed(int requestCode, @NonNull List<String> deniedPermissions) {

                    }
                }, Manifest.permission.CAMERA);

                break;
            case R.drawable.im_chat_func_shoot:// 拍摄
            {
                if ((BALoginInfos.getInstance().getMsgAce() & 0x01) != 0) {
                    BAUtil.showToast(this, R.string.im_forbid_send_file);
                } else {
                    // Asks for RECORD_AUDIO, then CAMERA, then WRITE_EXTERNAL_STORAGE, each only
                    // after the one before is granted. This branch does not call checkStatus.
                    PermissionUtils.requestPermission(context,
                            "我们需要的一些权限被您拒绝，请您到设置页面手动授权，否则部分功能无法正常使用。",
                            new PermissionListener() {
                                @Override
                                public void onSucceed(int requestCode, @NonNull List<String> grantedPermissions) {
                                    PermissionUtils.requestPermission(context,
                                            "我们需要的一些权限被您拒绝，请您到设置页面手动授权，否则部分功能无法正常使用。",
                                            new PermissionListener() {
                                                @Override
                                                public void onSucceed(int requestCode, @NonNull List<String> grantedPermissions) {
                                                    PermissionUtils.requestPermission(context,
                                                            "我们需要的一些权限被您拒绝，请您到设置页面手动授权，否则部分功能无法正常使用。",
                                                            new PermissionListener() {
                                                                @Override
                                                                public void onSucceed(int requestCode, @NonNull List<String> grantedPermissions) {
                                                                    Intent intent = new Intent(BABaseChatActivity.this,
                                                                            BAShootActivity.class);
                                                                    startActivityForResult(intent, SEND_VIDEO_FILE);
                                                                }

                                                                @Override
                                                                public void onFailed(int requestCode, @NonNull List<String> deniedPermissions) {

                                                                }
                                                            }, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                                                }

                                                @Override
                                                public void onFailed(int requestCode, @NonNull List<String> deniedPermissions) {

                                                }
                                            }, Manifest.permission.CAMERA);
                                }

                                @Override
                                public void onFailed(int requestCode, @NonNull List<String> deniedPermissions) {

                                }
                            }, Manifest.permission.RECORD_AUDIO);
                }
            }
            break;
            case R.drawable.im_chat_func_location: {
                // Only the coarse location permission is checked before the location picker opens.
                PermissionUtils.requestPermission(context,
                        "我们需要的一些权限被您拒绝，请您到设置页面手动授权，否则部分功能无法正常使用。",
                        new PermissionListener() {
                            @Override
                            public void onSucceed(int requestCode, @NonNull List<String> grantedPermissions) {
                                startActivityForResult(new Intent(BABaseChatActivity.this, BaiduLocationActivity.class),
                                        SEND_LOCATION_MSG);
                            }

                            @Override
                            public void onFailed(int requestCode, @NonNull List<String> deniedPermissions) {
                            }
                        }, Manifest.permission.ACCESS_COARSE_LOCATION);
            }

            break;
            case R.drawable.im_chat_func_file: // 文件
            {
                // 禁止发送 文件的
                if ((BALoginInfos.getInstance().getMsgAce() & 0x01) != 0) {
                    BAUtil.showToast(this, R.string.im_forbid_send_file);
                    return;
                }
                if (!checkStatus()) {
                    return;
                }
                PermissionUtils.requestPermission(context,
                        "我们需要的一些权限被您拒绝，请您到设置页面手动授权，否则文件读写功能无法正常使用。",
                        new PermissionListener() {
                            @Override
                            public void onSucceed(int requestCode, @NonNull List<String> grantedPermissions) {
                                pickFile();
                            }

                            @Override
                            public void onFailed(int requestCode, @NonNull List<String> deniedPermissions) {

                            }
                        }, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            }
            break;

            case R.drawable.im_chat_func_sgin: {
                // Replaces the function grid with the single sign-off item and changes the hint;
                // isSignOpen is read by subclasses.
                ArrayList<Integer> fun = new ArrayList<>(1);
                fun.add(R.drawable.im_chat_func_sign_off);
                aboutSign(fun);
                etChatInput.setHint(R.string.im_text_sign_enter);
                isSignOpen = true;
            }
            break;
            case R.drawable.im_chat_func_sign_off: {
                // Restores the full function list from initFunIds and clears the hint.
                ArrayList<Integer> fun = initFunIds();
                aboutSign(fun);
                etChatInput.setHint("");
                isSignOpen = false;
            }
            break;
            case R.drawable.im_chat_func_burn: // 闪照
            {
                // Burn mode leaves only burn-off and image; pickImage then limits the picker to
                // images while isBurnOpen is true.
                ArrayList<Integer> fun = new ArrayList<>(1);
                fun.add(R.drawable.im_chat_func_burn_off);
                fun.add(R.drawable.im_chat_func_image);
                aboutSign(fun);
                etChatInput.setHint(R.string.im_text_burn_enter);
                isBurnOpen = true;
            }
            break;
            case R.drawable.im_chat_func_burn_off: {
                ArrayList<Integer> fun = initFunIds();
                aboutSign(fun);
                etChatInput.setHint("");
                isBurnOpen = false;
            }
            break;
            case R.drawable.im_chat_func_voice: { // 语音
                // Rejects rapid repeat taps and any call while a meeting is running.
                if (ViewUtil.isFastClick()) {
                    Toast.makeText(context, "操作过于频繁", Toast.LENGTH_SHORT).show();
                    return;
                }

                if (MeetingKitImpl.isInMeeting) {
                    Toast.makeText(context, "有会议正在进行，请先退出", Toast.LENGTH_SHORT).show();
                    return;
                }

                // 终端禁止语音
                boolean cfbDisableAV = (BALoginInfos.getInstance().getClientFlag() & (1 << 5)) != 0;
                // 消息权限禁止语音
                boolean mfbDisableAV = (BALoginInfos.getInstance().getMsgAce() & (1 << 2)) != 0;

                if (cfbDisableAV || mfbDisableAV) {
                    BAUtil.showToast(this, R.string.im_forbid_voice_call);
                    // break leaves the switch and nothing follows it, so it ends the method just
                    // as return does.
                    break;
                }
                if (!checkStatus()) {
                    return;
                }

                // Calls start only for user chats, and only when the peer's status is not 0; for a
                // group this branch does nothing after checkStatus.
                if (chatTo instanceof BAUser) {
                    int userStatus = BAIM.getInstance().getUserStatus(chatTo.getID());
                    if (userStatus == 0) {
                        BAUtil.showToast(this, R.string.im_other_side_not_online);
                        return;
                    }
                    // The calling SDK is started on demand before the permission chain runs.
                    if (!((App) getApplication()).isTBSDKInit()) {
                        ((App) getApplication()).initTBSDK();
                    }
                    PermissionUtils.requestPermission(context,
                            "我们需要的一些权限被您拒绝，请您到设置页面手动授权，否则部分功能无法正常使用。",
                            new PermissionListener() {
                                @Override
                                public void onSucceed(int requestCode, @NonNull List<String> grantedPermissions) {
                                    PermissionUtils.requestPermission(context,
                                            "我们需要的一些权限被您拒绝，请您到设置页面手动授权，否则部分功能无法正常使用。",
                                            new PermissionListener() {
                                                @Override
                                                public void onSucceed(int requestCode, @NonNull List<String> grantedPermissions) {
                                                    PermissionUtils.requestPermission(context,
                                                            "我们需要的一些权限被您拒绝，请您到设置页面手动授权，否则部分功能无法正常使用。",
                                                            new PermissionListener() {
                                                                @Override
                                                                public void onSucceed(int requestCode, @NonNull List<String> grantedPermissions) {
                                                                    // Opens the call screen with the peer ID; its result
                                                                    // (SEND_AV_CALL) leads to updateMsgList.
                                                                    Intent intent = new Intent(context, NewCallActivity.class);
                                                                    intent.putExtra("contactID", chatTo.getID());
                                                                    startActivityForResult(intent, SEND_AV_CALL);
                                                                }

                                                                @Override
                                                                public void onFailed(int requestCode, @NonNull List<String> deniedPermissions) {

                                                                }
                                                            }, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                                                }

                                                @Override
                                                public void onFailed(int requestCode, @NonNull List<String> deniedPermissions) {

                                                }
                                            }, Manifest.permission.CAMERA);
                                }

                                @Override
                                public void onFailed(int requestCode, @NonNull List<String> deniedPermissions) {

                                }
                            }, Manifest.permission.RECORD_AUDIO);

                }

            }
            break;
            case R.drawable.im_chat_func_video: { // 视频
                if (ViewUtil.isFastClick()) {
                    Toast.makeText(context, "操作过于频繁", Toast.LENGTH_SHORT).show();
                    return;
                }

                if (MeetingKitImpl.isInMeeting) {
                    Toast.makeText(context, "有会议正在进行，请先退出", Toast.LENGTH_SHORT).show();
                    return;
                }

                // 终端禁止视频
                boolean cfbDisableAV = (BALoginInfos.getInstance().getClientFlag() & (1 << 6)) != 0;
                // 消息权限禁止视频
                boolean mfbDisableAV = (BALoginInfos.getInstance().getMsgAce() & (1 << 3)) != 0;

                if (cfbDisableAV || mfbDisableAV) {
                    BAUtil.showToast(this, R.string.im_forbid_video_call);
                    break;
                }
                if (!checkStatus()) {
                    return;
                }
                if (chatTo instanceof BAUser) {
                    int userStatus = BAIM.getInstance().getUserStatus(chatTo.getID());
                    if (userStatus == 0) {
                        BAUtil.showToast(this, R.string.im_other_side_not_online);
                        return;
                    }


                    if (!((App) getApplication()).isTBSDKInit()) {
                        ((App) getApplication()).initTBSDK();
                    }
                    PermissionUtils.requestPermission(context,
                            "我们需要的一些权限被您拒绝，请您到设置页面手动授权，否则部分功能无法正常使用。",
                            new PermissionListener() {
                                @Override
                                public void onSucceed(int requestCode, @NonNull List<String> grantedPermissions) {
                                    PermissionUtils.requestPermission(context,
                                            "我们需要的一些权限被您拒绝，请您到设置页面手动授权，否则部分功能无法正常使用。",
                                            new PermissionListener() {
                                                @Override
                                                public void onSucceed(int requestCode, @NonNull List<String> grantedPermissions) {
                                                    PermissionUtils.requestPermission(context,
                                                            "我们需要的一些权限被您拒绝，请您到设置页面手动授权，否则部分功能无法正常使用。",
                                                            new PermissionListener() {
                                                                @Override
                                                                public void onSucceed(int requestCode, @NonNull List<String> grantedPermissions) {
                                                                    Intent intent = new Intent(context, NewCallActivity.class);
                                                                    intent.putExtra("contactID", chatTo.getID());
                                                                    startActivityForResult(intent, SEND_AV_CALL);
                                                                }

                                                                @Override
                                                                public void onFailed(int requestCode, @NonNull List<String> deniedPermissions) {

                                                                }
                                                            }, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                                                }

                                                @Override
                                                public void onFailed(int requestCode, @NonNull List<String> deniedPermissions) {

                                                }
                                            }, Manifest.permission.CAMERA);
                                }

                                @Override
                                public void onFailed(int requestCode, @NonNull List<String> deniedPermissions) {

                                }
                            }, Manifest.permission.RECORD_AUDIO);
                }
                break;

            }
            // initFunIds never adds this ID, so this branch runs only when a subclass passes it to
            // initFunc.
            case R.drawable.im_chat_func_vote: // 投票
                toWebActivity(URL_VOTE);
                break;

            default:
                break;
        }
    }

    /**
     * Scans the loaded messages for the ID. When it is not found, it loads an older page and scans
     * again, stopping once the ID is found or a page adds nothing. If the ID appears twice, the
     * later index is selected.
     */
    protected void locateMsgItem(String msgId) {
        if (msgId == null || msgId.isEmpty()) {
            return;
        }
        boolean findFlag = true;
        while (findFlag) {
            for (int i = 0; i < adapter.getCount(); i++) {
                BAMessage msg = adapter.getItem(i);
                if (msgId.equals(msg.getId())) {
                    int pos = i;
                    // Posted so the selection runs after the list has processed the change.
                    listView.post(() -> listView.getRefreshableView().setSelection(pos));
                    findFlag = false;
                }
            }
            if (findFlag) {
                int countBefore = adapter.getCount();
                refreshMsgList();
                if (adapter.getCount() == countBefore) {
                    break;
                }
            }
        }
    }

    /**
     * 开关签到/闪照，重建并显示功能面板
     */
    private void aboutSign(ArrayList<Integer> fun) {
        if (isFuncOpen) {
            hideSmileyAndFunc(true);
        }
        initFunc(fun);
        showFunc();

    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        // Passes the edited range together with the pending type and content, which are set only
        // just before a mention is inserted.
        atSharpHelper.changeToBTF(charSequence, start, before, count, atSharpType, atSharpContent);
    }

    @Override
    public void afterTextChanged(Editable editable) {
        // Clears the pending mention, so the next ordinary keystroke is not treated as one.
        atSharpType = 0;
        atSharpContent = "";

        String s = editable.toString().trim();
        if (TextUtils.isEmpty(s)) {
            btnChatSend.setVisibility(View.GONE);
            viChatFunBtn.setVisibility(View.VISIBLE);
        } else {
            btnChatSend.setVisibility(View.VISIBLE);
            viChatFunBtn.setVisibility(View.GONE);
        }

        // Runs on every edit, so the draft file is rewritten each time the text changes.
        setDraft();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops voice playback and drops download listeners that are still registered.
        BAVoicePlayer.getInstance().exit();
        BAFileDLManager.getInstance().clearListener();
    }

    @Override
    protected void onPause() {
        super.onPause();
        BAVoicePlayer.getInstance().unRegistListener();
        BAVoicePlayer.getInstance().exit();
        // Marks the record button canceled before stopAndSendVoice, so leaving the screen ends any
        // recording in progress.
        rbPressToRecord.setIsCanceled(true);
        rbPressToRecord.stopAndSendVoice();

    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            isHideInput(rlChatBottom, ev);
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Compares the touch's y with the window top of the bottom bar. With the bar at 1500, a tap at
     * 900 closes the panels and a tap at 1600 does not.
     */
    private void isHideInput(View v, MotionEvent ev) {
        if (v != null) {
            int[] l = {0, 0};
            v.getLocationInWindow(l);
            int top = l[1];
            if (ev.getY() < top) {
                hideSmileyAndFunc(true);
            }
        }
    }

    /**
     * 切换为始终滚动到底部，并定位到最后一条消息
     */
    protected void selectionAssignPosition() {
        if (listView.getRefreshableView().getTranscriptMode() != AbsListView.TRANSCRIPT_MODE_ALWAYS_SCROLL) {
            listView.getRefreshableView().setTranscriptMode(AbsListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
            mHandler.sendEmptyMessage(2);
        }
    }

    /**
     * 聊天的时候消息列表的显示模式
     */
    protected void chatShowMode() {
        // Follows new messages only when the last item is already visible. For example, with 50
        // items and last visible 49 the list uses always-scroll; with last visible 30 it stays
        // put.
        if (listView.getRefreshableView().getLastVisiblePosition() >= adapter.getCount() - 1) {
            listView.getRefreshableView().setTranscriptMode(AbsListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
        } else {
            listView.getRefreshableView().setTranscriptMode(AbsListView.TRANSCRIPT_MODE_NORMAL);
        }
    }

    @Override
    public boolean handleMessage(Message message) {
        switch (message.what) {
            case 1:
                listView.getRefreshableView().setSelection(refreshCount);
                break;
            case 2:
                listView.getRefreshableView().setSelection(adapter.getCount() - 1);
                break;
        }
        return false;
    }

    /**
     * 选择图片
     */
    private void pickImage() {
        // Up to 9 items with the original option shown. In burn mode only images are offered;
        // otherwise every type is. Request code 101 matches SEND_IMAGE_FILE.
        PermissionUtils.requestPermission(context,
                "我们需要的一些权限被您拒绝，请您到设置页面手动授权，否则部分功能无法正常使用。",
                new PermissionListener() {
                    @Override
                    public void onSucceed(int requestCode, @NonNull List<String> grantedPermissions) {
                        Set<MimeType> mimeTypes;
                        if (isBurnOpen) {
                            mimeTypes = MimeType.ofImage();
                        } else {
                            mimeTypes = MimeType.ofAll();
                        }

                        Matisse.from(BABaseChatActivity.this)
                                .choose(mimeTypes)
                                .countable(true) // 选中后显示数字
                                .maxSelectable(9) // 最大选择数量为9
                                .capture(false) // 选择照片时，是否显示拍照
                                .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED) // 图像选择和预览活动所需的方向
                                .thumbnailScale(0.85f) // 缩放比例
                                .imageEngine(new Glide4Engine()) // 图片加载引擎
                                .originalEnable(true)
                                .forResult(101); // 设置作为标记的请求码
                    }

                    @Override
                    public void onFailed(int requestCode, @NonNull List<String> deniedPermissions) {

                    }
                },
                Manifest.permission.READ_EXTERNAL_STORAGE);

    }

    /**
     * 选择文件
     */
    private void pickFile() {
        // Any openable type, through a chooser; with no handler installed a toast is shown.
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("*/*");
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        try {
            startActivityForResult(Intent.createChooser(intent, getString(R.string.im_text_select_file)), SEND_NORMAL_FILE);
        } catch (ActivityNotFoundException e) {
            BAUtil.showToast(this, R.string.im_can_not_find_file_manager);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Only the read-storage request code is handled here, by opening the picker once the
        // permission is granted; other codes go to the superclass.
        if (requestCode == REQUEST_STORAGE_READ_ACCESS_PERMISSION) {// 获得存储权限后选择图片
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                pickImage();
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * @param url 要打开的链接
     */
    @RequiresApi(api = Build.VERSION_CODES.CUPCAKE)
    private void toWebActivity(String url) {
        // 替换群组ID占位符
        if (url.contains("[group_id]")) {
            url = url.replace("[group_id]", chatTo.getID());
        }

        final String urlStr = BAUtil.replaceUrlParams(url);
        new AsyncTask<Void, Void, String>() {

            @Override
            protected String doInBackground(Void... params) {
                String token = BAUtil.getTokenFormServer();
                if (!TextUtils.isEmpty(token)) {
                    return urlStr.replace("[token]", token);
                } else {
                    return urlStr;
                }
            }

            @Override
            protected void onPostExecute(String s) {
                super.onPostExecute(s);
                Intent intent = new Intent(context, BAWebActivity.class);
                intent.setData(Uri.parse(s));
                context.startActivity(intent);
            }
        }.execute();

    }

    public void setEditText(BAUser user) {
        isAtToUser = false;
        String input = etChatInput.getText().toString();
        //  防止重复@
        if (input.contains("@" + user.getName())) {
            return;
        }
        etChatInput.getText().insert(input.length(), "@");
        etChatInput.setSelection(etChatInput.getText().length());
        atSharpContent = user.getID() + ";" + user.getName();
        atSharpType = 1;
        insertStringToEditText(user.getName() + " ");
    }

    /**
     * Stores or removes the trimmed draft under the chat ID and rewrites the draft file. For a new
     * draft with no recent entry, it creates one dated now: type 7 for a self chat, 1 for another
     * user, and for groups 3 when the group type is 2, else 2.
     */
    private void setDraft() {
        if (chatTo == null) {
            return;
        }
        String draft = etChatInput.getText().toString().trim();
        if (!TextUtils.isEmpty(draft) && chatTo != null) {
            map.put(chatTo.getID(), draft);
            BAUtil.writeDraftFile(BAUtil.mapToString(map));
            if (chatTo instanceof BAUser) {
                BARecent recent = BADataHelper.getRecentByID(context, chatTo.getID(), 1);
                if (recent == null) {
                    recent = new BARecent();
                    if (chatTo.getID().equals(BAIM.getInstance().getLoginInfo().getUserID())) {
                        recent.setType(7);
                    } else {
                        recent.setType(1);
                    }
                    recent.setDate(System.currentTimeMillis());
                    recent.setId(chatTo.getID());
                    BADataHelper.updateRecent(context, recent);
                }
            } else {
                int type = ((BAGroup) chatTo).getType() == 2
                        ? 3 : 2;
                BARecent recent = 3 == type ? BADataHelper.getRecentByID(context, chatTo.getID(), 3)
                        : BADataHelper.getRecentByID(context, chatTo.getID(), 2);
                if (recent == null) {
                    recent = new BARecent();
                    recent.setType(type);
                    recent.setDate(System.currentTimeMillis());
                    recent.setId(chatTo.getID());
                    BADataHelper.updateRecent(context, recent);
                }
            }
        } else {
            if (chatTo != null) {
                map.remove(chatTo.getID());
            }
            BAUtil.writeDraftFile(BAUtil.mapToString(map));
        }
    }

    /**
     * Leaves multi-select: the input bar comes back and the adapter's selection is cleared;
     * callers then push selecteMode to the adapter.
     */
    private void setNormalUI() {
        selecteMode = 0;
        rlChatBottom.setVisibility(View.VISIBLE);
        llMsgMore.setVisibility(View.GONE);
        adapter.clearSelecteMsgs();
    }

    protected void clearOriginal() {
        llMsgOriginal.setVisibility(View.GONE);
        tvMsgOriginal.setText("");
        originalMsg = null;
    }


    /**
     * The dialog is built once; each call sets the tag to the current list, so a confirm deletes
     * the latest selection. back only dismisses. stay deletes through BAIM and the adapter, then
     * leaves multi-select.
     */
    private void showDeleteDialog(List<BAMessage> deleteList) {
        if (clearDialog == null) {
            BABaseChatActivity activity = this;
            clearDialog = new ConfirmDialog(this)
                    .setSingleCenterContent(getString(R.string.im_msg_delete_chat)).setConfirmBtnText("删除")
                    .setConfirmBtnTextColor(getResources().getColor(R.color.red))
                    .canCancelable(true)
                    .setmOnClickListener(new ConfirmDialog.OnClickListener() {
                        @Override
                        public void back(Dialog dialog) {
                            dialog.dismiss();
                        }

                        @SuppressLint("unchecked")
                        @Override
                        public void stay(Dialog dialog) {
                            dialog.dismiss();
                            if (dialog instanceof ConfirmDialog) {
                                ConfirmDialog cDialog = (ConfirmDialog) dialog;
                                if (cDialog.getTag() != null) {
                                    List<BAMessage> list = (List<BAMessage>) cDialog.getTag();

                                    BAIM.getInstance().deleteMsgs(list);
                                    adapter.deleteMsgList(list);
                                }
                            }
                            setNormalUI();
                            adapter.setSelecteMode(activity.selecteMode);
                        }
                    });
        }
        clearDialog.setTag(deleteList).show();
    }

    @Override
    public void onBackPressed() {
        // Back closes an open panel first, then ends multi-select, and only after that leaves the
        // screen.
        if (isSmileOpen || isFuncOpen) {
            hideSmileyAndFunc(true);
        } else {
            if (selecteMode == 2) {
                setNormalUI();
                adapter.setSelecteMode(selecteMode);
            } else {
                super.onBackPressed();
            }
        }
    }
}

/*
 * Lets the user pick one user or group and then either hands shared content to a chat screen or
 * forwards a list of chat messages to that target. The host calls setShardContent or setForwardMsg
 * before the user confirms. On every resume the contact entries load on a pooled thread and are
 * posted back to the adapter. Tapping an entry either opens a sub-list activity for a result or
 * looks up the user or group and shows a confirmation dialog. Confirming finishes the host
 * activity with RESULT_OK, and non-empty shared content takes precedence over forwarded messages.
 */
package com.telravo.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.telravo.adapter.BAContactsAdapter;
import com.telravo.data.BAContact;
import com.telravo.interfaces.BISelectModeChecker;
import com.telravo.presenter.SendToPresenter;
import com.telravo.ui.activity.BAChatToGroupActivity;
import com.telravo.ui.activity.BAChatToPersonActivity;
import com.telravo.ui.activity.BAContactFriendListActivity;
import com.telravo.ui.activity.BAContactGroupListActivity;
import com.telravo.widget.swipemenulistview.SwipeMenuListView;
import com.pulltorefresh.PullToRefreshSwipeMenuListView;
import com.bellelin.basdk.BAIM;
import com.bellelin.basdk.data.BAGroup;
import com.bellelin.basdk.data.BAMessage;
import com.bellelin.basdk.data.BAUser;
import com.bellelin.basdk.databases.BADataHelper;
import com.bellelin.basdk.utilites.BAThreadPool;
import com.bellelin.basdk.utilites.BAUtil;
import com.quadebex.mtym.R;
import com.quadebex.mtym.base.fragment.BaseFragment;
import com.quadebex.mtym.common.tools.MSToast;
import com.quadebex.mtym.common.widget.ConfirmForwardDialog;
import com.quadebex.mtym.common.widget.TitleBar;
import com.quadebex.mtym.module.contact.SelectContactActivity;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class BASendToFragment extends BaseFragment implements BISelectModeChecker {
    /**
     * Intent extra key under which the shared text is passed to the chat activity in the confirm
     * step.
     */
    public static String SHARD_CONTENT = "shardContent";
    public static final String SEND_TO_ID = "sendToId";
    public static String RESULT_TYPE = "resultType";
    public static int RESULT_TYPE_USER = 0X01;
    public static int RESULT_TYPE_GROUP = 0X02;
    public static final int REQUEST_SELECT_GROUP = 0X8D9;
    public static final int REQUEST_SELECT_USER = 0X8A5;
    public static final int REQUEST_SELECT_FRIEND = 0X8ED;
    public static final int REQUEST_SEARCH_GROUP_AND_USER = 0X18B2;
    private BAContactsAdapter adapter;
    private PullToRefreshSwipeMenuListView pullToRefreshListView;
    /**
     * Replaced wholesale by either setForwardMsg overload and read only when no shared content is
     * set.
     */
    private List<BAMessage> forwardMsgList = new ArrayList<>();
    private SendToPresenter presenter;
    private TitleBar mTitleBar;
    private String shardContent;
    /**
     * Runs off the main thread via BAThreadPool in onResume, so anything it touches on the UI must
     * go through handler.
     */
    private Runnable initDataRun = BASendToFragment.this::asyncInitData;
    /**
     * Created without a Looper argument, so it posts to the looper of the thread that constructed
     * the fragment.
     */
    private Handler handler = new Handler();
    private String type;

    /**
     * 设置分享的内容
     *
     * @param text 分享内容
     * @param type 内容的 MIME 类型，如 text/ 或 image/ 开头
     */
    public void setShardContent(String text, String type) {
        shardContent = TextUtils.isEmpty(text) ? text : text.replaceFirst("http://", "\nhttp://").replaceFirst("https://", "\nhttps://");
        this.type = type;
    }

    @Override
    public int getSelectMode() {
        // The adapter receives this fragment as its BISelectModeChecker; these fixed answers
        // report nothing as selected or excluded.
        return 0;
    }

    @Override
    public boolean isUserSelected(String userId) {
        return false;
    }

    @Override
    public boolean isOrgSelected(String orgId) {
        return false;
    }

    @Override
    public boolean isInExcludedList(String contact) {
        return false;
    }

    private void asyncInitData() {
        // Root data is only rebuilt when BAIM reports no organisation update in progress,
        // otherwise whatever the presenter already holds is shown.
        if (!BAIM.getInstance().isUpdatingOrg()) {
            presenter.initRootData();
        }
        // Posting moves the list mutation and adapter update onto the handler's thread; adapter
        // must already exist, which onActivityCreated guarantees before onResume.
        handler.post(() -> {
            if (presenter.getSendToContacts() == null) {
                return;
            }
            List<BAContact> contactList = presenter.getSendToContacts();
            for (int i = 0; i < contactList.size(); i++) {
                BAContact contact = contactList.get(i);
                String id = contact.getID();
                // Entries whose ID is exactly 20 characters are removed in place from the list the
                // presenter returns.
                if (id != null && id.length() == 20) {
                    contactList.remove(i);
                    // Stepping back keeps the element that shifted into slot i from being skipped,
                    // e.g. with IDs of length 20 then 5, the second is still checked at index 0.
                    i--;
                }
            }
            adapter.setContactList(contactList);
        });
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.im_fragment_contacts, container, false);
        mTitleBar = view.findViewById(R.id.common_title_bar);
        // The presenter must exist before onResume schedules asyncInitData, which dereferences it
        // on the pool thread.
        presenter = new SendToPresenter(getContext());
        return view;
    }

    @Override
    public void onViewCreated(@NotNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        pullToRefreshListView = view.findViewById(R.id.contacts_list_view);
        pullToRefreshListView.setBackgroundColor(Color.WHITE);
        // The list is used as a plain list; pull-to-refresh is turned off since data reloads on
        // every resume.
        pullToRefreshListView.setPullToRefreshEnabled(false);
    }

    private void initTitleBar() {
        mTitleBar.setTitle("发送到");
        mTitleBar.setLeftClickListener(v -> getActivity().finish());
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initTitleBar();
        SwipeMenuListView listView = pullToRefreshListView.getRefreshableView();
        adapter = new BAContactsAdapter(getActivity(), this);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener((parent, view, position, id) -> {
            // The adapter's item view type picks the action; types not listed in the switch do
            // nothing.
            int type = adapter.getItemViewType(position);
            BAContact contact = adapter.getItem(position);
            switch (type) {
                case 5:
                    //群组列表
                    Intent intent = new Intent(getActivity(), BAContactGroupListActivity.class);
                    intent.putExtra("contactID", "");
                    intent.putExtra("contactType", 5);
                    intent.putExtra("isBackId", true);
                    // Started from the activity rather than the fragment, so the result arrives in
                    // the host activity's onActivityResult.
                    getActivity().startActivityForResult(intent, REQUEST_SELECT_GROUP);
                    break;
                case 11:
                    // A direct group entry goes straight to the confirmation dialog.
                    chatToGroup(contact.getID());
                    break;
                //单位通讯录
                case 2:
                    SelectContactActivity.selectUserStartActivity(getActivity(), false, true, null, REQUEST_SELECT_USER);
                    break;
                case 7:
                    //好友列表
                    Intent fIntent = new Intent(getActivity(), BAContactFriendListActivity.class);
                    fIntent.putExtra("isBackId", true);
                    fIntent.putExtra("contactType", new BAContact(7).getItemType());
                    getActivity().startActivityForResult(fIntent, REQUEST_SELECT_FRIEND);
                    break;
                case 13:
                    //点击了好友，弹出转发确认
                    chatToPerson(contact.getID());
                    break;
            }
        });
    }

    /**
     * Resolves the ID against the local database; a detached fragment returns silently and an
     * unknown ID only shows a toast.
     */
    public void chatToPerson(String contactId) {
        Context context = getContext();
        if (context == null) {
            return;
        }
        BAUser user = BADataHelper.getUserByID(context, contactId);
        if (user == null) {
            MSToast.show("未找到当前用户");
            return;
        }
        showForwardDialog(contactId, user, null);

    }

    /**
     * Same flow as chatToPerson but resolves a group and passes it as the dialog's target.
     */
    public void chatToGroup(String contactId) {
        Context context = getContext();
        if (context == null) {
            return;
        }
        BAGroup group = BADataHelper.getGroupByID(context, contactId);
        if (group == null) {
            MSToast.show("未找到群组信息");
            return;
        }
        showForwardDialog(contactId, null, group);

    }

    @Override
    public void onResume() {
        super.onResume();
        // Queued on every resume, so returning from a sub-list reloads the contacts.
        BAThreadPool.getInstance().addCachedThread(initDataRun);
    }

    public void setForwardMsg(BAMessage msg) {
        // Clearing first means each call replaces, not appends, the messages to forward.
        forwardMsgList.clear();
        forwardMsgList.add(msg);
    }

    public void setForwardMsg(List<BAMessage> msgList) {
        forwardMsgList.clear();
        forwardMsgList.addAll(msgList);
    }

    private void showForwardDialog(final String sendToId, final BAUser user, final BAGroup group) {
        Context context = getContext();
        if (context == null) {
            return;
        }
        // Builds the dialog's preview text, e.g. type "image/png" gives "[图片]", "text/plain" gives
        // the shared text, any other type gives "[文件]", and no shared content with three messages
        // gives "共3条消息".
        String content = null;
        if (!TextUtils.isEmpty(shardContent)) {
            if (!TextUtils.isEmpty(type)) {
                // 处理显示文字
                if (type.startsWith("image/")) {
                    content = "[图片]";
                } else if (type.startsWith("text/")) {
                    content = shardContent;
                } else {
                    content = "[文件]";
                }
            } else {
                content = shardContent;
            }
        } else if (forwardMsgList != null && !forwardMsgList.isEmpty()) {
            content = "共" + forwardMsgList.size() + "条消息";
        }
        new ConfirmForwardDialog(getContext()).setUser(user).setGroup(group).setContent(content).setmOnClickListener(new ConfirmForwardDialog.OnClickListener() {
            @Override
            public void back(ConfirmForwardDialog dialog) {
                dialog.dismiss();
            }

            @Override
            public void stay(ConfirmForwardDialog dialog) {
                // Both network availability and the BAIM online state are checked before anything
                // is sent.
                if (!BAUtil.isNetworkAvailable(getContext())
                        || !BAIM.getInstance().isOnline()) {
                    MSToast.show(R.string.im_user_not_login_or_network_unavailable);
                    return;
                }
                if (user == null && group == null) {
                    MSToast.show(R.string.im_forward_no_select_user);
                    return;
                }
                if (!TextUtils.isEmpty(shardContent)) {
                    //分享文本
                    Intent intent;
                    // The target is a user when one was resolved, otherwise the group; CLEAR_TOP
                    // reuses an existing chat screen if one is already in the task.
                    if (user != null) {
                        intent = new Intent(getActivity(), BAChatToPersonActivity.class);
                    } else {
                        intent = new Intent(getActivity(), BAChatToGroupActivity.class);
                    }
                    intent.putExtra("contactID", sendToId);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.putExtra(BASendToFragment.SHARD_CONTENT, shardContent);
                    startActivity(intent);
                } else {// 转发
                    // Reached only when there is no shared content, so an empty message list stops
                    // here with a toast and the dialog stays open.
                    if (forwardMsgList == null || forwardMsgList.isEmpty()) {
                        MSToast.show(R.string.im_forward_no_select_msg);
                        return;
                    }
                    if (user != null) {//联系人
                        for (BAMessage msg : forwardMsgList) {

                            // Null entries in the list are skipped rather than aborting the rest
                            // of the forward.
                            if (msg == null) {
                                continue;
                            }
                            BAIM.getInstance().forwardMsg(msg, user);
                        }
                    } else {//群消息
                        for (BAMessage msg : forwardMsgList) {

                            if (msg == null) {
                                continue;
                            }
                            // Group messages are forwarded by group ID, whereas user messages pass
                            // the whole BAUser.
                            BAIM.getInstance().forwardGMsg(msg, group.getID());
                        }
                    }
                }
                dialog.dismiss();
                if (getActivity() == null) {
                    return;
                }
                // Signals the caller that something was sent or handed off, then closes the
                // picker.
                getActivity().setResult(Activity.RESULT_OK);
                getActivity().finish();
            }
        }).show();
    }
}

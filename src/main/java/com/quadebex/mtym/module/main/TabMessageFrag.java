/*
 * Keeps the message tab's recent-chat list current. Each listed IM broadcast, each resume and each
 * return from hidden calls refresh. refresh reads drafts, recent items and mass messages on a
 * pooled thread and posts the result to show on the UI thread. show fills the adapter and sets the
 * empty text and the mass-message row from what was read. The receiver is registered in
 * onActivityCreated and unregistered in onDestroy, so it outlives a view recreation.
 */
package com.quadebex.mtym.module.main;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.bellelin.basdk.databases.BADataHelper;
import com.bellelin.basdk.utilites.BAThreadPool;
import com.quadebex.mtym.R;
import com.quadebex.mtym.base.fragment.BaseFragment;
import com.quadebex.mtym.module.dynamics.PostDynamicActivity;
import com.quadebex.mtym.module.main.widget.MainPageAddBtn;
import com.telravo.adapter.BARecentAdapter;
import com.telravo.ui.activity.BAChatToGroupActivity;
import com.telravo.ui.activity.BAChatToPersonActivity;
import com.telravo.ui.activity.BACollectionActivity;
import com.telravo.ui.activity.BAMassMsgListActivity;
import com.telravo.util.BAUtil;

import java.util.List;

/**
 * The message tab: the recent IM chats, newest first (pinned ones on top), refreshed when a message
 * comes, goes or is revoked; a row opens its chat. Above them: the collected messages, and the mass
 * messages when there are any. Its floating "+" (MainPageAddBtn) leads to customer service, annotation,
 * help and posting.
 */
public class TabMessageFrag extends BaseFragment {

    /**
     * Each name is prefixed with "com.bellelin.imm." in onActivityCreated; whichever arrives, the
     * receiver runs the same full refresh.
     */
    private static final String[] REFRESH_ACTIONS = {"loginOKII", "msgReceived", "GMsgReceived", "onMessageSendOK",
            "onMessageSendFailed", "onGMsgSendOK", "onGMsgSendFailed", "OnRevoke", "OnRevokeNotice", "clearMsgHistory",
            "OnFetchGroupInfo", "onGroupInfoUpdated", "onDeleteGroup", "onExitGroup", "onExitedGroup",
            "onUserInfosChanged", "getAllGroupsDone"};

    private BARecentAdapter adapter;
    private TextView emptyView;
    private View massMsgRow;
    /**
     * Set once the receiver is registered, so onDestroy unregisters only what was registered;
     * unregistering an unknown receiver throws IllegalArgumentException.
     */
    private boolean registered;

    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            refresh();
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_tab_message, container, false);
        ListView listView = view.findViewById(R.id.lv_recent);
        emptyView = view.findViewById(R.id.tv_recent_empty);
        // The collection row is added first, so it sits above the mass-message row, and both sit
        // above the chats.
        View collectRow = headerRow(inflater, listView, R.string.im_self_item_collection);
        collectRow.setOnClickListener(v -> startActivity(new Intent(getActivity(), BACollectionActivity.class)));
        massMsgRow = headerRow(inflater, listView, R.string.im_recent_item_multi_sent);
        massMsgRow.setOnClickListener(v -> startActivity(new Intent(getActivity(), BAMassMsgListActivity.class)));
        MainPageAddBtn addBtn = view.findViewById(R.id.main_page_add_btn);
        addBtn.setSendDynamicListener(v -> startActivity(new Intent(getActivity(), PostDynamicActivity.class)));
        adapter = new BARecentAdapter(getActivity());
        listView.setAdapter(adapter);
        // Positions count the two header rows too. Those don't give an Item, so only chat rows
        // open a chat, and the headers rely on their own click listeners.
        listView.setOnItemClickListener((parent, row, position, id) -> {
            Object item = parent.getItemAtPosition(position);
            if (item instanceof BARecentAdapter.Item) {
                openChat((BARecentAdapter.Item) item);
            }
        });
        return view;
    }

    /**
     * A row above the chats (inside a frame, so that hiding it leaves no gap).
     */
    private View headerRow(LayoutInflater inflater, ListView listView, int title) {
        FrameLayout frame = new FrameLayout(getActivity());
        // Inflated against the frame for its layout params but not attached, then added by hand,
        // so the returned row is the inner view and the frame is the list header.
        View row = inflater.inflate(R.layout.im_item_recent, frame, false);
        frame.addView(row);
        ((TextView) row.findViewById(R.id.tv_recent_name)).setText(title);
        row.findViewById(R.id.tv_recent_point).setVisibility(View.INVISIBLE);
        row.findViewById(R.id.im_recent_name_tag).setVisibility(View.GONE);
        listView.addHeaderView(frame);
        return row;
    }

    private void openChat(BARecentAdapter.Item item) {
        int type = item.recent.getType();
        // Types 2 and 3 open the group chat screen; every other type opens the person chat screen.
        Class<?> screen = type == 2 || type == 3 ? BAChatToGroupActivity.class : BAChatToPersonActivity.class;
        Intent intent = new Intent(getActivity(), screen);
        intent.putExtra("contactID", item.recent.getId());
        startActivity(intent);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        IntentFilter filter = new IntentFilter();
        for (String action : REFRESH_ACTIONS) {
            filter.addAction("com.bellelin.imm." + action);
        }
        // From API 33 the receiver is registered with RECEIVER_NOT_EXPORTED, so broadcasts from
        // other apps don't reach it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            getActivity().registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            getActivity().registerReceiver(receiver, filter);
        }
        registered = true;
    }

    @Override
    public void onResume() {
        super.onResume();
        refresh();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            refresh();
        }
    }

    @Override
    public void onDestroy() {
        if (registered) {
            getActivity().unregisterReceiver(receiver);
        }
        super.onDestroy();
    }

    /**
     * Reads the chats off the main thread, then shows them.
     */
    private void refresh() {
        // The application context is captured for the background read, and a detached fragment
        // skips the refresh.
        Context context = getActivity() == null ? null : getActivity().getApplicationContext();
        if (context == null) {
            return;
        }
        BAThreadPool.getInstance().addCachedThread(() -> {
            // one read at a time, each shown in turn: a read that began earlier can't show an older list last
            synchronized (this) {
                String drafts = BAUtil.readDraftFile();
                // An empty draft file gives null instead of a map, so stringToMap only sees
                // non-empty text.
                List<BARecentAdapter.Item> items = BARecentAdapter.load(context,
                        TextUtils.isEmpty(drafts) ? null : BAUtil.stringToMap(drafts));
                boolean hasMassMsg = !BADataHelper.loadMassMsgList(context).isEmpty();
                // The fragment may have been detached during the read; in that case the result is
                // dropped.
                if (getActivity() != null) {
                    getActivity().runOnUiThread(() -> show(items, hasMassMsg));
                }
            }
        });
    }

    private void show(List<BARecentAdapter.Item> items, boolean hasMassMsg) {
        // Nothing happens while adapter is null, before onCreateView has set it up.
        if (adapter == null) {
            return;
        }
        adapter.setItems(items);
        // The empty text shows only for zero chats; the header rows aren't counted.
        emptyView.setVisibility(items.isEmpty() ? View.VISIBLE : View.GONE);
        massMsgRow.setVisibility(hasMassMsg ? View.VISIBLE : View.GONE);
    }
}

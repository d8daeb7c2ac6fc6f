/*
 * Shows the friend groupings stored in the local database in a swipe-menu list. In normal mode the
 * user can create, rename and delete them; in select mode the user picks a grouping to put one
 * friend into. Each change is sent as a request through BAIM while a waiting dialog is shown. The
 * result comes back later as a broadcast, which the receiver registered in onCreate handles by
 * reloading groupingList, refreshing the adapter and dismissing the dialog. The adapter reads the
 * activity's groupingList, mode and selectedGroupingID fields directly, so these must be
 * reassigned before notifyDataSetChanged is called.
 */
package com.telravo.ui.activity;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.telravo.base.BABaseActivity;
import com.telravo.util.BAUtil;
import com.telravo.widget.swipemenulistview.BaseSwipListAdapter;
import com.telravo.widget.swipemenulistview.SwipeMenu;
import com.telravo.widget.swipemenulistview.SwipeMenuCreator;
import com.telravo.widget.swipemenulistview.SwipeMenuItem;
import com.telravo.widget.swipemenulistview.SwipeMenuLayout;
import com.telravo.widget.swipemenulistview.SwipeMenuListView;
import com.bellelin.basdk.BAIM;
import com.bellelin.basdk.data.BAFriendGrouping;
import com.bellelin.basdk.databases.BADataHelper;
import com.bellelin.basdk.databases.BAProvider;
import com.quadebex.mtym.R;
import com.quadebex.mtym.common.widget.ConfirmDialog;
import com.quadebex.mtym.common.widget.ConfirmEditDialog;
import com.quadebex.mtym.common.widget.TitleBar;

import java.util.ArrayList;
import java.util.List;

public class BAFriendGroupingsActivity extends BABaseActivity {
    /**
     * Most checks compare mode with MODE_NORMAL, so any intent value other than 0 acts as select
     * mode there. The left-icon click handler in the adapter is the exception: it compares with
     * MODE_SELECT_GROUPING instead.
     */
    public static final int MODE_NORMAL = 0;
    public static final int MODE_SELECT_GROUPING = 1;
    public static final String INTENT_KEY_MODE = "mode";
    public static final String INTENT_KEY_USER_ID = "userID";

    private int mode = MODE_NORMAL;
    private String userID;
    /**
     * This is the grouping the friend currently belongs to, or null when no relation row exists.
     * Null leads to an add request and non-null to a move request. It is only set in select mode.
     */
    private String selectedGroupingID;
    /**
     * This list is replaced as a whole on each reload and never changed in place. Because the
     * adapter reads the field on every call, reassigning it and then calling notifyDataSetChanged
     * is enough to refresh the list.
     */
    private List<BAFriendGrouping> groupingList;
    private FriendGroupingAdapter adapter;

    @BindView(R.id.lv_friend_grouping_list)
    SwipeMenuListView lvFriendGroupingList;
    @BindView(R.id.title_bar)
    TitleBar mTitleBar;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.im_activity_friend_grouping);
        ButterKnife.bind(this);
        initData();
        initUI();
        // The receiver is registered after initData and initUI, so the adapter already exists when
        // the first broadcast arrives. It is unregistered in onDestroy.
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.bellelin.imm.OnDeleteFriendGroupingOK");
        filter.addAction("com.bellelin.imm.OnRenameFriendGroupingOK");
        filter.addAction("com.bellelin.imm.OnFriendGroupingCreateOK");
        filter.addAction("com.bellelin.imm.OnAddFriendToGroupingOK");
        filter.addAction("com.bellelin.imm.OnMoveFriendToOtherGroupingOK");
        registerReceiver(receiver, filter);
    }

    private void initData() {
        // Mode has to be known before initUI, because initUI uses it to choose the title, the
        // texts and whether a swipe menu is installed.
        mode = getIntent().getIntExtra(INTENT_KEY_MODE, MODE_NORMAL);
        if (mode != MODE_NORMAL) {
            userID = getIntent().getStringExtra(INTENT_KEY_USER_ID);
            selectedGroupingID = getGroupingIDByUserID(userID);
        }

        // Both modes show the full grouping list. The adapter gets its data from this field rather
        // than through its constructor.
        groupingList = BADataHelper.getFriendGroupings(this);
        adapter = new FriendGroupingAdapter(this);
    }

    private void initUI() {
        mTitleBar.setLeftClickListener(v -> finish());

        TextView createNewGroupingView = (TextView) findViewById(R.id.tv_create_new_grouping);
        TextView hintView = (TextView) findViewById(R.id.tv_hint);
        if (mode == MODE_NORMAL) {
            mTitleBar.setTitle(getString(R.string.im_friend_grouping_manager));
            createNewGroupingView.setText(R.string.im_create_new_grouping);
            hintView.setText(R.string.im_group_delete_hint);

            // The swipe menu is only installed in normal mode, so select mode has no delete
            // action. Each row's menu holds one red delete item that is 62dp wide.
            SwipeMenuCreator creator = new SwipeMenuCreator() {
                @Override
                public void create(SwipeMenu menu) {
                    createMenu(menu, getString(R.string.im_text_delete));
                }

                private void createMenu(SwipeMenu menu, String type) {
                    SwipeMenuItem delete = new SwipeMenuItem(BAFriendGroupingsActivity.this);
                    delete.setBackground(new ColorDrawable(Color.RED));
                    delete.setWidth(BAUtil.dp2px(BAFriendGroupingsActivity.this, 62));
                    delete.setTitle(type);
                    delete.setTitleSize(18);
                    delete.setTitleColor(Color.WHITE);
                    menu.addMenuItem(delete);
                }
            };
            lvFriendGroupingList.setMenuCreator(creator);
            // The menu has a single item, so index is ignored. The row position alone identifies
            // the grouping to delete.
            lvFriendGroupingList.setOnMenuItemClickListener((position, menu, index) -> {
                String groupingID = adapter.getItem(position).getID();
                showConfirmDialog(groupingID);
                return false;
            });
        } else {
            mTitleBar.setTitle(getString(R.string.im_select_friend_grouping));
            createNewGroupingView.setText(R.string.im_add_to_new_grouping);
            hintView.setText("");
        }

        // In normal mode a tap opens the rename dialog. In select mode a tap sends an add or move
        // request, and the activity closes when the success broadcast arrives.
        lvFriendGroupingList.setOnItemClickListener((parent, view, position, id) -> {
            BAFriendGrouping friendGrouping = adapter.getItem(position);

            if (mode == MODE_NORMAL) {
                // Swipe is enabled only for rows with a non-empty ID. The default grouping has an
                // empty ID, so it can be neither renamed nor deleted.
                if (adapter.getSwipEnableByPosition(position)) {
                    showEditViewDialog(getString(R.string.im_please_enter_edit_grouping_name), friendGrouping.getID(), false, friendGrouping.getName());
                } else {
                    BAUtil.showToast(this, R.string.im_default_grouping_not_allowed_edit);
                }
            } else {
                List<String> userIds = new ArrayList<>(1);
                userIds.add(userID);
                // If the friend is in no grouping, they are added. If they are in a different
                // grouping, they are moved. Tapping the grouping they are already in sends nothing
                // and shows no dialog.
                if (selectedGroupingID == null) {
                    BAIM.getInstance().addFriendToGrouping(friendGrouping.getID(), userIds);
                    getWaitingDialog().show();
                } else if (!selectedGroupingID.equals(friendGrouping.getID())) {
                    BAIM.getInstance().moveFiendToOtherGrouping(selectedGroupingID, friendGrouping.getID(), userIds);
                    getWaitingDialog().show();
                }
            }
        });

        lvFriendGroupingList.setAdapter(adapter);
    }

    @OnClick(R.id.ll_create_new_group)
    public void onClick() {
        showEditViewDialog(getString(R.string.im_please_enter_new_grouping_name), null, true, null);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(receiver);
    }

    /**
     * Every result broadcast dismisses the waiting dialog. Add and move results close the
     * activity. A create result also reloads the list. Delete and rename results fall through to
     * the final branch, which just reloads.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals("com.bellelin.imm.OnAddFriendToGroupingOK") || action.equals("com.bellelin.imm.OnMoveFriendToOtherGroupingOK")) {
                // selectedGroupingID is re-read from the provider so the check mark matches the
                // new relation before the activity finishes.
                selectedGroupingID = getGroupingIDByUserID(userID);
                adapter.notifyDataSetChanged();
                getWaitingDialog().dismiss();
                finish();
            } else if (action.equals("com.bellelin.imm.OnFriendGroupingCreateOK")) {
                // The new grouping's ID comes from the "groupingID" extra and is only used in
                // select mode below.
                String id = intent.getStringExtra("groupingID");
                groupingList = BADataHelper.getFriendGroupings(context);
                adapter.notifyDataSetChanged();
                getWaitingDialog().dismiss();

                // In select mode the user is put into the newly created grouping right away
                if (mode != MODE_NORMAL) {
                    List<String> userIds = new ArrayList<>(1);
                    userIds.add(userID);
                    if (selectedGroupingID == null) {
                        BAIM.getInstance().addFriendToGrouping(id, userIds);
                    } else {
                        BAIM.getInstance().moveFiendToOtherGrouping(selectedGroupingID, id, userIds);
                    }
                    // The dialog was dismissed just above, so it is shown again while the
                    // follow-up add or move request is pending. The add or move broadcast then
                    // finishes the activity.
                    getWaitingDialog().show();
                }
            } else {
                groupingList = BADataHelper.getFriendGroupings(context);
                adapter.notifyDataSetChanged();
                getWaitingDialog().dismiss();
            }
        }
    };

    /**
     * When isCreate is true, id is null and the entered name creates a grouping. Otherwise id and
     * oldName identify the grouping to rename. The edit box starts filled with oldName.
     */
    private void showEditViewDialog(String title, @Nullable String id, boolean isCreate, String oldName) {
        new ConfirmEditDialog(this)
                .setTitle(title)
                .setEditText(oldName, "请输入新的分组名称")
                .setConfirmBtnText("确定")
                .setmOnClickListener(new ConfirmEditDialog.OnClickListener() {
                    @Override
                    public void back(ConfirmEditDialog cDialog) {
                        cDialog.dismiss();
                    }

                    @Override
                    public void stay(ConfirmEditDialog cDialog) {
                        // Surrounding spaces are trimmed before validation, so an input of only
                        // spaces counts as empty.
                        String name = cDialog.getmConfirmDialogEditText().getText().toString().trim();
                        if (TextUtils.isEmpty(name)) {
                            BAUtil.showToast(BAFriendGroupingsActivity.this, R.string.im_name_cannot_be_empty);
                            return;
                        }
                        // Names are compared with the list exactly as it is displayed. For
                        // example, if "Work" exists, typing " Work " trims to "Work" and is
                        // rejected. Once rendered, the default grouping carries its localized
                        // label, so that label is compared as well.
                        int count = groupingList.size();
                        for (int i = 0; i < count; i++) {
                            if (groupingList.get(i).getName().equals(name)) {
                                BAUtil.showToast(BAFriendGroupingsActivity.this, R.string.im_default_grouping_name_not_changed);
                                return;
                            }
                        }

                        if (isCreate) {
                            BAIM.getInstance().createFriendGrouping(name);
                        } else {
                            if (!name.equals(oldName))
                                BAIM.getInstance().renameFriendGrouping(id, name);
                            else {
                                BAUtil.showToast(BAFriendGroupingsActivity.this, R.string.im_default_grouping_name_not_changed);
                            }
                        }
                        cDialog.dismiss();
                        // The waiting dialog stays visible until the matching result broadcast
                        // dismisses it.
                        getWaitingDialog().show();
                    }
                })
                .show();
    }

    /**
     * Asks for confirmation before sending deleteFriendGrouping. The OnDeleteFriendGroupingOK
     * broadcast then reloads the list and dismisses the waiting dialog.
     */
    private void showConfirmDialog(String groupID) {
        new ConfirmDialog(this)
                .setSingleCenterContent("确认删除分组？")
                .setConfirmBtnText("确定")
                .canCancelable(true)
                .setmOnClickListener(new ConfirmDialog.OnClickListener() {
                    @Override
                    public void back(Dialog cDialog) {
                        cDialog.dismiss();
                    }

                    @Override
                    public void stay(Dialog cDialog) {
                        BAIM.getInstance().deleteFriendGrouping(groupID);
                        cDialog.dismiss();
                        getWaitingDialog().show();
                    }
                })
                .show();
    }

    /**
     * Queries the provider's Relation table for rows with this USERID and TYPE "2", and returns
     * the PARENTID of the first matching row. It returns null when the cursor is null or empty,
     * and the cursor is closed on every path once it has been opened.
     */
    private String getGroupingIDByUserID(String userID) {
        String groupingID = null;
        String query = "USERID=? and TYPE=?";
        String[] args = {userID, "2"};
        Cursor c = getContentResolver().query(BAProvider.Relation.CONTENT_URI, BAProvider.Relation.Projection, query, args, null);
        if (c == null) {
            return groupingID;
        }

        if (!c.moveToFirst()) {
            c.close();
            return groupingID;
        }
        groupingID = c.getString(c.getColumnIndex("PARENTID"));
        c.close();

        return groupingID;
    }

    /**
     * The adapter holds no data of its own: count, items and selection all come from the outer
     * activity's fields.
     */
    private class FriendGroupingAdapter extends BaseSwipListAdapter {
        private Context context;

        FriendGroupingAdapter(Context context) {
            this.context = context;
        }

        @Override
        public boolean getSwipEnableByPosition(int position) {
            String id = getItem(position).getID();
            return !TextUtils.isEmpty(id);
        }

        @Override
        public int getCount() {
            // A null list is treated as empty, so the list can render before any data is loaded.
            return groupingList == null ? 0 : groupingList.size();
        }

        @Override
        public BAFriendGrouping getItem(int position) {
            return groupingList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Every row reports ID 0, so callers must use position to identify a grouping.
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;

            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.im_simple_item, parent, false);
                convertView.setBackgroundResource(R.drawable.im_recent_click);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            BAFriendGrouping grouping = getItem(position);
            // The default grouping has an empty ID, and its name is overwritten on the model
            // object with the localized label. Its left icon is set to INVISIBLE rather than GONE,
            // so it keeps its space and the names stay aligned.
            if (TextUtils.isEmpty(grouping.getID())) {
                grouping.setName(context.getString(R.string.im_contact_friend_grouping_default));
                holder.itemLeftIcon.setVisibility(View.INVISIBLE);
            } else {
                holder.itemLeftIcon.setVisibility(View.VISIBLE);
            }

            // The left icon opens the row's swipe menu. ListView children exist only for visible
            // rows, so the child index is the position minus the first visible position. For
            // example, position 7 with first visible position 5 gives child 2.
            holder.itemLeftIcon.setOnClickListener(v -> {
                if (getActivity().mode == MODE_SELECT_GROUPING) return;
                ((SwipeMenuLayout) getActivity().lvFriendGroupingList.getChildAt(position - getActivity().lvFriendGroupingList.getFirstVisiblePosition())).smoothOpenMenu();
            });
            holder.itemName.setText(grouping.getName());

            // In select mode, only the row whose ID equals the friend's current grouping shows the
            // check icon. When the friend is in no grouping, every row hides it.
            if (mode != MODE_NORMAL) {
                if (selectedGroupingID == null) {
                    holder.itemIcon.setVisibility(View.GONE);
                } else {
                    if (grouping.getID().equals(selectedGroupingID)) {
                        holder.itemIcon.setVisibility(View.VISIBLE);
                        holder.itemIcon.setImageResource(R.drawable.im_item_selected);
                    } else {
                        holder.itemIcon.setVisibility(View.GONE);
                    }
                }
            }

            return convertView;
        }

        /**
         * The holder caches the three view lookups in the row's tag, so recycled rows skip
         * findViewById.
         */
        private class ViewHolder {
            ImageView itemLeftIcon;
            TextView itemName;
            ImageView itemIcon;

            ViewHolder(View view) {
                itemLeftIcon = (ImageView) view.findViewById(R.id.iv_item_left_fun);
                itemName = (TextView) view.findViewById(R.id.tv_item_name);
                itemIcon = (ImageView) view.findViewById(R.id.iv_item_icon);
            }
        }

        private BAFriendGroupingsActivity getActivity() {
            return BAFriendGroupingsActivity.this;
        }
    }
}

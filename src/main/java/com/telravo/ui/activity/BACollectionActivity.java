/*
 * Shows the user's collected messages in a pull-to-refresh list where each row can be swiped to
 * delete. onCreate builds the list and registers one receiver, then asks BAIM for the collect
 * list. When offline, it first fills the list from the local database so something shows while the
 * request runs. Replies arrive only as broadcasts: on success the receiver rereads every collect
 * from the database into the shared collects list and redraws through updateList, and a delete
 * broadcast removes one entry by ID. Row positions index straight into collects, so the adapter
 * must hold that same list or an empty one.
 */
package com.telravo.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telravo.adapter.BACollectionAdapter;
import com.telravo.base.BABaseActivity;
import com.telravo.function.BAVoicePlayer;
import com.telravo.util.BAUtil;
import com.telravo.widget.swipemenulistview.SwipeMenu;
import com.telravo.widget.swipemenulistview.SwipeMenuCreator;
import com.telravo.widget.swipemenulistview.SwipeMenuItem;
import com.telravo.widget.swipemenulistview.SwipeMenuListView;
import com.pulltorefresh.PullToRefreshBase;
import com.pulltorefresh.PullToRefreshSwipeMenuListView;
import com.bellelin.basdk.BAIM;
import com.bellelin.basdk.data.BACollect;
import com.bellelin.basdk.databases.BADataHelper;
import com.quadebex.mtym.R;
import com.quadebex.mtym.common.widget.TitleBar;

import java.util.ArrayList;

public class BACollectionActivity extends BABaseActivity {

    private TitleBar mTitleBar;

    /**
     * Shared by every listener: replaced whole on each successful fetch, shrunk in place on
     * delete, and read by position on tap and swipe. Null until the first load.
     */
    private ArrayList < BACollect > collects;

    private Context context;

    private RelativeLayout relativeLayout;
    private ImageView emptyImg;
    private TextView  emptyTxt;

    private SwipeMenuListView               listView;
    private PullToRefreshSwipeMenuListView pullToRefreshListView;
    private BACollectionAdapter             adapter;

    /**
     * Stops the receiver from being registered twice, and tells onDestroy whether there is
     * anything to unregister.
     */
    private boolean isRegister  = false;
    /**
     * Position of the row whose delete was last requested.
     */
    private int     deleteIndex = 0;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate (savedInstanceState);
        setContentView (R.layout.im_activity_collection);
        context = this;

        //设置标题 返回键
        mTitleBar = (TitleBar) findViewById (R.id.title);
        mTitleBar.setTitle (R.string.im_self_item_collection);
        mTitleBar.setLeftClickListener (v -> finish ());

        //空显示view
        relativeLayout = (RelativeLayout) findViewById (R.id.view_collection_empty);
        emptyImg = (ImageView) findViewById (R.id.view_collection_empty_img);
        emptyTxt = (TextView) findViewById (R.id.view_collection_empty_txt);

        initListView ();//初始化收藏消息列表
        registerBC ();  //注册广播
        setListener (); //设置监听

        // Offline, cached collects are shown at once. The network request below still runs, and
        // its failure broadcast only dismisses the dialog and toasts, so the cached list stays on
        // screen.
        if (!com.bellelin.basdk.utilites.BAUtil.isNetworkAvailable (BACollectionActivity.this)) { //没有网络时
            collects = BADataHelper.getAllCollects (context);         //数据库获取数据
            updateList ();
        }
        // Only the onGetCollectOK or onGetCollectFailed broadcast dismisses this dialog, so
        // registerBC must have run before the request is sent.
        getWaitingDialog ().show ();//显示加载框
        BAIM.getInstance ().getCollectMsgList ();//收藏消息 获取消息列表
    }

    /**
     * 初始化收藏消息列表
     */
    private void initListView() {
        pullToRefreshListView = (PullToRefreshSwipeMenuListView) findViewById (R.id.view_collection_list);  //list
        listView = pullToRefreshListView.getRefreshableView ();

        // Each row gets one item, a delete, so the menu click listener needs only the row
        // position.
        SwipeMenuCreator creator = new SwipeMenuCreator() {
            @Override public void create(SwipeMenu menu) {
                SwipeMenuItem deleteItem = new SwipeMenuItem (context);
                deleteItem.setBackground (new ColorDrawable (getResources ().getColor (R.color.colorSwipeMenuDelete)));
                deleteItem.setWidth (((int) context.getResources ().getDimension (R.dimen.recent_swipe_menu_normal_width)));
                deleteItem.setTitle (R.string.im_text_delete);
                deleteItem.setTitleSize (16);
                deleteItem.setTitleColor (Color.WHITE);
                menu.addMenuItem (deleteItem);
            }
        };
        listView.setMenuCreator (creator);

        adapter = new BACollectionAdapter (this); //设置消息列表适配器
        listView.setAdapter (adapter);
    }

    /**
     * 收藏消息广播接收
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override public void onReceive(Context context, Intent intent) {
            switch (intent.getAction ()) {
                case "com.bellelin.imm.onGetCollectOK"://获取收藏消息列表成功
                    getWaitingDialog ().dismiss ();
                    // The broadcast carries no list, so the fresh collects are read back from the
                    // database.
                    collects = BADataHelper.getAllCollects (BACollectionActivity.this);
                    updateList ();
                    break;
                case "com.bellelin.imm.deleteCollectOK"://删除收藏消息成功
                    BAUtil.showToast (context, getResources ().getString (R.string.im_msg_delete_collect));
                    // Removes the collect by the ID the broadcast carries.
                    removeCollect (intent.getStringExtra ("collectID"));
                    // The adapter is handed the same list, now one shorter, and redrawn. A delete
                    // does not reread the database.
                    adapter.setCollects (collects);
                    adapter.notifyDataSetChanged ();
                    break;
                case "com.bellelin.imm.onGetCollectFailed"://获取收藏消息列表失败
                    getWaitingDialog ().dismiss ();
                    BAUtil.showToast (context, R.string.im_msg_get_collection_failed);
                    break;
            }
        }
    };

    /**
     * Removes the first collect whose ID as a string equals deletedId; for example, id 42 matches
     * an extra of "42". Later duplicates stay, and a null or unknown ID leaves the list untouched.
     */
    private void removeCollect(String deletedId) {
        if (collects == null) {
            return;
        }
        for (int i = 0; i < collects.size (); i++) {
            if (String.valueOf (collects.get (i).getId ()).equals (deletedId)) {
                collects.remove (i);
                return;
            }
        }
    }

    private void registerBC() {
        if (isRegister) {
            return;
        }
        IntentFilter filter = new IntentFilter ();
        filter.addAction ("com.bellelin.imm.onGetCollectOK");
        filter.addAction ("com.bellelin.imm.deleteCollectOK");
        filter.addAction ("com.bellelin.imm.onGetCollectFailed");
        registerReceiver (receiver, filter);
        isRegister = true;
    }

    /**
     * 更新收藏消息列表
     */
    private void updateList() {
        // For a null or empty list the adapter is cleared and the empty view is attached.
        if (collects == null || collects.size () == 0) {
            // A new empty list is passed instead of null, so the adapter gets a list even before
            // anything loads.
            adapter.setCollects (new ArrayList < BACollect > ());
            adapter.notifyDataSetChanged ();
            // The empty view is attached only on this branch. The non-empty branch does not detach
            // it.
            pullToRefreshListView.setEmptyView (relativeLayout);
        } else {
            adapter.setCollects (collects);
            adapter.notifyDataSetChanged ();
        }
    }

    /**
     * 设置监听
     * OnRefreshListener 下拉获取收藏消息
     * setOnMenuItemClickListener 删除收藏消息
     * setOnItemClickListener 进入收藏消息详情页
     */
    private void setListener() {
        pullToRefreshListView.setOnRefreshListener (new PullToRefreshBase.OnRefreshListener() {
            @Override public void onPullDownToRefresh() {
                BAIM.getInstance ().getCollectMsgList ();
                // The refresh spinner closes after a fixed 1000 ms whether or not the reply has
                // come. The rows change only when onGetCollectOK arrives.
                pullToRefreshListView.postDelayed (new Runnable() {
                    @Override public void run() {
                        pullToRefreshListView.onRefreshComplete ();
                    }
                }, 1000);
            }

            @Override public void onPullUpToRefresh() {
            }
        });

        listView.setOnMenuItemClickListener (new SwipeMenuListView.OnMenuItemClickListener() {
            @Override public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
                // Only sends the delete request; the row stays until the deleteCollectOK
                // broadcast. That broadcast removes the entry by ID rather than by this position,
                // so the right entry goes even if a refresh reordered the list in between.
                BAIM.getInstance ().deleteCollectMsg (collects.get (position).getId ());
                deleteIndex = position;
                return false;
            }
        });

        listView.setOnItemClickListener (new AdapterView.OnItemClickListener() {
            @Override public void onItemClick(AdapterView< ? > parent, View view, int position, long id) {
                Intent intent = new Intent (BACollectionActivity.this, BACollectionContentActivity.class);
                // The collect is cast to Parcelable, so BACollect must implement it or this throws
                // ClassCastException.
                intent.putExtra (BACollectionContentActivity.COLLECT_LIST, (Parcelable) collects.get (position));
                startActivity (intent);
            }
        });
    }

    @Override protected void onDestroy() {
        super.onDestroy ();
        // Unregisters only if registerBC ran, because unregistering a receiver that was never
        // registered throws IllegalArgumentException.
        if (isRegister) {
            unregisterReceiver (receiver);//注销广播
        }
        BAVoicePlayer.getInstance ().exit ();
    }
}

/*
 * Feeds a chat ListView from an ordered message list, with an id-keyed map beside it that
 * duplicate checks, lookups and removals rely on, so the two must change together. getView
 * inflates a left or right row by message direction and hands it to bindView. bindView returns
 * early for notice-style rows; otherwise it draws the sender, time header, attachments, a cached
 * content layout, selection state and send status, and for one flag bit adds a countdown that ends
 * in revocation. Attachments and content layouts are cached by message id and reused across rows,
 * while timers are tracked per row holder so that rebinding cancels them. Several mutators leave
 * notifyDataSetChanged to the caller, and a selection mode change only reaches a row when that row
 * is bound again.
 */
package com.telravo.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.AnimationDrawable;
import android.os.CountDownTimer;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.Log;
import android.util.LruCache;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.telravo.base.BABaseChatActivity;
import com.telravo.component.BAChatMsgContentLayout;
import com.telravo.data.BANoticeMsg;
import com.telravo.util.BADateUtil;
import com.telravo.util.BAImageUtil;
import com.telravo.util.BAUtil;
import com.telravo.viewholder.BAChatMsgHolder;
import com.pulltorefresh.PullToRefreshListView;
import com.bellelin.basdk.BAIM;
import com.bellelin.basdk.data.BAAttach;
import com.bellelin.basdk.data.BACollect;
import com.bellelin.basdk.data.BAGroupMsg;
import com.bellelin.basdk.data.BAMessage;
import com.bellelin.basdk.data.BANormalMsg;
import com.bellelin.basdk.data.BAUser;
import com.bellelin.basdk.databases.BADataHelper;
import com.bellelin.basdk.filetransfer.upload.BAFileULManager;
import com.bellelin.basdk.utilites.BALog;
import com.quadebex.mtym.R;
import com.quadebex.mtym.model.bean.EaseUser;
import com.quadebex.mtym.module.chat.db.UserDao;
import com.quadebex.mtym.module.contact.UserDetailActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Queue;

public class BAChatAdapter extends BaseAdapter {

    OnNoticeClickListener onNoticeClickListener;

    private static final String TAG = "BAChatAdapter";
    private Context context;
    private LinkedList<BAMessage> msgList;
    // 附件map- key-附件ID， value-附件content
    private Map<String, BAAttach> attachMap;
    // 消息附件map- key-msg id， value-msg content attachs
    private Map<String, List<BAAttach>> msgAttachMap;
    // 消息内容布局缓存map - key-消息ID， value-消息内容
    private LruCache<String, BAChatMsgContentLayout> msgAttachViewMap;
    /**
     * Maps a user id to a display name that takes priority over the stored user name;
     * setUserNickMap replaces the whole map and redraws the list.
     */
    private Map<String, String> userNickMap = new HashMap<>();
    private Map<String, BAMessage> msgMap;
    // 待撤回的阅后即焚消息队列
    private Queue<BAMessage> delMsgList = new LinkedList<BAMessage>();
    /**
     * Holds at most one timer per row holder, so when a recycled holder is bound to another
     * message, the countdown it was running for the previous message can be cancelled.
     */
    private Map<BAChatMsgHolder, CountDownTimer> holderTimerMap = new HashMap<>();
    private OnMoreClickListener moreClickListener;
    private PullToRefreshListView listview;
    /**
     * Membership is tested with contains and remove, so selection follows the messages' equals.
     * getSelecteMsgs hands out this same list, and setSelecteMsg swaps in the caller's list.
     */
    private List<BAMessage> selecteMsgs;
    /**
     * bindView acts only on 0 and 2; any other value leaves the selector and overlay as the
     * previous bind of that holder left them.
     */
    private int selecteMode = 0;
    private BACollect collect;
    private BIReplyListener replyListener;
    private BIReplyReferenceClickListener replyReferenceClickListener;

    private String revokeMsgId;


    /**
     * The collections start empty and are owned by the adapter; the list view is passed on to
     * every content layout the adapter creates.
     */
    public BAChatAdapter(Context context, PullToRefreshListView listview) {
        super();
        this.context = context;
        msgList = new LinkedList<BAMessage>();
        attachMap = new HashMap<String, BAAttach>();
        msgAttachMap = new HashMap<String, List<BAAttach>>();
        msgMap = new HashMap<String, BAMessage>();
        //最大可用内存
        int maxMemory = (int) (Runtime.getRuntime().maxMemory() / 1024);
        //缓存为最大内存的十二分之一
        int cacheSize = maxMemory / 12;
        // sizeOf counts each content layout in KB as the largest picture a bubble shows, 200 x 150
        // dp of ARGB pixels; at density 3 that is 1054 KB, so a 192 MB heap keeps 15 layouts.
        msgAttachViewMap = new LruCache<String, BAChatMsgContentLayout>(cacheSize) {
            @Override
            protected int sizeOf(String key, BAChatMsgContentLayout value) {
                return BAUtil.dp2px(context, 200) * BAUtil.dp2px(context, 150) * 4 / 1024;
            }
        };
        selecteMsgs = new ArrayList<BAMessage>();
        this.listview = listview;
    }

    public void setMoreClickListener(OnMoreClickListener moreClickListener) {
        this.moreClickListener = moreClickListener;
    }

    public void setReplyListener(BIReplyListener replyListener) {
        this.replyListener = replyListener;
    }

    public void setReplyReferenceClickListener(BIReplyReferenceClickListener replyReferenceClickListener) {
        this.replyReferenceClickListener = replyReferenceClickListener;
    }

    public String getRevokeMsgId() {
        return this.revokeMsgId;
    }

    public void setRevokeMsgId(String revokeMsgId) {
        this.revokeMsgId = revokeMsgId;
    }

    /**
     * This appends rather than replaces: incoming messages whose id is already in msgMap are
     * dropped. A null argument clears the list and msgMap.
     */
    public void setMsgList(List<BAMessage> msgList) {
        // Null is the only way to empty the adapter through this method; an empty list leaves it
        // unchanged.
        if (msgList == null) {
            this.msgList.clear();
            this.msgMap.clear();
        } else {
            List<BAMessage> ms = new ArrayList<BAMessage>();
            for (BAMessage bamessage : msgList) {
                if (!this.msgMap.containsKey(bamessage.getId()))
                    ms.add(bamessage);
            }
            // Two incoming messages that share an id not yet known are both appended, and the
            // rebuilt map keeps the later one. Nothing is notified here, so the caller must call
            // notifyDataSetChanged.
            this.msgList.addAll(ms);
            this.msgMap.clear();
            for (BAMessage bamessage : this.msgList) {
                this.msgMap.put(bamessage.getId(), bamessage);
            }
        }
    }

    public List<BAMessage> getMsgList() {
        return this.msgList;
    }

    /**
     * 设置要处理的收藏消息
     *
     * @param collect
     */
    public void setCollect(BACollect collect) {
        this.collect = collect;
    }

    /**
     * 获取要处理的收藏消息
     *
     * @return 要处理的收藏消息
     */
    public BACollect getCollect() {
        return this.collect;
    }

    /**
     * 获取附件集合
     *
     * @return 附件集合
     */
    public List<BAAttach> getLinkAttachList() {
        // Only messages whose attachments are already cached contribute, which happens when
        // bindView first shows them; the result follows display order.
        List<BAAttach> attachs = new ArrayList<BAAttach>();
        for (BAMessage msg : msgList) {
            List<BAAttach> ms = msgAttachMap.get(msg.getId());
            if (ms != null && ms.size() > 0)
                attachs.addAll(ms);
        }
        return attachs;
    }

    public void deleteAttachByRevoke(String id) {
        // Dropping the cached list makes the next bind of that message reload its attachments from
        // the database.
        this.msgAttachMap.remove(id);
    }

    /**
     * 更新附件列表中当前附件的地址
     *
     * @param attach 附件
     */
    public void setAttachListPath(BAAttach attach) {
        // Matches by attachment id and writes the path into the cached objects themselves, so
        // later binds and getLinkAttachList see the new path.
        for (BAAttach at : getLinkAttachList())
            if (attach.getId().equals(at.getId()))
                at.setPath(attach.getPath());
    }

    /**
     * 设定内容选中模式
     *
     * @param mode 0=不选择模式, 2=多选模式
     */
    public void setSelecteMode(int mode) {
        setSelecteMode(mode, null);
    }

    /**
     * The message is added at most once, and the listener is told the new mode. Rows only pick up
     * the mode on their next bind, because their click handlers capture it at bind time.
     */
    public void setSelecteMode(int mode, BAMessage msg) {
        this.selecteMode = mode;
        if (msg != null) {
            if (!selecteMsgs.contains(msg)) {
                selecteMsgs.add(msg);
            }
        }
        if (moreClickListener != null)
            moreClickListener.onMoreClick(this.selecteMode);
    }

    /**
     * 返回选中的消息列表
     *
     * @return 选中的消息列表
     */
    public List<BAMessage> getSelecteMsgs() {
        return selecteMsgs;
    }

    public boolean isEmptyMsgList() {
        return 0 == getCount();
    }

    public void setUserNickMap(Map<String, String> userNickMap) {
        this.userNickMap = userNickMap;
        notifyDataSetChanged();
    }

    public BAMessage getMsg(String bamessageID) {
        return msgMap.get(bamessageID);
    }

    public void addMsg(BAMessage bamessage) {
        // There is no duplicate check and no notify here: adding an id that is already present
        // shows it twice, while msgMap keeps the newest object.
        this.msgList.add(bamessage);
        this.msgMap.put(bamessage.getId(), bamessage);
    }

    public void addRefreshMsg(List<BAMessage> refreshMsgList) {
        if (refreshMsgList == null || refreshMsgList.size() == 0)
            return;
        // Walking backwards and inserting each item at index 0 keeps the page's own order. For
        // example, with [a, b, c] arriving and [d] already held, c, then b, then a go to the
        // front, giving [a, b, c, d]. Ids already present are skipped.
        for (int i = refreshMsgList.size() - 1; i >= 0; i--) {
            if (this.msgMap.containsKey(refreshMsgList.get(i).getId()))
                continue;
            this.msgList.add(0, refreshMsgList.get(i));
            this.msgMap.put(refreshMsgList.get(i).getId(), refreshMsgList.get(i));
        }
        notifyDataSetChanged();
    }

    public void replaceMsgList(String bamessageID, String notice) {
        if (msgList == null || bamessageID == null)
            return;
        BAMessage bamessage = null;
        // Every row with the id is swapped for a notice that carries the same id, but msgMap still
        // maps the id to the original message, so getMsg and the notice click handler get the
        // original back. Nothing is notified.
        for (int i = 0; i < msgList.size(); i++) {
            bamessage = msgList.get(i);
            if (bamessage.getId() == null)
                continue;
            if (bamessage.getId().equals(bamessageID)) {
                BANoticeMsg msg = new BANoticeMsg(notice);
                msg.setId(bamessageID);
                msgList.set(i, msg);
            }
        }
    }

    public void deleteMsgList(List<BAMessage> bamessages) {
        if (bamessages == null) {
            return;
        }
        // A message is removed from the list by equals and from the map by its id.
        for (BAMessage message : bamessages) {
            msgList.remove(message);
            msgMap.remove(message.getId());
        }
        notifyDataSetChanged();
    }

    public void deleteMsg(String id) {
        if (TextUtils.isEmpty(id)) {
            return;
        }
        // The id goes through msgMap, so an unknown id is ignored and the list entry removed is
        // the mapped object.
        BAMessage bamessage = msgMap.get(id);
        if (bamessage == null) {
            return;
        }
        msgList.remove(bamessage);
        msgMap.remove(id);
        notifyDataSetChanged();
    }

    public void clearSelecteMsgs() {
        if (selecteMsgs != null)
            selecteMsgs.clear();
    }

    /**
     * 设定已选择的消息列表
     *
     * @param selecteMsgs 已选择的消息列表
     */
    public void setSelecteMsg(List<BAMessage> selecteMsgs) {
        this.selecteMsgs = selecteMsgs;
        notifyDataSetChanged();
    }

    public void addDelMsg(BAMessage bamessage) {
        // This FIFO queue is shared with the countdown timers in bindView; when a timer finishes,
        // it revokes whatever message is at the head of the queue.
        this.delMsgList.offer(bamessage);
    }

    public BAMessage getDelMsg() {
        return this.delMsgList.poll();
    }

    @Override
    public int getCount() {
        return msgList == null ? 0 : msgList.size();
    }

    @Override
    public BAMessage getItem(int position) {
        return msgList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public int getViewTypeCount() {
        // ListView expects getItemViewType to fall in 0..1, so message directions must be 0 or 1.
        // Direction 0 inflates the left layout and any other direction inflates the right one.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        return getItem(position).getDirection();
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final BAChatMsgHolder holder;
        // ListView only hands back a convert view of the same view type, so a recycled holder
        // always matches the side of its layout.
        if (convertView == null) {

            if (getItemViewType(position) == 0) {
                convertView = LayoutInflater.from(context).inflate(R.layout.im_chat_msg_item_left, null);
            } else {
                convertView = LayoutInflater.from(context).inflate(R.layout.im_chat_msg_item_right, null);
            }
            holder = BAChatMsgHolder.init(convertView);
            convertView.setTag(holder);
        } else {
            holder = (BAChatMsgHolder) convertView.getTag();
        }

        bindView(holder, position);
        return convertView;
    }

    /**
     * Binds in a fixed order. It first resets the per-row state left by an earlier bind. Then it
     * handles three notice-only cases and an unknown sender, each of which returns early. Next
     * come the header, attachments, content, selection and status, with the countdown last. Every
     * early return happens after the old timer has been cancelled.
     */
    private void bindView(final BAChatMsgHolder holder, final int position) {

        if (null == holder) {
            return;
        }

        final BAMessage msg = getItem(position);
        // Cleared because only one notice text sets a listener again below; without this, a
        // recycled row would keep the handler from its previous message.
        holder.noticeMsgContent.setOnClickListener(null);
        CountDownTimer oldTimer = holderTimerMap.remove(holder);
        if (oldTimer != null)
            oldTimer.cancel();

        if (msg instanceof BANoticeMsg) {
            holder.noticeMsgContent.setText(((BANoticeMsg) msg).getContent());
            holder.noticeMsgContent.setVisibility(View.VISIBLE);
            holder.rlMsgAllInfo.setVisibility(View.GONE);
            holder.msgTime.setVisibility(View.GONE);
            // Only a notice whose text equals this string resource gets a click handler. msgMap is
            // read at click time, so for a row swapped by replaceMsgList it yields the original
            // message under the same id.
            if (context.getString(R.string.im_msg_revoke_self_click_edit).equals(((BANoticeMsg) msg).getContent())) {
                holder.noticeMsgContent.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (onNoticeClickListener != null) {
                            onNoticeClickListener.noticeClick(msgMap.get(msg.getId()));
                        }
                    }
                });
            }

            return;
        }

        if (BAMessage.MSG_EXT_TYPE_NOTICE.equals(msg.getMsgExtType())) {
            holder.noticeMsgContent.setText(msg.getSubject());
            holder.noticeMsgContent.setVisibility(View.VISIBLE);
            holder.rlMsgAllInfo.setVisibility(View.GONE);
            holder.msgTime.setVisibility(View.GONE);
            return;
        }

        // Status 100 is drawn like a notice, using the message subject as its text.
        if (msg.getStatus() == 100) {
            holder.noticeMsgContent.setText(msg.getSubject());
            holder.noticeMsgContent.setVisibility(View.VISIBLE);
            holder.rlMsgAllInfo.setVisibility(View.GONE);
            holder.msgTime.setVisibility(View.GONE);
            return;
        }

        // These resets undo the hiding done by an earlier notice bind of the same holder.
        holder.msgTime.setVisibility(View.VISIBLE);
        holder.noticeMsgContent.setVisibility(View.GONE);
        holder.rlMsgAllInfo.setVisibility(View.VISIBLE);
        holder.msgContainer.setVisibility(View.VISIBLE);

        final BAUser user = BADataHelper.getUserByID(context, msg.getFromID());
        // When the sender is not in the local database, the bubble and time are hidden and
        // binding stops.
        if (user == null) {
            BALog.e(TAG, " msg from id = " + msg.getFromID() + " from name = " + msg.getFromName() + "  but user not exist!!!");
            holder.rlMsgAllInfo.setVisibility(View.GONE);
            holder.msgTime.setVisibility(View.GONE);
            return;
        }

        // Bit 0x20000 of the flag shows the sign label; the 0x1000000 branch further down writes
        // to the same view and can override it.
        if ((msg.getFlag() & 0x20000) != 0) {
            holder.msgFlag.setVisibility(View.VISIBLE);
            holder.msgFlag.setText(R.string.im_text_sign);
        } else {
            holder.msgFlag.setVisibility(View.GONE);
        }

        // status
        BAIM.getInstance().fetchUserStatus(user.getID());

        if (getItemViewType(position) == 0 && msg instanceof BAGroupMsg)
            holder.msgUserName.setVisibility(View.VISIBLE);
        else
            holder.msgUserName.setVisibility(View.GONE);
        BAImageUtil.getInstance().setMemberItemPhoto(context, user, holder.msgUserPhoto);

        // set up av photo click handle
        initUserPhotoClickListener(holder, position, msg, user);

        // A nickname from userNickMap wins; an empty or missing one falls back to the stored user
        // name.
        String userName = userNickMap.get(user.getID());

        if (TextUtils.isEmpty(userName))
            userName = user.getName();

        // Long-pressing the photo of a direction 0 group message hands the sender to the activity,
        // so here the context must be a BABaseChatActivity.
        if (msg instanceof BAGroupMsg && msg.getDirection() == 0) {
            holder.msgUserPhoto.setOnLongClickListener(v -> {
                ((BABaseChatActivity) context).setEditText(user);
                return true;
            });
        }
        holder.msgUserName.setText(userName);
        long mili1 = msg.getDate(true);
        // The first row compares against 0, so its time header shows unless the status check below
        // hides it.
        long mili2 = position == 0 ? 0 : getItem(position - 1).getDate(true);
        BAMessage tempItem;
        // Type 1 uses the message as held; other types reload it from the database by id, so the
        // status tested next reflects the stored value.
        if (msg.getType() == 1) {
            tempItem = msg;
        } else {
            if (msg instanceof BANormalMsg) {
                tempItem = BADataHelper.getNormalMsgByID(context, msg.getId());
            } else {
                tempItem = BADataHelper.getGMsgByID(context, msg.getId());
            }
        }
        // For example, with the previous message at 10:00:00 and this one at 10:01:30, the gap is
        // 90 000 ms, which is over 60 000, so the time shows; a 45 s gap hides it. Status 7 always
        // hides it.
        if (tempItem.getStatus() != 7 && (mili1 - mili2) > 60 * 1000) {  //两条消息间隔大于1分钟
            String sendTime = BADateUtil.showLongTimeToStringChat(mili1);
            holder.msgTime.setText(sendTime);
            holder.msgTime.setVisibility(View.VISIBLE);
        } else {
            holder.msgTime.setVisibility(View.GONE);
        }

        // attach
        List<BAAttach> attachs = msgAttachMap.get(msg.getId());
        // Attachments are read from the database once per message id and then cached in both maps;
        // getLinkAttachList draws on this same cache.
        if (attachs == null) {
            attachs = BADataHelper.getAttachs(context, msg.getId());
            msgAttachMap.put(msg.getId(), attachs);
            for (BAAttach bAttach : attachs)
                attachMap.put(bAttach.getId(), bAttach);
        }

        // Reset first because holders are recycled. Then a direction 0 message with more than two
        // attachments, at least one of type 0 or 1, gets a 230 dp minimum width.
        holder.msgContainer.setMinimumWidth(0);
        if (msg.getDirection() == 0 && attachs.size() > 2) {
            A:
            for (BAAttach attach : attachs)
                if (attach.getType() == 0 || attach.getType() == 1) {
                    holder.msgContainer.setMinimumWidth(BAUtil.dp2px(context, 230));
                    break A;
                }
        }

        // Content layouts are cached by message id in the LRU map, so a message scrolled back into
        // view reuses its built views, while an evicted one is created and built again. Either
        // way, bindViews places it in this row's container.
        BAChatMsgContentLayout msgContent = msgAttachViewMap.get(msg.getId());
        if (msgContent == null) {
            holder.msgContent = new BAChatMsgContentLayout(context, msg, getItemViewType(position), this, listview);
            holder.msgContent.createViews();
            msgAttachViewMap.put(msg.getId(), holder.msgContent);
            holder.msgContent.bindViews(holder.msgContainer);
        } else {
            holder.msgContent = msgContent;
            holder.msgContent.bindViews(holder.msgContainer);
        }
        //内容点击事件
        initContentClickListener(holder, selecteMode, msg);

        //************选择模式******************************************************************
        if (selecteMode == 2) {
            // Multi-select disables the content views and routes taps on both the selector and the
            // overlay to the same toggle; the icon reflects current membership.
            holder.msgSelector.setVisibility(View.VISIBLE);
            if (holder.msgContent != null)
                holder.msgContent.setViewsEnabled(false);
            holder.msgSelector.setOnClickListener(v -> setSelectorBackground(holder, msg));
            if (selecteMsgs.contains(msg)) {
                holder.msgSelector.setImageResource(R.drawable.im_item_point_selected);
            } else {
                holder.msgSelector.setImageResource(R.drawable.im_item_point_unselected);
            }
            holder.vSelect.setVisibility(View.VISIBLE);
            holder.vSelect.setOnClickListener(v -> setSelectorBackground(holder, msg));
        } else if (selecteMode == 0) {
            // Mode 0 re-enables the content views and removes the overlay and its handler left
            // over from a multi-select bind.
            holder.msgSelector.setVisibility(View.GONE);
            if (holder.msgContent != null)
                holder.msgContent.setViewsEnabled(true);
            holder.vSelect.setVisibility(View.GONE);
            holder.vSelect.setOnClickListener(null);
        }
        //************选择模式结束**************************************************************

        // msg status
        holder.msgInfo.setVisibility(View.GONE);
        // Only direction 1 rows show a status, read afresh from the database. The click handler
        // and drawables are cleared first, since the holder may still carry them from a failed
        // message.
        if (msg.getDirection() == 1) {
            int status = 0;

            if (msg instanceof BANormalMsg) {
                status = BADataHelper.getNormalMsgByID(context, msg.getId()).getStatus();
            } else {
                status = BADataHelper.getGMsgByID(context, msg.getId()).getStatus();
            }
            holder.msgInfo.setOnClickListener(null);
            holder.msgInfo.setCompoundDrawables(null, null, null, null);
            setMsgStatus(holder, msg, attachs, status);
        }

        // Bit 0x1000000 shows the label and starts a countdown lasting 10 s, or 30 s when the
        // first attachment has type 2.
        if ((msg.getFlag() & 0x1000000) != 0) {
            holder.msgFlag.setVisibility(View.VISIBLE);
            holder.msgFlag.setText("密");

              BADataHelper.getAttachs(context, msg.getId());
              long cardTime = 10000l;

              if (null != attachs&& attachs.size() > 0 && attachs.get(0).getType() == 2) {
                  cardTime = 30000l;
              }

            final long finalCardTime = cardTime;

            Log.i(TAG, "bindView: getMsgExtType=" + msg.getMsgExtType());
            // Ext type "12" treats extData as a start time in ms; an unparsable value gives 0,
            // which is taken as now. For example, with a 10 000 ms limit and a start 4 000 ms ago,
            // timeUse is 4 000, so a 6 000 ms timer counts the label down by seconds.
            if ("12".equals(msg.getMsgExtType())) {
                long readTime = 0l;
                try {
                    readTime = Long.parseLong(msg.getExtData());
                } catch (Exception exception) {

                }
                long current = System.currentTimeMillis();
                final long finalReadTime = readTime == 0l ? current : readTime;

                long timeUse = current - finalReadTime;
                // The extra 1000 ms is a margin: only once more than 11 000 ms have passed on a 10
                // s limit is the message dropped from the queue and revoked at once, with no
                // timer.
                if (timeUse > finalCardTime + 1000) {
                    delMsgList.remove(msg);
                    holder.msgContent.revokeMsg(msg);
                } else {
                    CountDownTimer readTimer = new CountDownTimer(finalCardTime - timeUse, 1000) {

                        @Override
                        public void onTick(long millisUntilFinished) {

                            Log.i(TAG, msg.getSubject() + "onTick: " + (System.currentTimeMillis() - finalReadTime));
                            holder.msgFlag.setText((millisUntilFinished / 1000) + "s");

                        }

                        @Override
                        public void onFinish() {
                            Log.i(TAG, msg.getSubject() + "onFinish: " + (System.currentTimeMillis() - finalReadTime));
                            // This revokes the head of delMsgList, the queue this branch adds the
                            // message to, rather than the captured message.
                            holder.msgContent.revokeMsg(delMsgList.poll());
                        }
                    }.start();
                    // Registered so that the next bind of this holder cancels it; the message
                    // joins the queue only once.
                    holderTimerMap.put(holder, readTimer);
                    if (!delMsgList.contains(msg))
                        delMsgList.add(msg); //用于清除 读消息
                }
            } else {
                // For other ext types, the full-length timer is built but not started here. It is
                // handed to the content layout and registered for cancellation in the same way.
                CountDownTimer countDownTimer = new CountDownTimer(finalCardTime, 1000) {
                    @Override
                    public void onTick(long l) {
                        Log.i(TAG, msg.getSubject() + "onTick: " + (System.currentTimeMillis()));
                        holder.msgFlag.setText((l / 1000) + "s");
                    }

                    @Override
                    public void onFinish() {
                        Log.i(TAG, msg.getSubject() + "onFinish: " + (System.currentTimeMillis()));
                        holder.msgContent.revokeMsg(delMsgList.poll());
                    }
                };

                holder.msgContent.setCountDownTimer(countDownTimer);
                holderTimerMap.put(holder, countDownTimer);
            }

        }
    }

    public void setOnNoticeClickListener(OnNoticeClickListener onNoticeClickListener) {
        this.onNoticeClickListener = onNoticeClickListener;
    }

    /**
     * In multi-select, a photo tap toggles the message. Otherwise only direction 0 rows react,
     * opening the detail page of the user found by the sender's login.
     */
    private void initUserPhotoClickListener(final BAChatMsgHolder holder, final int position, final BAMessage msg, final BAUser user) {
        holder.msgUserPhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (selecteMode == 2)
                    setSelectorBackground(holder, msg);
                else if (getItemViewType(position) == 0) {
                    EaseUser userByJobNumber = UserDao.getUserByJobNumber(user.getLogin());
                    UserDetailActivity.show(context, userByJobNumber);
                }
            }
        });
    }

    /**
     * The mode is captured at bind time, so after a mode change the handler keeps its old
     * behaviour until the row is bound again.
     */
    private void initContentClickListener(final BAChatMsgHolder holder, final int selecte_mode, final BAMessage msg) {

        holder.llContentContainer.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (selecte_mode == 2)
                    setSelectorBackground(holder, msg);

            }
        });

    }


    /**
     * Statuses other than 7, 1, 0, 2 and 3 leave msgInfo as bindView set it, which is hidden.
     */
    private void setMsgStatus(BAChatMsgHolder holder, final BAMessage msg, final List<BAAttach> attachList, int status) {
        switch (status) {
            // Status 7 shows an animated drawable that is started straight away.
            case 7:
                holder.msgInfo.setVisibility(View.VISIBLE);
                holder.msgInfo.setText("");
                AnimationDrawable d = (AnimationDrawable) BAUtil.getBoundedDrawable(context, R.drawable.im_custom_progress_samll_dialog);
                holder.msgInfo.setCompoundDrawables(d, null, null, null);
                d.start();
                break;
            case 1:

                // Only type 0 one-to-one messages show the not-read text, and not when the
                // receivers string equals the sender's id.
                if (msg.getType() == 0 && msg instanceof BANormalMsg) {
                    BANormalMsg normalMsg = (BANormalMsg) msg;
                    if (!normalMsg.getReceivers().equals(normalMsg.getFromID())) {
                        holder.msgInfo.setText(R.string.im_text_not_read);
                        holder.msgInfo.setVisibility(View.VISIBLE);
                    }

                }
                break;

            case 0:
                holder.msgInfo.setVisibility(View.GONE);
                break;
            // Status 2 shows the failure icon; a tap asks for confirmation before the message is
            // resent.
            case 2:
                holder.msgInfo.setVisibility(View.VISIBLE);
                holder.msgInfo.setText("");
                holder.msgInfo.setCompoundDrawables(BAUtil.getBoundedDrawable(context,
                        R.drawable.im_msg_send_failed), null, null, null);
                holder.msgInfo.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        new AlertDialog.Builder(context).setMessage(R.string.im_resend_this_message)
                                .setPositiveButton(R.string.im_text_re_send,
                                        new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                // The status is set to 7 and persisted before
                                                // anything is sent, so a rebind in the meantime
                                                // shows the progress drawable.
                                                holder.msgInfo.setVisibility(View.GONE);
                                                msg.setStatus(7);
                                                if (msg instanceof BANormalMsg)
                                                    BADataHelper.updateNormalMsgStatus(context, msg.getId(), msg.getStatus());
                                                else
                                                    BADataHelper.updateGroupMsgStatus(context, msg.getId(), msg.getStatus());

                                                // Each attachment of type 0, 2 or 3 is queued for
                                                // upload with the content layout's listener, and the
                                                // direct send is skipped. Only with none of these is
                                                // the message sent and the status now stored in the
                                                // database copied back.
                                                boolean isSend = true;
                                                for (BAAttach attach : attachList) {
                                                    if (attach.getType() == 0
                                                            || attach.getType() == 2 || attach.getType() == 3) {
                                                        isSend = false;
                                                        BAFileULManager.getInstance().addUploadAttach(attach, holder.msgContent.getUldListener());
                                                        notifyDataSetChanged();
                                                    }
                                                }
                                                if (isSend) {
                                                    if (msg instanceof BANormalMsg) {
                                                        BAIM.getInstance().sendNormalMessage(msg.getId());
                                                        msg.setStatus(BADataHelper.getNormalMsgByID(context, msg.getId()).getStatus());
                                                    } else {
                                                        BAIM.getInstance().sendGroupMessage(msg.getId());
                                                        msg.setStatus(BADataHelper.getGMsgByID(context, msg.getId()).getStatus());
                                                    }
                                                    notifyDataSetChanged();
                                                }

                                            }
                                        }).setNegativeButton(R.string.im_text_cancel, null).show();
                    }
                });
                break;
            case 3:
                holder.msgInfo.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Toggles membership and the icon on this row directly, without notifying, so other rows are
     * not redrawn.
     */
    private void setSelectorBackground(BAChatMsgHolder holder, BAMessage msg) {
        if (selecteMsgs.contains(msg)) {
            selecteMsgs.remove(msg);
            holder.msgSelector.setImageResource(R.drawable.im_item_point_unselected);
        } else {
            selecteMsgs.add(msg);
            holder.msgSelector.setImageResource(R.drawable.im_item_point_selected);
        }

    }

    /**
     * The adapter passes itself into each content layout it creates. This forwarder and reference
     * do nothing when no listener has been set.
     */
    public void replyMsg(BAMessage msg) {
        if (this.replyListener != null) {
            this.replyListener.reply(msg);
        }
    }

    public void reference(String id) {
        if (this.replyReferenceClickListener != null) {
            this.replyReferenceClickListener.reference(id);
        }
    }


    /**
     * Receives the message chosen for a reply through replyMsg.
     */
    public interface BIReplyListener {
        void reply(BAMessage msg);

    }

    /**
     * Receives the id passed to reference.
     */
    public interface BIReplyReferenceClickListener {
        void reference(String id);

    }

    /**
     * Receives the message that msgMap holds under a clickable notice's id.
     */
    public interface OnNoticeClickListener {
        void noticeClick(BAMessage bamessage);
    }

    /**
     * Told the mode each time setSelecteMode runs.
     */
    public interface OnMoreClickListener {
        void onMoreClick(int selecteMode);
    }
}

/*
 * Builds one row of the calendar list as a FrameLayout whose layout depends on the data object.
 * The row can be a date header, an @-mention notice, or a general entry such as a task, memo,
 * meeting, system notice, approval or information item. The constructor picks the layout and
 * records it in state. bind then fills the visible text and icons. bindSlideMenu stores the
 * object, its id and a type number, and wires click handlers according to state. Those handlers
 * either open a detail screen from the current activity, or ask for confirmation and pass id and
 * type to the CalendarListener for deletion, then collapse mSlideView.
 */
package com.quadebex.mtym.module.calendar.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.util.ToastUtils;
import com.prilevex.AppContext;
import com.prilevex.controls.ImageFrame;
import com.quadebex.mtym.R;
import com.quadebex.mtym.common.constant.RequestCode;
import com.quadebex.mtym.common.tools.UrlTools;
import com.quadebex.mtym.common.utils.ActivitysManager;
import com.quadebex.mtym.common.widget.SlideView;
import com.quadebex.mtym.model.bean.CalendarMeeting;
import com.quadebex.mtym.model.bean.CalendarMemos;
import com.quadebex.mtym.model.bean.InformationDetails;
import com.quadebex.mtym.model.bean.NoticeAtme;
import com.quadebex.mtym.model.bean.NoticeSystem;
import com.quadebex.mtym.model.bean.Task;
import com.quadebex.mtym.module.approval.detail.ApprovalDetailActivity;
import com.quadebex.mtym.module.approval.model.bean.ApplyApprovalDetail;
import com.quadebex.mtym.module.calendar.CreateMemoActivity;
import com.quadebex.mtym.module.dynamics.DynamicDetailActivity;
import com.quadebex.mtym.module.information.InformationCommentActivity;
import com.quadebex.mtym.module.information.InformationDetailsActivity;
import com.quadebex.mtym.module.metting.activity.DaiQueRenActivity;
import com.quadebex.mtym.module.notice.NoticeDetailActivity;
import com.quadebex.mtym.module.notice.NoticePunchoutActivity;
import com.quadebex.mtym.module.report.ReportDetailActivity;
import com.quadebex.mtym.module.supervise.detail.QuestionDetailActivity;
import com.quadebex.mtym.module.task.TaskDetailActivity;

import java.util.ArrayList;

public class CalendarItem extends FrameLayout {
    /**
     * Receives delete requests from the confirm dialog; it must be set through setListener before
     * a deletion is confirmed, because the dialog calls it without a null check.
     */
    public CalendarListener listener;
    /**
     * Slide menu wrapping this row, assigned from outside. bind collapses it when its status is 2,
     * and every click handler calls shrink() on it directly, so it must be non-null before any
     * handler fires.
     */
    public SlideView mSlideView;

    /**
     * Layout kind chosen in the constructor: 1 for a date header, 2 for a general entry, 3 for an
     * @-mention. bindSlideMenu wires clicks only for 2 and 3.
     */
    private int state;
    private TextView titleTextView;
    /**
     * timeTextView and remindImageView are assigned only by initView, so they stay null for header
     * and @-mention rows; this is why bind checks them before use in the task and memo branches.
     */
    private TextView timeTextView;
    private ImageView remindImageView;

    /**
     * Views of the @-mention layout, assigned only by initAtMeView, so they are null in the other
     * states.
     */
    private ImageFrame headImg;
    private TextView atName;
    private TextView atTitle;
    private TextView atConetet;
    private TextView atTime;

    //点击删除用到的变量***************************************************
    // 1 = 任务 2 = 备忘录 3 = 会议
    private String id;
    /**
     * bindSlideMenu also sets 4 for a system notice, 5 for an approval, 6 for an @-mention and 7
     * for an information item; the matching object field below keeps the bound item for the click
     * handlers.
     */
    private int type;
    private NoticeSystem notice;
    private CalendarMeeting meetingOrder;
    private CalendarMemos memo;
    private Task task;
    private NoticeAtme commentat;
    private InformationDetails informationDetail;
    private ApplyApprovalDetail apply;
    //******************************************************************

    public CalendarItem(Context context, Object object, ArrayList<Object> dates) {
        super(context);

        // An object whose toString() appears in dates is treated as a date header, even if it is
        // not a String. Otherwise a NoticeAtme gets the @-mention layout and every other object
        // gets the general item layout. Each inflate attaches to this view, so the following
        // findViewById calls search the inflated children.
        if (dates.contains(object.toString())) {                                                                //如果是Title事 显示时间 体
            LayoutInflater.from(context).inflate(R.layout.view_calendar_title_item, this, true);
            titleTextView = (TextView) findViewById(R.id.view_calendar_title);
            setState(1);
        } else {
            if (object instanceof NoticeAtme) {
                LayoutInflater.from(context).inflate(R.layout.view_calendar_noticeatme, this, true);
                initAtMeView();
                setState(3);
            } else {
                LayoutInflater.from(context).inflate(R.layout.view_calendar_item, this, true);      //非Title事 认为是任务
                initView();
                setState(2);
            }
        }

    }

    private void setState(int i) {
        state = i;
    }

    /**
     * The value is fixed once the constructor has run, since setState is private and called only
     * there.
     */
    public int getState() {
        return state;
    }

    private void initAtMeView() {
        headImg = (ImageFrame) findViewById(R.id.touxiangimageFrame);
        atName = (TextView) findViewById(R.id.atme_name);
        atTitle = (TextView) findViewById(R.id.atme_title);
        atConetet = (TextView) findViewById(R.id.atme_content);
        atTime = (TextView) findViewById(R.id.atme_time);
    }

    private void initView() {
        this.remindImageView = (ImageView) findViewById(R.id.view_calendar_remind);
        this.timeTextView = (TextView) findViewById(R.id.view_calendar_time);
        this.titleTextView = (TextView) findViewById(R.id.view_calendar_title);
    }

    /**
     * Callers pass an object that fits the layout this row was built with. The meeting, notice,
     * approval and information branches use remindImageView, and the @-mention branch uses the at*
     * views, without null checks.
     */
    public void bind(Object object) {
        if (object instanceof Task) {
            Task task = (Task) object;
            titleTextView.setText(task.title);

            if (timeTextView != null && task.endtime != null) {
                // Takes characters 11 to 15 of endtime as the clock time and parses the first two
                // as the hour; '09:30' is labelled 上午 (morning) and '14:05' 下午 (afternoon). A
                // string shorter than 16 characters throws StringIndexOutOfBoundsException, and
                // non-digit hour characters throw NumberFormatException.
                String time = task.endtime.substring(11, 16);
                int hour = Integer.parseInt(time.substring(0, 2));
                if (hour < 12) timeTextView.setText("上午" + "  " + time);
                else timeTextView.setText("下午" + "  " + time);
            }

            if (remindImageView != null) {
                remindImageView.setVisibility(View.VISIBLE);
                // An empty remindmsg or the text 不提醒 (no reminder) shows ico_remind; any other
                // message shows ico_reminded.
                if (TextUtils.isEmpty(task.remindmsg)) {
                    remindImageView.setImageResource(R.drawable.ico_remind);
                } else {
                    if (task.remindmsg.equals("不提醒")) {
                        remindImageView.setImageResource(R.drawable.ico_remind);
                    } else {
                        remindImageView.setImageResource(R.drawable.ico_reminded);
                    }
                }
            }
        } else if (object instanceof CalendarMemos) {
            CalendarMemos memo = (CalendarMemos) object;
            titleTextView.setText(memo.title);

            // Same time parsing and morning/afternoon labelling as the task branch, applied to
            // memo.endtime.
            if (timeTextView != null && memo.endtime != null) {
                String time = memo.endtime.substring(11, 16);
                int hour = Integer.parseInt(time.substring(0, 2));
                if (hour < 12) timeTextView.setText("上午" + "  " + time);
                else timeTextView.setText("下午" + "  " + time);
            }

            if (remindImageView != null) {
                remindImageView.setVisibility(View.VISIBLE);
                if (TextUtils.isEmpty(memo.remindmsg)) {
                    remindImageView.setImageResource(R.drawable.ico_remind);
                } else {
                    if (memo.remindmsg.equals("不提醒")) {
                        remindImageView.setImageResource(R.drawable.ico_remind);
                    } else {
                        remindImageView.setImageResource(R.drawable.ico_reminded);
                    }
                }
            }
        } else if (object instanceof CalendarMeeting) {
            remindImageView.setVisibility(View.GONE);
            CalendarMeeting meetingOrder = (CalendarMeeting) object;
            titleTextView.setText(meetingOrder.meetingtitle);

            if (timeTextView != null) {
                // Skips the first five characters of starttime and shows the next eleven (indices
                // 5 to 15) without a morning/afternoon label. starttime must be non-null and at
                // least 16 characters long. The notice, approval and information branches cut
                // createtime the same way.
                String time = meetingOrder.starttime.substring(5, 16);
                timeTextView.setText(time);
            }
        } else if (object instanceof NoticeSystem) {
            remindImageView.setVisibility(View.GONE);
            NoticeSystem notice = (NoticeSystem) object;
            titleTextView.setText(notice.title);

            if (timeTextView != null) {
                String time = notice.createtime.substring(5, 16);
                timeTextView.setText(time);
            }
        } else if (object instanceof ApplyApprovalDetail) {
            remindImageView.setVisibility(View.GONE);
            ApplyApprovalDetail apply = (ApplyApprovalDetail) object;
            titleTextView.setText(apply.flowname);

            if (timeTextView != null) {
                String time = apply.createtime.substring(5, 16);
                timeTextView.setText(time);
            }
        } else if (object instanceof NoticeAtme) {
            NoticeAtme noticeAtme = (NoticeAtme) object;
            atConetet.setText(noticeAtme.content);
            atName.setText(noticeAtme.createname);
            // The avatar is loaded into the ImageFrame's source from createurl. The URL and the
            // image suffix are both derived from that same value through UrlTools.
            headImg.getSource().setImageUrl(UrlTools.urlAppend(noticeAtme.createurl), UrlTools.getImageSuffix(noticeAtme.createurl));
            if (atTime != null) {
                String time = noticeAtme.createtime.substring(5, 16);
                atTime.setText(time);
            }

            // Maps moduletype to the module name shown in the title. A moduletype with no match
            // leaves suffix empty, so the highlighted span below covers no characters.
            String suffix = "";
            if (noticeAtme.moduletype == 7) suffix = "外出打卡";
            if (noticeAtme.moduletype == 1) suffix = "动态";
            if (noticeAtme.moduletype == 3) suffix = "日报";
            if (noticeAtme.moduletype == 4) suffix = "周报";
            if (noticeAtme.moduletype == 5) suffix = "资讯";
            if (noticeAtme.moduletype == 6) suffix = "工作报告";
            if (noticeAtme.moduletype == 2) suffix = "任务";
            if (noticeAtme.moduletype == 11) suffix = "群组动态";
            if (noticeAtme.moduletype == 8) suffix = "问题反映";

            SpannableString ss = new SpannableString("在" + suffix + "中@你");
            // The span runs from index 1, just after 在, to suffix.length() + 1, so it colours
            // exactly the module name; for 动态 (length 2) it covers indices 1 and 2.
            // SPAN_EXCLUSIVE_EXCLUSIVE keeps it from growing when text is inserted at its edges.
            ss.setSpan(new ForegroundColorSpan(Color.rgb(0, 162, 210)), 1, suffix.length() + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            atTitle.setText(ss);
        } else if (object instanceof InformationDetails) {
            remindImageView.setVisibility(View.GONE);
            InformationDetails informationDetail = (InformationDetails) object;
            titleTextView.setText(informationDetail.title);

            if (timeTextView != null) {
                String time = informationDetail.createtime.substring(5, 16);
                timeTextView.setText(time);
            }
        } else if (object instanceof String) {
            // Header rows built from a String end up here, and the text is shown as is.
            titleTextView.setText(object.toString());
        } else {
            // Any other type only shows a long toast and leaves the views as they were.
            ToastUtils.showLong("我就是会议，接口错了");
        }
        // Runs after every branch, so a row bound while its slide menu has status 2 is collapsed.
        if (mSlideView != null && mSlideView.status == 2) {
            mSlideView.shrink();
        }
    }

    /**
     * Remembers the object, its id and a type number for the click handlers, then attaches
     * listeners according to the layout kind; header rows (state 1) get none. An object of another
     * type leaves id, type and the stored objects from any earlier call unchanged.
     */
    public void bindSlideMenu(Object object) {
        if (object instanceof Task) {
            Task task = (Task) object;
            id = task.id;
            type = 1;
            this.task = task;
        } else if (object instanceof CalendarMemos) {
            CalendarMemos memo = (CalendarMemos) object;
            id = memo.id;
            type = 2;
            this.memo = memo;
        } else if (object instanceof CalendarMeeting) {
            CalendarMeeting meetingOrder = (CalendarMeeting) object;
            id = meetingOrder.id;
            type = 3;
            this.meetingOrder = meetingOrder;
        } else if (object instanceof NoticeSystem) {
            NoticeSystem notice = (NoticeSystem) object;
            id = notice.id;
            type = 4;
            this.notice = notice;
        } else if (object instanceof ApplyApprovalDetail) {
            ApplyApprovalDetail apply = (ApplyApprovalDetail) object;
            id = apply.id;
            type = 5;
            this.apply = apply;
        } else if (object instanceof NoticeAtme) {
            NoticeAtme commentat = (NoticeAtme) object;
            id = commentat.id;
            type = 6;
            this.commentat = commentat;
        } else if (object instanceof InformationDetails) {
            InformationDetails informationDetail = (InformationDetails) object;
            id = informationDetail.id;
            type = 7;
            this.informationDetail = informationDetail;
        }

        // General rows: both the update button and the row body open the detail screen through
        // clickNotAteMe.
        if (getState() == 2) {
            findViewById(R.id.view_calendar_item_update).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    clickNotAteMe();
                }
            });
            // Tasks (type 1) hide the delete button. Both branches set the visibility, so the
            // button never keeps the value from an earlier binding.
            if (type == 1) {
                findViewById(R.id.view_calendar_item_delete).setVisibility(View.GONE);
            } else {
                findViewById(R.id.view_calendar_item_delete).setVisibility(View.VISIBLE);
            }
            findViewById(R.id.view_calendar_item_delete).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Deletion needs confirmation. Only the positive button calls listener.delete,
                    // and it reads id and type when pressed, so it uses the latest values stored
                    // by bindSlideMenu.
                    AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                    builder.setMessage("确定删除吗?");
                    builder.setTitle("提示");
                    builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            listener.delete(id, type);//回调需要删除ID
                        }
                    });
                    builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    builder.create().show();
                    // Collapses the slide menu as soon as the dialog is shown, without waiting for
                    // the user's choice.
                    mSlideView.shrink();
                }
            });
            findViewById(R.id.view_calendar_RealativeLayout).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    clickNotAteMe();
                }
            });
        }
        // @-mention rows: both the row and the update button open the mentioned item through
        // clickAteMe.
        if (getState() == 3) {
            findViewById(R.id.calendar_atme).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    clickAteMe();
                }
            });

            findViewById(R.id.view_calendar_item_update).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    clickAteMe();
                }
            });
        }
    }

    /**
     * Opens the detail screen for the stored type from the app's current activity. Most types use
     * request code 1008 and approvals use 5. Type 6 and an unset type open nothing, but the slide
     * menu is collapsed in every case.
     */
    private void clickNotAteMe() {
        if (type == 1) {
            // Tasks and memos pass the whole object in a Bundle. Meetings, notices, approvals and
            // information items pass only their id.
            Bundle bundle = new Bundle();
            bundle.putSerializable("task", task);
            ActivitysManager.start(AppContext.getCurrentActivity(), TaskDetailActivity.class, bundle, 1008);
        } else if (type == 2) {
            Bundle bundle = new Bundle();
            bundle.putSerializable("memo", memo);
            ActivitysManager.start(AppContext.getCurrentActivity(), CreateMemoActivity.class, bundle, 1008);
        } else if (type == 3) {
            DaiQueRenActivity.show(AppContext.getCurrentActivity(), meetingOrder.id, 1008);
        } else if (type == 4) {
            NoticeDetailActivity.show(AppContext.getCurrentActivity(), notice.id, false, 1008);
        } else if (type == 5) {
            ApprovalDetailActivity.show(AppContext.getCurrentActivity(), apply.id, 5);
        } else if (type == 7) {
            InformationDetailsActivity.show(AppContext.getCurrentActivity(), informationDetail.id, 1008);
        }
        mSlideView.shrink();
    }

    /**
     * Chooses the target screen from commentat.moduletype and passes baseid, not the notice's own
     * id, as the key. The checks are separate ifs, but each compares the same single value, so at
     * most one screen opens. Types 3, 4 and 11 have labels in bind but open nothing here.
     * commentat is read without a null check, so bindSlideMenu must have stored a NoticeAtme
     * first.
     */
    private void clickAteMe() {
        //外出打卡
        if (commentat.moduletype == 7) {
            Bundle bundle = new Bundle();
            bundle.putString("id", commentat.baseid);
            ActivitysManager.start(AppContext.getCurrentActivity(), NoticePunchoutActivity.class, bundle);
        }
        //动态
        if (commentat.moduletype == 1) {
            Bundle bundle = new Bundle();
            bundle.putString("dynamic_id", commentat.baseid);
            ActivitysManager.start(AppContext.getCurrentActivity(), DynamicDetailActivity.class, bundle,
                    RequestCode.DYNAMIC_DETAIL);
        }
        //资讯
        if (commentat.moduletype == 5) {
            Bundle bundle = new Bundle();
            bundle.putString("information_details", commentat.baseid);
            ActivitysManager.start(AppContext.getCurrentActivity(), InformationCommentActivity.class, bundle,
                    1017);
        }
        //报告
        if (commentat.moduletype == 6) {
            Bundle bundle = new Bundle();
            bundle.putString("work_report", commentat.baseid);
            ActivitysManager.start(AppContext.getCurrentActivity(), ReportDetailActivity.class, bundle,
                    1017);
        }
        //任务
        if (commentat.moduletype == 2) {
            // Builds a minimal Task that holds only id, creator and isfinish "0".
            // TaskDetailActivity receives it under the same "task" key that clickNotAteMe uses for
            // full tasks.
            Task task = new Task();
            task.id = commentat.baseid;
            task.createid = commentat.createid;
            task.isfinish = "0";
            Bundle bundle = new Bundle();
            bundle.putSerializable("task", task);
            ActivitysManager.start(AppContext.getCurrentActivity(), TaskDetailActivity.class, bundle,
                    1008);
        }
        //问题反映
        if (commentat.moduletype == 8) {
            Bundle bundle = new Bundle();
            bundle.putString("id", commentat.baseid);
            ActivitysManager.start(AppContext.getCurrentActivity(), QuestionDetailActivity.class, bundle);
        }
        mSlideView.shrink();
    }

    public void setListener(CalendarListener listener) {
        this.listener = listener;
    }

    /**
     * Implemented by the list's owner to remove an entry; type follows the numbering of the type
     * field.
     */
    public interface CalendarListener {
        public void delete(String id, int type);
    }
}

/*
 * Fills the header of a report detail screen from a ReportDetail. The constructor inflates the
 * layout, wires the copy-section toggle and looks up the two voice buttons. bindView must be
 * called next: it stores the Activity in mContext and fills the title, the date, the approval
 * icon, the HTML summary and plan, the section labels, the approver and cc names and one row per
 * attachment. It ends by handing the comment list to updateComments, which callers can also call
 * alone to refresh that section. Attachment taps open a local preview for decodable images and
 * FileActivity otherwise.
 */
package com.quadebex.mtym.module.report.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prilevex.AppContext;
import com.prilevex.operations.PreviewOperation;
import com.quadebex.mtym.R;
import com.quadebex.mtym.base.support.SpeechActivity;
import com.quadebex.mtym.common.tools.HtmlTool;
import com.quadebex.mtym.common.tools.Tools;
import com.quadebex.mtym.common.utils.ActivitysManager;
import com.quadebex.mtym.common.widget.VoiceReadButton;
import com.quadebex.mtym.model.bean.NoticeFile;
import com.quadebex.mtym.model.bean.ReportComment;
import com.quadebex.mtym.model.bean.ReportDetail;
import com.quadebex.mtym.model.bean.WorkReport;
import com.quadebex.mtym.module.notice.FileActivity;
import com.quadebex.mtym.module.notice.listener.DoubleClickListener;

import java.io.File;
import java.util.ArrayList;

public class ReportDetailHeadView extends LinearLayout {

    /**
     * Null until bindView runs. The label lookups and the double-tap and attachment handlers read
     * it, so those need bindView to have been called first.
     */
    private Activity mContext;

    public ReportDetailHeadView(Context context) {
        super(context);
        initView(context);
    }

    private void initView(Context context) {
        setOrientation(LinearLayout.VERTICAL);
        setBackgroundResource(android.R.color.white);
        // These are AbsListView's own params type, which an AbsListView requires for the child
        // views it holds.
        setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.MATCH_PARENT));
        LayoutInflater.from(context).inflate(R.layout.view_report_detail_head, this);
        ((TextView) findViewById(R.id.report_item_close)).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // isShowCopy starts true, so the first tap takes this branch: it hides Layout_copy
                // and View_line and relabels the button with approval_open.
                if (isShowCopy) {
                    isShowCopy = false;
                    ((TextView) findViewById(R.id.report_item_close)).setText(getContext().getString(R.string.approval_open));
                    ((RelativeLayout) findViewById(R.id.Layout_copy)).setVisibility(GONE);
                    findViewById(R.id.View_line).setVisibility(GONE);
                } else {
                    isShowCopy = true;
                    ((TextView) findViewById(R.id.report_item_close)).setText(getContext().getString(R.string.approval_stop));
                    ((RelativeLayout) findViewById(R.id.Layout_copy)).setVisibility(View.VISIBLE);
                    findViewById(R.id.View_line).setVisibility(View.VISIBLE);
                }
            }
        });

        // Looked up once here so bindView can hand each button its text without searching again.
        mVoiceReadButton1 = (VoiceReadButton) findViewById(R.id.voice_read1);
        mVoiceReadButton2 = (VoiceReadButton) findViewById(R.id.voice_read2);
    }

    private VoiceReadButton mVoiceReadButton1, mVoiceReadButton2;

    /**
     * Tracks whether the copy section is currently shown. Only the report_item_close handler reads
     * or changes it.
     */
    private Boolean isShowCopy = true;

    @SuppressLint({"InflateParams", "DefaultLocale"})
    public void bindView(Activity activity, final ReportDetail reportDetail) {
        mContext = activity;
        // With no workpaper, the title, date, summary, plan and section labels are all left as the
        // layout inflated them. The name lists and attachments below are still bound.
        if (reportDetail.workpaper != null) {
            ((TextView) findViewById(R.id.report_item_title)).setText(reportDetail.workpaper.papername);
            ((TextView) findViewById(R.id.activity_report_detail_date)).setText(Tools.formatDate(reportDetail.workpaper.createtime) + " " + reportDetail.workpaper.weekday);

            ImageView iv_judge = (ImageView) findViewById(R.id.iv_judge);
            // The judge row and View_copy are only made visible when applyInfo is present.
            // Otherwise they keep their layout visibility.
            if (reportDetail.workpaper.applyInfo != null) {
                findViewById(R.id.Layout_judge).setVisibility(VISIBLE);
                findViewById(R.id.View_copy).setVisibility(VISIBLE);
                // Only the result strings "0", "1" and "2" pick an icon. Any other value leaves
                // iv_judge as it was.
                switch (reportDetail.workpaper.applyInfo.getResult()) {
                    case "0":
                        iv_judge.setImageResource(R.drawable.ico_nothrough_small);
                        break;
                    case "1":
                        iv_judge.setImageResource(R.drawable.ico_through_small);
                        break;
                    case "2":
                        iv_judge.setImageResource(R.drawable.ico_through_);
                        break;
                }

            }
            ((WebView) findViewById(R.id.wv_report_detail_summary)).loadDataWithBaseURL(null, reportDetail.workpaper.summary, "text/html", "utf-8", null);
            // The same getCompleteHtml output is used for the voice button and for the double-tap
            // screen, so both work from the same text.
            mVoiceReadButton1.setReadString(HtmlTool.getCompleteHtml(reportDetail.workpaper.summary));
            ((WebView) findViewById(R.id.wv_report_detail_summary)).setOnTouchListener(new DoubleClickListener() {
                @Override
                public void onDoubleClick(View v) {

                    // A new Bundle is made per double tap and carries the summary under "content"
                    // for SpeechActivity.
                    Bundle bundle = new Bundle();
                    bundle.putString("content", HtmlTool.getCompleteHtml(reportDetail.workpaper.summary));
                    ActivitysManager.start(mContext, SpeechActivity.class, bundle);
                }
            });
            ((WebView) findViewById(R.id.wv_report_detail_plan)).loadDataWithBaseURL(null, reportDetail.workpaper.plan, "text/html", "utf-8", null);
            mVoiceReadButton2.setReadString(HtmlTool.getCompleteHtml(reportDetail.workpaper.plan));
            ((WebView) findViewById(R.id.wv_report_detail_plan)).setOnTouchListener(new DoubleClickListener() {
                @Override
                public void onDoubleClick(View v) {
                    Bundle bundle = new Bundle();
                    bundle.putString("content", HtmlTool.getCompleteHtml(reportDetail.workpaper.plan));
                    ActivitysManager.start(mContext, SpeechActivity.class, bundle);
                }
            });
            // papertype picks the plan and summary labels. Types 1 to 3 set both, while type 4
            // sets only the summary label and hides the plan label row. Any other value keeps the
            // layout's labels.
            if (reportDetail.workpaper.papertype == 1) {
                ((TextView) findViewById(R.id.activity_report_detail_plan_l)).setText(mContext.getString(R.string.plan_tomorrow));
                ((TextView) findViewById(R.id.activity_report_detail_summary_l)).setText(mContext.getString(R.string.summary_today));
            } else if (reportDetail.workpaper.papertype == 2) {
                ((TextView) findViewById(R.id.activity_report_detail_plan_l)).setText(mContext.getString(R.string.plan_next_week));
                ((TextView) findViewById(R.id.activity_report_detail_summary_l)).setText(mContext.getString(R.string.summary_week));
            } else if (reportDetail.workpaper.papertype == 3) {
                ((TextView) findViewById(R.id.activity_report_detail_plan_l)).setText(mContext.getString(R.string.plan_next_month));
                ((TextView) findViewById(R.id.activity_report_detail_summary_l)).setText(mContext.getString(R.string.summary_month));
            } else if (reportDetail.workpaper.papertype == 4) {
                ((TextView) findViewById(R.id.activity_report_detail_summary_l)).setText(mContext.getString(R.string.summary_today));
                findViewById(R.id.activity_report_detail_tomorrow_plan_l).setVisibility(GONE);
            }
        }

        // Names are joined with "、" before every entry but the first, so users A, B and C show as
        // "A、B、C". A null or empty list leaves the text view untouched.
        if (reportDetail.approverusers != null && !reportDetail.approverusers.isEmpty()) {
            StringBuilder sb = new StringBuilder();
            for (int j = 0; j < reportDetail.approverusers.size(); j++) {
                if (j != 0)
                    sb.append("、");
                sb.append(reportDetail.approverusers.get(j).username);
            }
            ((TextView) findViewById(R.id.activity_report_detail_approval)).setText(sb.toString());
        }
        // Same joining as for approvers, applied to the cc users.
        if (reportDetail.ccusers != null && !reportDetail.ccusers.isEmpty()) {
            StringBuilder sb = new StringBuilder();
            for (int j = 0; j < reportDetail.ccusers.size(); j++) {
                if (j != 0)
                    sb.append("、");
                sb.append(reportDetail.ccusers.get(j).username);
            }
            ((TextView) findViewById(R.id.activity_report_detail_cc)).setText(sb.toString());
        }

        // 添加附件
        ((LinearLayout) findViewById(R.id.activity_report_detail_attach_lr)).removeAllViews();
        // The container was emptied just above, so calling bindView again replaces the attachment
        // rows instead of stacking duplicates.
        if (reportDetail.workpaperAnnexs != null && !reportDetail.workpaperAnnexs.isEmpty()) {
            for (int i = 0; i < reportDetail.workpaperAnnexs.size(); i++) {
                // Inflated with no parent, so the row root's layout attributes are dropped and
                // addView gives it default LinearLayout params.
                View mView = LayoutInflater.from(mContext).inflate(R.layout.view_attachment, null);
                ((RelativeLayout) mView.findViewById(R.id.Layout_attachment)).setTag(i);
                ((RelativeLayout) mView.findViewById(R.id.Layout_attachment)).setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The loop variable changes on each pass and cannot be captured by the
                        // handler, so the row's index is stored as its tag and read back here.
                        final int i = Integer.parseInt(v.getTag().toString());
                        String filePath = reportDetail.workpaperAnnexs.get(i).fileurl;
                        // Takes the text after the last '/'. For example, "files/2/plan.pdf" gives
                        // "plan.pdf", and a URL with no '/' gives the whole string, since -1 + 1
                        // is 0.
                        String fileName = filePath.substring(filePath.lastIndexOf("/") + 1);
                        String mPath = AppContext.getStorageResolver().getDownloadedFilePath("", "");
                        // Cuts the resolved path just before "Downloads/" and appends the file
                        // name, so "/x/Downloads/sub/" with "plan.pdf" gives
                        // "/x/Downloads/plan.pdf". This relies on the resolved path containing
                        // "Downloads/".
                        String filepath = mPath.substring(0, mPath.indexOf("Downloads/")) + "Downloads/" + fileName;
                        File file = new File(filepath);
                        if (file.exists()) {
                            BitmapFactory.Options opts = new BitmapFactory.Options();
                            opts.inJustDecodeBounds = true;
                            BitmapFactory.decodeFile(filepath, opts);
                            // A bounds-only decode leaves outWidth and outHeight at -1 when the
                            // file is not a decodable image. Non-images go to FileActivity, and
                            // images fall through to the local preview.
                            if (opts.mCancel || opts.outWidth == -1 || opts.outHeight == -1) {
                                // Copies the annex fields into a NoticeFile, mapping workpaperid
                                // into noticeid, so that FileActivity can take it as
                                // "notice_file".
                                NoticeFile noticeFile = new NoticeFile();
                                noticeFile.id = reportDetail.workpaperAnnexs.get(i).id;
                                noticeFile.noticeid = reportDetail.workpaperAnnexs.get(i).workpaperid;
                                noticeFile.filename = reportDetail.workpaperAnnexs.get(i).filename;
                                noticeFile.fileurl = reportDetail.workpaperAnnexs.get(i).fileurl;
                                noticeFile.filesize = reportDetail.workpaperAnnexs.get(i).filesize;
                                noticeFile.deleteflag = reportDetail.workpaperAnnexs.get(i).deleteflag;
                                noticeFile.formatsize = reportDetail.workpaperAnnexs.get(i).formatsize;
                                Bundle bundle = new Bundle();
                                bundle.putSerializable("notice_file", noticeFile);
                                // The cast requires this view to have been constructed with an
                                // Activity as its context.
                                ActivitysManager.start((Activity) getContext(), FileActivity.class, bundle);

                            } else {
                                // The file exists and decodes as an image, so it is previewed
                                // straight from local storage.
                                PreviewOperation operation = new PreviewOperation(mContext);
                                operation.setFilePath(filepath);
                                operation.show();
                            }
                        } else {
                            // With no local copy, the tap opens FileActivity with the same fields
                            // as the non-image case.
                            NoticeFile noticeFile = new NoticeFile();
                            noticeFile.id = reportDetail.workpaperAnnexs.get(i).id;
                            noticeFile.noticeid = reportDetail.workpaperAnnexs.get(i).workpaperid;
                            noticeFile.filename = reportDetail.workpaperAnnexs.get(i).filename;
                            noticeFile.fileurl = reportDetail.workpaperAnnexs.get(i).fileurl;
                            noticeFile.filesize = reportDetail.workpaperAnnexs.get(i).filesize;
                            noticeFile.deleteflag = reportDetail.workpaperAnnexs.get(i).deleteflag;
                            noticeFile.formatsize = reportDetail.workpaperAnnexs.get(i).formatsize;
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("notice_file", noticeFile);
                            ActivitysManager.start((Activity) getContext(), FileActivity.class, bundle);
                        }
                    }
                });
                // The icon comes from a substring test on the lowercased URL, not its extension.
                // The first match in order wins, so ".../Plan.DOCX" hits "doc" and gets file_word,
                // and anything unmatched gets file_txt.
                String url = reportDetail.workpaperAnnexs.get(i).fileurl.toLowerCase();
                if (url.contains("ppt")) {
                    ((ImageView) mView.findViewById(R.id.view_attachment_image)).setImageResource(R.drawable.file_ppt);
                } else if (url.contains("doc") || url.contains("docx")) {
                    ((ImageView) mView.findViewById(R.id.view_attachment_image)).setImageResource(R.drawable.file_word);
                } else if (url.contains("xlsx") || url.contains("xls")) {
                    ((ImageView) mView.findViewById(R.id.view_attachment_image)).setImageResource(R.drawable.file_excel);
                } else if (url.contains("jpg") || url.contains("png") || url.contains("jpeg")) {
                    ((ImageView) mView.findViewById(R.id.view_attachment_image)).setImageResource(R.drawable.file_picture);
                } else {
                    ((ImageView) mView.findViewById(R.id.view_attachment_image)).setImageResource(R.drawable.file_txt);
                }

                ((TextView) mView.findViewById(R.id.view_attachment_name)).setText(reportDetail.workpaperAnnexs.get(i).filename);
                ((TextView) mView.findViewById(R.id.view_attachment_size)).setText(reportDetail.workpaperAnnexs.get(i).formatsize);
                ((LinearLayout) findViewById(R.id.activity_report_detail_attach_lr)).addView(mView);
            }
        } else {
            // With no attachments, the whole attachment section and its divider are hidden.
            findViewById(R.id.activity_report_detail_attach_line).setVisibility(GONE);
            findViewById(R.id.activity_report_detail_attach_box).setVisibility(GONE);
        }

        // Comment visibility is delegated so that the same method can refresh it after this bind.
        updateComments(reportDetail.workpaperComments);
    }

    /**
     * Only toggles visibility: the divider and box are shown for a non-empty list and hidden for
     * null or empty. Comment entries are not rendered here.
     */
    public void updateComments(final ArrayList<ReportComment> reportCommentList) {
        if (reportCommentList != null && !reportCommentList.isEmpty()) {
            findViewById(R.id.activity_report_detail_comments_line).setVisibility(VISIBLE);
            findViewById(R.id.activity_report_detail_comments_box).setVisibility(VISIBLE);
        } else {
            findViewById(R.id.activity_report_detail_comments_line).setVisibility(GONE);
            findViewById(R.id.activity_report_detail_comments_box).setVisibility(GONE);
        }

    }

}

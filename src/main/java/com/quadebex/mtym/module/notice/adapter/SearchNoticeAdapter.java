/*
 * Backs the search screen's list of system notices. updateData replaces the list wholesale, and
 * getView fills a reused row from one notice with an importance icon, title, plain-text body,
 * time, attachment marker and unread dot. Rows are inflated once and then reused, so every field
 * and visibility is set on each call; otherwise a reused row would still show the previous
 * notice's icon, text or markers.
 */
package com.quadebex.mtym.module.notice.adapter;

import android.annotation.SuppressLint;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.quadebex.mtym.R;
import com.quadebex.mtym.model.bean.NoticeSystem;

import java.util.ArrayList;

public class SearchNoticeAdapter extends BaseAdapter {

    /**
     * Starts empty, so getCount returns 0 before the first updateData; updateData then assigns the
     * caller's list here directly.
     */
    private ArrayList<NoticeSystem> mData=new ArrayList<>();

    @Override
    public int getCount() {
        // Returns 0 for a null or empty list, and the list size otherwise.
        return mData != null && mData.size() != 0 ? mData.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // Returns null when the list is null or empty; otherwise the notice at position.
        return mData != null && mData.size() != 0 ? mData.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @SuppressLint({"InflateParams", "ViewHolder"})
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new row is inflated only when no reused view is passed in.
        if (convertView == null) {
            convertView = View.inflate(parent.getContext(), R.layout.item_view_notice, null);
        }
        NoticeSystem noticeItem = mData.get(position);

        ImageView imageView = (ImageView) convertView.findViewById(R.id.iv_type_level);
        // Levels "1", "2" and "3" each show their own icon; a null level or any other value hides
        // the icon.
        if (noticeItem.warningtypelevel != null) {
            switch (noticeItem.warningtypelevel) {
                case "1":
                    imageView.setVisibility(View.VISIBLE);
                    imageView.setImageResource(R.drawable.process_important_1);
                    break;
                case "2":
                    imageView.setVisibility(View.VISIBLE);
                    imageView.setImageResource(R.drawable.process_important_2);
                    break;
                case "3":
                    imageView.setVisibility(View.VISIBLE);
                    imageView.setImageResource(R.drawable.process_important_3);
                    break;
                default:
                    imageView.setVisibility(View.GONE);
                    break;
            }
        } else {
            imageView.setVisibility(View.GONE);
        }
        TextView title = (TextView) convertView.findViewById(R.id.notice_title);
        title.setText(noticeItem.title);

        TextView content = (TextView) convertView.findViewById(R.id.notice_content);
        // Null or empty content clears the text, so a reused row drops the previous body.
        if (TextUtils.isEmpty(noticeItem.content)) {
            content.setText("");
        } else {
            // fromHtml removes the markup and trim cuts surrounding whitespace, so "<b>Hi</b> " is
            // shown as "Hi".
            content.setText(Html.fromHtml(noticeItem.content).toString().trim());
        }

        TextView time = (TextView) convertView.findViewById(R.id.notice_time);
        time.setText(noticeItem.createtime);


        View imageAnnex = convertView.findViewById(R.id.iv_annex);
        // The attachment marker is shown only for a non-null, non-empty attachment list.
        if (noticeItem.noticeAnnexs != null && noticeItem.noticeAnnexs.size() > 0) {
            imageAnnex.setVisibility(View.VISIBLE);
        } else {
            imageAnnex.setVisibility(View.GONE);
        }
        View remind = convertView.findViewById(R.id.remind);
        // Any isRead value other than 1, such as 0, shows the unread dot.
        if (noticeItem.isRead != 1) { // 未读消息
            remind.setVisibility(View.VISIBLE);
        } else {
            remind.setVisibility(View.GONE);
        }
        return convertView;
    }

    /**
     * A non-null list becomes the data and the rows are redrawn; null keeps the current data and
     * only marks it invalid.
     */
    public void updateData(ArrayList<NoticeSystem> noticeSystemArrayList) {
        if (noticeSystemArrayList != null) {
            this.mData = noticeSystemArrayList;
            notifyDataSetChanged();
        } else {
            notifyDataSetInvalidated();
        }
    }

}

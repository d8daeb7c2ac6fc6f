/*
 * Binds notice attachments to list rows, each showing a type icon, the file name and a formatted
 * size. `newView` inflates the row layout, and `bindView` fills it from one `NoticeFile`. It skips
 * the fill when the view or data is null and clears the text fields when a value is missing or
 * unusable.
 */
package com.quadebex.mtym.module.notice.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.quadebex.mtym.R;
import com.quadebex.mtym.base.adapter.ArrayAdapter;
import com.quadebex.mtym.common.tools.UrlTools;
import com.quadebex.mtym.common.utils.FileSizeUtils;
import com.quadebex.mtym.model.bean.NoticeFile;

public class NoticeFileAdapter extends ArrayAdapter<NoticeFile> {

    public NoticeFileAdapter(Context context) {
        super(context);
    }

    @Override
    public View newView(Context context, NoticeFile data, ViewGroup parent, int position) {
        return LayoutInflater.from(context).inflate(R.layout.view_noticefile, null);
    }

    /**
     * The icon comes from the lower-cased suffix of the file URL using substring tests, and the
     * first match wins. For example, "DOCX" becomes "docx", which contains "doc" and gets the word
     * icon. A suffix matching none of the checked types gets the generic icon.
     */
    @Override
    @SuppressLint("DefaultLocale")
    public void bindView(View view, int position, NoticeFile data) {
        if (view==null || data==null) {
            return;
        }
        //文件后缀名
        String suffix=UrlTools.getSuffix(data.fileurl).toLowerCase();
        //分辨文件的类型
        if(suffix.contains("pdf")) {
            ((ImageView)(view.findViewById(R.id.icon))).setBackgroundResource(R.drawable.file_pdf_new);
        }else if(suffix.contains("ppt")||suffix.contains("pptx")) {
            ((ImageView)(view.findViewById(R.id.icon))).setBackgroundResource(R.drawable.file_ppt_new);
        }else if(suffix.contains("doc")||suffix.contains("docx")) {
            ((ImageView)(view.findViewById(R.id.icon))).setBackgroundResource(R.drawable.file_word_new);
        }else if(suffix.contains("xls")||suffix.contains("xlsx")) {
            ((ImageView)(view.findViewById(R.id.icon))).setBackgroundResource(R.drawable.file_excel_new);
        }else if(suffix.contains("jpg")||suffix.contains("png")||suffix.contains("jpeg")||suffix.contains("bmp")) {
            ((ImageView)(view.findViewById(R.id.icon))).setBackgroundResource(R.drawable.file_image_new);
        }
        else if(suffix.contains("txt")){
            ((ImageView)(view.findViewById(R.id.icon))).setBackgroundResource(R.drawable.file_txt_new);
        }else {
            ((ImageView)(view.findViewById(R.id.icon))).setBackgroundResource(R.drawable.file_other_new);
        }

        // 文件名
        if (!TextUtils.isEmpty(data.filename)) {
            ((TextView)(view.findViewById(R.id.title))).setText(data.filename);
        } else {
            ((TextView)(view.findViewById(R.id.title))).setText("");
        }
        // 文件大小
        try {
            // The size string is parsed with `Long.valueOf` and formatted by `FileSizeUtils`. For
            // example, "2048" is parsed and formatted, while a non-numeric value such as "abc"
            // throws. The catch then leaves the size blank, as an empty value does.
            if (!TextUtils.isEmpty(data.filesize)) {
                ((TextView)(view.findViewById(R.id.compressedSize))).setText(FileSizeUtils.FormatFileSize(Long.valueOf(data.filesize)));
            } else {
                ((TextView)(view.findViewById(R.id.compressedSize))).setText("");
            }
        } catch (Exception e) {
            ((TextView)(view.findViewById(R.id.compressedSize))).setText("");
        }
    }
}

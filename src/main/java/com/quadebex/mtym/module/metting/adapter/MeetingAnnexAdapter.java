/*
 * Fills rows for a list of attached files, picking an icon from the file URL's suffix and showing
 * the file name and formatted size. The suffix is lowercased and tested with contains in a fixed
 * order, so the first matching branch decides the icon.
 */
package com.quadebex.mtym.module.metting.adapter;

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
import com.quadebex.mtym.model.bean.NoticeFile;

public class MeetingAnnexAdapter extends ArrayAdapter<NoticeFile> {

	public MeetingAnnexAdapter(Context context) {
		super(context);
	}

	@Override
	public View newView(Context context, final NoticeFile t, ViewGroup parent, final int position) {
		return LayoutInflater.from(context).inflate(R.layout.view_noticefile, null);
	}

	/**
	 * The lint suppression covers the toLowerCase call below, which uses the default locale.
	 */
	@SuppressLint("DefaultLocale") @Override
	public void bindView(View view, final int position, NoticeFile t) {
		if (view == null || t == null) {
			return;
		}
		ImageView icon = (ImageView) view.findViewById(R.id.icon);// 图标
		TextView title = (TextView) view.findViewById(R.id.title);// 标题
		TextView compressedSize = (TextView) view.findViewById(R.id.compressedSize);// 文件大小
		// 图标

		String suffix = UrlTools.getSuffix(t.fileurl).toLowerCase();
		// A suffix of pptx contains ppt and docx contains doc, so each is caught by its first
		// test; jpg reaches the image branch, and a suffix that matches nothing gets the generic
		// icon.
		if (suffix.contains("pdf")) {
			icon.setBackgroundResource(R.drawable.file_pdf_new);
		} else if (suffix.contains("ppt") || suffix.contains("pptx")) {
			icon.setBackgroundResource(R.drawable.file_ppt_new);
		} else if (suffix.contains("doc") || suffix.contains("docx")) {
			icon.setBackgroundResource(R.drawable.file_word_new);
		} else if (suffix.contains("xls") || suffix.contains("xlsx")) {
			icon.setBackgroundResource(R.drawable.file_excel_new);
		} else if (suffix.contains("jpg") || suffix.contains("png") || suffix.contains("jpeg") || suffix.contains("bmp")) {
			icon.setBackgroundResource(R.drawable.file_image_new);
		} else if (suffix.contains("txt")) {
			icon.setBackgroundResource(R.drawable.file_txt_new);
		} else {
			icon.setBackgroundResource(R.drawable.file_other_new);
		}
		// 标题
		if (!TextUtils.isEmpty(t.filename)) {
			title.setText(t.filename);
		} else {
			// An empty name or size clears the view to an empty string rather than leaving it
			// alone, so no earlier text remains in it.
			title.setText("");
		}
		// 文件大小
		if (!TextUtils.isEmpty(t.formatsize)) {
			compressedSize.setText(t.formatsize);
		} else {
			compressedSize.setText("");
		}

	}

}

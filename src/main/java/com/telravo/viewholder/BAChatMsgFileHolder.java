/*
 * Groups the icon, divider, name, size, status, progress bar and an extra text view of a file row.
 * The row tree is searched once, and later updates go through plain field access.
 */
package com.telravo.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.quadebex.mtym.R;

public class BAChatMsgFileHolder {
	
	public ImageView fileIcon;
	public ImageView fileDivider; 
	public TextView fileName;
	public TextView fileSize;
	public TextView fileStatus;
	public TextView filePC;
	public ProgressBar fileProgress;
	
	/**
	 * Each field comes from findViewById on v. An id absent from v's subtree leaves that field
	 * null, so the layout passed in must contain every id used here.
	 */
	public static BAChatMsgFileHolder init(View v)
	{
		BAChatMsgFileHolder holder = new BAChatMsgFileHolder();
		holder.fileIcon = (ImageView) v.findViewById(R.id.iv_msg_content_file_icon);
		holder.fileDivider = (ImageView) v.findViewById(R.id.iv_chat_msg_content_divider);
		holder.fileName = (TextView) v.findViewById(R.id.tv_chat_file_name);
		holder.fileSize = (TextView) v.findViewById(R.id.tv_chat_file_size);
		holder.fileStatus = (TextView) v.findViewById(R.id.tv_chat_file_status);
		holder.fileProgress = (ProgressBar) v.findViewById(R.id.pb_file_download_progress);
		holder.filePC = (TextView) v.findViewById(R.id.tv_file_pc);
		return holder;
	}

}

/*
 * Two things set what the screen shows and what a tap on the status text does: the downloading
 * flag, and whether a file exists at the attach path. A tap opens an existing file, or else starts
 * a download if none is running. An "ID_APP" attachment downloads through BAHttpFileDL, and any
 * other through the IM download manager. Both paths end in finishDownload, which redraws the state
 * through showState.
 */
package com.telravo.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bellelin.basdk.data.BAAttach;
import com.bellelin.basdk.filetransfer.download.BAFileDLManager;
import com.bellelin.basdk.filetransfer.download.BIFileDldListener;
import com.quadebex.mtym.R;
import com.quadebex.mtym.common.widget.RoundProgressBar;
import com.quadebex.mtym.common.widget.TitleBar;
import com.telravo.base.BABaseActivity;
import com.telravo.util.BAFileUtil;
import com.telravo.util.BAHttpFileDL;

import butterknife.ButterKnife;

/**
 * A file attachment (of a chat, a collection, the group files or a web page): its name and size,
 * download with progress, then open it in the file reader. Extra "attach": the BAAttach; one with
 * id "ID_APP" is not an IM attachment and is fetched from the address in its extraData.
 */
public class BAAttachDetailActivity extends BABaseActivity {

	ImageView ivAttachTypeIcon;
	TextView tvAttachName;
	TextView tvAttachSize;
	TextView tvAttachDetailInfo;
	RoundProgressBar pbRound;
	TextView tvAttachStatus;
	TitleBar mTitleBar;

	private BAAttach attach;
	private boolean downloading;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.im_activity_attach_detail);
		ButterKnife.bind(this);
		attach = getIntent().getParcelableExtra("attach");
		mTitleBar.setTitle(R.string.im_text_file);
		mTitleBar.setLeftClickListener(v -> finish());
		ivAttachTypeIcon.setImageResource(BAFileUtil.getFileIconByName(attach.getName()));
		tvAttachName.setText(attach.getName());
		tvAttachSize.setText(BAFileUtil.getSizeStr(attach.getSize()));
		pbRound.setMax(100);
		// Existence is checked on each tap, so a file that appeared or vanished since the screen
		// opened is handled. The downloading check keeps a second tap from starting a second
		// transfer.
		tvAttachStatus.setOnClickListener(v -> {
			if (BAFileUtil.isFileExist(attach.getPath())) {
				open();
			} else if (!downloading) {
				download();
			}
		});
		showState();
	}

	private void showState() {
		boolean exists = BAFileUtil.isFileExist(attach.getPath());
		pbRound.setVisibility(downloading ? View.VISIBLE : View.GONE);
		tvAttachDetailInfo.setText(getString(exists ? R.string.im_text_downloaded
				: downloading ? R.string.im_text_downloading : R.string.im_text_not_downloaded));
		tvAttachStatus.setText(getString(exists ? R.string.im_attach_open : R.string.im_attach_download));
		tvAttachStatus.setEnabled(!downloading);
	}

	private void download() {
		downloading = true;
		// Progress is reset so that a retry after a failure starts from zero; showState then shows
		// the bar and the downloading text.
		pbRound.setProgress(0);
		showState();
		if ("ID_APP".equals(attach.getId())) {
			BAHttpFileDL.downloadFile(attach.getExtraData(), attach.getPath(), new BAHttpFileDL.onFileDownloadListener() {
				@Override
				public void onDownloadOK(String path) {
					finishDownload(true);
				}

				@Override
				public void onDownloadFailed() {
					finishDownload(false);
				}

				@Override
				public void onDownloading(int percent) {
					pbRound.setProgress(percent);
				}
			});
		} else {
			// These callbacks touch views, so they are wrapped in runOnUiThread. BAHttpFileDL
			// already posts to the main thread, so its branch above calls the views directly.
			BAFileDLManager.getInstance().addDownloadFile(attach, new BIFileDldListener() {
				@Override
				public void onDownloading(BAAttach a, int percent) {
					runOnUiThread(() -> pbRound.setProgress(percent));
				}

				@Override
				public void onDownloadFailed(BAAttach a, int errorCode) {
					runOnUiThread(() -> finishDownload(false));
				}

				@Override
				public void onDownloadOk(BAAttach a) {
					runOnUiThread(() -> finishDownload(true));
				}
			});
		}
	}

	private void finishDownload(boolean ok) {
		// The flag is cleared before the isFinishing check, so it stays correct even when the
		// screen is closing and nothing is redrawn.
		downloading = false;
		if (isFinishing()) {
			return;
		}
		showState();
		// showState has just set the not-downloaded text, and a failure replaces it with the
		// failure message.
		if (!ok) {
			tvAttachDetailInfo.setText(R.string.im_text_download_failed);
		}
	}

	private void open() {
		Intent intent = new Intent(this, BAFileReaderActivity.class);
		intent.putExtra("filepath", attach.getPath());
		startActivity(intent);
	}
}

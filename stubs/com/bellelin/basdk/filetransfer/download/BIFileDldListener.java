// Replacement for the IM SDK (com.bellelin.basdk): progress of an attachment download.
package com.bellelin.basdk.filetransfer.download;

import com.bellelin.basdk.data.BAAttach;

public interface BIFileDldListener {

	void onDownloading(BAAttach attach, int percent);

	void onDownloadFailed(BAAttach attach, int errorCode);

	void onDownloadOk(BAAttach attach);
}

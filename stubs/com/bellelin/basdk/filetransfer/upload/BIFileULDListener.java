// Replacement for the IM SDK (com.bellelin.basdk): progress of an attachment upload.
package com.bellelin.basdk.filetransfer.upload;

import com.bellelin.basdk.data.BAAttach;

public interface BIFileULDListener {

	void onUploading(BAAttach attach, int percent);

	void onUploadFailed(BAAttach attach, int errorCode);

	void onUploadOk(BAAttach attach);
}

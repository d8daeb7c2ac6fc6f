// Stand-in for the Tencent TBS file reader (not rebuilt; it comes before the tbssdk jar's copy on the
// class path): the X5 reader core that renders documents is downloaded at run time from its maker and
// can't be had, so this view shows the opened file plainly, its name and size as text. preOpen takes
// the document types such a reader reads; the app opens pictures and GIFs in its own viewers.
package com.tencent.smtt.sdk;

import android.content.Context;
import android.os.Bundle;
import android.text.format.Formatter;
import android.widget.TextView;

import java.io.File;
import java.util.Arrays;
import java.util.List;

public class TbsReaderView extends TextView {
    private static final List<String> DOCUMENT_TYPES =
            Arrays.asList("pdf", "doc", "docx", "xls", "xlsx", "ppt", "pptx", "txt");

    public interface ReaderCallback {
        void onCallBackAction(Integer action, Object arg1, Object arg2);
    }

    public TbsReaderView(Context context, ReaderCallback callback) {
        super(context);
    }

    /** Whether the file type (its extension, lower case) is a document this reader opens. */
    public boolean preOpen(String type, boolean option) {
        return DOCUMENT_TYPES.contains(type);
    }

    /** Shows the name and size of the file under "filePath". */
    public void openFile(Bundle params) {
        File file = new File(params.getString("filePath"));
        setText(file.getName() + "\n" + Formatter.formatFileSize(getContext(), file.length()));
    }

    /** Nothing is held open. */
    public void onStop() {
    }
}

/*
 * Shows the PDF file whose path arrives in the "path" intent extra, loading it into the layout's
 * PDFView with the default page set to 1.
 */
package com.telravo.ui.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.telravo.base.BABaseActivity;
import com.github.barteksc.pdfviewer.PDFView;
import com.quadebex.mtym.R;

import java.io.File;

/**
 * 文件Pdf浏览
 *
 */

public class BAPdfActivity extends BABaseActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.im_activity_pdf);
        PDFView pdfView = (PDFView) findViewById(R.id.pdfView);
        // The "path" extra must be present; a null path fails here, before the viewer loads.
        String path = getIntent().getStringExtra("path");
        int index = path.lastIndexOf("/");

        pdfView.fromFile(new File(path))
                .defaultPage(1)
                .load();
    }
}

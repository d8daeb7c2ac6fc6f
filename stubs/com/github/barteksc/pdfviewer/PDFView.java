// Stand-in for AndroidPdfViewer (barteksc, not rebuilt): instead of its native pdfium, Android's
// PdfRenderer renders one page of the file, the default page (0-based, kept within the document),
// scaled to the view's width. Nothing is shown when the file can't be rendered.
package com.github.barteksc.pdfviewer;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.pdf.PdfRenderer;
import android.os.ParcelFileDescriptor;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import java.io.File;
import java.io.IOException;

public class PDFView extends View {
    private Bitmap page;

    public PDFView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Configurator fromFile(File file) {
        return new Configurator(file);
    }

    public class Configurator {
        private final File file;
        private int defaultPage;

        Configurator(File file) {
            this.file = file;
        }

        public Configurator defaultPage(int defaultPage) {
            this.defaultPage = defaultPage;
            return this;
        }

        /**
         * Only the default page is rendered, synchronously on the calling thread, with no
         * scrolling, zooming or paging. AndroidPdfViewer loads the whole document in the
         * background and lets the user move through its pages.
         */
        public void load() {
            page = null;
            try (ParcelFileDescriptor fd = ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
                 PdfRenderer renderer = new PdfRenderer(fd);
                 PdfRenderer.Page p = renderer.openPage(Math.max(0, Math.min(defaultPage, renderer.getPageCount() - 1)))) {
                Bitmap bitmap = Bitmap.createBitmap(p.getWidth(), p.getHeight(), Bitmap.Config.ARGB_8888);
                bitmap.eraseColor(Color.WHITE);
                p.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
                page = bitmap;
            } catch (IOException | RuntimeException e) {
                Log.w("PDFView", "cannot render " + file, e);
            }
            invalidate();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (page != null && page.getWidth() > 0) {
            float scale = getWidth() / (float) page.getWidth();
            canvas.save();
            canvas.scale(scale, scale);
            canvas.drawBitmap(page, 0, 0, null);
            canvas.restore();
        }
    }
}

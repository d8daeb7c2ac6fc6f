/*
 * Covers QR handling in two ways. A QR image is built on the fly with ZXing, handed to the scan
 * screen as the album picker's result, and must end on the web screen with the encoded link.
 * QRScanManager.openScanResult is also called directly with several payloads, and the intent each
 * call starts shows which screen that kind of payload reaches. Native graphics mode gives real
 * Bitmap pixels and PNG output for the decoder to read.
 */
package com.quadebex.mtym.module.qrcode;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.quadebex.mtym.module.web.WebX5OutActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;

import host.AppTest;

/**
 * Scanning: a QR image picked from the album is decoded and its link opens in the web screen; the
 * payload routing of QRScanManager (a link, a process code, anything else).
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class QRScanJobsTest extends AppTest {

    private File qrImage(String text) throws Exception {
        // Each matrix cell is copied to one pixel, black when set and white otherwise, on a 300 by
        // 300 canvas.
        BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 300, 300);
        Bitmap bitmap = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
        for (int x = 0; x < 300; x++) {
            for (int y = 0; y < 300; y++) {
                bitmap.setPixel(x, y, matrix.get(x, y) ? Color.BLACK : Color.WHITE);
            }
        }
        // The file name is fixed, so each call overwrites the previous image in the cache
        // directory.
        File file = new File(app.getCacheDir(), "qr.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    @Test
    public void scanAQrImageHoldingALink() throws Exception {
        login("13800000002", "123456");
        Activity scan = open(QRScanActivity.class, null);
        File image = qrImage("https://portal.example/visit?id=7");
        // What the album picker hands back.
        Method result = Activity.class.getDeclaredMethod("onActivityResult", int.class, int.class, Intent.class);
        result.setAccessible(true);
        result.invoke(scan, 233, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra("SELECTED_PHOTOS", new ArrayList<>(Collections.singletonList(image.getPath()))));
        // The picture is decoded on a thread of its own.
        for (int i = 0; i < 50 && device.top() == scan; i++) {
            device.settle();
        }
        assertEquals(WebX5OutActivity.class, device.top().getClass());
        assertEquals("https://portal.example/visit?id=7", device.top().getIntent().getStringExtra("other_url"));
    }

    private Intent route(String payload) {
        // A plain, fully set-up activity serves as the caller, so no scan screen is needed.
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        QRScanManager.getInstance().openScanResult(from, payload);
        // getNextStartedActivity takes the intent off the queue, so each route call sees only the
        // start it caused.
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void aLinkOpensTheWebScreenAProcessCodeItsAuditAndOtherTextTheResultScreen() {
        // An upper-case scheme still counts as a link.
        Intent web = route("HTTP://portal.example/a");
        assertEquals(WebX5OutActivity.class.getName(), web.getComponent().getClassName());
        // A JSON payload with modelCode PROCESS goes to the audit screen, and its sourceid becomes
        // processId.
        Intent process = route("{\"modelCode\":\"PROCESS\",\"sourceid\":\"p1\"}");
        assertEquals("com.quadebex.mtym.module.process.operation.ProcessAuditActivity", process.getComponent().getClassName());
        assertEquals("p1", process.getStringExtra("processId"));
        Intent other = route("{\"modelCode\":\"NOTICE\",\"sourceid\":\"n1\"}");
        assertEquals(QRScanResultActivity.class.getName(), other.getComponent().getClassName());
        // Any other modelCode goes to the result screen with the raw payload unchanged.
        assertEquals("{\"modelCode\":\"NOTICE\",\"sourceid\":\"n1\"}", other.getStringExtra("result"));
        // Text that is not JSON also lands on the result screen.
        assertEquals(QRScanResultActivity.class.getName(), route("plain words").getComponent().getClassName());
    }
}

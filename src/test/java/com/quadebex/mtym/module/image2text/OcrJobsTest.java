/*
 * Renders two printed lines into a PNG with AWT, sends the image base64-encoded through
 * Image2TextActivity.ocr, and checks that the recognised words come back one per line in order.
 * The server does the recognition on its own thread, so the test polls the device until the
 * callback has stored a reply.
 */
package com.quadebex.mtym.module.image2text;

import static org.junit.Assert.assertEquals;

import com.quadebex.mtym.common.http.nohttp.callback.NoHttpCallback;
import com.quadebex.mtym.module.image2text.bean.ResultResponse;

import org.junit.Test;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.Base64;

import javax.imageio.ImageIO;

import host.AppTest;

/**
 * Text recognition: a photo of two printed lines comes back as two words (the stand-in runs the
 * tesseract program, package tesseract-ocr).
 */
public class OcrJobsTest extends AppTest {

    @Test
    public void aPhotoOfPrintedLinesGivesTheirText() throws Exception {
        login("13800000001", "123456");
        // Headless mode lets AWT draw without a display; it is set before the image and font are
        // created.
        System.setProperty("java.awt.headless", "true");
        // A 600 by 160 white canvas with 36-point text whose baselines sit at y 60 and 120 keeps
        // the two lines well apart, so each is read as one word entry.
        BufferedImage image = new BufferedImage(600, 160, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, 600, 160);
        g.setColor(Color.BLACK);
        g.setFont(new Font(Font.SANS_SERIF, Font.PLAIN, 36));
        g.drawString("Meeting at ten", 20, 60);
        g.drawString("Room 301", 20, 120);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);

        // Both callbacks store the response, so the wait loop ends on failure as well as on
        // success.
        ResultResponse[] reply = new ResultResponse[1];
        Image2TextActivity.ocr.recognize(Base64.getEncoder().encodeToString(png.toByteArray()), new NoHttpCallback<ResultResponse>() {
            @Override
            public void run(ResultResponse response) {
                reply[0] = response;
            }

            @Override
            public void onFailed(ResultResponse response) {
                reply[0] = response;
            }
        });
        // tesseract runs on the server's thread, which settle does not see: wait for the answer.
        for (int i = 0; i < 60 && reply[0] == null; i++) {
            // Each settle handles whatever the main looper has pending; 60 rounds bound the wait.
            device.settle();
        }
        // A line counts as one entry in prism_wordsInfo, so the two drawn lines give exactly two
        // entries.
        assertEquals(2, reply[0].prism_wordsInfo.size());
        assertEquals("Meeting at ten", reply[0].prism_wordsInfo.get(0).word);
        assertEquals("Room 301", reply[0].prism_wordsInfo.get(1).word);
    }
}

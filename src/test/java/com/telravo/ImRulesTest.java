/*
 * Checks, under Robolectric, rules the IM screens rely on: the in-place scramble
 * FileEnDecryptManager applies to an attachment file, BAFileUtil's readable file sizes, and
 * BAUtil's reading of an app card's XML body. Each scramble test writes a temporary file, calls
 * encrypt on its path and reads the bytes back.
 */
package com.telravo;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.bellelin.basdk.data.BAApp;
import com.telravo.util.BAFileUtil;
import com.telravo.util.BAUtil;
import com.telravo.util.FileEnDecryptManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;

/**
 * The rules the IM screens rest on: the attachment scramble, file sizes, app cards.
 */
@RunWith(RobolectricTestRunner.class)
public class ImRulesTest {

    @Test
    public void fileScrambleIsItsOwnInverseAndTouchesOnlyTheHead() throws Exception {
        byte[] original = new byte[100];
        for (int i = 0; i < original.length; i++) {
            // A varied pattern (byte 0 is 3, byte 1 is 10), so that an XOR by the byte's index
            // shows in every byte.
            original[i] = (byte) (i * 7 + 3);
        }
        File file = File.createTempFile("attach", ".doc");
        Files.write(file.toPath(), original);

        assertTrue(FileEnDecryptManager.getInstance().encrypt(file.getPath()));
        byte[] scrambled = Files.readAllBytes(file.toPath());
        for (int i = 0; i < original.length; i++) {
            // Only bytes 0 to 55 are XORed with their index and the rest stay as they were; for
            // example byte 1, which is 10, becomes 10 ^ 1 = 11.
            assertEquals("byte " + i, i < 56 ? (byte) (original[i] ^ i) : original[i], scrambled[i]);
        }
        // The same call undoes the scramble, because (x ^ i) ^ i = x.
        assertTrue(FileEnDecryptManager.getInstance().encrypt(file.getPath()));
        assertArrayEquals(original, Files.readAllBytes(file.toPath()));
    }

    @Test
    public void fileScrambleOfAShortFile() throws Exception {
        File file = File.createTempFile("attach", ".txt");
        Files.write(file.toPath(), new byte[]{1, 2, 3});
        FileEnDecryptManager.getInstance().encrypt(file.getPath());
        // A file shorter than the head is scrambled whole: 1^0=1, 2^1=3, 3^2=1.
        assertArrayEquals(new byte[]{1, 3, 1}, Files.readAllBytes(file.toPath()));
    }

    @Test
    public void fileSizesForPeople() {
        assertEquals("512B", BAFileUtil.changFileSizeToString("512"));
        // 1536 / 1024 = 1.5, so the size shows in KB.
        assertEquals("1.5KB", BAFileUtil.changFileSizeToString("1536"));
        // A whole number of MB shows no decimal part.
        assertEquals("2MB", BAFileUtil.getSizeStr(2 * 1024 * 1024));
        // Text that is not a number comes out as 0B.
        assertEquals("0B", BAFileUtil.changFileSizeToString("not a size"));
    }

    @Test
    public void appCardIsReadFromItsXml() {
        BAApp app = BAUtil.fromBodyXml("<App><title>请假申请</title><desc>Approved</desc><icon>[webserver]/i.png</icon>"
                + "<url>http://x/y</url><target_type>1</target_type></App>");
        assertEquals("请假申请", app.getTitle());
        assertEquals("Approved", app.getDesc());
        assertEquals(1, app.getTargetType());
        // A body that is not an App element gives null.
        assertNull(BAUtil.fromBodyXml("plain text"));
    }
}

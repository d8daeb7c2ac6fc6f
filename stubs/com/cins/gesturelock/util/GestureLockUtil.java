// Stand-in for the GestureLock module (com.cins.gesturelock): turns a drawn pattern into the hash
// that is stored and compared: SHA-1 over one byte per cell, row * 3 + column, in drawing order.
package com.cins.gesturelock.util;

import com.cins.gesturelock.widget.GestureLockView;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.List;

public class GestureLockUtil {

    public static byte[] gestureToHash(List<GestureLockView.Cell> cells) {
        byte[] bytes = new byte[cells.size()];
        for (int i = 0; i < bytes.length; i++) {
            GestureLockView.Cell cell = cells.get(i);
            bytes[i] = (byte) (cell.getRow() * 3 + cell.getColumn());
        }
        try {
            return MessageDigest.getInstance("SHA-1").digest(bytes);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}

/*
 * Holds a byte count as an int and prints it in the largest 1024-based unit it reaches. The unit
 * constructor multiplies by the unit's size and truncates toward zero.
 */
package com.prilevex;

public class StorageSize {
    public enum Unit {
        Byte,
        KB,
        MB,
        GB
    }

    private static final int SIZE_KB = 1024;
    private static final int SIZE_MB = 1024 * 1024;
    private static final int SIZE_GB = 1024 * 1024 * 1024;

    private int size;

    public StorageSize() {

    }

    public StorageSize(int size) {
        this.size = size;
    }

    public StorageSize(double size, Unit unit) {
        if (unit == Unit.Byte) {
            this.size = (int) size;
        } else if (unit == Unit.KB) {
            // The int cast drops fractions: 1.5 KB gives 1536, while 0.3 KB gives 307 (from
            // 307.2).
            this.size = (int) (size * SIZE_KB);
        } else if (unit == Unit.MB) {
            this.size = (int) (size * SIZE_MB);
        } else if (unit == Unit.GB) {
            this.size = (int) (size * SIZE_GB);
        }
    }

    public int getSize() {
        return size;
    }

    public void setSize(int size) {
        this.size = size;
    }

    @Override
    public String toString() {
        // Below 1024 the bare number is printed with no unit; above that the quotient is
        // truncated, so 1536 prints 1KB.
        if (size < SIZE_KB) {
            return String.valueOf(size);
        } else if (size < SIZE_MB) {
            return (int) ((double) size / SIZE_KB) + "KB";
        } else if (size < SIZE_GB) {
            return (int) ((double) size / SIZE_MB) + "MB";
        } else {
            return (int) ((double) size / SIZE_GB) + "GB";
        }
    }
}

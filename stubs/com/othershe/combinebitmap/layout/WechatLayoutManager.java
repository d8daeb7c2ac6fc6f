// Replacement for the CombineBitmap library: the group-chat avatar layout. Up to 9 pictures in a
// square: 1 alone, 2-4 in two columns, 5-9 in three; a short row goes on top, rows are centred.
package com.othershe.combinebitmap.layout;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

public class WechatLayoutManager {

    public Bitmap combineBitmap(int size, int gap, int gapColor, Bitmap[] bitmaps) {
        Bitmap result = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        canvas.drawColor(gapColor);
        int count = Math.min(bitmaps.length, 9);
        if (count == 0) return result;
        int columns = count == 1 ? 1 : count <= 4 ? 2 : 3;
        int rows = (count + columns - 1) / columns;
        int sub = (size - (columns + 1) * gap) / columns;
        int top = (size - rows * sub - (rows - 1) * gap) / 2;
        int firstRow = count - (rows - 1) * columns;
        Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
        Rect src = new Rect(), dst = new Rect();
        for (int i = 0; i < count; i++) {
            int row = i < firstRow ? 0 : 1 + (i - firstRow) / columns;
            int column = i < firstRow ? i : (i - firstRow) % columns;
            int inRow = row == 0 ? firstRow : columns;
            int left = (size - inRow * sub - (inRow - 1) * gap) / 2 + column * (sub + gap);
            int y = top + row * (sub + gap);
            Bitmap bitmap = bitmaps[i];
            if (bitmap == null) continue;
            int side = Math.min(bitmap.getWidth(), bitmap.getHeight());
            src.set((bitmap.getWidth() - side) / 2, (bitmap.getHeight() - side) / 2,
                    (bitmap.getWidth() + side) / 2, (bitmap.getHeight() + side) / 2);
            dst.set(left, y, left + sub, y + sub);
            canvas.drawBitmap(bitmap, src, dst, paint);
        }
        return result;
    }
}

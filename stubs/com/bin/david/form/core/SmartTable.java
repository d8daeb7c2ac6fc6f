// Replacement for the SmartTable library: a view that draws a TableData as a grid (table title,
// column letters, row numbers, column titles, merged and fixed columns), scrolls it both ways and
// reports taps on cells to the TableData's OnItemClickListener.
package com.bin.david.form.core;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.bin.david.form.annotation.SmartColumn;
import com.bin.david.form.data.CellInfo;
import com.bin.david.form.data.column.Column;
import com.bin.david.form.data.format.bg.BaseCellBackgroundFormat;
import com.bin.david.form.data.table.TableData;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SmartTable<T> extends View {
    private final TableConfig config = new TableConfig();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Rect rect = new Rect();
    private final GestureDetector detector;
    private TableData<T> tableData;
    private List<Column> columns = new ArrayList<>();
    private int rows;
    // Layout, set by measureTable().
    private int[] widths = new int[0];
    /** spans[c][r]: how many rows the cell starting at r covers; 0 if it is covered from above. */
    private int[][] spans = new int[0][];
    private int seqWidth, titleHeight, xSeqHeight, columnTitleHeight, rowHeight, tableWidth;
    private float offsetX, offsetY;

    public SmartTable(Context context) {
        this(context, null);
    }

    public SmartTable(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SmartTable(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Only two gestures act here: a one-finger drag, which scrolls the table and stops when
        // the finger lifts (there is no fling), and a single tap. Unlike the library's SmartTable,
        // which can zoom the table with a pinch, this stub has no zoom.
        detector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                float x = offsetX, y = offsetY;
                offsetX += distanceX;
                offsetY += distanceY;
                clampOffsets();
                if (x != offsetX || y != offsetY) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                    invalidate();
                }
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                clickCell((int) e.getX(), (int) e.getY());
                return true;
            }
        });
    }

    public TableConfig getConfig() {
        return config;
    }

    /** Builds the columns from the @SmartColumn fields of the rows' class, ordered by id. */
    public TableData<T> setData(List<T> data) {
        List<Column> columns = new ArrayList<>();
        String name = "";
        if (!data.isEmpty()) {
            Class<?> type = data.get(0).getClass();
            List<Field> fields = new ArrayList<>();
            for (Class<?> c = type; c != null; c = c.getSuperclass()) {
                for (Field field : c.getDeclaredFields()) {
                    if (field.isAnnotationPresent(SmartColumn.class)) fields.add(field);
                }
            }
            Collections.sort(fields, (a, b) -> Integer.compare(a.getAnnotation(SmartColumn.class).id(),
                    b.getAnnotation(SmartColumn.class).id()));
            float density = getResources().getDisplayMetrics().density;
            for (Field field : fields) {
                SmartColumn annotation = field.getAnnotation(SmartColumn.class);
                Column<Object> column = new Column<>(annotation.name(), field.getName());
                column.setFixed(annotation.fixed());
                column.setTextAlign(annotation.align());
                column.setWidth((int) (annotation.width() * density));
                columns.add(column);
            }
            com.bin.david.form.annotation.SmartTable table =
                    type.getAnnotation(com.bin.david.form.annotation.SmartTable.class);
            if (table != null) name = table.name();
        }
        TableData<T> tableData = new TableData<>(name, data, columns);
        setTableData(tableData);
        return tableData;
    }

    public void setTableData(TableData<T> tableData) {
        this.tableData = tableData;
        columns = tableData.getColumns();
        rows = tableData.getT().size();
        for (Column column : columns) column.fillData(tableData.getT());
        offsetX = offsetY = 0;
        requestLayout();
        invalidate();
    }

    @SuppressWarnings("unchecked")
    private String text(int col, int row) {
        Column column = columns.get(col);
        return column.format(column.getDatas().get(row));
    }

    private int textHeight() {
        Paint.FontMetricsInt metrics = paint.getFontMetricsInt();
        return metrics.descent - metrics.ascent;
    }

    private void measureTable() {
        float density = getResources().getDisplayMetrics().density;
        int hPad = (int) (10 * density), vPad = (int) (8 * density);
        widths = new int[columns.size()];
        config.getColumnTitleStyle().fillPaint(getContext(), paint);
        columnTitleHeight = textHeight() + 2 * vPad;
        titleHeight = config.isShowTableTitle() ? columnTitleHeight : 0;
        for (int c = 0; c < widths.length; c++) {
            widths[c] = (int) paint.measureText(columns.get(c).getColumnName());
        }
        config.getContentStyle().fillPaint(getContext(), paint);
        rowHeight = textHeight() + 2 * vPad;
        xSeqHeight = config.isShowXSequence() ? rowHeight : 0;
        seqWidth = config.isShowYSequence() ? (int) paint.measureText(String.valueOf(rows)) + 2 * hPad : 0;
        spans = new int[widths.length][rows];
        tableWidth = seqWidth;
        for (int c = 0; c < widths.length; c++) {
            int start = 0;
            for (int r = 0; r < rows; r++) {
                String text = text(c, r);
                widths[c] = Math.max(widths[c], (int) paint.measureText(text));
                if (r > 0 && columns.get(c).isAutoMerge() && text.equals(text(c, start))) {
                    spans[c][start]++;
                } else {
                    start = r;
                    spans[c][r] = 1;
                }
            }
            widths[c] = columns.get(c).getWidth() > 0 ? columns.get(c).getWidth() : widths[c] + 2 * hPad;
            tableWidth += widths[c];
        }
        if (tableWidth < config.getMinTableWidth() && widths.length > 0) {
            int extra = (config.getMinTableWidth() - tableWidth) / widths.length;
            for (int c = 0; c < widths.length; c++) widths[c] += extra;
            tableWidth += extra * widths.length;
        }
    }

    private int headerHeight() {
        return titleHeight + xSeqHeight + columnTitleHeight;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        measureTable();
        setMeasuredDimension(resolveSize(tableWidth, widthMeasureSpec),
                resolveSize(headerHeight() + rows * rowHeight, heightMeasureSpec));
    }

    private void clampOffsets() {
        offsetX = Math.max(0, Math.min(offsetX, tableWidth - getWidth()));
        offsetY = Math.max(0, Math.min(offsetY, headerHeight() + rows * rowHeight - getHeight()));
    }

    /** The x of each column on screen; fixed columns stop at the left edge. */
    private int[] columnLefts() {
        int[] lefts = new int[widths.length];
        int x = seqWidth, stick = seqWidth;
        for (int c = 0; c < widths.length; c++) {
            lefts[c] = x - (int) offsetX;
            if (columns.get(c).isFixed()) {
                lefts[c] = Math.max(lefts[c], stick);
                stick = lefts[c] + widths[c];
            }
            x += widths[c];
        }
        return lefts;
    }

    /** Scrolling columns first, fixed ones over them. */
    private List<Integer> drawOrder() {
        List<Integer> order = new ArrayList<>();
        for (int c = 0; c < widths.length; c++) if (!columns.get(c).isFixed()) order.add(c);
        for (int c = 0; c < widths.length; c++) if (columns.get(c).isFixed()) order.add(c);
        return order;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (tableData == null) return;
        clampOffsets();
        int header = headerHeight();
        int[] lefts = columnLefts();
        List<Integer> order = drawOrder();
        BaseCellBackgroundFormat<CellInfo> cellFormat = config.getContentCellBackgroundFormat();
        canvas.save();
        canvas.clipRect(0, header, getWidth(), getHeight());
        for (int c : order) {
            for (int r = 0; r < rows; r++) {
                if (spans[c][r] == 0) continue;
                int top = header + r * rowHeight - (int) offsetY;
                rect.set(lefts[c], top, lefts[c] + widths[c], top + spans[c][r] * rowHeight);
                if (rect.bottom < header || rect.top > getHeight()) continue;
                CellInfo<T> info = new CellInfo<>();
                info.data = tableData.getT().get(r);
                info.row = r;
                info.col = c;
                info.column = columns.get(c);
                info.value = text(c, r);
                int background = cellFormat != null ? cellFormat.getBackGroundColor(info) : TableConfig.INVALID_COLOR;
                fill(canvas, background == TableConfig.INVALID_COLOR && columns.get(c).isFixed() ? Color.WHITE : background);
                config.getContentStyle().fillPaint(getContext(), paint);
                int textColor = cellFormat != null ? cellFormat.getTextColor(info) : TableConfig.INVALID_COLOR;
                if (textColor != TableConfig.INVALID_COLOR) paint.setColor(textColor);
                drawCell(canvas, info.value, columns.get(c).getTextAlign());
            }
        }
        for (int r = 0; seqWidth > 0 && r < rows; r++) {
            int top = header + r * rowHeight - (int) offsetY;
            rect.set(0, top, seqWidth, top + rowHeight);
            fill(canvas, Color.WHITE);
            config.getContentStyle().fillPaint(getContext(), paint);
            drawCell(canvas, String.valueOf(r + 1), Paint.Align.CENTER);
        }
        canvas.restore();

        if (titleHeight > 0) {
            rect.set(0, 0, getWidth(), titleHeight);
            fill(canvas, Color.WHITE);
            config.getColumnTitleStyle().fillPaint(getContext(), paint);
            drawCell(canvas, tableData.getTableName(), Paint.Align.CENTER);
        }
        for (int c : order) {
            if (xSeqHeight > 0) {
                rect.set(lefts[c], titleHeight, lefts[c] + widths[c], titleHeight + xSeqHeight);
                fill(canvas, Color.WHITE);
                config.getContentStyle().fillPaint(getContext(), paint);
                drawCell(canvas, letters(c), Paint.Align.CENTER);
            }
            rect.set(lefts[c], titleHeight + xSeqHeight, lefts[c] + widths[c], header);
            if (config.getColumnTitleBackground() != null) {
                config.getColumnTitleBackground().drawBackground(canvas, rect, paint);
            } else if (columns.get(c).isFixed()) {
                fill(canvas, Color.WHITE);
            }
            config.getColumnTitleStyle().fillPaint(getContext(), paint);
            drawCell(canvas, columns.get(c).getColumnName(), Paint.Align.CENTER);
        }
        if (seqWidth > 0 && header > titleHeight) {
            rect.set(0, titleHeight, seqWidth, header);
            fill(canvas, Color.WHITE);
            drawCell(canvas, "", Paint.Align.CENTER);
        }
    }

    private void fill(Canvas canvas, int color) {
        if (color == TableConfig.INVALID_COLOR) return;
        paint.setColor(color);
        paint.setStyle(Paint.Style.FILL);
        canvas.drawRect(rect, paint);
    }

    /** Draws the text (paint already styled) in rect, then the rect's grid line. */
    private void drawCell(Canvas canvas, String text, Paint.Align align) {
        int pad = (int) (10 * getResources().getDisplayMetrics().density);
        canvas.save();
        canvas.clipRect(rect);
        paint.setTextAlign(align);
        Paint.FontMetrics metrics = paint.getFontMetrics();
        float x = align == Paint.Align.LEFT ? rect.left + pad
                : align == Paint.Align.RIGHT ? rect.right - pad : rect.exactCenterX();
        canvas.drawText(text, x, rect.exactCenterY() - (metrics.ascent + metrics.descent) / 2, paint);
        canvas.restore();
        // Every grid line here is drawn in this one fixed light grey. The library instead takes
        // the look of its grid lines from the grid styles in the table's config.
        paint.setColor(0xFFDDDDDD);
        paint.setStyle(Paint.Style.STROKE);
        canvas.drawRect(rect, paint);
    }

    /** Column letters: A … Z, AA, AB … */
    private static String letters(int index) {
        StringBuilder sb = new StringBuilder();
        for (int i = index + 1; i > 0; i = (i - 1) / 26) sb.insert(0, (char) ('A' + (i - 1) % 26));
        return sb.toString();
    }

    private void clickCell(int x, int y) {
        if (tableData == null || tableData.getOnItemClickListener() == null) return;
        int header = headerHeight();
        if (y < header || x < seqWidth) return;
        int row = (y - header + (int) offsetY) / rowHeight;
        if (row >= rows) return;
        int[] lefts = columnLefts();
        List<Integer> order = drawOrder();
        for (int i = order.size() - 1; i >= 0; i--) {
            int c = order.get(i);
            if (x >= lefts[c] && x < lefts[c] + widths[c]) {
                tableData.getOnItemClickListener().onClick(columns.get(c), text(c, row),
                        columns.get(c).getDatas().get(row), c, row);
                return;
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return detector.onTouchEvent(event);
    }
}

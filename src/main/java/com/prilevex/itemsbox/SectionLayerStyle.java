package com.prilevex.itemsbox;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

/**
 * The style of section layer.
 *
 */
public class SectionLayerStyle {
    /**
     * Defaults are a gap of 5 between sections and no padding on any side.
     */
    private int sectionGap = 5;
    private int bottomPadding = 0;
    private int topPadding = 0;
    private int leftPadding = 0;
    private int rightPadding = 0;

    private boolean glueHeader;
    private boolean glueFooter;
    private boolean isFolded;

    /**
     * This field is public, but writing it directly skips the paint reset in setBorderColor, so an
     * already cached border paint keeps the old color.
     */
    public int borderColor;
    private int selectedCellColor;
    private int cornerRadius;
    private float thickness;

    private Drawable selectedHeaderDrawable;
    private Drawable selectedFooterDrawable;

    private Drawable headerFillDrawable;
    private Drawable footerFillDrawable;

    private Paint borderPaint;
    private Paint selectedCellPaint;

    /**
     * One RectF is reused by every draw call. Each draw method sets all four edges before use, so
     * no values carry over between calls.
     */
    private RectF rect = new RectF();

    /**
     * Instantiates a new Section layer style.
     */
    public SectionLayerStyle() {
        // Setters are used here rather than field writes so that both paint caches start out
        // cleared.
        this.setThickness(1);
        this.setBorderColor(Color.LTGRAY);
        this.setSelectedCellColor(Color.LTGRAY);
    }

    /**
     * Gets section gap.
     *
     * @return the section gap
     */
    public int getSectionGap() {
        return this.sectionGap;
    }

    /**
     * Sets section gap.
     *
     * @param sectionGap the section gap
     */
    public void setSectionGap(int sectionGap) {
        this.sectionGap = sectionGap;
    }

    /**
     * Gets left padding.
     *
     * @return the left padding
     */
    public int getLeftPadding() {
        return this.leftPadding;
    }

    /**
     * Sets left padding.
     *
     * @param leftPadding the left padding
     */
    public void setLeftPadding(int leftPadding) {
        this.leftPadding = leftPadding;
    }

    /**
     * Gets right padding.
     *
     * @return the right padding
     */
    public int getRightPadding() {
        return this.rightPadding;
    }

    /**
     * Sets right padding.
     *
     * @param rightPadding the right padding
     */
    public void setRightPadding(int rightPadding) {
        this.rightPadding = rightPadding;
    }

    /**
     * Gets top padding.
     *
     * @return the top padding
     */
    public int getTopPadding() {
        return this.topPadding;
    }

    /**
     * Sets top padding.
     *
     * @param topPadding the top padding
     */
    public void setTopPadding(int topPadding) {
        this.topPadding = topPadding;
    }

    /**
     * Gets bottom padding.
     *
     * @return the bottom padding
     */
    public int getBottomPadding() {
        return this.bottomPadding;
    }

    /**
     * Sets bottom padding.
     *
     * @param bottomPadding the bottom padding
     */
    public void setBottomPadding(int bottomPadding) {
        this.bottomPadding = bottomPadding;
    }

    /**
     * Gets glue footer.
     *
     * @return the glue footer
     */
    public boolean getGlueFooter() {
        return this.glueFooter;
    }

    /**
     * Sets glue footer.
     *
     * @param glueFooter the glue footer
     */
    public void setGlueFooter(boolean glueFooter) {
        this.glueFooter = glueFooter;
    }

    /**
     * Gets glue header.
     *
     * @return the glue header
     */
    public boolean getGlueHeader() {
        return this.glueHeader;
    }

    /**
     * Sets glue header.
     *
     * @param glueHeader the glue header
     */
    public void setGlueHeader(boolean glueHeader) {
        this.glueHeader = glueHeader;
    }

    /**
     * Sets selected cell color.
     *
     * @param selectedCellColor the selected cell color
     */
    public void setSelectedCellColor(int selectedCellColor) {
        this.selectedCellColor = selectedCellColor;
        // Drop the cached fill paint so the next selection draw picks up the new color.
        this.selectedCellPaint = null;
    }

    /**
     * Gets thickness.
     *
     * @return the thickness
     */
    public float getThickness() {
        return this.thickness;
    }

    /**
     * Sets thickness.
     *
     * @param thickness the thickness
     */
    public void setThickness(int thickness) {
        // The int is stored as a float so drawBorder can halve it without rounding. Clearing the
        // paint makes the next draw use the new stroke width.
        this.thickness = thickness;
        this.borderPaint = null;
    }

    /**
     * Sets border color.
     *
     * @param borderColor the border color
     */
    public void setBorderColor(int borderColor) {
        this.borderColor = borderColor;
        this.borderPaint = null;
    }

    /**
     * Gets corner radius.
     *
     * @return the corner radius
     */
    public int getCornerRadius() {
        return this.cornerRadius;
    }

    /**
     * Sets corner radius.
     *
     * @param cornerRadius the corner radius
     */
    public void setCornerRadius(int cornerRadius) {
        // The radius is not baked into any paint, so a change shows on the next draw. A value of 0
        // selects plain rectangles.
        this.cornerRadius = cornerRadius;
    }

    /**
     * Sets selected footer drawable.
     *
     * @param selectedFooterDrawable the selected footer drawable
     */
    public void setSelectedFooterDrawable(Drawable selectedFooterDrawable) {
        this.selectedFooterDrawable = selectedFooterDrawable;
    }

    /**
     * Gets footer fill drawable.
     *
     * @return the footer fill drawable
     */
    public Drawable getFooterFillDrawable() {
        return this.footerFillDrawable;
    }

    /**
     * Sets footer fill drawable.
     *
     * @param footerFillDrawable the footer fill drawable
     */
    public void setFooterFillDrawable(Drawable footerFillDrawable) {
        this.footerFillDrawable = footerFillDrawable;
    }

    /**
     * Sets selected header drawable.
     *
     * @param selectedHeaderDrawable the selected header drawable
     */
    public void setSelectedHeaderDrawable(Drawable selectedHeaderDrawable) {
        this.selectedHeaderDrawable = selectedHeaderDrawable;
    }

    /**
     * Gets header fill drawable.
     *
     * @return the header fill drawable
     */
    public Drawable getHeaderFillDrawable() {
        return this.headerFillDrawable;
    }

    /**
     * Sets header fill drawable.
     *
     * @param headerFillDrawable the header fill drawable
     */
    public void setHeaderFillDrawable(Drawable headerFillDrawable) {
        this.headerFillDrawable = headerFillDrawable;
    }

    /**
     * Gets is folded.
     *
     * @return the is folded
     */
    public boolean isFolded() {
        return this.isFolded;
    }

    /**
     * Sets is folded.
     *
     * @param isFolded the is folded
     */
    public void setIsFolded(boolean isFolded) {
        this.isFolded = isFolded;
    }

    /**
     * Built from the thickness and color current at first use. Later changes reach it only through
     * the setters, which clear the cache.
     */
    private Paint getBorderPaint() {
        if (this.borderPaint == null) {
            this.borderPaint = new Paint();
            borderPaint.setStyle(Paint.Style.STROKE);
            borderPaint.setStrokeWidth(this.thickness);
            borderPaint.setColor(this.borderColor);
            borderPaint.setAntiAlias(true);
        }
        return this.borderPaint;
    }

    /**
     * Built from the selected-cell color current at first use, and rebuilt only after
     * setSelectedCellColor clears it.
     */
    private Paint getSelectedCellPaint() {
        if (this.selectedCellPaint == null) {
            this.selectedCellPaint = new Paint();
            selectedCellPaint.setStyle(Paint.Style.FILL);
            selectedCellPaint.setColor(this.selectedCellColor);
            selectedCellPaint.setAntiAlias(true);
        }
        return this.selectedCellPaint;
    }

    /**
     * Draw border.
     *
     * @param canvas the canvas
     * @param width  the width
     * @param height the height
     */
    public void drawBorder(Canvas canvas, int width, int height) {
        // A stroke is centered on its path, so an inset of half the thickness keeps the outer half
        // of the line inside the view. For example, thickness 2 puts left and top at 1.
        this.rect.left = this.thickness / 2;
        this.rect.top = this.thickness / 2;
        // Right and bottom are pulled in by the same half inset. For
        // example, width 100 and thickness 2 give right = 99.
        this.rect.right = width - this.rect.left;
        this.rect.bottom = height - this.rect.top;

        // Only exactly 0 takes the plain rectangle path; any other value goes to drawRoundRect.
        if (this.cornerRadius == 0) {
            canvas.drawRect(this.rect, this.getBorderPaint());
        } else {
            canvas.drawRoundRect(this.rect, this.cornerRadius, this.cornerRadius, this.getBorderPaint());
        }
    }

    /**
     * Draw selected cell color.
     *
     * @param canvas the canvas
     * @param width  the width
     * @param height the height
     */
    public void drawSelectedCellColor(Canvas canvas, int width, int height) {
        // The fill covers the whole cell with no inset, since a fill has no stroke straddling the
        // edge.
        this.rect.left = 0;
        this.rect.top = 0;
        this.rect.right = width;
        this.rect.bottom = height;

        if (this.cornerRadius == 0) {
            canvas.drawRect(this.rect, this.getSelectedCellPaint());
        } else {
            canvas.drawRoundRect(this.rect, this.cornerRadius, this.cornerRadius, this.getSelectedCellPaint());
        }
    }

    /**
     * Draw selected footer.
     *
     * @param canvas the canvas
     * @param width  the width
     * @param height the height
     */
    public void drawSelectedFooter(Canvas canvas, int width, int height) {
        // Nothing is drawn when no drawable is set. The bounds are set on every call so the
        // drawable always matches the size passed in.
        if (this.selectedFooterDrawable != null) {
            this.selectedFooterDrawable.setBounds(0, 0, width, height);
            this.selectedFooterDrawable.draw(canvas);
        }
    }

    /**
     * Draw selected header.
     *
     * @param canvas the canvas
     * @param width  the width
     * @param height the height
     */
    public void drawSelectedHeader(Canvas canvas, int width, int height) {
        // Nothing is drawn when no drawable is set. The bounds are set on every call so the
        // drawable always matches the size passed in.
        if (this.selectedHeaderDrawable != null) {
            this.selectedHeaderDrawable.setBounds(0, 0, width, height);
            this.selectedHeaderDrawable.draw(canvas);
        }
    }
}

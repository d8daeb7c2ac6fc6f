/*
 * Holds mutable drawing defaults shared through AppContext.options(). These are a mask color and a
 * nested group of drop-down menu paints and sizes. The mask defaults to black at alpha 150, the
 * menu border to a black stroke, the background to a white fill and the shade to a dark gray fill.
 * Shade offset and corner radius start at 0.
 */
package com.prilevex;

import android.graphics.Color;
import android.graphics.Paint;

/**
 * <h1>应用程序选项</h1>
 *
 */
public class AppOptions {
    private DropDownMenuOptions dropdownMenu = new DropDownMenuOptions();
    private int maskColor;

    public AppOptions() {
        // Alpha 150 out of 255 makes the mask black at roughly 59% opacity.
        setMaskColor(Color.argb(150,0,0,0));
    }

    public DropDownMenuOptions dropdownMenu() {
        return dropdownMenu;
    }

    public int getMaskColor() {
        return maskColor;
    }

    public void setMaskColor(int maskColor) {
        this.maskColor = maskColor;
    }

    /**
     * A non-static inner class, so each instance belongs to an enclosing AppOptions.
     */
    public class DropDownMenuOptions {
        private Paint backgroundPaint;
        private Paint shadePaint;
        private Paint borderPaint;
        private int shadeOffset;
        private int roundedRadius;

        public DropDownMenuOptions() {
            setBorderColor(Color.BLACK);
            setBackgroundColor(Color.WHITE);
            setShadePaint(Color.DKGRAY);
        }

        public int getShadeOffset() {
            return shadeOffset;
        }

        /**
         * Despite the parameter name, this stores the shade offset, not a radius.
         */
        public void setShadeOffset(int radius) {
            this.shadeOffset = radius;
        }

        public int getRoundedRadius() {
            return roundedRadius;
        }

        public void setRoundedRadius(int radius) {
            this.roundedRadius = radius;
        }

        public Paint getBorderPaint() {
            return borderPaint;
        }

        public void setBorderColor(int color) {
            // Each color setter builds a fresh anti-aliased Paint rather than recoloring the old
            // one, so a Paint fetched earlier keeps its previous color.
            borderPaint = new Paint();
            borderPaint.setStyle(Paint.Style.STROKE);
            borderPaint.setColor(color);
            borderPaint.setAntiAlias(true);
        }

        public Paint getBackgroundPaint() {
            return backgroundPaint;
        }

        public void setBackgroundColor(int color) {
            backgroundPaint = new Paint();
            backgroundPaint.setStyle(Paint.Style.FILL);
            backgroundPaint.setColor(color);
            backgroundPaint.setAntiAlias(true);
        }

        public Paint getShadePaint() {
            return shadePaint;
        }

        /**
         * Takes a color value despite its name and builds a fill Paint from it, like
         * setBackgroundColor.
         */
        public void setShadePaint(int color) {
            shadePaint = new Paint();
            shadePaint.setStyle(Paint.Style.FILL);
            shadePaint.setColor(color);
            shadePaint.setAntiAlias(true);
        }
    }
}

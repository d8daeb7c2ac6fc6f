/*
 * Shows a list of items as swipeable pages along a horizontal or vertical axis, with one
 * ContentPresenter child per visible page. A drag changes offset, and findIndexRange turns offset
 * into the range of visible page indices. measureCell binds cells for that range into pageCells,
 * and onLayout positions them outward from the pivot page. Distance from the pivot drives scale,
 * alpha and an optional mask through three Interpolator instances. On release, slidePage animates
 * offset with a RangeTimer to zero or one cell size, and onSelectPage then moves pageIndex, resets
 * offset and notifies the listener.
 */
package com.prilevex.controls;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.prilevex.ContentPresenter;
import com.prilevex.Orientation;
import com.prilevex.TimeSpan;
import com.prilevex.eventing.DirectionDecision;
import com.prilevex.eventing.DirectionDispatcher;
import com.prilevex.eventing.IHandleDirection;
import com.prilevex.eventing.MoveDirection;
import com.prilevex.timer.RangeTimer;
import com.prilevex.timer.RangeTimerListener;

import java.util.ArrayList;

public class PageBox extends ViewGroup implements IHandleDirection {
    /**
     * Maps a tilt fraction to a factor that falls linearly from 1 with the given slope and never
     * drops below minValue; e.g. slope 0.5, minValue 0.6 and tilt 0.5 give max(0.75, 0.6) = 0.75.
     */
    static class Interpolator {
        float slope;
        float minValue;

        public Interpolator(float slope, float minValue) {
            this.slope = slope;
            this.minValue = minValue;
        }

        float getValue(float tiltPercent) {
            return Math.max(1 - slope * tiltPercent, minValue);
        }
    }

    /**
     * Slope 0 and floor 1 return 1 for any tilt, so this leaves size, scale and alpha unchanged.
     */
    private static Interpolator identityInterpolator = new Interpolator(0f, 1f);
    /**
     * Scales how quickly the tilt fraction rises with distance from the pivot page.
     */
    private static float TILT_MODERATOR = 0.2f;

    private boolean isHorizontal;
    /**
     * Minimum drag offset, in pixels, that turns a release into a page change rather than a snap
     * back.
     */
    private int letLooseThreshold;
    /**
     * Pixels per second; slidePage divides it by 1000 to get a per-millisecond rate for the
     * animation duration.
     */
    private float slideVelocity;
    private boolean isAnimating;
    private boolean isOneDirection;

    private boolean isSticky;
    private boolean isCircular;
    private int precedingOverflow;
    private int followingOverflow;

    private int width;
    private int height;
    private ArrayList<ReusableCell> cells;
    /**
     * Cells for the visible indices in on-screen order, with slot 0 holding startIndex.
     */
    private ReusableCell[] pageCells = new ReusableCell[5];

    private Drawable maskDrawable;

    private ArrayList<?> items;
    private int pageIndex;

    private float touchPosition;
    /**
     * Current displacement of the pivot page along the layout axis in pixels; positive means moved
     * toward the end (right or down).
     */
    private float offset;
    /**
     * Visible index range; its bounds may fall below zero or past the last item and are wrapped by
     * getRoundedPageIndex when cells are bound.
     */
    private int startIndex;
    private int endIndex;
    /**
     * Page that offset is measured from; tilt and layout are computed relative to it.
     */
    private int pivotPageIndex;

    private OnPageBoxSelectionChangedListener onSelctionChangedListener;
    private Class<?> stringViewClass;

    private Rect rect = new Rect();

    private Interpolator layoutSideInterpolator;
    private Interpolator otherSideInterpolator;

    private Interpolator effectInterpolator;

    private RangeTimer timer;

    public PageBox(Context context) {
        super(context);
        initialize();
    }

    public PageBox(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize();
    }

    public void setOrientation(Orientation value) {
        isHorizontal = value == Orientation.Horizontal;
    }

    private void initialize() {
        cells = new ArrayList<ReusableCell>();
        isHorizontal = true;
        letLooseThreshold = 40;
        slideVelocity = 150 * 5f;

        isSticky = true;

        layoutSideInterpolator = identityInterpolator;
        otherSideInterpolator = identityInterpolator;
        effectInterpolator = identityInterpolator;

        timer = new RangeTimer();
    }

    public void setIsOneDirection(boolean value) {
        isOneDirection = value;
    }
    
    public void setLetLooseThreshold(int value) {
        letLooseThreshold = value;
    }

    public void setIsSticky(boolean value) {
        isSticky = value;
    }

    public void setMaskDrawable(Drawable drawable) {
        maskDrawable = drawable;
    }

    public void setMaskColor(int value) {
        maskDrawable = new ColorDrawable(value);
    }

    public void setPrecedingOverflow(int value) {
        precedingOverflow = value;
    }

    public void setFollowingOverflow(int value) {
        followingOverflow = value;
    }

    public void setLayoutSideInterpolator(float slope, float minValue) {
        layoutSideInterpolator = new Interpolator(slope, minValue);
    }

    public void setOtherSideInterpolator(float slope, float minValue) {
        otherSideInterpolator = new Interpolator(slope, minValue);
    }

    public void setEffectInterpolator(float slope, float minValue) {
        effectInterpolator = new Interpolator(slope, minValue);
    }

    public void setIsCircular(boolean circular) {
        this.isCircular = circular;
    }

    public void setSlideVelocity(float slideVelocity) {
        this.slideVelocity = slideVelocity;
    }

    public void setStringViewClass(Class<?> value) {
        stringViewClass = value;
    }

    public void setItems(ArrayList<?> items) {
        this.items = items;
        this.requestLayout();
    }

    public void setOnSelectionChangedListener(OnPageBoxSelectionChangedListener listener) {
        onSelctionChangedListener = listener;
    }

    /**
     * Recomputes the visible range before laying out, so newly exposed pages get bound and
     * measured.
     */
    private void setOffset(float offset) {
        this.offset = offset;
        findIndexRange();
        updateInternalLayout();
    }

    /**
     * Calls onLayout directly, so children move at once during a drag or animation without waiting
     * for a layout pass; onLayout ignores the bounds passed in.
     */
    @SuppressLint("WrongCall")
    private void updateInternalLayout() {
        for (int i = startIndex; i <= endIndex; ++i) {
            measureCell(i);
        }

        onLayout(false, getLeft(), getTop(), getRight(), getBottom());
    }

    class ReusableCell {
        Class<?> dataClass;
        ContentPresenter cell;
        int itemIndex;
        int width;
        int height;
        int size;
        boolean isLayoutValid;
    }

    /**
     * Returns the cell already bound to index if there is one; otherwise reuses a free cell
     * (itemIndex -1) created for the same item class, or creates a new child, and then binds the
     * item to it. Cells stay children for the life of the view.
     */
    private ReusableCell obtainCell(int index) {
        for (ReusableCell cell : cells) {
            if (cell.itemIndex == index) {
                return cell;
            }
        }

        Object item = items.get(index);
        Class<?> itemDataClass = item.getClass();

        ReusableCell productCell = null;
        for (ReusableCell cell : cells) {
            if (cell.itemIndex == -1 && cell.dataClass.equals(itemDataClass)) {
                productCell = cell;
                break;
            }
        }

        if (productCell == null) {
            productCell = new ReusableCell();
            productCell.dataClass = itemDataClass;
            productCell.cell = new ContentPresenter(getContext());
            productCell.cell.setStringViewClass(stringViewClass);
            productCell.itemIndex = -1;
            addView(productCell.cell);
            cells.add(productCell);
        }

        productCell.itemIndex = index;
        productCell.cell.setContent(item);

        return productCell;
    }

    /**
     * Frees the cell showing the wrapped index and marks its layout invalid, so the next
     * layoutCell gives it full bounds instead of just shifting it.
     */
    private void recycleCell(int pageIndex) {
        pageIndex = getRoundedPageIndex(pageIndex);

        for (ReusableCell cell : cells) {
            if (cell.itemIndex == pageIndex) {
                cell.itemIndex = -1;
                cell.isLayoutValid = false;
                break;
            }
        }
    }

    /**
     * Wraps from the first page to the last one, e.g. index 0 of 5 items gives 4.
     */
    private int getPreviousPageIndex() {
        int prevIndex = pageIndex - 1;
        if (prevIndex < 0) {
            prevIndex += items.size();
        }

        return prevIndex;
    }

    /**
     * Wraps by at most one item count in either direction: with 5 items, -1 becomes 4 and 5
     * becomes 0.
     */
    private int getRoundedPageIndex(int pageIndex) {
        if (pageIndex < 0) {
            pageIndex += items.size();
        } else if (pageIndex >= items.size()) {
            pageIndex -= items.size();
        }

        return pageIndex;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Takes the spec sizes whatever their mode and reports them back unchanged as the measured
        // size.
        width = MeasureSpec.getSize(widthMeasureSpec);
        height = MeasureSpec.getSize(heightMeasureSpec);

        findIndexRange();

        for (int i = startIndex; i <= endIndex; ++i) {
            measureCell(i);
        }

        setMeasuredDimension(width, height);
    }

    private void measureCell(int index) {
        ReusableCell cell = obtainCell(getRoundedPageIndex(index));
        this.pageCells[index - startIndex] = cell;

        int size = getCellSize();
        // Along the layout axis each page gets the cell size; across it, the full extent.
        int cellWidth = isHorizontal ? size : width;
        int cellHeight = isHorizontal ? height : size;

        // Remeasures only when the target size changed; OR-ing the size with EXACTLY builds an
        // exact spec for each axis.
        if (cell.width != cellWidth || cell.height != cellHeight) {
            cell.width = cellWidth;
            cell.height = cellHeight;
            cell.cell.measure(
                    cellWidth | MeasureSpec.EXACTLY,
                    cellHeight | MeasureSpec.EXACTLY);
        }
    }

    /**
     * Along-axis size of a page after the layout-side interpolator shrinks it for its tilt;
     * neighbouring pages are spaced by this value.
     */
    private int getScaledCellSize(int pageIndex) {
        return (int) (getCellSize() * layoutSideInterpolator.getValue(getTiltPercent(pageIndex)));
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // Same anchoring as findIndexRange: with a positive offset the pivot page starts at
        // precedingOverflow + offset; with a negative offset its far edge sits at extent -
        // followingOverflow + offset, and its start is computed back from its scaled size.
        int startPadding = offset < 0
                ? (isHorizontal ? width : height) - followingOverflow + (int) offset
                        - getScaledCellSize(pivotPageIndex) : (int) offset + precedingOverflow;

        int currentPosition = startPadding;
        // Walking backward, each earlier page is placed so it ends where the next one starts,
        // hence subtracting the scaled size of page i - 1.
        for (int i = pivotPageIndex; i >= startIndex; --i) {
            layoutCell(i, pageCells[i - startIndex], currentPosition);
            currentPosition -= getScaledCellSize(i - 1);
        }

        currentPosition = startPadding;
        for (int i = pivotPageIndex; i <= endIndex; ++i) {
            layoutCell(i, pageCells[i - startIndex], currentPosition);
            currentPosition += getScaledCellSize(i);
        }

        // Free cells remain children, so they are collapsed to an empty rectangle to keep them off
        // screen.
        for (ReusableCell reusableCell : cells) {
            if (reusableCell.itemIndex == -1) {
                reusableCell.cell.layout(0, 0, 0, 0);
            }
        }
    }

    private void layoutCell(int pageIndex, ReusableCell cell, int originalStartPosition) {
        View cellView = cell.cell;
        int startPosition = originalStartPosition;
        // A full layout uses the unscaled cell size; later passes only shift the view, and visible
        // size changes come from scale rather than from bounds.
        if (!cell.isLayoutValid) {
            cell.isLayoutValid = true;
            if (isHorizontal) {
                cellView.layout(startPosition, 0, startPosition + getCellSize(), height);
            } else {
                cellView.layout(0, startPosition, width, startPosition + getCellSize());
            }
        } else {
            if (isHorizontal) {
                cellView.offsetLeftAndRight(startPosition - cellView.getLeft());
            } else {
                cellView.offsetTopAndBottom(startPosition - cellView.getTop());
            }
        }

        float leftDiscardFraction = getTiltPercent(pageIndex);
        // Scaling pivots on the leading edge so a shrunk page keeps its start position and matches
        // the scaled spacing from onLayout; across the axis it shrinks toward the centre.
        if (isHorizontal) {
            cellView.setPivotX(0);
            cellView.setScaleX(layoutSideInterpolator.getValue(leftDiscardFraction));
            cellView.setPivotY(height / 2);
            cellView.setScaleY(otherSideInterpolator.getValue(leftDiscardFraction));
        } else {
            cellView.setPivotY(0);
            cellView.setScaleY(layoutSideInterpolator.getValue(leftDiscardFraction));
            cellView.setPivotX(width / 2);
            cellView.setScaleX(otherSideInterpolator.getValue(leftDiscardFraction));
        }

        // Alpha falls with distance from the pivot only when effectInterpolator has a positive
        // slope.
        cellView.setAlpha(effectInterpolator.getValue(leftDiscardFraction));
    }

    /**
     * Example: width 1000 with overflows of 50 and 50 gives 900, leaving 50 pixels of the
     * neighbouring pages visible on each side.
     */
    private int getCellSize() {
        return (isHorizontal ? width : height) - (precedingOverflow + followingOverflow);
    }

    /**
     * Starts from the current page's leading edge, moves start backward while space remains before
     * it, and moves end forward while space remains after it. With width 1000, no overflow and
     * identity interpolators, offset 0 gives only pageIndex; offset 300 puts the edge at 300, so
     * start becomes pageIndex - 1 and two pages are visible.
     */
    private void findIndexRange() {
        int start = pageIndex;
        int end = pageIndex;

        int size = isHorizontal ? width : height;
        float left = offset < 0 ? size - followingOverflow + offset - getScaledCellSize(pageIndex)
                : precedingOverflow + offset;
        float position = left;
        while (position > 0) {
            --start;
            position -= getScaledCellSize(start);
        }

        position = left + getScaledCellSize(pageIndex);
        while (position < size) {
            ++end;
            position += getScaledCellSize(end);
        }

        // When the range shrinks at one end, the old boundary page is released for reuse.
        if (start > startIndex) {
            recycleCell(startIndex);
        }

        if (end < endIndex) {
            recycleCell(endIndex);
        }

        startIndex = start;
        endIndex = end;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return DirectionDispatcher.getInstance().onInterceptTouchEvent(this, ev);
    }

    /**
     * Accepts a move only while no slide animation runs and only along the layout axis. It then
     * fixes the pivot to the current page and records the raw screen coordinate, which does not
     * shift as the content moves.
     */
    @Override
    public DirectionDecision getDirectionDecision(MotionEvent ev, MoveDirection direction, int deltaX, int deltaY) {
        boolean isMatch =
                !isAnimating && (isHorizontal && (direction == MoveDirection.Left || direction == MoveDirection.Right) ||
                        !isHorizontal && (direction == MoveDirection.Up || direction == MoveDirection.Down));

        if (isMatch) {
            pivotPageIndex = pageIndex;
            touchPosition = isHorizontal ? ev.getRawX() : ev.getRawY();
            return DirectionDecision.Accept;
        } else {
            return DirectionDecision.Discard;
        }
    }

    @Override
    public boolean isProperDirection(MoveDirection direction) {
        return direction == MoveDirection.Left || direction == MoveDirection.Right;
    }

    /**
     * Lets DirectionDispatcher decide first; only when it returns neither fixed result does the
     * view handle the move or release itself.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int result = DirectionDispatcher.getInstance().onTouchEvent(this, event);

        if (result == DirectionDispatcher.ONTOUCH_RETURN_TRUE) {
            return true;
        } else if (result == DirectionDispatcher.ONTOUCH_RETURN_FALSE) {
            return false;
        }

        if (event.getAction() == MotionEvent.ACTION_MOVE) {
            float currPosition = isHorizontal ? event.getRawX() : event.getRawY();
            // Adds only the movement since the last event; touchPosition is updated after each
            // move, so offset accumulates these deltas.
            float newOffset = this.offset + currPosition - touchPosition;
            // Unless circular, the first page cannot be dragged toward the end and the last page
            // cannot be dragged toward the start; such moves reset offset to 0.
            setOffset(isCircular || (pageIndex != 0 || !(newOffset > 0)) && (pageIndex != items.size() - 1 || !(newOffset < 0)) ? newOffset : 0);
            touchPosition = currPosition;
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            slidePage();
        }
        return true;
    }

    private void invalidateAllCellLayouts() {
        for (ReusableCell cell : cells) {
            cell.isLayoutValid = false;
        }
    }

    /**
     * Chooses the snap target from offset. Below letLooseThreshold it returns to 0 on the same
     * page. A positive offset slides a full cell toward the end and selects the previous page, and
     * a negative one slides the other way and selects the next page; both wrap around.
     */
    private void slidePage() {
        final int finalTargetPageIndex;
        final int to;

        if (Math.abs(offset) < letLooseThreshold) {
            to = 0;
            finalTargetPageIndex = pageIndex;
        } else if (offset > 0) {
            to = getCellSize();
            finalTargetPageIndex = getPreviousPageIndex();
        } else {
            to = -getCellSize();
            finalTargetPageIndex = (pageIndex + 1) % items.size();
        }

        // Duration in milliseconds at the given speed; e.g. sliding from -100 to -900 at 750 px/s
        // takes 800 / 0.75 ≈ 1067 ms.
        float duration = Math.abs(to - offset) / (slideVelocity / 1000f);

        // Set before starting, so getDirectionDecision rejects new drags until the final tick
        // clears it.
        isAnimating = true;
        timer.setRange(offset, to);
        timer.setDuration(TimeSpan.fromMilliseconds(duration));
        timer.setListener(new RangeTimerListener() {
            @Override
            public void onTick(RangeTimer timer, float value, boolean isFinished) {
                if (isFinished) {
                    onSelectPage(finalTargetPageIndex);
                    isAnimating = false;
                } else {
                    setOffset(value);
                }
            }
        });

        timer.start();
    }

    /**
     * Commits the new page: the pivot follows it, every cell gets a fresh layout, and offset
     * returns to 0 without animation. The listener receives the old and new indices, which are
     * equal after a snap back.
     */
    private void onSelectPage(int target) {
        int selectionChanged = pageIndex;

        pageIndex = target;
        pivotPageIndex = pageIndex;

        invalidateAllCellLayouts();
        this.offset = 0;

        findIndexRange();
        updateInternalLayout();

        if (onSelctionChangedListener != null) {
            onSelctionChangedListener.onSelectionChanged(this, selectionChanged, pageIndex);
        }
    }

    /**
     * Masks are drawn after the children so they lie on top of them.
     */
    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);

        if (maskDrawable != null) {
            for (int i = startIndex; i <= endIndex; ++i) {
                drawPageMask(canvas, i);
            }
        }
    }

    private float getTiltPercent(int pageIndex) {
        float distance = this.offset + (pageIndex - pivotPageIndex) * getCellSize();
        return getTiltPercentFromDistance(distance);
    }

    /**
     * Grows from 0 at the pivot toward 1 with distance; one cell away gives 1 - 1/1.2 ≈ 0.17.
     */
    private float getTiltPercentFromDistance(float distance) {
        return 1 - (1 / (TILT_MODERATOR * Math.abs(distance / getCellSize()) + 1));
    }

    /**
     * Builds a rectangle matching the page's scaled area, anchored at the leading edge and centred
     * across the axis like layoutCell's pivots. The mask then grows more opaque as the page fades:
     * an effect value of 0.75 gives alpha (1 - 0.75) * 255 = 63.
     */
    private void drawPageMask(Canvas canvas, int pageIndex) {
        View view = pageCells[pageIndex - startIndex].cell;
        float tiltPercent = getTiltPercent(pageIndex);

        if (isHorizontal) {
            int cellWidth = (int) (getCellSize() * layoutSideInterpolator.getValue(tiltPercent));
            int cellHeight = (int) (height * otherSideInterpolator.getValue(tiltPercent));

            rect.left = view.getLeft();
            rect.top = (height - cellHeight) / 2;
            rect.right = view.getLeft() + cellWidth;
            rect.bottom = rect.top + cellHeight;
        } else {
            int cellWidth = (int) (width * otherSideInterpolator.getValue(tiltPercent));
            int cellHeight = (int) (getCellSize() * layoutSideInterpolator.getValue(tiltPercent));

            rect.left = (width - cellWidth) / 2;
            rect.top = view.getTop();
            rect.right = rect.left + cellWidth;
            rect.bottom = view.getTop() + cellHeight;
        }

        maskDrawable.setBounds(rect);
		maskDrawable.setAlpha((int) ((1 - effectInterpolator.getValue(tiltPercent)) * 255));
        maskDrawable.draw(canvas);
    }
}

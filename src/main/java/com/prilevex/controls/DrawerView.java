/*
 * Slides a content view sideways by one horizontal offset and moves up to two side drawers with
 * it, each drawer lagging by an amount set by its effect. On the first pre-draw it takes the
 * drawers from the children, wraps the content child in a white FrameLayout and adds that back as
 * the last child. The offset reaches setOffset in three ways: from drags in onTouchEvent once
 * DirectionDispatcher hands the gesture over through getDirectionDecision, from animations started
 * by expand and collapse, and from layout. The settled state changes only when an animation ends,
 * and the listener is told then. When a mask color is set, dispatchDraw shades the uncovered
 * strip.
 */
package com.prilevex.controls;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.prilevex.R;
import com.prilevex.eventing.DirectionDecision;
import com.prilevex.eventing.DirectionDispatcher;
import com.prilevex.eventing.IHandleDirection;
import com.prilevex.eventing.MoveDirection;

/** A ViewGroup that contains drawers and a content view.
 * With three direct child views they are taken as the left drawer, the right drawer and the content view (in this order).
 * With two direct child views the first one is the drawer on the side given by the drawer location, the second one the content view.
 */
public class DrawerView extends LinearLayout implements IHandleDirection
{
    /**
     * Used only when there are two children, to say which side the single drawer is on.
     */
    public static final int DRAWER_LOCATION_LEFT = 0;

    public static final int DRAWER_LOCATION_RIGHT = 1;

    /**
     * Effect values are indices into drawerEffectStringList, so parseDrawerEffect can return the
     * array position directly.
     */
    public static final int EFFECT_NORMAL = 0;

    public static final int EFFECT_OVERLAY = 1;

    public static final int EFFECT_REVEAL = 2;

    /**
     * state holds the settled state and targetState the one a running animation is heading to.
     */
    private static final int STATE_COLLAPSED = 0;

    private static final int STATE_LEFT_DRAWER_EXPANDED = 1;

    private static final int STATE_RIGHT_DRAWER_EXPANDED = 2;

    private static String[] drawerEffectStringList = { "normal", "overlay", "reveal" };

    /**
     * Set once by the pre-draw listener; before that the children are not yet split into drawers
     * and content.
     */
    private boolean isSetup;

    /**
     * Only assigned when an animation finishes, so the is...Expanded checks stay false while a
     * drawer is still opening.
     */
    private int state;

    private int targetState;

    /**
     * Sign of the first horizontal move of a drag; 0 means not known yet, and it is reset to 0 at
     * the start of each gesture.
     */
    private int initialMoveDirection;

    private DrawerViewListener listener;

    /**
     * With the one-argument constructor no attributes are read, so this stays false until
     * setSupportsDragging is called.
     */
    private boolean supportsDragging;

    private View leftDrawer;

    private View rightDrawer;

    private View contentView;

    private int drawerLocation = DRAWER_LOCATION_RIGHT;

    /**
     * Width in pixels, measured from each edge, of the strip where a drag may start to open a
     * collapsed drawer.
     */
    private int leftDrawerEffectiveAreaWidth = 90;// TODO use DPI?

    private int rightDrawerEffectiveAreaWidth = 90;

    /**
     * One of the EFFECT_* values; read on each setOffset, so a change applies from the next move.
     */
    private int leftDrawerEffect;

    private int rightDrawerEffect;

    /**
     * When true, a touch on the content while a drawer is fully open collapses it.
     */
    private boolean hitToCollapse;

    private boolean isHitCollapsing;

    /**
     * Left edge of each drawer in this view's coordinates, kept so onLayout can put the drawer
     * back after re-laying it.
     */
    private float leftDrawerPosition;

    private float rightDrawerPosition;

    /**
     * Horizontal shift of the content: positive shows the left drawer, negative the right one,
     * within -rightWidth..leftWidth.
     */
    private float offset;

    /**
     * 0 means no mask is drawn.
     */
    private int maskColor;

    private Paint maskPaint;

    // Drawer view 的阈值（界限是多少，当超过阈值时，就打开drawer view）
    private int thresholdDistance;

    /**
     * touchX is the raw x of the last move that was not clamped; actionDownTouchX is the raw x at
     * gesture start, compared on ACTION_UP to spot a tap.
     */
    private float touchX;

    private float actionDownTouchX;

    /**
     * While true, isRecognizedAsDragging refuses new drags.
     */
    private boolean isAnimating;

    private boolean slidesToOppositeDrawer; // 如果展开某一个后，再向相反的方向移动时，目标Drawer是否移动。

    public DrawerView(Context context) {
        super(context);
        this.initialize();
    }

    public DrawerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Attributes are read first so that drawerLocation and maskColor already hold their XML
        // values when the pre-draw listener reads them.
        this.applyAttributes(attrs);
        this.initialize();
    }

    // ------------------------------ Designer ----------------------------------------------

    public void setDrawerLocation(int val) {
        // Only takes effect if set before the first pre-draw, because the children are assigned to
        // drawers there.
        this.drawerLocation = val;
    }

    public void setLeftDrawerEffectiveAreaWidth(int val) {
        this.leftDrawerEffectiveAreaWidth = val;
    }

    public void setRightDrawerEffectiveAreaWidth(int val) {
        this.rightDrawerEffectiveAreaWidth = val;
    }

    public void setLeftDrawerEffect(int val) {
        this.leftDrawerEffect = val;
    }

    public void setRightDrawerEffect(int val) {
        this.rightDrawerEffect = val;
    }

    public void setMaskColor(int val) {
        this.maskColor = val;
        // Before setup the pre-draw listener creates the paint if maskColor is non-zero;
        // afterwards the paint is dropped for 0 or created if missing.
        if (this.isSetup) {
            if (val == 0)
                this.maskPaint = null;
            else
                this.createMask();
        }
    }

    /**
     * When false, onTouchEvent keeps a drag on one side of zero so it cannot pass over to the
     * opposite drawer.
     */
    public void setSlidesToOppositeDrawer(boolean val) {
        this.slidesToOppositeDrawer = val;
    }

    public void setHitToCollapse(boolean val) {
        this.hitToCollapse = val;
    }

    // ---------------------------------------------------------------------------------------------------------------------------------

    private void initialize() {
        // Distance in pixels that onTouchRelease uses to decide between expanding and collapsing.
        this.thresholdDistance = 5;// TODO DPI?
        // Runs before the first draw, when the inflated children are present, so the split into
        // drawers and content happens once.
        this.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                if (!DrawerView.this.isSetup) {
                    DrawerView.this.isSetup = true;
                    View view = null;
                    // Three children mean left drawer, right drawer, content; otherwise the first
                    // child is the drawer on the side given by drawerLocation.
                    if (DrawerView.this.getChildCount() == 3) {
                        DrawerView.this.leftDrawer = DrawerView.this.getChildAt(0);
                        DrawerView.this.rightDrawer = DrawerView.this.getChildAt(1);
                        view = DrawerView.this.getChildAt(2);
                    } else if (DrawerView.this.drawerLocation == DRAWER_LOCATION_LEFT) {
                        DrawerView.this.leftDrawer = DrawerView.this.getChildAt(0);
                        view = DrawerView.this.getChildAt(1);
                    } else if (DrawerView.this.drawerLocation == DRAWER_LOCATION_RIGHT) {
                        DrawerView.this.rightDrawer = DrawerView.this.getChildAt(0);
                        view = DrawerView.this.getChildAt(1);
                    }
                    // Re-adding the wrapped content makes it the last child, so it is drawn on top
                    // of the drawers, and its white background hides them.
                    DrawerView.this.removeView(view);
                    FrameLayout frameLayout = new FrameLayout(view.getContext());
                    frameLayout.setBackgroundColor(Color.WHITE);
                    frameLayout.addView(view);
                    DrawerView.this.contentView = frameLayout;
                    DrawerView.this.addView(frameLayout);
                    if (DrawerView.this.maskColor != 0)
                        DrawerView.this.createMask();
                    // onMeasure returned 0x0 while contentView was null, so measuring and layout
                    // must run again now that it is set.
                    DrawerView.this.requestLayout();
                    DrawerView.this.getViewTreeObserver().removeOnPreDrawListener(this);
                }
                // Returning true lets the current draw go ahead.
                return true;
            }
        });
    }

    private void applyAttributes(AttributeSet attrs) {
        TypedArray typedArray = this.getContext().obtainStyledAttributes(attrs, R.styleable.DrawerView);
        this.supportsDragging = typedArray.getBoolean(R.styleable.DrawerView_supportsDragging, true);
        // A missing or unknown value keeps the default DRAWER_LOCATION_RIGHT.
        String drawerLocation = typedArray.getString(R.styleable.DrawerView_drawerLocation);
        if ("left".equals(drawerLocation))
            this.drawerLocation = DRAWER_LOCATION_LEFT;
        else if ("right".equals(drawerLocation))
            this.drawerLocation = DRAWER_LOCATION_RIGHT;
        this.leftDrawerEffect = this.parseDrawerEffect(typedArray.getString(R.styleable.DrawerView_leftDrawerEffect));
        this.rightDrawerEffect = this.parseDrawerEffect(typedArray.getString(R.styleable.DrawerView_rightDrawerEffect));
        // Default 0 leaves the mask off.
        this.maskColor = typedArray.getColor(R.styleable.DrawerView_maskColor, 0);
        this.hitToCollapse = typedArray.getBoolean(R.styleable.DrawerView_hitToCollapse, false);
        // The TypedArray is recycled once all values are read.
        typedArray.recycle();
    }

    /**
     * Returns the index of the matching name, e.g. "reveal" gives 2; null or unknown strings give
     * EFFECT_NORMAL.
     */
    private int parseDrawerEffect(String drawerEffect) {
        for (int i = 0; i <= drawerEffectStringList.length - 1; i++) {
            if (drawerEffectStringList[i].equals(drawerEffect))
                return i;
        }
        return EFFECT_NORMAL;
    }

    /**
     * Only the style is set here; dispatchDraw sets the color on each draw.
     */
    private void createMask() {
        if (this.maskPaint == null) {
            this.maskPaint = new Paint();
            this.maskPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        }
    }

    public int getThresholdDistance() {
        return thresholdDistance;
    }

    public void setThreshold(int value) {
        this.thresholdDistance = value;
    }

    public DrawerViewListener getListener() {
        return listener;
    }

    public void setListener(DrawerViewListener listener) {
        this.listener = listener;
    }

    public boolean getSupportsDragging() {
        return supportsDragging;
    }

    public void setSupportsDragging(boolean value) {
        this.supportsDragging = value;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Until setup has picked the content view, this view takes no space.
        if (this.contentView == null) {
            this.setMeasuredDimension(0, 0);
            return;
        }

        int widthMeasureMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthMeasureSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightMeasureMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightMeasureSize = MeasureSpec.getSize(heightMeasureSpec);

        // The content is sized exactly to the given width and height, so a spec without a size
        // cannot be used.
        if (widthMeasureMode == MeasureSpec.UNSPECIFIED || heightMeasureMode == MeasureSpec.UNSPECIFIED)
            throw new IllegalArgumentException("Width and height of DrawerView must not be UNSPECIFIED.");

        for (int i = 0; i <= this.getChildCount() - 1; i++) {
            View child = this.getChildAt(i);
            // Children get the parent's spec with no padding subtracted.
            int childWidthSpec = this.getChildMeasureSpec(widthMeasureSpec, 0, child.getLayoutParams().width);
            int childHeightSpec = this.getChildMeasureSpec(heightMeasureSpec, 0, child.getLayoutParams().height);

            // The contentView always fills the whole drawer view
            if (child == this.contentView) {
                childWidthSpec = MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.EXACTLY);
                childHeightSpec = MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(heightMeasureSpec), MeasureSpec.EXACTLY);
            }

            // The layout_width attribute is ignored for child views that have layout_weight > 0.
            double childViewWeight = ((LinearLayout.LayoutParams) child.getLayoutParams()).weight;
            // A weight is taken as a fraction of this view's width, e.g. 0.8 of 1000 gives an
            // exact width of 800; OR-ing with EXACTLY builds the same spec as makeMeasureSpec for
            // a valid size.
            if (childViewWeight > 0)
                childWidthSpec = MeasureSpec.EXACTLY | ((int) (childViewWeight * widthMeasureSize));
            child.measure(childWidthSpec, childHeightSpec);
        }
        // The content is measured exactly at the spec sizes, so this is normally the full
        // available width and height.
        this.setMeasuredDimension(Math.min(this.contentView.getMeasuredWidth(), widthMeasureSize), Math.min(contentView.getMeasuredHeight(), heightMeasureSize));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        if (this.contentView != null) {
            // layout() resets earlier offsetLeftAndRight shifts, so the content is placed at the
            // origin, shifted by the current offset, and setOffset then repositions the drawers to
            // match.
            this.contentView.layout(0, 0, this.contentView.getMeasuredWidth(), this.contentView.getMeasuredHeight());
            this.contentView.offsetLeftAndRight((int) this.offset);
            this.setOffset(this.offset);
        }

        if (this.leftDrawer != null) {
            // The drawer is first placed just off the left edge, then moved to its stored
            // position; e.g. width 300 lays it at -300..0, and a stored position of -120 shifts it
            // right by 180.
            this.leftDrawer.layout(-this.getLeftDrawerWidth(), 0, -this.getLeftDrawerWidth() + this.leftDrawer.getMeasuredWidth(), this.leftDrawer.getMeasuredHeight());
            this.leftDrawer.offsetLeftAndRight((int) (this.leftDrawerPosition - this.leftDrawer.getLeft()));
        }

        if (this.rightDrawer != null) {
            // Placed just past the right edge, then moved to its stored position.
            this.rightDrawer.layout(this.getMeasuredWidth(), 0, this.getMeasuredWidth() + this.rightDrawer.getMeasuredWidth(), this.rightDrawer.getMeasuredHeight());
            this.rightDrawer.offsetLeftAndRight((int) (this.rightDrawerPosition - this.rightDrawer.getLeft()));
        }
    }

    /**
     * A drawer never counts as wider than this view.
     */
    private int getLeftDrawerWidth() {
        if (this.leftDrawer == null)
            return 0;
        return Math.min(this.leftDrawer.getMeasuredWidth(), this.getMeasuredWidth());
    }

    private int getRightDrawerWidth() {
        if (this.rightDrawer == null)
            return 0;
        return Math.min(this.rightDrawer.getMeasuredWidth(), this.getMeasuredWidth());
    }

    public int getTargetState() {
        return this.targetState;
    }

    /** Positions the left drawer so that its right edge is at the given offset. */
    private void setLeftDrawerOffset(float offset) {
        if (this.leftDrawer != null) {
            // An offset of 0 gives a position of minus the width, so the drawer sits fully outside
            // the left edge.
            this.leftDrawerPosition = offset - this.getLeftDrawerWidth();
            this.leftDrawer.offsetLeftAndRight((int) (this.leftDrawerPosition - this.leftDrawer.getLeft()));
        }
    }

    /** Positions the right drawer so that its left edge is at the given offset from the right border. */
    private void setRightDrawerOffset(float offset) {
        if (this.rightDrawer != null) {
            // An offset of 0 puts the drawer's left edge at this view's right edge, fully outside.
            this.rightDrawerPosition = offset + this.getMeasuredWidth();
            this.rightDrawer.offsetLeftAndRight((int) (this.rightDrawerPosition - this.rightDrawer.getLeft()));
        }
    }

    /**
     * Does nothing without a left drawer; the state and listener change only when the animation
     * ends.
     */
    public void expandLeftDrawer() {
        if (this.leftDrawer != null) {
            this.targetState = STATE_LEFT_DRAWER_EXPANDED;
            this.animateOffsetTo(this.getLeftDrawerWidth());
        }
    }

    public void expandRightDrawer() {
        if (this.rightDrawer != null) {
            this.targetState = STATE_RIGHT_DRAWER_EXPANDED;
            // A negative offset moves the content left to uncover the right drawer.
            this.animateOffsetTo(-this.getRightDrawerWidth());
        }
    }

    /**
     * Always starts an animation; when the offset is already 0 its duration is 0.
     */
    public void collapse() {
        this.targetState = STATE_COLLAPSED;
        this.animateOffsetTo(0);
    }

    public boolean isLeftDrawerExpanded() {
        return this.state == STATE_LEFT_DRAWER_EXPANDED;
    }

    public boolean isRightDrawerExpanded() {
        return this.state == STATE_RIGHT_DRAWER_EXPANDED;
    }

    /**
     * Moves the offset linearly from its current value to toOffset, using the Animation only as a
     * frame timer: the Transformation is never changed, so the view itself is not transformed.
     */
    private void animateOffsetTo(final int toOffset) {
        this.isAnimating = true;
        final float fromOffset = this.offset;
        Animation animation = new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                DrawerView.this.setOffset(fromOffset + (toOffset - fromOffset) * interpolatedTime);
                // From 0.99 on the animation is ended and the offset is snapped to the exact
                // integer target, which onInterceptTouchEvent compares against with ==.
                if (interpolatedTime >= 0.99d) {
                    DrawerView.this.isAnimating = false;
                    DrawerView.this.clearAnimation();
                    DrawerView.this.setOffset(toOffset);
                    // The listener fires only on an actual change, so collapsing an already
                    // collapsed view reports nothing.
                    if (DrawerView.this.state != DrawerView.this.targetState) {
                        DrawerView.this.state = DrawerView.this.targetState;
                        DrawerView.this.invokeListener();
                    }
                }
            }
        };
        // A move across the full width takes 200 ms, shorter moves proportionally less: width 1000
        // and a move from 0 to 300 gives 60 ms.
        animation.setDuration((int) (200.0d * Math.abs(toOffset - fromOffset) / this.getMeasuredWidth()));
        this.startAnimation(animation);
    }

    /**
     * Maps the settled state to one listener callback; with no listener nothing happens.
     */
    private void invokeListener() {
        if (this.state == STATE_LEFT_DRAWER_EXPANDED) {
            if (this.listener != null)
                this.listener.onExpandLeftDrawer(this);
        } else if (this.state == STATE_RIGHT_DRAWER_EXPANDED) {
            if (this.listener != null)
                this.listener.onExpandRightDrawer(this);
        } else if (this.state == STATE_COLLAPSED) {
            if (this.listener != null)
                this.listener.onCollapse(this);
        }
    }

    private void setOffset(float offset) {
        // =====Start offset the whole View of the contentView
        this.contentView.offsetLeftAndRight((int) (offset - this.contentView.getLeft()));
        this.offset = offset;
        // -----End offset the whole View of the contentView

        // =====Start position the left drawer
        if (offset >= 0 && this.leftDrawer != null) {
            // Maps offset 0..width to a drawer right edge from the effect's collapsed offset to
            // the full width. Width 300, overlay: collapsed offset 180, so offset 150 gives
            // -300+180+60 = -60; normal moves with the content (offset-300); reveal stays at 0.
            float drawerPosition = -this.getLeftDrawerWidth() + this.interpolateDrawerOffset(0, this.getLeftDrawerWidth(), this.getLeftDrawerCollapsedOffset(), this.getLeftDrawerWidth());
            this.leftDrawer.offsetLeftAndRight((int) (drawerPosition - this.leftDrawer.getLeft()));
            this.leftDrawerPosition = drawerPosition;
        }
        // -----End position the left drawer

        // =====Start position the right drawer
        if (offset <= 0 && this.rightDrawer != null) {
            // Mirror of the left case with negative values; for normal effect the drawer's left
            // edge is the view width plus the offset.
            float drawerPosition = this.getMeasuredWidth() + this.interpolateDrawerOffset(0, -this.getRightDrawerWidth(), this.getRightDrawerCollapsedOffset(), -this.getRightDrawerWidth());
            this.rightDrawer.offsetLeftAndRight((int) (drawerPosition - this.rightDrawer.getLeft()));
            this.rightDrawerPosition = drawerPosition;
        }
        // -----End position the right drawer

        // The drawer on the opposite side stays hidden.
        if (offset >= 0)
            this.setRightDrawerOffset(0);
        if (offset <= 0)
            this.setLeftDrawerOffset(0);

        // Redraw so the mask follows the new offset.
        this.invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Drawn after the children, so the mask lies over the uncovered strip between the view
        // edge and the content.
        super.dispatchDraw(canvas);
        if (this.maskColor != 0 && this.offset != 0) {
            int alphaColor;
            Rect region;
            if (this.offset < 0) {
                alphaColor = this.interpolateMaskColor(0, -this.getRightDrawerWidth());
                region = new Rect((int) (this.getMeasuredWidth() + this.offset), 0, this.getMeasuredWidth(), this.getMeasuredHeight());
            } else {
                alphaColor = this.interpolateMaskColor(0, this.getLeftDrawerWidth());
                region = new Rect(0, 0, (int) this.offset, this.getMeasuredHeight());
            }
            this.maskPaint.setColor(alphaColor);
            canvas.drawRect(region, this.maskPaint);
        }
    }

    /**
     * Keeps the mask's RGB and scales its alpha by how far the drawer is closed: alpha 200, width
     * 300, offset 150 gives alpha 100, and a fully open drawer gives 0.
     */
    private int interpolateMaskColor(int targetOffset, int destinationOffset) {
        double t = (((double) this.offset - targetOffset) / (double) (destinationOffset - targetOffset));
        int alpha = Color.alpha(this.maskColor);
        int red = Color.red(this.maskColor);
        int green = Color.green(this.maskColor);
        int blue = Color.blue(this.maskColor);
        return Color.argb((int) (alpha * (1 - t)), red, green, blue);
    }

    private float interpolateDrawerOffset(int targetOffset, int destinationOffset, int targetWindowOffset, int destinationWindowOffset) {
        // Linear map: t is 0 at targetOffset and 1 at destinationOffset, and the result moves from
        // targetWindowOffset to destinationWindowOffset.
        double t = (((double) this.offset - targetOffset) / (double) (destinationOffset - targetOffset));
        return (float) (targetWindowOffset + (destinationWindowOffset - targetWindowOffset) * t);
    }

    /**
     * Where the drawer's edge sits at offset 0: normal 0, overlay 60% of the width, and any other
     * value, including reveal, the full width.
     */
    private int getLeftDrawerCollapsedOffset() {
        if (this.leftDrawerEffect == EFFECT_NORMAL)
            return 0;
        if (this.leftDrawerEffect == EFFECT_OVERLAY)
            return (int) (this.getLeftDrawerWidth() * 0.6d);
        return this.getLeftDrawerWidth();
    }

    private int getRightDrawerCollapsedOffset() {
        if (this.rightDrawerEffect == EFFECT_NORMAL)
            return 0;
        if (this.rightDrawerEffect == EFFECT_OVERLAY)
            return (int) (-this.getRightDrawerWidth() * 0.6d);
        return -this.getRightDrawerWidth();
    }

    @Override
    public DirectionDecision getDirectionDecision(MotionEvent ev, MoveDirection direction, int dragStartDirection, int actionIndex) {
        if (this.isRecognizedAsDragging(ev.getX(), direction, dragStartDirection)) {
            this.actionDownTouchX = ev.getRawX();
            this.touchX = ev.getRawX();
            this.initialMoveDirection = 0;
            return DirectionDecision.Accept;
        } else
            return DirectionDecision.Discard;
    }

    @Override
    public boolean isProperDirection(MoveDirection direction) {
        // Only horizontal moves are handled here.
        return direction == MoveDirection.Left || direction == MoveDirection.Right;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Applies only when the offset is exactly at full open width, which the end of an
        // animation snaps it to, so a half-open or moving drawer is not collapsed this way.
        if (this.hitToCollapse)
            if ((this.leftDrawer != null && this.offset == this.getLeftDrawerWidth()) || (this.rightDrawer != null && this.offset == -this.getRightDrawerWidth())) {
                if (ev.getX() >= this.contentView.getLeft() && ev.getX() <= this.contentView.getRight()) {
                    this.actionDownTouchX = ev.getRawX();
                    this.touchX = ev.getRawX();
                    this.initialMoveDirection = 0;
                    this.collapse();
                    // Returning true sends the rest of the gesture to onTouchEvent.
                    return true;
                }
            }
        return DirectionDispatcher.getInstance().onInterceptTouchEvent(this, ev);
    }

    /**
     * dragDirection 1 opens the left drawer and -1 the right. An open drawer accepts only the
     * closing direction; when collapsed, a drag must start inside an edge strip, e.g. width 1080
     * and strip 90 needs x beyond 990 with -1.
     */
    private boolean isRecognizedAsDragging(float startTouchX, MoveDirection direction, int dragDirection) {
        if (!this.supportsDragging || this.isAnimating)
            return false;
        if (this.isLeftDrawerExpanded())
            return (dragDirection == -1 ? true : false);
        if (this.isRightDrawerExpanded())
            return (dragDirection == 1 ? true : false);
        boolean isStartInDrawerRegion = (this.leftDrawer != null && startTouchX < this.leftDrawerEffectiveAreaWidth && dragDirection == 1);
        isStartInDrawerRegion |= (this.rightDrawer != null && startTouchX > this.getMeasuredWidth() - this.rightDrawerEffectiveAreaWidth && dragDirection == -1);
        return isStartInDrawerRegion;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // The dispatcher may settle the return value itself; only the remaining events are handled
        // below.
        int transferPoint = DirectionDispatcher.getInstance().onTouchEvent(this, ev);
        if (transferPoint == DirectionDispatcher.ONTOUCH_RETURN_TRUE)
            return true;
        else if (transferPoint == DirectionDispatcher.ONTOUCH_RETURN_FALSE)
            return false;

        if (ev.getAction() == MotionEvent.ACTION_MOVE) {
            // The raw movement since the last unclamped x is added to the offset.
            float newOffset = offset + ev.getRawX() - touchX;
            int minOffset = -this.getRightDrawerWidth();
            int maxOffset = this.getLeftDrawerWidth();
            // Only the expanded pane can be dragged. If not, expand the one the user is dragging.
            if (!slidesToOppositeDrawer) {
                // A first move under one pixel truncates to 0, so the direction is taken again on
                // a later move.
                if (initialMoveDirection == 0)
                    initialMoveDirection = (int) (newOffset - offset); // Moving left or right?
                // Left open or first moving right locks the offset to 0..leftWidth; right open or
                // first moving left locks it to -rightWidth..0.
                if (this.isLeftDrawerExpanded() || (!this.isRightDrawerExpanded() && initialMoveDirection > 0)) {
                    minOffset = 0;
                } else if (this.isRightDrawerExpanded() || (!this.isLeftDrawerExpanded() && initialMoveDirection < 0)) {
                    maxOffset = 0;
                }
            }
            // touchX only advances when not clamped, so overshoot must be undone first: max 300,
            // offset 290, touchX 100, raw 130 clamps to 300, and the offset only drops again once
            // raw x is back under 100.
            if (newOffset > maxOffset)
                newOffset = maxOffset;
            else if (newOffset < minOffset)
                newOffset = minOffset;
            else
                touchX = ev.getRawX();

            if (newOffset != offset)
                this.setOffset(newOffset);

            return true;

        } else if (ev.getAction() == MotionEvent.ACTION_UP) {
            // onTouchRelease picks the target first; a tap, with the same whole-pixel raw x at
            // down and up, then calls collapse, which sets the final target and starts a new
            // animation in place of the first.
            this.onTouchRelease();
            if (this.hitToCollapse && (int) this.actionDownTouchX == (int) ev.getRawX())
                this.collapse();
            return false;
        } else if (ev.getAction() == MotionEvent.ACTION_CANCEL) {
            this.onTouchRelease();
            return false;
        } else
            return false;
    }

    /*
     * Description: 当touch event 结束时，如果已经滑出多于某一个界限，则展开drawer view，不然则收缩
     */
    private void onTouchRelease() {
        // An open drawer stays open only within the threshold of full width; otherwise any opening
        // of at least the threshold expands. Threshold 5, width 300: dragging an open left drawer
        // back to 294 collapses it.
        boolean shouldExpandLeft = this.isLeftDrawerExpanded() ? this.offset >= this.getLeftDrawerWidth() - this.thresholdDistance : this.offset >= this.thresholdDistance;
        boolean shouldExpandRight = this.isRightDrawerExpanded() ? this.offset <= -this.getRightDrawerWidth() + this.thresholdDistance : this.offset <= -this.thresholdDistance;

        if (shouldExpandLeft)
            this.expandLeftDrawer();
        else if (shouldExpandRight)
            this.expandRightDrawer();
        else
            this.collapse();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registered only while attached, so the dispatcher routes gestures to views that are in a
        // window.
        DirectionDispatcher.getInstance().registerView(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        DirectionDispatcher.getInstance().unregisterView(this);
    }
}

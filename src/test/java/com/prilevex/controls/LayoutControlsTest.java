/*
 * Robolectric tests that build library controls on the application or on a set-up Activity. They
 * check measured sizes, found child ids, a freed weak reference and a long-press callback. Where a
 * control lays out or loads through posted work, the tests idle the main looper so that work runs
 * before the assertions.
 */
package com.prilevex.controls;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.MeasureSpec;
import android.view.ViewGroup.LayoutParams;

import com.prilevex.R;
import com.prilevex.itemsbox.ItemsBox;
import com.prilevex.itemsbox.StackLayout;
import com.prilevex.model.BindingManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.ref.WeakReference;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

/** The library's layout controls measure and build themselves from plain settings. */
@RunWith(RobolectricTestRunner.class)
public class LayoutControlsTest {
    /** A child that is always 120 by 50 px. */
    private static View cell(Context context) {
        // onMeasure ignores the specs, so each row in the flow test is a fixed 50 px high.
        return new View(context) {
            @Override
            protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
                setMeasuredDimension(120, 50);
            }
        };
    }

    @Test
    public void aFlowLayoutCountsEveryRowOnItsFirstMeasure() {
        Context context = RuntimeEnvironment.getApplication();
        FlowLayout flow = new FlowLayout(context);
        for (int i = 0; i < 3; i++)
            flow.addView(cell(context));
        // The width is fixed at 300 px and the height is unbounded, so the height comes only from
        // the rows. Two cells take 120 + 120 = 240 px, which fits in 300; a third would make 360,
        // so it wraps. Two rows of 50 px give 100.
        flow.measure(MeasureSpec.makeMeasureSpec(300, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        // two children fill the first row of 300 px, the third wraps to a second row
        assertEquals(100, flow.getMeasuredHeight());
    }

    @Test
    public void aTabControlTakesItsHeadersOnTheRight() {
        TabControl tabs = new TabControl(RuntimeEnvironment.getApplication());
        tabs.setHeaderLocation(TabControlHeaderLocation.Right);
        // Checks that both part ids are still found after the header location changes.
        assertNotNull(tabs.findViewById(R.id.partItemsPresenter));
        assertNotNull(tabs.findViewById(R.id.partContentPresenter));
    }

    @Test
    public void anImagePreviewSizedToItsImageGrowsWhenGivenAFile() throws Exception {
        File file = File.createTempFile("preview", ".png");
        // Writes a 40 by 20 px PNG to a temp file; the test expects each preview to take the
        // image's 40 px width.
        Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, new FileOutputStream(file));
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        ImagePreview preview = new ImagePreview(screen);
        screen.setContentView(preview, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        // Idling lets the activity lay out the preview before the file is given, and idling again
        // afterwards applies the new size before getWidth is read.
        shadowOf(Looper.getMainLooper()).idle();
        preview.acceptFile(file.getPath());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(40, preview.getWidth());
        // the file viewer's preview takes its file the same way
        com.prilevex.preview.ImagePreview viewer = new com.prilevex.preview.ImagePreview(screen);
        screen.setContentView(viewer, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        shadowOf(Looper.getMainLooper()).idle();
        viewer.setFilePath(file.getPath());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(40, viewer.getWidth());
    }

    @Test
    public void aBoundViewIsFreedOnceNothingElseHoldsIt() throws InterruptedException {
        View view = new View(RuntimeEnvironment.getApplication());
        BindingManager.getInstance().bind(view, new StringBuilder("row"));
        WeakReference<View> freed = new WeakReference<>(view);
        // Clearing the only local strong reference leaves the binding manager as the sole holder;
        // the loop asks for collection up to 20 times, 10 ms apart, and stops once the view is
        // gone.
        view = null;
        for (int i = 0; i < 20 && freed.get() != null; i++) {
            System.gc();
            Thread.sleep(10);
        }
        assertNull(freed.get());
    }

    @Test
    public void aLongPressInMultipleSelectionReportsThePressedItem() {
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        ItemsBox box = new ItemsBox(screen);
        box.setLayout(new StackLayout(screen));
        box.setSelectionMode(CellSelectionMode.Multiple);
        // A one-slot array lets the lambda store the item it receives.
        final Object[] pressed = new Object[1];
        box.setOnItemLongClickListener((itemsBox, view, item) -> pressed[0] = item);
        screen.setContentView(box, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        box.setItems(new ArrayList<>(Arrays.asList("一", "二")));
        shadowOf(Looper.getMainLooper()).idle();
        long now = SystemClock.uptimeMillis();
        // A down at (5, 5) lands on the first item; idling the looper for a second lets the
        // long-press timeout pass.
        box.getLayout().onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("一", pressed[0]);
    }
}

package com.prilevex.controls;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Context;
import android.view.View;
import android.view.View.MeasureSpec;

import com.prilevex.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The library's layout controls measure and build themselves from plain settings. */
@RunWith(RobolectricTestRunner.class)
public class LayoutControlsTest {
    /** A child that is always 120 by 50 px. */
    private static View cell(Context context) {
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
        flow.measure(MeasureSpec.makeMeasureSpec(300, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        // two children fill the first row of 300 px, the third wraps to a second row
        assertEquals(100, flow.getMeasuredHeight());
    }

    @Test
    public void aTabControlTakesItsHeadersOnTheRight() {
        TabControl tabs = new TabControl(RuntimeEnvironment.getApplication());
        tabs.setHeaderLocation(TabControlHeaderLocation.Right);
        assertNotNull(tabs.findViewById(R.id.partItemsPresenter));
        assertNotNull(tabs.findViewById(R.id.partContentPresenter));
    }
}

/*
 * Shows a message dialog through the library, then shows and closes a dropdown menu anchored to a
 * view in the activity. It checks that closing the dialog afterwards still closes the message.
 * cleanDialog is called first on the one instance getInstance returns.
 */
package com.prilevex.dialog;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;

import com.prilevex.AppContext;
import com.prilevex.lib.DialogLib;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;

/** The dialog queue keeps the dialog on screen until that dialog is closed. */
@RunWith(RobolectricTestRunner.class)
public class DialogQueueTest {
    @Test
    public void aClosedDropdownMenuLeavesTheQueuedDialogClosable() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AppContext.enter(activity);
        DialogQueue.getInstance().cleanDialog();
        DialogLib dialogs = new DialogLib();
        dialogs.showMessage("已保存");
        AlertDialog message = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(message.isShowing());

        View anchor = new View(activity);
        ((ViewGroup) activity.findViewById(android.R.id.content)).addView(anchor, 200, 40);
        IDialog menu = DialogFactory.createDropdownMenu(anchor, new ArrayList<>(Arrays.asList("甲", "乙")), null, null);
        menu.show();
        menu.close();

        dialogs.closeDialog();
        // Idling the main looper runs any posted dismiss work before isShowing is read.
        ShadowLooper.idleMainLooper();
        assertFalse(message.isShowing());
    }
}

/*
 * Builds dialogs with DialogFactory and appends each one to the shared DialogQueue instead of
 * showing it directly. The queue shows them and closes or drains them. The showMessage overloads
 * all end in popupContent with only the OK button.
 */
package com.prilevex.lib;

import android.view.View;

import com.prilevex.dialog.ContentDialogListener;
import com.prilevex.dialog.DialogFactory;
import com.prilevex.dialog.DialogQueue;
import com.prilevex.dialog.ItemsDialogListener;

import java.util.ArrayList;

public class DialogLib {
    /**
     * These are instance fields, not static ones. They are the values passed as the buttons
     * argument.
     */
    public final int NONE = 0;
    public final int CANCEL = 1;
    public final int OK = 2;
    public final int OK_CANCEL = 3;
    public final int YES_NO = 4;

    public void popupItems(String title, ArrayList<?> itemsSource, int buttons, final ItemsDialogListener dialogListener) {
        DialogQueue.getInstance().addDialog(DialogFactory.createItemsDialog(title, itemsSource, buttons, dialogListener));
    }

    public void popupContent(String title, Object contentSource, int buttons, final ContentDialogListener dialogListener) {
        DialogQueue.getInstance().addDialog(DialogFactory.createContentDialog(title, contentSource, buttons, dialogListener));
    }

    public void popupProgress(String title, Object contentSource, int buttons, final ContentDialogListener dialogListener) {
        DialogQueue.getInstance().addDialog(DialogFactory.createContentProgressDialog(title, contentSource, buttons, dialogListener));
    }

    /**
     * Unlike the popups, a dropdown is placed relative to the anchor view and takes the currently
     * selected value.
     */
    public void popupDropdownMenu(View anchor, ArrayList<?> itemsSource, Object selectedEnum, final ItemsDialogListener dialogListener) {
        DialogQueue.getInstance().addDialog(DialogFactory.createDropdownMenu(anchor, itemsSource, selectedEnum, dialogListener));
    }

    /**
     * An overlay has no title or buttons. Its placement, shadow and mask come from the gravity,
     * shadowAlpha and maskMode arguments.
     */
    public void overlayContent(Object contentSource, int gravity, int shadowAlpha, int maskMode, final ContentDialogListener dialogListener) {
        DialogQueue.getInstance().addDialog(DialogFactory.createContentOverlay(contentSource, gravity, shadowAlpha, maskMode, dialogListener));
    }
    public void closeDialog() {
        // Applies to the shared queue, not to any one dialog built here.
        DialogQueue.getInstance().closeDialog();
    }

    public void drainDialogs() {
        DialogQueue.getInstance().drainDialogs();
    }

    public void showMessage(String message) {
        // A null listener means nothing is notified when the message is dismissed.
        this.popupContent(null, message, OK, null);
    }

    public void showMessage(String title, String message) {
        this.popupContent(title, message, OK, null);
    }

    public void showMessage(String message, final Runnable callback) {
        // The callback runs whether the dialog is confirmed or cancelled, so the caller continues
        // either way. The callback must not be null, or dismissing throws.
        this.popupContent(null, message, OK, new ContentDialogListener() {
            @Override
            public void onConfirmed() {
                callback.run();
            }

            @Override
            public void onCancelled() {
                callback.run();
            }
        });
    }

    public void showMessage(String title, String message, final Runnable callback) {
        // Same as the untitled overload but with a title. The callback runs on either outcome.
        this.popupContent(title, message, OK, new ContentDialogListener() {
            @Override
            public void onConfirmed() {
                callback.run();
            }

            @Override
            public void onCancelled() {
                callback.run();
            }
        });
    }
}

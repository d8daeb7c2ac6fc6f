/*
 * Creates configured but unshown dialogs from a title or anchor, content and a button code,
 * turning the code into the button labels each dialog type expects. The same code can give
 * different buttons per factory: CANCEL adds a negative button to item and progress dialogs but no
 * button at all to a content dialog.
 */
package com.prilevex.dialog;

import android.view.View;

import java.util.ArrayList;

public class DialogFactory {
	/**
	 * Button codes: NONE has no buttons, OK has a positive one, OK_CANCEL and YES_NO have one of
	 * each with different labels, and CANCEL has a negative one where the factory supports it.
	 */
	public static final int NONE = 0;
	public static final int CANCEL = 1;
	public static final int OK = 2;
	public static final int OK_CANCEL = 3;
	public static final int YES_NO = 4;

	/**
	 * Only CANCEL yields a button here, the negative one; every other code leaves the items dialog
	 * without buttons.
	 */
	public static IDialog createItemsDialog(String title,
			ArrayList<?> items, int buttons, ItemsDialogListener listener) {
		String negativeButtonText = null;
		if (buttons == CANCEL)
			negativeButtonText = "取消";
		ItemsDialog dialog = new ItemsDialog();
		dialog.setTitle(title);
		dialog.setItems(items);
		dialog.setNegativeButtonText(negativeButtonText);
		dialog.setListener(listener);
		return dialog;
	}

	public static IDialog createContentDialog(
			String title, Object content, int buttons,
			ContentDialogListener listener) {
		String positiveButtonText = null;
		String negativeButtonText = null;
		if (buttons == OK || buttons == OK_CANCEL)
			positiveButtonText = "确定";
		if (buttons == OK_CANCEL)
			negativeButtonText = "取消";
		if (buttons == YES_NO) {
			positiveButtonText = "是";
			negativeButtonText = "否";
		}
		ContentDialog dialog = new ContentDialog();
		dialog.setTitle(title);
		dialog.setContent(content);
		dialog.setPositiveButtonText(positiveButtonText);
		dialog.setNegativeButtonText(negativeButtonText);
		dialog.setListener(listener);
		return dialog;
	}

	public static IDialog createContentProgressDialog(
			String title, Object content, int buttons,
			ContentDialogListener listener) {
		String positiveButtonText = null;
		String negativeButtonText = null;
		if (buttons == OK || buttons == OK_CANCEL)
			positiveButtonText = "确定";
		if (buttons == CANCEL || buttons == OK_CANCEL)
			negativeButtonText = "取消";
		if (buttons == YES_NO) {
			positiveButtonText = "是";
			negativeButtonText = "否";
		}

		ContentProgressDialog dialog = new ContentProgressDialog();
		dialog.setTitle(title);
		dialog.setContent(content);
		dialog.setPositiveButtonText(positiveButtonText);
		dialog.setNegativeButtonText(negativeButtonText);
		dialog.setListener(listener);
		// The raw code is also passed on, because the progress dialog derives its cancelability
		// from it.
		dialog.setButton(buttons);
		return dialog;
	}

	/**
	 * Width and height are layout sizes such as WRAP_CONTENT, and gravity places the content on
	 * the full-screen backdrop.
	 */
	public static IDialog createContentOverlay(
			Object content, int contentWidth, int contentHeight,
			int gravity, ContentDialogListener listener) {
		ContentOverlay dialog = new ContentOverlay();
		dialog.setContentWidth(contentWidth);
		dialog.setContentHeight(contentHeight);
		dialog.setGravity(gravity);
		dialog.setListener(listener);
		dialog.setContent(content);
		return dialog;

	}

	public static IDialog createDropdownMenu(
			View anchorView, ArrayList<?> items, Object selectedItem,
			ItemsDialogListener listener) {
		DropdownMenu dialog = new DropdownMenu();
		dialog.setAnchorView(anchorView);
		dialog.setListener(listener);
		dialog.setItems(items);
		dialog.setSelectedItem(selectedItem);
		return dialog;
	}

}

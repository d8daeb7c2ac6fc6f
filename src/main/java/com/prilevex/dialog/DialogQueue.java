package com.prilevex.dialog;

import android.view.WindowManager;

import java.util.ArrayList;

/**
 * Tracks the dialog currently on screen. DropdownMenu never enters the queue.
 */
public class DialogQueue {
	private static DialogQueue instance = new DialogQueue();

	public static DialogQueue getInstance() {
		return instance;
	}

	private ArrayList<IDialog> dialogs = new ArrayList<IDialog>();
	
	private void showDialog(IDialog dialog) {
		try {
			dialog.show();
		}
	    catch(WindowManager.BadTokenException ex) {
	    	ex.printStackTrace();
	    	// the window could not be shown, drain dialogs
	    	drainDialogs();
	    }
	}

	public void addDialog(IDialog dialog) {
		if(dialog instanceof DropdownMenu)
			return;
		// only one dialog is kept in the queue; the current one is closed and the new one follows it
		if (dialogs.size() > 0) {
			IDialog current = dialogs.get(0);
			dialogs.clear();
			dialogs.add(current);
			dialogs.add(dialog);
			closeDialog();
			return;
		}
		// Here the queue is empty, so the size is 1 and the new dialog is shown at once.
		dialogs.add(dialog);
		
		if (dialogs.size() == 1)
			showDialog(dialog);
	}

	public void removeDialog() {
		// Called from the dialogs' dismiss listeners. It drops the head and shows the next dialog,
		// if any.
		if (dialogs.size() > 0)
			dialogs.remove(0);
		if (dialogs.size() > 0) {
			IDialog dialog = dialogs.get(0);
			showDialog(dialog);
		}
	}

	public void closeDialog() {
		System.out.println("closeDialog的集合===="+dialogs.size());
		if (dialogs.size() > 0) {
			
			IDialog dialog = dialogs.get(0);
			// A dialog that never showed is dropped without close().
			if (dialog.isShown()) {
				dialog.close();
			} else {
				removeDialog();
			}
		}
	}
	
	public void cleanDialog() {
		dialogs.clear();
	}

	public void drainDialogs() {
		// Keeps only the head and then closes it.
		while (dialogs.size() > 1)
			dialogs.remove(dialogs.size() - 1);

		System.out.println("drainDialogs中remove后的集合===="+dialogs.size());
		closeDialog();

	}
}

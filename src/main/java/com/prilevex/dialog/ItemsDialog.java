/*
 * Shows a list of choices in an AlertDialog. The setters only store values, and show() builds a
 * new dialog from them each time it is called. Clicking an item records it and dismisses the
 * dialog. Every dismissal, whether by item, negative button or close(), goes through one dismiss
 * listener. That listener reports the stored item, or onNothingSelected when there is none, and
 * then removes the dialog from DialogQueue.
 */
package com.prilevex.dialog;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.Window;

import com.prilevex.AppContext;
import com.prilevex.controls.ListBox;
import com.prilevex.controls.OnListBoxItemClickListener;

import java.util.ArrayList;

/** 選択肢を表示するダイアログを開く */
class ItemsDialog implements IDialog 
{
	private ArrayList<?> items;
	private String title;
	private boolean isShown;
	private String negativeButtonText;
	private ItemsDialogListener listener;
	
	private ListBox listBox;
	private AlertDialog dialog;
	private Object selectedData;
	
	public void setItems(ArrayList<?> items)
	{
		this.items = items;
	}
	
	public void setTitle(String title)
	{
		this.title = title;
	}

	public void setListener(ItemsDialogListener listener)
	{
		this.listener = listener;
	}
	
	public void setNegativeButtonText(String text)
	{
		this.negativeButtonText = text;
	}
	
	private void createAlertDialog()
	{
		listBox = new ListBox(AppContext.getContext());
		listBox.setItems(items);
		listBox.setOnItemClickListener(new OnListBoxItemClickListener()
		{
			@Override
			public void onItemClick(ListBox sender, Object item)
			{
				// Stored before dismiss() so the dismiss listener can see which item was chosen.
				selectedData = item;
				dialog.dismiss();
			}
		});
		
		AlertDialog.Builder builder = new AlertDialog.Builder(AppContext.getContext());
		builder.setView(listBox);
		if (negativeButtonText != null)
		{
			// A null click handler means the button only dismisses the dialog, which leads to
			// onNothingSelected.
			builder.setNegativeButton(negativeButtonText, null);
		}
		
		dialog = builder.create();
		
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener()
		{
			@Override
			public void onDismiss(DialogInterface dialog)
			{
				if (listener != null)
				{
					if (selectedData != null)
					{
						listener.onItemSelected(selectedData);
					}
					else
					{
						listener.onNothingSelected();
					}
				}
					
				// ダイアログキューから取り除く
				DialogQueue.getInstance().removeDialog();
			}
		});
		
		if (title != null)
		{
			dialog.setTitle(title);
		}
		else
		{
			// タイトル無しの場合、タイトルのスペースの立ち上がりをキャンセル
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		}
	}

	@Override
	public boolean isShown()
	{
		return isShown;
	}

	@Override
	public void show()
	{
		// Clears any earlier choice, so a dismissal with no click reports nothing selected.
		selectedData = null;
		createAlertDialog();
		
		dialog.show();
		
		isShown = true;
	}

	@Override
	public void close()
	{
		// Needs show() to have run first, because the dialog is only created there.
		dialog.dismiss();
	}
}

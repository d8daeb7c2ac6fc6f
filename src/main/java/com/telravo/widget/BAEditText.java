/*
 * Edit text that reports every selection change to one optional listener. It replaces the default
 * paste so clipboard text passes through the smiley converter before it is inserted.
 */
package com.telravo.widget;

import android.content.ClipboardManager;
import android.content.Context;
import android.text.Editable;
import android.util.AttributeSet;
import android.widget.EditText;

import com.telravo.function.BAChatSmiley;

public class BAEditText extends EditText {

	protected SelectionChangeListener mListener;

	public interface SelectionChangeListener {
		void onSelectionChanged(int selStart, int selEnd);
	}

	public BAEditText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public BAEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public BAEditText(Context context) {
		super(context);
	}
	
	public void setOnSelectionChangeListener(SelectionChangeListener listener) {
		mListener = listener;
	}

	@Override
	protected void onSelectionChanged(int selStart, int selEnd) {
		super.onSelectionChanged(selStart, selEnd);

		if (mListener != null) {
			mListener.onSelectionChanged(selStart, selEnd);
		}
	}

	@Override
	public boolean onTextContextMenuItem(int id) {
		if (id == android.R.id.paste) {
			ClipboardManager clipboard = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
			// Clipboard text is trimmed before conversion, so leading and trailing spaces are
			// never pasted.
			String copyText = clipboard.getText().toString().trim();
			int start = getSelectionStart();
			int end = getSelectionEnd();
			Editable editable = getEditableText();
			// A selected range is deleted first, so inserting at start replaces it; with no
			// selection the text goes in at the cursor.
			if (start != end) {
				editable.delete(start, end);
			}
			editable.insert(start, BAChatSmiley.getInstance().strToSmiley(copyText));
			// Returning true marks paste as handled, so the default paste never runs and the text
			// is not inserted twice.
			return true;
		}

		return super.onTextContextMenuItem(id);
	}
}

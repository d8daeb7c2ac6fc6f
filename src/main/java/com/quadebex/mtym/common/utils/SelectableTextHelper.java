/*
 * Makes a TextView's text selectable and adds one read-aloud item to the system selection menu.
 * The Builder collects the colours and the handle size in dp, and build() applies them once in the
 * constructor. The listeners can be set later, because the menu callback reads the fields each
 * time it fires. Tapping the item passes the selected characters to the note listener. It then
 * finishes the menu, so the dismiss listener also runs after a read-aloud tap.
 */
package com.quadebex.mtym.common.utils;

import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.TextView;

/**
 * Lets the user select part of a TextView's text with the system's selection handles, in the
 * given colours, and offers "朗读" (read aloud) for the selection. The note listener gets the
 * selected text; the dismiss listener runs when the selection menu closes.
 */
public class SelectableTextHelper {
    /**
     * Menu id of the read-aloud item; the other items in the menu are the system's own.
     */
    private static final int ITEM_READ = 1;

    private final TextView mTextView;
    private OnNoteBookClickListener mNotesClickListener;
    private OnContentDismissListener mContentDismissListener;

    private SelectableTextHelper(Builder builder) {
        mTextView = builder.mTextView;
        // Selectable text is what makes the system show handles and start the action mode that the
        // callback below customises.
        mTextView.setTextIsSelectable(true);
        mTextView.setHighlightColor(builder.mSelectedColor);
        // The handle setters exist only from Android 10 (API 29); on older systems the default
        // handles stay.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // Each handle gets its own drawable from a separate handle() call rather than one
            // shared instance.
            mTextView.setTextSelectHandleLeft(handle(builder));
            mTextView.setTextSelectHandleRight(handle(builder));
            mTextView.setTextSelectHandle(handle(builder));
        }
        mTextView.setCustomSelectionActionModeCallback(new ActionMode.Callback() {
            @Override
            public boolean onCreateActionMode(ActionMode mode, Menu menu) {
                // The item is added to the menu the system has already filled, so copy and the
                // other built-in items remain beside it; returning true lets the mode start.
                menu.add(Menu.NONE, ITEM_READ, 0, "朗读");
                return true;
            }

            @Override
            public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
                // False reports that the menu was not changed, so there is nothing to refresh.
                return false;
            }

            @Override
            public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
                if (item.getItemId() != ITEM_READ) {
                    // Returning false leaves built-in items such as copy to the system.
                    return false;
                }
                // Start and end are ordered because dragging one handle past the other can put the
                // selection start after its end.
                int start = Math.min(mTextView.getSelectionStart(), mTextView.getSelectionEnd());
                int end = Math.max(mTextView.getSelectionStart(), mTextView.getSelectionEnd());
                // Nothing is sent when there is no selection (start -1) or the selection is empty.
                if (mNotesClickListener != null && start >= 0 && end > start) {
                    mNotesClickListener.onTextSelect(mTextView.getText().subSequence(start, end));
                }
                // Closing the mode clears the menu and triggers onDestroyActionMode below.
                mode.finish();
                return true;
            }

            @Override
            public void onDestroyActionMode(ActionMode mode) {
                if (mContentDismissListener != null) {
                    mContentDismissListener.OnContentDismiss();
                }
            }
        });
    }

    private static GradientDrawable handle(Builder builder) {
        // Converts dp to px, rounding to the nearest pixel: 24 dp at density 2.0 gives 48.5, cut
        // to 48; at density 1.5 it gives 36.
        int size = (int) (builder.mCursorHandleSize * builder.mTextView.getResources().getDisplayMetrics().density + 0.5f);
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.OVAL);
        drawable.setColor(builder.mCursorHandleColor);
        drawable.setSize(size, size);
        return drawable;
    }

    public void setOnNotesClickListener(OnNoteBookClickListener listener) {
        mNotesClickListener = listener;
    }

    public void setmContentDismissListener(OnContentDismissListener listener) {
        mContentDismissListener = listener;
    }

    public interface OnNoteBookClickListener {
        void onTextSelect(CharSequence text);
    }

    public interface OnContentDismissListener {
        void OnContentDismiss();
    }

    public static class Builder {
        private final TextView mTextView;
        private int mSelectedColor = 0xFFAFE1F4;
        private int mCursorHandleColor = 0xFF1379D6;
        private float mCursorHandleSize = 24;

        public Builder(TextView textView) {
            mTextView = textView;
        }

        public Builder setSelectedColor(int color) {
            mSelectedColor = color;
            return this;
        }

        public Builder setCursorHandleSizeInDp(float size) {
            mCursorHandleSize = size;
            return this;
        }

        public Builder setCursorHandleColor(int color) {
            mCursorHandleColor = color;
            return this;
        }

        public SelectableTextHelper build() {
            return new SelectableTextHelper(this);
        }
    }
}

/*
 * Shows a dialog without a title, built from the view_dialog_deletecomment layout, and passes a
 * tap on its delete text view to the DeleteComment listener set through setListener.
 */
package com.quadebex.mtym.common.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import com.quadebex.mtym.R;

public class DeleteCommentDialog extends Dialog {
 
    private DeleteComment listener;
 
    public void setListener(DeleteComment listener) {
        this.listener = listener;
    }
 
    public interface DeleteComment{
        void deleteComment();
    }
 
    public DeleteCommentDialog(Context context) {
        super(context);
    }
 
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Has to come before setContentView, because window features can only be requested before
        // content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.view_dialog_deletecomment);
        findViewById(R.id.view_delete_TextView).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // setListener must have been called before the tap; the dialog does not dismiss
                // itself, which leaves that to the listener or the caller.
                listener.deleteComment();
            }
        });
    }
}

package com.quadebex.mtym.module.notepad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.alibaba.fastjson.JSONObject;
import com.quadebex.mtym.R;
import com.quadebex.mtym.module.notepad.filedetails.NotepadFileDetailsActivity;
import com.quadebex.mtym.module.notepad.foldersdetails.NotepadFoldersDetailsActivity;
import com.quadebex.mtym.module.notepad.move.NotepadMoveActivity;
import com.quadebex.mtym.module.notepad.newfile.NotepadNewFileActivity;
import com.quadebex.mtym.module.notepad.search.NotepadSearchActivity;
import com.quadebex.mtym.module.task.TileTest;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

/**
 * The notepad: notebooks (create, delete keeping or dropping their notes), writing a note in one,
 * reading and editing it, moving notes to another notebook, searching notes by title.
 */
public class NotepadJobsTest extends TileTest {

    private void answer(String text) throws Exception {
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        dialog.getInputEditText().setText(text);
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        device.settle();
    }

    private Activity notebook(String id, String name) throws Exception {
        return open(NotepadFoldersDetailsActivity.class,
                new Intent().putExtra("notepad_list_id", id).putExtra("notepad_list_name", name));
    }

    @Test
    public void notesAreSearchedByTitle() throws Exception {
        login("13800000001", "123456");
        Activity search = open(NotepadSearchActivity.class, null);
        ((EditText) search.findViewById(R.id.et_search_content)).setText("Budget");
        device.settle();

        assertNotNull(device.byText("Budget meeting"));
    }

    // The rules the jobs rest on.

    @Test
    public void aNoteMovesToAnotherNotebook() throws Exception {
        login("13800000001", "123456");
        Activity work = notebook("nb1", "Work");
        tap(work.findViewById(R.id.title_right));
        click(device.byText("Budget meeting"));
        tap(device.byId("btn_right"));
        assertTrue(device.top() instanceof NotepadMoveActivity);

        tap(device.byText("Personal"));

        assertEquals("nb2", server.store.find("notes", "id", "n1").getString("notebookid"));
        List<JSONObject> left = server.store.where("notes", r -> "nb1".equals(r.getString("notebookid")));
        assertTrue(left.isEmpty());
    }

    @Test
    public void movingWithNoNoteChosenIsRefused() throws Exception {
        login("13800000001", "123456");
        Activity work = notebook("nb1", "Work");
        tap(work.findViewById(R.id.title_right));
        tap(device.byId("btn_right"));

        assertEquals(app.getString(R.string.notepad_select_nofile), lastToast());
        assertTrue(device.top() == work);
    }
}

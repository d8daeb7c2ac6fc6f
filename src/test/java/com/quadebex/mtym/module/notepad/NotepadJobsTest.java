/*
 * Drives the notepad screens as a user would, tapping views found by id or text and typing into
 * fields, then checks the result in the server's notebooks and notes tables. The tests rely on the
 * logged-in account's data: notebook nb1 named 工作 holding note n1, and nb2 named 个人. Screens are
 * reached either from the NOTEPAD tile or opened directly with the intent extras the app's own
 * screens pass. device.settle() lets pending requests and UI work finish before anything is
 * asserted.
 */
package com.quadebex.mtym.module.notepad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.alibaba.fastjson.JSONObject;
import com.quadebex.mtym.R;
import com.quadebex.mtym.common.tools.AudioPlayManager;
import com.quadebex.mtym.module.notepad.filedetails.NotepadFileDetailsActivity;
import com.quadebex.mtym.module.notepad.foldersdetails.NotepadFoldersDetailsActivity;
import com.quadebex.mtym.module.notepad.move.NotepadMoveActivity;
import com.quadebex.mtym.module.notepad.newfile.NotepadNewFileActivity;
import com.quadebex.mtym.module.notepad.search.NotepadSearchActivity;
import com.quadebex.mtym.module.task.TileTest;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import host.Device;

/**
 * The notepad: notebooks (create, delete keeping or dropping their notes), writing a note in one,
 * dictating or reading and editing it, moving notes to another notebook, searching notes by title.
 */
public class NotepadJobsTest extends TileTest {

    @Before
    public void grantRecording() {
        // Granted before every test, so the dictation and recording tests find the recording
        // permission already given.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.INTERNET,
                Manifest.permission.RECORD_AUDIO);
    }

    /**
     * Fills the input of the most recently shown dialog and presses its positive button, as for
     * the notebook-name prompt. It assumes that dialog is a MaterialDialog with an input field.
     */
    private void answer(String text) throws Exception {
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        dialog.getInputEditText().setText(text);
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        device.settle();
    }

    private Activity notebook(String id, String name) throws Exception {
        // Opens a notebook's note list directly, with the id and the name under the extras the
        // notebook list passes.
        return open(NotepadFoldersDetailsActivity.class,
                new Intent().putExtra("notepad_list_id", id).putExtra("notepad_list_name", name));
    }

    @Test
    public void aNoteIsWrittenInANewNotebookMovedAndFoundByTitle() throws Exception {
        login("13800000001", "123456");
        openTile("NOTEPAD");
        tap(device.byId("btn_new_notepad"));
        answer("Trips");
        JSONObject book = server.store.find("notebooks", "notebookname", "Trips");
        // The new notebook belongs to the logged-in account, user 1001.
        assertEquals("1001", book.getString("createid"));

        tap(device.byText("Trips"));
        // The notebook screen is kept so the test can check it is back on top after the move.
        Activity trips = device.top();
        assertEquals(NotepadFoldersDetailsActivity.class, trips.getClass());
        tap(device.byId("iv_add"));
        Activity write = device.top();
        assertEquals(NotepadNewFileActivity.class, write.getClass());
        ((EditText) write.findViewById(R.id.phonetic_shorthand_context)).setText("Flight to Berlin on Monday");
        tap(write.findViewById(R.id.title_right));
        // The note is looked up by a title although only its content was typed, so saving gives
        // the note its text as title.
        JSONObject note = server.store.find("notes", "title", "Flight to Berlin on Monday");
        // The note lands in the notebook it was written from.
        assertEquals(book.getString("id"), note.getString("notebookid"));

        // The right title button puts the notebook screen into choosing notes. The next tap picks
        // the note, and btn_right opens the move screen.
        tap(trips.findViewById(R.id.title_right));
        tap(device.byText("Flight to Berlin on Monday"));
        tap(device.byId("btn_right"));
        assertEquals(NotepadMoveActivity.class, device.top().getClass());
        tap(device.byText("个人"));
        // Choosing 个人 moves the note to nb2 and returns to the notebook screen.
        assertEquals("nb2", server.store.find("notes", "id", note.getString("id")).getString("notebookid"));
        assertEquals(trips, device.top());

        tap(device.byId("rl_search_bar"));
        // pass(300) lets the search screen open before it is read as the top screen.
        pass(300);
        Activity search = device.top();
        assertEquals(NotepadSearchActivity.class, search.getClass());
        ((EditText) search.findViewById(R.id.et_search_content)).setText("Berlin");
        device.settle();
        // A part of the title is enough to find the note.
        assertNotNull(device.byText("Flight to Berlin on Monday"));
    }

    @Test
    public void aNoteIsDictated() throws Exception {
        // The file's text is what the dictation should produce. Its path goes in the
        // standin.nls.file property, and the content assertion after the try block checks that
        // this text came through.
        Path speech = Files.createTempFile("speech", ".txt");
        Files.write(speech, "Buy train tickets".getBytes(StandardCharsets.UTF_8));
        System.setProperty("standin.nls.file", speech.toString());
        // The finally clears the property and deletes the file even when a step fails, so no later
        // test dictates this text.
        try {
            login("13800000001", "123456");
            Activity write = open(NotepadNewFileActivity.class, new Intent().putExtra("notepad_foldersdetails_id", "nb1"));
            // The microphone shows the record ring; a press and a release on it record one
            // utterance. A settle after each touch lets it be handled before the next.
            tap(write.findViewById(R.id.phonetic_shorthand_microphone));
            View ring = write.findViewById(R.id.videoToString_record);
            ring.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
            device.settle();
            ring.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
            device.settle();
            tap(write.findViewById(R.id.title_right));
        } finally {
            System.clearProperty("standin.nls.file");
            Files.delete(speech);
        }
        // The dictated text becomes the content of a note in nb1, the notebook the new-note screen
        // was opened for.
        assertEquals("nb1", server.store.find("notes", "content", "Buy train tickets").getString("notebookid"));
    }

    @Test
    public void aNoteIsReadItsVoicePlayedAndEdited() throws Exception {
        login("13800000001", "123456");
        // A voice clip at a whole address, as the upload answers.
        String clip = server.url() + "files/" + server.store.putFile("clip.amr", "#!AMR\n".getBytes());
        // The clip is added to n1's sounds before the notebook opens, so the note's screen loads
        // it with the rest of the note. spendtime is kept as a string like the other fields.
        server.store.find("notes", "id", "n1").getJSONArray("sounds")
                .add(new JSONObject().fluentPut("id", "s1").fluentPut("soundurl", clip).fluentPut("spendtime", "2"));
        notebook("nb1", "工作");
        tap(device.byText("预算会议"));
        Activity note = device.top();
        assertEquals(NotepadFileDetailsActivity.class, note.getClass());
        EditText text = note.findViewById(R.id.phonetic_shorthand_context);
        assertEquals("差旅费用削减百分之十。", text.getText().toString());
        tap(note.findViewById(R.id.textBar));
        // Tapping the voice bar starts playing the clip by its address.
        assertTrue(AudioPlayManager.getInstance().isPlaying(clip, clip));

        // The field is tapped before its text changes, as a user does before typing.
        tap(text);
        text.setText("Cut travel costs by twenty percent.");
        tap(note.findViewById(R.id.title_right));
        assertEquals("Cut travel costs by twenty percent.", server.store.find("notes", "id", "n1").getString("content"));
    }

    @Test
    public void aCancelledHoldToTalkStopsTheRecording() throws Exception {
        login("13800000001", "123456");
        Activity write = open(NotepadNewFileActivity.class, new Intent().putExtra("notepad_foldersdetails_id", "nb1"));
        View voice = write.findViewById(R.id.voiceBtn);
        voice.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        device.settle();
        // Holding the voice button keeps the screen on while recording.
        assertTrue((write.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
        // The parent takes the gesture over, as a scroll does.
        voice.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_CANCEL, 0, 0, 0));
        device.settle();

        // A cancelled gesture ends the recording too, and that clears the keep-screen-on flag
        // again.
        assertEquals(0, write.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    // The rules the jobs rest on.

    @Test
    public void aNotebookIsDeletedKeepingItsNotes() throws Exception {
        login("13800000001", "123456");
        openTile("NOTEPAD");
        // The right title button, a tap on 工作 and btn_new_notepad lead to the delete choices. As
        // the assertions show, notepad_delfile_file is the choice that keeps the notes.
        tap(device.top().findViewById(R.id.title_right));
        tap(device.byText("工作"));
        tap(device.byId("btn_new_notepad"));
        tap(device.byId("notepad_delfile_file"));

        // The notebook row is gone but n1 survives: its notebookid is emptied rather than the note
        // being deleted.
        assertNull(server.store.find("notebooks", "id", "nb1"));
        assertEquals("", server.store.find("notes", "id", "n1").getString("notebookid"));
    }

    @Test
    public void movingWithNoNoteChosenIsRefused() throws Exception {
        login("13800000001", "123456");
        Activity work = notebook("nb1", "工作");
        // Nothing is tapped between entering choosing mode and pressing the move button.
        tap(work.findViewById(R.id.title_right));
        tap(device.byId("btn_right"));

        // The refusal is a toast with the app's own string, and the notebook screen stays on top
        // with no move screen opened.
        assertEquals(app.getString(R.string.notepad_select_nofile), String.valueOf(Device.toastText()));
        assertTrue(device.top() == work);
    }
}

package com.quadebex.mtym.base.support;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.widget.TextView;

import com.quadebex.mtym.R;

import org.junit.Test;

import host.AppTest;
import host.Device;

/** Shell 43: a text read aloud from the read button, which pauses the reading on the next tap. */
public class SpeechJobsTest extends AppTest {

    @Test
    public void theReadButtonStartsAndPausesTheReading() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO); // the screen asks for it on each tap
        // As SpeechActivity.showSpeech opens it from a detail screen.
        // Long enough that the reading (ten characters a second) is still going when the test looks.
        String text = new String(new char[100]).replace("\0", "本周五办公室检修，暂停办公。");
        SpeechActivity speech = open(SpeechActivity.class, new Intent().putExtra("content", "<p>" + text + "</p>"));
        TextView label = speech.findViewById(R.id.tv_speech_read);
        assertEquals("朗读", label.getText().toString());
        Device.tap(speech.findViewById(R.id.ll_speech_read));
        device.settle();
        assertEquals("暂停", label.getText().toString());
        Device.tap(speech.findViewById(R.id.ll_speech_read));
        device.settle();
        assertEquals("继续播放", label.getText().toString());
    }
}

package com.quadebex.mtym.module.chat.model;

/**
 * A result of the speech dictation service (its asr_out JSON): the text so far and whether the
 * sentence is finished (1).
 */
public class VideoToString {

	private int finish;
	private String result;

	public int getFinish() {
		return finish;
	}

	public String getResult() {
		return result;
	}
}

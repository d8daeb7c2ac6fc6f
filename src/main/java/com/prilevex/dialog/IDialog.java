package com.prilevex.dialog;

/**
 * A dialog that DialogQueue can show and close.
 */
public interface IDialog {
	void show();

	void close();

	boolean isShown();
}

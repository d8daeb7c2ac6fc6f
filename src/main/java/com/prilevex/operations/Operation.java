/*
 * Keeps the single operation that is waiting for an activity result in a static field. show
 * launches the operation's intent and marks it running, and handle forwards one result to it and
 * then clears it. save and restore carry the running operation through a Bundle, which is why
 * operations are Serializable.
 */
package com.prilevex.operations;

import android.content.Intent;
import android.os.Bundle;

import com.prilevex.AppContext;

import java.io.Serializable;

public abstract class Operation implements Serializable {
	
	private static final long serialVersionUID = -5552981573370372500L;
	private static Operation runningOperation;
	private static final String STATE_KEY_OPERATION = "Dandelion.Operation";
	

	public static void handle(Intent data, int requestCode) {
		if (runningOperation != null) {
			runningOperation.onActivityResult(data, requestCode);
			runningOperation = null;
		}
	}

	public static void restore(Bundle state) {
		if (state != null) {
			runningOperation = (Operation) state
					.getSerializable(STATE_KEY_OPERATION);
		}
	}

	public static void save(Bundle state) {
		if (state != null && runningOperation != null) {
			state.putSerializable(STATE_KEY_OPERATION, runningOperation);
		}
	}

	protected abstract Intent createIntent();

	public abstract void onActivityResult(Intent data, int requestCode);

	public void show() {
		if (this.createIntent() != null) {
			Operation.runningOperation = this;
			// createIntent runs twice in show, once for the null check and once for the launch, so
			// each call must build a usable intent; the request code is always 0.
			AppContext.getContext().startActivityForResult(this.createIntent(),0);
		}
	}

}

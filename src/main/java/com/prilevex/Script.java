/*
 * Base for a unit of work: subclasses implement execute() and report the outcome through succeed()
 * or fail(), each of which runs its callback if one has been set.
 */
package com.prilevex;

import com.prilevex.lib.UI;

public abstract class Script {

    private Runnable successCallback;
    private Runnable failCallback;
    private String message;

    /**
     * True until fail receives a non-null message; succeed never clears it.
     */
    public boolean isSucceeded() {
        return message == null;
    }

    public void setSuccessCallback(Runnable callback) {
        successCallback = callback;
    }

    public void setFailCallback(Runnable callback) {
        failCallback = callback;
    }

    public abstract void execute();

    protected void fail(int resId) {
        fail(AppContext.getCurrentActivity().getString(resId));
    }

    protected void fail(String message) {
        this.message = message;
        UI.showMessage(message);
        if (failCallback != null) {
            failCallback.run();
        }
    }

    protected void succeed() {
        if (successCallback != null) {
            successCallback.run();
        }
    }
}

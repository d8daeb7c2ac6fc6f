package com.quadebex.mtym.common.toast;

import android.support.annotation.NonNull;
import android.widget.Toast;

/**
 * Catch window token leaked.
 *
 */

public interface BadTokenListener {

    /**
     * Call this method when the IWindowManager has a bad token.
     *
     * @param toast Toast instance.
     */
    void onBadTokenCaught(@NonNull Toast toast);

}

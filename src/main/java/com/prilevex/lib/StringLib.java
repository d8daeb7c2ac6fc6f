/*
 * Compares strings through StringHelper and looks up string resources by id.
 */
package com.prilevex.lib;

import com.prilevex.AppContext;
import com.prilevex.tools.StringHelper;

public class StringLib {

    public boolean equals(String string1, String string2) {
        return StringHelper.equals(string1, string2);
    }

    public String id(int id) {
        // Resolved through the application context, so it works without a current activity.
        return AppContext.getApplication().getString(id);
    }
}

// Replacement for the StickyDecoration library (com.gavin.com.library): what a sticky-header
// decoration asks of its user: the group of each position and the header view drawn for it.
package com.gavin.com.library.listener;

import android.view.View;

public interface PowerGroupListener {
    String getGroupName(int position);

    View getGroupView(int position);
}

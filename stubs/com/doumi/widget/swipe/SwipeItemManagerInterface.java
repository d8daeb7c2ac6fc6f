// Stand-in for the com.doumi.widget.swipe swipe-row widget: what an adapter's swipe item manager
// does.
package com.doumi.widget.swipe;

public interface SwipeItemManagerInterface {

    enum Mode {
        /** Opening a row closes the others. */
        Single,
        Multiple
    }

    void setMode(Mode mode);

    boolean isOpen(int position);

    void closeItem(int position);

    boolean closeAllExcept(SwipeLayout layout);
}

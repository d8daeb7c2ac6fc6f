// Replacement for the Fragmentation library (me.yokeyword:fragmentation): ISupportFragment, what the
// support activity and fragments load, start, show, hide and pass the back key to.
package me.yokeyword.fragmentation;

public interface ISupportFragment {

    /** Handles the back key; returns true when it did, so nothing else happens. */
    boolean onBackPressedSupport();
}

/*
 * Keeps an ordered list of listeners in which adding first removes any match. In instance mode a
 * match is an equal listener; in class mode it is the first listener of the same runtime class, so
 * at most one per class remains. Re-adding moves a listener to the end. With any other mode value
 * nothing is removed and duplicates accumulate.
 */
package com.prilevex;

import java.util.ArrayList;

/**
 * <h1>监听者集合</h1>
 *
 */
public class ListenerGroup<T> {

    public static final int LISTENER_GROUP_MODE_BY_INSTANCE = 0;
    public static final int LISTENER_GROUP_MODE_BY_CLASS = 1;

    private ArrayList<T> listeners;
    private int mode;

    public ListenerGroup(int mode) {
        listeners = new ArrayList<T>();
        this.mode = mode;
    }

    protected ArrayList<T> getListeners() {
        return listeners;
    }

    public void addListener(T listener) {
        // Removing before adding keeps one entry per match, placed last.
        removeListener(listener);
        listeners.add(listener);
    }

    public void removeListener(T listener) {
        if (mode == LISTENER_GROUP_MODE_BY_INSTANCE) {
            removeListenerByInstance(listener);
        } else if (mode == LISTENER_GROUP_MODE_BY_CLASS) {
            removeListenerByClass(listener);
        }
    }

    private void removeListenerByInstance(T listener) {
        listeners.remove(listener);
    }

    private void removeListenerByClass(T listener) {
        T existed = null;
        for(T t : listeners) {
            // Exact class equality is required; a subclass instance does not replace its parent
            // class's listener. A null listener throws NullPointerException here once the list is
            // non-empty.
            if (t.getClass().equals(listener.getClass())) {
                existed = t;
                break;
            }
        }
        if (existed != null) {
            listeners.remove(existed);
        }
    }
}

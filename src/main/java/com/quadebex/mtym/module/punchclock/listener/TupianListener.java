/*
 * Callback contract with uploadPic, which takes no arguments, and yulan, which receives an image
 * path.
 */
package com.quadebex.mtym.module.punchclock.listener;

public interface TupianListener {
    void uploadPic();
    void yulan(String imagePath);
}

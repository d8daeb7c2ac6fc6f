/*
 * Declares a class with no fields or methods, so no behavior.
 */
package com.quadebex.mtym.module.chat.ui;

public class VideoCallActivity {
}

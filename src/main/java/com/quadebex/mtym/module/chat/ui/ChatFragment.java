/*
 * Empty class with no members and no declared superclass.
 */
package com.quadebex.mtym.module.chat.ui;

public class ChatFragment {

}

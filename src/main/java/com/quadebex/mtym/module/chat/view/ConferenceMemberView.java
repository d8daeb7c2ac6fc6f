/*
 * Declares an empty public class with no fields or methods.
 */
package com.quadebex.mtym.module.chat.view;

public class ConferenceMemberView {

}
